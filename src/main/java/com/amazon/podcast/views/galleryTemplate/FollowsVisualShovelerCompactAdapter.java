/*
 * Feeds a horizontal list of followed podcasts to a RecyclerView, with one VerticalItemView per
 * VerticalItemElement. The owning view calls bind() with a fresh list each time the follows
 * change. Every row view it creates shares the same ownerId, dispatcher and lifecycle owner, so
 * item clicks go back through one dispatcher.
 */
package com.amazon.podcast.views.galleryTemplate;

import Podcast.Touch.VerticalItemElementInterface.v1_0.VerticalItemElement;

import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.R;
import com.amazon.podcast.transformations.RoundedCornersTransformation;
import com.amazon.podcast.views.verticalItemView.VerticalItemView;
import com.amazon.podcast.views.verticalItemView.VerticalItemViewHolder;

import java.util.List;

final class FollowsVisualShovelerCompactAdapter extends RecyclerView.Adapter<VerticalItemViewHolder> {
    /**
     * Null until bind() is first called. In that state getItemCount() reports 0, so
     * onBindViewHolder() is never reached with a null list.
     */
    private List<VerticalItemElement> items;
    private final String ownerId;
    private final MethodsDispatcher methodsDispatcher;
    private final RoundedCornersTransformation transformation;
    private final int verticalItemDimension;
    private final LifecycleOwner lifecycleOwner;
    private final Context context;
    private Resources resources;

    public FollowsVisualShovelerCompactAdapter(String ownerId, MethodsDispatcher methodsDispatcher, Resources resources, int verticalItemDimension, LifecycleOwner lifecycleOwner, Context context) {
        this.ownerId = ownerId;
        this.methodsDispatcher = methodsDispatcher;
        this.transformation = new RoundedCornersTransformation(resources.getDimensionPixelSize(R.dimen.podcast_vertical_item_image_corner_radius));
        this.verticalItemDimension = verticalItemDimension;
        this.lifecycleOwner = lifecycleOwner;
        this.context = context;
        this.resources = resources;
    }

    public void bind(List<VerticalItemElement> items){
        this.items = items;
        // The new list replaces the old one whole, with no diff, so every row is redrawn.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull VerticalItemViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @NonNull
    @Override
    public VerticalItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored because every row is the same VerticalItemView, built from the
        // stored context.
        VerticalItemView verticalItemView = new VerticalItemView(context, this.ownerId, this.methodsDispatcher, lifecycleOwner);

        return new VerticalItemViewHolder(verticalItemView);
    }
}
