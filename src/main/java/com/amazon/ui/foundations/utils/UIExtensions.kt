package com.amazon.ui.foundations.utils

import android.content.Context
import android.graphics.Paint
import android.text.TextPaint
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.amazon.ui.foundations.styles.FontSize
import com.amazon.ui.foundations.styles.FontStyle
import com.google.android.material.button.MaterialButton

/**
 * Delegates to FontUtil so a TextView can be styled in place with a FontSize.
 */
fun TextView.applyFontSize(fontSize: FontSize) = FontUtil.applyFontSize(this, fontSize)
fun TextView.applyFontStyle(fontStyle: FontStyle) = FontUtil.applyFontStyle(this, fontStyle)
/**
 * Moves the current MaterialButton icon into the end compound slot and clears the other three
 * slots.
 */
fun MaterialButton.setRightIcon() = TextViewCompat.setCompoundDrawablesRelative(this, null, null, this.icon, null)

/**
 * Converts a [FontStyle] UI model to an anti-aliased Android [TextPaint] object
 * carrying the style's typeface, text size and color.
 *
 * The text size is divided by the `scaledDensity` of the display.
 *
 * @param context The context from which to get display metrics, required for scaling.
 * @return A new [TextPaint] instance configured with this style's properties.
 */
fun FontStyle.toPaint(context: Context): TextPaint {
    // Dividing by scaledDensity turns a pixel size back into a density- and font-scale-independent
    // number, so the Paint carries an unscaled size.
    val scale = context.resources.displayMetrics.scaledDensity
    return TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        typeface = this@toPaint.typeface
        textSize = this@toPaint.fontSize.textSize / scale
        color = this@toPaint.color
    }
}
