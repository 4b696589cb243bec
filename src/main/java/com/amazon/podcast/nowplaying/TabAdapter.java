package com.amazon.podcast.nowplaying;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.amazon.podcast.R;

/**
 * An adapter to inflate the tabs in each tab layout on the Now Playing Player.
 * Also stores the currently displayed fragment.
 */
final class TabAdapter extends FragmentPagerAdapter {
    /**
     * The context is kept only to resolve the tab title.
     */
    private final Context context;

    private Fragment fragment;

    public TabAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
        init();
    }

    private void init() {
        // A single fragment instance is created once and returned for every getItem(0) call.
        this.fragment = new NowPlayingAboutFragment();
    }

    @Override
    public int getCount() {
        // There is exactly one tab. getItem and getPageTitle are only valid for position 0.
        return 1;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return this.fragment;
        }

        // Positions other than 0 return null, which getCount() keeps from being requested.
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The position is ignored, so every page gets the same label.
        return this.context.getString(R.string.podcast_about_view_tab_label);
    }
}
