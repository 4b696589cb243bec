/*
 * Starts video playlist playback from a context menu and exposes a playlist state provider built
 * once from the activity. Playback first stops any video that is currently rendering, then
 * launches a GetPrimePlaylistTracksTask for the playlist's asin, tagged with a fixed
 * playlists-list page type.
 */
package com.amazon.mp3.catalog.fragment.contextmenu

import androidx.fragment.app.FragmentActivity

import com.amazon.mp3.fragment.contextmenu.VideoPlaylistContextMenuProvider
import com.amazon.mp3.library.adapter.DefaultPlaylistStateProvider
import com.amazon.mp3.library.provider.StateProvider
import com.amazon.mp3.playback.activity.NowPlayingUtil
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider
import com.amazon.mp3.prime.browse.metadata.PrimePlaylist
import com.amazon.mp3.task.GetPrimePlaylistTracksTask
import com.amazon.music.media.playback.ChangeReason
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.PlayStatus
import com.amazon.music.metrics.mts.event.types.PlaybackPageType

class VideoPlaylistContextMenuListener(private val activity: FragmentActivity) : VideoPlaylistContextMenuProvider.VideoPlaylistContextMenuProviderListener() {
    private val defaultPlaylistStateProvider: DefaultPlaylistStateProvider = DefaultPlaylistStateProvider(activity)

    fun getPlaybackPageType(): PlaybackPageType {
        return PlaybackPageType.PRIME_BROWSE_PLAYLISTS_LIST
    }

    override val playlistStateProvider: StateProvider<PrimePlaylist> get() {
        @Suppress("UNCHECKED_CAST")
        return defaultPlaylistStateProvider as StateProvider<PrimePlaylist>
    }

    override fun startPlaylistPlayback(videoPlaylist: PrimePlaylist) {
        val playbackController = PlaybackControllerProvider.getController(ControlSource.APP_UI)
        // Both conditions must hold, so a stop is issued only when a video is playing and the
        // APP_UI controller reports RENDERING; any other state is left as is.
        if (NowPlayingUtil.isVideoPlaying() && playbackController.playStatus == PlayStatus.RENDERING) {
            playbackController.stop(ChangeReason.NEW_SOURCE)
        }
        // The task is created and executed after the stop call, so the new source starts only once
        // the current video has been told to stop.
        GetPrimePlaylistTracksTask.createPlaybackTask(activity, videoPlaylist.asin, getPlaybackPageType(), true).execute()
    }
}
