package com.amazon.music.views.library.providers

import com.amazon.music.views.library.metadata.ContentMetadata

/**
 * Interface used to provide sharing capabilities to a specific model.
 *
 * For songs we use[ShareTrackProvider]
 * For albums and general metadata(podcasts, videos) we use [ShareMetadataProvider]
 */
interface ShareProvider {
    /**
     * Defines what should happen when we receive a share request
     * @param metadata - metadata to be shared
     */
    fun share(metadata: ContentMetadata)
}
