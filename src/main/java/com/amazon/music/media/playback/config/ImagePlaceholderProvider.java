package com.amazon.music.media.playback.config;

import android.graphics.Bitmap;
import android.net.Uri;

import com.amazon.music.media.playback.MediaItem;

/**
 * Provides placeholder images to the image loading code.
 */
public interface ImagePlaceholderProvider {

    /**
     * A placeholder kind; MediaItemImageManager treats only PLACEHOLDER as still loading, so ERROR
     * and DEFAULT count as final.
     */
    public enum PlaceholderType {

        /**
         * The image hasn't been loaded yet, but may arrive on its own.
         */
        PLACEHOLDER,

        /**
         * The content type doesn't use an image, or the URL is invalid
         * and therefore will never resolve to an image.
         */
        ERROR,

        /**
         * The default icon for the type of content, artist, album, etc.
         */
        DEFAULT
    }

    /**
     * Retrieve a placeholder image -- download in progress -- or a default or error icon.
     *
     * @param imageType The type of the image which will be used to decide the error image.
     * @param type The Placeholder Type of the placeholder bitmap (ERROR, DEFAULT, PLACEHOLDER)
     * @param contentUri (may be null) The desired image uri.
     * @param width The maximum width of the bitmap requested.
     * @param height The maximum height of the bitmap requested.
     * @return The placeholder image.
     */
    Bitmap getPlaceholderImage(MediaItem.ImageType imageType, PlaceholderType type, Uri contentUri, int width, int height);
}
