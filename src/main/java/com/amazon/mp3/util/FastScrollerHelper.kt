package com.amazon.mp3.util

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.amazon.music.views.library.recyclerview.indexer.FastScroller

object FastScrollerHelper {

    /**
     * This function initializes the fast scroller
     *
     * @param fastScroller the fast scroller to be initialized.
     * @param doAfterInit a lambda to be executed after initialization.
     */
    fun initFastScroller(fastScroller: FastScroller?, recyclerView: RecyclerView, doAfterInit: (FastScroller) -> Unit) {
        if (fastScroller != null) {
            fastScroller.setRecyclerView(recyclerView)
            val adapter = recyclerView.adapter
            // Checks both laid-out child views and adapter items, so an adapter with data but no
            // layout yet is initialized immediately.
            if (recyclerView.childCount == 0 && (adapter?.itemCount ?: 0) == 0) {
                // If the adapter has no elements populated yet, we need to defer the
                // initialization until an item has been added.
                if (adapter != null) {
                    adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                        // Item inserts reported through range callbacks also trigger
                        // initialization.
                        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                            onChanged()
                        }

                        override fun onChanged() {
                            if (adapter.itemCount > 0) {
                                // Unregistered before running init so the callback fires at most
                                // once.
                                adapter.unregisterAdapterDataObserver(this)
                                doAfterInit(fastScroller)
                                fastScroller.visibility = View.VISIBLE
                            }
                        }
                    })
                }
            } else {
                // RecyclerView is already loaded, so immediately set up fast scroller
                doAfterInit(fastScroller)
                fastScroller.visibility = View.VISIBLE
            }
        }
    }
}
