/*
 * Supplies category pills to the flexbox RecyclerView, one view holder per PillItemElement. bind
 * replaces both the pill list and the list of cached (already chosen) category ids, then redraws.
 * Each holder gets the same owner id, dispatcher and state listener; it reports selection changes
 * through that listener and dispatches the pill's own methods.
 */
package com.amazon.podcast.views.ptcCategoriesTemplate;

import Podcast.Touch.PTCTemplateInterface.v1_0.PillItemElement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.R;

import java.util.List;

final class PillItemAdapter extends RecyclerView.Adapter<PillItemViewHolder> {
    private final MethodsDispatcher methodsDispatcher;
    private final String ownerId;
    private OnPillStateUpdateListener listener;
    /**
     * Null until the first bind; getItemCount treats that as an empty list.
     */
    private List<PillItemElement> items;
    /**
     * Ids of pills that start out selected, checked against each pill's id at bind time.
     */
    private List<String> cachedItems;

    public interface OnPillStateUpdateListener {
        void onStateUpdate(PillItemElement pillItem, boolean isSelected);
    }

    public PillItemAdapter(String ownerId, MethodsDispatcher methodsDispatcher, OnPillStateUpdateListener listener) {
        this.ownerId = ownerId;
        this.methodsDispatcher = methodsDispatcher;
        this.listener = listener;
    }

    /**
     * Both lists are stored by reference, and notifyDataSetChanged redraws every visible row.
     * Cached must not be null while any items are set, because onBindViewHolder calls contains on
     * it.
     */
    public void bind(List<PillItemElement> pillItems, List<String> cached) {
        this.items = pillItems;
        this.cachedItems = cached;

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(final PillItemViewHolder holder, final int position) {
        PillItemElement pillItem = items.get(position);
        // The cached flag is only a starting state; the holder applies it just on its first bind.
        holder.bind(pillItem, cachedItems.contains(pillItem.getId()));
    }

    @Override
    public PillItemViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final Context context = parent.getContext();
        final LayoutInflater inflater = LayoutInflater.from(context);

        final View root = inflater.inflate(R.layout.podcast_pill_item, parent, false);

        return new PillItemViewHolder(root, ownerId, methodsDispatcher, listener);
    }
}
