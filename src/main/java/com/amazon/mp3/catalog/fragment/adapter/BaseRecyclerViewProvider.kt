package com.amazon.mp3.catalog.fragment.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.amazon.music.views.library.binders.UniversalBinder
import com.amazon.music.views.library.models.base.BaseViewModel

/**
 * Builds and updates the RecyclerView adapter that shows a page's view models.
 */
interface BaseRecyclerViewProvider {

    /**
     * Creates the root view for the given models inside the given container.
     */
    fun createRootView(
            baseViewModels: List<BaseViewModel>,
            tileType: Int,
            recyclerView: RecyclerView,
            recyclerViewContainer: ViewGroup?)

    /**
     * Sets a new adapter with the given models and binders.
     */
    fun setAdapter(
            recyclerView: RecyclerView,
            models: List<BaseViewModel>,
            binders: List<UniversalBinder<*, *>>
                  )

    /**
     * Notifies the adapter that there is new list
     * and detects changes and moves in the list
     */
    fun updateAdapter(
            models: List<BaseViewModel>,
            diffUtilFactory: BaseViewsDiffUtilFactory,
            detectMoves: Boolean)

    /**
     * notifies the adapter that specific range of items were changed
     */
    fun updateAdapterForRange(
            models: List<BaseViewModel>,
            positionStart: Int,
            itemCount: Int
                             )

    /**
     * Notifies the adapter that there is new list
     */
    fun addItemsToAdapter(models: List<BaseViewModel>)

    /**
     * Cleans up the adapter provider
     */
    fun cleanupAdapterProvider()

}
