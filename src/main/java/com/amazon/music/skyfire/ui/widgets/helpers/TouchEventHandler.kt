/*
 * Records, for each touch gesture, whether it ended as a single tap or an upward fling. Every
 * touch event goes to a GestureDetector, whose inner listener sets two flags. The flags are
 * cleared on each ACTION_DOWN, so they can be queried until the next gesture starts. Nothing in
 * this class calls the open swipe hooks.
 */
package com.amazon.music.skyfire.ui.widgets.helpers

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

open class TouchEventHandler(context: Context) : View.OnTouchListener {
    private var wasSingleTapped = false
    private var wasFlungUp = false

    private fun reset() {
        wasSingleTapped = false
        wasFlungUp = false
    }

    private val gestureDetector = GestureDetector(context, GestureListener())

    /**
     * Returns the detector's verdict, which is true for the initial ACTION_DOWN because onDown
     * returns true.
     */
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        if (motionEvent.actionMasked == MotionEvent.ACTION_DOWN) {
            reset()
        }

        return gestureDetector.onTouchEvent(motionEvent)
    }

    open fun wasSingleTapped(): Boolean = wasSingleTapped
    open fun wasFlungUp(): Boolean = wasFlungUp

    open fun onSwipeLeft() {}
    open fun onSwipeRight() {}
    open fun onSwipeUp() {}
    open fun onSwipeDown() {}

    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * Returning true claims the gesture, so the view keeps sending the later move and up
         * events that tap and fling detection depend on.
         */
        override fun onDown(event: MotionEvent): Boolean {
            return true
        }
        override fun onSingleTapUp(event: MotionEvent): Boolean {
            wasSingleTapped = true
            return true
        }
        override fun onFling(
            startEvent: MotionEvent,
            triggeringEvent: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            // Only direction counts, not velocity. Screen Y grows downward, so a start at rawY 800
            // and an end at 300 mark an upward fling.
            if (triggeringEvent.rawY < startEvent.rawY) wasFlungUp = true
            return true
        }
    }
}
