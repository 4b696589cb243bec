package com.amazon.mp3.activity.navigation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.catalog.fragment.ArtistDetailBrushFragment;
import com.amazon.mp3.catalog.fragment.BrushFragment;
import com.amazon.mp3.catalog.fragment.ChartsDetailBrushFragment;
import com.amazon.mp3.catalog.fragment.GenreDetailBrushFragment;
import com.amazon.mp3.catalog.fragment.NewReleasesDetailBrushFragment;
import com.amazon.mp3.catalog.fragment.PlayListsDetailBrushFragment;
import com.amazon.mp3.catalog.fragment.VideoLandingPageBrushFragment;
import com.amazon.mp3.detailpages.artist.LibraryArtistDetailFragment;
import com.amazon.mp3.dialog.fragment.HawkfireAllDevicesUpsellDialogFragment;
import com.amazon.mp3.dialog.fragment.HawkfireUpsellDialogFragment;
import com.amazon.mp3.dmsfcore.providers.DMSFNavigationProvider;
import com.amazon.mp3.find.view.SearchTabFragmentHost;
import com.amazon.mp3.fragment.navigation.BrushFragmentNavigation;
import com.amazon.mp3.library.fragment.BasePrimeFragment;
import com.amazon.mp3.library.fragment.NewToPrimeTabFragment;
import com.amazon.mp3.library.fragment.PopularPrimeTabFragment;
import com.amazon.mp3.library.fragment.PrimePlaylistsTabFragment;
import com.amazon.mp3.library.fragment.RecommendationsTabFragment;
import com.amazon.mp3.library.fragment.StationsFragment;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.prime.AlbumPaginatedFragment;
import com.amazon.mp3.prime.PaginatedFragment;
import com.amazon.mp3.prime.PlaylistPaginatedFragment;
import com.amazon.mp3.prime.TrackPaginatedFragment;
import com.amazon.mp3.prime.activity.StationPaginatedFragment;
import com.amazon.mp3.prime.browse.PrimeMusicTab;
import com.amazon.mp3.prime.browse.PrimeTabFragmentHost;
import com.amazon.mp3.prime.browse.pager.PaginatedDataType;
import com.amazon.mp3.prime.browse.pager.PaginatedRankType;
import com.amazon.mp3.store.dialog.NoConnectionDialog;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.IdGenerator;
import com.amazon.mp3.util.UniqueCodeUtil;
import com.amazon.mp4.R;

/**
 * Routes Prime destinations to screens. An intent is matched by the simple class name in its
 * fragment extra, and a menu click by its menu id.
 */
final class PrimeFragmentLoader extends FragmentLoader
{
    private static final String TAG = "PrimeFragmentLoader";

    public PrimeFragmentLoader(FragmentActivity activity, FragmentController controller) {
        super(activity, controller);
    }

    @Override
    public boolean navigateFromIntent(Intent intent) {
        // Intent extras are read without a null check, so the intent must carry extras.
        Bundle extras = intent.getExtras();
        String fragment = extras.getString("com.amazon.mp3.fragment.extra");
        // The rank type is resolved up front even though only the paginated detail branches use
        // it.
        PaginatedRankType paginatedRankType = PaginatedRankType.get(extras.getString("com.amazon.mp3.fragment.extra_rank_type"));

        // prime tabs
        if (PrimeTabFragmentHost.class.getSimpleName().equals(fragment)) {
            return onPrimeTabsSelected(extras);
        }
        // prime search
        else if (SearchTabFragmentHost.isFindOrSearchFragment(fragment)) {
            return onSearchSelected(extras);
        }
        // prime stations
        else if (StationsFragment.class.getSimpleName().equals(fragment)) {
            return onPrimeTabSelected(extras, PrimeMusicTab.PRIME_STATIONS);
        }
        // prime playlists
        else if (PrimePlaylistsTabFragment.class.getSimpleName().equals(fragment)) {
            return onPrimeTabSelected(extras, PrimeMusicTab.PRIME_PLAYLISTS);
        }
        // prime popular view all
        else if (PopularPrimeTabFragment.class.getSimpleName().equals(fragment)) {
            return onPopularPrimeSelected(extras);
        }
        // prime new to prime view all
        else  if (NewToPrimeTabFragment.class.getSimpleName().equals(fragment)) {
            return onNewToPrimeSelected(extras);
        }
        // prime recommendations
        else if (RecommendationsTabFragment.class.getSimpleName().equals(fragment)) {
            return onPrimeTabSelected(extras, PrimeMusicTab.RECOMMENDATIONS);
        }
        // tracks detail view all
        else if (TrackPaginatedFragment.class.getSimpleName().equals(fragment)) {
            return onPrimeTracksDetailPageSelected(paginatedRankType, null);
        }
        // stations detail view all
        else if (StationPaginatedFragment.class.getSimpleName().equals(fragment)) {
            // When stations are turned off, a stations View All request opens the Recommendations
            // tab instead.
            if (AmazonApplication.getCapabilities().shouldShowStations()) {
                return onPrimeStationsDetailPageSelected(paginatedRankType, null);
            }
            else {
                return onPrimeTabSelected(extras, PrimeMusicTab.RECOMMENDATIONS);
            }
        }
        // albums detail view all
        else if (AlbumPaginatedFragment.class.getSimpleName().equals(fragment)) {
            return onPrimeAlbumsDetailPageSelected(paginatedRankType, null);
        }
        // prime playlists detail view all
        else if (PlaylistPaginatedFragment.class.getSimpleName().equals(fragment)) {
            return onPrimePlaylistsDetailPageSelected(paginatedRankType, null);
        }
        // brush landing page: artist page, a customer's profile page or browse home
        else if (BrushFragment.class.getSimpleName().equals(fragment)) {
            // A URI containing "artist" opens the brush artist page and a profile URI (a profile
            // deeplink) that profile's page. Any other URI, or none at all, falls back to Browse Home.
            String uriStr = extras.getString("brush_uri_extra");
            if (uriStr != null && uriStr.contains("artist")) {
                return onBrushPageFragmentSelected(intent, "artist");
            }
            if (uriStr != null && uriStr.startsWith("profile/")) {
                return onBrushPageFragmentSelected(intent, uriStr);
            }
            return onPrimeTabSelected(extras, PrimeMusicTab.BROWSE_HOME);
        }
        // Prime HawkFire
        else if (HawkfireUpsellDialogFragment.class.getSimpleName().equals(fragment)) {
            return onHawkfireUpsellSelected(intent);
        }
        // Prime HawkFire All Devices
        else if (HawkfireAllDevicesUpsellDialogFragment.class.getSimpleName().equals(fragment)) {
            return onHawkfireAllDevicesUpsellSelected(intent);
        }
        // brush landing pages
        else if (ArtistDetailBrushFragment.class.getSimpleName().equals(fragment)) {
            return onArtistDetailPageSelected(intent);
        }
        else if (GenreDetailBrushFragment.class.getSimpleName().equals(fragment)) {
            return onBrushPageFragmentSelected(intent, "genre");
        }
        else if (VideoLandingPageBrushFragment.class.getSimpleName().equals(fragment)) {
            return onBrushPageFragmentSelected(intent, "videos");
        }
        else if (NewReleasesDetailBrushFragment.class.getSimpleName().equals(fragment)) {
            return onBrushPageFragmentSelected(intent, "new");
        }
        else if (ChartsDetailBrushFragment.class.getSimpleName().equals(fragment)) {
            return onBrushPageFragmentSelected(intent, "popular");
        }
        else if (PlayListsDetailBrushFragment.class.getSimpleName().equals(fragment)) {
            return onBrushPageFragmentSelected(intent, "playlists");
        }

        // False means this loader does not handle the fragment name.
        return false;
    }

    @Override
    public boolean navigateFromMenu(int menuId) {
        // Menu navigation passes an empty bundle, so neither the force refresh flag nor the
        // standalone key is ever set on this path.
        Bundle bundle = new Bundle();
        switch (menuId) {
            case R.id.search_button:
                return onSearchSelected(bundle);
            case R.id.browse_music_tab:
                return onPrimeTabsSelected(bundle);
        }
        // Menu ids other than search and browse are left to other loaders.
        return false;
    }

    /*
     * Called when a prime tabs is selected
     * Displays prime tabs.
     * <p>
     * If no internet connection then displays the no internet connection dialog instead of tabs page
     * </p>
     *
     * @param bundle Fragment arguments for Prime tabs
     *
     * @return true
     */
    private boolean onPrimeTabsSelected(Bundle bundle) {
        // only show the tabs page if there is an internet connection
        if (ConnectivityUtil.hasAnyInternetConnection()) {
            // The bundle is handed to newInstance and then set again as the arguments, so both see
            // the same bundle.
            PrimeTabFragmentHost primeTabsFragment = PrimeTabFragmentHost.newInstance(bundle);

            primeTabsFragment.setArguments(bundle);

            // The mere presence of the force refresh key selects the third argument; the value
            // stored under it is never read.
            if(bundle.containsKey("com.amazon.mp3.EXTRA_FORCE_REFRESH_FLAG")){
                mFragmentController.changeScreenFragment(primeTabsFragment, false, true);
            } else {
                mFragmentController.changeScreenFragment(primeTabsFragment, false, false);
            }
        }
        else {
            // Offline, a dialog is shown and no screen change happens, yet true is still returned,
            // so no other loader gets a turn.
            NoConnectionDialog.newInstance(false).show(
                    getActivity().getSupportFragmentManager(),"NoConnectionDialog");
        }
        return true;
    }

    /*
     * Called when a prime tab is selected
     * Displays the corresponding prime tab
     *
     * @param bundle Fragment arguments for Prime tab
     * @param tab    The PrimeMusicTab that identifies this tab.
     *
     * @return true
     */
    private boolean onPrimeTabSelected(Bundle bundle, PrimeMusicTab tab) {
        Fragment primeTab;
        // Browse Home always opens inside the tab host, even when the standalone key is present.
        if (bundle.containsKey("com.amazon.mp3.STANDALONE_FRAGMENT_KEY") && (tab != (PrimeMusicTab.BROWSE_HOME)) ) {
            // standalone pages are created directly instead of inside the PrimeTabFragmentHost
            bundle.putInt("com.amazon.mp3.STANDALONE_FRAGMENT_TITLE_KEY", tab.getTitleResourceId());
            primeTab = tab.getFragment(bundle);
        } else {
            PrimeTabFragmentHost primeTabsFragment = PrimeTabFragmentHost.newInstance(bundle);
            // The host translates the tab into a position before being told which tab to open.
            int tabPosition = primeTabsFragment.getPrimeTabPosition(tab);
            primeTabsFragment.setTabToOpen(mFragmentActivity, tabPosition);
            primeTab = primeTabsFragment;
        }
        mFragmentController.changeScreenFragment(primeTab, true, false);

        return true;
    }

    /*
     * Display the search page
     */
    private boolean onSearchSelected(Bundle bundle) {
        // The current fragment is fetched before the controller null check below, so a null
        // controller fails here first.
        final Fragment current = mFragmentController.getCurrentFragment();

        if (mFragmentController != null) {
            SearchTabFragmentHost.selectTab(
                    mFragmentController,
                    current,
                    bundle);
        }

        return true;
    }

    /*
     * Called when a prime artist detail is selected
     * Displays the prime artist detail page
     *
     * @param intent with artist name and artist asin extras
     *
     * @return true
     */
    private boolean onArtistDetailPageSelected(Intent intent) {
        // Intent extras are assumed to be present.
        final Bundle bundle = intent.getExtras();

        // determine whether to route to the library artist detail page
        Uri contentUri = (Uri) bundle.getParcelable("com.amazon.mp3.library.EXTRA_CONTENT_URI");

        // Uses the library artist page when the content URI calls for it. Otherwise uses DMSF or
        // the brush page.
        if (LibraryArtistDetailFragment.shouldDisplayBauhausLibraryPage(AmazonApplication
                 .getApplication().getApplicationContext(),  contentUri)) {

            String artistName = bundle.getString("brush_title_extra");
            String artistAsin = bundle.getString("brush_asin_extra");

            Bundle args = new Bundle();
            args.putString("ARTIST_NAME", artistName);
            args.putString("ARTIST_ASIN", artistAsin);

            LibraryArtistDetailFragment fragment = LibraryArtistDetailFragment.newInstance(args);
            mFragmentController.changeScreenFragment(fragment, true, false);
        } else {
            String asin = bundle.getString("brush_asin_extra");
            String title = bundle.getString("brush_title_extra");
            // The artist id is derived from the title, so a missing title feeds null into the
            // generator.
            long dlmCode = IdGenerator.generateArtistId(title);

            // try to open the page through DMSF, otherwise fall back to the brush artist page
            if (!DMSFNavigationProvider.openArtistDetailPage(asin, dlmCode, null)) {
                // The fallback's return value is ignored; this method always reports true.
                onBrushPageFragmentSelected(intent, "artist");
            }
        }

        return true;
    }

    /*
     * Called when a prime Hawkfire Upsell is selected
     * Displays the upsell dialog
     *
     * @param intent
     *
     * @return true
     */
    private boolean onHawkfireUpsellSelected(Intent intent) {
        Bundle bundle = intent.getExtras();
        HawkfireUpsellDialogFragment hawkfireUpsellDialog = HawkfireUpsellDialogFragment.newInstance(bundle);
        mFragmentController.showDialogFragment(hawkfireUpsellDialog);
        return true;
    }

    /*
     * Called when the Hawkfire all devices Upsell is selected
     * Displays the upsell dialog
     *
     * @param intent
     *
     * @return true
     */
    private boolean onHawkfireAllDevicesUpsellSelected(Intent intent) {
        Bundle bundle = intent.getExtras();
        HawkfireAllDevicesUpsellDialogFragment allDevicesHawkfireUpsellDialog
            = HawkfireAllDevicesUpsellDialogFragment.newInstance(bundle);
        mFragmentController.showDialogFragment(allDevicesHawkfireUpsellDialog);
        return true;
    }

    /*
     * Called when a Browse page -Artist/Genre/NewReleases/Videos/Charts/PlayLists are selected
     * Displays the corresponding Browse page
     *
     * @param intent
     * @param page in context of brush navigation like Artist, Genre, New Releases, Videos, Charts, Playlists
     *
     * @return true
     */
    private boolean onBrushPageFragmentSelected(Intent intent, String page) {
        // Builds a brush fragment for the given page key. The whole intent extras bundle is passed
        // along unchanged.
        Bundle bundle = intent.getExtras();
        Fragment fragment = new BrushFragmentNavigation.Builder(page)
                .withBundle(bundle)
                .createFragment();
        mFragmentController.changeScreenFragment(fragment, true, false);

        return true;
    }

    /*
     * Called when a prime Tracks detail View All page is selected
     * Displays the header view and list view based on the given type
     *
     * @param type Prime Rank type to determine what sort of page it's trying to navigate to.
     *
     * @return true
     */
    private boolean onPrimeTracksDetailPageSelected(PaginatedRankType type, String id){
        // Each call site passes a null id, so a new unique code is always generated. RECOMMENDED
        // also forces a new code even when an id is given, so each visit gets its own id.
        if (id == null || type == PaginatedRankType.RECOMMENDED) {
            id = String.valueOf(UniqueCodeUtil.nextUniqueCode());
        }
        // The content source is chosen from the same rank type that chose the page.
        Fragment primeTracksPageFragment = TrackPaginatedFragment.newInstance(
                type, id, (PaginatedFragment.getHeaderStringForDataType(mFragmentActivity, PaginatedDataType.TRACK)),
            MediaProvider.PrimeBrowseTracksCollection.ContentSource.fromRankType(type));

        mFragmentController.changeScreenFragment(primeTracksPageFragment, false, false);
        return true;
    }

    /*
     * Called when a prime Stations detail View All page is selected
     * Displays the header view and list view based on the given type
     *
     * @param type Prime Rank type to determine what sort of page it's trying to navigate to.
     *
     * @return true
     */
    private boolean onPrimeStationsDetailPageSelected(PaginatedRankType type, String id){
        // Follows the same id rule as the tracks page: a new code for a null id or for
        // RECOMMENDED.
        if (id == null || type == PaginatedRankType.RECOMMENDED) {
            id = String.valueOf(UniqueCodeUtil.nextUniqueCode());
        }
        Fragment primeStationsFragment = StationPaginatedFragment.newInstance(type, id,
                (PaginatedFragment.getHeaderStringForDataType(mFragmentActivity, PaginatedDataType.STATION)));
        mFragmentController.changeScreenFragment(primeStationsFragment, false, false);
        return true;
    }

    /*
     * Called when a prime Albums detail View All page is selected
     * Displays the header view and grid view based on the given type
     *
     * @param type Prime Rank type to determine what sort of page it's trying to navigate to.
     *
     * @return true
     */
    private boolean onPrimeAlbumsDetailPageSelected(PaginatedRankType type, String id){
        // Follows the same id rule as the tracks page.
        if (id == null || type == PaginatedRankType.RECOMMENDED) {
            id = String.valueOf(UniqueCodeUtil.nextUniqueCode());
        }
        Fragment primeAlbumsFragment = AlbumPaginatedFragment.newInstance(type, id,
                       (PaginatedFragment.getHeaderStringForDataType(mFragmentActivity, PaginatedDataType.ALBUM)));
        mFragmentController.changeScreenFragment(primeAlbumsFragment, false, false);
        return true;
    }

    /*
     * Called when a prime Playlist detail View All page is selected
     * Displays the header view and grid view based on the given type
     *
     * @param type Prime Rank type to determine what sort of page it's trying to navigate to.
     *
     * @return true
     */
    private boolean onPrimePlaylistsDetailPageSelected(PaginatedRankType type, String id){
        // Follows the same id rule as the tracks page.
        if (id == null || type == PaginatedRankType.RECOMMENDED) {
            id = String.valueOf(UniqueCodeUtil.nextUniqueCode());
        }
        Fragment primePlaylistsFragment = PlaylistPaginatedFragment.newInstance(type, id,
                       (PaginatedFragment.getHeaderStringForDataType(mFragmentActivity, PaginatedDataType.PLAYLIST)));
        mFragmentController.changeScreenFragment(primePlaylistsFragment, false, false);
        return true;
    }

    /**
     * Called when a Prime Popular View All is selected
     * Displays the PopularPrimeTabFragment
     *
     * @param bundle to create the PopularPrimeTabFragment
     *
     * @return true
     */
    private boolean onPopularPrimeSelected(Bundle bundle) {
        BasePrimeFragment basePrimePopularFragment = new PopularPrimeTabFragment.Builder(bundle)
                            .usePagerListView(true)
                            .saveFragmentScrollPosition(true)
                            .build();
        // The fourth argument is passed as true only for the two Popular and New to Prime View All
        // pages.
        mFragmentController.changeScreenFragment(basePrimePopularFragment, true, false, true);
        return true;
    }

    /**
     * Called when a Prime New to Prime View All is selected
     * Displays the NewToPrimeTabFragment
     *
     * @param bundle to create the NewToPrimeTabFragment
     *
     * @return true
     */
    private boolean onNewToPrimeSelected(Bundle bundle) {
        BasePrimeFragment basePrimeNewToPrimeFragment = new  NewToPrimeTabFragment.Builder(bundle)
                            .usePagerListView(true)
                            .saveFragmentScrollPosition(true)
                            .build();
        mFragmentController.changeScreenFragment(basePrimeNewToPrimeFragment, true, false, true);
        return true;
    }
}
