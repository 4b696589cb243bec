/*
 * Shows Prime albums page by page, either as a ranked list or as a grid, by filling in the hooks
 * of PaginatedFragment. The rank type picks the pager provider, the response converter, the layout
 * and the tile options, so all of these must agree for RECOMMENDED, SIMILAR and browse ranks. Each
 * converted page is appended to an AlbumTileAdapter on the UI thread. Long-press menus go through
 * a PrimeAlbumContextMenuProvider, whose listener shares this fragment's state provider and
 * adapter. createAdapter and getLayoutResourceId read mPagerProvider, so they need the pager
 * provider to exist first.
 */
package com.amazon.mp3.prime;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import com.amazon.mp3.activity.BaseActivity;
import com.amazon.mp3.activity.MusicHomeActivity;
import com.amazon.mp3.artist.view.PrimeItemsTransformationUtil;
import com.amazon.mp3.external.api.uri.QueryAlbumByAsin;
import com.amazon.mp3.fragment.contextmenu.ContextMenuPageType;
import com.amazon.mp3.fragment.contextmenu.PrimeAlbumContextMenuProvider;
import com.amazon.mp3.library.adapter.AlbumTileAdapter;
import com.amazon.mp3.library.adapter.DefaultAlbumStateProvider;
import com.amazon.mp3.library.provider.StateProvider;
import com.amazon.mp3.prime.browse.metadata.PrimeAlbum;
import com.amazon.mp3.prime.browse.pager.BrowseAlbumPagerProvider;
import com.amazon.mp3.prime.browse.pager.PagerProvider;
import com.amazon.mp3.prime.browse.pager.PaginatedRankType;
import com.amazon.mp3.prime.browse.pager.RecommendedAlbumPagerProvider;
import com.amazon.mp3.prime.browse.pager.SimilarRecommendedAlbumPagerProvider;
import com.amazon.mp3.prime.cta.PrimeCollectionTask;
import com.amazon.mp3.search.view.SearchFragmentUtils;
import com.amazon.mp3.util.ArtworkSizeUtil;
import com.amazon.mp4.R;
import com.amazon.music.events.types.EntityIdType;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;

import java.util.List;

public final class AlbumPaginatedFragment extends PaginatedFragment<PrimeAlbum, AlbumTileAdapter, StateProvider<PrimeAlbum>> {
    private static final String TAG = AlbumPaginatedFragment.class.getSimpleName();
    /**
     * Callbacks for the context menu provider. Playlist and playback actions look the album up by
     * ASIN through a QueryAlbumByAsin inside a PrimeCollectionTask. Status changes are passed on
     * to the adapter, and the download-item and playlist-status hooks do nothing.
     */
    private PrimeAlbumContextMenuProvider.PrimeAlbumContextMenuProviderListener mProviderListener =
            new PrimeAlbumContextMenuProvider.PrimeAlbumContextMenuProviderListener() {

                @Override
                public void addAlbumForPlaylist(PrimeAlbum album) {
                    PrimeCollectionTask.createAddToPlaylistTask(getActivity(), album.getAsin(),
                            new QueryAlbumByAsin(getActivity())).execute();
                }

                @Override
                public StateProvider<PrimeAlbum> getAlbumStateProvider() {
                    // Hands back the same state provider the adapter was built with, so the menu
                    // and the tiles read the same album state.
                    return mStateProvider;
                }

                @Override
                public ContextMenuPageType getContextMenuPageType() {
                    return ContextMenuPageType.LONG_PRESS;
                }

                @Override
                public void removeDownloadAlbumMenuItem(ContextMenu menu) {
                    //NO-OP
                }

                @Override
                public void updateAlbumStatus(PrimeAlbum album) {
                    // Lets the adapter redraw this album's tile after a menu action changes its
                    // status.
                    mAdapter.updateAlbumStatus(album);
                }

                @Override
                public void updateAlbumStatusForPlaylist(PrimeAlbum album) {
                    //NO-OP
                }

                @Override
                public void startAlbumPlayback(PrimeAlbum album) {
                    PrimeCollectionTask.createPlaybackTask(
                            getActivity(),
                            album.getAsin(),
                            PlaybackPageType.PRIME_BROWSE_ALBUMS_LIST,
                            new QueryAlbumByAsin(getActivity())
                    ).execute();
                }
            };

    /**
     * Set only in createContextMenuProvider. Both onCreateContextMenu and onContextItemSelected
     * dereference it, so it must be created before any menu opens.
     */
    private PrimeAlbumContextMenuProvider mContextMenuProvider;

    /**
     * Returns a new instance of an AlbumPaginatedFragment for the given rank type, refinement and header text
     */
    public static AlbumPaginatedFragment newInstance(PaginatedRankType rankType,
                                                     String refinementId, String headerText){

        // Passes a null ASIN, which only the SIMILAR pager provider reads.
        return AlbumPaginatedFragment.newInstance(rankType,
                refinementId, headerText, null);
    }

    public static AlbumPaginatedFragment newInstance(PaginatedRankType rankType,
                                                     String refinementId, String headerText, String asin) {
        return newInstance(rankType, refinementId, headerText, asin, null);
    }

    /**
     * Stores every value under a fixed string key, including null ASIN and widget id entries.
     */
    public static AlbumPaginatedFragment newInstance(PaginatedRankType rankType,
                                                     String refinementId, String headerText, String asin, String widgetId){
        Bundle args = new Bundle();
        args.putSerializable("RANK_TYPE_KEY", rankType);
        args.putString("REFINEMENT_KEY", refinementId);
        args.putString("HEADER_TEXT_KEY", headerText);
        args.putString("PAGINATED_FRAGMENT_ASIN_KEY", asin);
        args.putString("PAGINATED_FRAGMENT_WIDGET_ID_KEY", widgetId);

        AlbumPaginatedFragment fragment = new AlbumPaginatedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected PagerProvider createPagerProvider() {
        // RECOMMENDED uses only mWidgetId and SIMILAR uses only mAsin, so the refinement is
        // ignored in both. Every other rank, POPULAR included, goes to the browse provider with
        // rank and refinement.
        if(this.mRankType == PaginatedRankType.RECOMMENDED){
            return new RecommendedAlbumPagerProvider(mWidgetId);
        } else if(this.mRankType ==  PaginatedRankType.SIMILAR){
            return new SimilarRecommendedAlbumPagerProvider(mAsin);
        }else {
            return new BrowseAlbumPagerProvider(mRankType, mRefinementId);
        }
    }

    @Override
    protected AlbumTileAdapter createAdapter() {
        // if this being launched from popular, we show album rank along with the album
        boolean shouldShowArtistName = mPagerProvider.getRankType() != PaginatedRankType.POPULAR;
        // For POPULAR, the rank is shown and the artist name is hidden; every other rank type does
        // the reverse. isForRecommended is true only for RECOMMENDED, not for SIMILAR.
        boolean shouldShowRank = mPagerProvider.getRankType() == PaginatedRankType.POPULAR;
        boolean isForRecommended = mPagerProvider.getRankType() == PaginatedRankType.RECOMMENDED;
        return new AlbumTileAdapter(getContext(), mOverflowListener, ArtworkSizeUtil.getGridArtworkSize(getActivity()), mStateProvider,
                shouldShowArtistName, shouldShowRank, isForRecommended, Branding.shouldShowPrimeBranding());
    }

    @Override
    protected StateProvider<PrimeAlbum> createStateProvider() {
        return new DefaultAlbumStateProvider(getContext());
    }

    @Override
    protected int getLayoutResourceId() {
        // If this is from popular, we use a listview,
        // otherwise we show a grid view
        int layout;
        // Reads the rank from the pager provider rather than from mRankType.
        if (mPagerProvider.getRankType() == PaginatedRankType.POPULAR) {
            layout = R.layout.list_paginated_fragment;
        } else {
            layout = R.layout.grid_paginated_fragment;
        }
        return layout;
    }

    @Override
    protected View.OnCreateContextMenuListener getOnCreateContextMenuListener() {
        return new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // Any other menu info adds no items, so the menu stays empty.
                if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
                    AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
                    // Expects each row view's tag to be an AlbumTileAdapter.ViewHolder; any other
                    // tag makes this cast throw.
                    AlbumTileAdapter.ViewHolder vh = (AlbumTileAdapter.ViewHolder) adapterContextMenuInfo.targetView.getTag();
                    PrimeAlbum album = vh.mPrimeAlbum;
                    mContextMenuProvider.onCreateContextMenu(getActivity(), menu, album,
                            adapterContextMenuInfo.position, "cirrus");
                }
            }
        };
    }

    @Override
    protected void handleOnClick(PrimeAlbum album, int position) {
        Fragment fragment = SearchFragmentUtils.getAlbumDetailsFragment(getActivity(), album);
        // The metric always carries the "BROWSE_RECOMMENDED" label, whatever the rank type. The
        // cast that follows needs the host activity to be a MusicHomeActivity.
        sendUiClickMetric("selectAlbum", album.getAsin(),
                EntityIdType.ASIN, "BROWSE_RECOMMENDED", position);
        ((MusicHomeActivity)getActivity()).changeScreenFragment(
                fragment, true, false, true);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Returns false when no adapter menu info is attached so the item can be handled elsewhere.
        if (!(item.getMenuInfo() instanceof AdapterView.AdapterContextMenuInfo)) {
            return false;
        }
        // Safe to cast here because of the instanceof check above.
        AdapterView.AdapterContextMenuInfo target = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        // Finds the album the same way onCreateContextMenu does, so both steps act on the tile
        // that was pressed.
        AlbumTileAdapter.ViewHolder holder = (AlbumTileAdapter.ViewHolder) target.targetView.getTag();
        return mContextMenuProvider.onContextMenuItemSelected(getActivity(), item, holder.mPrimeAlbum, "cirrus");
    }

    @Override
    protected List<PrimeAlbum> transformItemsFromResponse(List response) {
        // Keeps the same split as createPagerProvider: pages from recommendation providers need
        // the recommendation converter, and browse pages need the plain one.
        if(mRankType == PaginatedRankType.RECOMMENDED || mRankType == PaginatedRankType.SIMILAR) {
            return PrimeItemsTransformationUtil.toPrimeAlbumListFromRecommendations(response);
        }

        return PrimeItemsTransformationUtil.toPrimeAlbumList(response);
    }

    @Override
    protected void updateAdapterOnUiThread(final List<PrimeAlbum> items) {
        // Requires the fragment to still be attached, since getActivity() is dereferenced
        // directly.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Appends each page after the items already shown instead of replacing them.
                mAdapter.addAll(items);
            }
        });
    }

    @Override
    protected void createContextMenuProvider() {
        // The host activity must be a BaseActivity for this cast to succeed.
        mContextMenuProvider = new PrimeAlbumContextMenuProvider((BaseActivity)getActivity(), mProviderListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
