package com.amazon.mp3.library.fragment;

/**
 * A list view that is currently visible.
 */
public interface VisibleListView {

    /**
     * Scroll the list to the top.
     */
    public void scrollToTop();
}
