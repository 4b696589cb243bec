package com.amazon.ui.foundations.views

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Grid item decorator that, besides the fixed spacing around each item, draws [divider] under
 * every item but the last; the last item gets [lastItemBottomSpacing] below it (the divider's
 * height when the last divider should show, which is then drawn too).
 */
class CustomDividerGridLayoutItemDecorator(
    private val leftSpacing: Int,
    private val topSpacing: Int,
    private val rightSpacing: Int,
    private val lastItemBottomSpacing: Int,
    private val divider: Drawable
) : CustomGridLayoutItemDecorator(leftSpacing, topSpacing, rightSpacing, 0) {

    override fun getItemOffsets(outRect: Rect, view: View, recyclerView: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, recyclerView, state)
        val position = recyclerView.getChildAdapterPosition(view)
        val last = position == state.itemCount - 1
        // Replaces the zero bottom spacing the superclass was given, so each item but the last has
        // exactly the divider's height below it.
        outRect.bottom = if (last) lastItemBottomSpacing else divider.intrinsicHeight
    }

    override fun onDraw(canvas: Canvas, recyclerView: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until recyclerView.childCount) {
            val child = recyclerView.getChildAt(i)
            val position = recyclerView.getChildAdapterPosition(child)
            // A child being removed or not yet bound has no adapter position and gets no divider.
            if (position == RecyclerView.NO_POSITION) continue
            // A lastItemBottomSpacing of zero leaves no room below the last item, so its divider
            // is skipped.
            if (position == state.itemCount - 1 && lastItemBottomSpacing == 0) continue
            // Starts below the child's bottom margin, inside the gap getItemOffsets reserved.
            val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin
            divider.setBounds(child.left, top, child.right, top + divider.intrinsicHeight)
            divider.draw(canvas)
        }
    }
}
