/*
 * Grid section container: child models, tile type and tags go to BaseViewContainerModel. This
 * class adds a header title and subtitle, a more link with its target and target type, and a
 * paging token. It also holds a divider switch, a display-count limit, an enabled flag, and
 * optional artwork, metadata and content info.
 */
package com.amazon.music.views.library.models

import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.models.base.BaseViewContainerModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.models.enums.TargetType

/**
 * Java callers get overloads that drop defaulted parameters from the end, down to one that takes
 * only models and tileType.
 */
class SectionGridViewModel @JvmOverloads constructor(
        viewId: String? = null,
        models: List<BaseViewModel>,
        tileType: Int,
        tags: List<String>? = null,
        val title: String? = null,
        val subtitle: String? = null,
        val moreText: String? = null,
        val moreTarget: String? = null,
        val buttonTargetType: TargetType? = null,
        val nextPageToken: String? = null,
        var shouldShowDividerLine: Boolean = true,
        // Limit the display to a certain number from the models list.
        val overrideDisplayCount : Int? = null,
        val isEnabled: Boolean=true,
        val containerImage: ArtworkFrameModel? = null,
        val containerMetadata: ContentMetadata? = null,
        var contentInfo: Map<String, String>? = null,
) : BaseViewContainerModel<BaseViewModel>(viewId, models, tileType, tags)
