/*
 * Converts album fragment data between JSON and AlbumEmbedded objects in both directions. The
 * outer adapter handles the four album fields and passes each images entry to the nested Image
 * adapter. That adapter reads __typename, rewinds to the start of the same JSON object and lets
 * the shared Image fragment adapter parse it again.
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

public object AlbumEmbeddedImpl_ResponseAdapter {
  public object AlbumEmbedded :
      Adapter<com.amazon.music.platform.graphql.generated.fragment.AlbumEmbedded> {
    /**
     * Order matters: selectName returns the position of a matched key in this list, and the when
     * branches in fromJson rely on positions 0 to 3.
     */
    private val RESPONSE_NAMES: List<String> = listOf(
      "id",
      "title",
      "releaseDate",
      "images"
    )

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.amazon.music.platform.graphql.generated.fragment.AlbumEmbedded {
      var id: String? = null
      var title: String? = null
      var releaseDate: String? = null
      var images: List<com.amazon.music.platform.graphql.generated.fragment.AlbumEmbedded.Image?>? =
          null
      // Keys absent from the JSON leave their field null, and a repeated key overwrites the
      // earlier value.
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> id = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> releaseDate = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // Read the chain inside out: obj wraps Image, nullable allows null entries, list reads
          // the array, and the outer nullable allows a null array. So [null, {...}] gives two
          // items, the first of them null. obj(true) buffers each object so that the rewind in
          // Image.fromJson works.
          3 -> images =
              Image.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return com.amazon.music.platform.graphql.generated.fragment.AlbumEmbedded(
        id = id,
        title = title,
        releaseDate = releaseDate,
        images = images
      )
    }

    @Throws(IOException::class)
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: com.amazon.music.platform.graphql.generated.fragment.AlbumEmbedded
    ) {
      writer.name("id")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.id)
      writer.name("title")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)
      writer.name("releaseDate")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.releaseDate)
      writer.name("images")
      Image.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.images)
    }
  }

  public object Image :
      Adapter<com.amazon.music.platform.graphql.generated.fragment.AlbumEmbedded.Image> {
    private val RESPONSE_NAMES: List<String> = listOf(
      "__typename"
    )

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.amazon.music.platform.graphql.generated.fragment.AlbumEmbedded.Image {
      var __typename: String? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Returns to the object's first key so the fragment adapter also sees the keys consumed by
      // the loop above.
      reader.rewind()
      val image = ImageImpl_ResponseAdapter.Image.fromJson(reader, customScalarAdapters)
      // If __typename was absent, the !! throws a NullPointerException instead of building the
      // object.
      return com.amazon.music.platform.graphql.generated.fragment.AlbumEmbedded.Image(
        __typename = __typename!!,
        image = image
      )
    }

    @Throws(IOException::class)
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: com.amazon.music.platform.graphql.generated.fragment.AlbumEmbedded.Image
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // Appends the fragment's fields to the same object after __typename, which is the flat shape
      // fromJson expects.
      ImageImpl_ResponseAdapter.Image.toJson(writer, customScalarAdapters, value.image)
    }
  }
}
