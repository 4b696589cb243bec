/*
 * Defines a shoveler container model that passes its view id, child models, tile type and tags to
 * BaseViewContainerModel and adds header, paging, artwork and highlight fields of its own.
 */
package com.amazon.music.views.library.models

import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.models.base.BaseViewContainerModel
import com.amazon.music.views.library.models.base.BaseViewModel

/**
 * Only title and stringsToHighlight can be reassigned from outside after construction; subtitle,
 * moreText, nextPageToken and moreTarget are fixed once built.
 */
class VideoStoryShovelerModel(
    viewId : String? = null,
    models : List<BaseViewModel>,
    tileType : Int,
    tags : List<String>? = null,
    var title : String? = null,

    val subtitle: String? = null,
    val moreText : String? = null,
    val nextPageToken: String? = null,
    val moreTarget: String? = null,

    private val showChildrenSubtitle: Boolean = true,

    private var image : ArtworkFrameModel
    ? = null,
    private var containerMetadata : ContentMetadata
    ? = null,
    var stringsToHighlight: List<String>? = null,
) : BaseViewContainerModel<BaseViewModel>(viewId, models, tileType, tags) {

}
