/*
 * Supplies the grid's tiles. bind replaces the whole list, addItems appends a page, and both call
 * notifyDataSetChanged to redraw everything. One RoundedCornersTransformation, built from the
 * corner-radius resource, and one tile size are shared by every holder it creates.
 */
package com.amazon.podcast.views.verticalGridTemplate;

import Podcast.Touch.VerticalGridTemplateInterface.v1_0.VerticalItemElement;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.R;
import com.amazon.podcast.transformations.RoundedCornersTransformation;

import java.util.ArrayList;
import java.util.List;

final class VerticalItemsAdapter extends RecyclerView.Adapter<VerticalItemViewHolder> {
    private final RoundedCornersTransformation transformation;

    private final int verticalItemDimension;

    private String ownerId;

    private MethodsDispatcher methodsDispatcher;


    private List<VerticalItemElement> items;

    /**
     * Kept in step with items by bind and addItems. Both are null until bind runs, so getItemCount
     * and addItems require bind first.
     */
    private Integer itemCount;

    VerticalItemsAdapter(String ownerId, Resources resources, MethodsDispatcher methodsDispatcher, int verticalItemDimension) {
        this.ownerId = ownerId;
        this.methodsDispatcher = methodsDispatcher;
        this.transformation = new RoundedCornersTransformation(resources.getDimensionPixelSize(R.dimen.podcast_vertical_item_image_corner_radius));
        this.verticalItemDimension = verticalItemDimension;
    }

    /**
     * A null or empty page is ignored and triggers no redraw. For example, 12 items plus a page of
     * 6 give 18.
     */
    public void addItems(List<VerticalItemElement> itemsToAdd) {
        if (itemsToAdd != null && !itemsToAdd.isEmpty()) {
            this.items.addAll(itemsToAdd);
            this.itemCount = this.itemCount + itemsToAdd.size();
            notifyDataSetChanged();
        }
    }

    /**
     * Copies the incoming list, so the later appends in addItems do not change the caller's list.
     */
    public void bind(List<VerticalItemElement> verticalItems) {
        this.items = new ArrayList<>(verticalItems);
        this.itemCount = this.items.size();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() { return itemCount; }

    @Override
    public void onBindViewHolder(VerticalItemViewHolder holder, int position) { holder.bind(items.get(position)); }

    @Override
    public VerticalItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.podcast_grid_template_vertical_item, viewGroup, false);
        VerticalItemViewHolder holder = new VerticalItemViewHolder(view, ownerId, methodsDispatcher, transformation, verticalItemDimension);
        return holder;
    }
}
