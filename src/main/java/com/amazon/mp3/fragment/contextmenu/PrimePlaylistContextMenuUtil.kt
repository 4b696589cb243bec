package com.amazon.mp3.fragment.contextmenu

import android.app.Activity
import android.net.Uri
import com.amazon.mp3.library.item.CatalogContent
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.library.provider.StateProvider
import com.amazon.mp3.library.provider.source.nowplaying.NowPlayingQueueUtil
import com.amazon.mp3.prime.browse.metadata.PrimePlaylist
import com.amazon.mp3.task.GetPrimePlaylistTracksTask
import com.amazon.music.find.model.search.SearchItem
import com.amazon.music.metrics.mts.event.types.PlaybackPageType

object PrimePlaylistContextMenuUtil {

    /**
     * A utility method used for adding prime playlist tracks to the queue, or the queue next.
     *
     * @param activity
     * The current [Activity]
     * @param playlist
     * The selected prime playlist
     * @param playNext
     * A boolean indicating whether the track should be added to the top of the queue or not
     * @param playlistStateProvider
     * The state provider used for communicating the prime playlist's follow status
     */
    fun <D> addTracksToQueue(
        activity: Activity?,
        playlist: D?,
        playNext: Boolean,
        playlistStateProvider: StateProvider<PrimePlaylist>?
    ) where D : SearchItem, D : CatalogContent {
        // A null playlist does nothing.
        playlist?.let {
            // The cast assumes the item is a PrimePlaylist; any other SearchItem type throws here.
            // Without a state provider the item is treated as if in the library.
            if (playlistStateProvider != null && !playlistStateProvider.isInLibrary(playlist as PrimePlaylist)) {
                // Playlists not in the library get their tracks queued through a task
                val task = if (playNext) GetPrimePlaylistTracksTask.Task.PLAY_NEXT else GetPrimePlaylistTracksTask.Task.ADD_TO_PLAYQUEUE
                GetPrimePlaylistTracksTask.createPlaybackTask(
                    activity,
                    it.asin,
                    null,
                    PlaybackPageType.PRIME_BROWSE_PLAYLISTS_LIST,
                    task
                ).execute()
            } else {
                // Library playlists are queued straight from the "cirrus" prime playlist content
                // URI, without fetching tracks first.
                val playQueueUri: Uri =
                    MediaProvider.PrimePlaylists.getContentUri("cirrus", it.asin)
                NowPlayingQueueUtil.getInstance().addToPlayQueue(playQueueUri, playNext)
            }
        }
    }

}
