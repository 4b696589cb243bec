/*
 * Supplies the fragments and titles for a pager whose pages follow the given list of PrimeMusicTab
 * values, in list order. getItem builds a new fragment for each requested position and gives every
 * one the shared arguments bundle. Out-of-range positions and unknown tabs fall back to the
 * default tab. The page chosen by setTabPositionOnStart gets a listener that clears its touch
 * listener once its list view exists.
 */
package com.amazon.mp3.prime.browse;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.amazon.mp3.fragment.navigation.BrushFragmentNavigation;
import com.amazon.mp3.library.adapter.LibraryPagerAdapter;
import com.amazon.mp3.library.adapter.ScrollableFragmentPagerAdapter;
import com.amazon.mp3.library.fragment.PrimePlaylistsTabFragment;
import com.amazon.mp3.library.fragment.RecommendationsTabFragment;
import com.amazon.mp3.library.fragment.StationsFragment;
import com.amazon.mp3.util.Log;

import java.util.List;

public final class PrimeMusicPagerAdapter extends ScrollableFragmentPagerAdapter implements TabBarPagerAdapter {

    private final static String TAG = "PrimeMusicPagerAdapter";
    private final Context mContext;
    private final Bundle mArguments;
    private List<PrimeMusicTab> mAdapterItems;
    private int mTabPositionOnStart;

    PrimeMusicPagerAdapter(Bundle arguments, Context context, FragmentManager fm, List<PrimeMusicTab> tabs) {
        super(fm);
        mArguments = arguments;
        mContext = context;
        mAdapterItems = tabs;
    }

    /**
     * Builds each fragment here rather than through PrimeMusicTab.getFragment, so PRIME_PLAYLISTS
     * gets a PrimePlaylistsTabFragment and the stations fragment is created without arguments.
     */
    private Fragment getFragment(PrimeMusicTab tab) {
        Fragment fragment;
        switch(tab){
            case RECOMMENDATIONS:
                fragment = new RecommendationsTabFragment.Builder(mArguments)
                        .usePagerListView(true)
                        .saveFragmentScrollPosition(true)
                        .build();
                break;
            case PRIME_PLAYLISTS:
                fragment = PrimePlaylistsTabFragment.newInstance();
                break;
            case PRIME_STATIONS:
                fragment = StationsFragment.newInstance();
                break;
            case BROWSE_HOME:
                fragment = new BrushFragmentNavigation
                        .Builder("home")
                        .createFragment();
                break;
            default:
                // An unknown tab is replaced by the default tab's fragment through one recursive
                // call, and then logged.
                fragment = getFragment(PrimeTabFragmentHost.DEFAULT_TAB);
                Log.warning(TAG, "Adapter accessing unknown fragment: " + tab);
        }

        // Every fragment, including the browse home one, receives the same arguments bundle, which
        // replaces any arguments its builder set.
        fragment.setArguments(mArguments);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return mAdapterItems.size();
    }

    @Override
    public int getDefaultTabPosition() {
        // Index of the default tab in the tab list, or -1 when the list lacks it, as List.indexOf
        // returns.
        return mAdapterItems.indexOf(PrimeTabFragmentHost.DEFAULT_TAB);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // A position past the end, for example 5 with four tabs, is redirected to the default
        // tab's position.
        if (position >= getCount()) {
            position = getDefaultTabPosition();
        }

        fragment = getFragment(mAdapterItems.get(position));

        // SCROLL TO STATE FIX TODO:
        // This fragment should not be casting to these list view fragments.
        // An elegant solution to the scroll-to-state problem can be implemented.
        setListViewCreatedListener((PrimeMusicPagerFragment) fragment, position);

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Out-of-range positions have no title, and others resolve the tab's string resource
        // through the context.
        if (position >= getCount()) {
            return null;
        }
        return mContext.getResources().getString(mAdapterItems.get(position).getTitleResourceId());
    }

    @Override
    public void scrollFragmentToTop(int position) {
        // A null fragment at this position is skipped.
        PrimeMusicPagerFragment fragment = (PrimeMusicPagerFragment)getFragmentAt(position);
        if (fragment != null) {
            fragment.scrollToTop();
        }
    }

    protected void setListViewCreatedListener(
            final PrimeMusicPagerFragment fragment, int fragmentIndex) {
        // Only the page at the start position gets the listener. mTabPositionOnStart is 0 until
        // setTabPositionOnStart is called, so by default the first page is chosen.
        if (mTabPositionOnStart == fragmentIndex) {
            fragment.setOnListViewCreatedListener(new LibraryPagerAdapter.OnListViewCreatedListener() {
                @Override
                public void onListViewCreated(ViewGroup listView) {
                    fragment.setupTouchListener(null);
                }
            });
        }
    }

    @Override
    public void setTabPositionOnStart(int position) {
        mTabPositionOnStart = position;
    }
}
