/*
 * Handles taps and long presses on a card of stations. A tap starts the station at once through
 * StationUtils, using the playback page type given at construction, and sends a click metric keyed
 * by the station key. A long press stores the station and asks the host fragment to open a context
 * menu, which a StationContextMenuProvider builds and handles for that stored station. Unlike the
 * other managers, it never touches a card adapter.
 */
package com.amazon.mp3.card.prime.manager;

import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.amazon.mp3.activity.BaseActivity;
import com.amazon.mp3.card.Card;
import com.amazon.mp3.card.prime.AbstractPrimeItemCardManager;
import com.amazon.mp3.card.prime.ContextMenuHandler;
import com.amazon.mp3.card.prime.ContextMenuSupportingFragment;
import com.amazon.mp3.card.prime.StationUtils;
import com.amazon.mp3.fragment.contextmenu.StationContextMenuProvider;
import com.amazon.mp3.library.dialog.NetworkErrorDialog;
import com.amazon.mp3.search.model.Station;
import com.amazon.music.events.types.EntityIdType;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;

import java.util.List;
import java.util.Map;

public class StationCardManager extends AbstractPrimeItemCardManager<Station>
        implements Card.OnItemClickListener<Station>, ContextMenuHandler {
    private final Fragment mParentFragment;
    private final StationContextMenuProvider mStationContextMenuProvider;
    /**
     * Page type passed to station playback; in the short constructor it is the given pageType.
     */
    private final PlaybackPageType mPlaybackPageType;
    /**
     * Station from the latest long press; null until then.
     */
    private Station mLastOpenedItem;

    public StationCardManager(Fragment fragment,
                              NetworkErrorDialog.INetworkErrorDialogHandler networkErrorDialogHandler,
                              PlaybackPageType pageType) {
        // Passes null for both static metrics values.
        this(fragment, networkErrorDialogHandler, pageType, null, null);
    }

    public StationCardManager(final Fragment fragment,
                              NetworkErrorDialog.INetworkErrorDialogHandler networkErrorDialogHandler,
                              final PlaybackPageType metricsPageType,
                              final List<Map<String, String>> metricsStaticProperties,
                              final String metricsControlId) {
        super((BaseActivity) fragment.getActivity(), networkErrorDialogHandler, metricsStaticProperties, metricsControlId);
        mParentFragment = fragment;
        mStationContextMenuProvider = new StationContextMenuProvider(mActivity);
        mPlaybackPageType = metricsPageType;
    }

    @Override
    protected boolean canViewItemDetail() {
        // Stations have no detail view; a tap plays them instead.
        return false;
    }

    @Override
    public void handleOnClick(Station item) {
        StationUtils.playStation(mActivity, item, mPlaybackPageType);
        // Stations are identified by key rather than ASIN, so the metric uses the STATION_KEY id
        // type.
        sendUiClickMetric("playStation", item.getKey(), EntityIdType.STATION_KEY, getPageType());
    }

    @Override
    public void onLongItemClick(View view, Station item) {
        // Stored before the menu opens so the menu callbacks act on this station; the fragment
        // must implement ContextMenuSupportingFragment.
        mLastOpenedItem = item;
        ((ContextMenuSupportingFragment) mParentFragment).openContextMenuForView(this, view);
    }

    @Override
    public boolean onContextMenuItemSelected(MenuItem item, String controlId) {
        return mStationContextMenuProvider.onContextMenuItemSelected(mActivity, item,
                mLastOpenedItem, controlId);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, String controlId) {
        // Builds the menu straight from the stored station, with no adapter status refresh first.
        mStationContextMenuProvider.onCreateContextMenu(mActivity, menu, mLastOpenedItem, 0, controlId);
    }
}
