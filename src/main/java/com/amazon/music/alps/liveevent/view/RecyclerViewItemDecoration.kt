package com.amazon.music.alps.liveevent.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts the given spacing, in pixels, between neighbouring items: between the cells and rows of a
 * grid, and before every item but the first of a list, along its orientation.
 */
class RecyclerViewItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Views with no adapter position keep zero offsets.
        if (position == RecyclerView.NO_POSITION) return
        when (val layoutManager = parent.layoutManager) {
            is GridLayoutManager -> {
                val spanCount = layoutManager.spanCount
                // Assumes one span per item. Example: with 3 spans, positions 2, 5 and 8 get no
                // right spacing, and 0 to 2 no top.
                if (position % spanCount != spanCount - 1) outRect.right = spacing
                if (position >= spanCount) outRect.top = spacing
            }
            is LinearLayoutManager -> if (position > 0) {
                // Any other layout manager gets no offsets.
                if (layoutManager.orientation == RecyclerView.HORIZONTAL) outRect.left = spacing
                else outRect.top = spacing
            }
        }
    }
}
