/*
 * Horizontally scrolling row container: child models, tile type and tags go to
 * BaseViewContainerModel. This class adds header text, a more link and its target, a paging token,
 * a child-subtitle switch, artwork, metadata and strings to highlight.
 */
package com.amazon.music.views.library.models

import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.models.base.BaseViewContainerModel
import com.amazon.music.views.library.models.base.BaseViewModel

class ShovelerModel @JvmOverloads constructor(
        viewId: String? = null,
        models: List<BaseViewModel>,
        tileType: Int,
        tags: List<String>? = null,
        val title: String? = null,
        val subtitle: String? = null,
        val moreText: String? = null,
        val nextPageToken: String? = null,
        val moreTarget: String? = null,
        val showChildrenSubtitle: Boolean = true,
        val image: ArtworkFrameModel? = null,
        val containerMetadata: ContentMetadata? = null,
        val stringsToHighlight: List<String>? = null
) : BaseViewContainerModel<BaseViewModel>(viewId, models, tileType, tags){
}
