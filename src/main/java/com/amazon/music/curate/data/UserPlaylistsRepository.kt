/*
 * Exposes the user's playlists as LiveData of a paged list read from the local cache. Each cached
 * playlist is mapped to a row item that reports its id when clicked. A
 * UserPlaylistsBoundaryCallback built on the same service and cache is attached, so the paging
 * library can notify it at list boundaries.
 */
package com.amazon.music.curate.data

import androidx.lifecycle.LiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.amazon.music.curate.data.database.PlaylistDB
import com.amazon.music.curate.model.VisualModel
import com.amazon.music.curate.model.VisualRowItem

class UserPlaylistsRepository(private val cache: PlaylistDB, private val service: PlaylistService) {
    companion object {
        private const val PAGE_SIZE = 20
    }

    fun getUserPlaylists(onClickAction: (playlistId: String) -> Unit): LiveData<PagedList<VisualModel>> {
        // get data source factory from the local cache
        val dataSourceFactory = cache.getPlaylists().map { playlist ->
            VisualRowItem.Builder(
                id = playlist.id,
                thumbnailImageUrl = playlist.artworkUrl,
                primaryText = playlist.title
            ).onClick {
                // Passes the id captured when this row was built.
                onClickAction(playlist.id)
            }.build() as VisualModel
        }
        // construct the boundary callback
        val boundaryCallback = UserPlaylistsBoundaryCallback(service, cache)

        // Get the paged list
        val data = LivePagedListBuilder(dataSourceFactory, PAGE_SIZE)
            .setBoundaryCallback(boundaryCallback)
            .build()

        // Each call returns a new LiveData with its own factory and callback.
        return data
    }
}
