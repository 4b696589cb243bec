package com.amazon.mp3.catalog.fragment

import android.util.Pair
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amazon.mp3.catalog.fragment.helper.BrushPageScrollHelper

/**
 * A RecyclerView.OnScrollListener that aligns a given view to a RecyclerView item index.
 *
 * One use case is to align a sticky header exactly below the first item so it represents that group of item
 *
 * @param view: target view to align to specific view position
 * @param viewIndexToAlign: index to align a view to
 * @param lastScrollPosition: used to restore scroll position.
 * It is a pair of <view index, distance to the top of the view>
 * @param onBindCallback: callback when the view is being aligned to the RecyclerView
 */
open class AutoOffsetScrollListener(
    protected val view: View,
    private val viewIndexToAlign: Int,
    private val lastScrollPosition: Pair<Int?, Int?>,
    private val onBindCallback: OnBindCallback?,
): RecyclerView.OnScrollListener() {
    private val TAG = AutoOffsetScrollListener::class.java.simpleName

    private enum class State {
        // listener hasn't been initialized
        NOT_INIT,
        // stick view hasn't bound to the RecyclerView yet
        UNBOUND,
        // stick view has bound to the RecyclerView
        BOUND
    }

    private var state: State

    init {
        // Zero is accepted; only negative indexes are rejected, despite the message.
        if (viewIndexToAlign < 0 ) {
            throw IllegalArgumentException(
                "can't align a view to the index: $viewIndexToAlign." +
                        " Index must be larger than 0."
            )
        } else if (lastScrollPosition.first == null || lastScrollPosition.first != viewIndexToAlign) {
            // restored view doesn't match target view or no data found in last scroll position
            state = State.UNBOUND
        } else {
            onBindCallback?.onBind(view)
            // The saved distance is required to be non-null whenever the saved index matches, or
            // this throws.
            view.y = lastScrollPosition.second!!.toFloat()
            state = State.BOUND
        }
    }

    /**
     * Override this function if the inheritance class inherits the view that should always bind to the RecyclerView
     * after the view has been matched
     */
    open fun onScrolledAfterBinding(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Moving opposite to the scroll delta keeps the view on its item, e.g. dy = 30 shifts it
        // up 30 px.
        view.y -= dy
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        // No state ever assigns NOT_INIT, so this branch is never taken.
        if (state == State.NOT_INIT) {
            return
        } else if (state == State.BOUND) {
            onScrolledAfterBinding(recyclerView, dx, dy)
        } else if (state == State.UNBOUND) {
            // Other layout managers never bind the view.
            if (recyclerView.layoutManager is LinearLayoutManager) {
                // only align sticky header in RecyclerView that is not empty.
                // It is possible that new page is loading in the refreshLayout when RecyclerView is empty
                if ((recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() == viewIndexToAlign
                    || (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() == viewIndexToAlign
                ) {
                    val matchedIndex =
                        if ((recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() == viewIndexToAlign)
                            (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                        else
                            (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

                    // Adds the item's offset from the top to the current y, so the view lines up
                    // with the matched item before scroll tracking starts.
                    view.y += BrushPageScrollHelper.getTopScrollOffset(recyclerView, matchedIndex)
                    onBindCallback?.onBind(view)
                    state = State.BOUND
                }
            }
        }
    }


    interface OnBindCallback {
        /**
         * callback called when the view is aligned to the itemIndex
         */
        fun onBind(view: View?)
    }
}
