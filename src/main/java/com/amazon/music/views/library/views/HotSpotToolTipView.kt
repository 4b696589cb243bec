/*
 * Draws a speech-bubble tooltip behind an inflated layout that holds a title, body text and a
 * button. The bubble is a rounded rectangle with a triangular arrow on one side. initStyleSheet
 * reads spacing, corner radius, fonts, colors and a width limit from a StyleSheet, then sets
 * padding. Setting direction re-applies the padding so the arrow side has room for the triangle.
 * On every draw, refreshPath rebuilds the outline from the current size, direction and
 * arrowPosition, and onDraw paints it with two fills and a stroke.
 */
package com.amazon.music.views.library.views

import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.os.Build
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.amazon.music.views.library.R
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.AlphaKey
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.ButtonStyleKey
import com.amazon.music.views.library.styles.keys.ColorKey
import com.amazon.music.views.library.styles.keys.CornerSizeKey
import com.amazon.music.views.library.styles.keys.FontSizeKey
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.ScreenSizeKey
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.ui.foundations.utils.FontUtil
import com.amazon.ui.foundations.views.BaseButton

class HotSpotToolTipView(context: Context) : ConstraintLayout(context) {
    /**
     * Stays 0 until initStyleSheet supplies a spacer value; initPadding adds it on every side,
     * plus arrowHeight on the arrow side.
     */
    private var basePadding: Int = 0
    private var mediumPadding: Int = 0
    private var cornerRadius: Float = 0f
    /**
     * How far the triangle's tip sticks out from the body edge, in pixels.
     */
    private val arrowHeight: Float by lazy {
        resources.getDimension(R.dimen.spacer_10)
    }
    /**
     * Length of the triangle's base along the body edge; clamping keeps half of it clear of each
     * corner.
     */
    private val arrowWidth: Float by lazy {
        resources.getDimension(R.dimen.spacer_20)
    }
    /**
     * Painted first with the same path; its color stays the Paint default unless initPaintsColor
     * finds COLOR_SECONDARY.
     */
    private val baseFillPaint: Paint = Paint().apply {
        this.style = Paint.Style.FILL
    }
    /**
     * Painted over baseFillPaint with the accent color at the GLASS_2 alpha key.
     */
    private val fillPaint: Paint = Paint().apply {
        this.style = Paint.Style.FILL
    }
    /**
     * Its color comes from resources rather than the style sheet. Its width also sets the
     * half-stroke inset in refreshPath, which keeps the outline inside the view bounds.
     */
    private val strokePaint: Paint = Paint().apply {
        this.strokeWidth = resources.getDimension(R.dimen.spacer_1)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.color = context.getColor(R.color.outline_stroke)
        } else {
            this.color = resources.getColor(R.color.outline_stroke)
        }
        this.style = Paint.Style.STROKE
        this.isAntiAlias = true
    }
    private var styleSheet: StyleSheet? = null
    private val path: Path = Path()
    /**
     * Center of the arrow in view pixels: x for TOP and BOTTOM, y for LEFT and RIGHT. It is
     * clamped at draw time, and assigning it does not itself trigger a redraw.
     */
    var arrowPosition: Float = 0f
    /**
     * null means no arrow is drawn and padding is equal on all four sides.
     */
    var direction: Direction? = null
        set(value)  {
            field = value
            initPadding()
        }
    val layout: ConstraintLayout by lazy {
        findViewById(R.id.tooltip_layout_root)
    }
    val title: TextView by lazy {
        findViewById(R.id.title)
    }
    val primaryText: TextView by lazy {
        findViewById(R.id.text)
    }
    val baseButton: BaseButton by lazy {
        findViewById(R.id.baseButton)
    }

    /**
     * A ViewGroup skips onDraw by default; without setWillNotDraw(false) the bubble would never be
     * painted.
     */
    init {
        inflate(context, R.layout.dmmviewlibrary_tooltip_layout, this)
        setWillNotDraw(false)
    }

    /**
     * Truncates toward zero; for example, 280 dp at density 2.75 gives 770 px.
     */
    private fun dpToPx(dp: Int): Int {
        val density = resources.displayMetrics.density
        return (dp * density).toInt()
    }

    /**
     * Returns null when direction is null or the edge is too short. Otherwise returns the position
     * clamped to the edge span, minus the corner radius and half the arrow width at each end. For
     * example, left 1, right 299, radius 16 and arrowWidth 40 give the range [37, 263], so a
     * requested 10 is drawn at 37.
     */
    private fun getFitArrowPositionToDraw(arrowPosition: Float, left: Float, top: Float, right: Float, bottom: Float): Float? {
        val minArrowPosition: Float
        val maxArrowPosition: Float

        when (direction) {
            Direction.TOP, Direction.BOTTOM -> {
                minArrowPosition = left + cornerRadius + arrowWidth / 2
                maxArrowPosition = right - cornerRadius - arrowWidth / 2
            }
            Direction.LEFT, Direction.RIGHT -> {
                minArrowPosition = top + cornerRadius + arrowWidth / 2
                maxArrowPosition = bottom - cornerRadius - arrowWidth / 2
            }
            else -> {
                return null
            }
        }
        if (maxArrowPosition < minArrowPosition) {
            // we cannot draw triangle
            return null
        }

        return arrowPosition.coerceIn(minArrowPosition, maxArrowPosition)
    }

    /**
     * Equal min and max make the layout width fixed, not just capped.
     */
    private fun initMaxWidth(styleSheet: StyleSheet) {
        val widthConstraints = getWidthConstraints(styleSheet)
        layout.maxWidth = widthConstraints
        layout.minWidth = widthConstraints
    }

    /**
     * The extra arrowHeight, truncated to Int, pushes children out of the area where the triangle
     * is drawn.
     */
    private fun initPadding() {
        when (direction) {
            Direction.TOP -> setPadding(basePadding, basePadding + arrowHeight.toInt(), basePadding, basePadding)
            Direction.BOTTOM -> setPadding(basePadding, basePadding, basePadding, basePadding + arrowHeight.toInt())
            Direction.LEFT -> setPadding(basePadding + arrowHeight.toInt(), basePadding, basePadding, basePadding)
            Direction.RIGHT -> setPadding(basePadding, basePadding, basePadding + arrowHeight.toInt(), basePadding)
            else -> setPadding(basePadding, basePadding, basePadding, basePadding)
        }
    }

    private fun initPaintsColor(styleSheet: StyleSheet) {
        // A missing key keeps the previous color.
        baseFillPaint.color = styleSheet.getColor(ColorKey.COLOR_SECONDARY) ?: baseFillPaint.color
        fillPaint.color = styleSheet.getColor(ColorKey.COLOR_ACCENT, AlphaKey.GLASS_2) ?: fillPaint.color
    }

    /**
     * Traces the outline clockwise from just after the top-left corner. Each corner is a quadTo
     * with the corner point as control. The arrow is spliced into its own edge in clockwise order,
     * which is why the bottom and left arrows list their points in reverse.
     */
    private fun refreshPath() {
        val startPoint = 0f
        val endPoint = 0f
        val offset = strokePaint.strokeWidth / 2

        // Example: width 400, direction RIGHT, arrowHeight 10, stroke 2 gives left 1 and right 400
        // - 10 - 1 = 389.
        val left = startPoint + (if (direction == Direction.LEFT) arrowHeight else 0f) + offset
        val top = endPoint + (if (direction == Direction.TOP) arrowHeight else 0f) + offset
        val right = (width - (if (direction == Direction.RIGHT) arrowHeight else 0f)) - offset
        val bottom = (height - (if (direction == Direction.BOTTOM) arrowHeight else 0f)) - offset

        val arrowCenter = getFitArrowPositionToDraw(arrowPosition, left, top, right, bottom)

        path.reset()
        path.moveTo(left + cornerRadius, top)

        if (arrowCenter != null && direction == Direction.TOP) {
            path.lineTo(arrowCenter - arrowWidth / 2, top)
            // The tip lies arrowHeight outside the body, inside the band that initPadding
            // reserved.
            path.lineTo(arrowCenter, top - arrowHeight)
            path.lineTo(arrowCenter + arrowWidth / 2, top)
        }

        path.lineTo(right - cornerRadius, top)
        path.quadTo(right, top, right, top + cornerRadius)

        if (arrowCenter != null && direction == Direction.RIGHT) {
            path.lineTo(right, arrowCenter - arrowWidth / 2)
            path.lineTo(right + arrowHeight, arrowCenter)
            path.lineTo(right, arrowCenter + arrowWidth / 2)
        }

        path.lineTo(right, bottom - cornerRadius)
        path.quadTo(right, bottom, right - cornerRadius, bottom)

        if (arrowCenter != null && direction == Direction.BOTTOM) {
            path.lineTo(arrowCenter + arrowWidth / 2, bottom)
            path.lineTo(arrowCenter, bottom + arrowHeight)
            path.lineTo(arrowCenter - arrowWidth / 2, bottom)
        }

        path.lineTo(left + cornerRadius, bottom)
        path.quadTo(left, bottom, left, bottom - cornerRadius)

        if (arrowCenter != null && direction == Direction.LEFT) {
            path.lineTo(left, arrowCenter + arrowWidth / 2)
            path.lineTo(left - arrowHeight, arrowCenter)
            path.lineTo(left, arrowCenter - arrowWidth / 2)
        }

        path.lineTo(left, top + cornerRadius)
        path.quadTo(left, top, left + cornerRadius, top)

        path.close()
    }

    fun getWidthConstraints(styleSheet: StyleSheet): Int {
        // SMALL and MEDIUM share 320 dp; any other key, including null, gets 374 dp.
        return when (styleSheet.getWidthScreenSizeKey()) {
            ScreenSizeKey.XSMALL -> dpToPx(280)
            ScreenSizeKey.SMALL -> dpToPx(320)
            ScreenSizeKey.MEDIUM -> dpToPx(320)
            else -> dpToPx(374)
        }
    }

    enum class Direction {
        /** The tooltip points left. The tooltip appears to the right of its associated view. */
        LEFT,

        /** The tooltip points up. The tooltip appears below its associated view. */
        TOP,

        /** The tooltip points right. The tooltip appears to the left of its associated view. */
        RIGHT,

        /** The tooltip points down. The tooltip appears above its associated view. */
        BOTTOM,
    }

    /**
     * Spacing and radius are stored first so that the later initPadding call uses the new
     * basePadding. A missing key leaves the earlier value. This does not invalidate, so the bubble
     * repaints only on the next draw.
     */
    fun initStyleSheet(styleSheet: StyleSheet) {
        this.styleSheet = styleSheet
        basePadding = styleSheet.getSpacerInPixels(SpacerKey.BASE)?.toInt() ?: basePadding
        mediumPadding = styleSheet.getSpacerInPixels(SpacerKey.MEDIUM)?.toInt() ?: mediumPadding
        cornerRadius = styleSheet.getCornerSize(CornerSizeKey.MEDIUM)?.toFloat() ?: cornerRadius
        // The title uses the HEADLINE_4 style resized to the BODY_1 font size, and is left
        // unstyled if either key is missing.
        styleSheet.getFontSize(FontSizeKey.BODY_1)?.let { size ->
            styleSheet.getFontStyle(FontStyleKey.HEADLINE_4)?.copy(size)?.let { style ->
                FontUtil.applyFontStyle(title, style)
            }
        }
        styleSheet.getFontStyle(FontStyleKey.PRIMARY)?.let { style ->
            FontUtil.applyFontStyle(primaryText, style)
        }
        styleSheet.getColor(ColorKey.COLOR_PRIMARY)?.let { color ->
            primaryText.setTextColor(color)
            title.setTextColor(color)
        }
        styleSheet.getButtonBuilder(ButtonSizeKey.MEDIUM, ButtonStyleKey.SOLID)?.applyStyle(baseButton)
        initMaxWidth(styleSheet)
        initPaintsColor(styleSheet)
        initPadding()
    }

    /**
     * The width is recomputed because the screen-size key can differ after the change; without a
     * style sheet only the padding is reapplied.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        styleSheet?.let {
            initMaxWidth(it)
        }
        initPadding()
    }

    override fun onDraw(canvas: Canvas?) {
        // The path is rebuilt each draw so it follows the current width, height and arrowPosition.
        refreshPath()
        canvas?.drawPath(path, baseFillPaint)
        canvas?.drawPath(path, fillPaint)
        canvas?.drawPath(path, strokePaint)
        // Children are dispatched after onDraw, so the text and button appear on top of the
        // bubble.
        super.onDraw(canvas)
    }

    /**
     * Replaces any earlier click listener on the button.
     */
    fun setButton(text: String, onClickListener: View.OnClickListener) {
        baseButton.setText(text)
        baseButton.setOnClickListener(onClickListener)
    }

    fun setText(text: String) {
        primaryText.text = text
    }

    fun setTitle(text: String) {
        title.text = text
    }

    companion object
}
