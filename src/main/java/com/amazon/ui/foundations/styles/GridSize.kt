package com.amazon.ui.foundations.styles

/**
 * Style class for grid size. The parameters are all in pixels
 * so it's up to the user to do DIP conversion.
 *
 * @param marginSpace Extra spacing used to surround a view.
 * @param columnSpace Extra spacing used to create column gap between each views.
 */
data class GridSize(
    val marginSpace: Int,
    val columnSpace: Int
) {
    /**
     * toInt truncates toward zero, so 12.9f becomes 12 and fractional pixels are dropped rather
     * than rounded.
     */
    constructor(marginSpace: Float, columnSpace: Float) : this(marginSpace.toInt(), columnSpace.toInt())
}
