/*
 * Handles taps and long presses on a card of Prime albums. A tap opens the album's destination
 * page and sends a click metric. A long press stores the album and asks the host fragment to open
 * a context menu. Building that menu and handling its selections are passed to a
 * PrimeAlbumContextMenuProvider, which works on the stored album. The provider calls back through
 * an anonymous listener to reach the card's adapter, its state provider and the playback and
 * add-to-playlist tasks. onLongItemClick must run before either menu callback, because both read
 * the album it stores.
 */
package com.amazon.mp3.card.prime.manager;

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
import com.amazon.mp3.external.api.uri.QueryAlbumByAsin;
import com.amazon.mp3.fragment.contextmenu.ContextMenuPageType;
import com.amazon.mp3.fragment.contextmenu.PrimeAlbumContextMenuProvider;
import com.amazon.mp3.library.dialog.NetworkErrorDialog;
import com.amazon.mp3.library.provider.StateProvider;
import com.amazon.mp3.navigation.AlbumDestinationHandler;
import com.amazon.mp3.prime.browse.metadata.PrimeAlbum;
import com.amazon.mp3.prime.cta.PrimeCollectionTask;
import com.amazon.music.destination.AlbumDestination;
import com.amazon.music.events.types.EntityIdType;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;

import java.util.List;
import java.util.Map;

/**
 * Also acts as the StateProvider listener that the adapter receives through
 * updateAlbumStatusForPlaylist, so reported state changes reach onStateChanged.
 */
public class AlbumCardManager extends AbstractPrimeItemCardManager<PrimeAlbum> implements ContextMenuHandler, StateProvider.Listener<PrimeAlbum> {

    private static final String TAG = AlbumCardManager.class.getSimpleName();
    private final PrimeAlbumContextMenuProvider mAlbumContextMenuProvider;
    private final Fragment mParentFragment;
    /**
     * Card whose adapter every listener callback uses; the listener casts it to PrimeCardAdapter,
     * which throws ClassCastException if the card holds another adapter type.
     */
    private final PrimeCard<PrimeAlbum> mCard;
    /**
     * Album from the most recent long press; null until the first one, and read by both
     * context-menu callbacks.
     */
    private PrimeAlbum mLastOpenedItem;
    private boolean mForceReplace;

    /**
     * Bridge the menu provider uses to reach this card's adapter and the activity; field
     * initializers run after the super call, so mActivity is already set when these methods run.
     */
    private PrimeAlbumContextMenuProvider.PrimeAlbumContextMenuProviderListener mAlbumProviderListener = new PrimeAlbumContextMenuProvider.PrimeAlbumContextMenuProviderListener() {
        @Override
        public StateProvider<PrimeAlbum> getAlbumStateProvider() {
            return ((PrimeCardAdapter) mCard.getAdapter()).getStateProvider();
        }

        @Override
        public void updateAlbumStatus(final PrimeAlbum prime) {
            ((PrimeCardAdapter) mCard.getAdapter()).updateItemStatus(prime);
        }

        @Override
        public void startAlbumPlayback(final PrimeAlbum prime) {
            // Looks up the album by ASIN through QueryAlbumByAsin and tags playback with the Prime
            // browse albums list page type.
            PrimeCollectionTask.createPlaybackTask(mActivity, prime.getAsin(), PlaybackPageType.PRIME_BROWSE_ALBUMS_LIST,
                    new QueryAlbumByAsin(mActivity)).execute();
        }

        @Override
        public void addAlbumForPlaylist(final PrimeAlbum primeAlbum) {
            // Uses the same ASIN lookup as playback, but runs the add-to-playlist task instead.
            PrimeCollectionTask.createAddToPlaylistTask(mActivity, primeAlbum.getAsin(),
                    new QueryAlbumByAsin(mActivity)).execute();
        }

        @Override
        public ContextMenuPageType getContextMenuPageType() {
            return ContextMenuPageType.LONG_PRESS;
        }

        // Passes this manager as the listener so the adapter can report the album's status back
        // through onStateChanged.
        @Override
        public void updateAlbumStatusForPlaylist(final PrimeAlbum prime) {
            ((PrimeCardAdapter) mCard.getAdapter()).updateItemStatus(prime, AlbumCardManager.this);
        }

        @Override
        public void removeDownloadAlbumMenuItem(final ContextMenu menu) {

        }
    };

    /**
     * Convenience form that passes forceReplace as false.
     */
    public AlbumCardManager(Fragment parent, NetworkErrorDialog.INetworkErrorDialogHandler networkErrorDialogHandler,
                            final PrimeCard<PrimeAlbum> card, List<Map<String,String>> staticMetricsProperties,
                            String staticMetricsControlId) {

        this(parent, networkErrorDialogHandler, card, staticMetricsProperties, staticMetricsControlId, false);
    }

    public AlbumCardManager(Fragment parent, NetworkErrorDialog.INetworkErrorDialogHandler networkErrorDialogHandler,
                            final PrimeCard<PrimeAlbum> card, List<Map<String, String>> staticMetricsProperties,
                            String staticMetricsControlId, boolean forceReplace) {
        // The parent fragment must be attached to a BaseActivity, because getActivity is cast
        // before anything else runs.
        super((BaseActivity) parent.getActivity(), networkErrorDialogHandler, staticMetricsProperties, staticMetricsControlId);
        this.mParentFragment = parent;
        this.mCard =  card;
        // mAlbumProviderListener is already non-null here because instance field initializers run
        // before the constructor body.
        this.mAlbumContextMenuProvider = new PrimeAlbumContextMenuProvider(mActivity, mAlbumProviderListener);
        this.mForceReplace = forceReplace;
    }

    @Override
    protected boolean canViewItemDetail() {
        return true;
    }

    @Override
    public void handleOnClick(final PrimeAlbum album) {
        AlbumDestinationHandler albumHandler = new AlbumDestinationHandler();
        // Only the ASIN identifies the album; the other four destination fields are passed as
        // null.
        AlbumDestination albumDestination = new AlbumDestination(album.getAsin(), null, null, null, null);
        albumHandler.navigateTo(mActivity, albumDestination);
        // The click metric is sent after navigation starts and records the album ASIN as its
        // entity id.
        sendUiClickMetric("selectAlbum", album.getAsin(), EntityIdType.ASIN, getPageType());
    }

    @Override
    public boolean onContextMenuItemSelected(final MenuItem item, final String controlId) {
        return mAlbumContextMenuProvider.onContextMenuItemSelected(mActivity, item, mLastOpenedItem, controlId);
    }

    @Override
    public void onCreateContextMenu(final ContextMenu menu, final String controlId) {
        // Refreshes the adapter's status for the stored album before the provider builds the menu
        // from it.
        mCard.getAdapter().updateItemStatus(mLastOpenedItem);
        mAlbumContextMenuProvider.onCreateContextMenu(mActivity, menu, mLastOpenedItem, 0, controlId);
    }

    @Override
    public void onLongItemClick(View view, PrimeAlbum item) {
        // Must be stored before the menu opens, because the fragment then calls
        // onCreateContextMenu, which reads this field; the parent must implement
        // ContextMenuSupportingFragment or the cast fails.
        mLastOpenedItem = item;
        ((ContextMenuSupportingFragment) mParentFragment).openContextMenuForView(this, view);
    }

    @Override
    public void onStateChanged(PrimeAlbum sender, int oldState, int newState) {
        // Ignores both states, so any reported change for an album adds that album to a playlist.
        mAlbumContextMenuProvider.addToPlaylist(mActivity, sender);
    }
}
