/*
 * A Scroller that makes every ViewPager page scroll take a fixed 300 ms along a cubic-bezier ease
 * curve. applyScroller uses reflection to put this instance into the pager's mScroller field;
 * after that, both startScroll overloads ignore any duration the pager asks for.
 */
package com.amazon.music.skyfire.ui.widgets.views.spotlightCarousel

import android.content.Context
import android.view.animation.PathInterpolator
import android.widget.Scroller

import androidx.viewpager.widget.ViewPager

internal class CarouselSlideScroller constructor(context: Context) : Scroller(context, STANDARD_ENTRANCE_INTERPOLATOR) {
    companion object {
        private const val DURATION = 300
        private val STANDARD_ENTRANCE_INTERPOLATOR = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
    }

    // Swaps this scroller into the ViewPager's private mScroller field
    fun applyScroller(slideViewPager: ViewPager?) {
        try {
            val declaredField = ViewPager::class.java.getDeclaredField("mScroller")
            declaredField.isAccessible = true
            // If the field is missing or can't be accessed, the exception is swallowed and the
            // pager keeps its own scroller.
            declaredField[slideViewPager] = this
        } catch (exception: IllegalAccessException) {
            // ignored
        } catch (exception: NoSuchFieldException) {
        }
    }

    override fun startScroll(start: Int, end: Int, distanceX: Int, distanceY: Int) {
        super.startScroll(start, end, distanceX, distanceY, DURATION)
    }

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        super.startScroll(startX, startY, dx, dy, DURATION)
    }
}
