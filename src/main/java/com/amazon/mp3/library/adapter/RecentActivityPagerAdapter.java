/*
 * Backs a three-tab pager of recent activity. Position 0 is recently played, 1 is recently added
 * and 2 is recently downloaded, and getItem, getPageTitle and the static position getters all
 * share that numbering. getItem builds each tab's fragment when the pager asks for it.
 * scrollFragmentToTop and onActivityResult reach existing fragments through getFragmentAt, which
 * returns only pages the base adapter has instantiated and not yet destroyed, so calls aimed at
 * unloaded tabs do nothing.
 */
package com.amazon.mp3.library.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.detailpages.playlist.PlaylistDetailFactory;
import com.amazon.mp3.library.activity.LibraryActivityFactory;
import com.amazon.mp3.library.fragment.VisibleListView;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.recentlyplayed.RecentlyPlayedFragment;
import com.amazon.mp3.recents.RecentsFragment;
import com.amazon.mp3.util.Log;
import com.amazon.mp4.R;

public class RecentActivityPagerAdapter extends ScrollableFragmentPagerAdapter{
    private static final String TAG = RecentActivityPagerAdapter.class.getSimpleName();
    protected Activity mActivity;
    protected FragmentManager mFragmentManager;
    protected int mTabPositionOnStart;

    public RecentActivityPagerAdapter(Activity activity, FragmentManager fm) {
        super(fm);
        mActivity = activity;
        mFragmentManager = fm;
    }

    @Override
    public int getCount() {
        // Must match the cases handled in getItem and getPageTitle; any position above 2 falls to
        // their default branches.
        return 3;
    }

    public static int getRecentlyPlayedPosition() {
        return 0;
    }

    public static int getRecentlyAddedPosition() {
        return 1;
    }

    public static int getRecentlyDownloadedPosition() {
        return 2;
    }
    /**
     * Same value as getRecentlyPlayedPosition, so the recently played tab is the default.
     */
    public int getDefaultTabPosition() {
        return 0;
    }

    /**
     * Accessor for the fragments of indiviudual pager tabs at given position
     * @param position Tab position to get fragment at
     * @return Fragment at given position
     */
    public Fragment getFragmentAtPosition(int position) {
        return getFragmentAt(position);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        // Each case calls a factory method, so a new fragment is built every time the pager
        // requests one. An out-of-range position only logs, and null is returned.
        switch (position){
            case 0:
                fragment = getRecentsFragment();
                break;
            case 1:
                fragment = getRecentlyAddedFragment();
                break;
            case 2:
                fragment = getRecentlyDownloadedFragment();
                break;
            default:
                Log.debug(TAG, "Adapter is trying to access a fragment outside the bounds of the tab count");
                break;
        }

        return fragment;
    }


    @Override
    public void scrollFragmentToTop(int position) {
        // getFragmentAt returns null for a page that is not loaded. A fragment that does not
        // implement VisibleListView is left where it is.
        Fragment fragment = getFragmentAt(position);
        if (fragment != null) {
            if (fragment instanceof VisibleListView) {
                ((VisibleListView)fragment).scrollToTop();
            }
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position){
            case 0:
                return mActivity.getResources().getString(R.string.dmusic_library_recently_played_tab);
            case 1:
                return mActivity.getResources().getString(R.string.dmusic_library_recently_added_tab);
            case 2:
                return mActivity.getResources().getString(R.string.dmusic_library_recently_downloaded_tab);
            default:
                Log.debug(TAG, "Adapter is trying to access a title outside the bounds of the tab count");
                break;
        }

        return null;
    }

    public void setTabPositionOnStart(int position) {
        mTabPositionOnStart = position;
    }

    protected Fragment getRecentlyAddedFragment() {
        // The recently added tab is a smart playlist URI on the "cirrus" source with id 1. The
        // downloaded tab below uses "cirrus-local" with id 2, and both go through getTabFragment.
        Uri contentUri = MediaProvider.SmartPlaylists.getContentUri("cirrus", 1L);
        return getTabFragment(contentUri, "PLAYLIST_RECENTLY_ADDED_TAB_NAME");
    }

    protected Fragment getRecentlyDownloadedFragment() {
        Uri contentUri = MediaProvider.SmartPlaylists.getContentUri("cirrus-local", 2L);
        return getTabFragment(contentUri, "PLAYLIST_RECENTLY_DOWNLOADED_TAB_NAME");
    }

    protected Fragment getRecentsFragment() {
        Fragment fragment;

        // The capability chooses between the two fragment classes. Either way, the in-tab-host
        // flag is written into the fragment's existing arguments. This relies on each newInstance
        // setting an arguments bundle, since getArguments returns null when none was set.
        if (AmazonApplication.getCapabilities().isRecentTracksSyncSupported()) {
            fragment = RecentsFragment.newInstance();
        } else {
            fragment = RecentlyPlayedFragment.newInstance();
        }
        fragment.getArguments().putBoolean("com.amazon.mp3.library.EXTRA_FRAGMENT_IN_TAB_HOST", true);
        return fragment;
    }

    protected Fragment getTabFragment(Uri contentUri, String tabName) {
        // LibraryActivityFactory supplies the base intent for the URI. The extras mark the
        // fragment as hosted in a tab and carry its tab name, URI and the host's title.
        // PlaylistDetailFactory then builds the fragment from that intent.
        Intent intent = LibraryActivityFactory.getIntentForContentUri(mActivity, contentUri);
        intent.putExtra("com.amazon.mp3.library.EXTRA_FRAGMENT_IN_TAB_HOST", true);
        intent.putExtra("com.amazon.mp3.EXTRA_PLAYLIST_DETAIL_TAB_NAME", tabName);
        intent.putExtra("com.amazon.mp3.library.EXTRA_CONTENT_URI", contentUri);
        intent.putExtra("com.amazon.mp3.library.EXTRA_FRAGMENT_TAB_HOST_NAME", mActivity.getResources()
                .getString(R.string.dmusic_recent_activity_tab));
        return PlaylistDetailFactory.createFragment(intent, false, null, false);
    }

    public void onActivityResult(int position, int requestCode, int resultCode, Intent data) {
        // Activity results reach only a tab whose fragment is currently instantiated; otherwise
        // they are dropped.
        Fragment fragment = getFragmentAt(position);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }

    }
}
