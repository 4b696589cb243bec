/*
 * Renders one bookmarked episode as a tile with a cover image, a progress bar with remaining time,
 * a title and a play button. The constructor sizes the image, progress bar and both text views to
 * one pixel dimension. bind loads the image at that size and fills in progress through
 * bindBookmark and bindProgress. It also wires both the play button and the whole tile to dispatch
 * the element's item-selected methods under the owner id. Element text is applied after the
 * progress step, so a non-empty secondary text replaces the remaining-duration label.
 */
package com.amazon.podcast.views.galleryTemplate;

import Podcast.Touch.GalleryTemplateInterface.v1_0.VerticalItemElement;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.haptics.PodcastHapticsUtil;
import com.amazon.podcast.transformations.RoundedCornersTransformation;
import com.amazon.podcast.views.EmberTextView;
import com.amazon.podcast.views.Strings;
import com.squareup.picasso.Picasso;

/**
 * View Holder for {@link VerticalItemElement}.
 */
final class BookmarkVerticalItemViewHolder extends RecyclerView.ViewHolder {
    private final String ownerId;
    private final MethodsDispatcher methodsDispatcher;
    private final ImageView imageView;
    private final ProgressBar progressBar;
    /**
     * Edge length in pixels of the square image. It is also the width of the progress bar and both
     * texts, so the column lines up with the image.
     */
    private final int imageDimension;
    private EmberTextView verticalItemPrimaryText;
    private EmberTextView verticalItemSecondaryText;
    private ImageButton playButton;
    private final RoundedCornersTransformation transformation;
    private LifecycleOwner lifecycleOwner;
    private Context context;
    private Resources resources;

    public BookmarkVerticalItemViewHolder(final View itemView, final String ownerId,
                                          final MethodsDispatcher methodsDispatcher,
                                          final RoundedCornersTransformation transformation,
                                          final int imageDimension, LifecycleOwner lifecycleOwner,
                                          Context context, Resources resources) {
        super(itemView);
        this.ownerId = ownerId;
        this.methodsDispatcher = methodsDispatcher;
        this.transformation = transformation;
        this.imageDimension = imageDimension;
        this.lifecycleOwner = lifecycleOwner;
        this.context = context;
        this.resources = resources;

        imageView = itemView.findViewById(R.id.vertical_item_image);
        progressBar = itemView.findViewById(R.id.vertical_item_horizontal_progress_bar);
        verticalItemPrimaryText = itemView.findViewById(R.id.vertical_item_primary_text);
        verticalItemSecondaryText = itemView.findViewById(R.id.vertical_item_secondary_text);
        playButton = itemView.findViewById(R.id.vertical_item_play_button);

        // Sizes are fixed once per holder rather than on each bind, because the dimension passed
        // in does not change for a holder's lifetime.
        imageView.getLayoutParams().height = imageDimension;
        imageView.getLayoutParams().width = imageDimension;
        progressBar.getLayoutParams().width = imageDimension;
        verticalItemPrimaryText.getLayoutParams().width = imageDimension;
        verticalItemSecondaryText.getLayoutParams().width = imageDimension;
    }

    /**
     * Shows the progress and the play button. The button dispatches the same method list as a tap
     * on the whole tile, after first triggering haptics.
     */
    private void bindBookmark(final long progressMilliseconds,
                              final long totalDurationMilliseconds,
                              VerticalItemElement verticalItemElement) {
        bindProgress(progressMilliseconds, totalDurationMilliseconds);

        playButton.setVisibility(View.VISIBLE);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PodcastHapticsUtil.triggerHaptics();
                methodsDispatcher.dispatch(ownerId, verticalItemElement.getOnItemSelected());
            }
        });
    }

    /**
     * Bind progress of bookmark to Progress Bar.
     */
    private void bindProgress(final long progressMilliseconds, final long totalDurationMilliseconds) {
        // ProgressBar works in int, so both millisecond values are cast. The filled fraction is
        // progress over max, e.g. 600000 of 1800000 fills one third.
        progressBar.setMax((int) totalDurationMilliseconds);
        progressBar.setProgress((int) progressMilliseconds);
        progressBar.setVisibility(View.VISIBLE);

        // Remaining time is duration minus progress, e.g. 1800000 − 600000 = 1200000 ms, which is
        // formatted with this holder's resources.
        verticalItemSecondaryText.setText(Strings.getRemainingDurationString(resources, totalDurationMilliseconds - progressMilliseconds));
        verticalItemSecondaryText.setVisibility(View.VISIBLE);
    }

    /**
     * Bind {@link VerticalItemElement} data to Views.
     */
    public void bind(final long progressMilliseconds, final long totalDurationMilliseconds,
                     final VerticalItemElement verticalItemElement) {
        // Picasso shows the style sheet's empty-state drawable while the image loads and again if
        // loading fails. The image is resized to the square tile dimension and gets the
        // rounded-corner transformation that the adapter shares.
        Picasso.get().load(verticalItemElement.getImage())
                .placeholder(Podcast.getRuntimeStyleSheet().getIcEmptyStateImageDrawableId())
                .error(Podcast.getRuntimeStyleSheet().getIcEmptyStateImageDrawableId())
                .transform(transformation)
                .resize(imageDimension, imageDimension)
                .into(imageView);

        bindBookmark(progressMilliseconds, totalDurationMilliseconds, verticalItemElement);

        String primaryText = verticalItemElement.getPrimaryText();
        String secondaryText = verticalItemElement.getSecondaryText();

        // A null or empty title leaves the text view as it was. This block only switches
        // visibility on, never off.
        if (primaryText != null && !primaryText.isEmpty()) {
            verticalItemPrimaryText.setText(verticalItemElement.getPrimaryText());
            verticalItemPrimaryText.setVisibility(View.VISIBLE);
        }

        // This runs after bindProgress, so a non-empty secondary text overwrites the
        // remaining-duration label. Elements built without secondary text keep the label.
        if (secondaryText != null && !secondaryText.isEmpty()) {
            verticalItemSecondaryText.setText(verticalItemElement.getSecondaryText());
            verticalItemSecondaryText.setVisibility(View.VISIBLE);
        }

        // The listener is replaced on each bind, so a recycled holder dispatches the current
        // element's methods rather than an earlier one's.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                methodsDispatcher.dispatch(ownerId, verticalItemElement.getOnItemSelected());
            }
        });

        // The accessibility description is the primary text, which may be null or empty when no
        // title was set.
        itemView.setContentDescription(verticalItemElement.getPrimaryText());
    }
}
