/*
 * Supplies the actions behind the long-press context menu for Prime albums. Playback and
 * add-to-playlist each start a new PrimeCollectionTask that looks the album up by ASIN through a
 * fresh QueryAlbumByAsin. Album state goes through one DefaultAlbumStateProvider created with the
 * listener; getAlbumStateProvider returns that same instance, and updateAlbumStatus asks it for
 * fresh state. The page types are fixed, and the download-removal and playlist-status hooks do
 * nothing.
 */
package com.amazon.mp3.catalog.fragment.contextmenu;

import android.text.TextUtils;
import android.view.ContextMenu;

import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.external.api.uri.QueryAlbumByAsin;
import com.amazon.mp3.fragment.contextmenu.ContextMenuPageType;
import com.amazon.mp3.fragment.contextmenu.PrimeAlbumContextMenuProvider;
import com.amazon.mp3.library.adapter.DefaultAlbumStateProvider;
import com.amazon.mp3.library.provider.StateProvider;
import com.amazon.mp3.prime.browse.metadata.PrimeAlbum;
import com.amazon.mp3.prime.cta.PrimeCollectionTask;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;

public class PrimeAlbumContextMenuListener extends PrimeAlbumContextMenuProvider.PrimeAlbumContextMenuProviderListener {

    private final FragmentActivity mActivity;
    private final DefaultAlbumStateProvider defaultAlbumStateProvider;

    public PrimeAlbumContextMenuListener(FragmentActivity activity) {
        mActivity = activity;
        // Built once per listener, so every state request and every caller of
        // getAlbumStateProvider shares this provider.
        defaultAlbumStateProvider = new DefaultAlbumStateProvider(activity);
    }

    @Override
    public void addAlbumForPlaylist(PrimeAlbum album) {
        // Each call creates and executes a new task immediately; nothing stops two tasks for the
        // same album from running together.
        PrimeCollectionTask.createAddToPlaylistTask(mActivity,album.getAsin(), new QueryAlbumByAsin(mActivity)).execute();
    }

    @Override
    public StateProvider<PrimeAlbum> getAlbumStateProvider() {
        return defaultAlbumStateProvider;
    }

    @Override
    public ContextMenuPageType getContextMenuPageType() {
        return ContextMenuPageType.LONG_PRESS;
    }

    /**
     * Used by startAlbumPlayback to label playback started from this menu.
     */
    public PlaybackPageType getPlaybackPageType() {
        return PlaybackPageType.PRIME_BROWSE_ALBUMS_LIST;
    }

    @Override
    public void removeDownloadAlbumMenuItem(ContextMenu menu) {
        // No-op
    }

    @Override
    public void startAlbumPlayback(PrimeAlbum album) {
        PrimeCollectionTask.createPlaybackTask(mActivity, album.getAsin(), getPlaybackPageType(),
                new QueryAlbumByAsin(mActivity)).execute();
    }

    @Override
    public void updateAlbumStatus(PrimeAlbum album) {
        // TextUtils.isEmpty covers both null and empty ASINs, so such albums get no state request;
        // the album itself must be non-null. No listener is passed with the request.
        if (!TextUtils.isEmpty(album.getAsin())) {
            defaultAlbumStateProvider.requestState(album, null);
        }
    }

    @Override
    public void updateAlbumStatusForPlaylist(PrimeAlbum album) {
        // No-op
    }
}
