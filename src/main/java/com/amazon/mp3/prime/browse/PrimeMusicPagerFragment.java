package com.amazon.mp3.prime.browse;

import android.view.View;

import com.amazon.mp3.library.adapter.LibraryPagerAdapter;

/*
    This interface is used in order to rectify an architectural problem with fragment represented
    tabs that are managed by this fragment host.

    This interface is intended to be hooks for this fragment host so that it can update the UI
    accordingly.

    Ideally this listener wouldn't be needed, and the tabs themselves should be able to handle its
    own components.
*/
public interface PrimeMusicPagerFragment {
    /**
     * Hooks the pager adapter calls on each tab fragment; every fragment the adapter creates is
     * cast to this interface.
     */
    void scrollToTop();
    void setOnListViewCreatedListener(LibraryPagerAdapter.OnListViewCreatedListener listener);
    void setupTouchListener(View.OnTouchListener listener);
}
