/*
 * Lists tappable pill items in a RecyclerView. The owner id and dispatcher arrive through setters
 * and are copied into each holder when it is created, so both must be set before the first holder
 * is made. bind replaces the item list and refreshes every row.
 */
package com.amazon.podcast.views.galleryTemplate;

import Podcast.Touch.GalleryTemplateInterface.v1_0.CompactPillItemElement;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.R;

import java.util.List;

/**
 * Adapter for {@link CompactPillItemElement} items.
 */
final class CompactPillItemAdapter extends RecyclerView.Adapter<CompactPillItemViewHolder> {
    private String ownerId;
    private MethodsDispatcher methodsDispatcher;
    /**
     * Null until bind. getItemCount then reports zero, so nothing is drawn.
     */
    private List<CompactPillItemElement> items;

    /**
     * Adds compact pill item elements to listing.
     */
    public void bind(final List<CompactPillItemElement> items) {
        this.items = items;

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(CompactPillItemViewHolder holder, int position) {
        CompactPillItemElement item = items.get(position);
        holder.bind(item);
    }

    @Override
    public @NonNull
    CompactPillItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.podcast_compact_pill_item, parent, false);
        // The holder keeps the owner id and dispatcher set at this moment. Later setter calls
        // reach only holders created afterwards.
        return new CompactPillItemViewHolder(view, ownerId, methodsDispatcher);
    }

    public void setMethodsDispatcher(MethodsDispatcher methodsDispatcher) {
        this.methodsDispatcher = methodsDispatcher;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }
}
