package com.amazon.music.views.library.models

import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.models.base.BaseViewContentModel

/**
 * FeaturePlayModel is model for the featured content in the FeaturePlay Library landing page
 *
 * @param primaryText Placeholder for Primary Text
 * @param secondaryText Placeholder for Secondary Text
 * @param tertiaryText Placeholder for Tertiary Text
 * @param imageUrl URL for the grid tile artwork
 * @param label image label placeholder
 * @param metadata ContentMetadata
 * @param metadataList Complex Models like Stations, Collections, etc. will have a list of ContentMetadata (eg. Collection will have a list of metadata used to represent albums)
 * @param isNewUX Boolean flag to display new grid UX
 * @param isCenterUX Boolean flag to display center aligning for the grid items in new UX
 * @param isFacetedNavUX Boolean flag to display Faceted Navigation UX in new UX
 * @see ContentMetadata
 * @see BaseViewContentModel
 */
class FeaturePlayModel(
    viewId: String? = null,
    private val target: String? = null,
    val title: String,
    val primaryText: String? = null,
    val secondaryText: String? = null,
    val tertiaryText: String? = null,
    val imageUrl: String? = null,
    private val altDescription: String? = null,
    contentType: Int,
    val label: String? = null,
    metadata: ContentMetadata,
    val metadataList: List<ContentMetadata>? = null,
    val isNewUX: Boolean = false,
    playState: Int? = null,
    val isCenterUX: Boolean = true,
    val isFacetedNavUX: Boolean = false
) : BaseViewContentModel(viewId, metadata, contentType, null, playState)
