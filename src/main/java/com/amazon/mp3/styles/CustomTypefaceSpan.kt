package com.amazon.mp3.styles

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * A custom Span implementation that allows you to apply a different font to sections of text
 */
class CustomTypefaceSpan(private val font: Typeface?) : MetricAffectingSpan() {
    /**
     * Keeps the paint's current style (bold, italic) and swaps only the family; a paint with no
     * typeface falls back to style 0, normal.
     */
    private fun update(tp: TextPaint?) {
        tp?.apply { typeface = Typeface.create(font, typeface?.style ?: 0) }
    }

    override fun updateDrawState(textPaint: TextPaint?) {
        update(textPaint)
    }

    /**
     * Applied for measurement as well as drawing so layout widths match the rendered font.
     */
    override fun updateMeasureState(textPaint: TextPaint) {
        update(textPaint)
    }
}
