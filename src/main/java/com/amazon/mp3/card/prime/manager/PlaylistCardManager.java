/*
 * Handles taps and long presses on a card of Prime playlists. A tap builds a playlist detail
 * fragment for the playlist's ASIN and hands it to the navigation provider, then sends a click
 * metric. A long press stores the playlist and opens a context menu through the host fragment.
 * Building that menu and handling its selections are passed to a PrimePlaylistContextMenuProvider,
 * which uses an anonymous listener to reach the card adapter's state provider and to start
 * playback. The stored playlist links the long press to the later menu callbacks, so the long
 * press must come first.
 */
package com.amazon.mp3.card.prime.manager;

import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.amazon.mp3.activity.BaseActivity;
import com.amazon.mp3.card.prime.AbstractPrimeItemCardManager;
import com.amazon.mp3.card.prime.ContextMenuHandler;
import com.amazon.mp3.card.prime.ContextMenuSupportingFragment;
import com.amazon.mp3.card.prime.PrimeCard;
import com.amazon.mp3.card.prime.PrimeCardAdapter;
import com.amazon.mp3.detailpages.playlist.PlaylistDetailFactory;
import com.amazon.mp3.fragment.contextmenu.ContextMenuPageType;
import com.amazon.mp3.fragment.contextmenu.PrimePlaylistContextMenuProvider;
import com.amazon.mp3.fragment.navigation.NavigationProvider;
import com.amazon.mp3.library.dialog.NetworkErrorDialog;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.StateProvider;
import com.amazon.mp3.prime.browse.metadata.PrimePlaylist;
import com.amazon.mp3.task.GetPrimePlaylistTracksTask;
import com.amazon.music.events.types.EntityIdType;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;

import java.util.List;
import java.util.Map;

public class PlaylistCardManager extends AbstractPrimeItemCardManager<PrimePlaylist> implements ContextMenuHandler, StateProvider.Listener<PrimePlaylist> {

    private static final String TAG = PlaylistCardManager.class.getSimpleName();

    private final PrimePlaylistContextMenuProvider mPlaylistContextMenuProvider;
    /**
     * Target of tap navigation; it swaps the detail fragment into the screen.
     */
    private final NavigationProvider mNavigationProvider;
    private final Fragment mHostFragment;
    private final PrimeCard<PrimePlaylist> mCard;

    /**
     * Playlist from the latest long press; null until then, and read by both context-menu
     * callbacks.
     */
    private PrimePlaylist mLastOpenedPlaylist;

    /**
     * Callbacks through which the menu provider reaches the card adapter, which is assumed to be a
     * PrimeCardAdapter, and starts playback.
     */
    private PrimePlaylistContextMenuProvider.PrimePlaylistContextMenuProviderListener mPlaylistContextMenuProviderListener = new PrimePlaylistContextMenuProvider.PrimePlaylistContextMenuProviderListener() {
        @Override
        public StateProvider<PrimePlaylist> getPlaylistStateProvider() {
            return ((PrimeCardAdapter) mCard.getAdapter()).getStateProvider();
        }

        @Override
        public void updatePlaylistStatus(PrimePlaylist item) {
            ((PrimeCardAdapter) mCard.getAdapter()).updateItemStatus(item);
        }

        @Override
        public void startPlaylistPlayback(PrimePlaylist item) {
            // Fetches the playlist's tracks by ASIN and starts playback under the Prime browse
            // playlists page type, which matches getPlaybackPageType below.
            GetPrimePlaylistTracksTask.createPlaybackTask(mActivity, item.getAsin(), PlaybackPageType.PRIME_BROWSE_PLAYLISTS_LIST, false).execute();
        }

        @Override
        public PlaybackPageType getPlaybackPageType() {
            return PlaybackPageType.PRIME_BROWSE_PLAYLISTS_LIST;
        }
    };

    /**
     * Short form that passes null for both static metrics values.
     */
    public PlaylistCardManager(Fragment parent, NavigationProvider navProvider, NetworkErrorDialog.INetworkErrorDialogHandler networkErrorDialogHandler, PrimeCard<PrimePlaylist> card) {
        this(parent, navProvider, networkErrorDialogHandler, card, null, null);
    }

    public PlaylistCardManager(Fragment parent, NavigationProvider navProvider, NetworkErrorDialog.INetworkErrorDialogHandler networkErrorDialogHandler,
                               PrimeCard<PrimePlaylist> card, final List<Map<String,String>> staticMetricsProperties,
                               final String staticMetricsControlId) {
        super((BaseActivity) parent.getActivity(), networkErrorDialogHandler, staticMetricsProperties, staticMetricsControlId);
        mHostFragment = parent;
        mNavigationProvider = navProvider;
        mCard = card;
        // Unlike the album provider, this provider receives the LONG_PRESS page type as a
        // constructor argument rather than asking the listener for it.
        mPlaylistContextMenuProvider = new PrimePlaylistContextMenuProvider(mActivity, mPlaylistContextMenuProviderListener, ContextMenuPageType.LONG_PRESS);
    }

    @Override
    protected boolean canViewItemDetail() {
        return true;
    }

    @Override
    protected void handleOnClick(final PrimePlaylist playlist) {
        final String asin = playlist.getAsin();
        // Builds the content URI for the playlist under the "cirrus" source, and the bundle below
        // repeats that source id next to the URI.
        final Uri uri = MediaProvider.PrimePlaylists.getContentUri("cirrus", asin);
        final Bundle arguments = new Bundle();
        arguments.putString("com.amazon.mp3.library.EXTRA_SOURCE_ID", "cirrus");
        arguments.putParcelable("com.amazon.mp3.library.EXTRA_CONTENT_URI", uri);
        arguments.putBoolean("com.amazon.mp3.library.EXTRA_SHOW_HEADER", true);
        arguments.putBoolean("com.amazon.mp3.EXTRA_ALWAYS_SHOW_NON_LIB_CONTENT", true);
        // The detail fragment gets the ASIN, the title and the argument bundle built above.
        Fragment playlistFragment = PlaylistDetailFactory.createFragment(asin, playlist.getTitle(), false, arguments);
        mNavigationProvider.changeScreenFragment(playlistFragment, true, false, true);
        // The metric is sent after the screen change is requested, with the playlist ASIN as the
        // entity id.
        sendUiClickMetric("selectPlaylist", playlist.getAsin(), EntityIdType.ASIN, getPageType());
    }

    @Override
    public boolean onContextMenuItemSelected(MenuItem item, String controlId) {
        return mPlaylistContextMenuProvider.onContextMenuItemSelected(mActivity, item, mLastOpenedPlaylist, controlId);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, String controlId) {
        // Brings the adapter's status for the stored playlist up to date before the provider
        // builds the menu.
        mCard.getAdapter().updateItemStatus(mLastOpenedPlaylist);
        mPlaylistContextMenuProvider.onCreateContextMenu(mActivity, menu, mLastOpenedPlaylist, 0, controlId);
    }

    @Override
    public void onLongItemClick(View view, PrimePlaylist item) {
        // Stored before the menu opens because onCreateContextMenu and onContextMenuItemSelected
        // read it; the host fragment must implement ContextMenuSupportingFragment.
        mLastOpenedPlaylist = item;
        ((ContextMenuSupportingFragment) mHostFragment).openContextMenuForView(this, view);
    }

    @Override
    public void onStateChanged(PrimePlaylist sender, int oldState, int newState) {}
}
