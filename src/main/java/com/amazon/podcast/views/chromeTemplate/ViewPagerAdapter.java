/*
 * Feeds the shard fragments to the ViewPager: page count, pages and titles are all read from
 * ChromeShardsHolder by position.
 */
package com.amazon.podcast.views.chromeTemplate;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

final class ViewPagerAdapter extends FragmentPagerAdapter {

    private final ChromeShardsHolder shardsHolder;

    public ViewPagerAdapter(final FragmentManager fm, final ChromeShardsHolder shardsHolder){
        super(fm);
        this.shardsHolder = shardsHolder;
    }

    /**
     * POSITION_NONE makes the pager treat every current page as changed when the adapter notifies
     * a change, so pages are looked up again.
     */
    @Override
    public int getItemPosition(final Object ob) {
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(final int i) {
        return shardsHolder.fragment(i);
    }

    @Override
    public int getCount() {
        return shardsHolder.count();
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        return shardsHolder.shardText(position);
    }
}
