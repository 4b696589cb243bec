/*
 * Gives a UserPlaylist the same pair of ordinal flags as the station and track models, with
 * equality and hashing over those flags alone.
 */
package com.amazon.music.find.converter.model

import com.amazon.musicensembleservice.brush.UserPlaylist

class MusicSearchUserPlaylist(
    val enableOrdinal: Boolean= true,
    val showOrdinal: Boolean= false,
) : UserPlaylist() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MusicSearchUserPlaylist) return false

        if (enableOrdinal != other.enableOrdinal) return false
        if (showOrdinal != other.showOrdinal) return false

        return true
    }

    /**
     * Only four hash values can result: 0, 1, 31 and 32, and the defaults give 31.
     */
    override fun hashCode(): Int {
        var result = if (enableOrdinal) 1 else 0
        result = 31 * result + (if (showOrdinal) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "MusicSearchUserPlaylist(enableOrdinal=$enableOrdinal, showOrdinal=$showOrdinal)"
    }
}
