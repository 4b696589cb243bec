/*
 * Converts the artists-images query response between JSON and ArtistsImagesQuery model objects.
 * Data reads the top-level "artists" list and passes each element to Artist, which reads id and an
 * images list and passes each image to Image. Image reads __typename, rewinds the buffered object
 * and lets ImageImpl_ResponseAdapter.Image read the image fields, so each image object is read
 * twice. toJson follows the same Data, Artist, Image chain.
 */
package com.amazon.music.platform.graphql.generated.adapter

import com.amazon.music.platform.graphql.generated.ArtistsImagesQuery
import com.amazon.music.platform.graphql.generated.fragment.ImageImpl_ResponseAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

public object ArtistsImagesQuery_ResponseAdapter {
  public object Data : Adapter<ArtistsImagesQuery.Data> {
    private val RESPONSE_NAMES: List<String> = listOf("artists")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ArtistsImagesQuery.Data {
      var artists: List<ArtistsImagesQuery.Artist?>? = null
      while (true) {
        // selectName gives the index of a matching key in RESPONSE_NAMES, and any other result
        // ends the loop, so a response without "artists" leaves the list null.
        when (reader.selectName(RESPONSE_NAMES)) {
          // Both the list and its elements may be null: [null, {...}] yields a two-item list whose
          // first entry is null.
          0 -> artists = Artist.obj().nullable().list().nullable().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      return ArtistsImagesQuery.Data(
        artists = artists
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ArtistsImagesQuery.Data
    ) {
      writer.name("artists")
      Artist.obj().nullable().list().nullable().toJson(writer, customScalarAdapters,
          value.artists)
    }
  }

  public object Artist : Adapter<ArtistsImagesQuery.Artist> {
    private val RESPONSE_NAMES: List<String> = listOf("id", "images")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ArtistsImagesQuery.Artist {
      var id: String? = null
      var images: List<ArtistsImagesQuery.Image?>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> id = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // obj(true) buffers each image object, which Image.fromJson needs for its rewind call.
          1 -> images = Image.obj(true).nullable().list().nullable().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      return ArtistsImagesQuery.Artist(
        id = id,
        images = images
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ArtistsImagesQuery.Artist
    ) {
      writer.name("id")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.id)
      writer.name("images")
      Image.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters,
          value.images)
    }
  }

  public object Image : Adapter<ArtistsImagesQuery.Image> {
    private val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ArtistsImagesQuery.Image {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Unlike id, __typename goes through the non-null StringAdapter.
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Rewinding returns to the start of the buffered image object, so the fragment adapter sees
      // every key, including any this loop skipped.
      reader.rewind()
      val image = ImageImpl_ResponseAdapter.Image.fromJson(reader, customScalarAdapters)
      // __typename!! throws a NullPointerException when the image object had no __typename key.
      return ArtistsImagesQuery.Image(
        __typename = __typename!!,
        image = image
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ArtistsImagesQuery.Image
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // The fragment adapter writes its fields after __typename, inside the same JSON object that
      // obj() opened.
      ImageImpl_ResponseAdapter.Image.toJson(writer, customScalarAdapters, value.image)
    }
  }
}
