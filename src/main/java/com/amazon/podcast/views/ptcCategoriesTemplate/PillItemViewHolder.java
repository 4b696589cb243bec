/*
 * A single category pill inside the RecyclerView. It shows the pill's text, tracks whether the
 * pill is selected and toggles that state on click. Every state change, including the first one
 * restored from the cached flag, goes through selectItem or deselectItem. Those update the text
 * colour and selected flag and then notify the listener. A click also dispatches the pill's own
 * selected or deselected methods.
 */
package com.amazon.podcast.views.ptcCategoriesTemplate;

import Podcast.Touch.PTCTemplateInterface.v1_0.PillItemElement;

import android.content.res.Resources;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.views.EmberTextView;

final class PillItemViewHolder extends RecyclerView.ViewHolder {
    private final EmberTextView text;
    private final Resources resources;
    private final String ownerId;
    private final MethodsDispatcher methodsDispatcher;
    private final PillItemAdapter.OnPillStateUpdateListener listener;
    /**
     * Null until the holder is bound for the first time, which lets restoreState tell a new holder
     * from one that already has a state.
     */
    private Boolean isSelected;
    private PillItemElement element;

    public PillItemViewHolder(final View pillItem,
                              final String ownerId,
                              final MethodsDispatcher methodsDispatcher,
                              final PillItemAdapter.OnPillStateUpdateListener listener) {

        super(pillItem);

        this.ownerId = ownerId;
        this.methodsDispatcher = methodsDispatcher;
        this.text = pillItem.findViewById(R.id.pill_item);
        this.listener = listener;
        this.resources = pillItem.getResources();
    }

    /**
     * Uses the primary colour from the app's resources, whereas selectItem takes the accent colour
     * from the runtime style sheet.
     */
    private void deselectItem() {
        this.text.setSelected(false);
        this.text.setTextColor(resources.getColor(R.color.primary));
        this.isSelected = false;

        listener.onStateUpdate(element, isSelected);
    }

    /**
     * Applies the cached flag only while isSelected is still null. Later binds of the same holder
     * keep its current state, and the listener is not notified again.
     */
    private void restoreState(boolean cached) {
        if (this.isSelected != null) {
            return;
        }

        if (cached) {
            selectItem();
        } else {
            deselectItem();
        }
    }

    private void selectItem() {
        this.text.setSelected(true);
        this.text.setTextColor(Podcast.getRuntimeStyleSheet().getAccentColor());
        this.isSelected = true;

        listener.onStateUpdate(element, isSelected);
    }

    /**
     * element is set before restoreState, because restoring notifies the listener with it.
     */
    public final void bind(final PillItemElement element, boolean cached) {
        this.element = element;

        restoreState(cached);
        this.text.setBackgroundResource(Podcast.getRuntimeStyleSheet().getPillItemBorderDrawableId());
        this.text.setText(element.getText());
        this.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The state and the listener are updated before the pill's methods are dispatched,
                // so a handler of those methods already sees the new selection in the view's
                // lists.
                if (PillItemViewHolder.this.isSelected) {
                    deselectItem();
                    methodsDispatcher.dispatch(ownerId, element.getOnItemDeselected());
                } else {
                    selectItem();
                    methodsDispatcher.dispatch(ownerId, element.getOnItemSelected());
                }
            }
        });
    }
}
