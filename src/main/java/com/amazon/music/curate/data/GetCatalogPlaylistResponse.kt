package com.amazon.music.curate.data

import com.amazon.music.curate.model.Playlist
import com.amazon.music.curate.model.Track

/**
 * A catalog playlist with one page of its tracks; [nextPageToken] asks for the next page.
 */
data class GetCatalogPlaylistResponse(val playlist: Playlist, val tracks: List<Track>, val nextPageToken: String?)
