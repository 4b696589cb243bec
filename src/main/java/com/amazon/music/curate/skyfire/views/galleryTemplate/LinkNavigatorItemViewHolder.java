/*
 * Displays one link navigator row as an icon and a text label, and sends the row's selection
 * methods through the methods dispatcher when the row is tapped. All fields are fixed at
 * construction. bind sets the icon, text, content description and click listener for each element,
 * so each rebind overwrites what a recycled row showed before.
 */
package com.amazon.music.curate.skyfire.views.galleryTemplate;

import Touch.WidgetsInterface.v1_0.LinkNavigatorItemElement;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.music.curate.R;
import com.amazon.music.skyfire.platform.MethodsDispatcher;
import com.squareup.picasso.Picasso;

/**
 * View Holder for items within Link Navigator.
 */
final class LinkNavigatorItemViewHolder extends RecyclerView.ViewHolder {

    private final TextView text;
    private final ImageView icon;
    private final String ownerId;
    private final MethodsDispatcher methodsDispatcher;
    private final Resources resources;

    public LinkNavigatorItemViewHolder(@NonNull final View itemView, final String ownerId,
                                       final MethodsDispatcher methodsDispatcher, final Resources resources) {
        super(itemView);
        this.resources = resources;
        this.ownerId = ownerId;
        this.methodsDispatcher = methodsDispatcher;
        text = itemView.findViewById(R.id.link_navigator_item_text);
        icon = itemView.findViewById(R.id.link_navigator_item_icon);
    }

    public void bind(final LinkNavigatorItemElement element) {
        // The 24 spacer dimension, truncated to whole pixels, serves as both the width and the
        // height of the icon.
        final int padding = (int) resources.getDimension(R.dimen.spacer_24);
        // Loads the icon asynchronously; the chevron drawable shows while loading and stays if
        // loading fails.
        Picasso.get().
                load(element.icon())
                .placeholder(R.drawable.ic_chevron_right)
                .error(R.drawable.ic_chevron_right)
                .resize(padding, padding)
                .into(icon);
        text.setText(element.mainText());
        itemView.setContentDescription(element.mainText());
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                // Uses the element captured at bind time, so the listener set by the latest bind
                // dispatches the current element's methods.
                methodsDispatcher.dispatchMethods(ownerId, element.onItemSelected());
            }

        });
    }
}
