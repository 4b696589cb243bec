/*
 * Wraps a DeeplinkThumbnailNavigatorItemView so RecyclerView can recycle it, and keeps a typed
 * reference to pass each bound element straight to the view's bind.
 */
package com.amazon.podcast.views.deeplinkThumbnailNavigator;

import Podcast.Touch.ThumbnailNavigatorItemElementInterface.v1_0.ThumbnailNavigatorItemElement;

import androidx.recyclerview.widget.RecyclerView;

/** Thumbnail Navigator Item View Holder. */
public class DeeplinkThumbnailNavigatorItemViewHolder extends RecyclerView.ViewHolder {

  private final DeeplinkThumbnailNavigatorItemView view;

  public DeeplinkThumbnailNavigatorItemViewHolder(DeeplinkThumbnailNavigatorItemView view) {
    super(view);
    this.view = view;
  }

  public void bind(ThumbnailNavigatorItemElement element) {
    view.bind(element);
  }
}
