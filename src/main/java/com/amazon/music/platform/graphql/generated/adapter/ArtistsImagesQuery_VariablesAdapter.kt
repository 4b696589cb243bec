/*
 * Writes the variables of the multi-artist images query as JSON; its one variable, ids, is a
 * nullable list of nullable strings.
 */
package com.amazon.music.platform.graphql.generated.adapter

import com.amazon.music.platform.graphql.generated.ArtistsImagesQuery
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.present
import java.io.IOException

public object ArtistsImagesQuery_VariablesAdapter {
  /**
   * The ids variable is optional: it is written only when present.
   */
  @Throws(IOException::class)
  public fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ArtistsImagesQuery
  ) {
    if (value.ids is Optional.Present) {
      writer.name("ids")
      // The adapter chain reads from the inside out: each element may be null, the list itself may
      // be null, and present() unwraps the Optional, so Present(null) writes null.
      NullableStringAdapter.list().present().toJson(writer, customScalarAdapters, value.ids)
    }
  }
}
