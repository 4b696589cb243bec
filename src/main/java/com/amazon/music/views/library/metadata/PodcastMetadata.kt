package com.amazon.music.views.library.metadata

import android.net.Uri

/**
 * Metadata for a podcast item. Only viewId, uri, catalogId, target and backgroundTarget lack
 * defaults; tags and every display field may be null.
 */
class PodcastMetadata(
        override val viewId: String?,
        override var uri: Uri,
        override var tags: MutableList<String>? = null,

        private val catalogId: String,
        private val target: String,

        val backgroundTarget: String?,
        val title: String? = null,
        val subTitle: String? = null,
        val imageUrl: String? = null,
        val podcastShowCatalogId: String? = null,
        val variantId: String? = null
) : ContentMetadata {

    /**
     * Exposes the private catalogId, which, unlike podcastShowCatalogId, is never null.
     */
    fun getCatalogId(): String {
        return catalogId
    }

    fun getTarget(): String {
        return target
    }
}
