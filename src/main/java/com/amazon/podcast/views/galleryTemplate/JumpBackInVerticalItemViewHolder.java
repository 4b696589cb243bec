/*
 * Binds one vertical item card in a list. The card shows a square Picasso-loaded image, a bookmark
 * progress bar, primary and secondary text, and a play button. The constructor sizes the image to
 * imageDimension and gives the progress bar and both text views the same width. Both the play
 * button and the whole item dispatch the element's onItemSelected methods through the
 * MethodsDispatcher under ownerId; only the button triggers haptics first.
 */
package com.amazon.podcast.views.galleryTemplate;

import Podcast.Touch.GalleryTemplateInterface.v1_0.VerticalItemElement;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.haptics.PodcastHapticsUtil;
import com.amazon.podcast.transformations.RoundedCornersTransformation;
import com.amazon.podcast.views.EmberTextView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

final class JumpBackInVerticalItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Applied to every image request before resizing to the square size.
     */
    private final RoundedCornersTransformation transformation;

    /**
     * One size for image height and width and for the widths of the progress bar and both text
     * views.
     */
    private final int imageDimension;

    private final ImageView imageView;

    private final ProgressBar progressBar;

    private final MethodsDispatcher methodsDispatcher;

    /**
     * Passed with every dispatch so the dispatcher can link the selected methods to their owner.
     */
    private final String ownerId;

    private EmberTextView verticalItemPrimaryText;

    private EmberTextView verticalItemSecondaryText;

    private LifecycleOwner lifecycleOwner;

    private Resources resources;

    private Context context;

    private ImageButton playButton;

    public JumpBackInVerticalItemViewHolder(final Context context, @NonNull final View itemView, final String ownerId,
                                            final MethodsDispatcher methodsDispatcher,
                                            @NonNull final RoundedCornersTransformation transformation,
                                            final int imageDimension, final LifecycleOwner lifecycleOwner, final Resources resources) {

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
        // Setting the layout params here, before the first layout pass, fixes the column width for
        // every bind.
        imageView.getLayoutParams().height = imageDimension;
        imageView.getLayoutParams().width = imageDimension;
        progressBar.getLayoutParams().width = imageDimension;
        verticalItemPrimaryText.getLayoutParams().width = imageDimension;
        verticalItemSecondaryText.getLayoutParams().width = imageDimension;
    }

    private void bindBookmark(@Nullable final Integer bookmarkProgress, long bookmarkDuration,
                              @Nullable final String bookmarkCaption,
                              @NonNull final VerticalItemElement verticalItemElement) {

        // Shows the bookmark caption and progress, then makes the play button visible and binds
        // its click; the button is never hidden again in this class.
        bindProgress(bookmarkProgress, bookmarkDuration, bookmarkCaption);
        playButton.setVisibility(View.VISIBLE);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PodcastHapticsUtil.triggerHaptics();
                methodsDispatcher.dispatch(ownerId, verticalItemElement.getOnItemSelected());
            }
        });
    }

    /**
     * The caption is written to the secondary text, but bind overwrites it afterwards whenever the
     * element has non-empty secondary text.
     */
    private void bindProgress(@Nullable final Integer bookmarkProgress, final long bookmarkDuration, @Nullable final String bookmarkCaption) {
        verticalItemSecondaryText.setText(bookmarkCaption);
        verticalItemSecondaryText.setVisibility(View.VISIBLE);
        // A missing progress uses INVISIBLE rather than GONE, so the bar's space is kept and the
        // text below stays aligned.
        if (bookmarkProgress == null) {
            progressBar.setVisibility(View.INVISIBLE);
        } else {
            // Progress is absolute against the duration; for example duration 3600 and progress
            // 900 fill a quarter of the bar. The duration is cast to int to fit setMax.
            progressBar.setMax((int) bookmarkDuration);
            progressBar.setProgress(bookmarkProgress);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void bind(@Nullable final Integer bookmarkProgress, long bookmarkDuration, @NonNull VerticalItemElement verticalItemElement, @Nullable final String bookmarkCaption) {
        // The empty-state drawable serves both as the placeholder while loading and as the image
        // when loading fails.
        RequestCreator requestCreator = Picasso.get()
                .load(verticalItemElement.getImage())
                .placeholder(Podcast.getRuntimeStyleSheet().getIcEmptyStateImageDrawableId())
                .error(Podcast.getRuntimeStyleSheet().getIcEmptyStateImageDrawableId())
                .transform(transformation);
        requestCreator
                .resize(imageDimension, imageDimension)
                .into(imageView);

        // This runs before the text checks, so element text wins over the bookmark caption in the
        // secondary text view.
        bindBookmark(bookmarkProgress, bookmarkDuration, bookmarkCaption, verticalItemElement);
        String primaryTextCaption = verticalItemElement.getPrimaryText();
        String secondaryTextCaption = verticalItemElement.getSecondaryText();

        // Null or empty primary text leaves the view's existing text and visibility unchanged.
        if (primaryTextCaption != null && !primaryTextCaption.isEmpty()) {
            verticalItemPrimaryText.setText(verticalItemElement.getPrimaryText());
            verticalItemPrimaryText.setVisibility(View.VISIBLE);
        }

        if (secondaryTextCaption != null && !secondaryTextCaption.isEmpty()) {
            verticalItemSecondaryText.setText(verticalItemElement.getSecondaryText());
            verticalItemSecondaryText.setVisibility(View.VISIBLE);
        }

        final VerticalItemElement element = verticalItemElement;
        // Tapping anywhere on the item dispatches the same onItemSelected methods as the play
        // button, without haptics.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                methodsDispatcher.dispatch(ownerId, element.getOnItemSelected());
            }
        });

        // The primary text also serves as the item's accessibility label, even when it is not
        // shown.
        itemView.setContentDescription(verticalItemElement.getPrimaryText());
    }
}
