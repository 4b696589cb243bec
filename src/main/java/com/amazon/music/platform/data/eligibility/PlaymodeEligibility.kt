/*
 * Holds a media item's nullable playmode flags and raw shuffle text, reads them as booleans or a
 * ShuffleType, and converts instances to and from JSON with kotlinx.serialization. The companion
 * decodes JSON into an instance, returning null for null, empty or undecodable input, and encodes
 * an instance back to a JSON string. equals and hashCode compare the same three fields, so equal
 * instances hash alike.
 */
package com.amazon.music.platform.data.eligibility

import com.amazon.music.platform.freeze
import com.amazon.music.platform.playback.data.ShuffleType
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

/**
 * Data class that represents different playmode eligibility of a media.
 */
@Serializable
class PlaymodeEligibility(
    val isOnDemandPlayable: Boolean?,
    val isStationFromAnythingPlayable: Boolean?,
    // Raw shuffle type value; interpreted by shuffleType()
    val shuffleType: String?
) : Eligibility {
    /**
     * Every instance reports the same type tag, whatever its field values.
     */
    override val TYPE: String
        get() = "PLAYMODES"

    /**
     * Freezes this object once it is constructed.
     */
    init {
        freeze(this)
    }

    /** Returns false when `isOnDemandPlayable` is null */
    fun isOnDemand(): Boolean = isOnDemandPlayable ?: false

    /** Returns false when `isStationFromAnythingPlayable` is null */
    fun isStationFromAnything(): Boolean = isStationFromAnythingPlayable ?: false

    override fun hashCode(): Int {
        // Null fields contribute 0 to the hash.
        var result = isOnDemandPlayable?.hashCode() ?: 0
        result = 31 * result + (isStationFromAnythingPlayable?.hashCode() ?: 0)
        result = 31 * result + (shuffleType?.hashCode() ?: 0)
        return result
    }

    fun shuffleType(): ShuffleType {
        var shuffleType: ShuffleType? = null
        this.shuffleType?.let {
            when {
                // Matching is by substring, and INLINE is tested first, so raw text containing
                // both the INLINE and MIXED values yields INLINE.
                it.contains(ShuffleType.INLINE.value) -> shuffleType = ShuffleType.INLINE
                it.contains(ShuffleType.MIXED.value) -> shuffleType = ShuffleType.MIXED
                else -> shuffleType = ShuffleType.NONE
            }
        }
        // A null raw value never enters the let block, so it also yields NONE.
        return shuffleType ?: ShuffleType.NONE
    }

    override fun toString(): String {
        return "PlaymodeEligibility(isOnDemandPlayable=$isOnDemandPlayable, " +
            "isStationFromAnythingPlayable=$isStationFromAnythingPlayable, " +
            "shuffleType=$shuffleType)"
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is PlaymodeEligibility) return false
        val that = o
        if (isOnDemandPlayable != that.isOnDemandPlayable) return false
        if (isStationFromAnythingPlayable != that.isStationFromAnythingPlayable) return false
        if (shuffleType != that.shuffleType) return false
        return true
    }

    companion object {
        fun getPlaymodeEligibilityFromJson(jsonPlaymodeEligibility: String?): PlaymodeEligibility? {
            // Null or empty input returns null without calling the decoder.
            if (jsonPlaymodeEligibility.isNullOrEmpty()) {
                return null
            }
            return try {
                Json.decodeFromString<PlaymodeEligibility>(jsonPlaymodeEligibility)
            } catch (e: Exception) {
                // Any exception from decoding, such as malformed JSON, becomes a null result
                // rather than propagating.
                null
            }
        }

        fun getPlaymodeEligibilityString(playmodeEligibility: PlaymodeEligibility?): String? {
            // A null argument returns null.
            return playmodeEligibility?.let {
                Json.encodeToString(serializer(), it)
            }
        }
    }
}
