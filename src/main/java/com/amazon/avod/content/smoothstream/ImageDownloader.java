package com.amazon.avod.content.smoothstream;

import com.amazon.avod.content.image.ImageDownloadStrategy;
import com.amazon.avod.content.image.TrickplayManifest;
import com.amazon.avod.media.TimeSpan;

import javax.annotation.Nonnull;

/**
 * Image Downloader class to download images for live streaming content
 *
 */
public interface ImageDownloader {

    /**
     * Starts downloading the images.
     */
    void start();

    /**
     * Stops downloading the images.
     */
    void stop();

    /**
     * Dispose the downloading the images.
     */
    void dispose();

    /**
     * Gets the image details.
     */
    TrickplayManifest getTrickplayManifest();

    /**
     * Adds a listener told of the download status.
     */
    void addListener(@Nonnull ImageDownloaderListener imageDownloaderListener);

    /**
     * Gets the image downloader strategy for the current content.
     */
    @Nonnull
    default ImageDownloadStrategy getImageDownloaderStrategy() {
        // Implementations that do not override this method report no supported strategy.
        return ImageDownloadStrategy.UNSUPPORTED;
    }

    /**
     * Listener interface to pass images information from the
     * network specific Image downloader layer to the common playback layer.
     */
    interface ImageDownloaderListener {
        /**
         * Called when there is an available, updated trickplay manifest.
         * @param aIsBaseImage For incremental trickplay manifests, the base image is the first trickplay
         *                     manifest download, all others are incremental. For regular trickplay,
         *                     this parameter is always false.
         * @param aDuration The duration of the additional trickplay images. For regular trickplay
         *                  this should be the duration of the full image set.
         * @param aCdnDownloadStrategy The type of download strategy used.
         */
        void onStatusUpdated(final boolean aIsBaseImage,
                             final TimeSpan aDuration,
                             final ImageDownloadStrategy aCdnDownloadStrategy);
    }
}
