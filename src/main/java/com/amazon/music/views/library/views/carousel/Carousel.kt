package com.amazon.music.views.library.views.carousel

import android.content.Context
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * A horizontal carousel of feature barkers that centers one item at a time and, once started,
 * advances to the next item on a timer. Touching it pauses the timer.
 */
class Carousel(context: Context) : FrameLayout(context) {

    private val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    private val recyclerView = CarouselRecyclerView(context).also {
        it.layoutManager = layoutManager
        // It is given the same layout manager that was set on the list just above.
        it.prepareAutoScrollingComponent(layoutManager)
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /** Space in pixels between two items. */
    var itemPadding: Int
        get() = recyclerView.itemPadding
        set(value) {
            recyclerView.itemPadding = value
            // Item offsets are cached, and invalidating them makes the new padding apply on the
            // next layout.
            recyclerView.invalidateItemDecorations()
        }

    /** How many items beyond the visible ones are laid out ahead of time. */
    var numPrefetchViews: Int
        get() = recyclerView.numPrefetchViews
        set(value) {
            recyclerView.numPrefetchViews = value
            // This is mirrored into the layout manager's initial prefetch count, which applies
            // when the carousel sits inside another scrolling list.
            layoutManager.initialPrefetchItemCount = value
        }

    val adapter: CarouselAdapter?
        get() = recyclerView.adapter as? CarouselAdapter

    /** Shows the adapter's items, starting at its middle so the carousel can be scrolled both ways. */
    fun setAdapter(adapter: CarouselAdapter) = recyclerView.setAdapter(adapter)

    /** Starts advancing on the timer. */
    fun start() = recyclerView.start()

    /** Stops advancing. */
    fun stop() = recyclerView.stop()

    override fun onDetachedFromWindow() {
        // The timer is stopped before leaving the window, so a carousel that is no longer shown
        // does not keep advancing.
        recyclerView.stop()
        super.onDetachedFromWindow()
    }
}
