/*
 * Thin holder that keeps a typed PillNavigatorView reference, so bind can forward each widget
 * element without casting itemView.
 */
package com.amazon.music.curate.skyfire.views.galleryTemplate;

import Touch.WidgetsInterface.v1_0.PillNavigatorWidgetElement;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds {@link PillNavigatorView}
 */
final class PillNavigatorViewHolder extends RecyclerView.ViewHolder {

    private final PillNavigatorView pillNavigatorView;

    public PillNavigatorViewHolder(final PillNavigatorView view) {
        super(view);
        this.pillNavigatorView = view;
    }

    public void bind(final PillNavigatorWidgetElement pillNavigatorWidgetElement) {
        pillNavigatorView.bind(pillNavigatorWidgetElement);
    }
}
