/*
 * Keeps the current list of list item elements and creates a PTCListItemViewHolder for each row
 * from the episode list item layout. Every holder gets the same owner id, dispatcher and
 * resources, so row taps go through the parent view's dispatcher. bind replaces the whole list and
 * rebinds every visible row.
 */
package com.amazon.podcast.views.ptcEpisodesTemplate;

import Podcast.Touch.PTCTemplateInterface.v1_0.ListItemElement;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.R;

import java.util.List;

/**
 * ListItemAdapter class for PTCEpisodesTemplate list view.
 */
final class PTCListItemAdapter extends RecyclerView.Adapter<PTCListItemViewHolder> {
    private final String ownerId;
    private final MethodsDispatcher methodsDispatcher;
    private final Resources resources;
    private List<ListItemElement> items;

    public PTCListItemAdapter(String ownerId, MethodsDispatcher methodsDispatcher, Resources resources) {
        this.ownerId = ownerId;
        this.methodsDispatcher = methodsDispatcher;
        this.resources = resources;
    }

    /**
     * Keeps the caller's list by reference. Changes made to that list later are not signalled to
     * the RecyclerView until bind is called again.
     */
    public final void bind(List<ListItemElement> items) {
        this.items = items;

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so nothing is shown before the first bind. It also
        // means onBindViewHolder only runs with a non-null list.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull PTCListItemViewHolder holder, final int position) {
        holder.bind(items.get(position));
    }

    @NonNull
    @Override
    public PTCListItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates without attaching to the parent, because the RecyclerView attaches each
        // holder's view itself.
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.podcast_episode_list_item, viewGroup, false);
        return new PTCListItemViewHolder(view, ownerId, methodsDispatcher, resources);
    }
}
