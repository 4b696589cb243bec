/*
 * Binds one pill navigator item to a reused PillCellView. bind sets the pill's margins, sets its
 * label and accessibility description from the item's primary text, and sets a click listener that
 * sends the item's selection methods to the methods dispatcher under the owner id.
 */
package com.amazon.music.curate.skyfire.views.galleryTemplate;

import Touch.WidgetsInterface.v1_0.PillNavigatorWidgetItemElement;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.music.curate.R;
import com.amazon.music.skyfire.platform.MethodsDispatcher;
import com.amazon.music.views.library.views.PillCellView;

final class PillNavigatorItemViewHolder extends RecyclerView.ViewHolder {

    private final PillCellView pillCellView;
    private final String ownerId;
    private final MethodsDispatcher methodsDispatcher;

    public PillNavigatorItemViewHolder(@NonNull final PillCellView pillCellView,
                                       final String ownerId, final MethodsDispatcher methodsDispatcher) {
        super(pillCellView);
        this.ownerId = ownerId;
        this.methodsDispatcher = methodsDispatcher;
        this.pillCellView = pillCellView;
    }

    public void bind(final PillNavigatorWidgetItemElement element) {
        // Sets the mini spacer as the margin after each pill, with no left, top or bottom margin.
        pillCellView.setMargins(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                0, 0,
                (int) pillCellView.getResources().getDimension(R.dimen.spacer_mini), 0);
        // The same text serves as the content description, so screen readers announce the label.
        pillCellView.setText(element.primaryText());
        pillCellView.setContentDescription(element.primaryText());
        // Each bind replaces the previous listener with one that captures the current element, so
        // a recycled pill dispatches only its latest item's methods.
        pillCellView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                methodsDispatcher.dispatchMethods(ownerId, element.onItemSelected());
            }

        });
    }
}
