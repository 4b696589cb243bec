/*
 * Shows stations as a paginated grid on top of PaginatedFragment, supplying the adapter, pager
 * provider, context-menu provider, layout and item handling through overridden hooks. newInstance
 * stores the rank type, refinement, header, ASIN and widget id in the arguments bundle. The rank
 * type picks the pager: RECOMMENDED pages by widget id, SIMILAR pages by ASIN, and any other value
 * throws. Each response page is turned into Station objects and appended to the adapter on the UI
 * thread. A tap plays the station, and a long press opens a menu driven by
 * StationContextMenuProvider.
 */
package com.amazon.mp3.prime.activity;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.amazon.mp3.activity.BaseActivity;
import com.amazon.mp3.artist.view.PrimeItemsTransformationUtil;
import com.amazon.mp3.card.prime.StationUtils;
import com.amazon.mp3.fragment.contextmenu.StationContextMenuProvider;
import com.amazon.mp3.library.adapter.StationsAdapter;
import com.amazon.mp3.library.provider.StateProvider;
import com.amazon.mp3.prime.PaginatedFragment;
import com.amazon.mp3.prime.browse.pager.PagerProvider;
import com.amazon.mp3.prime.browse.pager.PaginatedRankType;
import com.amazon.mp3.prime.browse.pager.RecommendedStationsPagerProvider;
import com.amazon.mp3.prime.browse.pager.SimilarRecommendedStationsPagerProvider;
import com.amazon.mp3.search.model.Station;
import com.amazon.mp3.util.ArtworkSizeUtil;
import com.amazon.mp4.R;
import com.amazon.music.events.types.EntityIdType;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;

import java.util.List;

/**
 * This class creates a paginated view of {@link Station}
 */
public class StationPaginatedFragment extends PaginatedFragment<Station,StationsAdapter,StateProvider<Station>> {
    /**
     * Assigned only in createContextMenuProvider. Both context-menu methods call it directly, so
     * it has to be created before any menu opens.
     */
    private StationContextMenuProvider mContextMenuProvider;

    /**
     * The shorter overloads pass null for the values they omit. For example, this one ends in a
     * call with both asin and widgetId set to null.
     */
    public static StationPaginatedFragment newInstance(PaginatedRankType rankToUse, String refinement, String headerText) {
        return newInstance(rankToUse, refinement, headerText, null);
    }

    public static StationPaginatedFragment newInstance(PaginatedRankType rankToUse, String refinement, String headerText, String asin) {
        return newInstance(rankToUse, refinement, headerText, asin, null);
    }

    public static StationPaginatedFragment newInstance(PaginatedRankType rankToUse, String refinement, String headerText, String asin,
                                                       String widgetId) {
        // Each value is stored under a literal key, so anything that reads these arguments has to
        // use the same strings.
        Bundle args = new Bundle();
        // putSerializable is used because the rank-type enum is stored as a Serializable rather
        // than as a string.
        args.putSerializable("RANK_TYPE_KEY", rankToUse);
        args.putString("REFINEMENT_KEY", refinement);
        args.putString("HEADER_TEXT_KEY", headerText);
        args.putString("PAGINATED_FRAGMENT_ASIN_KEY", asin);
        args.putString("PAGINATED_FRAGMENT_WIDGET_ID_KEY", widgetId);

        StationPaginatedFragment fragment = new StationPaginatedFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected StationsAdapter createAdapter() {
        final int iconSize = ArtworkSizeUtil.getGridArtworkSize(getActivity());
        // This reads mPagerProvider, so the pager provider has to exist before the adapter is
        // created. The flag tells the adapter whether this is the recommended page.
        boolean isRecommendedPage = (mPagerProvider.getRankType() == PaginatedRankType.RECOMMENDED);
        return new StationsAdapter(getActivity(), iconSize, isRecommendedPage, mOverflowListener);
    }

    @Override
    protected void createContextMenuProvider() {
        // The cast assumes the hosting activity is a BaseActivity.
        mContextMenuProvider = new StationContextMenuProvider((BaseActivity) getActivity());
    }

    @Override
    protected PagerProvider createPagerProvider() {
        final PagerProvider toReturn;
        final PaginatedRankType rankType = mRankType;
        // For example, RECOMMENDED with widget id "w" yields a
        // RecommendedStationsPagerProvider("w"), and SIMILAR uses mAsin instead. Any other rank
        // type makes the fragment fail when the pager is created.
        if(rankType == PaginatedRankType.RECOMMENDED) {
            toReturn = new RecommendedStationsPagerProvider(mWidgetId);
        } else if(rankType == PaginatedRankType.SIMILAR) {
            toReturn = new SimilarRecommendedStationsPagerProvider(mAsin);
        } else {
            throw new IllegalArgumentException("Invalid RankType used to create StationPaginatedFragment");
        }
        return toReturn;
    }

    @Override
    protected StateProvider<Station> createStateProvider() {
        return null;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.grid_paginated_fragment;
    }

    @Override
    protected View.OnCreateContextMenuListener getOnCreateContextMenuListener() {
        return new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // Only adapter-view menu info is handled; for any other kind, nothing is added to
                // the menu.
                if(menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
                    final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
                    // The station comes from the long-pressed view's ViewHolder tag, not from the
                    // adapter by position. The position is passed on separately for the provider's
                    // use.
                    final Station mStation = ((StationsAdapter.ViewHolder)info.targetView.getTag()).mStation;

                    mContextMenuProvider.onCreateContextMenu(getActivity(), menu, mStation, info.position, "cirrus");
                }
            }
        };
    }

    @Override
    protected void handleOnClick(final Station itemSelected, final int containerPosition) {
        // The click metric is sent with the station key and container position before playback
        // starts.
        sendUiClickMetric("playStation", itemSelected.getKey(), EntityIdType.STATION_KEY, "BROWSE_RECOMMENDED", containerPosition);
        StationUtils.playStation(getActivity(), itemSelected, PlaybackPageType.PRIME_BROWSE_STATIONS_LIST);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // A null or other menu info means the item did not come from this grid's context menu, so
        // false lets other handlers process it.
        if (!(item.getMenuInfo() instanceof AdapterView.AdapterContextMenuInfo)) {
            return false;
        }
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // This uses the same ViewHolder-tag lookup as menu creation, so the selected action
        // applies to the station that was long-pressed.
        StationsAdapter.ViewHolder holder = (StationsAdapter.ViewHolder)info.targetView.getTag();
        return mContextMenuProvider.onContextMenuItemSelected(getActivity(), item, holder.mStation, "cirrus");
    }

    @Override
    protected List<Station> transformItemsFromResponse(List response) {
        // The raw response list is handed unchanged to the transformation utility, which builds
        // the Station objects from recommendations.
        return PrimeItemsTransformationUtil.toStationListFromRecommendations(response);
    }

    @Override
    protected void updateAdapterOnUiThread(final List<Station> stations) {
        // Adapter changes are posted to the UI thread because this update may be invoked off it.
        // addAll appends, so pages build up in the order they arrive.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.addAll(stations);
            }
        });
    }
}
