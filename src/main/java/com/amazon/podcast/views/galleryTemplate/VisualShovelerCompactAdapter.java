/*
 * Feeds a horizontal RecyclerView with vertical item rows, one per VerticalItemElement. bind
 * replaces the whole list and refreshes every row, getItemCount reports that list's size or zero
 * before any data, and onBindViewHolder passes the element at each position to its holder. Row
 * views are created from the owner id, dispatcher, lifecycle owner and context supplied at
 * construction.
 */
package com.amazon.podcast.views.galleryTemplate;

import Podcast.Touch.VerticalItemElementInterface.v1_0.VerticalItemElement;

import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.R;
import com.amazon.podcast.transformations.RoundedCornersTransformation;
import com.amazon.podcast.views.verticalItemView.VerticalItemView;
import com.amazon.podcast.views.verticalItemView.VerticalItemViewHolder;

import java.util.List;

/**
 * Recycler view adapter for a list of vertical items.
 */
final class VisualShovelerCompactAdapter extends RecyclerView.Adapter<VerticalItemViewHolder> {

    private final String ownerId;
    private final LifecycleOwner lifecycleOwner;
    private final MethodsDispatcher methodsDispatcher;
    private final int verticalItemDimension;
    private final Resources resources;
    private final Context context;
    private final RoundedCornersTransformation transformation;
    /**
     * Null until the first bind. The caller's list reference is stored as it is, so rows read from
     * that same list.
     */
    private List<VerticalItemElement> items;

    public VisualShovelerCompactAdapter(final String ownerId,
                                        final MethodsDispatcher methodsDispatcher,
                                        final Resources resources,
                                        final int verticalItemDimension,
                                        final LifecycleOwner lifecycleOwner,
                                        final Context context) {
        this.ownerId = ownerId;
        this.methodsDispatcher = methodsDispatcher;
        // The corner radius resource is converted to pixels once, when the adapter is built.
        this.transformation = new RoundedCornersTransformation(resources.getDimensionPixelSize(R.dimen.podcast_vertical_item_image_corner_radius));
        this.verticalItemDimension = verticalItemDimension;
        this.lifecycleOwner = lifecycleOwner;
        this.context = context;
        this.resources = resources;
    }

    /**
     * Called when item data is loaded.
     *
     * @param updatedItems to show as VI Elements
     */
    public void bind(final List<VerticalItemElement> updatedItems) {
        items = updatedItems;
        // No diff is computed between the old and new lists, so every visible row is rebound.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so RecyclerView never asks to bind a position before
        // data arrives.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(final VerticalItemViewHolder holder, final int position) {
        // RecyclerView only passes positions below getItemCount(), so items is non-null and the
        // index is valid here.
        holder.bind(items.get(position));
    }

    @Override
    public VerticalItemViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // viewType and parent are not used, so every row is a new VerticalItemView built in code
        // rather than inflated.
        final VerticalItemView view = new VerticalItemView(context, ownerId, methodsDispatcher, lifecycleOwner);
        return new VerticalItemViewHolder(view);
    }
}
