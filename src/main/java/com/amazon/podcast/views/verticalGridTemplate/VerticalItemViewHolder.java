/*
 * Holds one grid tile. It sizes the tile's image to a square of the dimension computed by the grid
 * view, loads the element's image into it through Picasso with rounded corners, and dispatches the
 * element's selection methods when the tile is tapped.
 */
package com.amazon.podcast.views.verticalGridTemplate;

import Podcast.Touch.VerticalGridTemplateInterface.v1_0.VerticalItemElement;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.transformations.RoundedCornersTransformation;
import com.squareup.picasso.Picasso;

final class VerticalItemViewHolder extends RecyclerView.ViewHolder {
    private final RoundedCornersTransformation transformation;

    private final String ownerId;

    private final MethodsDispatcher methodsDispatcher;

    private final int imageDimension;

    private final ImageView imageView;


    public VerticalItemViewHolder(View view, String ownerId, MethodsDispatcher methodsDispatcher, RoundedCornersTransformation transformation, int dimension) {
        super(view);

        this.ownerId = ownerId;
        this.methodsDispatcher = methodsDispatcher;
        this.transformation = transformation;
        this.imageDimension = dimension;

        this.imageView = view.findViewById(R.id.grid_template_vertical_item_image);
        // The layout params are set once, at creation. Every recycled holder therefore keeps the
        // square size it was built with.
        imageView.getLayoutParams().height = dimension;
        imageView.getLayoutParams().width = dimension;
    }

    public void bind(VerticalItemElement element) {
        // The empty-state drawable serves both while loading and on failure. The resize matches
        // the view size, so the rounded-corner transform works on the displayed dimensions.
        Picasso.get()
                .load(element.getImage())
                .placeholder(Podcast.getRuntimeStyleSheet().getIcEmptyStateImageDrawableId())
                .error(Podcast.getRuntimeStyleSheet().getIcEmptyStateImageDrawableId())
                .transform(transformation)
                .resize(imageDimension, imageDimension)
                .into(imageView);

        // The listener is replaced on every bind, so a recycled holder dispatches the methods of
        // its current element and not those of an earlier one.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                methodsDispatcher.dispatch(ownerId, element.getOnItemSelected());
            }
        });

        this.imageView.setContentDescription(element.getAltText());
    }

}
