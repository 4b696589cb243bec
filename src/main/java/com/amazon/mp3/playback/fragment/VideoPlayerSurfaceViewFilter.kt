/*
 * Predicate that accepts only SurfaceView instances, subclasses included.
 */
package com.amazon.mp3.playback.fragment

import android.view.SurfaceView

object VideoPlayerSurfaceViewFilter : (Any?) -> Boolean {
    override fun invoke(input: Any?): Boolean = input is SurfaceView
}
