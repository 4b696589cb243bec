package com.amazon.music.find.data.database

/**
 * Cirrus database fields for prime playlists to tracks.
 *
 */
internal enum class CirrusPrimePlaylistToTrackColumns(val value: String) {
    /**
     * Here the playlist column is playlist_id, not udo_playlist_id as in PlaylistTrack.
     */
    PLAYLIST_ID("playlist_id"),
    _ID("_id")
}
