package com.amazon.music.skyfire.ui.utils

import android.content.Context
import android.content.res.Configuration

/**
 * Screen measures in pixels, read from the context's resources.
 */
object ScreenUtils {

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    /**
     * Square screens report neither orientation, so they count as portrait.
     */
    @JvmStatic
    fun isLandscape(context: Context): Boolean =
        context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /** The height of the system status bar, or 0 when the system does not say. */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int = systemDimension(context, "status_bar_height")

    /** The size of the system navigation bar, or 0 when the system does not say. */
    @JvmStatic
    fun getNavbarSize(context: Context): Int = systemDimension(context, "navigation_bar_height")

    /** The screen height less the status bar. */
    @JvmStatic
    fun getSafeAreaHeight(context: Context): Int = getScreenHeight(context) - getStatusBarHeight(context)

    /** The screen height less the status bar and, in portrait, the navigation bar. */
    @JvmStatic
    fun getAvailableScreenHeight(context: Context): Int {
        // In landscape the navigation bar is not subtracted. Example: in portrait, 2000 high with
        // a 60 status bar and a 120 navigation bar leaves 1820.
        val navbar = if (isLandscape(context)) 0 else getNavbarSize(context)
        return getSafeAreaHeight(context) - navbar
    }

    private fun systemDimension(context: Context, name: String): Int {
        // getIdentifier returns 0 when the system has no such dimension, which makes the result 0.
        val id = context.resources.getIdentifier(name, "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
