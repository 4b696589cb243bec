/*
 * Wraps a FollowsVisualShovelerCompactView as a RecyclerView row and holds the lifecycle owner
 * that each bind() passes to the view's LiveData subscription.
 */
package com.amazon.podcast.views.galleryTemplate;

import Podcast.Touch.GalleryTemplateInterface.v1_0.FollowsElement;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

final class FollowsVisualShovelerCompactViewHolder extends RecyclerView.ViewHolder {
    private final LifecycleOwner lifecycleOwner;
    private final FollowsVisualShovelerCompactView visualShovelerCompactView;

    public FollowsVisualShovelerCompactViewHolder(LifecycleOwner lifecycleOwner, FollowsVisualShovelerCompactView visualShovelerCompactView) {
        super(visualShovelerCompactView);
        this.lifecycleOwner = lifecycleOwner;
        this.visualShovelerCompactView = visualShovelerCompactView;
    }

    /**
     * Rebinding a recycled holder goes through the view, which removes its previous follows
     * observer before adding a new one.
     */
    public void bind(FollowsElement followsElements) {
        this.visualShovelerCompactView.bind(lifecycleOwner,followsElements);
    }

    public void handleOnViewed() {
       this.visualShovelerCompactView.handleOnViewed();
    }
}
