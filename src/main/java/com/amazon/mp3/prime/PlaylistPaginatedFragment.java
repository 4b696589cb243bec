/*
 * Lists Prime playlists page by page on top of the paged base fragment. The rank type picks the
 * pager provider and how responses become PrimePlaylist items, which are appended to a playlist
 * tile adapter. Tapping a tile opens the playlist detail screen; long press opens a context menu
 * whose listener starts playback, exposes the fragment's state provider and pushes status changes
 * into the adapter. The newInstance overloads pack the arguments the base onCreate reads.
 */
package com.amazon.mp3.prime;

import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import com.amazon.mp3.activity.BaseActivity;
import com.amazon.mp3.activity.MusicHomeActivity;
import com.amazon.mp3.artist.view.PrimeItemsTransformationUtil;
import com.amazon.mp3.detailpages.playlist.PlaylistDetailFactory;
import com.amazon.mp3.fragment.contextmenu.ContextMenuPageType;
import com.amazon.mp3.fragment.contextmenu.PrimePlaylistContextMenuProvider;
import com.amazon.mp3.library.adapter.DefaultPlaylistStateProvider;
import com.amazon.mp3.library.adapter.PlaylistTileAdapter;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.StateProvider;
import com.amazon.mp3.prime.browse.metadata.PrimePlaylist;
import com.amazon.mp3.prime.browse.pager.BrowsePlaylistPagerProvider;
import com.amazon.mp3.prime.browse.pager.PagerProvider;
import com.amazon.mp3.prime.browse.pager.PaginatedRankType;
import com.amazon.mp3.prime.browse.pager.RecommendedPlaylistPagerProvider;
import com.amazon.mp3.prime.browse.pager.SimilarRecommendedPlaylistPagerProvider;
import com.amazon.mp3.task.GetPrimePlaylistTracksTask;
import com.amazon.mp4.R;
import com.amazon.music.events.types.EntityIdType;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;

import java.util.List;

public final class PlaylistPaginatedFragment extends PaginatedFragment<PrimePlaylist, PlaylistTileAdapter, StateProvider<PrimePlaylist>> {
    protected static final String TAG = "PlaylistPaginatedFragment";
    private PrimePlaylistContextMenuProvider mContextMenuProvider;
    /**
     * Bridges the context menu provider to this fragment: playback goes through a track task, and
     * status updates go straight to the adapter.
     */
    private PrimePlaylistContextMenuProvider.PrimePlaylistContextMenuProviderListener mProviderListener = new PrimePlaylistContextMenuProvider.PrimePlaylistContextMenuProviderListener() {
        @Override
        public void startPlaylistPlayback(PrimePlaylist primePlaylist) {
            GetPrimePlaylistTracksTask.createPlaybackTask(PlaylistPaginatedFragment.this.getActivity(), primePlaylist.getAsin(), PlaybackPageType.PRIME_BROWSE_PLAYLISTS_LIST, false).execute(new Void[0]);
        }

        @Override
        public PlaybackPageType getPlaybackPageType() {
            return PlaybackPageType.PRIME_BROWSE_PLAYLISTS_LIST;
        }

        @Override
        public StateProvider<PrimePlaylist> getPlaylistStateProvider() {
            return PlaylistPaginatedFragment.this.mStateProvider;
        }

        @Override
        public void updatePlaylistStatus(PrimePlaylist primePlaylist) {
            PlaylistPaginatedFragment.this.mAdapter.updatePlaylistStatus(primePlaylist);
        }
    };

    /**
     * Overloads pass null for a missing asin and widget id; the base onCreate also reads both with
     * a null default.
     */
    public static PlaylistPaginatedFragment newInstance(PaginatedRankType rankType, String refinementKey, String headerText) {
        return newInstance(rankType, refinementKey, headerText, null);
    }

    public static PlaylistPaginatedFragment newInstance(PaginatedRankType rankType, String refinementKey, String headerText, String asin) {
        return newInstance(rankType, refinementKey, headerText, asin, null);
    }

    public static PlaylistPaginatedFragment newInstance(PaginatedRankType rankType, String refinementKey, String headerText, String asin, String widgetId) {
        Bundle args = new Bundle();
        // These keys must match the ones read in PaginatedFragment.onCreate, or the fields stay
        // null there.
        args.putSerializable("RANK_TYPE_KEY", rankType);
        args.putString("REFINEMENT_KEY", refinementKey);
        args.putString("HEADER_TEXT_KEY", headerText);
        args.putString("PAGINATED_FRAGMENT_ASIN_KEY", asin);
        args.putString("PAGINATED_FRAGMENT_WIDGET_ID_KEY", widgetId);
        PlaylistPaginatedFragment playlistPaginatedFragment = new PlaylistPaginatedFragment();
        playlistPaginatedFragment.setArguments(args);
        return playlistPaginatedFragment;
    }

    @Override
    protected PlaylistTileAdapter createAdapter() {
        // The adapter's top-10 flag is true only for the POPULAR rank type; mPagerProvider is
        // already set because the base onCreate builds it before createAdapter.
        boolean isTop10 = this.mPagerProvider.getRankType() == PaginatedRankType.POPULAR;
        Resources resources = getResources();
        return new PlaylistTileAdapter(getContext(), this.mOverflowListener, resources.getDimensionPixelSize(R.dimen.playlist_tile_art_size), this.mStateProvider, isTop10);
    }

    @Override
    protected PagerProvider createPagerProvider() {
        PagerProvider pagerProvider;
        // RECOMMENDED pages are fetched by widget id, SIMILAR by asin, and every other rank type
        // by rank and refinement; these fields are filled in the base onCreate before this is
        // called.
        if (this.mRankType == PaginatedRankType.RECOMMENDED) {
            pagerProvider = new RecommendedPlaylistPagerProvider(this.mWidgetId);
        } else if (this.mRankType == PaginatedRankType.SIMILAR) {
            pagerProvider = new SimilarRecommendedPlaylistPagerProvider(this.mAsin);
        } else {
            pagerProvider = new BrowsePlaylistPagerProvider(this.mRankType, this.mRefinementId);
        }
        return pagerProvider;
    }

    @Override
    protected void createContextMenuProvider() {
        // Called in onCreateView before the context menu listener is attached, so both the menu
        // listener and onContextItemSelected find it set.
        this.mContextMenuProvider = new PrimePlaylistContextMenuProvider((BaseActivity) getActivity(), this.mProviderListener, ContextMenuPageType.LONG_PRESS);
    }

    @Override
    protected StateProvider<PrimePlaylist> createStateProvider() {
        // Used only when the retained cache holds no state provider.
        return new DefaultPlaylistStateProvider(getContext());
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
    protected View.OnCreateContextMenuListener getOnCreateContextMenuListener() {
        return new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // Menus without adapter info are ignored; the playlist is read from the tile's
                // view-holder tag, not from the adapter position.
                if (!(menuInfo instanceof AdapterView.AdapterContextMenuInfo)) {
                    return;
                }
                AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
                PlaylistTileAdapter.ViewHolder tag = (PlaylistTileAdapter.ViewHolder) info.targetView.getTag();
                PrimePlaylist mPrimePlaylist = tag.mPrimePlaylist;
                PlaylistPaginatedFragment.this.mContextMenuProvider.onCreateContextMenu(PlaylistPaginatedFragment.this.getActivity(), menu, mPrimePlaylist, info.position, "cirrus");
            }
        };
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.list_paginated_fragment;
    }

    @Override
    protected List<PrimePlaylist> transformItemsFromResponse(List rankedList) {
        List<PrimePlaylist> items;
        // The two recommendation rank types use the recommendation conversion, matching the
        // providers chosen in createPagerProvider; all others use the ranked-list conversion.
        if (this.mRankType == PaginatedRankType.RECOMMENDED || this.mRankType == PaginatedRankType.SIMILAR) {
            items = PrimeItemsTransformationUtil.toPrimePlaylistListFromRecommendations(rankedList);
        } else {
            items = PrimeItemsTransformationUtil.toPrimePlaylistList(rankedList);
        }
        return items;
    }

    @Override
    protected void handleOnClick(PrimePlaylist data, int position) {
        String asin = data.getAsin();
        // The detail fragment is given a "cirrus" content URI for the asin and flags to show the
        // header and non-library content.
        Uri contentUri = MediaProvider.PrimePlaylists.getContentUri("cirrus", asin);
        Bundle args = new Bundle();
        args.putString("com.amazon.mp3.library.EXTRA_SOURCE_ID", "cirrus");
        args.putParcelable("com.amazon.mp3.library.EXTRA_CONTENT_URI", contentUri);
        args.putBoolean("com.amazon.mp3.library.EXTRA_SHOW_HEADER", true);
        args.putBoolean("com.amazon.mp3.EXTRA_ALWAYS_SHOW_NON_LIB_CONTENT", true);
        Fragment fragment = PlaylistDetailFactory.createFragment(asin, data.getTitle(), false, args);
        // The click metric is sent before the screen changes, always with page identifier
        // "BROWSE_RECOMMENDED" whatever the rank type.
        sendUiClickMetric("selectPlaylist", asin, EntityIdType.ASIN, "BROWSE_RECOMMENDED", position);
        ((MusicHomeActivity) getActivity()).changeScreenFragment(fragment, true, false, true);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Returning false for items without adapter info lets other handlers process the
        // selection.
        if (!(item.getMenuInfo() instanceof AdapterView.AdapterContextMenuInfo)) {
            return false;
        }
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        PlaylistTileAdapter.ViewHolder holder = (PlaylistTileAdapter.ViewHolder) info.targetView.getTag();
        return this.mContextMenuProvider.onContextMenuItemSelected(getActivity(), item, holder.mPrimePlaylist, "cirrus");
    }

    @Override
    protected void updateAdapterOnUiThread(final List<PrimePlaylist> items) {
        // Posted to the UI thread because pager pages may arrive off it; items are appended
        // without clearing, so pages build up in arrival order.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlaylistTileAdapter playlistTileAdapter = PlaylistPaginatedFragment.this.mAdapter;
                playlistTileAdapter.addAll(items);
            }
        });
    }
}
