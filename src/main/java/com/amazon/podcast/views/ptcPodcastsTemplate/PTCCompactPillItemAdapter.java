/*
 * Supplies compact pill elements to a RecyclerView, one item per element, inflating
 * podcast_compact_pill_item for each holder and passing each element to the holder's bind. bind
 * replaces the list and refreshes all rows; a null list yields zero items.
 */
package com.amazon.podcast.views.ptcPodcastsTemplate;

import Podcast.Touch.PTCTemplateInterface.v1_0.CompactPillItemElement;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.R;

import java.util.List;

final class PTCCompactPillItemAdapter extends RecyclerView.Adapter<PTCCompactPillItemViewHolder> {
    private List<CompactPillItemElement> items;

    public void bind(final List<CompactPillItemElement> pillItems) {
        this.items = pillItems;
        // Every row is redrawn, since no diff between the old and new list is computed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int result = 0;
        if (this.items != null) {
            result = this.items.size();
        }
        return result;
    }

    @Override
    public void onBindViewHolder(final PTCCompactPillItemViewHolder holder, final int position) {
        // The position is used as an index into items and stays below getItemCount.
        holder.bind(this.items.get(position));
    }

    @Override
    public PTCCompactPillItemViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.podcast_compact_pill_item, parent, false);
        return new PTCCompactPillItemViewHolder(view);
    }
}
