package com.amazon.music.explore.views.merch;

import androidx.recyclerview.widget.RecyclerView;

import com.amazon.music.views.library.views.VerticalTileView;

/**
 * Holds the vertical tile view so the adapter can bind it again without a lookup.
 */
public class VerticalItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * The vertical tiles view.
     */
    private final VerticalTileView verticalTileView;

    /**
     * Construct a vertical item view holder, which is child of our recycler view.
     * @param verticalTileView The verticalTileView.
     */
    public VerticalItemViewHolder(final VerticalTileView verticalTileView) {
        // The tile view is the holder's root item view.
        super(verticalTileView);
        this.verticalTileView = verticalTileView;
    }

    /**
     * @return the verticalTileView.
     */
    public VerticalTileView getView() {
        return verticalTileView;
    }
}
