/*
 * Gives ViewPager a stacking swipe: the page leaving to the left is shifted back against the
 * scroll and shrunk slightly, so it seems to stay underneath.
 */
package com.amazon.mp3.video.stories.storyqueue

import android.view.View
import androidx.viewpager.widget.ViewPager

internal class StackingPageTransformer : ViewPager.PageTransformer {
    override fun transformPage(view: View, position: Float) {
        val pageWidth = view.width

        if (position in -1.0f..0.0f) {
            val scaleFactor = .98f + (1f - Math.abs(position)) * (1f - .98f)
            view.scaleX = scaleFactor
            view.scaleY = scaleFactor

            val alpha = .1f - (1f - Math.abs(position)) * 0.1f
            // At position -0.5 the scale is 0.99 and alpha is 0.05, so translationX = 0.5w - 0.01w
            // - 0.05w = 0.44w. At -1 the offset is 0.88w, and at 0 it is 0. Here alpha is only an
            // offset fraction, not the view's opacity.
            view.translationX = -position * pageWidth - (1f - scaleFactor) * view.width - alpha * view.width

        } else if (position <= 1f) {
            view.translationX = 0f
            view.scaleX = 1f
            view.scaleY = 1f

        }
    }

    companion object
}
