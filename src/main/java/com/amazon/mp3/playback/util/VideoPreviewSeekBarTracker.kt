package com.amazon.mp3.playback.util

import android.graphics.Point
import com.amazon.mp3.view.BauhausSeekBarWidget

/**
 * Works out the screen point above the seek bar thumb where a video preview frame is shown.
 */
class VideoPreviewSeekBarTracker(seekBar: BauhausSeekBarWidget) {

    /**
     * keep track of the position of the seekBarWidget
     */
    private val mSeekBarLocationHolder = intArrayOf(HOLDER_VALUE_NOT_FOUND,
            HOLDER_VALUE_NOT_FOUND)

    /**
     * The position of the thumb to preview the video at.
     */
    private val mPosition = Point(HOLDER_VALUE_NOT_FOUND, HOLDER_VALUE_NOT_FOUND)

    private var mSeekBar: BauhausSeekBarWidget? = null

    init {
        mSeekBar = seekBar
    }

    private fun findSeekBarThumbXLocation(holder: IntArray): Int {
        // Example: with a left edge of 100, a width of 500, paddings of 20 each and half progress,
        // x is 100 + 20 + 230 = 350.
        val x = holder[HOLDER_X_INDEX] + mSeekBar!!.getSeekBarLeftPadding() +
                (getSeekbarProgressRatio(mSeekBar!!) * (mSeekBar!!.getSeekBarWidth() -
                        (mSeekBar!!.getSeekBarLeftPadding() + mSeekBar!!.getSeekBarRightPadding()))).toInt()
        return x
    }

    private fun getSeekbarProgressRatio(seekBarWidget: BauhausSeekBarWidget): Float {
        // A max of 0 makes this ratio NaN or infinite rather than throwing.
        return seekBarWidget.getProgress() / seekBarWidget.getMax().toFloat()
    }

    private fun hasSeekBarLocation(): Boolean {
        return mSeekBarLocationHolder[HOLDER_X_INDEX] != HOLDER_VALUE_NOT_FOUND && mSeekBarLocationHolder[HOLDER_Y_INDEX] != HOLDER_VALUE_NOT_FOUND
    }

    private fun updateSeekBarLocation() {
        if (mSeekBar != null) {
            mSeekBar?.getSeekBarLocation(mSeekBarLocationHolder)
            //adjust the y such that our thumb will always be centered on the image returned.
            mSeekBarLocationHolder[HOLDER_Y_INDEX] += mSeekBar?.getSeekBarHeight()?.div(2) ?: 0
        }
    }

    /**
     * Calculate and return the screen coordinate of the preview thumb based on the progress
     * of the seek bar.  Will return null if the seek bar location isn't known.
     */
    val thumbScreenCoords: Point?
        get() {
            updateSeekBarLocation()

            if (!hasSeekBarLocation()) {
                return null
            }

            val x = findSeekBarThumbXLocation(mSeekBarLocationHolder)
            val y = mSeekBarLocationHolder[HOLDER_Y_INDEX]
            // The same Point instance is reused and returned on every call, so callers that keep
            // it see it change.
            mPosition.set(x, y)
            return mPosition
        }

    companion object {
        private var HOLDER_X_INDEX = 0
        private var HOLDER_Y_INDEX = 1
        private val HOLDER_VALUE_NOT_FOUND = -1
    }
}
