/*
 * Shows an element's HTML text in a plain TextView using the primary font and the primary colour
 * at GLASS_4 alpha. On extra large screens it adds right padding to narrow the text.
 */
package com.amazon.music.skyfire.ui.widgets.binders

import Touch.WidgetsInterface.v1_0.HTMLTextElement

import android.os.Build
import android.text.Html
import android.view.ViewGroup
import android.widget.TextView

import com.amazon.music.skyfire.ui.ktx.applyFontStyle
import com.amazon.music.skyfire.ui.ktx.getScreenWidth
import com.amazon.music.views.library.styles.keys.AlphaKey
import com.amazon.music.views.library.styles.keys.ColorKey
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.ScreenSizeKey

class HTMLTextBinder : ElementBinder<HTMLTextElement, TextView>() {
    override fun createView(parent: ViewGroup) = TextView(context)

    override fun bind(element: HTMLTextElement, view: TextView) {
        with(styleSheet) {
            // With no grid size, the width limit is skipped entirely.
            getGridSize(view.context)?.let { grid ->
                val margin = grid.marginSpace + grid.columnSpace
                // For example, a 1200 px screen with a 24 px margin and a 16 px column gives a
                // margin of 40 and a width of 1120. On an XLARGE screen the right padding is then
                // 1120 / 3 = 373 with integer division.
                val width = view.context.getScreenWidth() - 2 * margin
                // Limit the text width on extra large screens
                if (getWidthScreenSizeKey(view.context) >= ScreenSizeKey.XLARGE) {
                    // Only the right padding changes. On smaller screens the existing padding is
                    // left untouched.
                    view.setPadding(
                        view.paddingLeft,
                        view.paddingTop,
                        width / 3,
                        view.paddingBottom
                    )
                }
            }

            view.applyFontStyle(this, FontStyleKey.PRIMARY)

            // The !! throws a NullPointerException if the style sheet has no colour for this key
            // and alpha.
            view.setTextColor(getColor(ColorKey.COLOR_PRIMARY, AlphaKey.GLASS_4)!!)

            // Compact mode is only available from Android N. Older releases fall back to the
            // single-argument overload.
            view.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(
                    element.text(),
                    Html.FROM_HTML_MODE_COMPACT
                )
            } else {
                Html.fromHtml(element.text())
            }
        }
    }
}
