package com.amazon.mp3.playback.view

import android.view.View
import com.amazon.mp3.view.DragAnimator

/**
 * Animates the drag motion of a view and the views on each side.
 */
class ViewHorizontalDragAnimator {
    private val mCurrentViewDragAnimator = DragAnimator()
    private val mPreviousViewDragAnimator = DragAnimator()
    private val mNextViewDragAnimator = DragAnimator()
    private var mCurrentView: View? = null
    private var mPreviousView: View? = null
    private var mNextView: View? = null
    private var width = 0

    /**
     * Initializes the animator with a set of views to manipulate
     * @param currentView Current foreground view
     * @param previousView Background view to the left
     * @param nextView Background view to the right
     */
    fun initializeViews(currentView: View?, previousView: View?, nextView: View?) {
        // With a null current view nothing is set, and earlier views are kept.
        if (currentView != null) {
            mCurrentView = currentView
            // The width is sampled now, so the view should already be laid out. A width of 0
            // leaves the side views un-offset and makes dragView divide by zero.
            width = currentView.width
            mCurrentViewDragAnimator.initView(currentView)
            if (previousView != null) {
                mPreviousView = previousView
                // Park the previous view one full width to the left of the current view, and the
                // next view one width to the right below.
                mPreviousView!!.translationX = -width.toFloat()
                mPreviousViewDragAnimator.initView(previousView)
            }
            if (nextView != null) {
                mNextView = nextView
                mNextView!!.translationX = width.toFloat()
                mNextViewDragAnimator.initView(nextView)
            }
        }
    }

    /**
     * Moves the content by dx from the original starting position
     * @param x Distance to drag in the x dimension
     */
    fun dragView(x: Float) {
        // Drags beyond one full width are ignored, so the fraction stays within [-1, 1].
        if (mCurrentView != null && !(Math.abs(x) > width)) {
            val percent = x / width
            // The current view fades as it moves. The incoming side view gets the complementary
            // value, so the two always sum to 1.
            mCurrentViewDragAnimator.drag(x, 0f, 1 - Math.abs(percent))
            // A leftward drag reveals the next view. Any other drag, including 0, reveals the
            // previous view, and the opposite side is hidden.
            if (x < 0) {
                mPreviousView?.visibility = View.GONE
                mNextView?.visibility = View.VISIBLE
                mNextViewDragAnimator.drag(x, 0f, Math.abs(percent))
            } else {
                mNextView?.visibility = View.GONE
                mPreviousView?.visibility = View.VISIBLE
                mPreviousViewDragAnimator.drag(x, 0f, Math.abs(percent))
            }
        }
    }

    /**
     * Resets all views through their drag animators
     */
    fun resetViews() {
        mCurrentViewDragAnimator.resetView()
        mPreviousViewDragAnimator.resetView()
        mNextViewDragAnimator.resetView()
    }

    /**
     * Sets different views on the animator
     * @param currentView Current foreground view
     * @param previousView Background view to the left
     * @param nextView Background view to the right
     */
    fun updateViews(currentView: View, previousView: View, nextView: View) {
        // Swaps views without resetting translation or width, unlike initializeViews().
        mCurrentView = currentView
        mPreviousView = previousView
        mNextView = nextView
        mCurrentViewDragAnimator.setView(currentView)
        mPreviousViewDragAnimator.setView(previousView)
        mNextViewDragAnimator.setView(nextView)
    }

}
