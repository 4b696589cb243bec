/*
 * Adapts a ScrollView to the pager fragment interface, forwarding scroll-to-top, touch listener
 * setup and the list-created callback. The view must be stored with setListView before these calls
 * have any effect. onListViewCreated passes whatever view is stored, possibly null, to the
 * registered listener.
 */
package com.amazon.mp3.prime.browse.metadata;

import android.view.View;
import android.widget.ScrollView;

import com.amazon.mp3.library.adapter.LibraryPagerAdapter;
import com.amazon.mp3.prime.browse.PrimeMusicPagerFragment;

public class PrimePagerFragmentDelegate implements PrimeMusicPagerFragment {
    private ScrollView mListView;
    private LibraryPagerAdapter.OnListViewCreatedListener mListViewCreatedListener;

    public void onListViewCreated() {
        if (mListViewCreatedListener != null) {
            mListViewCreatedListener.onListViewCreated(mListView);
        }
    }

    public void setListView(ScrollView listView) {
        mListView = listView;
    }

    @Override
    public void setOnListViewCreatedListener(LibraryPagerAdapter.OnListViewCreatedListener listener) {
        mListViewCreatedListener = listener;
    }

    @Override
    public void scrollToTop() {
        if (mListView != null) {
            // Scrolls to the top-left corner with animation.
            mListView.smoothScrollTo(0, 0);
        }
    }

    @Override
    public void setupTouchListener(View.OnTouchListener touchListener) {
        if (mListView != null) {
            // Replaces any touch listener already set on the view.
            mListView.setOnTouchListener(touchListener);
        }
    }
}
