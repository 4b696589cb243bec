/*
 * Supplies the fragment and title for each tab of a library pager. Six logical tabs come in a
 * fixed order: recents, playlists, artists, albums, songs and genres. When the artist link is
 * hidden, the count drops to 5 and getPagerPosition shifts pager positions from 2 upward by one,
 * so artists is skipped for both fragments and titles. List fragments come from
 * LibraryFragmentFactory and receive arguments that differ by whether the Bauhaus library
 * capability is on. The source id is read from the last viewed source on each call.
 */
package com.amazon.mp3.library.adapter;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.settings.LastViewedScreenUtil;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.catalog.fragment.LibraryAlbumsFragment;
import com.amazon.mp3.catalog.fragment.LibraryArtistsFragment;
import com.amazon.mp3.catalog.fragment.LibraryPlaylistsFragment;
import com.amazon.mp3.catalog.fragment.LibraryTracksFragment;
import com.amazon.mp3.library.fragment.AbstractListFragment;
import com.amazon.mp3.library.fragment.LibraryFragmentFactory;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.recents.RecentsFragment;
import com.amazon.mp3.util.Log;
import com.amazon.mp4.R;

/**
 * FragmentPagerAdapter for the tabbed library content
 */
public class LibraryPagerAdapter extends ScrollableFragmentPagerAdapter {
    private static final String TAG = LibraryPagerAdapter.class.getSimpleName();

    /**
     * The source used when no last viewed source has been recorded.
     */
    public static final LastViewedScreenUtil.LastViewedSource DEFAULT_LIBRARY_SOURCE
            = LastViewedScreenUtil.LastViewedSource.CLOUD;
    public static interface OnListViewCreatedListener {
        void onListViewCreated(ViewGroup listViewGroup);
    }

    private Activity mActivity;
    private int mTabPositionOnStart;

    /**
     * The activity gives the tab titles, the fragments' host and the last viewed source.
     */
    protected LibraryPagerAdapter(Activity activity, FragmentManager fm) {
        super(fm);
        mActivity = activity;
    }

    /**
     * With the Bauhaus capability, the album tab uses the fragment's own URI; without it, a filter
     * URI for the current source with an empty filter string.
     */
    private Fragment getAlbumListFragment() {
        Uri uri;
        if(AmazonApplication.getCapabilities().isBauhausLibraryEnabled()){
            uri = LibraryAlbumsFragment.getUri();
        } else {
            uri = MediaProvider.Albums.getFilterContentUri(getSourceId(), "");
        }
        return getListFragment(uri, 3);
    }

    private Fragment getArtistListFragment() {
        Uri uri;
        if(AmazonApplication.getCapabilities().isBauhausLibraryEnabled()) {
            uri = LibraryArtistsFragment.getUri();
        } else {
            uri = MediaProvider.Artists.getFilterContentUri(getSourceId(), "");
        }
        return getListFragment(uri, 2);
    }

    /**
     * Pager position 0, which maps to the recents tab.
     */
    public static int getDefaultTabPosition() {
        return 0;
    }


    private Fragment getGenreListFragment() {
        Uri uri = MediaProvider.Genres.getFilterContentUri(getSourceId(), "");
        return getListFragment(uri, 5);
    }

    /**
     * Expects the factory's fragment to carry a non-null arguments bundle. With the Bauhaus
     * capability, only the URI and source id are added; otherwise the header, grid and in-tab-host
     * flags are also set.
     */
    private Fragment getListFragment(Uri uri, int tabIndex) {
        Fragment listFragment = LibraryFragmentFactory.getFragment(mActivity, uri);
        Bundle args = listFragment.getArguments();
        boolean isSwitchedEnabled = AmazonApplication.getCapabilities().isBauhausLibraryEnabled();
        if(isSwitchedEnabled) {
            args.putParcelable("com.amazon.mp3.library.EXTRA_CONTENT_URI", uri);
            args.putString("com.amazon.mp3.library.EXTRA_SOURCE_ID", getSourceId());
        } else {
            args.putBoolean("com.amazon.mp3.library.EXTRA_SHOW_HEADER", true);
            args.putParcelable("com.amazon.mp3.library.EXTRA_CONTENT_URI", uri);
            args.putString("com.amazon.mp3.library.EXTRA_SOURCE_ID", getSourceId());
            // When the grid capability is off, this is true, so EXTRA_USE_GRIDVIEW gets false.
            // When it is on, a stored preference of true also gives false, and false gives true.
            boolean shouldUseGridView = AmazonApplication.getCapabilities().shouldUseGridView()
                    ? SettingsUtil.getBooleanPref(R.string.setting_key_listview_selected_library)
                    : true;
            args.putBoolean("com.amazon.mp3.library.EXTRA_USE_GRIDVIEW", !shouldUseGridView);
            args.putBoolean("com.amazon.mp3.library.EXTRA_FRAGMENT_IN_TAB_HOST", true);
        }
        return listFragment;
    }

    /**
     * Maps pager positions to logical tabs. With artists hidden, positions 0 and 1 stay the same,
     * 2 becomes 3 (albums), 3 becomes 4 (songs) and 4 becomes 5 (genres).
     */
    private int getPagerPosition(int position) {
        return shouldHideArtistTab() && position >= 2
            ? position + 1
            : position;
    }

    private Fragment getPlaylistListFragment() {
        Uri uri;
        if(AmazonApplication.getCapabilities().isBauhausLibraryEnabled()) {
            uri = LibraryPlaylistsFragment.getUri();
        } else {
            uri = MediaProvider.Playlists.getFilterContentUri(getSourceId(), "");
        }
        Fragment listFragment = getListFragment(uri, 1);
        // Playlists always turn the grid off, overriding whatever getListFragment set, in both
        // capability modes.
        listFragment.getArguments().putBoolean("com.amazon.mp3.library.EXTRA_USE_GRIDVIEW", false);
        return listFragment;
    }

    private Fragment getRecentsFragment() {
        Fragment recentsFragment =
                RecentsFragment.newInstance();
        recentsFragment.getArguments().putBoolean("com.amazon.mp3.library.EXTRA_FRAGMENT_IN_TAB_HOST", true);
        return recentsFragment;
    }

    /**
     * Follows the same pattern as getListFragment, but without the Bauhaus capability it also
     * shows shuffle and always turns the grid off.
     */
    private Fragment getSongListFragment() {
        Uri uri;
        if(AmazonApplication.getCapabilities().isBauhausLibraryEnabled()){
            uri = LibraryTracksFragment.getUri();
        } else {
            uri = MediaProvider.Tracks.getFilterContentUri(getSourceId(), "");
        }
        Fragment listFragment = LibraryFragmentFactory.getFragment(mActivity, uri);
        Bundle args = listFragment.getArguments();
        boolean isSwitchedEnabled = AmazonApplication.getCapabilities().isBauhausLibraryEnabled();
        if(isSwitchedEnabled) {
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
        return listFragment;
    }

    private boolean shouldHideArtistTab() {
            return AmazonApplication.getCapabilities()
                .shouldHideArtistLink();
    }

    /**
     * Must match getPagerPosition: 5 tabs when artists are hidden, so pager position 4 is the
     * highest and maps to genres.
     */
    @Override
    public int getCount() {
        // One tab could be removed for some view
        return (shouldHideArtistTab()) ? 5 : 6;
    }

    /**
     * Given a position, returns the appropriate fragment for that position.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Converts the pager position to the logical tab before the switch, so a hidden artist tab
        // shifts later fragments.
        position = getPagerPosition(position);
        // In case there's a permute step with the tabs, this switch will make sure
        // fragments are still returned in the right order.
        switch (position) {
            case 0:
                fragment = getRecentsFragment();
                break;
            case 1:
                fragment = getPlaylistListFragment();
                break;
            case 2:
                fragment = getArtistListFragment();
                break;
            case 3:
                fragment = getAlbumListFragment();
                break;
            case 4:
                fragment = getSongListFragment();
                break;
            case 5:
                fragment = getGenreListFragment();
                break;
            // An out-of-range position is only logged, and null is returned.
            default:
                Log.debug(TAG, "Adapter is trying to access a " +
                        "fragment outside the bounds of the tab count");
        }

        return fragment;
    }

    /**
     * Returns title for the current position
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // Uses the same mapping as getItem, so each title matches its fragment.
        position = getPagerPosition(position);
        switch (position) {
            case 0:
                return mActivity.getResources().getString(R.string.dmusic_recent_activity_tab);
            case 1:
                return mActivity.getResources().getString(R.string.dmusic_library_playlists_tab);
            case 2:
                return mActivity.getResources().getString(R.string.dmusic_library_artists_tab);
            case 3:
                return mActivity.getResources().getString(R.string.dmusic_library_albums_tab);
            case 4:
                return mActivity.getResources().getString(R.string.dmusic_library_songs_tab);
            case 5:
                return mActivity.getResources().getString(R.string.dmusic_library_genres_tab);
            default:
                return null;
        }
    }

    /**
     * Returns the source id of the last viewed library source.
     * @return the cirrus media source of the last viewed source
     */
    public String getSourceId() {
        // Read on each call, so fragments built after the source changes pick up the new id.
        String cirrusSourceId = LastViewedScreenUtil.getLastViewedSource(mActivity,
                DEFAULT_LIBRARY_SOURCE).toCirrusMediaSource();
        return cirrusSourceId;
    }

    /**
     * Scroll the fragment at the given position to the top of the list
     * @param pos The position of the fragment
     */
    @Override
    public void scrollFragmentToTop(int pos) {
        // The recents tab is skipped. Any other fragment is treated as an AbstractListFragment
        // and, if present, smooth-scrolled to row 0 with offset 0.
        Fragment fragment = getFragmentAt(pos);
        if (fragment instanceof RecentsFragment){
            return;
        } else {
            AbstractListFragment listFragment = (AbstractListFragment) getFragmentAt(pos);
            if (listFragment != null) {
            	listFragment.getListView().smoothScrollToPositionFromTop(0, 0);
            }
        }
    }

    public void setTabPositionOnStart(int position){
        mTabPositionOnStart = position;
    }

}
