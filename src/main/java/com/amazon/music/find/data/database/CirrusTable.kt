/*
 * Maps table keys to the library database's table names, which are strings such as Track rather
 * than the constant names.
 */
package com.amazon.music.find.data.database

/**
 * Cirrus table names.
 *
 */
internal enum class CirrusTable(val value: String) {
    TRACKS("Track"),
    LOCAL_TRACK_URIS("LocalTrackUri"),
    PLAYLISTS("Playlist"),
    PRIME_PLAYLISTS("PrimePlaylists"),
    PLAYLISTS_TRACKS("PlaylistTrack"),
    PRIME_PLAYLISTS_TRACKS("PrimePlaylistTracks"),
    PRIME_PLAYLIST_TO_TRACK("PrimePlaylistToTrack")
}
