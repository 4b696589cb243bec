package com.amazon.ui.foundations.styles

/**
 * Size of one bar of a popularity widget in pixels, and the radius of its corners.
 */
data class PopularityBarStyle(val width: Float, val height: Float, val radius: Float? = null)
