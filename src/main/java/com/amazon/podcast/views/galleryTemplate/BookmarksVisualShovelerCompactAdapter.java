/*
 * Feeds bookmark tiles to a horizontal RecyclerView. bind swaps in a whole list of
 * BookmarkVerticalItem and triggers a full refresh. onCreateViewHolder inflates the vertical item
 * layout and builds a BookmarkVerticalItemViewHolder from values fixed at construction.
 * onBindViewHolder passes each item's progress, duration and element to its holder. One
 * rounded-corner transformation, sized from the corner-radius dimension, is shared by every holder
 * this adapter creates.
 */
package com.amazon.podcast.views.galleryTemplate;

import Podcast.Touch.GalleryTemplateInterface.v1_0.VerticalItemElement;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.R;
import com.amazon.podcast.transformations.RoundedCornersTransformation;

import java.util.List;

/**
 * Bookmarks Shoveler Adapter that controls the data being rendered in it after binding.
 */
final class BookmarksVisualShovelerCompactAdapter extends RecyclerView.Adapter<BookmarkVerticalItemViewHolder> {
    private final String ownerId;
    private final MethodsDispatcher methodsDispatcher;
    private final RoundedCornersTransformation transformation;
    /**
     * Null until the first bind. getItemCount treats null as zero items, so the list renders empty
     * rather than failing.
     */
    private List<BookmarkVerticalItem> items;
    private final int verticalItemDimension;
    private final LifecycleOwner lifecycleOwner;
    private final Context context;
    private final Resources resources;

    public BookmarksVisualShovelerCompactAdapter(final String ownerId,
                                                 final MethodsDispatcher methodsDispatcher,
                                                 final Resources resources,
                                                 final int verticalItemDimension,
                                                 final LifecycleOwner lifecycleOwner,
                                                 final Context context) {
        this.ownerId = ownerId;
        this.methodsDispatcher = methodsDispatcher;
        // The transformation is built once here and handed to every holder, instead of being
        // created per tile.
        this.transformation = new RoundedCornersTransformation(
                resources.getDimensionPixelSize(R.dimen.podcast_vertical_item_image_corner_radius));
        this.verticalItemDimension = verticalItemDimension;
        this.lifecycleOwner = lifecycleOwner;
        this.context = context;
        this.resources = resources;
    }

    /**
     * Binds a Bookmark Item to this view.
     */
    public void bind(final List<BookmarkVerticalItem> items) {
        // The list is stored by reference. Later changes the caller makes to it show only after
        // another notify.
        this.items = items;

        // A full notify rebinds every visible tile, since no per-item diff is computed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(final @NonNull BookmarkVerticalItemViewHolder holder, final int position) {
        final BookmarkVerticalItem item = items.get(position);
        // The holder receives the raw millisecond values and computes the bar fill and remaining
        // time itself.
        holder.bind(item.progressMilliSeconds, item.totalDurationMilliSeconds, item.element);
    }

    @Override
    public @NonNull BookmarkVerticalItemViewHolder onCreateViewHolder(final @NonNull ViewGroup parent, final int viewType) {
        final View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.podcast_vertical_item, parent, false);
        return new BookmarkVerticalItemViewHolder(view, ownerId, methodsDispatcher,
                transformation, verticalItemDimension, lifecycleOwner, context, resources);
    }

    /**
     * Pairs a tile element with its playback progress and total duration in milliseconds. The
     * adapter reads these private fields directly because both classes share the same outer class.
     */
    final static class BookmarkVerticalItem {
        private VerticalItemElement element;
        private long progressMilliSeconds;
        private long totalDurationMilliSeconds;
        BookmarkVerticalItem(VerticalItemElement element, long progressMilliSeconds, long totalDurationMilliSeconds) {
            this.element = element;
            this.progressMilliSeconds = progressMilliSeconds;
            this.totalDurationMilliSeconds = totalDurationMilliSeconds;
        }
    }
}
