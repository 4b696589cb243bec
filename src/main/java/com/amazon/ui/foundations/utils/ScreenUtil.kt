/*
 * Reads the default display's size in pixels and the orientation from the context's current
 * configuration, filling a fresh DisplayMetrics on every size call.
 */
package com.amazon.ui.foundations.utils

import android.content.Context
import android.content.res.Configuration
import android.util.DisplayMetrics
import android.view.WindowManager

/**
 * @suppress
 */
object ScreenUtil {

    /**
     * getRealMetrics gives the whole display, while getMetrics in the two methods below may leave
     * out system decoration such as bars.
     */
    fun getFullScreenHeightPixels(windowManager: WindowManager): Int =
        DisplayMetrics().also { windowManager.defaultDisplay.getRealMetrics(it) }.heightPixels

    fun getFullScreenWidthPixels(windowManager: WindowManager): Int =
        DisplayMetrics().also { windowManager.defaultDisplay.getRealMetrics(it) }.widthPixels

    fun getScreenHeightPixels(windowManager: WindowManager): Int =
        DisplayMetrics().also { windowManager.defaultDisplay.getMetrics(it) }.heightPixels

    fun getScreenWidthPixels(windowManager: WindowManager): Int =
        DisplayMetrics().also { windowManager.defaultDisplay.getMetrics(it) }.widthPixels

    /**
     * An undefined orientation makes both this and isLandscape return false.
     */
    fun isPortrait(context: Context): Boolean =
        context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    fun isLandscape(context: Context): Boolean =
        context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}
