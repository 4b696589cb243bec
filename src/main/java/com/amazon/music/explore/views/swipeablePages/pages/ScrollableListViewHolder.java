/*
 * Holds a page view and returns it typed as ScrollableListView; construction throws
 * ClassCastException for any other view type.
 */
package com.amazon.music.explore.views.swipeablePages.pages;

import android.view.View;

public class ScrollableListViewHolder extends SwipeablePageViewHolder {
    private final ScrollableListView view;

    public ScrollableListViewHolder(View view) {
        super(view);
        this.view = (ScrollableListView) view;
    }

    @Override
    public ScrollableListView getView() {
        return this.view;
    }

}
