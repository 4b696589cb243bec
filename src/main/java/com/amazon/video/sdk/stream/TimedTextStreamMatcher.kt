/*
 * Value type naming a language and a timed text subtype that a stream must match, with equality
 * over both fields. The companion converts between JSON arrays and List<TimedTextStreamMatcher>
 * with the shared Jackson mapper, passing null through in both directions.
 */
package com.amazon.video.sdk.stream

import com.amazon.avod.json.JacksonCache
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.core.type.TypeReference

/**
 * Represent the stream matching criteria for a  specific stream.
 * This criteria should be met in order for the stream to be selected.
 */
class TimedTextStreamMatcher @JsonCreator constructor(
    @JsonProperty("language")
    @get:JsonProperty("language")
    val language: String,

    @JsonProperty("subType")
    @get:JsonProperty("subType")
    val subType: TimedTextSubtype = TimedTextSubtype.Dialog
) {

    /**
     * Equality and hashCode cover only language and subType, so matchers read from JSON compare
     * equal to ones built in code.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TimedTextStreamMatcher) return false

        if (language != other.language) return false
        if (subType != other.subType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = language.hashCode()
        result = 31 * result + subType.hashCode()
        return result
    }

    override fun toString(): String {
        return "TimedTextStreamMatcher(language=$language, subType=$subType)"
    }

    companion object {
        fun fromJSON(s: String?): List<TimedTextStreamMatcher>? {
            // Null input yields null; any parse failure, including malformed JSON, is rethrown as
            // IllegalArgumentException with the cause attached.
            return if (s == null) null else try {
                JacksonCache.OBJECT_MAPPER.readValue(s, object : TypeReference<List<TimedTextStreamMatcher>>() {})
            } catch (e: Exception) {
                throw IllegalArgumentException("s failed to deserialize", e)
            }
        }

        fun toJSON(matchers: List<TimedTextStreamMatcher>?): String? {
            // A serialisation failure is likewise wrapped in IllegalArgumentException, so callers
            // handle one exception type for both directions.
            return if (matchers == null) null else try {
                JacksonCache.OBJECT_MAPPER.writeValueAsString(matchers)
            } catch (e: Exception) {
                throw IllegalArgumentException("matchers failed to serialize", e)
            }
        }
    }
}
