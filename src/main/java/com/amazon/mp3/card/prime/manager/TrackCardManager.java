/*
 * Handles taps and long presses on a card of Prime tracks. A tap wraps the shared track list in an
 * ArrayAdapter, finds the tapped track's index and starts loader 0 with
 * PrimeTracksLoadedCallbacks, which play from that index. A long press stores the track and opens
 * a context menu through the host fragment, unless the user is a child and the track is explicit.
 * Building that menu and handling its selections go to a PrimeTrackContextMenuProvider, which
 * reaches the card adapter through an anonymous listener.
 */
package com.amazon.mp3.card.prime.manager;

import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.fragment.app.Fragment;

import com.amazon.digitalmusicxp.enums.PlayModeEnum;
import com.amazon.mp3.activity.BaseActivity;
import com.amazon.mp3.card.prime.AbstractPrimeItemCardManager;
import com.amazon.mp3.card.prime.ContextMenuHandler;
import com.amazon.mp3.card.prime.ContextMenuSupportingFragment;
import com.amazon.mp3.card.prime.PrimeCard;
import com.amazon.mp3.card.prime.PrimeCardAdapter;
import com.amazon.mp3.fragment.contextmenu.ContextMenuPageType;
import com.amazon.mp3.fragment.contextmenu.PrimeTrackContextMenuProvider;
import com.amazon.mp3.library.dialog.NetworkErrorDialog;
import com.amazon.mp3.library.fragment.OnItemFinishedAddingListener;
import com.amazon.mp3.library.provider.StateProvider;
import com.amazon.mp3.library.provider.TrackStateProvider;
import com.amazon.mp3.prime.browse.metadata.PrimeTrack;
import com.amazon.mp3.prime.cta.PrimeCollectionTask;
import com.amazon.mp3.search.view.PrimeTracksLoadedCallbacks;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.mp3.util.EligibilityUtil;
import com.amazon.music.events.types.EntityIdType;
import com.amazon.music.media.playback.util.Clock;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;

import java.util.List;
import java.util.Map;

public class TrackCardManager extends AbstractPrimeItemCardManager<PrimeTrack> implements ContextMenuHandler, StateProvider.Listener<PrimeTrack> {

    private static final String TAG = TrackCardManager.class.getSimpleName();

    private final PrimeTrackContextMenuProvider mTrackContextMenuProvider;
    private final Fragment mParentFragment;
    private final PrimeCard<PrimeTrack> mCard;
    /**
     * List used for tap playback; the tapped track's index in it becomes the start position.
     */
    private final List<PrimeTrack> mPrimeTracks;
    /**
     * Track from the latest long press; it is updated even when the menu is not opened.
     */
    private PrimeTrack mLastOpenedItem;
    private PrimeCollectionTask.Task playBackMode;

    /**
     * Callbacks the menu provider uses to reach the card adapter, which must be a
     * PrimeCardAdapter.
     */
    private PrimeTrackContextMenuProvider.PrimeTrackContextMenuProviderListener mTrackProviderListener = new PrimeTrackContextMenuProvider.PrimeTrackContextMenuProviderListener() {
        @Override
        public void setAdapterStatus(PrimeTrack primeTrack, boolean overwrite, boolean indexInAlbum) {
            // Refreshes the status only when overwrite is true; indexInAlbum does not affect the
            // result.
            if (overwrite) {
                ((PrimeCardAdapter) mCard.getAdapter()).updateItemStatus(primeTrack);
            }
        }

        @Override
        public TrackStateProvider getTrackStateProvider() {
            // The adapter's state provider must be a TrackStateProvider, or this cast throws.
            return (TrackStateProvider)((PrimeCardAdapter) mCard.getAdapter()).getStateProvider();
        }

        @Override
        public OnItemFinishedAddingListener getOnAddedListener() {
            // Supplies no completion listener for add operations.
            return null;
        }

        @Override
        public void updateTrackStatus(final PrimeTrack primeTrack) {
            ((PrimeCardAdapter) mCard.getAdapter()).updateItemStatus(primeTrack);
        }

        @Override
        public void updateTrackStatusForPlaylist(PrimeTrack primeTrack) {
            ((PrimeCardAdapter) mCard.getAdapter()).updateItemStatus(primeTrack, TrackCardManager.this);
        }

        @Override
        public ContextMenuPageType getContextMenupageType() {
            return ContextMenuPageType.LONG_PRESS;
        }
    };

    public TrackCardManager(Fragment parent, NetworkErrorDialog.INetworkErrorDialogHandler networkErrorDialogHandler,
                            PrimeCard<PrimeTrack> card, List<PrimeTrack> primeTracks,
                            List<Map<String,String>> staticMetricsProperties, String staticMetricsControlId) {
        // The parent must be attached to a BaseActivity; the track provider is built after super
        // so mActivity is set.
        super((BaseActivity) parent.getActivity(), networkErrorDialogHandler, staticMetricsProperties, staticMetricsControlId);
        mParentFragment = parent;
        mCard = card;
        mTrackContextMenuProvider = new PrimeTrackContextMenuProvider(mActivity, mTrackProviderListener);
        mPrimeTracks = primeTracks;
    }

    @Override
    protected boolean canViewItemDetail() {
        return false;
    }

    @Override
    public void handleOnClick(final PrimeTrack track) {
        // Resource id 0 is passed because this adapter only wraps the list for the index lookup
        // and the callbacks. For example, tapping the third track gives position 2, and a track
        // missing from the list gives -1.
        ArrayAdapter<PrimeTrack> primeTrackAdapter = new ArrayAdapter<>(mActivity, 0, mPrimeTracks);
        // Becomes true only when EligibilityUtil reports SIMILAR as the play mode for this track.
        boolean similarList = new EligibilityUtil().getPlayMode(track) == PlayModeEnum.SIMILAR;
        PrimeTracksLoadedCallbacks callbacks = new PrimeTracksLoadedCallbacks(mParentFragment.getActivity(), primeTrackAdapter, primeTrackAdapter.getPosition(track),
                PlaybackPageType.PRIME_BROWSE_SONGS_LIST, Clock.now(), false,
                similarList);

        // Overrides the callbacks' playback mode only when a mode has been set.
        if (playBackMode != null) {
            callbacks.setPlaybackmode(playBackMode);
        }
        // Loader id 0 with no arguments; if a loader with id 0 already exists, LoaderManager
        // reuses it instead of creating a new one.
        mParentFragment.getActivity().getSupportLoaderManager().initLoader(0, null, callbacks);
        sendUiClickMetric("playSong", track.getAsin(), EntityIdType.ASIN, getPageType());
    }

    @Override
    public boolean onContextMenuItemSelected(MenuItem item, String controlId) {
        return mTrackContextMenuProvider.onContextMenuItemSelected(mActivity, item, mLastOpenedItem, controlId);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, String controlId) {
        mCard.getAdapter().updateItemStatus(mLastOpenedItem);
        mTrackContextMenuProvider.onCreateContextMenu(mActivity, menu, mLastOpenedItem, 0, controlId);
    }

    @Override
    public void onLongItemClick(View view, PrimeTrack item) {
        mLastOpenedItem = item;
        // Opens the menu unless both conditions hold. For example, a child user who long-presses
        // an explicit track gets no menu.
        if (!ChildUserUtil.INSTANCE.isChildUser(view.getContext()) || !item.isExplicit()) {
            ((ContextMenuSupportingFragment) mParentFragment).openContextMenuForView(this, view);
        }
    }

    @Override
    public void onStateChanged(PrimeTrack sender, int oldState, int newState) {
        // Ignores both states; any reported change adds the track to a playlist.
        mTrackContextMenuProvider.addToPlaylist(mActivity, sender);
    }
}
