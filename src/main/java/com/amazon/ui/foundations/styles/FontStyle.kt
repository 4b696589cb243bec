package com.amazon.ui.foundations.styles

import android.graphics.Typeface
import androidx.annotation.ColorInt

/**
 * Style class for the font style of one single text.
 */
data class FontStyle(
    val fontSize: FontSize,
    val typeface: Typeface,
    @ColorInt val color: Int,
    val allCaps: Boolean? = false,
    val isBold: Boolean = false
)
