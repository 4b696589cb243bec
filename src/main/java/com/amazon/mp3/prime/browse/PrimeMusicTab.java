/*
 * Enumerates the Prime music tabs. Each holds the string resource for its title and can build its
 * own page fragment from an arguments bundle.
 */
package com.amazon.mp3.prime.browse;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.amazon.mp3.fragment.navigation.BrushFragmentNavigation;
import com.amazon.mp3.library.fragment.RecommendationsTabFragment;
import com.amazon.mp3.library.fragment.StationsFragment;
import com.amazon.mp4.R;

public enum PrimeMusicTab {

    BROWSE_HOME(R.string.dmusic_browse_home_tab),
    RECOMMENDATIONS(R.string.dmusic_recommendations_tab),
    PRIME_STATIONS(R.string.dmusic_library_stations_tab),
    PRIME_PLAYLISTS(R.string.dmusic_library_playlists_tab);

    private int titleResId;

    PrimeMusicTab(int titleResId) {
        this.titleResId = titleResId;
    }

    /**
     * Recommendations gets a pager-list fragment that saves its scroll position, and playlists is
     * a navigation fragment for the named page. Stations receives the bundle at creation.
     * BROWSE_HOME, like any tab without its own case, falls through to the home navigation
     * fragment.
     */
    public Fragment getFragment(Bundle args) {
        switch (this) {
        case RECOMMENDATIONS:
            return new RecommendationsTabFragment.Builder(args)
                    .usePagerListView(true)
                    .saveFragmentScrollPosition(true)
                    .build();
        case PRIME_PLAYLISTS:
            return new BrushFragmentNavigation.Builder("playlists").createFragment();
        case PRIME_STATIONS:
            return StationsFragment.newInstance(args);
        default:
            return new BrushFragmentNavigation.Builder("home").createFragment();
        }
    }

    public int getTitleResourceId() {
        return titleResId;
    }
}
