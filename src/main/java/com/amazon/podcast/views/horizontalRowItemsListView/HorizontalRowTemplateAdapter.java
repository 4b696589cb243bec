/*
 * Adapts a RecyclerView to an optional leading button followed by horizontal row items. bind sets
 * up the data and must run before addItems, since bind creates the item list and the count.
 * Positions are shifted by one whenever a button is present.
 */
package com.amazon.podcast.views.horizontalRowItemsListView;

import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.ButtonElement;
import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.HorizontalItemElement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.R;

import java.util.ArrayList;
import java.util.List;

public final class HorizontalRowTemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LifecycleOwner lifecycleOwner;
    private boolean itemIndexingEnabled;
    private List<HorizontalItemElement> items;
    private ButtonElement button;

    private Context context;
    private String ownerId;
    private MethodsDispatcher methodsDispatcher;
    private HorizontalRowItemView horizontalRowItemView;
    /**
     * Total adapter slots: the item count plus one when a button is set. addItems keeps this value
     * in step.
     */
    private Integer itemCount;

    public HorizontalRowTemplateAdapter(Context context, String ownerId, MethodsDispatcher methodsDispatcher, LifecycleOwner lifecycleOwner) {
        this.context = context;
        this.ownerId = ownerId;
        this.methodsDispatcher = methodsDispatcher;
        this.lifecycleOwner = lifecycleOwner;
    }

    /**
     * Appends a page of items. Null or empty input is ignored, and no refresh is triggered in that
     * case.
     */
    public void addItems(List<HorizontalItemElement> newItems) {
        if(newItems != null && !newItems.isEmpty()) {
            items.addAll(newItems);
            // The existing button slot, if any, is already counted, so only the new items are
            // added.
            itemCount = itemCount + newItems.size();
            notifyDataSetChanged();
        }
    }

    public void bind(
        boolean itemIndexingEnabled,
        ButtonElement button,
        List<HorizontalItemElement> items
    ) {
        this.itemIndexingEnabled = itemIndexingEnabled;
        // The caller's list is copied, so later addItems calls grow this copy and not the caller's
        // list.
        this.items = new ArrayList<>(items);
        this.button = button;
        itemCount = items.size();
        if(button != null) {
            itemCount++;
        }
        // The button, when present, takes one extra slot ahead of the items.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 maps to the button when one is set. Otherwise the position is mapped back
        // into items. Example: with a button, position 3 reads items.get(2).
        Object item = (button != null && position == 0) ? button : items.get(button != null ? position - 1 : position);
        ViewType type;
        if (item instanceof HorizontalItemElement) {
            type = ViewType.rowItem;
        } else {
            type = ViewType.button;
        }
        return type.value;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (button != null && position == 0){
            ((ButtonViewHolder)holder).bind(button);
        } else {
            // Removes the button slot. Example: with a button and indexing on, position 3 binds
            // items.get(2) with the displayed index 3. With indexing off, the index passed is
            // always -1.
            if (button != null) position--;
            if(itemIndexingEnabled) {
                ((HorizontalItemViewHolder)holder).bind(position + 1, items.get(position));
            } else {
                ((HorizontalItemViewHolder)holder).bind(-1, items.get(position));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (ViewType.button.value == viewType) {
            View buttonItemView = inflater.inflate(R.layout.podcast_button_item, parent, false);
            return new ButtonViewHolder(buttonItemView, ownerId, methodsDispatcher);
        }
        else {
            // The field is overwritten on every row creation, so it only ever refers to the most
            // recently created row view.
            horizontalRowItemView = new HorizontalRowItemView(context, ownerId, methodsDispatcher, lifecycleOwner, false);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
            );
            horizontalRowItemView.setLayoutParams(params);
            return new HorizontalItemViewHolder(horizontalRowItemView);
        }
    }

    /**
     * These int values are what getItemViewType returns and onCreateViewHolder compares against.
     */
    private enum ViewType {
        button(0), rowItem(1);
        private final int value;
        ViewType(int value) {
            this.value = value;
        }
    }
}
