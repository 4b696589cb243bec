package com.amazon.ui.foundations.styles

/**
 * Layout of a grid of items. Sizes are in pixels.
 *
 * @param gridSize the grid tokens (outer margin and default column gap)
 * @param peekSize width left for the next item to peek in when scrolling horizontally
 * @param columnSpacing gap between columns; null uses [GridSize.columnSpace]
 * @param columnCount number of columns
 * @param rowCount number of rows of a static grid
 * @param horizontalScrollRowCount number of rows when the grid scrolls horizontally
 * @param rowSpacing gap between rows
 */
data class GridStyle @JvmOverloads constructor(
    val gridSize: GridSize,
    val peekSize: Int?,
    val columnSpacing: Int?,
    val columnCount: Int,
    val rowCount: Int,
    val horizontalScrollRowCount: Int? = null,
    val rowSpacing: Int? = null,
    /** When set, the number of spans the grid uses instead of its column or row count. */
    val spanSize: Int? = null
)
