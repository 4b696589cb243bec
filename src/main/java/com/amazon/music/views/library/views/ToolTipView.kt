/*
 * Draws a speech-bubble background behind its text: a rounded rectangle with an optional
 * triangular arrow on one side. initStyleSheet reads spacing, corner radius, font, text colour and
 * fill colours from a StyleSheet, then applies padding. Setting direction re-applies padding so
 * the arrow's side gets extra room. On every draw, refreshPath rebuilds the outline from the
 * current size, direction and arrowPosition. onDraw then fills that outline twice, strokes it, and
 * lets the text draw on top; configuration changes recompute max width and padding.
 */
package com.amazon.music.views.library.views

import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.os.Build
import androidx.appcompat.widget.AppCompatTextView
import com.amazon.music.views.library.R
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.AlphaKey
import com.amazon.music.views.library.styles.keys.ColorKey
import com.amazon.music.views.library.styles.keys.CornerSizeKey
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.ScreenSizeKey
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.ui.foundations.utils.FontUtil

class ToolTipView(context: Context) : AppCompatTextView(context) {

    /**
     * Depth of the arrow out from its side; it is also added to the padding on that side so the
     * text clears it.
     */
    private val arrowHeight by lazy { resources.getDimension(R.dimen.spacer_10) }
    /**
     * Length of the arrow's base along its side; half of it lies on each side of the arrow's
     * centre.
     */
    private val arrowWidth by lazy { resources.getDimension(R.dimen.spacer_20) }

    private val baseFillPaint = Paint().apply {
        style = Paint.Style.FILL
    }
    /**
     * Drawn over baseFillPaint with the accent colour at GLASS_2 alpha, so the secondary base
     * colour shows through it.
     */
    private val fillPaint = Paint().apply {
        style = Paint.Style.FILL
    }
    /**
     * Half of this stroke width insets the outline in refreshPath so the border is not clipped at
     * the view's edges.
     */
    private val strokePaint = Paint().apply {
        strokeWidth = resources.getDimension(R.dimen.spacer_1)
        color = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) context.getColor(R.color.outline_stroke) else resources.getColor(R.color.outline_stroke)
        style = Paint.Style.STROKE
        isAntiAlias = true
    }
    private val path = Path()

    init {
        minHeight = resources.getDimensionPixelSize(R.dimen.spacer_64)
    }

    private var styleSheet: StyleSheet? = null
    private var basePadding = 0
    private var mediumPadding = 0
    private var cornerRadius = 0f

    enum class Direction {
        LEFT, TOP, RIGHT, BOTTOM
    }

    /**
     * The setter re-runs initPadding so the padding moves to the arrow's side; null means no arrow
     * and even padding.
     */
    var direction: Direction? = null
        set(value) {
            field = value
            initPadding()
        }

    /**
     * Arrow centre along its side in view pixels: x for TOP or BOTTOM, y for LEFT or RIGHT. It is
     * clamped at draw time, not here.
     */
    var arrowPosition = 0f

    private fun dpToPx(dp: Int): Int {
        return (dp * resources.displayMetrics.density).toInt()
    }

    /**
     * Clamps the arrow centre so its whole base sits on the straight part of the side, between the
     * rounded corners. With left 1, right 201, cornerRadius 8 and arrowWidth 20, the range is 19
     * to 183, so an arrowPos of 5 becomes 19. It returns null when direction is null, so no arrow
     * is drawn.
     */
    private fun getFitArrowPositionToDraw(
        arrowPos: Float,
        leftWithSpacing: Float,
        topWithSpacing: Float,
        rightWithSpacing: Float,
        bottomWithSpacing: Float
    ): Float? {
        val minFitArrowPosition: Float
        val maxFitArrowPosition: Float
        when (direction) {
            Direction.TOP, Direction.BOTTOM -> {
                minFitArrowPosition = leftWithSpacing + cornerRadius + arrowWidth / 2
                maxFitArrowPosition = rightWithSpacing - cornerRadius - arrowWidth / 2
            }
            Direction.LEFT, Direction.RIGHT -> {
                minFitArrowPosition = topWithSpacing + cornerRadius + arrowWidth / 2
                maxFitArrowPosition = bottomWithSpacing - cornerRadius - arrowWidth / 2
            }
            else -> return null
        }

        // The side is too short for the corners plus the arrow base, so the bubble is drawn
        // without an arrow.
        if (maxFitArrowPosition < minFitArrowPosition) {
            return null
        }

        return arrowPos.coerceIn(minFitArrowPosition, maxFitArrowPosition)
    }

    private fun initMaxWidth(styleSheet: StyleSheet) {
        maxWidth = when (styleSheet.getWidthScreenSizeKey()) {
            ScreenSizeKey.XSMALL -> dpToPx(380)
            else -> dpToPx(374)
        }
    }

    /**
     * Base padding goes on three sides, and medium padding plus arrowHeight goes on the arrow's
     * side. Both values stay 0 until initStyleSheet has read them.
     */
    private fun initPadding() {
        val base = basePadding
        val medium = mediumPadding
        when (direction) {
            Direction.TOP -> setPadding(base, medium + arrowHeight.toInt(), base, base)
            Direction.BOTTOM -> setPadding(base, base, base, medium + arrowHeight.toInt())
            Direction.LEFT -> setPadding(medium + arrowHeight.toInt(), base, base, base)
            Direction.RIGHT -> setPadding(base, base, medium + arrowHeight.toInt(), base)
            else -> setPadding(base, base, base, base)
        }
    }

    private fun initPaintsColor(styleSheet: StyleSheet) {
        styleSheet.getColor(ColorKey.COLOR_SECONDARY)?.let {
            baseFillPaint.color = it.toInt()
        }
        styleSheet.getColor(ColorKey.COLOR_ACCENT, AlphaKey.GLASS_2)?.let {
            fillPaint.color = it.toInt()
        }
    }

    /**
     * Any key the style sheet lacks keeps the previous value. initPadding runs last because it
     * uses the paddings read above.
     */
    fun initStyleSheet(styleSheet: StyleSheet) {
        this.styleSheet = styleSheet
        styleSheet.getSpacerInPixels(SpacerKey.BASE)?.let {
            basePadding = it.toInt()
        }
        styleSheet.getSpacerInPixels(SpacerKey.MEDIUM)?.let {
            mediumPadding = it.toInt()
        }
        styleSheet.getCornerSize(CornerSizeKey.MEDIUM)?.let {
            cornerRadius = it.toFloat()
        }
        styleSheet.getFontStyle(FontStyleKey.SECONDARY)?.let {
            FontUtil.applyFontStyle(this, it)
        }
        styleSheet.getColor(ColorKey.COLOR_PRIMARY)?.let {
            setTextColor(it.toInt())
        }
        initMaxWidth(styleSheet)
        initPaintsColor(styleSheet)
        initPadding()
    }

    /**
     * The body rectangle shrinks by arrowHeight on the arrow's side, so the arrow tip lands on the
     * view edge minus half the stroke. The outline is traced clockwise from the top-left corner,
     * and each arrow is inserted on its own edge.
     */
    private fun refreshPath() {
        val strokeHalfWidth = strokePaint.strokeWidth / 2

        val top = strokeHalfWidth + if (direction == Direction.TOP) arrowHeight else 0f
        val left = strokeHalfWidth + if (direction == Direction.LEFT) arrowHeight else 0f
        val right = (width - strokeHalfWidth) - if (direction == Direction.RIGHT) arrowHeight else 0f
        val bottom = (height - strokeHalfWidth) - if (direction == Direction.BOTTOM) arrowHeight else 0f

        val arrowPos = getFitArrowPositionToDraw(arrowPosition, left, top, right, bottom)

        path.run {
            reset()
            moveTo(left + cornerRadius, top)

            // The arrow base lies on the top edge and the tip points up, out of the body.
            if (arrowPos != null && direction == Direction.TOP) {
                lineTo(arrowPos - arrowWidth / 2, top)
                lineTo(arrowPos, top - arrowHeight)
                lineTo(arrowPos + arrowWidth / 2, top)

            }

            lineTo(right - cornerRadius, top)
            quadTo(right, top, right, top + cornerRadius)


            if (arrowPos != null && direction == Direction.RIGHT) {
                lineTo(right, arrowPos - arrowWidth / 2)
                lineTo(right + arrowHeight, arrowPos)
                lineTo(right, arrowPos + arrowWidth / 2)
            }

            lineTo(right, bottom - cornerRadius)
            quadTo(right, bottom, right - cornerRadius, bottom)

            if (arrowPos != null && direction == Direction.BOTTOM) {
                lineTo(arrowPos + arrowWidth / 2, bottom)
                lineTo(arrowPos, bottom + arrowHeight)
                lineTo(arrowPos - arrowWidth / 2, bottom)
            }

            lineTo(left + cornerRadius, bottom)
            quadTo(left, bottom, left, bottom - cornerRadius)

            if (arrowPos != null && direction == Direction.LEFT) {
                lineTo(left, arrowPos + arrowWidth / 2)
                lineTo(left - arrowHeight, arrowPos)
                lineTo(left, arrowPos - arrowWidth / 2)
            }

            lineTo(left, top + cornerRadius)
            quadTo(left, top, left + cornerRadius, top)
            close()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        styleSheet?.let { initMaxWidth(it) }
        initPadding()
    }

    /**
     * Both fills come first, then the border, then super.onDraw draws the text above the bubble.
     */
    override fun onDraw(canvas: android.graphics.Canvas?) {
        refreshPath()

        canvas?.drawPath(path, baseFillPaint)
        canvas?.drawPath(path, fillPaint)
        canvas?.drawPath(path, strokePaint)

        super.onDraw(canvas)
    }

    companion object
}
