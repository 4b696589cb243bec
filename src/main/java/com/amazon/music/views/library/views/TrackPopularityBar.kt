/*
 * Draws a row of equal-width rectangles with a transparent gap of the same width between each
 * pair. The leading bars use the active colour and the rest use the inactive one. Sizes, colours
 * and bar count (default 15) come from XML attributes. setPopularity turns a fraction into a count
 * of active bars, and show makes the view visible only once a popularity has been set.
 */
package com.amazon.music.views.library.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.amazon.music.views.library.R
import kotlin.math.ceil

class TrackPopularityBar constructor(context: Context?, attrs: AttributeSet?)
    : View(context, attrs) {

    private var mContext: Context? = null

    private var mBarHeight = 0F
    private var mBarWidth = 0F
    private var mBarInactiveColor = 0
    private var mBarTransparentColor = 0
    private var mBarActiveColor = 0
    private var mBarActiveColorSonicRush = 0

    private var mTotalBarCount = 0

    private var isSonicRushEnabled = false
    /**
     * -1 means no popularity has been set yet; show() relies on this.
     */
    private var mPopularity = -1.0

    private var mPaint: Paint? = null

    init {
        init(context, attrs)
    }

    private fun initAttrs(attrs: AttributeSet?) {
        val typedArray = mContext!!.theme.obtainStyledAttributes(
                attrs,
                R.styleable.TrackPopularityBar,
                0, 0)

        // Set bar width.
        mBarWidth = typedArray.getDimension(R.styleable.TrackPopularityBar_bar_width,
                resources.getDimension(DEFAULT_BAR_WIDTH))

        // Set bar height.
        mBarHeight = typedArray.getDimension(R.styleable.TrackPopularityBar_bar_height,
                resources.getDimension(DEFAULT_BAR_HEIGHT))

        // Set active color.
        mBarActiveColor = typedArray.getColor(R.styleable.TrackPopularityBar_active_color,
                resources.getColor(DEFAULT_BAR_ACTIVE_COLOR))

        // Set active color for sonic rush.
        mBarActiveColorSonicRush = typedArray.getColor(R.styleable.TrackPopularityBar_active_color,
                resources.getColor(DEFAULT_BAR_ACTIVE_COLOR_SONIC_RUSH))

        // Set inactive color.
        mBarInactiveColor = typedArray.getColor(R.styleable.TrackPopularityBar_inactive_color,
                resources.getColor(DEFAULT_BAR_INACTIVE_COLOR))

        // Set transparent color.
        mBarTransparentColor = resources.getColor(TRANSPARENT_COLOR)

        // Set number of dashes to be shown.
        mTotalBarCount = typedArray.getInteger(R.styleable.TrackPopularityBar_total_bar_count, 15)
    }

    /**
     * Runs from the init block; mContext must be set before initAttrs, which reads it.
     */
    fun init(context: Context?, attrs: AttributeSet?) {
        mContext = context

        initAttrs(attrs)

        mPaint = Paint()
        mPaint!!.style = Paint.Style.FILL
        mPaint!!.strokeWidth = 0F
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        var startOffset = 0F

        // Bar i starts at 2·i·mBarWidth, so the total width is (2·count − 1)·mBarWidth; for
        // example, 15 bars at 2px take 58px.
        for (i in 0 until mTotalBarCount) {
            // mPopularity already holds a whole count. With popularity 0.5 and 15 bars, ceil(7.5)
            // gives 8, so bars 0 to 7 are active.
            if (i < mPopularity) {
                mPaint!!.color = if (isSonicRushEnabled) {
                    mBarActiveColorSonicRush
                } else {
                    mBarActiveColor
                }
            } else {
                mPaint!!.color = mBarInactiveColor
            }

            canvas.drawRect(startOffset, 0F,
                    startOffset + mBarWidth, mBarHeight, mPaint!!)

            startOffset += mBarWidth

            // No gap is drawn after the last bar.
            if (i < mTotalBarCount - 1) {
                mPaint!!.color = resources.getColor(TRANSPARENT_COLOR)

                canvas.drawRect(startOffset, 0F,
                        startOffset + mBarWidth, mBarHeight, mPaint!!)

                startOffset += mBarWidth
            }
        }
    }

    /**
     * These setters take resource IDs, not raw values, and none of them invalidates the view; the
     * change shows on the next draw.
     */
    fun setBarActiveColor(color: Int) {
        mBarActiveColor = resources.getColor(color)
    }

    fun setBarHeight(height: Int) {
        mBarHeight = resources.getDimension(height)
    }

    fun setBarInactiveColor(color: Int) {
        mBarInactiveColor = resources.getColor(color)
    }

    fun setBarWidth(width: Int) {
        mBarWidth = resources.getDimension(width)
    }

    /**
     * Expects a fraction of mTotalBarCount and stores the rounded-up count, so a later
     * setTotalBarCount does not rescale it. The content description becomes that count as a Double
     * string, such as "8.0". It returns this so calls can be chained with show().
     */
    fun setPopularity(popularity: Double): TrackPopularityBar {
        mPopularity = ceil(popularity * mTotalBarCount)
        contentDescription = "" + mPopularity
        return this
    }

    fun setSonicRushEnabled(isSonicRushEnabled: Boolean) {
        this.isSonicRushEnabled = isSonicRushEnabled
    }

    /** Setter for the total number of bars to show  */
    fun setTotalBarCount(totalBarCount: Int) {
        mTotalBarCount = totalBarCount
    }

    /**
     * Returns false and changes nothing until setPopularity has stored a value above -1. Otherwise
     * it makes the view visible and redraws it.
     */
    fun show(): Boolean {
        if (mPopularity > -1) {
            if (visibility != View.VISIBLE) {
                setVisibility(View.VISIBLE)
            }
            invalidate()
            return true
        }
        return false
    }

    /**
     * Default resource IDs, used when the XML attributes are absent.
     */
    companion object {
        private val TRANSPARENT_COLOR = R.color.transparent
        private val DEFAULT_BAR_WIDTH = R.dimen.spacer_2
        private val DEFAULT_BAR_HEIGHT = R.dimen.spacer_8
        private var DEFAULT_BAR_ACTIVE_COLOR = R.color.vivace_blue
        private var DEFAULT_BAR_ACTIVE_COLOR_SONIC_RUSH = R.color.cyan_accent
        private val DEFAULT_BAR_INACTIVE_COLOR = R.color.dark_grey
    }
}
