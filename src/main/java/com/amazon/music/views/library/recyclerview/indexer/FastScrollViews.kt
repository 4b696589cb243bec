/*
 * Pairs the fast-scroll handle and bar views with their colors, which default to -1.
 */
package com.amazon.music.views.library.recyclerview.indexer

import android.view.View

data class FastScrollViews(
    var scrollHandleColor: Int = -1,
    var scrollBarColor: Int = -1,
    val scrollHandle: View?,
    val scrollBar: View?
)
