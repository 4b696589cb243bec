/*
 * Extends Track with an optional track id, two ordinal flags and optional related playlists, and
 * defines equality, hashing and text over these four properties only.
 */
package com.amazon.music.find.converter.model

import com.amazon.music.search.RelatedPlaylist
import com.amazon.musicensembleservice.brush.Track

class MusicSearchTrack(
    val trackId: Long? = null,
    val enableOrdinal: Boolean = true,
    val showOrdinal: Boolean = false,
    val relatedPlaylists: List<RelatedPlaylist>? = null,
) : Track() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MusicSearchTrack) return false

        if (trackId != other.trackId) return false
        if (enableOrdinal != other.enableOrdinal) return false
        if (showOrdinal != other.showOrdinal) return false
        // Lists compare element by element, so two distinct lists holding equal playlists in the
        // same order still match, and null matches only null.
        if (relatedPlaylists != other.relatedPlaylists) return false

        return true
    }

    override fun hashCode(): Int {
        // A null trackId seeds the hash with 0.
        var result = trackId?.hashCode() ?: 0
        result = 31 * result + (if (enableOrdinal) 1 else 0)
        result = 31 * result + (if (showOrdinal) 1 else 0)
        result = 31 * result + (relatedPlaylists?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MusicSearchTrack(trackId=$trackId, enableOrdinal=$enableOrdinal, showOrdinal=$showOrdinal, relatedPlaylists=$relatedPlaylists)"
    }
}
