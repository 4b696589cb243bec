package com.amazon.music.views.library.models

import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.models.base.Insettable
import com.amazon.music.views.library.views.TextRowItemView

/**
 *
 * Low level ViewModel for TextRowItemView.
 *
 * @param viewId user defined view id
 * @param text textvalue
 * @param applyLeftMargin space could be added on left side to align with other items
 * @param textStyle text style
 */

class TextRowItemModel(
    private val viewId: String? = null, val text: String? = null,
    val shouldCenter: Boolean? = false, val applyLeftMargin: Boolean? = null,
    val textStyle: TextRowItemView.TextStyle = TextRowItemView.TextStyle.HEADER
) :
    BaseViewModel(viewId), Insettable {
    /**
     * Settable after construction because it is not a constructor parameter; new instances start
     * without horizontal insets.
     */
    override var insetHorizontally: Boolean = false
}
