package com.amazon.podcast.views.galleryTemplate;

import Podcast.Touch.WidgetsInterface.v1_0.VisualShovelerCompactElement;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Depicts a basic view holder implementation to render an {@link VisualShovelerCompactView}.
 */
final class VisualShovelerCompactViewHolder extends RecyclerView.ViewHolder {

  private final VisualShovelerCompactView visualShovelerCompactView;

  /**
   * A custom view holder implementation around {@link VisualShovelerCompactView}.
   *
   * @param visualShovelerCompactView the rendering end-point.
   */
  public VisualShovelerCompactViewHolder(
      final VisualShovelerCompactView visualShovelerCompactView) {
    super(visualShovelerCompactView);
    this.visualShovelerCompactView = visualShovelerCompactView;
  }

  /**
   * Bind {@link VisualShovelerCompactElement} to the backing {@link VisualShovelerCompactView}.
   *
   * @param visualShovelerCompact the PVO to render.
   */
  public void bind(final VisualShovelerCompactElement visualShovelerCompact) {
    // Always uses the one-argument bind, so see-more clicks dispatch the element's methods rather
    // than going through a provider.
    visualShovelerCompactView.bind(visualShovelerCompact);
  }

  /**
   * Passes through so the recycler can report this widget as viewed.
   */
  public void handleOnViewed() {
    visualShovelerCompactView.handleOnViewed();
  }
}
