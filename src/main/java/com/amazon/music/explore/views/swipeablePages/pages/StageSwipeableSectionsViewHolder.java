package com.amazon.music.explore.views.swipeablePages.pages;

import android.view.View;

/**
 * Holds a page view and returns it typed as StageSwipeableSectionsView; construction throws
 * ClassCastException for any other view type.
 */
public class StageSwipeableSectionsViewHolder extends SwipeablePageViewHolder {
    private final StageSwipeableSectionsView view;

    public StageSwipeableSectionsViewHolder(View view) {
        super(view);
        this.view = (StageSwipeableSectionsView) view;
    }

    @Override
    public StageSwipeableSectionsView getView() {
        return this.view;
    }

}
