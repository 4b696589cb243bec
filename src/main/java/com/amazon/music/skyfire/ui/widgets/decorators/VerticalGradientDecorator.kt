package com.amazon.music.skyfire.ui.widgets.decorators

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader

import androidx.recyclerview.widget.RecyclerView

/**
 * Draws a top-to-bottom gradient over each child of a recycler view. [range] gives the part of the
 * child's height, as fractions from its top, where the colour runs from [startColor] to
 * [endColor]; above the range the child is left as it is, below it is covered with [endColor].
 */
class VerticalGradientDecorator : RecyclerView.ItemDecoration() {

    var range: ClosedFloatingPointRange<Float> = 0f..1f
    var startColor: Int = Color.TRANSPARENT
    var endColor: Int = Color.BLACK

    private val paint = Paint()

    /**
     * Runs after the children are drawn, so the gradient covers them.
     */
    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (index in 0 until parent.childCount) {
            val child = parent.getChildAt(index)
            val height = child.height.toFloat()
            val top = child.top + height * range.start
            val gradientBottom = child.top + height * range.endInclusive
            // A new shader per child, since each child has its own bounds. With height 200 and
            // range 0.5..1, the gradient runs from 100 to 200 below the child's top; CLAMP keeps
            // endColor below it.
            paint.shader = LinearGradient(0f, top, 0f, gradientBottom, startColor, endColor, Shader.TileMode.CLAMP)
            canvas.drawRect(child.left.toFloat(), top, child.right.toFloat(), child.bottom.toFloat(), paint)
        }
    }
}
