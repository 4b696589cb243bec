/*
 * Narrows the holder's view to SwipeableSectionsView: the constructor's cast throws for other
 * views, and getView overrides with that narrower return type.
 */
package com.amazon.music.explore.views.swipeablePages.pages;

import android.view.View;

/**
 * View holder for a {@link SwipeableSectionsView}.
 */
public class SwipeableSectionsViewHolder extends SwipeablePageViewHolder {

    private final SwipeableSectionsView view;

    public SwipeableSectionsViewHolder(final View view) {
        super(view);

        this.view = (SwipeableSectionsView) view;
    }

    @Override
    public SwipeableSectionsView getView() {
        return view;
    }
}
