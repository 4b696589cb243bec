package com.amazon.music.views.library.ktx

import com.amazon.music.views.library.models.base.BaseViewContainerModel
import com.amazon.music.views.library.utils.BaseViewContainerModelUtil

/**
 * Util function used to find [BaseViewContainerModel] by tag.
 */
fun BaseViewContainerModel<*>.findContainerByTag(tag: String) =
    BaseViewContainerModelUtil.findContainerByTag(this, tag)
