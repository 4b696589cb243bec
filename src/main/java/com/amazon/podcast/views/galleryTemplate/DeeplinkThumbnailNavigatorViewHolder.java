/*
 * Holds a DeeplinkThumbnailNavigatorView for a recycler row and forwards the binding of a
 * thumbnail navigation element and the viewed callback to that view unchanged.
 */
package com.amazon.podcast.views.galleryTemplate;

import Podcast.Touch.GalleryTemplateInterface.v1_0.ThumbnailNavigationWidgetElement;

import androidx.recyclerview.widget.RecyclerView;

final class DeeplinkThumbnailNavigatorViewHolder extends RecyclerView.ViewHolder {

    private final DeeplinkThumbnailNavigatorView view;

    public DeeplinkThumbnailNavigatorViewHolder(DeeplinkThumbnailNavigatorView view) {
        super(view);
        this.view = view;
    }

    public void bind(ThumbnailNavigationWidgetElement widgetElement) {
        view.bind(widgetElement);
    }

    public void handleOnViewed() {
        view.handleOnViewed();
    }
}
