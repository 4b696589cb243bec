/*
 * Converts an Eligibility fragment and its nested Playback between JSON and Kotlin objects through
 * Apollo's Adapter interface. Eligibility.fromJson reads four nullable booleans, a nullable list
 * of nullable strings and a nested Playback object, which it hands to the Playback adapter wrapped
 * by obj() and nullable(). toJson writes the same fields back in a fixed order. Neither adapter
 * opens or closes its own object, so the caller must have the reader or writer inside it first.
 */
package com.amazon.music.platform.graphql.generated.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object EligibilityImpl_ResponseAdapter {
  object Eligibility : Adapter<com.amazon.music.platform.graphql.generated.fragment.Eligibility> {
    /**
     * The key order here must match the when branches below: position 0 maps to isDownloadable and
     * position 5 to playback, so inserting or reordering a name shifts every later branch.
     */
    private val RESPONSE_NAMES: List<String> = listOf(
      "isDownloadable",
      "isPreviewable",
      "isPrimeEligible",
      "isPurchaseable",
      "playbackSubscriptionTiers",
      "playback"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.amazon.music.platform.graphql.generated.fragment.Eligibility {
      // Each field starts as null and stays null if its key never appears in the JSON.
      var isDownloadable: Boolean? = null
      var isPreviewable: Boolean? = null
      var isPrimeEligible: Boolean? = null
      var isPurchaseable: Boolean? = null
      var playbackSubscriptionTiers: List<String?>? = null
      var playback:
          com.amazon.music.platform.graphql.generated.fragment.Eligibility.Playback? = null

      // Loops over the object's keys. selectName gives the key's index in RESPONSE_NAMES, and any
      // value outside 0..5 ends the loop. If a key appears twice, the later value overwrites the
      // earlier one.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> isDownloadable = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          1 -> isPreviewable = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          2 -> isPrimeEligible = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          3 -> isPurchaseable = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          // Accepts null for the whole list and for each item: for example, ["A", null] becomes
          // listOf("A", null), while a JSON null becomes null.
          4 -> playbackSubscriptionTiers =
              NullableStringAdapter.list().nullable().fromJson(reader, customScalarAdapters)
          // obj() opens and closes the nested object around Playback.fromJson, and nullable()
          // turns a JSON null into null without calling it.
          5 -> playback = Playback.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      return com.amazon.music.platform.graphql.generated.fragment.Eligibility(
        isDownloadable = isDownloadable,
        isPreviewable = isPreviewable,
        isPrimeEligible = isPrimeEligible,
        isPurchaseable = isPurchaseable,
        playbackSubscriptionTiers = playbackSubscriptionTiers,
        playback = playback
      )
    }

    /**
     * Writes every field, including nulls, so the output always carries all six keys in
     * RESPONSE_NAMES order.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: com.amazon.music.platform.graphql.generated.fragment.Eligibility
    ) {
      writer.name("isDownloadable")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isDownloadable)

      writer.name("isPreviewable")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isPreviewable)

      writer.name("isPrimeEligible")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isPrimeEligible)

      writer.name("isPurchaseable")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isPurchaseable)

      writer.name("playbackSubscriptionTiers")
      NullableStringAdapter.list().nullable().toJson(writer, customScalarAdapters, value.playbackSubscriptionTiers)

      writer.name("playback")
      Playback.obj().nullable().toJson(writer, customScalarAdapters, value.playback)
    }
  }

  /**
   * Reads and writes the nested playback object. It is reached through obj() from Eligibility,
   * which supplies the surrounding braces.
   */
  object Playback : Adapter<com.amazon.music.platform.graphql.generated.fragment.Eligibility.Playback> {
    private val RESPONSE_NAMES: List<String> = listOf(
      "shuffleType",
      "canPlayOnDemand"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.amazon.music.platform.graphql.generated.fragment.Eligibility.Playback {
      var shuffleType: String? = null
      var canPlayOnDemand: Boolean? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> shuffleType = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> canPlayOnDemand = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      return com.amazon.music.platform.graphql.generated.fragment.Eligibility.Playback(
        shuffleType = shuffleType,
        canPlayOnDemand = canPlayOnDemand
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: com.amazon.music.platform.graphql.generated.fragment.Eligibility.Playback
    ) {
      writer.name("shuffleType")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.shuffleType)

      writer.name("canPlayOnDemand")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.canPlayOnDemand)
    }
  }
}
