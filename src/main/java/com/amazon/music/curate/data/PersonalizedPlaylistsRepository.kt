package com.amazon.music.curate.data

import android.content.Context
import android.view.View
import androidx.lifecycle.LiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.amazon.music.curate.R
import com.amazon.music.curate.data.database.PlaylistDB
import com.amazon.music.curate.model.Playlist
import com.amazon.music.curate.model.VisualModel
import com.amazon.music.curate.model.VisualRowItem
import com.amazon.music.curate.provider.Configuration
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import rx.Observer
import rx.android.schedulers.AndroidSchedulers

/**
 * The personalized ("made for you") playlists: read from the local cache, which is filled from the
 * service when the cached list is used up or empty.
 */
class PersonalizedPlaylistsRepository(
    private val context: Context,
    private val configuration: Configuration,
    private val cache: PlaylistDB,
    private val service: PlaylistService
) {
    companion object {
        private val LOG: Logger = LoggerFactory.getLogger(PersonalizedPlaylistsRepository::class.java.simpleName)
        /**
         * Rows are read from the cache 20 at a time.
         */
        private const val PAGE_SIZE = 20
    }

    /**
     * One row per cached personalized playlist, with its song count; a click hands over the
     * playlist, the overflow button the clicked view, and a long press opens the playlist menu.
     */
    fun getPersonalizedPlaylists(
        onClickAction: (playlist: Playlist) -> Unit,
        onMoreClick: (view: View) -> Unit
    ): LiveData<PagedList<VisualModel>> {
        // The mapping runs for each row the paged list loads from the cache. Each row keeps its
        // own playlist, so its click and menu act on that playlist. getQuantityString picks the
        // plural form from numSongs and also formats numSongs into it.
        val dataSourceFactory = cache.getPersonalizedPlaylists().map { playlist ->
            VisualRowItem.Builder(
                id = playlist.id,
                thumbnailImageUrl = playlist.artworkUrl,
                primaryText = playlist.title
            ).secondaryText(
                context.resources.getQuantityString(R.plurals.playlist_song_count, playlist.numSongs, playlist.numSongs)
            ).onClick {
                onClickAction(playlist)
            }.onMoreClick(onMoreClick)
                .onShowContextMenu { menu, activity ->
                    configuration.overflowMenuProvider?.showOverflowMenu(playlist, menu, activity)
                }
                .build() as VisualModel
        }
        // Rows come only from the cache. When the cached rows are empty or used up, the boundary
        // callback is what asks the service for more.
        return LivePagedListBuilder(dataSourceFactory, PAGE_SIZE)
            .setBoundaryCallback(PersonalizedPlaylistsBoundaryCallback())
            .build()
    }

    /**
     * Empties the cached personalized playlists, so the next read fetches them again.
     */
    fun deletePersonalizedPlaylists() {
        // The error handler is needed: in RxJava a failure with no handler is rethrown as
        // OnErrorNotImplementedException.
        cache.deletePersonalizedPlaylists().subscribe(
            { LOG.debug("Deleted cached personalized playlists") },
            { LOG.warn("Failed to delete cached personalized playlists", it) }
        )
    }

    /**
     * The service returns all personalized playlists at once, so a page comes with no next-page
     * token and the first successful fetch is the last.
     */
    private inner class PersonalizedPlaylistsBoundaryCallback : PlaylistsBoundaryCallback(service, cache) {
        override fun getNextPage(
            pageToken: String?,
            onSuccess: (str: String?, playlists: List<Playlist>) -> Unit,
            onError: () -> Unit
        ) {
            // onSuccess and onError are always called on the main thread.
            service.getPersonalizedPlaylists()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<GetPersonalizedPlaylistsResponse> {
                    // The whole result arrives in onNext, so completion has nothing left to do.
                    override fun onCompleted() {
                    }

                    // A failed fetch adds nothing and is reported only through onError.
                    override fun onError(e: Throwable) {
                        LOG.warn("Failed to retrieve personalized playlists", e)
                        onError()
                    }

                    override fun onNext(response: GetPersonalizedPlaylistsResponse) {
                        LOG.debug("Adding ${response.playlists.size} personalized playlists to cache")
                        // A null token marks this page as the last one, so no further fetch
                        // follows it.
                        onSuccess(null, response.playlists)
                    }
                })
        }
    }
}
