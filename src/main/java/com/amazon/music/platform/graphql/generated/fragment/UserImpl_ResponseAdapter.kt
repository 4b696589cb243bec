/*
 * Reads and writes the user fragment as JSON. User.fromJson matches each field name against
 * RESPONSE_NAMES by position and hands the value to that field's adapter. Each entry of images
 * goes through the nested Image adapter, which reads __typename, rewinds, and lets the shared
 * image fragment adapter read the same object. toJson writes the fields back in the same order.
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

public object UserImpl_ResponseAdapter {
  public object User : Adapter<com.amazon.music.platform.graphql.generated.fragment.User> {
    /**
     * The index of each name is its case number in fromJson, so reordering this list changes which
     * variable receives which field.
     */
    private val RESPONSE_NAMES: List<String> = listOf(
      "id",
      "name",
      "visibility",
      "playbackVisibility",
      "tier",
      "images",
      "url"
    )

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.amazon.music.platform.graphql.generated.fragment.User {
      var id: String? = null
      var name: String? = null
      var visibility: String? = null
      var playbackVisibility: String? = null
      var tier: String? = null
      var images: List<com.amazon.music.platform.graphql.generated.fragment.User.Image?>? = null
      var url: String? = null
      // The loop ends when selectName gives no match in RESPONSE_NAMES (-1), and any field not met
      // stays null.
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> id = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> visibility = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> playbackVisibility = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          4 -> tier = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // From the inside out: obj(true) buffers each image object so Image.fromJson can rewind
          // it, nullable() allows a null element, list() reads the array, and the outer nullable()
          // allows a null images value.
          5 -> images =
              Image.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
          6 -> url = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Every field is nullable, so an object with none of these names still yields a User with
      // all fields null.
      return com.amazon.music.platform.graphql.generated.fragment.User(
        id = id,
        name = name,
        visibility = visibility,
        playbackVisibility = playbackVisibility,
        tier = tier,
        images = images,
        url = url
      )
    }

    /**
     * All seven names are written, and null values go out as JSON null, so the output has every
     * key whatever the User holds.
     */
    @Throws(IOException::class)
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: com.amazon.music.platform.graphql.generated.fragment.User
    ) {
      writer.name("id")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.id)
      writer.name("name")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("visibility")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.visibility)
      writer.name("playbackVisibility")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.playbackVisibility)
      writer.name("tier")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.tier)
      writer.name("images")
      Image.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.images)
      writer.name("url")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.url)
    }
  }

  public object Image : Adapter<com.amazon.music.platform.graphql.generated.fragment.User.Image> {
    private val RESPONSE_NAMES: List<String> = listOf(
      "__typename"
    )

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.amazon.music.platform.graphql.generated.fragment.User.Image {
      var __typename: String? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // rewind moves the reader back to the start of this object, which the buffered reader from
      // obj(true) makes possible. The image fragment adapter then reads the object from its first
      // field.
      reader.rewind()
      val image = ImageImpl_ResponseAdapter.Image.fromJson(reader, customScalarAdapters)
      // __typename!! throws when the object has no __typename, so every non-null image needs one.
      return com.amazon.music.platform.graphql.generated.fragment.User.Image(
        __typename = __typename!!,
        image = image
      )
    }

    @Throws(IOException::class)
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: com.amazon.music.platform.graphql.generated.fragment.User.Image
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // No name precedes this call, so what the image fragment adapter writes lands in the same
      // object as __typename rather than under a key of its own.
      ImageImpl_ResponseAdapter.Image.toJson(writer, customScalarAdapters, value.image)
    }
  }
}
