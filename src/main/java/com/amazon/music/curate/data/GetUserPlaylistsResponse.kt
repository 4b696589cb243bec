package com.amazon.music.curate.data

import com.amazon.music.curate.model.Playlist

/**
 * One page of the customer's playlists; [token] asks for the next page and is null on the last.
 */
data class GetUserPlaylistsResponse(val playlists: List<Playlist>, val token: String?)
