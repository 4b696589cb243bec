/*
 * Styles and sets the primary and secondary text of a SelectionView from a SelectionElement.
 * Unlike the other binders here, it attaches no click handling and emits no on-viewed trigger.
 */
package com.amazon.music.skyfire.ui.widgets.binders

import Touch.WidgetsInterface.v1_0.SelectionElement
import android.view.ViewGroup
import com.amazon.music.skyfire.ui.ktx.applyFontStyle
import com.amazon.music.skyfire.ui.widgets.views.SelectionView
import com.amazon.music.views.library.styles.keys.FontStyleKey

class SelectionBinder : ElementBinder<SelectionElement, SelectionView>() {

    override fun bind(element: SelectionElement, view: SelectionView) {
        view.primaryText.applyFontStyle(styleSheet, FontStyleKey.PRIMARY)
        view.primaryText.text = element.primaryText()
        view.secondaryText.applyFontStyle(styleSheet, FontStyleKey.SECONDARY)
        view.secondaryText.text = element.secondaryText()
    }

    override fun createView(parent: ViewGroup): SelectionView {
        return SelectionView(context)
    }

}
