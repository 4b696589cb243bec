package com.amazon.music.find.converter.model

import com.amazon.musicensembleservice.brush.FeaturedBarker

/**
 * A search result featured barker (used for sports items) with the ordinal flags of the list it appears in. Equality uses only the
 * two ordinal flags, like the other search entities.
 */
class MusicSearchFeatureBarker(
    val enableOrdinal: Boolean = true,
    val showOrdinal: Boolean = false,
) : FeaturedBarker() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MusicSearchFeatureBarker) return false
        // Only the two ordinal flags decide equality. Fields inherited from FeaturedBarker are
        // ignored.
        return enableOrdinal == other.enableOrdinal && showOrdinal == other.showOrdinal
    }

    override fun hashCode(): Int {
        // Keep this in step with equals by hashing exactly the fields it compares.
        var result = if (enableOrdinal) 1 else 0
        result = 31 * result + (if (showOrdinal) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "MusicSearchFeatureBarker(enableOrdinal=$enableOrdinal, showOrdinal=$showOrdinal)"
    }
}
