package com.amazon.video.sdk.stream

import com.amazon.avod.json.JacksonCache
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.core.type.TypeReference

/**
 * The criteria an audio stream must meet to be selected: its language and its kind. Matchers are
 * stored with a download as JSON ([toJSON], [fromJSON]).
 */
class AudioStreamMatcher @JsonCreator constructor(
    @JsonProperty("language")
    @get:JsonProperty("language")
    val language: String,

    @JsonProperty("subType")
    @get:JsonProperty("subType")
    val subType: AudioType = AudioType.Dialog
) {

    /**
     * Value equality on language and kind, so matchers read back from JSON equal the ones they
     * were saved from.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AudioStreamMatcher) return false
        return language == other.language && subType == other.subType
    }

    /**
     * Built from the same two fields as equals, so equal matchers land in the same hash bucket.
     */
    override fun hashCode(): Int = 31 * language.hashCode() + subType.hashCode()

    override fun toString(): String = "AudioStreamMatcher(language=$language, subType=$subType)"

    companion object {
        /** Null in gives null out; malformed JSON throws IllegalArgumentException. */
        @JvmStatic
        fun fromJSON(s: String?): List<AudioStreamMatcher>? {
            return if (s == null) null else try {
                // The anonymous TypeReference keeps the element type, so Jackson builds
                // AudioStreamMatcher items rather than maps.
                JacksonCache.OBJECT_MAPPER.readValue(s, object : TypeReference<List<AudioStreamMatcher>>() {})
            } catch (e: Exception) {
                throw IllegalArgumentException("s failed to deserialize", e)
            }
        }

        /** Null in gives null out; a serialisation failure throws IllegalArgumentException. */
        @JvmStatic
        fun toJSON(matchers: List<AudioStreamMatcher>?): String? {
            return if (matchers == null) null else try {
                JacksonCache.OBJECT_MAPPER.writeValueAsString(matchers)
            } catch (e: Exception) {
                throw IllegalArgumentException("matchers failed to serialize", e)
            }
        }
    }
}
