package com.amazon.music.views.library.models

import com.amazon.music.views.library.metadata.ArtistMetadata
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.models.base.BaseViewContentModel

/**
 * ViewModel for the Livestream barker.
 */
class LivestreamBarkerModel(
        private val viewId: String?,
        val imageUrl: String,
        val primaryTitle: String,
        val secondaryTitle: String?,
        val tertiaryTitle: String?,
        contentType: Int,
        metadata: ContentMetadata,
        val viewerCount: String?,
        val artistMetadata: ArtistMetadata?,
        val sourceLogoUrl: String?
) : BaseViewContentModel(viewId, metadata, contentType, null, null)
