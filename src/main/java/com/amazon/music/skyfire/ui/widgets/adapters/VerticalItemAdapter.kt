/*
 * Shows vertical tiles and pages in more of them on demand. Binding the last position dispatches
 * the onEndOfList methods under ownerId. Then isLoadingMore blocks further requests until addItems
 * appends the next page and clears the flag. A caller sets tileWidth and onEndOfList, and a null
 * onEndOfList means there is nothing more to load.
 */
package com.amazon.music.skyfire.ui.widgets.adapters

import CoreInterface.v1_0.Method

import Touch.WidgetsInterface.v1_0.VerticalItemElement

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.amazon.music.skyfire.platform.MethodsDispatcher
import com.amazon.music.skyfire.ui.providers.ElementBindingProvider
import com.amazon.music.views.library.views.VerticalTileView

class VerticalItemAdapter(
    private val ownerId: String,
    private val dispatcher: MethodsDispatcher<Method>,
    private val bindingProvider: ElementBindingProvider
) :
    RecyclerView.Adapter<VerticalItemAdapter.VerticalItemViewHolder>() {

    private var items = mutableListOf<VerticalItemElement>()
    /**
     * Passed to bindItem as the tile width on every bind; it stays -1 until a caller sets it.
     */
    var tileWidth: Int = -1
    /**
     * True from the moment a page request is dispatched until addItems runs, so rebinding the last
     * tile doesn't request the same page twice.
     */
    private var isLoadingMore = false
    var onEndOfList: List<Method>? = null

    override fun onBindViewHolder(viewHolder: VerticalItemViewHolder, position: Int) {
        bindingProvider.bindItem(items[position], viewHolder.view, tileWidth)
        // Request more items once the last one is bound
        if (shouldLoadMore(position)) {
            dispatcher.dispatchMethods(ownerId, onEndOfList ?: emptyList())
            isLoadingMore = true
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): VerticalItemViewHolder {
        val view = bindingProvider.createView(items[position], viewGroup) as VerticalTileView
        return VerticalItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun addItems(newItems: List<VerticalItemElement>) {
        val currentSize = items.size

        items.addAll(newItems)

        notifyItemRangeInserted(currentSize, newItems.size)
        // Cleared even when newItems is empty, so binding the last tile again can trigger another
        // request.
        isLoadingMore = false
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * All three conditions must hold: no request is pending, the position is the last one, and an
     * onEndOfList exists.
     */
    private fun shouldLoadMore(position: Int) = !isLoadingMore && isEndOfList(position) && hasMoreItems()

    /**
     * With 20 items only position 19 counts as the end, since 19 >= 20 - 1.
     */
    private fun isEndOfList(position: Int) = position >= items.size - 1

    private fun hasMoreItems() = onEndOfList != null

    class VerticalItemViewHolder(
        val view: VerticalTileView
    ) : RecyclerView.ViewHolder(view)
}
