/*
 * Defines an open video story tile model that hands view id, metadata, content type and artwork to
 * BaseViewContentModel and adds text, label, encoding and expiry fields.
 */
package com.amazon.music.views.library.models

import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.models.base.BaseViewContentModel

/**
 * subTitle is the only added field that can be reassigned after construction.
 */
open class VideoStoryTileModel(
    viewId: String? = null,
    val title : String? = null,

    var subTitle : String? = null,

    val tertiaryText : String? = null,

    artworkFrameModel : ArtworkFrameModel,
    private val contentEncoding: List<String>? = null,
    contentType: Int,
    metadata: ContentMetadata,
    private val expirationTime: Long? = null,
    private val asin: String? = null,
    val label : String? = null,
    ) : BaseViewContentModel(viewId, metadata, contentType, artworkFrameModel) {

}
