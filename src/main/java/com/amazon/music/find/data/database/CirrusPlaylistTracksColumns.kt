package com.amazon.music.find.data.database

/**
 * Cirrus database fields for playlist tracks.
 *
 */
internal enum class CirrusPlaylistTracksColumns(val value: String) {
    /**
     * The enum name differs from its column name, udo_playlist_id.
     */
    PLAYLIST_ID("udo_playlist_id"),
    _ID("_id")
}
