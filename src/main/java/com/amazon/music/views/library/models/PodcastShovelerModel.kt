package com.amazon.music.views.library.models

import com.amazon.music.views.library.models.base.BaseViewContainerModel
import com.amazon.music.views.library.models.base.BaseViewModel

/**
 * Horizontal row of podcast tiles with its header and "see more" target. The user content rows
 * (followed shows, saved and recent episodes) are told apart by their tags and rebound when the
 * podcast library changes.
 */
class PodcastShovelerModel(
    viewId: String? = null,
    models: List<BaseViewModel>,
    tileType: Int = 2,
    tags: List<String>? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val moreText: String? = null,
    val moreTarget: String? = null,
    val nextPageToken: String? = null
) : BaseViewContainerModel<BaseViewModel>(viewId, models, tileType, tags)
