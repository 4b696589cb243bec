/*
 * Converts the artist images query response between JSON and model objects. Data reads an optional
 * "artist", Artist reads an optional list of optional images, and Image reads "__typename" before
 * handing the same object to the image fragment adapter. That fragment adapter must re-read the
 * object, so Artist wraps Image with obj(true), which buffers each element so that Image can
 * rewind it. Writing follows the same path and always emits every key, even when its value is
 * null.
 */
package com.amazon.music.platform.graphql.generated.adapter

import com.amazon.music.platform.graphql.generated.ArtistImagesQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ArtistImagesQuery_ResponseAdapter {

  object Data : Adapter<ArtistImagesQuery.Data> {
    private val RESPONSE_NAMES: List<String> = listOf("artist")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ArtistImagesQuery.Data {
      var _artist: ArtistImagesQuery.Artist? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // A missing "artist" key leaves _artist null, and the nullable wrapper turns an explicit
          // JSON null into null, so both give Data(null).
          0 -> _artist = Artist.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return ArtistImagesQuery.Data(
        _artist
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ArtistImagesQuery.Data) {
      writer.name("artist")
      Artist.obj(false).nullable().toJson(writer, customScalarAdapters, value.artist)
    }
  }

  object Artist : Adapter<ArtistImagesQuery.Artist> {
    private val RESPONSE_NAMES: List<String> = listOf("images")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ArtistImagesQuery.Artist {
      var _images: List<ArtistImagesQuery.Image?>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Both the list and its elements may be null. For "images": [null, {...}] the result
          // holds null followed by a decoded Image.
          0 -> _images = Image.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return ArtistImagesQuery.Artist(
        _images
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ArtistImagesQuery.Artist) {
      writer.name("images")
      Image.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.images)
    }
  }

  object Image : Adapter<ArtistImagesQuery.Image> {
    private val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ArtistImagesQuery.Image {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Rewinding to the start of the object lets the fragment adapter read its own fields,
      // including ones this loop passed over. This works only because the parent buffered the
      // object with obj(true).
      reader.rewind()
      val image = com.amazon.music.platform.graphql.generated.fragment.ImageImpl_ResponseAdapter.Image.fromJson(reader, customScalarAdapters)
      // __typename!! throws when the response has no "__typename", so the field is required.
      return ArtistImagesQuery.Image(
        __typename = __typename!!,
        image = image
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ArtistImagesQuery.Image) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // The fragment adapter writes its fields into the same JSON object, directly after
      // "__typename", with no nested key.
      com.amazon.music.platform.graphql.generated.fragment.ImageImpl_ResponseAdapter.Image.toJson(writer, customScalarAdapters, value.image)
    }
  }
}
