package com.amazon.podcast.views.ptcTemplate;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * ViewPager Adapter for the PTC template. This adapter creates the {@link Fragment}
 * elements that will be contained within the ViewPager
 */
final class PTCPagerAdapter extends FragmentPagerAdapter {
    // The PTCShardsHolder will provide all information regarding the ordered fragments
    // associated with the ViewPager's PagerAdapter
    private final PTCShardsHolder shardsHolder;

    /**
     * Constructor for the created PTCPagerAdapter
     *
     * @param fragmentManager The fragment manager for the ViewPager
     * @param shardsHolder The {@link PTCShardsHolder} instance that will manage the
     *                     fragments associated
     */
    public PTCPagerAdapter(FragmentManager fragmentManager,
                           PTCShardsHolder shardsHolder) {
        // The holder is built before the adapter and must stay unchanged, since the page count and
        // the pages come from it.
        super(fragmentManager);
        this.shardsHolder = shardsHolder;
    }

    @Override
    public int getCount() {
        return shardsHolder.count();
    }

    @Override
    public Fragment getItem(int index) {
        // Fragments are built up front in the holder, so this returns the same instance on every
        // call for an index.
        return shardsHolder.fragment(index);
    }
}
