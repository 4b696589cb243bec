/*
 * Shows one barker banner image that dispatches the element's selection methods when clicked. bind
 * picks the large or small background image by comparing the screen width with a threshold. It
 * loads the image through Picasso with a shared rounded-corner transformation at fixed dimensions,
 * and stores the element's viewed method lists. handleOnViewed dispatches the viewed methods each
 * time and the content-first-viewed methods only once per holder.
 */
package com.amazon.podcast.views.galleryTemplate;

import Podcast.Touch.GalleryTemplateInterface.v1_0.RegularBarkerElement;

import ZalleDor.v1_0.Method;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.R;
import com.amazon.podcast.SingleClickListener;
import com.amazon.podcast.transformations.RoundedCornersTransformation;
import com.squareup.picasso.Picasso;

import java.util.List;

class RegularBarkerViewHolder extends RecyclerView.ViewHolder {
    private final ImageView image;
    private final int barkerItemWidth;
    private final int barkerItemHeight;
    private final int screenWidth;
    private final int barkerItemThreshold;
    private final Resources resources;
    private final RoundedCornersTransformation transformation;
    private final String ownerId;
    private final MethodsDispatcher methodsDispatcher;

    private List<Method> onViewed;
    private List<Method> onContentFirstViewed;
    /**
     * bind does not reset this flag, so a recycled holder rebound to another element does not send
     * content-first-viewed again.
     */
    private boolean isFirstView = true;

    public RegularBarkerViewHolder(View itemView, int barkerItemWidth, int barkerItemHeight,
                            int screenWidth, int barkerItemThreshold, Resources resources, RoundedCornersTransformation transformation
        , String ownerId, MethodsDispatcher methodsDispatcher) {
        super(itemView);
        this.barkerItemWidth = barkerItemWidth;
        this.barkerItemHeight = barkerItemHeight;
        this.screenWidth = screenWidth;
        this.barkerItemThreshold = barkerItemThreshold;
        this.resources = resources;
        this.transformation = transformation;
        this.ownerId = ownerId;
        this.methodsDispatcher = methodsDispatcher;
        image = itemView.findViewById(R.id.regular_barker_image);
    }

    private void handleOnContentFirstViewed() {
        methodsDispatcher.dispatch(ownerId, onContentFirstViewed);
        isFirstView = false;
    }

    public void bind(final RegularBarkerElement element) {
        onViewed = element.getOnViewed();
        onContentFirstViewed = element.getOnContentFirstViewed();
        // The comparison is strictly greater. With a threshold of 1080, a width of 1440 loads the
        // large image, while a width of exactly 1080 loads the small one.
        if (screenWidth > barkerItemThreshold) {
            // The placeholder shows until the load finishes, and resize fixes the decoded size to
            // the barker dimensions whichever source is picked.
            Picasso.get()
                .load(element.getBackgroundImageLarge())
                .placeholder(R.drawable.artwork_placeholder)
                .transform(transformation)
                .resize(barkerItemWidth, barkerItemHeight)
                .into(image);
        } else {
            Picasso.get()
                .load(element.getBackgroundImageSmall())
                .placeholder(R.drawable.artwork_placeholder)
                .transform(transformation)
                .resize(barkerItemWidth, barkerItemHeight)
                .into(image);
        }
        // The title becomes the accessibility description for the whole row.
        itemView.setContentDescription(element.getTitle());
        // Replaced on each bind, so clicks always dispatch the methods of the most recently bound
        // element.
        itemView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                methodsDispatcher.dispatch(ownerId, element.getOnItemSelected());
            }
        });
    }

    public void handleOnViewed() {
        // Viewed methods go out on every call, before the first-view check.
        methodsDispatcher.dispatch(ownerId, onViewed);
        if (!isFirstView) {
            return;
        }
        handleOnContentFirstViewed();
    }
}
