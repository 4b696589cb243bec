package com.amazon.music.views.library.views.carousel

import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Pauses the auto advance of a carousel while it is touched. When the finger lifts without a fling
 * or a tap, the item nearest the center is scrolled to the center, which also schedules the next
 * step again.
 */
class CarouselOnItemTouchListener(
    private val linearLayoutManager: LinearLayoutManager,
    private val carouselRecyclerView: CarouselRecyclerView
) : RecyclerView.OnItemTouchListener {

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        // A tap goes on to the item's own click listener.
        val isTap = carouselRecyclerView.gestureDetectorCompat.onTouchEvent(e)
        when (e.actionMasked) {
            // Every touch down pauses the carousel, including one that turns out to be a tap.
            MotionEvent.ACTION_DOWN -> carouselRecyclerView.pause()
            // A cancel is handled like a lift, so a gesture taken over by a parent still
            // recenters.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (!isTap) {
                // With no visible item, nothing is recentered and the carousel stays paused.
                carouselRecyclerView.postScrollViewToCenter(nearestToCenter() ?: return false)
            } else if (carouselRecyclerView.isStarted) {
                carouselRecyclerView.start()
            }
        }
        // This always returns false, so the list keeps its own scrolling and the items still get
        // their touches.
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }

    private fun nearestToCenter(): android.view.View? {
        val center = carouselRecyclerView.width / 2
        val first = linearLayoutManager.findFirstVisibleItemPosition()
        val last = linearLayoutManager.findLastVisibleItemPosition()
        if (first == RecyclerView.NO_POSITION) return null
        // Picks the view whose midpoint is closest to the list's midpoint. Positions with no view
        // are skipped.
        return (first..last).mapNotNull { linearLayoutManager.findViewByPosition(it) }
            .minByOrNull { Math.abs((it.left + it.right) / 2 - center) }
    }
}
