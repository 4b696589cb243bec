/*
 * Holds one button item of a horizontal row list. The constructor looks the button up once, and
 * bind sets its text and a click listener that dispatches the element's selection action under the
 * owner id.
 */
package com.amazon.podcast.views.horizontalRowItemsListView;

import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.ButtonElement;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.R;
import com.amazon.podcast.views.EmberTextView;

final class ButtonViewHolder extends RecyclerView.ViewHolder {

    private EmberTextView button;
    private final String ownerId;
    private final MethodsDispatcher methodsDispatcher;

    public ButtonViewHolder(final View view,
                            final String ownerId,
                            final MethodsDispatcher methodsDispatcher) {
        super(view);
        this.ownerId = ownerId;
        this.methodsDispatcher = methodsDispatcher;
        button = view.findViewById(R.id.button_item);
    }

    public void bind(final ButtonElement element) {
        button.setText(element.getText());
        // A new listener replaces the one from any earlier bind, so a recycled holder dispatches
        // only the action of the element bound last.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                methodsDispatcher.dispatch(ownerId, element.getOnItemSelected());
            }
        });
    }
}
