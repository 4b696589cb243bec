/*
 * Base RecyclerView adapter that owns its own item list and hands the item at each position to the
 * holder's onBind. Subclasses only create holders, using inflate with the inflater built from the
 * constructor's context and getListener to pass the shared listener on. setItems copies the given
 * list into the internal one, so later changes to the caller's list do not reach the adapter until
 * setItems is called again.
 */
package com.amazon.mp3.fragment.view.recyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.mp3.fragment.view.recyclerview.listener.BaseRecyclerViewListener;
import com.amazon.mp3.fragment.view.recyclerview.viewholder.AbstractViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The basic adapter class.
 * Inherit this class to add custom logic to your adapters.
 */
public abstract class AbstractRecyclerViewAdapter<T, L extends BaseRecyclerViewListener, VH extends AbstractViewHolder<T, L>> extends RecyclerView.Adapter<VH> {

    private List<T> items;
    private L listener;
    private LayoutInflater layoutInflater;

    public AbstractRecyclerViewAdapter(Context context, L listener) {
        this.listener = listener;
        items = new ArrayList<>();
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public abstract VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Guards against a position past the current list. For example, a bind for position 5
        // after setItems shrank the list to 3 items without notifying returns early, and the
        // holder keeps its old content.
        if (items.size() <= position) {
            return;
        }

        holder.onBind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Set the new dataset.
     * This operation will invoke {@link RecyclerView.Adapter#notifyDataSetChanged()}.
     */
    public void setItems(List<T> items) {
        setItems(items, true);
    }

    public void setItems(List<T> items, boolean shouldNotify) throws IllegalArgumentException {
        if (items == null) {
            throw new IllegalArgumentException("Cannot set `null` item to the Recycler adapter");
        }

        this.items.clear();
        this.items.addAll(items);

        // With shouldNotify false the caller must notify RecyclerView itself, or the item count
        // RecyclerView holds drifts from the list.
        if (shouldNotify) {
            notifyDataSetChanged();
        }
    }

    /**
     * Return the listener for {@link RecyclerView} item's events.
     */
    public L getListener() {
        return listener;
    }

    protected View inflate(int layoutId, @Nullable ViewGroup parent, boolean attachToRoot) {
        return layoutInflater.inflate(layoutId, parent, attachToRoot);
    }
}
