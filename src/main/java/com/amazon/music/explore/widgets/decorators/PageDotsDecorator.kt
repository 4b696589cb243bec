/*
 * Draws one dot per carousel item in a centred row near the bottom of a RecyclerView, filling
 * white the dot for the first visible item and the others gray. Dot centres are computed on the
 * first draw from the parent's width and height and are then reused. Every later draw only reads
 * the first visible position from the LinearLayoutManager.
 */
package com.amazon.music.explore.widgets.decorators

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Decorates a recycler view with Dots representing the current page of view
 */
class PageDotsDecorator(
    context: Context,
    private val itemCount: Int
) : RecyclerView.ItemDecoration() {

    companion object {
        const val DOT_RADIUS = 4f
        const val DOT_PADDING = 4f
    }

    /**
     * Falls back to 0 when resources or display metrics are missing, which makes every radius and
     * offset zero.
     */
    private val density = context.resources?.displayMetrics?.density ?: 0f

    /**
     * Despite its name this paint fills; it draws the unselected dots.
     */
    private val dotStroke = Paint().apply {
        style = Paint.Style.FILL
        color = Color.GRAY
    }

    private val dotFill = Paint().apply {
        style = Paint.Style.FILL
        color = Color.WHITE
    }

    private val dots: MutableList<Pair<Float, Float>> = mutableListOf()

    /**
     * Kept between frames so a -1 (no visible item) result leaves the last selection shown.
     */
    private var selectedDot: Int = 0

    private var isDotsInitialized = false

    private fun drawDot(canvas: Canvas, x: Float, y: Float, isSelected: Boolean = false) {
        canvas.drawCircle(x, y, DOT_RADIUS * density, if (isSelected) dotFill else dotStroke)
    }

    private fun setupDots(parent: RecyclerView) {
        // Centres the row on the parent, in pixels. Example: 3 items, density 2, width 1000 gives
        // a start of 500 − 36 + 8 = 472, with later dots 24 apart at 496 and 520.
        var currentHorizontalPosition = parent.width / 2f -
            (((itemCount * 2) * DOT_RADIUS) + (itemCount * DOT_PADDING)) * density / 2f +
            DOT_RADIUS * density
        // 16 dp above the bottom edge; a height of 600 at density 2 gives 568.
        val dotVerticalPosition = parent.height - (DOT_PADDING * 4f * density)

        for (i in 0 until itemCount) {
            dots.add(Pair(currentHorizontalPosition, dotVerticalPosition))
            currentHorizontalPosition +=
                (DOT_RADIUS * 2 + DOT_PADDING) * density
        }

        isDotsInitialized = true
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (itemCount == 1) { // Not draw a dot if there is only one carousel item
            return
        }
        if (!isDotsInitialized) {
            setupDots(parent)
        }

        if (parent.adapter != null) {
            // Returns without drawing when the layout manager isn't linear.
            val layoutManager = parent.layoutManager as? LinearLayoutManager ?: return
            val currentSelectedDot = layoutManager.findFirstVisibleItemPosition()
            if (currentSelectedDot >= 0) {
                selectedDot = currentSelectedDot
            }

            for (i in 0 until itemCount) {
                drawDot(canvas, dots[i].first, dots[i].second, selectedDot == i)
            }
        }
    }
}
