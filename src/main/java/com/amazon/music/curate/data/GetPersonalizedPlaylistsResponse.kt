package com.amazon.music.curate.data

import com.amazon.music.curate.model.Playlist

/**
 * The playlists made for the customer (personalized playlists it follows or owns).
 */
data class GetPersonalizedPlaylistsResponse(val playlists: List<Playlist>)
