/*
 * Converts PlaylistEmbedded values to and from response JSON. The top-level adapter reads id,
 * title and images by name, and each image element goes through the Image adapter. That adapter
 * reads __typename, rewinds the buffered object and lets the shared image fragment adapter read it
 * again. Writing follows the same field order.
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

object PlaylistEmbeddedImpl_ResponseAdapter {
    object PlaylistEmbedded : Adapter<com.amazon.music.platform.graphql.generated.fragment.PlaylistEmbedded> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
                com.amazon.music.platform.graphql.generated.fragment.PlaylistEmbedded {
            var id: String? = null
            var title: String? = null
            var images: List<com.amazon.music.platform.graphql.generated.fragment.PlaylistEmbedded.Image?>? = null
            // selectName matches by name, so field order in the JSON does not matter; the loop
            // ends once it returns an index outside 0..2.
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> id = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    1 -> title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    // obj(true) buffers each element so Image can rewind it; a JSON null list
                    // gives null, and null entries stay null inside the list.
                    2 -> images = Image.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            return com.amazon.music.platform.graphql.generated.fragment.PlaylistEmbedded(
                id,
                title,
                images
            )
        }

        /**
         * No object is opened here; the enclosing braces come from the caller, and null fields are
         * written as JSON null.
         */
        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value:
        com.amazon.music.platform.graphql.generated.fragment.PlaylistEmbedded) {
            writer.name("id")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.id)
            writer.name("title")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)
            writer.name("images")
            Image.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.images)
        }

        private val RESPONSE_NAMES = listOf("id", "title", "images")
    }

    object Image : Adapter<com.amazon.music.platform.graphql.generated.fragment.PlaylistEmbedded.Image> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
                com.amazon.music.platform.graphql.generated.fragment.PlaylistEmbedded.Image {
            var __typename: String? = null
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            // Needs the buffering from obj(true) above; otherwise the fragment adapter would start
            // after the already consumed fields.
            reader.rewind()
            val image = ImageImpl_ResponseAdapter.Image.fromJson(reader, customScalarAdapters)
            // A missing __typename makes the !! throw and fails the decode.
            return com.amazon.music.platform.graphql.generated.fragment.PlaylistEmbedded.Image(
                __typename!!,
                image
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value:
        com.amazon.music.platform.graphql.generated.fragment.PlaylistEmbedded.Image) {
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
            // Image fields are written into the same object right after __typename.
            ImageImpl_ResponseAdapter.Image.toJson(writer, customScalarAdapters, value.image)
        }

        private val RESPONSE_NAMES = listOf("__typename")
    }
}
