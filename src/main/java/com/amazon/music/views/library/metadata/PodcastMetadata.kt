package com.amazon.music.views.library.metadata

import android.net.Uri

/**
 * Metadata for a podcast item. Only viewId, uri, catalogId, target and backgroundTarget lack
 * defaults; tags and every display field may be null. catalogId, unlike podcastShowCatalogId, is
 * never null.
 */
class PodcastMetadata(
        override val viewId: String?,
        override var uri: Uri,
        override var tags: MutableList<String>? = null,

        val catalogId: String,
        val target: String,

        val backgroundTarget: String?,
        val title: String? = null,
        val subTitle: String? = null,
        val imageUrl: String? = null,
        val podcastShowCatalogId: String? = null,
        val variantId: String? = null
) : ContentMetadata
