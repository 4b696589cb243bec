package com.amazon.music.views.library.providers

import android.widget.ImageView
import com.amazon.music.imageloader.ImageLoader
import com.amazon.music.views.library.metadata.ContentMetadata

/**
 * This allows the ContentArtworkView to try to load any preexisting album artworks from the cache service.
 */
interface CachedArtworkProvider {
    /**
     * Attempts and loads the artwork into the ImageView, by pulling the URL from the ContentMetadata, if retrieval
     * from the cache is unsuccessful, the default image will be loaded
     * @param imageView the ImageView to load the artwork into, this image view is enclosed in the ContentArtworkView
     * @param metadata the ContentMetadata of which data will be pulled from
     */
    fun loadCachedArtwork(imageView: ImageView?, metadata: ContentMetadata)

    /**
     * Attempts and loads the artwork into the ImageView, by pulling the URL from the ContentMetadata, if retrieval
     * from the cache is unsuccessful, the default image will be loaded
     * @param imageView the ImageView to load the artwork into, this image view is enclosed in the ContentArtworkView
     * @param metadata the ContentMetadata of which data will be pulled from
     * @param imageLoaderCallback implementors of the ImageLoaderCallback will be called via onLoadFinished or
     * onLoadCanceled
     */
    fun loadCachedArtwork(imageLoaderCallback: ImageLoader.ImageLoaderCallback, imageView: ImageView?, metadata: ContentMetadata)
}
