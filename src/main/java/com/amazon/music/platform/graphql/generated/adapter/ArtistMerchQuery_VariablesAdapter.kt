/*
 * Writes the variables of an artist merch query as JSON: the required id first, then limit and
 * cursor only when the query holds them.
 */
package com.amazon.music.platform.graphql.generated.adapter

import com.amazon.music.platform.graphql.generated.ArtistMerchQuery
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.present
import java.io.IOException

public object ArtistMerchQuery_VariablesAdapter {
  /**
   * Optional variables are written only when present, so an absent limit or cursor is left to the
   * server's default.
   */
  @Throws(IOException::class)
  public fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ArtistMerchQuery
  ) {
    writer.name("id")
    StringAdapter.toJson(writer, customScalarAdapters, value.id)
    // A Present wrapping null is still written, as JSON null, because present() unwraps the
    // Optional and the nullable adapter writes null; only Absent leaves the key out.
    if (value.limit is Optional.Present) {
      writer.name("limit")
      // The limit travels as a nullable Double, so it is written as a JSON number.
      NullableDoubleAdapter.present().toJson(writer, customScalarAdapters, value.limit)
    }
    if (value.cursor is Optional.Present) {
      writer.name("cursor")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.cursor)
    }
  }
}
