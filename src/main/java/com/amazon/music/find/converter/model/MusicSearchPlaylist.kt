package com.amazon.music.find.converter.model

import com.amazon.musicensembleservice.brush.Playlist

/**
 * A search result playlist with the ordinal flags of the list it appears in. Equality uses only the
 * two ordinal flags, like the other search entities.
 */
class MusicSearchPlaylist(
    val enableOrdinal: Boolean = true,
    val showOrdinal: Boolean = false,
) : Playlist() {

    /**
     * Two playlists with the same flags are equal whatever their inherited Playlist fields hold.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MusicSearchPlaylist) return false
        return enableOrdinal == other.enableOrdinal && showOrdinal == other.showOrdinal
    }

    override fun hashCode(): Int {
        // Hashes only the flags that equals compares, so equal playlists always hash alike. The
        // hash can only be 0, 1, 31 or 32.
        var result = if (enableOrdinal) 1 else 0
        result = 31 * result + (if (showOrdinal) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "MusicSearchPlaylist(enableOrdinal=$enableOrdinal, showOrdinal=$showOrdinal)"
    }
}
