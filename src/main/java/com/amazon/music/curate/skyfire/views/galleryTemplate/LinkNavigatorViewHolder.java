/*
 * Wraps a LinkNavigatorView as a RecyclerView row, so that binding the row passes the element
 * straight to that view's bind.
 */
package com.amazon.music.curate.skyfire.views.galleryTemplate;

import Touch.WidgetsInterface.v1_0.LinkNavigatorElement;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

final class LinkNavigatorViewHolder extends RecyclerView.ViewHolder {

    private final LinkNavigatorView linkNavigatorView;

    public LinkNavigatorViewHolder(@NonNull final LinkNavigatorView linkNavigatorView) {
        super(linkNavigatorView);
        this.linkNavigatorView = linkNavigatorView;
    }

    public void bind(final LinkNavigatorElement element) {
        linkNavigatorView.bind(element);
    }

}
