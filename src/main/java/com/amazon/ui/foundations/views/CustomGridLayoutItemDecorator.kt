package com.amazon.ui.foundations.views

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * ItemDecorator used in grid type lists to apply fixed spacing around each item
 * @param leftSpacing - left spacing
 * @param topSpacing  - top spacing
 * @param rightSpacing - right spacing
 * @param bottomSpacing - bottom spacing
 */
open class CustomGridLayoutItemDecorator(
    private val leftSpacing: Int,
    private val topSpacing: Int,
    private val rightSpacing: Int,
    private val bottomSpacing: Int
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        recyclerView: RecyclerView,
        state: RecyclerView.State
    ) {
        // Every item gets the same offsets, so adjacent items are separated by the right plus left
        // spacing and the outer edges get only one side.
        outRect.left = leftSpacing
        outRect.right = rightSpacing
        outRect.top = topSpacing
        outRect.bottom = bottomSpacing
    }
}
