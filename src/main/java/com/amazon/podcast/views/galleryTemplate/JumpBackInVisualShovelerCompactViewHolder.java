/*
 * Wraps a JumpBackInVisualShovelerCompactView as a RecyclerView row and forwards bind and viewed
 * events to it. The lifecycle owner given here is the one bind passes on, so the episode observer
 * follows this owner rather than the one the view was built with.
 */
package com.amazon.podcast.views.galleryTemplate;

import Podcast.Touch.GalleryTemplateInterface.v1_0.JumpBackInElement;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

final class JumpBackInVisualShovelerCompactViewHolder extends RecyclerView.ViewHolder {
    private final LifecycleOwner lifecycleOwner;
    private final JumpBackInVisualShovelerCompactView jumpBackInShovelerCompactView;

    public JumpBackInVisualShovelerCompactViewHolder(LifecycleOwner lifecycleOwner, JumpBackInVisualShovelerCompactView jumpBackInShovelerCompactView) {
        super(jumpBackInShovelerCompactView);
        this.lifecycleOwner = lifecycleOwner;
        this.jumpBackInShovelerCompactView = jumpBackInShovelerCompactView;
    }

    public void bind(JumpBackInElement jumpBackInElement) {
        jumpBackInShovelerCompactView.bind(lifecycleOwner, jumpBackInElement);
    }

    public void handleOnViewed() {
        jumpBackInShovelerCompactView.handleOnViewed();
    }
}
