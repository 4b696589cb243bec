/*
 * Recycler view holder that wraps one horizontal row item view and forwards bind to the view's
 * two-argument bind, which passes no model and no search context, so clicks report no search
 * visit.
 */
package com.amazon.podcast.views.horizontalRowItemsListView;

import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.HorizontalItemElement;

import androidx.recyclerview.widget.RecyclerView;

final class HorizontalItemViewHolder extends RecyclerView.ViewHolder {

    private final HorizontalRowItemView horizontalRowItemView;

    public HorizontalItemViewHolder(final HorizontalRowItemView horizontalRowItemView) {
        super(horizontalRowItemView);
        this.horizontalRowItemView = horizontalRowItemView;
    }

    public void bind(final int index, final HorizontalItemElement element) {
        horizontalRowItemView.bind(index, element);
    }
}
