/*
 * Shows the Prime music tabs in a pager and re-checks for queued downloads while the fragment is
 * resumed. updateTabs refills mTabList before the base class sets up views, and the pager adapter
 * is built over that same list, so positions in mTabList are pager positions. The last viewed
 * position is kept in a shared preference and read back to pick the fragment that gets a copy of
 * the host's arguments, both after views are built and on each resume. Between onResume and
 * onPause, a local broadcast receiver and a download listener both trigger the queued-download
 * check.
 */
package com.amazon.mp3.prime.browse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.actionbar.view.ActionBarView;
import com.amazon.mp3.actionbar.view.BauhausActionBarView;
import com.amazon.mp3.download.MusicDownloader;
import com.amazon.mp3.util.Log;
import com.amazon.music.downloads.DownloadState;
import com.amazon.music.downloads.Group;
import com.amazon.music.downloads.Item;
import com.amazon.music.downloads.notification.DownloadListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class PrimeTabFragmentHost extends AbstractPrimeTabFragmentHost<PrimeMusicPagerAdapter> {
    private static final String TAG = PrimeTabFragmentHost.class.getSimpleName();

    /**
     * Fallback for getPrimeTabPosition; updateTabs always adds it first, so once the list is
     * filled the fallback position is 0.
     */
    public static final PrimeMusicTab DEFAULT_TAB = PrimeMusicTab.BROWSE_HOME;

    /**
     * Ordered tabs for the pager; passed to the adapter in createPagerAdapter and cleared and
     * refilled in place by updateTabs.
     */
    private List<PrimeMusicTab> mTabList = new ArrayList<>();

    /**
     * Registered in onResume for the local new-download-request broadcast and unregistered in
     * onPause.
     */
    private final BroadcastReceiver mNewDownloadReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            showDownloadInProgressRibbonIfThereAreQueuedDownloads();
        }
    };

    /**
     * Only the final states DOWNLOADED and CANCELED, for a single item or a group, trigger a
     * re-check; progress callbacks are ignored.
     */
    private final DownloadListener mDownloadListener = new DownloadListener(new HashSet<>()) {
        @Override public void onStatusUpdate(DownloadState downloadState, String s, Item item) {
            if (downloadState == DownloadState.DOWNLOADED || downloadState == DownloadState.CANCELED) {
                showDownloadInProgressRibbonIfThereAreQueuedDownloads();
            }
        }

        @Override public void onStatusUpdate(DownloadState downloadState, String s, Group group) {
            if (downloadState == DownloadState.DOWNLOADED || downloadState == DownloadState.CANCELED) {
                showDownloadInProgressRibbonIfThereAreQueuedDownloads();
            }
        }

        @Override public void onProgressUpdate(String s, Item item, float v) {
        }

        @Override public void onProgressUpdate(String s, Group group, float v) {
        }
    };

    /**
     * Create a new instance of this class
     *
     * @param args Arguments for the newly created fragment
     * @return A newly created fragment
     */
    public static PrimeTabFragmentHost newInstance(final Bundle args) {
        PrimeTabFragmentHost primeTabFragmentHost = new PrimeTabFragmentHost();

        // A null Bundle becomes an empty one, so getArguments() is non-null when its contents are
        // later copied into a tab's fragment.
        if (args == null) {
            primeTabFragmentHost.setArguments(new Bundle());
        } else {
            primeTabFragmentHost.setArguments(args);
        }

        return primeTabFragmentHost;
    }

    /**
     * Rebuilds the list in place: BROWSE_HOME always, then, unless navigation is hidden,
     * PRIME_STATIONS when the capabilities allow stations, then PRIME_PLAYLISTS. For example, with
     * navigation shown and stations allowed the list is [BROWSE_HOME, PRIME_STATIONS,
     * PRIME_PLAYLISTS]; with stations disallowed, PRIME_PLAYLISTS moves to position 1.
     */
    private void updateTabs() {
        mTabList.clear();
        mTabList.add(PrimeMusicTab.BROWSE_HOME);

        if (!shouldHideNavigation) {
            if (AmazonApplication.getCapabilities().shouldShowStations()) {
                mTabList.add(PrimeMusicTab.PRIME_STATIONS);
            }

            mTabList.add(PrimeMusicTab.PRIME_PLAYLISTS);
        }
    }

    @Override protected View createHeaderView(Bundle args) {
        // The Bauhaus bar gets the negation of the faceted-navigation capability as its last flag;
        // the plain bar gets true and has its logo shown.
        if (AmazonApplication.getCapabilities().isBauhausTopAppBarEnabled()) {
            return new BauhausActionBarView(getActivity(), null, false, !AmazonApplication.getCapabilities().isFacetedNavigationEnabled());
        } else {
            ActionBarView view = new ActionBarView(getActivity(), null, false, true);
            view.setLogoVisible(true);
            return view;
        }
    }

    @Override
    protected int getLastViewedTab(final Context context) {
        // Stays 0 while no adapter exists; otherwise a missing preference falls back to the
        // adapter's default tab position.
        int result = 0;

        if (mPagerAdapter != null) {
            // Same preference file and key that setLastViewedTab writes.
            result = getSharedPreference(context, "com.amazon.mp3_LastViewedPrimeTab").getInt("lastViewedTab", mPagerAdapter.getDefaultTabPosition());
        }

        return result;
    }

    @Override
    protected PrimeMusicPagerAdapter createPagerAdapter() {
        return new PrimeMusicPagerAdapter(getArguments(), getActivity(), getChildFragmentManager(), mTabList);
    }

    /**
     * Returns position in pager adapter of a given tab type.
     * @param primeTab The type of the tab
     * @return position of the given tab type, or of the default tab if the given type is not in the list.
     */
    public int getPrimeTabPosition(PrimeMusicTab primeTab) {
        // first we need to create adapter with the proper set of pages (so, mTabList must be filled)
        if (mTabList.isEmpty()) {
            updateTabs();
        }

        // then we can find indexOf in pages list
        int pos = mTabList.indexOf(primeTab);
        // Example: with navigation hidden the list is [BROWSE_HOME], so asking for PRIME_PLAYLISTS
        // gives -1 here and the method returns 0.
        if (pos < 0) {
            // the requested tab is not among the pages, so fall back to the default tab
            Log.error(TAG, primeTab.name() + " position requested but doesn't exist in adapter. Returning the default");
            pos = mTabList.indexOf(DEFAULT_TAB);
        }
        return pos;
    }

    @Override
    protected void initializeViews() {
        // Filled before the base class sets up views, so an adapter created over mTabList sees the
        // current tabs.
        updateTabs();

        super.initializeViews();

        // pass this host's arguments on to the fragment of the last viewed tab
        int firstPageIndex = getLastViewedTab(getActivity());
        if (mPagerAdapter != null) {
            Fragment fragment = mPagerAdapter.getFragmentAt(firstPageIndex);

            if (fragment != null) {
                fragment.getArguments().putAll(getArguments());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Undoes the registrations from onResume, so neither the receiver nor the listener fires
        // while the fragment is paused.
        LocalBroadcastManager.getInstance(getApplication().getApplicationContext()).unregisterReceiver(mNewDownloadReceiver);
        MusicDownloader.getInstance(getApplication().getApplicationContext()).unregisterDownloadListener(mDownloadListener);
    }

    @Override
    public void onResume() {
        super.onResume();

        startAccountJob(true);
        // Repeats the argument copy from initializeViews for the last viewed tab's fragment on
        // every resume.
        if (mPagerAdapter != null) {
            int firstPageIndex = getLastViewedTab(getActivity());
            Fragment fragment = mPagerAdapter.getFragmentAt(firstPageIndex);

            if (fragment != null) {
                fragment.getArguments().putAll(getArguments());
            }
        }

        // Both hooks go through the application context, matching the instances used in onPause to
        // unregister them.
        LocalBroadcastManager.getInstance(getApplication().getApplicationContext()).registerReceiver(mNewDownloadReceiver, new IntentFilter("com.amazon.music.download.NEW_DOWNLOAD_REQUEST"));
        MusicDownloader.getInstance(getApplication().getApplicationContext()).registerDownloadListener(mDownloadListener);
    }

    @Override
    protected void setLastViewedTab(final Context context, final int position) {
        // apply() writes the position asynchronously; getLastViewedTab reads it back from the same
        // file and key.
        final SharedPreferences.Editor settings = getSharedPreference(context, "com.amazon.mp3_LastViewedPrimeTab").edit();
        settings.putInt("lastViewedTab", position);
        settings.apply();
    }

    @Override protected boolean setShouldHideNavigation() {
        return true;
    }
}
