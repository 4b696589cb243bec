package com.amazon.ui.foundations.utils

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amazon.ui.foundations.styles.GridSize
import com.amazon.ui.foundations.styles.GridStyle
import com.amazon.ui.foundations.views.CustomDividerGridLayoutItemDecorator
import com.amazon.ui.foundations.views.CustomGridLayoutItemDecorator

/**
 * Grid layout is a set of functions util to render layout based on grid spec.
 */
object GridLayoutUtil {
    /**
     * Utility function to apply grid spacing based on gridStyle value (fallback to gridSize)
     * @param recyclerView
     * @param gridSize token values related to grid
     * @param gridStyle specific style of grid layout
     * @param scrollHorizontally flags if layout is horizontal scroll
     * @param isCompact renders the peek item in compact layouts if peekSize is not null.
     * @param fullGridSpanList positions in the list view that should render outside of grid
     * @param isPartialItemWindow the items show a partial (peek) next item, which only a
     * horizontally scrolling layout can do, so it scrolls horizontally whatever scrollHorizontally says
     */
    @JvmStatic
    @JvmOverloads
    fun applyGridLayout(
        recyclerView: RecyclerView,
        gridSize: GridSize?,
        gridStyle: GridStyle?,
        scrollHorizontally: Boolean = false,
        isCompact: Boolean = false,
        fullGridSpanList: Set<Int>? = null,
        fullGridSpanPositionToRightOffsetMap: Map<Int, Int>? = null,
        isPartialItemWindow: Boolean = false
    ) {
        val scrollHorizontally = scrollHorizontally || isPartialItemWindow
        // When scrolling horizontally, the span count comes from horizontalScrollRowCount rather
        // than columnCount, because a horizontal GridLayoutManager lays its spans out as rows.
        // A style's spanSize overrides both.
        val visibleHorizontalColumnCount = gridStyle?.horizontalScrollRowCount ?: 1
        val columnCount = gridStyle?.spanSize
            ?: if (scrollHorizontally) visibleHorizontalColumnCount else gridStyle?.columnCount ?: 1

        // Compact layouts always use a single span, whatever the column count.
        recyclerView.layoutManager = GridLayoutManager(
            recyclerView.context,
            if (isCompact) 1 else columnCount,
            if (scrollHorizontally) RecyclerView.HORIZONTAL else RecyclerView.VERTICAL,
            false
        )
        // gridStyle.columnSpacing wins over the gridSize token, and with neither set the spacing
        // is 0.
        val columnSpace = gridStyle?.columnSpacing ?: gridSize?.columnSpace ?: 0

        // Custom grid decorator for configuring space between columns/rows
        // when fullGridSpanList is not specified
        if (fullGridSpanList == null) {
            // Each side gets half the column space, so two neighbouring items add up to one full
            // column space. The bottom offset is always 0.
            recyclerView.addItemDecoration(
                CustomGridLayoutItemDecorator(
                    columnSpace / 2,
                    gridStyle?.rowSpacing ?: 0,
                    columnSpace / 2,
                    0
                )
            )
        } else {
            // Else set custom layout to improvise spanning sizes of items with Full Grid Span
            setViewWithFullWidthSpan(
                recyclerView,
                gridStyle,
                gridSize,
                fullGridSpanList,
                fullGridSpanPositionToRightOffsetMap
            )
        }
    }

    /**
     * Utility function to apply grid spacing based on gridStyle value (fallback to gridSize)
     * @param recyclerView
     * @param gridSize token values related to grid
     * @param gridStyle specific style of grid layout
     * @param scrollHorizontally flags if layout is horizontal scroll
     * @param divider drawable used as the divider between items
     * @param shouldShowLastDivider show last item divider if set to true
     * @param showSingleRowOnly lay all items out in one row that scrolls horizontally
     */
    @JvmStatic
    @JvmOverloads
    fun applyGridLayoutWithDividers(
        recyclerView: RecyclerView,
        gridSize: GridSize?,
        gridStyle: GridStyle?,
        scrollHorizontally: Boolean,
        divider: Drawable,
        shouldShowLastDivider: Boolean = false,
        showSingleRowOnly: Boolean = false
    ) {
        val visibleHorizontalColumnCount = gridStyle?.horizontalScrollRowCount ?: 1
        // Unlike applyGridLayout, there is no compact override here, so the span count always
        // follows the style, except that a single row has one span.
        val columnCount = if (showSingleRowOnly) 1
            else if (scrollHorizontally) visibleHorizontalColumnCount else gridStyle?.columnCount ?: 1
        val orientation = if (scrollHorizontally || showSingleRowOnly) RecyclerView.HORIZONTAL else RecyclerView.VERTICAL
        recyclerView.layoutManager =
            GridLayoutManager(recyclerView.context, columnCount, orientation, false)

        val columnSpace: Int = gridStyle?.columnSpacing ?: gridSize?.columnSpace ?: 0

        // The fourth argument is the divider's intrinsic height only when the last divider should
        // show, and 0 otherwise.
        val layoutItemDecorator = CustomDividerGridLayoutItemDecorator(
            columnSpace / 2,
            gridStyle?.rowSpacing ?: 0,
            columnSpace / 2,
            if (shouldShowLastDivider) divider.intrinsicHeight else 0,
            divider
        )
        recyclerView.addItemDecoration(layoutItemDecorator)
    }

    /**
     * Utility function to support mapping between itemWidth and compose width window size
     * @param itemCount total items count in the list
     * @param totalWidth total width excluding all the paddings or margins
     * @param gridSize token values related to grid
     * @param gridStyle specific style of grid layout
     * @param scrollHorizontally flags if layout is horizontal scroll
     * @param isCompact flags if the view has to match device window size
     */
    @JvmStatic
    fun getItemWidth(
        itemCount: Int,
        totalWidth: Int,
        gridSize: GridSize,
        gridStyle: GridStyle,
        scrollHorizontally: Boolean,
        isCompact: Boolean
    ): Int {
        val columnCount = gridStyle.columnCount
        // A peek is only possible when scrolling horizontally and there are more items than the
        // visible cells can hold.
        val isPeakExpected = scrollHorizontally &&
            shouldDisplayPeek(itemCount, gridStyle)
        // With a peek or compact layout, one extra spacing edge is reserved. For example, 3
        // columns with spacing 8 reserve 32 instead of 24.
        val totalWidthForItemSpacing = getTotalWidthForItemSpacing(
            gridSize,
            gridStyle,
            (isPeakExpected || isCompact)
        )
        var adjustedTotalWidth =
            totalWidth - totalWidthForItemSpacing

        // In compact layouts the peek width is removed even when shouldDisplayPeek is false, as
        // long as peekSize is set.
        if (isPeakExpected || isCompact) {
            gridStyle.peekSize?.let {
                adjustedTotalWidth -= it
            }
        }

        // Integer division drops the remainder, so the item widths can total a few pixels less
        // than the available width. A columnCount of 0 throws.
        return adjustedTotalWidth / columnCount
    }

    /**
     * Get the total number of items to be rendered based on view type. If lists are scrollable then
     * system showss all items else has a limit to number of items are rendered per view.
     * @param isList verifies layout id is horizontal/vertical list.
     * @param scrollHorizontally flags if layout is horizontal scroll
     * @param gridStyle specific style of grid layout
     */
    @JvmStatic
    fun getMaxItems(
        gridStyle: GridStyle?,
        isList: Boolean,
        scrollHorizontally: Boolean
    ): Int {
        return if (isList || scrollHorizontally) {
            // Scrollable layouts never cap the number of items.
            Integer.MAX_VALUE
        } else {
            // A static grid shows at most rowCount × columnCount items, for example 2 × 3 = 6.
            // Without a style there is no cap.
            gridStyle?.let { style ->
                style.rowCount * style.columnCount
            } ?: Integer.MAX_VALUE
        }
    }

    /**
     * Utility function to calculate the right offset of a full grid spanning item
     * @param totalWidth total width excluding all the paddings or margins
     * @param gridSize token values related to grid
     * @param gridStyle specific style of grid layout
     * @param columnCount custom column count for which right offset needs to be calculated
     */
    @JvmStatic
    fun getRightOffsetForCustomColumnFullGridSpanItem(
        gridSize: GridSize,
        gridStyle: GridStyle,
        totalWidth: Int,
        columnCount: Int
    ): Int? {
        // Right offset for full grid spanning item is set only for the values between 0 and max column count
        if (columnCount < 0 || columnCount >= gridStyle.columnCount) {
            return null
        }
        
        // Item count 0 with no scrolling and no compact mode means no peek is subtracted, giving
        // the plain per-column width.
        val itemWidth = getItemWidth(0, totalWidth, gridSize, gridStyle, false, false)
        val halfColumnSpace = (gridStyle.columnSpacing ?: gridSize.columnSpace) / 2

        // Sum of widths of custom columns
        val sumOfColumnWidths = columnCount * itemWidth
        
        // Sum of custom column spacing
        val sumOfColumnSpacing = if (columnCount == 1) {
            // A single column adds only half a spacing, not a full gap.
            halfColumnSpace
        } else {
            (gridStyle.columnSpacing ?: gridSize.columnSpace) * (columnCount - 1)
        }

        // For example, totalWidth 400, itemWidth 120, spacing 8 and columnCount 2 give 400 − 4 −
        // (240 + 8) = 148.
        return totalWidth - halfColumnSpace - (sumOfColumnWidths + sumOfColumnSpacing)
    }

    private fun getTotalWidthForItemSpacing(
        gridSize: GridSize?,
        gridStyle: GridStyle,
        usePeek: Boolean
    ): Int {
        // There is one spacing edge per column, plus one more when a peek is shown.
        val numberOfColumnSpacingEdges = gridStyle.columnCount + (if (usePeek) 1 else 0)
        val columnSpace = gridStyle.columnSpacing ?: gridSize?.columnSpace ?: 0
        return columnSpace * numberOfColumnSpacingEdges
    }

    private fun setViewWithFullWidthSpan(
        recyclerView: RecyclerView,
        gridStyle: GridStyle?,
        gridSize: GridSize?,
        fullGridSpanPositions: Set<Int>,
        fullGridSpanPositionToRightOffsetMap: Map<Int, Int>?
    ) {
        // This cast relies on applyGridLayout having just installed a GridLayoutManager, so it
        // must run after that assignment.
        val gridLayoutManager = recyclerView.layoutManager as GridLayoutManager
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // If position is found in fullGridSpanList, set span size to the layout manager's
                // span count, else return 1
                return if (fullGridSpanPositions.contains(position)) {
                    // A full-span item takes every span the layout manager has.
                    gridLayoutManager.spanCount
                } else {
                    1
                }
            }
        }

        val columnSpace = gridStyle?.columnSpacing ?: gridSize?.columnSpace ?: 0
        val rowSpace = gridStyle?.rowSpacing ?: 0

        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val position = parent.getChildAdapterPosition(view)
                // A mapped right offset replaces the default half spacing, which shrinks the
                // full-span item to fewer visual columns.
                val rightOffset: Int = fullGridSpanPositionToRightOffsetMap?.get(position) ?: (columnSpace / 2)

                outRect.left = columnSpace / 2
                outRect.right = rightOffset
                outRect.bottom = 0
                // The first item gets no top gap, so the list starts flush and rows are separated
                // only between items.
                outRect.top = if (position == 0) 0 else rowSpace
            }
        })
    }

    fun shouldDisplayPeek(itemCount: Int, gridStyle: GridStyle): Boolean {
        val peakWidth = gridStyle.peekSize
        val hasPeak = peakWidth != null && peakWidth > 0
        return hasPeak && itemCount > gridStyle.columnCount *
            (gridStyle.horizontalScrollRowCount ?: gridStyle.rowCount)
    }
}
