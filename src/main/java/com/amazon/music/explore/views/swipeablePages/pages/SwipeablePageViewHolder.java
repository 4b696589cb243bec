/*
 * RecyclerView holder that keeps its item view typed as a SwipeablePageView, so the adapter can
 * call page methods directly.
 */
package com.amazon.music.explore.views.swipeablePages.pages;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder for a {@link SwipeablePageView}.
 */
public class SwipeablePageViewHolder extends RecyclerView.ViewHolder {

    private final SwipeablePageView view;

    public SwipeablePageViewHolder(final View view) {
        super(view);

        // Throws ClassCastException if the holder is built around any other view type.
        this.view = (SwipeablePageView) view;
    }

    public SwipeablePageView getView() {
        return view;
    }
}
