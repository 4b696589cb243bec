package com.amazon.ui.foundations.styles

/**
 * Holds a set of gradient information including colors, positions, and orientation
 * @param colors A list of colors to be applied to the gradient strip(colors are equally spaced unless [positions] is set)
 * @param positions A list of float values(between 0 and 1) holding float positions of each gradient color in a 1d gradient strip
 * @param isHorizontal Specify the orientation of the gradient strip
 */
class GradientStyle(
    val colors: List<Int>,
    val positions: List<Float>,
    private val isHorizontal: Boolean
)
