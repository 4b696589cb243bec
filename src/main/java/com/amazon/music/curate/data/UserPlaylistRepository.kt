/*
 * Builds paged, observable data for the detail screen of one user playlist, and removes playlists
 * from the cache. getUserPlaylist hands every UI callback and the session id to a
 * PlaylistDetailDataSourceFactory. It wraps that factory in a LivePagedList of VisualModel items,
 * loading PAGE_SIZE at a time. It then returns the list bundled with the factory's data-source and
 * recommendations-loaded LiveData. removeUserPlaylist delegates to the configuration's cache.
 */
package com.amazon.music.curate.data

import android.content.Context
import android.view.View
import androidx.paging.LivePagedListBuilder
import com.amazon.music.curate.model.Playlist
import com.amazon.music.curate.model.Track
import com.amazon.music.curate.model.VisualModel
import com.amazon.music.curate.provider.Configuration
import org.slf4j.LoggerFactory
import rx.Observable

class UserPlaylistRepository (private val configuration: Configuration, private val context: Context) {
    companion object {
        private val LOG = LoggerFactory.getLogger(UserPlaylistRepository::class.java.simpleName)

        private const val PAGE_SIZE = 20
    }

    fun getUserPlaylist(userPlaylistId: String,
                        onSeeMoreClickAction: (albumId: String) -> Unit,
                        onMoreClickAction: (view: View) -> Unit,
                        onPlayButtonClick: (Playlist, List<Track>, Int) -> Unit,
                        onShuffleButtonClick: (Playlist, List<Track>) -> Unit,
                        onDownloadButtonClick: (playlist: Playlist) -> Unit,
                        onShareButtonClick: (playlist: Playlist) -> Unit,
                        onStationButtonClick: (List<Track>) -> Unit,
                        onEditButtonClick: (Playlist) -> Unit,
                        onGetFragmentSessionId: () -> String?,
                        fragmentSessionId: String?): PlaylistLiveData {
        LOG.debug("getUserPlaylist($userPlaylistId)")

        // The factory receives the session id known now and also a lambda it can call to read the
        // id again later.
        val factory = PlaylistDetailDataSourceFactory(configuration, context, userPlaylistId, fragmentSessionId,
            onGetFragmentSessionId, onSeeMoreClickAction,
            onMoreClickAction, onPlayButtonClick, onShuffleButtonClick, onDownloadButtonClick, onShareButtonClick,
            onStationButtonClick, onEditButtonClick)

        // Keys are Int and pages hold 20 items. Each call builds a new factory and list.
        val pagedList = LivePagedListBuilder<Int, VisualModel>(factory, PAGE_SIZE).build()
        // The factory's LiveData is exposed so callers can observe the current data source and
        // when recommendations have loaded.
        return PlaylistLiveData(pagedList, factory.dataSourceLiveData, factory.recsLoadedLiveData)
    }

    fun removeUserPlaylist(userPlaylistId: String): Observable<Unit> {
        // Requires configuration.cache to be set; if it is null, the !! throws a
        // NullPointerException.
        return configuration.cache!!.removePlaylist(userPlaylistId)
    }
}
