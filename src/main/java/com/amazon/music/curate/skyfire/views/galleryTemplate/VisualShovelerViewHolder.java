/*
 * Wraps a VisualShovelerView as a RecyclerView row so the widgets adapter can recycle it; bind
 * passes each element straight to the view, which rebuilds its content.
 */
package com.amazon.music.curate.skyfire.views.galleryTemplate;

import Touch.WidgetsInterface.v1_0.VisualShovelerElement;

import androidx.recyclerview.widget.RecyclerView;

final class VisualShovelerViewHolder extends RecyclerView.ViewHolder {

    private final VisualShovelerView visualShovelerView;

    public VisualShovelerViewHolder(VisualShovelerView visualShovelerView) {
        super(visualShovelerView);
        this.visualShovelerView = visualShovelerView;
    }

    public void bind(VisualShovelerElement shovelerElement) {
        visualShovelerView.bind(shovelerElement);
    }
}
