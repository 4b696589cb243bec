/*
 * Performs one auto-advance step by asking the carousel to centre the item after the visible one.
 * scrollViewToCenter then reposts this runnable while the carousel is started, so each run
 * schedules the next.
 */
package com.amazon.music.views.library.views.carousel

import androidx.recyclerview.widget.LinearLayoutManager

class StepScrollerRunnable(
    private val linearLayoutManager: LinearLayoutManager,
    private val carouselRecyclerView: CarouselRecyclerView
) : Runnable {
    override fun run() {
        if (carouselRecyclerView.adapter != null) {
            val firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition()
            var lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()
            // When one item fills the view, the first and last positions match, so the next
            // position is used; if that view is not laid out, scrollViewToCenter gets null.
            if (firstVisibleItem == lastVisibleItem) {
                lastVisibleItem += 1
            }
            val nextVisibleItemView = linearLayoutManager.findViewByPosition(lastVisibleItem)
            carouselRecyclerView.scrollViewToCenter(nextVisibleItemView)
        }
    }
}
