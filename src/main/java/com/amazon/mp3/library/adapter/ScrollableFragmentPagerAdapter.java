package com.amazon.mp3.library.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * FragmentPagerAdapter that keeps a list of fragments so that they can be accessed by the owner of the adapter
 */
public abstract class ScrollableFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * Kept in step with ViewPager position; an entry is null when that page is not instantiated or
     * has been destroyed.
     */
    private List<Object> mPages = new ArrayList<Object>();

    public ScrollableFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     Scroll the fragment inside this position to the top of the list
     * @param position position of the page that gets selected
      */
    public abstract void scrollFragmentToTop(int position);

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // The size check stops an IndexOutOfBoundsException when a page that was never recorded is
        // destroyed.
        if (mPages.size() > position) {
            mPages.set(position, null);
        }
    }

    /**
     * Get fragment object at position of specified index
     * @param index index of where fragment object is
     * @return returns fragment which may be null
     */
    public Fragment getFragmentAt(int index) {
        if (mPages.size() > index && index >= 0) {
            return (Fragment) mPages.get(index);
        }
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object o = super.instantiateItem(container, position);
        // The list is padded with nulls so set() works for any position, including one beyond the
        // current size.
        while (mPages.size() <= position) {
            mPages.add(null);
        }
        mPages.set(position, o);
        return o;
    }
}
