/*
 * Wraps a PillListingNavigatorView as a RecyclerView row and forwards bind and viewed events to
 * it. The one-time content-first-viewed state lives in the view, so it survives rebinding this
 * holder.
 */
package com.amazon.podcast.views.galleryTemplate;

import Podcast.Touch.GalleryTemplateInterface.v1_0.PillListingNavigatorElement;

import androidx.recyclerview.widget.RecyclerView;

final class PillListingNavigatorViewHolder extends RecyclerView.ViewHolder {
    private final PillListingNavigatorView pillListingNavigatorView;

    public PillListingNavigatorViewHolder(PillListingNavigatorView pillListingNavigatorView) {
        super(pillListingNavigatorView);
        this.pillListingNavigatorView = pillListingNavigatorView;
    }

    public void bind(PillListingNavigatorElement pillListingNavigatorElement) {
        pillListingNavigatorView.bind(pillListingNavigatorElement);
    }

    public void handleOnViewed() {
        pillListingNavigatorView.handleOnViewed();
    }
}
