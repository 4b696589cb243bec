/*
 * Holds an EpisodeDescriptiveShovelerView for a recycler row; bind passes a null model and
 * provider, so the see-more button of a view bound this way always dispatches the element's own
 * methods.
 */
package com.amazon.podcast.views.galleryTemplate;

import Podcast.Touch.GalleryTemplateInterface.v1_0.EpisodeDescriptiveShovelerElement;

import androidx.recyclerview.widget.RecyclerView;

final class EpisodeDescriptiveShovelerViewHolder extends RecyclerView.ViewHolder {
    private final EpisodeDescriptiveShovelerView view;

    public EpisodeDescriptiveShovelerViewHolder(EpisodeDescriptiveShovelerView view) {
        super(view);
        this.view = view;
    }

    public void bind(EpisodeDescriptiveShovelerElement widgetElement) {
        view.bind(widgetElement, null, null);
    }

    public void handleOnViewed() {
        view.handleOnViewed();
    }
}
