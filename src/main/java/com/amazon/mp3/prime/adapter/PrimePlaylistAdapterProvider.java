/*
 * Keeps a playlist tile adapter in step with a paged fetcher chosen by the current refinement, and
 * reports progress to an optional data listener. setRefinement or a successful restoreFromFragment
 * must run before requestData, since either sets the fetcher that requestData pages. Each fetched
 * page goes through updateAllAndAddToAdapter, which asks the state provider for every playlist's
 * state and adds the page once all states arrive. When a first result is empty, an empty-state
 * view replaces the list, its kind chosen by the fetcher's type. The fetcher and the empty-layout
 * flag are kept in a retained fragment's map, so a rebuilt screen can reattach and reuse the items
 * already fetched.
 */
package com.amazon.mp3.prime.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.amazon.mp3.eux.EUXProvider;
import com.amazon.mp3.library.adapter.PlaylistTileAdapter;
import com.amazon.mp3.library.adapter.TileAdapter;
import com.amazon.mp3.library.fetcher.FetchListener;
import com.amazon.mp3.library.fetcher.FetcherError;
import com.amazon.mp3.library.fragment.RetainedPrimeFragment;
import com.amazon.mp3.library.item.Refinement;
import com.amazon.mp3.library.provider.StateProvider;
import com.amazon.mp3.prime.PrimeBrowsePlaylistFetcher;
import com.amazon.mp3.prime.RecommendedPlaylistFetcher;
import com.amazon.mp3.prime.RefineableFetcher;
import com.amazon.mp3.prime.browse.metadata.PrimePlaylist;
import com.amazon.mp3.util.Log;
import com.amazon.mp4.R;
import com.amazon.music.widget.eux.EUXConfiguration;
import com.amazon.music.widget.eux.adapters.EUXPlaylistsRecommendationsAdapter;

import java.util.Collection;
import java.util.Map;

public class PrimePlaylistAdapterProvider implements PrimeAdapterProvider<PrimePlaylist, PlaylistTileAdapter.ViewHolder> {
    private static final String TAG = "PrimePlaylistAdapterProvider";

    /**
     * Keys into the retained fragment's map, prefixed with the simple class name, giving
     * PrimePlaylistAdapterProviderFetcher and PrimePlaylistAdapterProviderEmptyShowing.
     */
    private static final String FETCHER_KEY = PrimePlaylistAdapterProvider.class.getSimpleName() + "Fetcher";
    private static final String EMPTY_SHOWING_KEY = PrimePlaylistAdapterProvider.class.getSimpleName() + "EmptyShowing";

    private final Context mContext;
    /**
     * One instance for this provider's lifetime, so saveToFragment removes exactly the listener
     * that setRefinement or restoreFromFragment added; only a completed page touches the adapter.
     */
    private final FetchListener<PrimePlaylist> mFetchListener = new FetchListener<PrimePlaylist>() {
        @Override
        public void onFetchCompleted(int id, Collection<PrimePlaylist> primePlaylists) {
            updateAllAndAddToAdapter(primePlaylists);
        }

        @Override
        public void onFetchStarted(int id) {
            if (mDataListener != null) {
                mDataListener.onStarted();
            }
        }

        @Override
        public void onNetworkError(int id, FetcherError<PrimePlaylist> e) {
            if (mDataListener != null) {
                mDataListener.onNetworkError();
            }
        }

        @Override
        public void onProcessingError(int id, FetcherError<PrimePlaylist> e) {
            if (mDataListener != null) {
                mDataListener.onProcessingError();
            }
        }
    };
    /**
     * May be null; each use below checks it first.
     */
    private final DataListener mDataListener;

    /**
     * Null until setRefinement or restoreFromFragment assigns it; its concrete type also decides
     * which empty-state view is shown.
     */
    private RefineableFetcher<PrimePlaylist> mFetcher;
    private TileAdapter<PrimePlaylist, PlaylistTileAdapter.ViewHolder> mAdapter;
    private Refinement mRefinement;

    public PrimePlaylistAdapterProvider(final Context context,
                                        final TileAdapter.ItemButtonListener listener,
                                        final int layoutResource,
                                        final DataListener dataListener,
                                        final StateProvider<PrimePlaylist> stateProvider)
    {
        mContext = context;
        mDataListener = dataListener;
        mAdapter = new PlaylistTileAdapter(mContext, listener, layoutResource, stateProvider, false);
    }

    /**
     * Reads mRefinement, so it needs a refinement to be set.
     */
    private String getNothingFoundMessage() {
        String searchTerm = mRefinement.getName();
        return mContext.getString(R.string.dmusic_prime_search_nothing_found, searchTerm);
    }

    private View getPrimeBrowsePlaylistsEmptyView() {
        View emptyLayout = View.inflate(mContext, R.layout.prime_search_nothing_found_layout, null);
        emptyLayout.setVisibility(View.VISIBLE);

        TextView emptyText = (TextView) emptyLayout.findViewById(R.id.search_no_results);
        emptyText.setText(getNothingFoundMessage());
        emptyText.setVisibility(View.VISIBLE);

        return emptyLayout;
    }

    /**
     * Builds a fresh configuration and recommendations adapter each time the empty view is shown.
     */
    private View getRecommendationsPlaylistsEmptyView(){
        EUXConfiguration configuration = EUXProvider.buildEUXConfiguration(mContext);
        EUXPlaylistsRecommendationsAdapter recommendationsAdapter = new EUXPlaylistsRecommendationsAdapter(mContext);
        return recommendationsAdapter.getView(configuration);
    }

    private void showEmptyLayout() {
        // A recommendations fetcher gets the recommendations view; any other fetcher gets the
        // not-found message naming the refinement.
        if(mFetcher instanceof RecommendedPlaylistFetcher) {
            mAdapter.showEmptyLayout(getRecommendationsPlaylistsEmptyView());
        } else {
            mAdapter.showEmptyLayout(getPrimeBrowsePlaylistsEmptyView());
        }
    }

    /**
     * Three cases: an empty page with nothing listed means no results at all; a non-empty page
     * waits for every playlist's state; an empty page after earlier results just ends loading.
     */
    private void updateAllAndAddToAdapter(final Collection<PrimePlaylist> playlists) {
        // One listener serves the whole page, so its countdown starts at the page size and
        // onCompleted fires once, after the adapter receives the full page.
        StateProvider.Listener<PrimePlaylist> listener = new CollectionStateProviderListener<PrimePlaylist>(mAdapter, playlists) {
            @Override
            protected void onAllStatesReceived() {
                super.onAllStatesReceived();
                if (mDataListener != null) {
                    mDataListener.onCompleted();
                }
            }
        };
        if (playlists.isEmpty() && mAdapter.getCount() == 0) {
            showEmptyLayout();
            mAdapter.notifyDataSetChanged();
            if(mDataListener != null){mDataListener.onRefinementEmpty();}
        } else if (!playlists.isEmpty()) {
            for (PrimePlaylist primePlaylist : playlists) {
                // Items are not added here; the listener adds all five of a five-playlist page
                // when the fifth state arrives.
                mAdapter.getStateProvider().requestState(primePlaylist, listener);
            }
            // Runs as soon as the requests are sent, not when the states come back.
            mAdapter.hideEmptyLayout();
        } else {
            // Reached for an empty page after earlier pages; like the other paths it checks
            // mDataListener for null.
            if (mDataListener != null) {
                mDataListener.onCompleted();
            }
        }
    }

    @Override
    public TileAdapter<PrimePlaylist, PlaylistTileAdapter.ViewHolder> getAdapter() {
        return mAdapter;
    }

    @Override
    public Refinement getRefinement() {
        return mRefinement;
    }

    /**
     * Results come back asynchronously through mFetchListener.
     */
    @Override
    public void requestData() {
        mFetcher.requestNextPage();
    }

    @Override
    public void restoreFromFragment(final RetainedPrimeFragment fragment) {
        // Cleared first so restored items are not appended to old ones; an early return below
        // leaves the adapter empty.
        mAdapter.clear();

        boolean isEmptyLayoutShowing = false;
        Map<String, Object> map = fragment.getMap();

        // Unchecked cast of whatever saveToFragment stored; null if nothing was saved.
        mFetcher = (RefineableFetcher<PrimePlaylist>) map.get(FETCHER_KEY);
        // With nothing usable to restore, it returns and leaves setup to a later setRefinement.
        if (mFetcher == null || mFetcher.getRefinement() == null) {
            Log.verbose(TAG, "Retrieve previous fetcher failed or fetcher returns null refinement, will wait on new fetcher to be setup, returning");
            return;
        }
        // The flag stays false when the map has no entry.
        Object object = map.get(EMPTY_SHOWING_KEY);
        if (object != null) {
            isEmptyLayoutShowing = (Boolean) object;
        }
        if (mFetcher != null) {
            mRefinement = mFetcher.getRefinement();
            // Refills directly from the fetcher's stored items, skipping the state requests a
            // fresh page goes through.
            mAdapter.addAll(mFetcher.getFetchedItems());
            // Reattaches the listener that saveToFragment removed, so later pages report to this
            // instance.
            mFetcher.addFetchListener(mFetchListener);
        }
        // Brings back the empty view if it was up; otherwise tells the data listener that loading
        // is done.
        if (isEmptyLayoutShowing) {
            showEmptyLayout();
        } else if (mDataListener != null) {
            mDataListener.onCompleted();
        }
    }

    @Override
    public void saveToFragment(final RetainedPrimeFragment fragment) {
        Map<String, Object> map = fragment.getMap();
        // Stores the fetcher itself, with its fetched items, and whether the empty view is
        // showing; a null fetcher is stored as null.
        map.put(FETCHER_KEY, mFetcher);
        map.put(EMPTY_SHOWING_KEY, mAdapter.isEmptyLayoutShowing());
        if (mFetcher != null) {
            // Detaches mFetchListener so the saved fetcher no longer calls into this instance
            // until restoreFromFragment attaches it again.
            mFetcher.removeFetchListener(mFetchListener);
        }
    }

    @Override
    public void setRefinement(final Refinement refinement, final boolean clear) {
        // Compares by reference: passing the same refinement object with clear false does nothing,
        // while a new object or clear true rebuilds.
        if (mRefinement != refinement || clear) {
            mRefinement = refinement;
            mAdapter.clear();

            if (mFetcher != null) {
                // Drops every listener on the old fetcher so its late results cannot reach the
                // cleared adapter.
                mFetcher.removeAllFetchListeners();
            }

            // RECOMMENDED picks the recommendations fetcher, and every other type browses; both
            // get the application context, since the fetcher can be kept in the retained fragment.
            switch (mRefinement.getType()) {
                case RECOMMENDED:
                    mFetcher = new RecommendedPlaylistFetcher(mContext.getApplicationContext(), mRefinement);
                    break;
                default:
                    mFetcher = new PrimeBrowsePlaylistFetcher(mContext.getApplicationContext(), mRefinement);
                    break;
            }
            // Results reach updateAllAndAddToAdapter only once this listener is attached.
            mFetcher.addFetchListener(mFetchListener);
        }
    }
}
