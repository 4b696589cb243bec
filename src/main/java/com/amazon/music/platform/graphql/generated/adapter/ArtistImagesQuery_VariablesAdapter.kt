/*
 * Writes the variables of an artist images query as JSON: just the required id, under the name
 * "id", through the non-null string adapter.
 */
package com.amazon.music.platform.graphql.generated.adapter

import com.amazon.music.platform.graphql.generated.ArtistImagesQuery
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonWriter
import java.io.IOException

public object ArtistImagesQuery_VariablesAdapter {
  @Throws(IOException::class)
  public fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ArtistImagesQuery
  ) {
    // The name goes first, because the writer pairs it with the value that the next call writes.
    writer.name("id")
    StringAdapter.toJson(writer, customScalarAdapters, value.id)
  }
}
