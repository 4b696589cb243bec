package com.amazon.mp3.prime.browse.pager

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

/**
 *  ViewPager whose paging by touch and key events can be switched off through [swipeable]
 */
class SwipeableViewPager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {
    /**
     * When false, key and touch paging are blocked; onTouchEvent still passes the event to
     * ViewPager first, so its internal drag state keeps updating.
     */
    var swipeable = true

    /**
     * @see {@link ViewPager#executeKeyEvent(KeyEvent)}
     */
    override fun executeKeyEvent(event: KeyEvent): Boolean = swipeable && super.executeKeyEvent(event)

    /**
     * @see {@link ViewPager#onInterceptTouchEvent(MotionEvent)}
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean =
        swipeable && super.onInterceptTouchEvent(event)

    /**
     * @see {@link ViewPager#onTouchEvent(MotionEvent)}
     */
    override fun onTouchEvent(event: MotionEvent): Boolean = super.onTouchEvent(event) && swipeable
}
