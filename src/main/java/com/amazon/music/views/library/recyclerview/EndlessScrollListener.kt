package com.amazon.music.views.library.recyclerview

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A Scroll Listener that supports pagination i.e. infinitely loading items when the list end is reached.
 *
 * @property mLayoutManager The layout manager of the RecyclerView
 * @property pageSize Number of items to be loaded in one page
 */
abstract class EndlessScrollListener(
    private val mLayoutManager: RecyclerView.LayoutManager,
    private val pageSize: Int = 0
) : RecyclerView.OnScrollListener() {

    /**
     * The minimum amount of items to have below the current scroll position
     * before loading more.
     */
    private val visibleThreshold = 5

    /**
     * An invalid index used to initialize the first visible item.
     */
    private val invalidViewIndex = -1

    /**
     * Starting page index (First page is 0 in our case).
     */
    private val startingPageIndex = 0

    /**
     * Current page when we are scrolled to the end of the list.
     */
    private var currentPage = 0

    /**
     * The total number of items in the dataset after the last load.
     */
    private var previousTotalItemCount = 0

    /**
     * True if we are still waiting for the last set of data to load.
     */
    private var loading = true

    /**
     * Called once per threshold crossing; page counts from 1 after a reset, since currentPage
     * starts at 0 and is incremented before the call.
     */
    abstract fun onLoadMore(page: Int, totalItemsCount: Int)

    /**
     * @param view The current RecyclerView
     * @param dx The offset in pixels by which the RecyclerView scrolled horizontally.
     * @param dy The offset in pixels by which the RecyclerView scrolled vertically.
     */
    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
        // Get the index of the first element currently visible on screen
        val firstVisibleItemPosition = if (mLayoutManager is LinearLayoutManager) {
            mLayoutManager.findFirstVisibleItemPosition()

        } else if (mLayoutManager is GridLayoutManager) {
            // GridLayoutManager extends LinearLayoutManager, so this branch is never reached; the
            // first branch already covers grids.
            mLayoutManager.findFirstVisibleItemPosition()

        } else {
            // With -1 as the first position, the load check below compares against only
            // visibleThreshold - 1, so other layout managers load more just when few items remain
            // beyond those attached.
            invalidViewIndex
        }

        val visibleItemCount = view.childCount
        val totalItemCount = mLayoutManager.itemCount

        // If the total item count is lower than the previous item count,
        // the dataset was invalidated
        if (totalItemCount < previousTotalItemCount) {
            // A smaller count means the list was replaced or shrunk, so paging restarts from the
            // first page.
            currentPage = startingPageIndex
            previousTotalItemCount = totalItemCount
            if (totalItemCount == 0) {
                // An emptied list stays in the loading state until items arrive, so no load fires
                // on an empty view.
                loading = true
            }
        }

        // If it's still loading and we have more items than last time, then we have finished loading
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false
            previousTotalItemCount = totalItemCount
        }

        // Example: 40 items, 10 attached, first visible 26: 30 <= 31, so the next page is
        // requested.
        if (!loading && totalItemCount - visibleItemCount <=
            (firstVisibleItemPosition + visibleThreshold)) {
            currentPage++
            val itemsCount: Int = if (pageSize != 0) pageSize else totalItemCount
            // With pageSize 0 the current total item count is passed instead of a page size.
            onLoadMore(currentPage, itemsCount)
            // Loading flag is true
            loading = true
        }
    }

    /**
     * Clear count flags.
     */
    fun reset() {
        // Leaves loading true so the next growth in item count is taken as the first load.
        currentPage = 0
        previousTotalItemCount = 0
        loading = true
    }


}
