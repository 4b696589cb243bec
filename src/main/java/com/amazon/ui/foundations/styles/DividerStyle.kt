package com.amazon.ui.foundations.styles

import androidx.annotation.ColorInt

/**
 * Style for a horizontal/vertical divider
 */
class DividerStyle(
    val lineWidth: Float,
    @ColorInt val color: Int,
    val isHorizontal: Boolean? = true
)
