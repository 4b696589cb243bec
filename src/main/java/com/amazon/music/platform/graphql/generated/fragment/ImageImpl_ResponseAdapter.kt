/*
 * Converts the Image fragment between JSON and an Image instance through Apollo's Adapter
 * interface. fromJson collects seven nullable fields by key name and builds one Image, and toJson
 * writes all seven back in the same order. It reads and writes only the fields, so the caller must
 * already have the enclosing object open.
 */
package com.amazon.music.platform.graphql.generated.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ImageImpl_ResponseAdapter {
  object Image : Adapter<com.amazon.music.platform.graphql.generated.fragment.Image> {
    /**
     * These indices must line up with the when branches: 0..2 are the numeric size fields and 3..6
     * are the strings.
     */
    private val RESPONSE_NAMES: List<String> = listOf(
      "width",
      "height",
      "aspectRatio",
      "url",
      "externalUrl",
      "imageType",
      "description"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.amazon.music.platform.graphql.generated.fragment.Image {
      // A missing key leaves its field null, so a partial response still produces an Image.
      var width: Double? = null
      var height: Double? = null
      var aspectRatio: Double? = null
      var url: String? = null
      var externalUrl: String? = null
      var imageType: String? = null
      var description: String? = null

      // The loop stops once selectName returns an index that has no branch, meaning anything
      // outside 0..6. If a key is seen twice, its last value is kept.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Width, height and aspectRatio are read as doubles, so a JSON integer such as 300
          // arrives as 300.0.
          0 -> width = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
          1 -> height = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
          2 -> aspectRatio = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
          3 -> url = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          4 -> externalUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          5 -> imageType = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          6 -> description = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      return com.amazon.music.platform.graphql.generated.fragment.Image(
        width = width,
        height = height,
        aspectRatio = aspectRatio,
        url = url,
        externalUrl = externalUrl,
        imageType = imageType,
        description = description
      )
    }

    /**
     * Emits nulls instead of skipping them, so both absent and null fields from the input come
     * back out as explicit nulls.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: com.amazon.music.platform.graphql.generated.fragment.Image
    ) {
      writer.name("width")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.width)

      writer.name("height")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.height)

      writer.name("aspectRatio")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.aspectRatio)

      writer.name("url")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.url)

      writer.name("externalUrl")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.externalUrl)

      writer.name("imageType")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.imageType)

      writer.name("description")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.description)
    }
  }
}
