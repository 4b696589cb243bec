package com.amazon.music.views.library.models

import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.models.base.BaseViewContentModel

/**
 * ViewModel for a horizontal podcast tile (a ranked show or episode row): a tap on the tile opens
 * [metadata], a tap on the image plays [playMetadata].
 */
class PodcastHorizontalTileModel(
    viewId: String?,
    val title: String?,
    val subTitle: String?,
    val imageUrl: String,
    val number: Int?,
    contentType: Int,
    metadata: ContentMetadata,
    val playMetadata: ContentMetadata?,
    val showPlayOverlay: Boolean = false
) : BaseViewContentModel(viewId, metadata, contentType, null, null)
