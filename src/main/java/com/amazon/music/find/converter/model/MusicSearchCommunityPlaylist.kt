/*
 * Carries a community playlist result's content tiers and list ordinal flags on top of the brush
 * playlist fields.
 */
package com.amazon.music.find.converter.model

import com.amazon.musicensembleservice.brush.CommunityPlaylist

/**
 * A search result community playlist with its content tiers (brush tier names) and ordinal flags.
 */
class MusicSearchCommunityPlaylist(
    val contentTiers: List<String> = emptyList(),
    val enableOrdinal: Boolean = true,
    val showOrdinal: Boolean = false,
) : CommunityPlaylist() {

    /**
     * Equality compares only the tiers list and the two flags, so inherited playlist fields play
     * no part; hashCode below uses the same three.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MusicSearchCommunityPlaylist) return false
        return contentTiers == other.contentTiers &&
            enableOrdinal == other.enableOrdinal && showOrdinal == other.showOrdinal
    }

    /**
     * With the defaults the empty list hashes to 1, then 31*1+1 = 32 and 31*32+0 = 992.
     */
    override fun hashCode(): Int {
        var result = contentTiers.hashCode()
        result = 31 * result + (if (enableOrdinal) 1 else 0)
        result = 31 * result + (if (showOrdinal) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "MusicSearchCommunityPlaylist(contentTiers=$contentTiers, enableOrdinal=$enableOrdinal, showOrdinal=$showOrdinal)"
    }
}
