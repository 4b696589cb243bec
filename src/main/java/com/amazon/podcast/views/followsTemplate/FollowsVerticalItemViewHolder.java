/*
 * Holds one square grid cell. The constructor fixes the image to the given pixel size, and bind
 * loads the element's image through Picasso. It falls back to the style sheet's empty-state
 * drawable when there is no image URL and on placeholder or error. It also sets the cell's click
 * to dispatch the element's onItemSelected methods under the owner id.
 */
package com.amazon.podcast.views.followsTemplate;

import Podcast.Touch.VerticalGridTemplateInterface.v1_0.VerticalItemElement;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.transformations.BorderedRoundedCornersTransformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.apache.commons.lang3.StringUtils;

final class FollowsVerticalItemViewHolder extends RecyclerView.ViewHolder {
    private final BorderedRoundedCornersTransformation transformation;
    private final ImageView imageView;
    private final int imageDimension;
    private final MethodsDispatcher methodsDispatcher;
    private final String ownerId;

    public FollowsVerticalItemViewHolder(
        final View itemView,
        final String ownerId,
        final MethodsDispatcher methodsDispatcher,
        final BorderedRoundedCornersTransformation transformation,
        final int imageDimension) {
        super(itemView);
        this.ownerId = ownerId;
        this.methodsDispatcher = methodsDispatcher;
        this.transformation = transformation;
        this.imageDimension = imageDimension;

        imageView = itemView.findViewById(R.id.grid_template_vertical_item_image);
        // Width and height are both set to the same dimension, so the cell is square whatever its
        // layout says.
        imageView.getLayoutParams().height = imageDimension;
        imageView.getLayoutParams().width = imageDimension;
    }

    public void bind(final VerticalItemElement element) {
        // An empty or null image string loads the empty-state drawable instead of a URL.
        final RequestCreator creator = StringUtils.isEmpty(element.getImage())
            ? Picasso.get().load(Podcast.getRuntimeStyleSheet().getIcEmptyStateImageDrawableId())
            : Picasso.get().load(element.getImage());

        creator
            .placeholder(Podcast.getRuntimeStyleSheet().getIcEmptyStateImageDrawableId())
            .transform(transformation)
            .error(Podcast.getRuntimeStyleSheet().getIcEmptyStateImageDrawableId())
            .resize(imageDimension, imageDimension)
            .into(imageView);

        // The listener is set again on each bind, so a recycled holder dispatches the current
        // element's methods.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                methodsDispatcher.dispatch(ownerId, element.getOnItemSelected());
            }
        });

        imageView.setContentDescription(element.getAltText());
    }
}
