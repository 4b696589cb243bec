package com.amazon.music.curate.model

/**
 * A singular track that is used in playlists
 *
 * @property playlistId Playlist associated to this track
 * @property trackAsin ASIN of a track
 * @property positionInPlaylist Position in a playlist
 */
data class PlaylistTrack(
    val playlistId: String,
    val trackAsin: String,
    val positionInPlaylist: Int
)
