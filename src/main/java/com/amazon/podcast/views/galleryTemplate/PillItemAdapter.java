/*
 * Shows a list of pill elements in a RecyclerView, inflating one pill layout per row. Each
 * PillItemElement goes to a PillItemViewHolder that shares this adapter's owner id and dispatcher.
 * bind swaps the whole list and refreshes every row.
 */
package com.amazon.podcast.views.galleryTemplate;

import Podcast.Touch.GalleryTemplateInterface.v1_0.PillItemElement;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.R;

import java.util.List;

final class PillItemAdapter extends RecyclerView.Adapter<PillItemViewHolder> {
    private final String ownerId;
    private final MethodsDispatcher methodsDispatcher;
    private List<PillItemElement> items;

    public PillItemAdapter(
        String ownerId,
        MethodsDispatcher methodsDispatcher) {
        this.ownerId = ownerId;
        this.methodsDispatcher = methodsDispatcher;
    }


    public void bind(List<PillItemElement> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is only called after bind has supplied
        // items.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(PillItemViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public PillItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.podcast_pill_item, viewGroup, false);
        return new PillItemViewHolder(view, ownerId, methodsDispatcher);
    }
}
