/*
 * Reads and writes artist fragment JSON for ArtistEmbedded. The top-level adapter covers id, name
 * and images, and delegates each image object to the inner Image adapter. That adapter picks out
 * __typename, rewinds the reader and reparses the same object with the shared Image fragment
 * adapter.
 */
package com.amazon.music.platform.graphql.generated.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import java.io.IOException

public object ArtistEmbeddedImpl_ResponseAdapter {
  public object ArtistEmbedded :
      Adapter<com.amazon.music.platform.graphql.generated.fragment.ArtistEmbedded> {
    /**
     * Positions in this list are the indices selectName returns, and they match branches 0, 1 and
     * 2 below.
     */
    private val RESPONSE_NAMES: List<String> = listOf(
      "id",
      "name",
      "images"
    )

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.amazon.music.platform.graphql.generated.fragment.ArtistEmbedded {
      var id: String? = null
      var name: String? = null
      var images: List<com.amazon.music.platform.graphql.generated.fragment.ArtistEmbedded.Image?>?
          = null
      // Exits on any selectName result outside 0 to 2; variables for missing keys remain null.
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> id = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // The chain permits a null images value and null elements inside the list. obj(true)
          // buffers each element, which Image.fromJson needs for its rewind call.
          2 -> images =
              Image.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return com.amazon.music.platform.graphql.generated.fragment.ArtistEmbedded(
        id = id,
        name = name,
        images = images
      )
    }

    @Throws(IOException::class)
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: com.amazon.music.platform.graphql.generated.fragment.ArtistEmbedded
    ) {
      // Writes only name/value pairs, so the surrounding object must already be open on the
      // writer.
      writer.name("id")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.id)
      writer.name("name")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("images")
      Image.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.images)
    }
  }

  public object Image :
      Adapter<com.amazon.music.platform.graphql.generated.fragment.ArtistEmbedded.Image> {
    private val RESPONSE_NAMES: List<String> = listOf(
      "__typename"
    )

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.amazon.music.platform.graphql.generated.fragment.ArtistEmbedded.Image {
      var __typename: String? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Resets to the start of the buffered object, since the loop above has already consumed its
      // keys.
      reader.rewind()
      val image = ImageImpl_ResponseAdapter.Image.fromJson(reader, customScalarAdapters)
      // A missing __typename makes the !! throw a NullPointerException.
      return com.amazon.music.platform.graphql.generated.fragment.ArtistEmbedded.Image(
        __typename = __typename!!,
        image = image
      )
    }

    @Throws(IOException::class)
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: com.amazon.music.platform.graphql.generated.fragment.ArtistEmbedded.Image
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      ImageImpl_ResponseAdapter.Image.toJson(writer, customScalarAdapters, value.image)
    }
  }
}
