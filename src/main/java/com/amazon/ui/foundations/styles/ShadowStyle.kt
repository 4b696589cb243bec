package com.amazon.ui.foundations.styles

import androidx.annotation.ColorInt

/**
 * Drop shadow of an image: its color and its offset in pixels along x and y.
 */
data class ShadowStyle(@ColorInt val color: Int, val shadowX: Float, val shadowY: Float)
