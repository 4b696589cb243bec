/*
 * Shows one pill's text and, when the pill is tapped, dispatches that pill's item-selected methods
 * under the shared owner id.
 */
package com.amazon.podcast.views.galleryTemplate;

import Podcast.Touch.GalleryTemplateInterface.v1_0.PillItemElement;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.R;
import com.amazon.podcast.views.EmberTextView;

final class PillItemViewHolder extends RecyclerView.ViewHolder {
    private final String ownerId;
    private final MethodsDispatcher methodsDispatcher;
    private final EmberTextView text;

    public PillItemViewHolder(View itemView, String ownerId, MethodsDispatcher methodsDispatcher) {
        super(itemView);
        this.ownerId = ownerId;
        this.methodsDispatcher = methodsDispatcher;
        text = itemView.findViewById(R.id.pill_item);
    }

    public void bind(final PillItemElement element) {
        text.setText(element.getText());
        // A new listener is set on every bind and replaces the old one, so a recycled holder
        // always acts on the element it was last bound to.
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                methodsDispatcher.dispatch(ownerId, element.getOnItemSelected());
            }
        });
    }
}
