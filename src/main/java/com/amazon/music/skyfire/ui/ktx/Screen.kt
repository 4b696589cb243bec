package com.amazon.music.skyfire.ui.ktx

import android.content.Context

/** The width of the display in pixels, for any context. */
fun Context.getScreenWidth(): Int = resources.displayMetrics.widthPixels
