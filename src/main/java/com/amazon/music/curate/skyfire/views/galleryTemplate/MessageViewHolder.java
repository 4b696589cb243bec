/*
 * Recycler view holder that keeps its item view as a typed MessageView, so bind can hand each
 * MessageElement straight to that view without casting itemView.
 */
package com.amazon.music.curate.skyfire.views.galleryTemplate;

import Touch.WidgetsInterface.v1_0.MessageElement;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder that passes each bind straight to its MessageView.
 */
final class MessageViewHolder extends RecyclerView.ViewHolder {

    private final MessageView messageView;

    public MessageViewHolder(@NonNull final MessageView messageView) {
        super(messageView);
        this.messageView = messageView;
    }

    public void bind(final MessageElement element) {
        messageView.bind(element);
    }

}
