/*
 * Binds a SelectorElement to a SelectorView. It may cap the view's width, then styles and sets its
 * text. On click, it dispatches the element's onItemSelected methods under this binder's ownerId.
 */
package com.amazon.music.skyfire.ui.widgets.binders

import Touch.WidgetsInterface.v1_0.SelectorElement
import android.view.ViewGroup
import com.amazon.music.skyfire.ui.R
import com.amazon.music.skyfire.ui.ktx.applyFontStyle
import com.amazon.music.skyfire.ui.utils.ScreenUtils
import com.amazon.music.skyfire.ui.widgets.views.SelectorView
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.ScreenSizeKey
import kotlin.math.roundToInt

class SelectorBinder : ElementBinder<SelectorElement, SelectorView>() {

    override fun bind(element: SelectorElement, view: SelectorView) {
        val context = view.context
        // The cap is only considered when a grid size exists. It always applies in landscape, but
        // in portrait only when the width key is LARGE or above.
        if (styleSheet.getGridSize(context) != null) {
            if (!ScreenUtils.isLandscape(context)) {
                if (styleSheet.getWidthScreenSizeKey(context) >= ScreenSizeKey.LARGE) {
                    // In portrait, only cap the selector width on large screens
                    view.maxWidth = view.context.resources
                        .getDimension(R.dimen.selector_view_max_width).roundToInt()
                }
            } else {
                view.maxWidth = view.context.resources
                    .getDimension(R.dimen.selector_view_max_width).roundToInt()
            }
        }
        view.text.applyFontStyle(styleSheet, FontStyleKey.PRIMARY)
        view.text.text = element.primaryText()
        // The listener is replaced on each bind, so a reused view dispatches only the latest
        // element's methods.
        view.setOnClickListener {
            methodsDispatcher.dispatchMethods(ownerId, element.onItemSelected())
        }
    }

    override fun createView(parent: ViewGroup): SelectorView {
        return SelectorView(context)
    }

}
