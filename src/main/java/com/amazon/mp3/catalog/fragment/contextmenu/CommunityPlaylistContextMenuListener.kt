/*
 * Supplies the community playlist context menu with a playlist state provider and a way to start
 * playback, and tags that playback with a fixed search page type. Playback reaches the activity
 * only through a weak reference, so a request that arrives after the activity is gone is dropped
 * without starting anything. State queries go through one DefaultPlaylistStateProvider built at
 * construction.
 */
package com.amazon.mp3.catalog.fragment.contextmenu

import androidx.fragment.app.FragmentActivity

import com.amazon.mp3.fragment.contextmenu.CommunityPlaylistContextMenuProvider
import com.amazon.mp3.library.adapter.DefaultPlaylistStateProvider
import com.amazon.mp3.library.provider.StateProvider
import com.amazon.mp3.prime.browse.metadata.PrimePlaylist
import com.amazon.mp3.task.GetPrimePlaylistTracksTask
import com.amazon.mp3.util.PlaybackUtils
import com.amazon.music.metrics.mts.event.types.PlaybackPageType

import java.lang.ref.WeakReference

class CommunityPlaylistContextMenuListener(
    activity: FragmentActivity,
) : CommunityPlaylistContextMenuProvider.CommunityPlaylistContextMenuProviderListener() {
    private val activityWeakReference = WeakReference(activity)
    private val defaultPlaylistStateProvider = DefaultPlaylistStateProvider(activity)

    fun getPlaybackPageType(): PlaybackPageType {
        return PlaybackPageType.PRIME_BROWSE_SEARCH
    }

    override fun getPlaylistStateProvider(): StateProvider<PrimePlaylist> {
        // The cast is unchecked because of generic erasure, so a type mismatch would only surface
        // where the provider's results are used, not here.
        @Suppress("UNCHECKED_CAST")
        return defaultPlaylistStateProvider as StateProvider<PrimePlaylist>
    }

    override fun startPlaylistPlayback(playlist: PrimePlaylist, task: GetPrimePlaylistTracksTask.Task, isShuffle: Boolean) {
        val activity = activityWeakReference.get()
        if (activity != null) {
            PlaybackUtils.startCommunityPlaylistPlayback(activity, playlist, getPlaybackPageType(), task, isShuffle)
        }
    }

    override fun updatePlaylistStatus(playlist: PrimePlaylist, listener: StateProvider.Listener<PrimePlaylist>?) {
        defaultPlaylistStateProvider.requestState(playlist, listener)
    }
}
