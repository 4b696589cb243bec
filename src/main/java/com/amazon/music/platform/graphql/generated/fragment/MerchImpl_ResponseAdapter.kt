/*
 * Converts Merch values to and from response JSON with Apollo adapters. The Merch adapter reads
 * fields by name and hands the image list and eligibility to the wrapper adapters below. Each
 * wrapper reads __typename, rewinds the reader to the start of the same object and passes it to
 * the shared fragment adapter. Writing mirrors this in a fixed order, and each fragment's fields
 * land in the wrapper's own JSON object.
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

object MerchImpl_ResponseAdapter {
    object Merch : Adapter<com.amazon.music.platform.graphql.generated.fragment.Merch> {
        /**
         * Fields may come in any order, since selectName matches by name; a field missing from the
         * object leaves its value null instead of failing.
         */
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
                com.amazon.music.platform.graphql.generated.fragment.Merch {
            var id: String? = null
            var name: String? = null
            var images: List<com.amazon.music.platform.graphql.generated.fragment.Merch.Image?>? = null
            var price: String? = null
            var assetType: String? = null
            var eligibility: com.amazon.music.platform.graphql.generated.fragment.Merch.Eligibility? = null
            // The loop stops when selectName returns an index outside 0..5, which marks the end of
            // the fields to read.
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> id = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    1 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    // obj(true) buffers each image object so the Image adapter can rewind it; the
                    // two nullable layers allow a null list and null entries, so [null, {…}]
                    // decodes to a two-element list whose first entry is null.
                    2 -> images = Image.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
                    3 -> price = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    4 -> assetType = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    5 -> eligibility = Eligibility.obj(true).nullable().fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            return com.amazon.music.platform.graphql.generated.fragment.Merch(
                id,
                name,
                images,
                price,
                assetType,
                eligibility
            )
        }

        /**
         * Writes the six fields in a fixed order but opens no object itself; the caller or an
         * obj() wrapper supplies the braces, and null values are written as JSON null.
         */
        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value:
        com.amazon.music.platform.graphql.generated.fragment.Merch) {
            writer.name("id")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.id)
            writer.name("name")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
            writer.name("images")
            Image.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.images)
            writer.name("price")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.price)
            writer.name("assetType")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.assetType)
            writer.name("eligibility")
            Eligibility.obj(true).nullable().toJson(writer, customScalarAdapters, value.eligibility)
        }

        /**
         * The positions in this list are the numbers matched in fromJson, so reordering it changes
         * which variable each field is assigned to.
         */
        private val RESPONSE_NAMES = listOf("id", "name", "images", "price", "assetType", "eligibility")
    }

    object Image : Adapter<com.amazon.music.platform.graphql.generated.fragment.Merch.Image> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
                com.amazon.music.platform.graphql.generated.fragment.Merch.Image {
            var __typename: String? = null
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            // Rewinding works only because the caller wrapped this adapter with obj(true); without
            // it the fragment adapter would find no fields left to read.
            reader.rewind()
            val image = ImageImpl_ResponseAdapter.Image.fromJson(reader, customScalarAdapters)
            // A missing __typename makes the !! throw, so the whole decode fails.
            return com.amazon.music.platform.graphql.generated.fragment.Merch.Image(
                __typename!!,
                image
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value:
        com.amazon.music.platform.graphql.generated.fragment.Merch.Image) {
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
            // The fragment's fields follow __typename in the same object, giving one flat object
            // rather than a nested one.
            ImageImpl_ResponseAdapter.Image.toJson(writer, customScalarAdapters, value.image)
        }

        private val RESPONSE_NAMES = listOf("__typename")
    }

    /**
     * Uses the same two passes as Image, with the eligibility fragment adapter reading the rewound
     * object.
     */
    object Eligibility : Adapter<com.amazon.music.platform.graphql.generated.fragment.Merch.Eligibility> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
                com.amazon.music.platform.graphql.generated.fragment.Merch.Eligibility {
            var __typename: String? = null
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            reader.rewind()
            val eligibility = EligibilityImpl_ResponseAdapter.Eligibility.fromJson(reader, customScalarAdapters)
            return com.amazon.music.platform.graphql.generated.fragment.Merch.Eligibility(
                __typename!!,
                eligibility
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value:
        com.amazon.music.platform.graphql.generated.fragment.Merch.Eligibility) {
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
            EligibilityImpl_ResponseAdapter.Eligibility.toJson(writer, customScalarAdapters,
                    value.eligibility)
        }

        private val RESPONSE_NAMES = listOf("__typename")
    }
}
