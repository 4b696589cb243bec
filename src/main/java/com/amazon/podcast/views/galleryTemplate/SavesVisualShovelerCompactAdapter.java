/*
 * Backs a horizontal RecyclerView of saved episodes, turning each VerticalItemElement into one
 * row. bind swaps in a whole new list and refreshes every row, getItemCount reports that list's
 * size, and onBindViewHolder hands the element at a position to its holder. Each row view is built
 * from the owner id, dispatcher, lifecycle owner and context given to the constructor.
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
 * Recycler view adapter for the saved episodes shoveler.
 */
public class SavesVisualShovelerCompactAdapter extends RecyclerView.Adapter<VerticalItemViewHolder> {

    private final String ownerId;
    private final LifecycleOwner lifecycleOwner;
    private final MethodsDispatcher methodsDispatcher;
    private final int verticalItemDimension;
    private final Resources resources;
    private final Context context;
    private final RoundedCornersTransformation transformation;
    /**
     * Null until the first bind. bind stores the caller's list reference as it is, so rows read
     * from that exact list.
     */
    private List<VerticalItemElement> items;

    public SavesVisualShovelerCompactAdapter(final String ownerId,
                                             final MethodsDispatcher methodsDispatcher,
                                             final Resources resources,
                                             final int verticalItemDimension,
                                             final LifecycleOwner lifecycleOwner,
                                             final Context context) {
        this.ownerId = ownerId;
        this.methodsDispatcher = methodsDispatcher;
        // The corner radius dimension is resolved to pixels once here, at construction.
        this.transformation = new RoundedCornersTransformation(resources.getDimensionPixelSize(R.dimen.podcast_vertical_item_image_corner_radius));
        this.verticalItemDimension = verticalItemDimension;
        this.lifecycleOwner = lifecycleOwner;
        this.context = context;
        this.resources = resources;
    }

    /**
     * Called when saved episode data is loaded.
     *
     * @param updatedItems of saved episodes as VI Elements
     */
    public void bind(final List<VerticalItemElement> updatedItems) {
        items = updatedItems;
        // No diff is computed between the old and new lists, so every visible row is rebound.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Before any bind, or after binding null, this reports zero rows, so RecyclerView never
        // calls onBindViewHolder and the null list is never read.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(final VerticalItemViewHolder holder, final int position) {
        // RecyclerView only passes positions in [0, getItemCount()), so items is non-null and the
        // index is in range here.
        holder.bind(items.get(position));
    }

    @Override
    public VerticalItemViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // viewType and parent are ignored, and every row is a fresh VerticalItemView, with no
        // inflation from a layout.
        final VerticalItemView view = new VerticalItemView(context, ownerId, methodsDispatcher, lifecycleOwner);
        return new VerticalItemViewHolder(view);
    }
}
