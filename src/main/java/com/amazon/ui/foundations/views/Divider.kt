/*
 * A FrameLayout that paints a solid line from a DividerStyle, horizontal or vertical, and sizes
 * its layout params to the line's length and thickness. setLength and setStyle each store their
 * value and recompute the params, so they can be called in either order. Params change only once a
 * positive length and a style with an orientation are both present. StyleBuilder records a style
 * and a length and replays them onto a Divider.
 */
package com.amazon.ui.foundations.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.FrameLayout
import com.amazon.ui.foundations.R
import com.amazon.ui.foundations.styles.DividerStyle

class Divider @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var length: Float = 0f
    private var dividerStyle: DividerStyle? = null
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        paint.setStyle(Paint.Style.FILL)
        inflate(context, R.layout.divider, this)
        // A ViewGroup skips onDraw by default, and clearing this flag makes onDraw run.
        setWillNotDraw(false)
    }

    private fun setLayoutParams() {
        // With a length of zero or less, the existing layout params are left untouched.
        if (length <= 0f) return
        dividerStyle?.let { style ->
            style.isHorizontal?.let { isHorizontal ->
                val params = if (isHorizontal)
                    // Floats are truncated. For example, length 100.7 and lineWidth 1.5 give a 100
                    // by 1 horizontal view.
                    LayoutParams(length.toInt(), style.lineWidth.toInt())
                else
                    LayoutParams(style.lineWidth.toInt(), length.toInt())
                layoutParams = params
            }
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        dividerStyle?.let { style ->
            paint.color = style.color
            // When isHorizontal is null, nothing is painted.
            style.isHorizontal?.let { isHorizontal ->
                if (isHorizontal) canvas?.drawRect(
                    0f,
                    0f,
                    length,
                    style.lineWidth,
                    paint
                )
                else canvas?.drawRect(
                    0f,
                    0f,
                    style.lineWidth,
                    length,
                    paint
                )

            }

        }
    }

    fun setLength(length: Float) {
        this.length = length
        setLayoutParams()
    }

    fun setStyle(dividerStyle: DividerStyle) {
        this.dividerStyle = dividerStyle
        setLayoutParams()
    }

    class StyleBuilder {
        private var builderDividerStyle: DividerStyle? = null
        private var builderDividerLength: Float? = null

        /**
         * The style is applied before the length. Each call recomputes layout params, so the
         * second call sees both values.
         */
        fun applyStyle(view: Divider) {
            builderDividerStyle?.let {
                view.setStyle(it) }
            builderDividerLength?.let {
                view.setLength(it) }
        }


        /**
         * The new builder shares the same DividerStyle instance rather than a copy of it.
         */
        fun copy(): StyleBuilder {
            val newBuilder = StyleBuilder()
            builderDividerStyle?.let { newBuilder.withStyle(it) }
            builderDividerLength?.let { newBuilder.withLength(it) }
            return newBuilder
        }

        fun withLength(length: Float): StyleBuilder {
            this.builderDividerLength = length
            return this
        }

        fun withStyle(dividerStyle: DividerStyle): StyleBuilder {
            this.builderDividerStyle = dividerStyle
            return this
        }
    }
}
