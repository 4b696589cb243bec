/*
 * Wraps a BookmarksVisualShovelerCompactView as a RecyclerView row. It forwards bind with the
 * lifecycle owner given at construction, so bookmark observation follows that owner rather than
 * anything chosen per bind. It also forwards onViewed handling to the wrapped view.
 */
package com.amazon.podcast.views.galleryTemplate;

import Podcast.Touch.GalleryTemplateInterface.v1_0.BookmarksElement;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Bookmark visual shoveler view holder.
 */
final class BookmarksVisualShovelerCompactViewHolder extends RecyclerView.ViewHolder {
    private final LifecycleOwner lifecycleOwner;
    private final BookmarksVisualShovelerCompactView visualShovelerCompactView;

    public BookmarksVisualShovelerCompactViewHolder(LifecycleOwner lifecycleOwner,
                                                    BookmarksVisualShovelerCompactView visualShovelerCompactView) {
        super(visualShovelerCompactView);

        this.lifecycleOwner = lifecycleOwner;
        this.visualShovelerCompactView = visualShovelerCompactView;
    }

    /**
     * Bind list of Bookmarks to visual shoveler.
     */
    public void bind(final BookmarksElement bookmarksElement) {
        // The shoveler view itself is passed as the view argument, together with the holder's
        // fixed lifecycle owner.
        visualShovelerCompactView.bind(visualShovelerCompactView, lifecycleOwner, bookmarksElement);
    }

    /**
     * makes a call to handleOnViewed for the visualShovelerCompactView.
     */
    public void handleOnViewed() {
        visualShovelerCompactView.handleOnViewed();
    }
}
