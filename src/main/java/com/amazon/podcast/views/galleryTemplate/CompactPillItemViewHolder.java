/*
 * Shows one pill item's text and, on tap, dispatches that item's selected methods, using the owner
 * id and dispatcher fixed when the holder was created.
 */
package com.amazon.podcast.views.galleryTemplate;

import Podcast.Touch.GalleryTemplateInterface.v1_0.CompactPillItemElement;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.R;
import com.amazon.podcast.views.EmberTextView;

/**
 * View Holder for {@link Podcast.Touch.GalleryTemplateInterface.v1_0.CompactPillItemElement}.
 */
final class CompactPillItemViewHolder extends RecyclerView.ViewHolder {
    private final String ownerId;
    private final MethodsDispatcher methodsDispatcher;
    private final EmberTextView text;

    public CompactPillItemViewHolder(final View itemView, final String ownerId,
                                     final MethodsDispatcher methodsDispatcher) {
        super(itemView);

        this.ownerId = ownerId;
        this.methodsDispatcher = methodsDispatcher;
        text = itemView.findViewById(R.id.compact_pill_item);
    }

    /**
     * Bind {@link CompactPillItemElement} data to RecyclerView ViewHolder.
     */
    public void bind(final CompactPillItemElement element) {
        text.setText(element.getText());
        // The listener is set on the text view rather than the whole row. It is replaced on each
        // bind, so a recycled holder dispatches the current element's methods.
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                methodsDispatcher.dispatch(ownerId, element.getOnItemSelected());
            }
        });
    }
}
