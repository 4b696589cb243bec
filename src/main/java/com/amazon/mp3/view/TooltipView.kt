/*
 * Builds a tooltip from an inflated layout, and on every layout pass resizes its background
 * rectangle to fit the text and places one of two arrow images against that rectangle. The
 * inflated children are found by ID inside onLayout, so the constructor's inflate call has to run
 * before the first layout. The position and arrowOffset properties are read only in onLayout, so a
 * change to either shows up on the next layout pass. Top positions hide the bottom arrow, and
 * bottom positions clear the rectangle's margins and hide the top arrow.
 */
package com.amazon.mp3.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.amazon.mp4.R

/**
 * The constructor takes a non-null AttributeSet, so this view can only be built where attributes
 * are supplied, as when it is inflated from XML.
 */
class TooltipView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {
    /**
     * TOP_* values keep the top arrow and BOTTOM_* values keep the bottom one. LEFT and RIGHT
     * inset the arrow by arrowOffset from the rectangle's start or end edge, and CENTER insets it
     * from the start edge by half the rectangle's layout width.
     */
    enum class ArrowPosition {
        TOP_LEFT,
        TOP_CENTER,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_CENTER,
        BOTTOM_RIGHT
    }

    var position = ArrowPosition.TOP_RIGHT
    /**
     * Applied directly as a margin in pixels, so the default of 20 means 20 px and is not scaled
     * by screen density.
     */
    var arrowOffset = DEFAULT_OFFSET

    /**
     * Runs super.onLayout first so the text view already has its laid-out height when the
     * rectangle is sized from it. Assigning layoutParams asks for another layout pass, and that
     * pass runs this method again with the same values.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        val text = findViewById<TextView>(R.id.tooltip_displayer_text)
        val rectangle = findViewById<ImageView>(R.id.tooltip_rectangle)
        val arrowTop = findViewById<ImageView>(R.id.tooltip_arrow_top)
        val arrowBottom = findViewById<ImageView>(R.id.tooltip_arrow_bottom)
        val rectangleLayoutParams = rectangle.layoutParams as RelativeLayout.LayoutParams
        // The spacing dimension is converted to pixels and truncated, so at density 2.0 it becomes
        // 40, and a 60 px tall text makes the rectangle 100 px tall.
        val offset = resources.getDimension(R.dimen.spacing_20dp).toInt()
        // Holds the rectangle's layout-param width, not an arrow's. With a fixed 300 px width the
        // centered arrow gets a 150 px start margin, but with MATCH_PARENT (-1) or WRAP_CONTENT
        // (-2) the integer halving gives 0 or -1.
        val arrowWidth = rectangleLayoutParams.width
        rectangleLayoutParams.height = text.height + offset
        rectangle.layoutParams = rectangleLayoutParams
        val arrowTopLayoutParams = arrowTop.layoutParams as RelativeLayout.LayoutParams
        val arrowBottomLayoutParams = arrowBottom.layoutParams as RelativeLayout.LayoutParams

        when (position) {
            ArrowPosition.TOP_LEFT -> {
                arrowBottom.visibility = GONE
                // Aligns the arrow's start edge with the rectangle's start edge, and the margin
                // then pushes it inward by arrowOffset.
                arrowTopLayoutParams.addRule(ALIGN_START, rectangle.id)
                arrowTopLayoutParams.marginStart = arrowOffset
                arrowTop.layoutParams = arrowTopLayoutParams
            }
            ArrowPosition.TOP_CENTER -> {
                arrowBottom.visibility = GONE
                arrowTopLayoutParams.addRule(ALIGN_START, rectangle.id)
                // The arrow's own width is not subtracted, so the arrow's start edge, not its
                // middle, lands at the rectangle's midpoint.
                arrowTopLayoutParams.marginStart = arrowWidth / 2
                arrowTop.layoutParams = arrowTopLayoutParams
            }
            ArrowPosition.TOP_RIGHT -> {
                arrowBottom.visibility = GONE
                // Aligning the end edges and using marginEnd measures the inset from the
                // rectangle's right side instead of its left.
                arrowTopLayoutParams.addRule(ALIGN_END, rectangle.id)
                arrowTopLayoutParams.marginEnd = arrowOffset
                arrowTop.layoutParams = arrowTopLayoutParams
            }
            ArrowPosition.BOTTOM_LEFT -> {
                // All four rectangle margins are zeroed before the top arrow is hidden, and the
                // params are reassigned so the change takes effect.
                rectangleLayoutParams.setMargins(0, 0, 0, 0)
                rectangle.layoutParams = rectangleLayoutParams
                arrowTop.visibility = GONE
                // This rule and the margin below both go on the bottom arrow's params.
                arrowBottomLayoutParams.addRule(ALIGN_START, rectangle.id)
                arrowBottomLayoutParams.marginStart = arrowOffset
                arrowBottom.layoutParams = arrowBottomLayoutParams
            }
            ArrowPosition.BOTTOM_CENTER -> {
                rectangleLayoutParams.setMargins(0, 0, 0, 0)
                rectangle.layoutParams = rectangleLayoutParams
                arrowTop.visibility = GONE
                arrowBottomLayoutParams.addRule(ALIGN_START, rectangle.id)
                // Uses the same half-width start margin as TOP_CENTER, applied to the bottom
                // arrow's params.
                arrowBottomLayoutParams.marginStart = arrowWidth / 2
                arrowBottom.layoutParams = arrowBottomLayoutParams
            }
            ArrowPosition.BOTTOM_RIGHT -> {
                rectangleLayoutParams.setMargins(0, 0, 0, 0)
                rectangle.layoutParams = rectangleLayoutParams
                arrowTop.visibility = GONE
                // Mirrors TOP_RIGHT, but on the bottom arrow after the rectangle's margins have
                // been cleared.
                arrowBottomLayoutParams.addRule(ALIGN_END, rectangle.id)
                arrowBottomLayoutParams.marginEnd = arrowOffset
                arrowBottom.layoutParams = arrowBottomLayoutParams
            }
            else -> {}
        }
    }

    /**
     * Inflates tooltip_displayer_view with this view as its parent, which supplies the text,
     * rectangle and arrow IDs that onLayout looks up.
     */
    fun init() {
        inflate(context, R.layout.tooltip_displayer_view, this)
    }

    companion object {
        private val TAG = TooltipView::class.java.simpleName
        private val DEFAULT_OFFSET = 20
    }

    /**
     * Runs during construction, after position and arrowOffset are initialised, so the children
     * exist before any layout pass.
     */
    init {
        init()
    }
}
