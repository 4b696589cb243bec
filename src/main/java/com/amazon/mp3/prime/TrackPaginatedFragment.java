/*
 * Shows a paged list of prime tracks for one rank type and lets the user play, add or long-press
 * each row. The base fragment drives paging: it asks this class for a pager provider, an adapter
 * and a state provider. It then passes each response through transformItemsFromResponse and
 * appends the result through updateAdapterOnUiThread. The rank type picks both the pager provider
 * and the converter for raw responses. Row buttons, context-menu callbacks and taps all work
 * through the same SongTileAdapter and TrackStateProvider that the base class holds in mAdapter
 * and mStateProvider.
 */
package com.amazon.mp3.prime;

import android.app.Activity;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.amazon.mp3.activity.BaseActivity;
import com.amazon.mp3.artist.view.PrimeItemsTransformationUtil;
import com.amazon.mp3.fragment.contextmenu.ContextMenuPageType;
import com.amazon.mp3.fragment.contextmenu.PrimeTrackContextMenuProvider;
import com.amazon.mp3.library.adapter.DefaultTrackStateProvider;
import com.amazon.mp3.library.adapter.SongTileAdapter;
import com.amazon.mp3.library.adapter.TileAdapter;
import com.amazon.mp3.library.fragment.AddAndDownloadTrackTask;
import com.amazon.mp3.library.fragment.OnItemFinishedAddingListener;
import com.amazon.mp3.library.provider.MediaProvider.PrimeBrowseTracksCollection.ContentSource;
import com.amazon.mp3.library.provider.TrackStateProvider;
import com.amazon.mp3.prime.browse.metadata.PrimeTrack;
import com.amazon.mp3.prime.browse.pager.BrowseTrackPagerProvider;
import com.amazon.mp3.prime.browse.pager.PagerProvider;
import com.amazon.mp3.prime.browse.pager.PaginatedRankType;
import com.amazon.mp3.prime.browse.pager.RecommendedTrackPagerProvider;
import com.amazon.mp3.prime.browse.pager.SimilarRecommendedTrackPagerProvider;
import com.amazon.mp3.search.view.PrimeTracksLoadedCallbacks;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.ContentAccessUtil;
import com.amazon.mp4.R;
import com.amazon.music.events.types.EntityIdType;
import com.amazon.music.media.playback.util.Clock;
import com.amazon.music.metrics.mts.event.types.LinkType;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;
import com.amazon.music.metrics.mts.event.types.SelectionSourceType;

import java.util.List;

/**
 * Binds the generic paginated fragment to PrimeTrack items, SongTileAdapter rows and a
 * TrackStateProvider for add/download state.
 */
public final class TrackPaginatedFragment extends PaginatedFragment<PrimeTrack, SongTileAdapter, TrackStateProvider> {
    private static final String TAG = TrackPaginatedFragment.class.getSimpleName();
    /**
     * Created in createContextMenuProvider and used both when a menu is built and when an item
     * from it is selected, so both paths share one provider.
     */
    private PrimeTrackContextMenuProvider mContextMenuProvider;
    /**
     * Callbacks the context menu provider uses to read this fragment's state and push status
     * changes back into the adapter.
     */
    private PrimeTrackContextMenuProvider.PrimeTrackContextMenuProviderListener mProviderListener =
            new PrimeTrackContextMenuProvider.PrimeTrackContextMenuProviderListener() {
        @Override
        public ContextMenuPageType getContextMenupageType() {
            return ContextMenuPageType.LONG_PRESS;
        }

        @Override
        public TrackStateProvider getTrackStateProvider() {
            return mStateProvider;
        }

        @Override
        public void setAdapterStatus(PrimeTrack model, boolean isAdded, boolean isAdding) {
            // Only a finished add is reflected: isAdding is ignored, and a false isAdded leaves
            // the row unchanged rather than unmarking it.
            if (isAdded) {
                mAdapter.setAdded(model);
            }
        }

        @Override
        public void updateTrackStatus(PrimeTrack item) {
            // Both status callbacks route to the same adapter update, so playlist changes refresh
            // a row the same way as track changes.
            mAdapter.updateTrackStatus(item);
        }

        @Override
        public void updateTrackStatusForPlaylist(PrimeTrack item) {
            mAdapter.updateTrackStatus(item);
        }

        @Override
        public OnItemFinishedAddingListener getOnAddedListener() {
            // No completion listener is supplied, so the provider gets null here.
            return null;
        }
    };

    /**
     * Handles the add button on a row; position is the row index in mAdapter.
     */
    private final TileAdapter.ItemButtonListener mAddListener = new TileAdapter.ItemButtonListener() {
        @Override
        public void onClick(View v, int position) {
            PrimeTrack item = mAdapter.getItem(position);
            Activity activity = getActivity();
            // The content-access check runs first and the connectivity dialog second, and nothing
            // happens unless both pass.
            if (ContentAccessUtil.canContinueCatalogAction(activity, item,
                    ContentAccessUtil.ContentAccessOperation.INTERACT)) {
                if (ConnectivityUtil.checkConnectivityAndShowDialog(activity)) {
                    // The row is marked added and the state provider flags the track as being
                    // added before the background task starts.
                    mAdapter.setAdded(item);
                    mStateProvider.setAddingToLibrary(item, true);
                    (new AddAndDownloadTrackTask(getActivity(), item.getAsin(), false, true, null)).execute();
                    MetricsLogger.clickedAddPrimeContent(LinkType.TRACK, item.getAsin(), SelectionSourceType.SONGS,
                        null);
                }
            }
        }
    };

    /**
     * Convenience overload that passes a null ASIN and, through the next overload, a null widget
     * id.
     */
    public static final TrackPaginatedFragment newInstance(PaginatedRankType rankType,
            String refinementId,
            String headerName,
            ContentSource source) {
        return newInstance(rankType, refinementId, headerName, source, null);
    }

    /**
     * Convenience overload that passes a null widget id.
     */
    public static final TrackPaginatedFragment newInstance(PaginatedRankType rankType,
            String refinementId,
            String headerName,
            ContentSource source,
            String asin) {
        return newInstance(rankType, refinementId, headerName, source, asin, null);
    }

    /**
     * Packs all arguments into the fragment's Bundle. The rank type is stored as a Serializable
     * and the source as its string form, which handleOnClick reads back under the same key. Source
     * must be non-null because toString is called on it.
     */
    public static final TrackPaginatedFragment newInstance(PaginatedRankType rankType,
                                                             String refinementId,
                                                             String headerName,
                                                             ContentSource source,
                                                             String asin,
                                                             String widgetId) {
        Bundle args = new Bundle();
        args.putSerializable("RANK_TYPE_KEY", rankType);
        args.putString("REFINEMENT_KEY", refinementId);
        args.putString("HEADER_TEXT_KEY", headerName);
        args.putString("CONTENT_SOURCE", source.toString());
        args.putString("PAGINATED_FRAGMENT_ASIN_KEY", asin);
        args.putString("PAGINATED_FRAGMENT_WIDGET_ID_KEY", widgetId);
        TrackPaginatedFragment fragment = new TrackPaginatedFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected SongTileAdapter createAdapter() {
        // Flags come from the pager provider's rank type, so at most one of them is true; for
        // example, SIMILAR gives false for both.
        boolean isPopular = (mPagerProvider.getRankType() == PaginatedRankType.POPULAR) ? true : false;
        boolean isRecommended = (mPagerProvider.getRankType() == PaginatedRankType.RECOMMENDED) ? true : false;
        return new SongTileAdapter(this.getContext(), mStateProvider, mAddListener, mOverflowListener,
                getResources().getDimensionPixelSize(R.dimen.song_tile_art_size), isPopular, isRecommended,
                Branding.shouldShowPrimeBranding());
    }

    @Override
    protected void createContextMenuProvider() {
        // The cast requires the hosting activity to be a BaseActivity.
        mContextMenuProvider = new PrimeTrackContextMenuProvider((BaseActivity)getActivity(), mProviderListener);
    }

    @Override
    protected PagerProvider createPagerProvider() {
        // RECOMMENDED pages by widget id, and SIMILAR pages by the seed ASIN. Every other rank
        // uses browse paging with the refinement id; for example, POPULAR yields
        // BrowseTrackPagerProvider(POPULAR, mRefinementId).
        if (mRankType == PaginatedRankType.RECOMMENDED) {
            return new RecommendedTrackPagerProvider(mWidgetId);
        } else if (mRankType == PaginatedRankType.SIMILAR) {
            return new SimilarRecommendedTrackPagerProvider(mAsin);
        } else {
            return new BrowseTrackPagerProvider(mRankType, mRefinementId);
        }
    }

    @Override
    protected TrackStateProvider createStateProvider() {
        return new DefaultTrackStateProvider(this.getContext());
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.list_paginated_fragment;
    }

    @Override
    protected View.OnCreateContextMenuListener getOnCreateContextMenuListener() {
        View.OnCreateContextMenuListener listener = new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // Only long-presses on adapter rows build a menu; any other menu info leaves the
                // menu untouched.
                if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
                    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
                    // Each row view's tag is expected to be a SongTileAdapter.ViewHolder carrying
                    // the track it shows.
                    SongTileAdapter.ViewHolder holder = (SongTileAdapter.ViewHolder) info.targetView.getTag();
                    PrimeTrack track = holder.mPrimeTrack;
                    // For a child user, an explicit track gets no menu items, because the method
                    // returns before the provider adds any.
                    if (ChildUserUtil.INSTANCE.isChildUser(getContext())) {
                        if (holder.mPrimeTrack.isExplicit()) {
                            return;
                        }
                    }
                    mContextMenuProvider.onCreateContextMenu(getActivity(), menu, track, info.position, "cirrus");
                }
            }
        };
        return listener;
    }

    @Override
    protected void handleOnClick(PrimeTrack track, int position) {
        ContentSource.fromString(getArguments().getString("CONTENT_SOURCE"));
        sendUiClickMetric("playSong", track.getAsin(), EntityIdType.ASIN, "BROWSE_RECOMMENDED", position);
        // The callbacks receive the track's position looked up in the adapter rather than the
        // clicked position, along with the page type and the current time.
        PrimeTracksLoadedCallbacks callbacks = new PrimeTracksLoadedCallbacks(getActivity(), mAdapter, mAdapter.getPosition(track), PlaybackPageType.PRIME_BROWSE_SONGS_LIST, Clock.now());
        // Loader id 0 is used on the activity's loader manager; if a loader with that id already
        // exists, LoaderManager reuses it and attaches these new callbacks.
        getActivity().getSupportLoaderManager().initLoader(0, null, callbacks);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Items selected from menus not built for an adapter row carry no adapter menu info and
        // are left for other handlers.
        if (!(item.getMenuInfo() instanceof AdapterView.AdapterContextMenuInfo)) {
            return false;
        }
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        // The row's ViewHolder supplies the track, the same way as when the menu was built, so the
        // selected action applies to the pressed row.
        SongTileAdapter.ViewHolder holder = (SongTileAdapter.ViewHolder) menuInfo.targetView.getTag();
        return mContextMenuProvider.onContextMenuItemSelected(getActivity(), item, holder.mPrimeTrack, "cirrus");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected List<PrimeTrack> transformItemsFromResponse(List response) {
        // RECOMMENDED and SIMILAR pages come from recommendation responses and need the
        // recommendation converter; every other rank uses the plain track converter on the raw
        // list.
        return mRankType != PaginatedRankType.RECOMMENDED && mRankType != PaginatedRankType.SIMILAR ?
                PrimeItemsTransformationUtil.toPrimeTrackList(response) : PrimeItemsTransformationUtil.toPrimeTrackListFromRecommendations(response);
    }

    @Override
    protected void updateAdapterOnUiThread(final List<PrimeTrack> items) {
        Activity activity = getActivity();
        // Paging results are posted to the UI thread before the adapter is touched; runOnUiThread
        // runs the task at once if already on that thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // addAll appends after existing rows, so each loaded page extends the list instead
                // of replacing it.
                mAdapter.addAll(items);
            }
        });
    }
}
