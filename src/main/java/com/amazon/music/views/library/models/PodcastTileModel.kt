package com.amazon.music.views.library.models

import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.models.base.BaseViewContentModel

/**
 * ViewModel for a vertical podcast tile (a show or an episode). Episode tiles carry the play
 * overlay and the listening progress; show tiles leave those unset.
 */
class PodcastTileModel(
    viewId: String?,
    val title: String?,
    val subTitle: String?,
    val label: String?,
    val imageUrl: String?,
    contentType: Int,
    metadata: ContentMetadata,
    val showPlayOverlay: Boolean = false,
    val totalDurationMilliseconds: Int? = null,
    val totalDurationText: String? = null,
    val progress: Int? = null,
    val remainingDurationText: String? = null
) : BaseViewContentModel(viewId, metadata, contentType, null, null)
