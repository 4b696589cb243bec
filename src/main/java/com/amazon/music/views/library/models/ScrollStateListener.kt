/*
 * Callback that receives the new scroll offset whenever scroll state changes.
 */
package com.amazon.music.views.library.models

interface ScrollStateListener {
    fun onScrollStateUpdated(newScrollOffset: Int)
}
