/*
 * Small header view model with optional primary text, label and image URL.
 */
package com.amazon.music.views.library.models

import com.amazon.music.views.library.models.base.BaseViewModel

class CompactHeaderModel(
    viewId: String? = null, val primaryText: String? = null,
    val label: String? = null, val imageUrl: String? = null
) :
    BaseViewModel(viewId)
