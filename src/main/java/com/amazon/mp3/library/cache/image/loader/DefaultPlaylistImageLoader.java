package com.amazon.mp3.library.cache.image.loader;

import android.graphics.drawable.BitmapDrawable;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.library.cache.image.ImageMetadata;
import com.amazon.mp3.task.JobContext;
import com.amazon.mp4.R;

/**
 * A default image loader used for Prime Playlist banner images. Image will always be set to a
 * std playlist placeholder image.
 */
public class DefaultPlaylistImageLoader extends DefaultGenericImageLoader {

    /**
     * Inherits the base constructor, so the shared stores are still built for the playlist
     * drawable.
     */
    DefaultPlaylistImageLoader(ImageLoaderFactory.ItemType type) {
        super(type);
    }

    /**
     * Using a different drawable id keeps these images in a store separate from the generic
     * placeholder.
     */
    @Override
    protected int getDefaultImageId() {
        return R.drawable.playlist_placeholder_detail;
    }

    /*
     * Replaces DefaultImageLoader#getImage(JobContext<ImageMetadata>, boolean). Always returns
     * default playlist placeholder image.
     */
    @Override
    public JobContext<ImageMetadata> getImage(JobContext<ImageMetadata> context,
            boolean couldFetch) {
        ImageMetadata metadata = context.getMetadata();
        // Returns the unscaled drawable whatever size was requested; the cast assumes a
        // BitmapDrawable resource.
        metadata.setImage((BitmapDrawable) AmazonApplication.getContext().getResources()
                .getDrawable(getDefaultImageId()));

        return context;
    }
}
