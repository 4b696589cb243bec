/*
 * Renders a row of color swatches and a caption from a ColorOptionsElement. bind rebuilds the
 * swatch container on every call. It turns each color option into an ImageView through
 * createAndBindColorView and drops any option whose value does not parse. Each swatch is a tinted
 * copy of the color_dot drawable, outlined either in its own color or in white depending on its
 * contrast with the screen background.
 */
package com.amazon.music.explore.widgets.binders

import Touch.WidgetsInterface.v1_0.ColorOptionsElement
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.amazon.music.explore.R
import com.amazon.music.explore.widgets.views.ColorOptionsView
import com.amazon.music.skyfire.ui.ktx.applyFontStyle
import com.amazon.music.skyfire.ui.ktx.plusAssign
import com.amazon.music.skyfire.ui.widgets.binders.ElementBinder
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.ui.foundations.ktx.collapseIf
import com.amazon.ui.foundations.ktx.collapseIfEmpty

class ColorOptionsBinder : ElementBinder<ColorOptionsElement, ColorOptionsView>() {

    override fun createView(parent: ViewGroup): ColorOptionsView = ColorOptionsView(context)

    override fun bind(element: ColorOptionsElement, view: ColorOptionsView) {
        // This is the pixel size of spacer_8, truncated to Int. It is used as the right margin
        // after every swatch.
        val spacing = (context.resources.getDimension(R.dimen.spacer_8)).toInt()

        view.colorContainer.apply {
            // Clearing first keeps a reused view from keeping swatches from an earlier element.
            removeAllViews()
            this += element.colors().mapNotNull { colorOption ->
                createAndBindColorView(colorOption)?.apply {
                    val margins = ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    margins.setMargins(margins.leftMargin, margins.topMargin, spacing, margins.bottomMargin)
                    layoutParams = margins
                }
            }
        }

        // Collapse depends on the raw color list being empty, not on how many swatches survived
        // parsing.
        view.colorContainer.collapseIf(element.colors().isEmpty())

        view.text.apply {
            applyFontStyle(styleSheet, FontStyleKey.SECONDARY)
            text = element.text()
            collapseIfEmpty()
        }
    }

    private fun createAndBindColorView(colorOption: Map<String, String>): View? {
        // Only the first value of the map is read and keys are ignored. A map with no entries
        // makes first() throw NoSuchElementException.
        val hex = colorOption.values.first()
        val colorInt = try {
            Color.parseColor(hex)
        } catch (e: IllegalArgumentException) {
            // An unparseable string yields null, which mapNotNull in bind drops, so one bad color
            // skips one swatch rather than failing the row.
            return null
        }

        // mutate() gives this swatch its own drawable state, so setting its color and stroke does
        // not change other drawables loaded from color_dot.
        val colorDot = context.getDrawable(R.drawable.color_dot)?.mutate() as GradientDrawable
        colorDot.setColor(colorInt)

        // Alpha is forced to 255 because ColorUtils.calculateContrast rejects a translucent
        // background.
        val backgroundColor = ColorUtils.setAlphaComponent(ContextCompat.getColor(context, R.color.background_color), 255)
        // Colors with too little contrast against the background get a white outline
        val strokeColor =
            if (ColorUtils.calculateContrast(colorInt, backgroundColor) >= 4.5) {
                colorInt
            } else {
                Color.parseColor("#FFFFFF")
            }
        colorDot.setStroke(context.resources.getDimension(R.dimen.spacer_2).toInt(), strokeColor)

        return ImageView(context).apply { background = colorDot }
    }
}
