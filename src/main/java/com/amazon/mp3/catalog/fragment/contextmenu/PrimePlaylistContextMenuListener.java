/*
 * Supplies the context-menu actions for Prime playlists. Playback starts a new
 * GetPrimePlaylistTracksTask for the playlist's ASIN, labelled with the Prime browse playlists
 * page type. Playlist state goes through one DefaultPlaylistStateProvider built with the listener;
 * getPlaylistStateProvider returns that instance and updatePlaylistStatus requests state through
 * it.
 */
package com.amazon.mp3.catalog.fragment.contextmenu;

import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.fragment.contextmenu.PrimePlaylistContextMenuProvider;
import com.amazon.mp3.library.adapter.DefaultPlaylistStateProvider;
import com.amazon.mp3.library.provider.StateProvider;
import com.amazon.mp3.prime.browse.metadata.PrimePlaylist;
import com.amazon.mp3.task.GetPrimePlaylistTracksTask;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;

public class PrimePlaylistContextMenuListener extends PrimePlaylistContextMenuProvider.PrimePlaylistContextMenuProviderListener {

    private final FragmentActivity mActivity;
    private final DefaultPlaylistStateProvider defaultPlaylistStateProvider;

    public PrimePlaylistContextMenuListener(FragmentActivity activity) {
        mActivity = activity;
        // Created once here and shared by getPlaylistStateProvider and updatePlaylistStatus.
        defaultPlaylistStateProvider = new DefaultPlaylistStateProvider(activity);
    }

    @Override
    public PlaybackPageType getPlaybackPageType() {
        return PlaybackPageType.PRIME_BROWSE_PLAYLISTS_LIST;
    }

    @Override
    public StateProvider<PrimePlaylist> getPlaylistStateProvider() {
        return defaultPlaylistStateProvider;
    }

    @Override
    public void startPlaylistPlayback(PrimePlaylist playlist) {
        // A new task is created and executed on every call.
        GetPrimePlaylistTracksTask.createPlaybackTask(mActivity, playlist.getAsin(), getPlaybackPageType(), false)
                .execute();
    }

    @Override
    public void updatePlaylistStatus(PrimePlaylist playlist) {
        // Only an empty ASIN is skipped: "".equals(null) is false, so a null ASIN still leads to a
        // state request; no listener is passed.
        if (! "".equals(playlist.getAsin())) {
            defaultPlaylistStateProvider.requestState(playlist, null);
        }
    }
}
