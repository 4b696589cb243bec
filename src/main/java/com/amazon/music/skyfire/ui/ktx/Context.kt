/*
 * Reads the display width in pixels; the context must be an Activity, or the cast throws
 * ClassCastException.
 */
package com.amazon.music.skyfire.ui.ktx

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics

internal val Context.screenWidth: Int
    get() {
        return DisplayMetrics().also { (this as Activity).windowManager.defaultDisplay.getMetrics(it) }.widthPixels
    }
