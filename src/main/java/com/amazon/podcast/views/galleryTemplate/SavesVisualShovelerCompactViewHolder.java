package com.amazon.podcast.views.galleryTemplate;

import Podcast.Touch.GalleryTemplateInterface.v1_0.SavesElement;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder for the saves shoveler row.
 */
public class SavesVisualShovelerCompactViewHolder extends RecyclerView.ViewHolder {
    private final LifecycleOwner lifecycleOwner;
    private final SavesVisualShovelerCompactView visualShovelerCompactView;

    public SavesVisualShovelerCompactViewHolder(final LifecycleOwner lifecycleOwner,
                                                final SavesVisualShovelerCompactView visualShovelerCompactView) {
        // The shoveler view itself is the row's item view.
        super(visualShovelerCompactView);
        this.lifecycleOwner = lifecycleOwner;
        this.visualShovelerCompactView = visualShovelerCompactView;
    }

    /**
     * Called by recycler view adapter when this view holder is bound to a row.
     */
    public void bind(final SavesElement savesElement) {
        // The lifecycle owner given at construction is used for observing saves, not one supplied
        // per row.
        visualShovelerCompactView.bind(lifecycleOwner, savesElement);

    }

    /**
     * Forwarded so the row adapter can fire onViewed when the row becomes visible.
     */
    public void handleOnViewed() {
        visualShovelerCompactView.handleOnViewed();
    }
}
