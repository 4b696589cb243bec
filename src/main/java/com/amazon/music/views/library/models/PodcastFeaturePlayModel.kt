package com.amazon.music.views.library.models

import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.models.base.BaseViewContentModel

/**
 * Model for a featured podcast show or episode at the top of a page. The block header is shown as
 * the title line, followed by the block's primary, secondary and tertiary titles.
 *
 * @param header text of the title line
 * @param title primary text
 * @param subTitle secondary text
 * @param details tertiary text
 * @param image URL of the artwork
 * @param type the content type of the featured item
 */
class PodcastFeaturePlayModel(
    blockRef: String?,
    header: String,
    title: String?,
    subTitle: String?,
    details: String?,
    image: String?,
    val altDescription: String? = null,
    type: Int,
    val label: String? = null,
    val isCenterUX: Boolean = true,
    contentMetadata: ContentMetadata,
    playState: Int? = null
) : BaseViewContentModel(blockRef, contentMetadata, type, null, playState) {
    /**
     * The title property holds header; the title parameter goes to primaryText.
     */
    val title: String = header
    /**
     * Here title is the constructor parameter, which shadows the property inside initializers, not
     * the header.
     */
    val primaryText: String? = title
    val secondaryText: String? = subTitle
    val tertiaryText: String? = details
    val imageUrl: String? = image
}
