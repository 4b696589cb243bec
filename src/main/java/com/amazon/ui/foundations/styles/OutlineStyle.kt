package com.amazon.ui.foundations.styles

import androidx.annotation.ColorInt

/**
 * Outline drawn around an image: its color and stroke width in pixels.
 */
data class OutlineStyle(@ColorInt val color: Int, val width: Int) {
    /**
     * toInt truncates toward zero, so a fractional pixel width is dropped.
     */
    constructor(@ColorInt color: Int, width: Float) : this(color, width.toInt())
}
