package com.amazon.podcast.views.verticalItemView;

import Podcast.Touch.VerticalItemElementInterface.v1_0.VerticalItemElement;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The wrapper view holder class for the {@code VerticalItemView} used to incorporate vertical item element to
 * a recycler view as a view holder.
 */
public final class VerticalItemViewHolder extends RecyclerView.ViewHolder {
    private final VerticalItemView verticalItemView;

    public VerticalItemViewHolder(final VerticalItemView verticalItemView) {
        super(verticalItemView);
        this.verticalItemView = verticalItemView;
    }

    /**
     * Rebinding adds new LiveData observers each time, and earlier ones are not removed here.
     */
    public void bind(final VerticalItemElement verticalItemElement) {
        verticalItemView.bind(verticalItemElement);
    }
}
