/*
 * A ViewPager that animates page changes through CarouselSlideScroller and ignores touch paging
 * until setPagingEnabled(true) is called. Both constructors install the scroller. While paging is
 * off, both touch handlers return false without calling the superclass, so swipes neither change
 * the page nor get intercepted from child views.
 */
package com.amazon.music.skyfire.ui.widgets.views.spotlightCarousel

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

/**
 * ViewPager for Skyfire carousels whose touch paging can be turned on or off.
 */
class SpotlightCarouselViewPager : ViewPager {
    private var isPagingEnabled = false

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    private fun init(context: Context) {
        val carouselSlideScroller = CarouselSlideScroller(context)
        carouselSlideScroller.applyScroller(this)
    }

    fun isPagingEnabled(): Boolean {
        return isPagingEnabled
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // The short-circuit keeps ViewPager from seeing the event at all, so it tracks no drag
        // state while paging is disabled.
        return isPagingEnabled && super.onInterceptTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return isPagingEnabled && super.onTouchEvent(event)
    }

    fun setPagingEnabled(isPagingEnabled: Boolean) {
        this.isPagingEnabled = isPagingEnabled
    }
}
