package com.amazon.music.views.library.models

import com.amazon.music.views.library.models.base.BaseViewModel

/**
 *
 * Low level ViewModel for a thumbnail cell.
 *
 * @param viewId user defined view id
 * @param text primary text above cell
 * @param target action when pressed
 * @param backgroundImageUrl Background image url
 */

class ThumbnailCellModel(
    private val viewId: String?,
    val text: String?,
    val target: String?,
    val backgroundImageUrl: String?
) :
    BaseViewModel(viewId)
