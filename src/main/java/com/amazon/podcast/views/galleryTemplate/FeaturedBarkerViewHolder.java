/*
 * Binds one featured barker element into a recycled list row: a foreground artwork, a background
 * image chosen by screen width, up to three text lines and a click handler. Sizes, screen width,
 * threshold, corner transformation and dispatcher are fixed at construction. bind() swaps in the
 * element's content and stores its onViewed and onContentFirstViewed method lists.
 * handleOnViewed() dispatches those stored lists through the shared MethodsDispatcher under
 * ownerId, so bind() must run first for the current element's methods to be sent.
 */
package com.amazon.podcast.views.galleryTemplate;

import Podcast.Touch.GalleryTemplateInterface.v1_0.BarkerItemElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.FeatureBarkerElement;

import ZalleDor.v1_0.Method;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.transformations.RoundedCornersTransformation;
import com.amazon.podcast.views.EmberTextView;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

final class FeaturedBarkerViewHolder extends RecyclerView.ViewHolder {
    private final int barkerItemWidth;
    private final int barkerItemHeight;
    private final int featuredHorizontalImageItemDimen;
    private final RoundedCornersTransformation transformation;
    private final String ownerId;
    private final MethodsDispatcher methodsDispatcher;
    private final Resources resources;
    private final ImageView backgroundImage;
    private final ImageView image;
    private final EmberTextView label;
    private final EmberTextView primaryText;
    private final EmberTextView secondaryText;
    private final View featuredBarkerItem;
    private final View featuredHorizontalItem;
    private final int featuredHorizontalItemWidth;
    /**
     * Starts true and is cleared only by handleOnContentFirstViewed(). bind() never resets it, so
     * the first-viewed methods go out at most once for the life of this holder object.
     */
    private boolean isFirstView = true;
    private List<Method> onViewed;
    private List<Method> onContentFirstViewed;

    /**
     * Pixel width that bind() compares against screenWidth to pick the large or small background.
     * A screen width equal to the threshold gets the small one.
     */
    private final int featuredBarkerThreshold;

    private final int screenWidth;

    public FeaturedBarkerViewHolder(@NonNull View itemView, final int barkerItemWidth, final int barkerItemHeight, final int featuredHorizontalImageItemDimen, final int featuredHorizontalItemWidth, int screenWidth, int featuredBarkerThreshold, Resources resources, RoundedCornersTransformation transformation, String ownerId, MethodsDispatcher methodsDispatcher) {
        super(itemView);
        this.barkerItemWidth = barkerItemWidth;
        this.barkerItemHeight = barkerItemHeight;
        this.featuredHorizontalImageItemDimen = featuredHorizontalImageItemDimen;
        this.transformation = transformation;
        this.ownerId = ownerId;
        this.methodsDispatcher = methodsDispatcher;
        this.resources = resources;
        this.featuredBarkerThreshold = featuredBarkerThreshold;
        this.featuredHorizontalItemWidth = featuredHorizontalItemWidth;
        this.screenWidth = screenWidth;

        // The row layout holds both a barker container and a horizontal item. Both are sized here
        // from the constructor values, once, rather than on every bind.
        featuredBarkerItem = itemView.findViewById(R.id.featured_barker_item);
        featuredHorizontalItem = itemView.findViewById(R.id.featured_horizontal_item);

        featuredBarkerItem.getLayoutParams().width = barkerItemWidth;
        featuredBarkerItem.getLayoutParams().height = barkerItemHeight;

        featuredHorizontalItem.getLayoutParams().width = featuredHorizontalItemWidth;

        backgroundImage = itemView.findViewById(R.id.featured_barker_image_view);
        image = itemView.findViewById(R.id.featured_horizontal_item_image);
        label = itemView.findViewById(R.id.featured_horizontal_item_label);
        // The accent color is read from the runtime style sheet only at construction, so an
        // existing holder keeps the color it was built with.
        label.setTextColor(Podcast.getRuntimeStyleSheet().getAccentColor());
        primaryText = itemView.findViewById(R.id.featured_horizontal_item_primary_text);
        secondaryText = itemView.findViewById(R.id.featured_horizontal_item_secondary_text);
    }

    /**
     * Reached only from handleOnViewed() after its isFirstView check. It sends the current
     * element's first-viewed methods and then clears the flag.
     */
    private void handleOnContentFirstViewed() {
        methodsDispatcher.dispatch(ownerId, onContentFirstViewed);
        isFirstView = false;
    }

    public void bind(FeatureBarkerElement featureBarkerElement) {
        this.onViewed = featureBarkerElement.getOnViewed();
        this.onContentFirstViewed = featureBarkerElement.getOnContentFirstViewed();
        BarkerItemElement barkerItemElement = featureBarkerElement.getBarker();

        // The foreground artwork is square, featuredHorizontalImageItemDimen on each side. The
        // placeholder shows until Picasso delivers the rounded image.
        Picasso.get().load(barkerItemElement.getImage()).placeholder(R.drawable.artwork_placeholder).transform(transformation).resize(featuredHorizontalImageItemDimen, featuredHorizontalImageItemDimen).into(image);

        // if the screen width is greater than the featured barker threshold then we will load the background large
        // otherwise background small will be loaded
        if (screenWidth > featuredBarkerThreshold) {
            Picasso.get().load(barkerItemElement.getBackgroundImageLarge()).placeholder(R.drawable.artwork_placeholder).transform(transformation).resize(barkerItemWidth, barkerItemHeight).into(backgroundImage);
        } else {
            // The small variant is resized to barkerItemWidth by barkerItemWidth, a square, while
            // the large one uses the full barker height.
            Picasso.get().load(barkerItemElement.getBackgroundImageSmall()).placeholder(R.drawable.artwork_placeholder).transform(transformation).resize(barkerItemWidth, barkerItemWidth).into(backgroundImage);
        }

        // Each text view is hidden with GONE when its value is null, empty or whitespace, and set
        // VISIBLE otherwise. Both branches set visibility because a recycled holder may still
        // carry the previous element's state.
        if (StringUtils.isBlank(barkerItemElement.getLabel())) {
            label.setVisibility(View.GONE);
        } else {
            label.setVisibility(View.VISIBLE);
            label.setText(barkerItemElement.getLabel());
        }
        if (StringUtils.isBlank(barkerItemElement.getPrimaryText())) {
            primaryText.setVisibility(View.GONE);
        } else {
            primaryText.setVisibility(View.VISIBLE);
            primaryText.setText(barkerItemElement.getPrimaryText());
        }
        if (StringUtils.isBlank(barkerItemElement.getSecondaryText())) {
            secondaryText.setVisibility(View.GONE);
        } else {
            secondaryText.setVisibility(View.VISIBLE);
            secondaryText.setText(barkerItemElement.getSecondaryText());
        }

        // using the label and primary text as a curated description for accessibility
        String description = barkerItemElement.getLabel() + barkerItemElement.getPrimaryText();
        // The description goes on the whole row, the same view that receives the click.
        itemView.setContentDescription(description);
        // Each bind installs a new listener in place of the old one, so a click always dispatches
        // the onItemSelected methods of the element bound last.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                methodsDispatcher.dispatch(ownerId, barkerItemElement.getOnItemSelected());
            }
        });
    }

    /**
     * The onViewed methods are sent on every call. The first-viewed methods follow only on the
     * first call.
     */
    public void handleOnViewed() {
        methodsDispatcher.dispatch(ownerId, onViewed);

        if (!isFirstView) return;

        handleOnContentFirstViewed();
    }

}
