/*
 * Holds a pill's text view, looked up once when the holder is created, and sets it to each
 * element's text on bind.
 */
package com.amazon.podcast.views.ptcPodcastsTemplate;

import Podcast.Touch.PTCTemplateInterface.v1_0.CompactPillItemElement;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.R;
import com.amazon.podcast.views.EmberTextView;

final class PTCCompactPillItemViewHolder extends RecyclerView.ViewHolder {

    private EmberTextView text;

    public PTCCompactPillItemViewHolder(final View itemView) {
        super(itemView);
        this.text = (EmberTextView) itemView.findViewById(R.id.compact_pill_item);
    }

    public void bind(final CompactPillItemElement pill) {
        // A recycled holder overwrites the previous pill's text.
        this.text.setText(pill.getText());
    }
}
