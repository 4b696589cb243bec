package com.amazon.music.find.converter.model

import com.amazon.musicensembleservice.brush.Artist

/**
 * A search result artist: its content tiers (brush tier names), the source it was found in
 * (library or catalog) and the ordinal flags.
 */
class MusicSearchArtist(
    val contentTiers: List<String> = emptyList(),
    val source: String? = null,
    val enableOrdinal: Boolean = true,
    val showOrdinal: Boolean = false,
) : Artist() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MusicSearchArtist) return false
        // List equality depends on order, so the same tiers in another order give unequal artists.
        // Inherited Artist fields are not compared.
        return contentTiers == other.contentTiers && source == other.source &&
            enableOrdinal == other.enableOrdinal && showOrdinal == other.showOrdinal
    }

    override fun hashCode(): Int {
        var result = contentTiers.hashCode()
        // A null source hashes as 0, which matches equals treating two null sources as equal.
        result = 31 * result + (source?.hashCode() ?: 0)
        result = 31 * result + (if (enableOrdinal) 1 else 0)
        result = 31 * result + (if (showOrdinal) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "MusicSearchArtist(contentTiers=$contentTiers, source=$source, enableOrdinal=$enableOrdinal, showOrdinal=$showOrdinal)"
    }
}
