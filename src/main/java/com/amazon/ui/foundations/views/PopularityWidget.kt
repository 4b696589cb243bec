package com.amazon.ui.foundations.views

import android.graphics.Canvas
import android.graphics.Paint
import android.widget.FrameLayout
import com.amazon.ui.foundations.styles.PopularityWidgetStyle
import kotlin.math.ceil
import kotlin.math.roundToInt

/**
 * A popularity widget visually representing a percentage of a total.
 * It will be constructed of bars. The total number of bars will be specified by
 * [PopularityWidgetStyle] metadata. The percent of bars that are filled in is computed by the
 * popularity percent set as a value between 0 and 1.
 *
 * Create a style builder by using [StyleBuilder].
 *
 * see [PopularityWidgetStyle]
 *
 */
class PopularityWidget protected constructor() : FrameLayout(null) {

    /**
     * Set the style
     *
     * @param popularityWidgetStyle the concrete style to be applied
     */
    fun setStyle(popularityWidgetStyle: PopularityWidgetStyle) {
        this.popularityWidgetStyle = popularityWidgetStyle
        val popularityBarStyle = popularityWidgetStyle.getPopularityBarStyle()
        val barWidth = popularityBarStyle.width
        val gutter: Float? = popularityWidgetStyle.getBarGutter()
        val numOfBars = popularityWidgetStyle.getTotalBarCount()
        if (gutter != null) {
            // Sizes the view to fit all bars plus the gaps between them, e.g. 5 bars 4px wide with
            // a 2px gutter give 5*4 + 2*4 = 28px. With no gutter the layout params are left
            // unchanged.
            layoutParams = LayoutParams(
                (
                    numOfBars * barWidth +
                        (gutter * (numOfBars - 1))
                    ).toInt(),
                popularityBarStyle.height.toInt()
            )
        }
    }

    private var popularityWidgetStyle: PopularityWidgetStyle? = null
    private var paint: Paint = Paint()
    private var popularityPercent = 0f

    private fun isValidPopularityPercent(popularityPercent: Float): Boolean =
        popularityPercent in 0.0..1.0
    private fun isValidPopularityPercent(popularityPercent: Int): Boolean =
        popularityPercent in 0..100

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        popularityWidgetStyle?.let { metadata ->
            val style = metadata.getPopularityBarStyle()
            val barWidth = style.width
            val barHeight = style.height
            val corners = style.radius
            val gutter: Float? = metadata.getBarGutter()
            val numOfBars = metadata.getTotalBarCount()

            // Rounds up, so any nonzero percent lights at least one bar: 0.21 with 5 bars gives
            // ceil(1.05) = 2 active bars.
            val percentBarCount = ceil(popularityPercent * numOfBars).roundToInt()

            var accumulatedRectWidth = 0f

            for (index in 0 until numOfBars) {
                paint.color = if (index < percentBarCount) {
                    metadata.getActiveColor()
                } else {
                    metadata.getInactiveColor()
                }
                // Bars are drawn, and the x position advanced, only when both radius and gutter
                // are set; otherwise nothing is drawn.
                if (corners != null && gutter != null) {
                    canvas?.drawRoundRect(
                        accumulatedRectWidth,
                        0f,
                        accumulatedRectWidth + barWidth,
                        barHeight,
                        corners,
                        corners,
                        paint
                    )
                    accumulatedRectWidth += barWidth + gutter
                }
            }
        }
    }

    /**
     * Set the popularity percentage, defined as a float between 0 and 1.
     *
     * @param popularityPercent 0-1
     */
    fun setPopularityPercent(popularityPercent: Float) {
        require(isValidPopularityPercent(popularityPercent))
        this.popularityPercent = popularityPercent
    }

    /**
     * Set the popularity percentage, defined as an integer between 0 and 100.
     *
     * @param popularityPercent 0-100
     */
    fun setPopularityPercent(popularityPercent: Int) {
        require(isValidPopularityPercent(popularityPercent))
        // Stored as a fraction, so 50 becomes 0.5, the same as the Float overload.
        this.popularityPercent = (popularityPercent / 100f)
    }

    /**
     * Builder for the style of a PopularityWidget.
     */
    class StyleBuilder {
        private var popularityWidgetStyle: PopularityWidgetStyle? = null

        /**
         * Sets the style
         *
         * @param style the [PopularityWidgetStyle] that will describe the specific styles of the
         * PopularityWidget
         */
        fun withStyle(style: PopularityWidgetStyle) = apply {
            popularityWidgetStyle = style
        }
    }
}
