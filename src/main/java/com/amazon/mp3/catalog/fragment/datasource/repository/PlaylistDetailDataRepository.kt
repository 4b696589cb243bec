/*
 * Builds the playlist detail page's grid model. For catalog playlists, a fetch loads the playlist
 * through a GetPrimePlaylistAction backed by a Prime playlist database, rewrites the held playlist
 * URI from the result, passes it to the dao and then asks the dao for the page model. Other
 * playlists page straight through the dao's fetchViewModelItems. The mutable playlistUri is shared
 * by getAction, createUri and updateUri, so each catalog fetch reads the URI left by the previous
 * one.
 */
package com.amazon.mp3.catalog.fragment.datasource.repository

import android.content.Context
import android.net.Uri

import com.amazon.mp3.catalog.fragment.datasource.dao.PageViewModelDao
import com.amazon.mp3.catalog.fragment.datasource.dao.PlaylistDetailDao
import com.amazon.mp3.catalog.fragment.viewmodel.FetchType
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.playlist.CatalogPlaylist
import com.amazon.mp3.playlist.db.PrimePlaylistDatabase
import com.amazon.mp3.playlist.db.PrimePlaylistDatabaseManager
import com.amazon.music.views.library.models.PageGridViewModel

import io.reactivex.Observable
import io.reactivex.Single

/**
 * This repository is a specific concrete implementation of the {@link PageDataRepository} class
 * for the playlist detail page.
 */
class PlaylistDetailDataRepository(
    private val context: Context,
    private var playlistUri: Uri?,
    private val isCatalog: Boolean,
    private val addToLibrary: Boolean?,
    modelDao: PageViewModelDao,
) : PageDataRepository(modelDao) {

    private val db: PrimePlaylistDatabase = PrimePlaylistDatabaseManager(context)

    override fun fetchPageViewModels(
        pageIndex: Int,
        pageSize: Int,
        fetchType: FetchType,
        nextPageToken: String?,
    ): Single<PageGridViewModel> {
        if (isCatalog) {
            // The work runs on subscription, and any exception becomes the Single's error;
            // tryOnError drops it if the observer has already disposed.
            return Single.create { emitter ->
                try {
                    val model = getAction().run()

                    // When the action yields no playlist the stored URI is left unchanged;
                    // otherwise the dao receives the new URI before fetchPageModel is called.
                    model?.let { book -> updateUri(book) }

                    // Fall back to an empty grid when the dao yields no page model
                    val pageGridViewModel = (modelDao as? PlaylistDetailDao)?.fetchPageModel()
                        ?: PageGridViewModel(
                            models = emptyList(),
                            tileType = 2,
                            pageIndex = 0,
                            nextPageToken = null
                        )

                    emitter.onSuccess(pageGridViewModel)
                } catch (exception: Exception) {
                    emitter.tryOnError(exception)
                }
            }
        } else {
            // The nextPageToken argument is not used on this path.
            return modelDao.fetchViewModelItems(
                pageIndex = pageIndex,
                pageSize = pageSize,
                fetchType = fetchType
            )
        }
    }

    private fun createUri(playlist: CatalogPlaylist): Uri {
        // The owner id comes from path segment 1 of the current URI and the playlist id from
        // segment 4 of the playlist's content URI; a path of only ["a"] has no segment 1, so the
        // content URI is returned unchanged.
        val currentOwnerId = playlistUri?.pathSegments?.getOrNull(1)
        val currentPlaylistId = playlist.contentUri.pathSegments.getOrNull(4)
        return if (currentOwnerId == null || currentPlaylistId == null) {
            playlist.contentUri
        } else {
            MediaProvider.PrimePlaylists
                .getContentUri(currentOwnerId, currentPlaylistId)
        }
    }

    private fun getAction(): GetPrimePlaylistAction {
        // A new action is built on every call from whatever playlistUri holds at that moment.
        return GetPrimePlaylistAction(
            db,
            MediaProvider.Playlists.getCatalogPlaylistId(playlistUri),
            0,
            addToLibrary,
            isSharedUserPlaylist = MediaProvider.SharedUserPlaylists.isSharedUserPlaylist(playlistUri),
            context = context
        )
    }

    private fun updateUri(playlist: CatalogPlaylist) {
        val newPlaylistUri = this.createUri(playlist)
        // Keeps this repository's URI and the dao's copy in step.
        this.playlistUri = newPlaylistUri
        (modelDao as? PlaylistDetailDao)?.updatePlaylistUri(newPlaylistUri)
    }

    /**
     * Returns null when the dao is not a PlaylistDetailDao.
     */
    fun getMusicTrack(uri: Uri?): MusicTrack? {
        return (modelDao as? PlaylistDetailDao)?.getMusicTrack(uri)
    }

    /**
     * Returns null rather than an Observable when the dao is not a PlaylistDetailDao.
     */
    fun reorderPlaylist(from: Int, to: Int): Observable<String>? {
        return (modelDao as? PlaylistDetailDao)?.reorderPlaylist(
            from,
            to
        )
    }
}
