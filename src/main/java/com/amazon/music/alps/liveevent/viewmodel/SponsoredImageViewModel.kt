/*
 * Groups sponsored image items into one nullable list, which defaults to null.
 */
package com.amazon.music.alps.liveevent.viewmodel

import com.amazon.music.views.library.models.base.BaseViewModel

class SponsoredImageViewModel(
    private val viewId: String? = null,
    val sponsoredImageItemList: List<SponsoredImageItemViewModel>? = null,
): BaseViewModel(viewId)
