/*
 * Holds the data for one recently played item as ContentMetadata. uri and supportedTiers must be
 * supplied, while every title, image and identifier field defaults to null.
 */
package com.amazon.music.views.library.metadata

import android.net.Uri
import com.amazon.music.ContentAccessType

/**
 * Besides uri and tags, isExplicit is the only var, so it can change after construction; it starts
 * as false unless given.
 */
class RecentsMetadata(
        override val viewId: String? = null,
        override var uri: Uri,
        override var tags: MutableList<String>? = null,
        val title: String? = null,
        val imageUrl: String? = null,
        val trackAsin: String? = null,
        val collectionAsin: String? = null,
        val collectionId: String? = null,
        val trackLuid: String? = null,
        val type: String? = null,
        var isExplicit: Boolean = false,
        val supportedTiers: Set<ContentAccessType>
) : ContentMetadata
