/*
 * A horizontal RecyclerView that snaps items to its centre and can advance on its own on a timer.
 * A decoration splits itemPadding across both sides of every item. fling replaces momentum
 * scrolling with one smoothScrollBy that centres either the first or the last visible item.
 * prepareAutoScrollingComponent must run before start, pause, stop or scrollViewToCenter, because
 * each of them reads the lateinit stepScroller. start posts a StepScrollerRunnable that calls
 * scrollViewToCenter, and that method reposts the runnable while isStarted holds, so the steps
 * repeat until stop.
 */
package com.amazon.music.views.library.views.carousel

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Rect
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amazon.music.views.library.R

class CarouselRecyclerView(context: Context) : RecyclerView(
    context, null
) {
    /**
     * Gap between neighbouring items in pixels; each item gets half on each side.
     */
    internal var itemPadding = 0
    /**
     * Read by scrollViewToCenter to decide whether to schedule the next step.
     */
    internal var isStarted = false
    internal var stepTimeMilliseconds = 3000
    var numPrefetchViews = 0
    /**
     * Touch-down point, compared on each move to judge the gesture's direction.
     */
    private var startX = 0f
    private var startY = 0f
    private lateinit var stepScroller: Runnable
    private val DEFAULT_STEP_TIME_MILLISECONDS = 3000
    private val DEFAULT_NUM_PREFETCH_VIEWS = 1
    private val NEXT_ITEM_SWIPE_VELOCITY = 1000

    /**
     * The only call passes null, so itemPadding stays 0 and stepTimeMilliseconds stays 3000.
     */
    private fun init(typedArray: TypedArray?) {
        numPrefetchViews = DEFAULT_NUM_PREFETCH_VIEWS
        if (typedArray != null) {
            itemPadding = typedArray.getDimensionPixelSize(R.styleable.Carousel_item_padding, 0)
            stepTimeMilliseconds = typedArray.getInteger(
                R.styleable.Carousel_step_time_milliseconds,
                DEFAULT_STEP_TIME_MILLISECONDS
            )
        }
        addItemDecoration(
            object : ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect, view: View, parent: RecyclerView, state: State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // For example, itemPadding 24 gives 12 on each side, so neighbours end up 24
                    // apart.
                    outRect.left = itemPadding / 2
                    outRect.right = itemPadding / 2
                }
            }
        )
    }

    /*
     * Overriding of Velocity to Mimic Magnetic Swipe
     */
    override fun fling(velocityX: Int, velocityY: Int): Boolean {
        // Holds the full width; the comparisons below halve it.
        val screenMidpx = width
        val layoutManager = layoutManager as LinearLayoutManager
        val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
        val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
        val lastItemView = layoutManager.findViewByPosition(lastVisibleItem)

        val firstItemView = layoutManager.findViewByPosition(firstVisibleItem)
        // Left edge the last item would have if centred, e.g. width 1080 and item 800 give 140;
        // scrolling by lastItemDelta centres it.
        val lastGoToMid = (screenMidpx - lastItemView!!.width) / 2
        // Right edge the first item would have if centred, e.g. 140 + 800 = 940; scrolling by
        // -firstItemDelta centres it.
        val firstItemGoToMid = (screenMidpx - firstItemView!!.width) / 2 + firstItemView.width
        val lastItemLeft = lastItemView.left
        val firstItemRight = firstItemView.right
        val lastItemDelta = lastItemLeft - lastGoToMid
        val firstItemDelta = firstItemGoToMid - firstItemRight
        // Slow fling: pick a target by where the item edges sit relative to the middle.
        if (Math.abs(velocityX) < NEXT_ITEM_SWIPE_VELOCITY) {
            if (lastItemLeft > screenMidpx / 2) { // closer to show first item
                smoothScrollBy(-firstItemDelta, 0)
            } else if (firstItemRight < screenMidpx / 2) { // closer to show last item
                smoothScrollBy(lastItemDelta, 0)
            } else {
                // Neither edge has passed the middle, so the sign of the velocity decides.
                if (velocityX > 0) {
                    smoothScrollBy(-firstItemDelta, 0)
                } else {
                    smoothScrollBy(lastItemDelta, 0)
                }
            }
        } else {
            // Fast fling: the sign of the velocity alone picks the target.
            if (velocityX > 0) {
                smoothScrollBy(lastItemDelta, 0)
            } else {
                smoothScrollBy(-firstItemDelta, 0)
            }
        }
        // super.fling is never called, so RecyclerView's own momentum fling never runs.
        return true
    }

    override fun onInterceptTouchEvent(motionEvent: MotionEvent): Boolean {
        val action = motionEvent.action
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                startY = motionEvent.y
                startX = motionEvent.x
            }
            MotionEvent.ACTION_MOVE -> {
                val endX = motionEvent.x
                val endY = motionEvent.y
                // Mostly horizontal moves, ties included, ask the parent not to intercept; mostly
                // vertical moves let it intercept again.
                if (Math.abs(endX - startX) >= Math.abs(endY - startY)) {
                    parent.requestDisallowInterceptTouchEvent(true)
                } else {
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
        return super.onInterceptTouchEvent(motionEvent)
    }

    /**
     * Cancels the pending step but leaves isStarted set, so the next scrollViewToCenter restarts
     * the loop.
     */
    internal fun pause() {
        removeCallbacks(stepScroller)
    }

    internal fun postScrollViewToCenter(target: View) {
        // Posting defers the measurement until after any pending layout.
        post { scrollViewToCenter(target) }
    }

    internal fun prepareAutoScrollingComponent(linearLayoutManager: LinearLayoutManager) {
        addOnItemTouchListener(
            CarouselOnItemTouchListener(
                linearLayoutManager,
                this
            )
        )
        stepScroller = StepScrollerRunnable(linearLayoutManager, this)
    }

    /**
     * Treats a single tap-up as handled; all other gestures keep the default behaviour.
     */
    internal val gestureDetectorCompat = GestureDetectorCompat(context, object :
        GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return true
        }
    })

    init {
        init(null)
    }

    /**
     * With a view, it scrolls by v.left - (width - v.width) / 2; for example, width 1080, item 800
     * and left 1000 give 860. With null, it scrolls the first visible item fully off screen.
     */
    internal fun scrollViewToCenter(v: View?) {
        val layoutManager = layoutManager as LinearLayoutManager
        if (v != null) {
            val itemMiddlePx = (width - v.width) / 2
            smoothScrollBy(v.left - itemMiddlePx, 0)
        } else {
            val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
            val firstItemView = layoutManager.findViewByPosition(firstVisibleItem)
            if (firstItemView != null) {
                smoothScrollBy(
                    firstItemView.right + itemPadding,
                    0
                )
            }
        }
        // Removing first keeps at most one pending step and restarts the interval after every
        // centring.
        removeCallbacks(stepScroller)
        if (isStarted) {
            postDelayed(stepScroller, stepTimeMilliseconds.toLong())
        }
    }

    internal fun setAdapter(carouselAdapter: CarouselAdapter) {
        val layoutManager = layoutManager as LinearLayoutManager
        super.setAdapter(carouselAdapter)
        // Posted so the first layout has made views available to measure.
        post {
            val firstView =
                layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition())
            if (firstView != null) {
                val leftOfFirstItem = firstView.left
                val itemMiddlePx = (width - firstView.width) / 2
                // Places the adapter's middle position with an offset from the first item's
                // geometry, e.g. (1080 - 800) / 2 - 12 = 128.
                layoutManager.scrollToPositionWithOffset(
                    carouselAdapter.middle,
                    itemMiddlePx - leftOfFirstItem
                )
            }
        }
    }

    internal fun start() {
        // The first step runs after one full interval.
        isStarted = true
        postDelayed(stepScroller, stepTimeMilliseconds.toLong())
    }

    internal fun stop() {
        // Clearing the flag stops scrollViewToCenter from rescheduling.
        isStarted = false
        removeCallbacks(stepScroller)
    }
}
