/*
 * Binds a plain text element onto a TextView, applying the primary font and the primary color at
 * glass-4 alpha, and on extra-large screen widths adding right padding to narrow the text.
 */
package com.amazon.music.skyfire.ui.widgets.binders

import Touch.WidgetsInterface.v1_0.PlainTextElement
import android.view.ViewGroup
import android.widget.TextView
import com.amazon.music.skyfire.ui.ktx.applyFontStyle
import com.amazon.music.skyfire.ui.ktx.screenWidth
import com.amazon.music.views.library.styles.keys.AlphaKey
import com.amazon.music.views.library.styles.keys.ColorKey
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.ScreenSizeKey

/**
 * Renders a text view binding data from a PlainTextElement
 */
internal class PlainTextBinder : ElementBinder<PlainTextElement, TextView>() {
    override fun bind(element: PlainTextElement, view: TextView) {

        // Example: marginSpace 16 and columnSpace 8 give insets of 24, so a 1200-pixel screen
        // yields gridWidth 1152 and a right padding of 384, one third. Smaller widths keep their
        // padding, and with no grid size this step is skipped.
        styleSheet.getGridSize(view.context)?.let {
            val gridInsets = (it.marginSpace + it.columnSpace)
            val gridWidth = view.context.screenWidth - (gridInsets * 2)
            if (styleSheet.getWidthScreenSizeKey(view.context) >= ScreenSizeKey.XLARGE) {
                view.setPadding(view.paddingLeft, view.paddingTop, gridWidth / 3, view.paddingBottom)
            }
        }

        view.applyFontStyle(styleSheet, FontStyleKey.PRIMARY)
        // The !! throws if the style sheet returns no color for this key and alpha.
        view.setTextColor(styleSheet.getColor(ColorKey.COLOR_PRIMARY, AlphaKey.GLASS_4)!!)
        view.text = element.text()
    }

    override fun createView(parent: ViewGroup): TextView {
        return TextView(context)
    }
}
