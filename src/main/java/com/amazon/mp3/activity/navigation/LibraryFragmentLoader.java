/*
 * Turns library navigation requests into screen changes. navigateFromIntent reads a simple class
 * name from the "com.amazon.mp3.fragment.extra" extra and dispatches to a handler, and
 * navigateFromMenu does the same for two menu IDs. Each handler builds a fragment and hands it to
 * the inherited mFragmentController through changeScreenFragment, except video playlist detail,
 * which commits its own FragmentTransaction. Many handlers check the application capabilities
 * (Bauhaus library, Bauhaus ADP) to choose between two fragment families and two argument layouts.
 * List screens share getListFragment and getSongListFragment, which fill the fragment arguments
 * with a content URI and the source ID derived from the last viewed library source.
 */
package com.amazon.mp3.activity.navigation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.MusicHomeActivity;
import com.amazon.mp3.activity.settings.LastViewedScreenUtil;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.catalog.fragment.LibraryAlbumsFragment;
import com.amazon.mp3.catalog.fragment.LibraryArtistsFragment;
import com.amazon.mp3.catalog.fragment.LibraryFollowedArtistFragment;
import com.amazon.mp3.catalog.fragment.LibraryPlaylistsFragment;
import com.amazon.mp3.catalog.fragment.LibraryTracksFragment;
import com.amazon.mp3.detailpages.album.AlbumDetailFragment;
import com.amazon.mp3.detailpages.artist.LibraryArtistDetailFragment;
import com.amazon.mp3.detailpages.playlist.PlaylistDetailFactory;
import com.amazon.mp3.detailpages.playlist.PlaylistDetailFragment;
import com.amazon.mp3.library.activity.LibraryActivityFactory;
import com.amazon.mp3.library.adapter.LibraryPagerAdapter;
import com.amazon.mp3.library.fragment.AlbumListFragment;
import com.amazon.mp3.library.fragment.ArtistDetailsFragment;
import com.amazon.mp3.library.fragment.ArtistListFragment;
import com.amazon.mp3.library.fragment.BasePrimeFragment;
import com.amazon.mp3.library.fragment.GenreDetailFragment;
import com.amazon.mp3.library.fragment.LibraryFragmentFactory;
import com.amazon.mp3.library.fragment.PlaylistsListFragment;
import com.amazon.mp3.library.fragment.PrimePlaylistDetailFragment;
import com.amazon.mp3.library.fragment.DownloadsFragment;
import com.amazon.mp3.library.fragment.RecentActivityTabFragmentHost;
import com.amazon.mp3.library.fragment.TrackListFragment;
import com.amazon.mp3.library.fragment.VideoPlaylistDetailFragment;
import com.amazon.mp3.library.item.Artist;
import com.amazon.mp3.library.mylibrary.LibraryFragment;
import com.amazon.mp3.library.mylibrary.MyLibraryDetailFragment;
import com.amazon.mp3.library.mylibrary.MyLibraryHomeFragment;
import com.amazon.mp3.library.mylibrary.MyLibraryV2HomeFragment;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.playlist.EntityPlaylistFetchFragment;
import com.amazon.mp3.playlist.EntityPlaylistUtil;
import com.amazon.mp3.playlist.PlaylistSeedEntityType;
import com.amazon.mp3.prime.browse.SimilarRecommendationsFragment;
import com.amazon.mp3.prime.browse.pager.PaginatedDataType;
import com.amazon.mp3.recentlyplayed.RecentlyPlayedFragment;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.view.refinements.RefinementFilterType;
import com.amazon.mp4.R;
import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;

/**
 * Fragment loader for library screens.
 */
public final class LibraryFragmentLoader extends FragmentLoader {
    private static final String TAG = LibraryFragmentLoader.class.getSimpleName();

    /**
     * Constructor.
     *
     * @param activity The activity hosting the library screens
     * @param controller Interface capable of changing screen fragments
     */
    public LibraryFragmentLoader(FragmentActivity activity, FragmentController controller) {
        // The handlers below use the inherited mFragmentActivity and mFragmentController fields
        // rather than the constructor parameters directly.
        super(activity, controller);
    }

    /**
     * Returns true when a branch handled the intent, and false when the extra is absent, names no
     * known screen, or the chosen handler declines. Callers must pass an intent with extras,
     * because getExtras() is dereferenced without a null check.
     */
    @Override
    public boolean navigateFromIntent(Intent intent) {
        String fragNameToOpen = intent.getExtras().getString("com.amazon.mp3.fragment.extra");
        if (fragNameToOpen != null) {
            // Matching uses getSimpleName, so an extra of "RecentlyPlayedFragment" opens the
            // recent activity host on its played tab and logs a SELECT_RECENTLY_PLAYED click
            // metric.
            if (fragNameToOpen.equals(RecentlyPlayedFragment.class.getSimpleName())) {
                onRecentlyPlayedSelected();
                sendUiClickMetrics(ActionType.SELECT_RECENTLY_PLAYED);
                return true;
            } else if (fragNameToOpen.equals(LibraryAlbumsFragment.class.getSimpleName())) {
                onAlbumMenuSelected(intent);
                return true;
            } else if (fragNameToOpen.equals(AlbumListFragment.class.getSimpleName()) || fragNameToOpen.equals(LibraryAlbumsFragment.class.getSimpleName())) {
                onAlbumMenuSelected(intent);
                return true;
            } else if (fragNameToOpen.equals(AlbumDetailFragment.class.getSimpleName())) {
                onAlbumDetailsSelected(intent);
                return true;
            } else if (fragNameToOpen.equals(ArtistListFragment.class.getSimpleName())
                    || fragNameToOpen.equals(LibraryArtistsFragment.class.getSimpleName())) {
                onArtistMenuSelected(intent);
                return true;
            } else if (fragNameToOpen.equals(PlaylistsListFragment.class.getSimpleName())
                    || fragNameToOpen.equals(LibraryPlaylistsFragment.class.getSimpleName())) {
                onPlaylistMenuSelected(intent);
                return true;
            } else if (fragNameToOpen.equals(TrackListFragment.class.getSimpleName())
                    || fragNameToOpen.equals(LibraryTracksFragment.class.getSimpleName())) {
                onSongsMenuSelected(intent);
                return true;
            } else if (fragNameToOpen.equals(com.amazon.mp3.library.fragment.PlaylistDetailFragment.class.getSimpleName())
                    || fragNameToOpen.equals(PlaylistDetailFragment.class.getSimpleName())) {
                return goToPlaylistDetail(intent);

            } else if (fragNameToOpen.equals(PrimePlaylistDetailFragment.class.getSimpleName())) {
                goToPrimePlaylistDetail(intent);
                return true;
            } else if (fragNameToOpen.equals(ArtistDetailsFragment.class.getSimpleName())) {
                goToArtistDetailFragment(intent);
                return true;
            } else if (fragNameToOpen.equals(LibraryArtistDetailFragment.class.getSimpleName())) {
                goToBauhausArtistDetailFragment(intent);
                return true;
            } else if (fragNameToOpen.equals(GenreDetailFragment.class.getSimpleName())) {
                goToGenreDetailFragment(intent);
                return true;
            } else if (fragNameToOpen.equals(MyLibraryHomeFragment.class.getSimpleName())
                    || fragNameToOpen.equals(MyLibraryV2HomeFragment.class.getSimpleName())
                    || fragNameToOpen.equals(LibraryFragment.class.getSimpleName())) {
                onLibraryTabsSelected();
                sendUiClickMetrics(ActionType.GO_TO_MY_MUSIC);
                return true;
            } else if (fragNameToOpen.equals(RecentActivityTabFragmentHost.class.getSimpleName())) {
                goToRecentActivityTabs(intent);
                return true;
            } else if (fragNameToOpen.equals(DownloadsFragment.class.getSimpleName())) {
                // add_to_back_stack defaults to false. The same value is passed to
                // DownloadsFragment.newInstance and as the second changeScreenFragment argument.
                final boolean addToBackStack = intent.getBooleanExtra("add_to_back_stack", false);
                mFragmentController.changeScreenFragment(DownloadsFragment.newInstance(addToBackStack), addToBackStack, true);
                return true;
            } else if (fragNameToOpen.equals(SimilarRecommendationsFragment.class.getSimpleName())) {
                goToSimilarRecommendationsFragment(intent);
                return true;
            } else if (fragNameToOpen.equals(VideoPlaylistDetailFragment.class.getSimpleName())) {
                goToVideoPlaylistDetailFragment(intent);
                return true;
            } else if (fragNameToOpen.equals(EntityPlaylistFetchFragment.class.getSimpleName())) {
                goToEntityPlaylistFetchFragment(intent);
            }
        }
        return false;
    }

    @Override
    public boolean navigateFromMenu(int menuID) {
        // Only the library and recent activity tab IDs are handled. Any other ID returns false
        // without changing the screen.
        switch (menuID) {
        case R.id.your_library_tab:
            return onLibraryTabsSelected();
        case R.id.recent_activity_tab:
            return onRecentActivityTabsSelected();
        default:
            return false;
        }
    }

    /**
     * The default screen is the recent activity host opened on its played tab.
     */
    public void showMusicOrDefaultScreen() {
        onRecentlyPlayedSelected();
    }

    /**
     * When the Bauhaus ADP capability is on, the detailpages AlbumDetailFragment is used.
     * Otherwise the library package AlbumDetailFragment is used, and EXTRA_SHOW_HEADER is put on
     * the intent first so that the header flag is inside the extras copied as arguments.
     */
    private void onAlbumDetailsSelected(Intent intent) {
        Fragment fragment = null;
        if (AmazonApplication.getCapabilities().isBauhausADPEnabled()) {
            fragment = new AlbumDetailFragment();
        } else {
            fragment = new com.amazon.mp3.library.fragment.AlbumDetailFragment();
            intent.putExtra("com.amazon.mp3.library.EXTRA_SHOW_HEADER", true);
        }
        fragment.setArguments(intent.getExtras());
        boolean fromNotification = false;
        Bundle arguments = intent.getExtras();
        if (arguments != null) {
            Uri contentUri = (Uri)arguments.getParcelable("com.amazon.mp3.library.EXTRA_CONTENT_URI");
            // Example: an album detail screen is showing and a new album detail intent carries
            // EXTRA_CONTENT_URI, so the names match and true is passed as the third argument. With
            // no content URI, or with a different current screen, false is passed.
            fromNotification = contentUri != null
                    && mFragmentController.getCurrentFragmentName().equals(fragment.getClass().getSimpleName());
        }
        mFragmentController.changeScreenFragment(fragment, true, fromNotification);
    }

    /**
     * Wraps the album list in a MyLibraryDetailFragment that takes the intent extras as its
     * arguments and the albums tab string as its title.
     */
    private void onAlbumMenuSelected(Intent intent){
        // album list fragment
        Bundle args = intent.getExtras();
        String title = getActivity().getResources().getString(R.string.dmusic_library_albums_tab);
        MyLibraryDetailFragment detailFragment = MyLibraryDetailFragment.newInstance(args, title, getAlbumListFragment());
        mFragmentController.changeScreenFragment(detailFragment, true, true);
    }
    /**
     * Opens a fresh recent activity host with its played tab preselected and both
     * changeScreenFragment flags false. Several handlers below fall back to this when their
     * required extras are missing.
     */
    private void onRecentlyPlayedSelected() {
        RecentActivityTabFragmentHost recentActivityFragment = RecentActivityTabFragmentHost.newInstance();
        recentActivityFragment.setTabToOpen(mFragmentActivity, RecentActivityTabFragmentHost.getRecentActivityPlayedPosition());
        mFragmentController.changeScreenFragment(recentActivityFragment, false, false);
    }

    private void onArtistMenuSelected(Intent intent) {
        Fragment fragment;
        // The support check uses the activity's base context. When it passes,
        // LibraryFollowedArtistFragment is created without the intent extras. Otherwise the artist
        // list is wrapped like the album and playlist lists.
        if (LibraryFollowedArtistFragment.Companion.isLibraryFollowedArtistFragmentSupported(mFragmentActivity.getBaseContext())) {
            fragment = new LibraryFollowedArtistFragment();
        } else {
            // Artist list fragment
            Bundle args = intent.getExtras();
            String title = getActivity().getResources().getString(R.string.dmusic_library_artists_tab);
            fragment = MyLibraryDetailFragment.newInstance(args, title, getArtistListFragment());
        }

        mFragmentController.changeScreenFragment(fragment, true, true);
    }


    /**
     * Built like the album menu screen. In the non-Bauhaus layout, getPlaylistListFragment also
     * forces list rather than grid display.
     */
    private void onPlaylistMenuSelected(Intent intent) {
        // Playlist list fragment
        Bundle args = intent.getExtras();
        String title = getActivity().getResources().getString(R.string.dmusic_library_playlists_tab);
        MyLibraryDetailFragment detailFragment = MyLibraryDetailFragment.newInstance(args, title, getPlaylistListFragment());
        mFragmentController.changeScreenFragment(detailFragment, true, true);
    }

    /**
     * Builds a new intent that holds only the home fragment name, so no extras from the triggering
     * intent reach the home fragment. Always returns true.
     */
    private boolean onLibraryTabsSelected() {
        Intent myLibraryhomeIntent = new Intent();
        myLibraryhomeIntent.putExtra("com.amazon.mp3.fragment.extra", MusicHomeActivity.getMyLibraryHomeFragmentName());
        mFragmentController.changeScreenFragment(MusicHomeActivity.getMyLibraryHomeFragment(myLibraryhomeIntent), false, false);
        return true;
    }

    /**
     * Unlike onRecentlyPlayedSelected, no tab is preselected, so the host opens on whatever tab it
     * chooses itself.
     */
    private boolean onRecentActivityTabsSelected() {
        RecentActivityTabFragmentHost recentActivityFragment = RecentActivityTabFragmentHost.newInstance();
        mFragmentController.changeScreenFragment(recentActivityFragment, false, false);
        return true;
    }

    /**
     * This navigates generically to a playlist detail page. Prime and shared user playlists
     * are not handled here.
     */
    private boolean goToPlaylistDetail(Intent intent) {
        // Prime and shared user playlist URIs are rejected first with false, so navigateFromIntent
        // reports the intent as unhandled. Those playlists reach goToPrimePlaylistDetail only
        // through the PrimePlaylistDetailFragment name.
        Uri contentUri = (Uri) intent.getExtras().getParcelable("com.amazon.mp3.library.EXTRA_CONTENT_URI");
        if (MediaProvider.PrimePlaylists.isPrimePlaylist(contentUri) ||
                MediaProvider.SharedUserPlaylists.isSharedUserPlaylist(contentUri)) {
            return false;
        }
        // When asked to go to a playlist while a playlist detail page is already showing,
        // replace the current detail page
        boolean replaceStack = mFragmentActivity.getIntent().getBooleanExtra("EXTRA_GO_TO_PLAYLIST", false)
                && (mFragmentController == null || mFragmentController.getCurrentFragment() == null ? false :
                    mFragmentController.getCurrentFragment().getClass().equals(PlaylistDetailFragment.class));

        // replaceStack is true only when the activity's own intent has EXTRA_GO_TO_PLAYLIST and
        // the current fragment's class is exactly the detailpages PlaylistDetailFragment. A
        // subclass does not count, and a null controller or null current fragment gives false.
        Fragment fragment = PlaylistDetailFactory.createFragment(intent, true, null);
        mFragmentController.changeScreenFragment(fragment, true, replaceStack);
        return true;
    }

    private void goToPrimePlaylistDetail(Intent intent) {
        // asin starts empty so that any missing extras or URI, or a URI of neither kind, ends in
        // the empty check below. For shared user playlists the playlist key is stored in the same
        // variable.
        String asin = "";
        Bundle extras = intent.getExtras();
        if (extras != null) {
            Uri cloudPlaylistUri = (Uri) extras.getParcelable("com.amazon.mp3.library.EXTRA_CONTENT_URI");
            if (cloudPlaylistUri != null){
                if (MediaProvider.PrimePlaylists.isPrimePlaylist(cloudPlaylistUri)) {
                    asin = MediaProvider.PrimePlaylists.getPlaylistAsin(cloudPlaylistUri);
                } else if (MediaProvider.SharedUserPlaylists.isSharedUserPlaylist(cloudPlaylistUri)) {
                    asin = MediaProvider.SharedUserPlaylists.getPlaylistKey(cloudPlaylistUri);
                }
            }
        }

        // TextUtils.isEmpty also covers a null returned by the URI getters. Such requests fall
        // back to the recently played screen instead of opening a detail page.
        if (TextUtils.isEmpty(asin)) {
            Log.warning(mTag, "Cannot go to Prime Playlist detail page with empty asin");
            onRecentlyPlayedSelected();
        } else {
            // The header and source extras are written to the intent before intent.getExtras() is
            // read for the factory call, so the fragment sees both values.
            Boolean addToLibrary = intent.getBooleanExtra("com.amazon.mp3.library.EXTRA_ADD_TO_LIBRARY", false);
            intent.putExtra("com.amazon.mp3.library.EXTRA_SHOW_HEADER", true);
            intent.putExtra("com.amazon.mp3.library.EXTRA_SOURCE_ID", "cirrus");

            Fragment fragment = PlaylistDetailFactory.createFragment(asin,
                                                       "",
                                                       addToLibrary,
                                                       intent.getExtras());
            mFragmentController.changeScreenFragment(fragment, true, true);
        }
    }

    private void goToEntityPlaylistFetchFragment(Intent intent) {
        Bundle extras = intent.getExtras();
        // entityId starts empty and entityType null, so an intent without extras fails the check
        // below. getString may still return null, which TextUtils.isEmpty also rejects.
        String entityId = "";
        PlaylistSeedEntityType entityType = null;
        if (extras != null) {
            entityId = extras.getString("ARG_ENTITY_ID");
            entityType = (PlaylistSeedEntityType)extras.getSerializable("ARG_ENTITY_TYPE");
        }

        // Both the ID and the serializable entity type are required. Missing either one falls back
        // to the recently played screen.
        if (TextUtils.isEmpty(entityId) || entityType == null) {
            Log.warning(mTag, "Cannot go to Entity Playlist detail page without entityId and entityType");
            onRecentlyPlayedSelected();
        } else {
            Fragment fragment = EntityPlaylistUtil.buildEntityPlaylistFetchFragment(entityId, entityType);
            mFragmentController.changeScreenFragment(fragment, true, true);
        }
    }

    /**
     * Genre name, genre count and the media source parsed from EXTRA_CONTENT_URI are read straight
     * from the extras with no null checks. The boolean result is not used by navigateFromIntent,
     * which returns true itself.
     */
    private boolean goToGenreDetailFragment(Intent intent) {
        GenreDetailFragment fragment = GenreDetailFragment.newInstance(
                intent.getExtras().getString("com.amazon.mp3.library.activity.EXTRA_GENRE_NAME"),
                intent.getExtras().getString("com.amazon.mp3.library.activity.EXTRA_GENRE_COUNT"),
                MediaProvider.getSource((Uri)intent.getExtras()
                        .getParcelable("com.amazon.mp3.library.EXTRA_CONTENT_URI")));


        mFragmentController.changeScreenFragment(fragment, true, false);

        return true;
    }

    /**
     * Unlike the album and playlist menus, false is passed as the third changeScreenFragment
     * argument here.
     */
    private void onSongsMenuSelected(Intent intent) {
        // Track list fragment
        Bundle args = intent.getExtras();
        String title = getActivity().getResources().getString(R.string.dmusic_library_songs_tab);

        MyLibraryDetailFragment detailFragment = MyLibraryDetailFragment.newInstance(args, title, getSongListFragment());
        mFragmentController.changeScreenFragment(detailFragment, true, false);
    }

    /**
     * With the Bauhaus library capability, no tab host is shown. Instead the screen for one tab
     * opens directly. The tab defaults to the played position unless EXTRA_TAB_POSITION_TO_OPEN
     * overrides it. A position matching none of the three tabs leaves fragment null, so nothing is
     * shown and false is returned.
     */
    private boolean goToRecentActivityTabs(Intent intent) {
        if(AmazonApplication.getCapabilities().isBauhausLibraryEnabled()){
            int tabPosition = RecentActivityTabFragmentHost.getRecentActivityPlayedPosition();
            if(intent.getExtras() != null){
                tabPosition = intent.getExtras().getInt("com.amazon.mp3.library.fragment.EXTRA_TAB_POSITION_TO_OPEN", tabPosition);
            }

            Fragment fragment = null;
            if(tabPosition == RecentActivityTabFragmentHost.getRecentActivityPlayedPosition()){
                // Smart playlist type 3 is the listening history
                Uri listeningHistoryUri = MediaProvider.SmartPlaylists.getContentUri(getSourceId(), 3L);
                Intent bauhausIntent = LibraryActivityFactory.getIntentForContentUri(mFragmentActivity, listeningHistoryUri);
                // The content URI is put on the intent from LibraryActivityFactory so that
                // PlaylistDetailFactory can find it. The screen title comes from the listening
                // history string.
                bauhausIntent.putExtra("com.amazon.mp3.library.EXTRA_CONTENT_URI", listeningHistoryUri);
                fragment = PlaylistDetailFactory.createFragment(bauhausIntent, false, mFragmentActivity.getString(R.string.dmusic_listening_history));
            } else if (tabPosition == RecentActivityTabFragmentHost.getRecentActivityAddedPosition()){
                fragment = getSongListFragment();
                Bundle args = fragment.getArguments();
                // Refinement flags are keyed by the enum's display name. The added tab sorts songs
                // by DATE_ADDED, and the downloaded tab adds the DOWNLOADED filter on top of that.
                args.putBoolean(RefinementFilterType.getDisplayName(RefinementFilterType.DATE_ADDED), true);
                fragment.setArguments(args);
            } else if (tabPosition == RecentActivityTabFragmentHost.getRecentActivityDownloadedPosition()){
                fragment = getSongListFragment();
                Bundle args = fragment.getArguments();
                args.putBoolean(RefinementFilterType.getDisplayName(RefinementFilterType.DATE_ADDED), true);
                args.putBoolean(RefinementFilterType.getDisplayName(RefinementFilterType.DOWNLOADED), true);
                fragment.setArguments(args);
            }
            if(fragment != null){
                mFragmentController.changeScreenFragment(fragment, true, false);
                return true;
            }
        } else {
            // Without the Bauhaus library, the tab host is used. When extras exist but lack the
            // tab extra, -1 is passed to setTabToOpen. When there are no extras at all,
            // setTabToOpen is not called.
            RecentActivityTabFragmentHost fragment = RecentActivityTabFragmentHost.newInstance();
            if(intent.getExtras() != null){
                int tabPosition = intent.getExtras().getInt("com.amazon.mp3.library.fragment.EXTRA_TAB_POSITION_TO_OPEN", -1);
                fragment.setTabToOpen(getActivity(), tabPosition);
            }

            mFragmentController.changeScreenFragment(fragment, true, false);
            return true;
        }
        return false;
    }

    /**
     * The builder starts from a new empty Bundle, so only the data type and asin reach the
     * fragment, not the other intent extras. Missing extras or a missing asin return without
     * navigating or falling back. A missing data type is passed on as null.
     */
    private void goToSimilarRecommendationsFragment(Intent intent){
        Bundle arguments = intent.getExtras();
        if (arguments != null) {
            String asin = arguments.getString("SIMILAR_RECS_FRAGMENT_ASIN_KEY");
            PaginatedDataType paginatedDataType = (PaginatedDataType)intent.getSerializableExtra("SIMILAR_RECS_FRAGMENT_DATA_TYPE_KEY");
            if (asin == null){
                return;
            }

            BasePrimeFragment fragment = new SimilarRecommendationsFragment.Builder(new Bundle())
                                                                                         .setDataType(paginatedDataType)
                                                                                         .setAsin(asin)
                                                                                         .build();
            mFragmentController.changeScreenFragment(fragment, true, true);
        }
    }

    /**
     * Bypasses mFragmentController and replaces music_screen_container directly, using the simple
     * class name as both the fragment tag and the back stack entry name. commitAllowingStateLoss
     * lets the commit proceed even after the activity state has been saved.
     */
    private void goToVideoPlaylistDetailFragment(Intent intent) {
        String asin = intent.getStringExtra("arg_asin");
        if (asin == null) {
            return;
        }

        Fragment fragment = PlaylistDetailFactory.createVideoPlaylistDetailFragment(asin);

        FragmentManager fragmentManager = mFragmentActivity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.music_screen_container, fragment,
                VideoPlaylistDetailFragment.class.getSimpleName());
        fragmentTransaction.addToBackStack(VideoPlaylistDetailFragment.class.getSimpleName());
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * The Bauhaus layout uses the playlists fragment's own URI. Otherwise a playlist filter URI is
     * built from the current source with an empty filter. EXTRA_USE_GRIDVIEW is set to false after
     * getListFragment has written its own value, so in the non-Bauhaus layout playlists always
     * show as a list.
     */
    private Fragment getPlaylistListFragment() {
        Uri uri;
        if (((AmazonApplication.getCapabilities().isBauhausLibraryEnabled()))) {
            uri = LibraryPlaylistsFragment.getUri();
        } else {
            uri = MediaProvider.Playlists.getFilterContentUri(getSourceId(), "");
        }
        Fragment fragment = getListFragment(uri);
        Bundle args = fragment.getArguments();

        if (!(AmazonApplication.getCapabilities().isBauhausLibraryEnabled())) {
            args.putBoolean("com.amazon.mp3.library.EXTRA_USE_GRIDVIEW", false);
        }
        return fragment;
    }

    /**
     * Same URI choice as the playlist list, but the grid or list setting from getListFragment is
     * kept unchanged.
     */
    private Fragment getAlbumListFragment() {
        Uri uri;
        if ((AmazonApplication.getCapabilities().isBauhausLibraryEnabled())) {
            uri = LibraryAlbumsFragment.getUri();
        } else {
            uri = MediaProvider.Albums.getFilterContentUri(getSourceId(), "");
        }
        return getListFragment(uri);
    }

    /**
     * Same URI choice as the album list, applied to artists.
     */
    private Fragment getArtistListFragment() {
        Uri uri;
        if ((AmazonApplication.getCapabilities().isBauhausLibraryEnabled())) {
            uri = LibraryArtistsFragment.getUri();
        } else {
            uri = MediaProvider.Artists.getFilterContentUri(getSourceId(), "");
        }
        return getListFragment(uri);
    }

    /**
     * LibraryFragmentFactory picks the fragment class from the URI. The bundle from getArguments
     * is then filled in place, so each put reaches the fragment without calling setArguments
     * again. Both branches store the content URI and source ID, and the non-Bauhaus branch adds
     * the header, tab host and grid flags.
     */
    private Fragment getListFragment(Uri uri) {
        final Fragment fragment = LibraryFragmentFactory.getFragment(getActivity(), uri);
        Bundle args = fragment.getArguments();
        if ((AmazonApplication.getCapabilities().isBauhausLibraryEnabled())) {
            args.putParcelable("com.amazon.mp3.library.EXTRA_CONTENT_URI", uri);
            args.putString("com.amazon.mp3.library.EXTRA_SOURCE_ID", getSourceId());
        } else {
            args.putBoolean("com.amazon.mp3.library.EXTRA_SHOW_HEADER", true);
            args.putParcelable("com.amazon.mp3.library.EXTRA_CONTENT_URI", uri);
            args.putString("com.amazon.mp3.library.EXTRA_SOURCE_ID", getSourceId());

            Boolean listviewEnabled;
            // Example: if grid view is supported and the list view preference is true,
            // EXTRA_USE_GRIDVIEW becomes false. If that preference is false, a grid is used.
            // Without grid support, listviewEnabled is true and a list is always used.
            if (AmazonApplication.getCapabilities().shouldUseGridView()) {
                listviewEnabled = SettingsUtil.getBooleanPref(R.string.setting_key_listview_selected_library);
            } else {
                listviewEnabled = true;
            }
            args.putBoolean("com.amazon.mp3.library.EXTRA_USE_GRIDVIEW", !listviewEnabled.booleanValue());
            args.putBoolean("com.amazon.mp3.library.EXTRA_FRAGMENT_IN_TAB_HOST", true);
        }
        return fragment;
    }

    /**
     * Follows the getListFragment pattern, except that the non-Bauhaus branch also shows a shuffle
     * control and always forces list display instead of reading the preference.
     */
    private Fragment getSongListFragment() {
        Uri uri;
        if ((AmazonApplication.getCapabilities().isBauhausLibraryEnabled())) {
            uri = LibraryTracksFragment.getUri();
        } else {
            uri = MediaProvider.Tracks.getFilterContentUri(getSourceId(), "");
        }
        final Fragment fragment = LibraryFragmentFactory.getFragment(getActivity(), uri);
        Bundle args = fragment.getArguments();
        if ((AmazonApplication.getCapabilities().isBauhausLibraryEnabled())) {
            args.putParcelable("com.amazon.mp3.library.EXTRA_CONTENT_URI", uri);
            args.putString("com.amazon.mp3.library.EXTRA_SOURCE_ID", getSourceId());
        } else {
            args.putBoolean("com.amazon.mp3.library.EXTRA_SHOW_HEADER", true);
            args.putBoolean("com.amazon.mp3.library.EXTRA_SHOW_SHUFFLE", true);
            args.putBoolean("com.amazon.mp3.library.EXTRA_USE_GRIDVIEW", false);
            args.putParcelable("com.amazon.mp3.library.EXTRA_CONTENT_URI", uri);
            args.putString("com.amazon.mp3.library.EXTRA_SOURCE_ID", getSourceId());
            args.putBoolean("com.amazon.mp3.library.EXTRA_FRAGMENT_IN_TAB_HOST", true);
        }
        return fragment;
    }

    /**
     * Throws IllegalStateException when the intent has no extras. Otherwise the Artist is looked
     * up from the content URI only to get its name. The fragment's arguments are then set to the
     * intent extras, which include EXTRA_SHOW_HEADER added just before.
     */
    protected void goToArtistDetailFragment(Intent intent) {
        Bundle arguments = intent.getExtras();
        if (arguments == null) {
            throw new IllegalStateException("Cannot go to Artist detail page with empty intent extra");
        }

        final Uri contentUri = (Uri) arguments.getParcelable("com.amazon.mp3.library.EXTRA_CONTENT_URI");
        Artist artist = AmazonApplication.getLibraryItemFactory().getArtist(contentUri);
        String artistName = artist.getName();
        final ArtistDetailsFragment detailFragment = ArtistDetailsFragment.newInstance(getActivity(), artistName, MediaProvider.getSource(contentUri));
        intent.putExtra("com.amazon.mp3.library.EXTRA_SHOW_HEADER", true);
        detailFragment.setArguments(intent.getExtras());

        mFragmentController.changeScreenFragment(detailFragment, true, false);
    }
    /**
    * Open Artist Detail page.
    */
    protected void goToBauhausArtistDetailFragment(Intent intent) {
       LibraryArtistDetailFragment detailFragment =null;
       Bundle bundle = intent.getExtras();

       // Missing extras throw IllegalStateException. Otherwise the whole extras bundle goes to
       // LibraryArtistDetailFragment.newInstance unchanged.
       if (bundle == null){
           throw new IllegalStateException("Cannot go to Artist detail page with empty intent extra");
       }
       detailFragment = LibraryArtistDetailFragment.newInstance(bundle);
       mFragmentController.changeScreenFragment(detailFragment, true, false);
    }

    /**
     * @return uri source associated with current last viewed screen library preference
     */
    private String getSourceId() {
        // Falls back to LibraryPagerAdapter.DEFAULT_LIBRARY_SOURCE when no last viewed source is
        // stored. Every call asks LastViewedScreenUtil anew, so list URIs and metrics follow the
        // current preference.
        return LastViewedScreenUtil.getLastViewedSource(getActivity(), LibraryPagerAdapter.DEFAULT_LIBRARY_SOURCE).toCirrusMediaSource();
    }

    /**
     * Send a UI click metrics event.
     *
     * @param actionType Action logged by metrics
     */
    private void sendUiClickMetrics(ActionType actionType) {
        // A source ID of "cirrus" maps to the cloud front page type, and any other source,
        // including null, maps to the offline front page type.
        PageType pageTypeEnum = "cirrus".equals(getSourceId()) ?
                PageType.MY_MUSIC_CLOUD_FRONT_PAGE :
                PageType.MY_MUSIC_OFFLINE_FRONT_PAGE;

        // A null action type sends no event. Otherwise a TAP interaction stamped with the current
        // wall-clock time is passed to the metrics manager.
        if (actionType != null) {
            UiClickEvent event = UiClickEvent.builder(actionType)
                    .withPageType(pageTypeEnum)
                    .withInteractionType(InteractionType.TAP)
                    .withEventTime(System.currentTimeMillis())
                    .build();
            MetricsHolder.getManager().handleEvent(event);
        }
    }
}
