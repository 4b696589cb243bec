package com.amazon.ui.foundations.utils

import android.content.res.Resources
import android.util.DisplayMetrics

/**
 * @suppress
 */
object SpacerParser {
    /**
     * getDeviceDensity Returns the density of the device
     * @param resources: Contains device details
     */
    private fun getDeviceDensity(resources: Resources): Float {
        val metrics = resources.displayMetrics
        val dpi = metrics.densityDpi.toFloat()
        // The scale is relative to the 160 dpi baseline, so 320 dpi gives 2.0.
        return dpi / DisplayMetrics.DENSITY_DEFAULT
    }

    /**
     * dpToPixels Converts a specific dp value to pixel value as per the device density
     * @param resources: Contains device details
     * @param dp: Value to be changed
     */
    fun dpToPixels(resources: Resources, dp: Int): Int =
        (dp * getDeviceDensity(resources)).toInt()

    /**
     * pixelsToDp Converts a specific pixel value to dp value as per the device density
     * @param resources: Contains device details
     * @param px: Value to be changed
     */
    fun pixelsToDp(resources: Resources, px: Int): Int =
        (px / getDeviceDensity(resources)).toInt()
}
