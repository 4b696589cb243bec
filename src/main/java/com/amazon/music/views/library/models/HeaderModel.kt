package com.amazon.music.views.library.models

import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.styles.keys.FontStyleKey

/**
 * ViewModel for the Header view.
 */
data class HeaderModel(
        private val viewId: String? = null,
        val labelText: String? = null,
        val labelFontStyle: FontStyleKey? = null,
        val headerText: String? = null,
        val headerFontStyle: FontStyleKey? = null,
        val primaryText: String? = null,
        val secondaryText: String? = null,
        val tertiaryText: String? = null,
        val imageUrl: String? = null,
        val metadata: ContentMetadata? = null,
        val actionButtonRows: List<List<ButtonModel>>? = null
) : BaseViewModel(viewId)
