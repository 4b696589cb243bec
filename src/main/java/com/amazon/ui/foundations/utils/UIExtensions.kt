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
 * The text size is already in pixels (see [com.amazon.ui.foundations.styles.FontSize]) and is
 * used as is.
 *
 * @param context Not used; the pixel size needs no scaling.
 * @return A new [TextPaint] instance configured with this style's properties.
 */
fun FontStyle.toPaint(context: Context): TextPaint {
    return TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        typeface = this@toPaint.typeface
        textSize = this@toPaint.fontSize.textSize.toFloat()
        color = this@toPaint.color
    }
}
