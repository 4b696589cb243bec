/*
 * Looks up the row's image, title, subtitle and play button once per holder, and precomputes the
 * square image size and the rounded-corner transformation from resources. Each bind sets the
 * texts, loads the image through Picasso and replaces all three click listeners. Because the
 * listeners capture the element they were bound with, a recycled holder always dispatches the
 * methods of the element it currently shows.
 */
package com.amazon.podcast.views.ptcEpisodesTemplate;

import Podcast.Touch.PTCTemplateInterface.v1_0.ListItemElement;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.haptics.PodcastHapticsUtil;
import com.amazon.podcast.transformations.RoundedCornersTransformation;
import com.amazon.podcast.views.EmberTextView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

/**
 * RecyclerView ViewHolder for individual PTCEpisodesTemplate list item element.
 */
final class PTCListItemViewHolder extends RecyclerView.ViewHolder {
    private final View view;
    private ImageView image;
    private EmberTextView title;
    private EmberTextView subtitle;
    private ImageButton playButton;
    private final MethodsDispatcher methodsDispatcher;
    private final String ownerId;
    private Transformation transformation;
    private final Resources resources;
    private int imageDimension;


    public PTCListItemViewHolder(View view, String ownerId, MethodsDispatcher methodsDispatcher, Resources resources) {
        super(view);
        this.view = view;
        this.methodsDispatcher = methodsDispatcher;
        this.ownerId = ownerId;
        this.resources = resources;
        init();
    }

    private void init() {
        this.image = view.findViewById(R.id.podcast_episode_list_item_image);
        this.title = view.findViewById(R.id.podcast_list_item_primary_text);
        this.subtitle = view.findViewById(R.id.podcast_list_item_secondary_text);
        this.playButton = view.findViewById(R.id.podcast_list_item_play_button);
        // The same pixel size is used for both width and height in resize, so every image is drawn
        // square.
        this.imageDimension = resources.getDimensionPixelSize(R.dimen.podcast_list_item_image_dimension);
        this.transformation = new RoundedCornersTransformation(resources.getDimensionPixelSize(R.dimen.podcast_list_item_image_corner_radius));
    }

    public final void bind(final ListItemElement element) {
        this.title.setText(element.getTitle());
        this.subtitle.setText(element.getSubtitle());
        // Each image is center-cropped into the square, then the rounded corners are applied. The
        // style sheet's empty-state drawable is shown while loading and again if loading fails.
        Picasso.get().load(element.getImage()).centerCrop().placeholder(Podcast.getRuntimeStyleSheet().getIcEmptyStateImageDrawableId()).error(Podcast.getRuntimeStyleSheet().getIcEmptyStateImageDrawableId()).resize(imageDimension, imageDimension).transform(transformation).into(image);
        // A tap on the row dispatches onItemSelected. The image and play button have their own
        // listeners, so taps on them are handled there and do not reach this row listener.
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                methodsDispatcher.dispatch(ownerId, element.getOnItemSelected());
            }
        });

        // The image sends onImageSelected, unlike the row and the play button.
        this.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                methodsDispatcher.dispatch(ownerId, element.getOnImageSelected());
            }
        });
        this.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Haptics fire before the dispatch. Apart from this, the play button sends the
                // same onItemSelected methods as a tap on the row.
                PodcastHapticsUtil.triggerHaptics();
                methodsDispatcher.dispatch(ownerId, element.getOnItemSelected());
            }
        });
    }
}
