/*
 * Shows horizontal tiles and loads more of them as the user reaches the end. addItems appends a
 * batch, and binding the last item dispatches the end-of-list methods through the binding
 * provider's dispatcher context. isLoadingMore blocks repeat dispatches until the next addItems
 * call, and a null onEndOfList means there are no more pages.
 */
package com.amazon.music.skyfire.ui.widgets.adapters

import CoreInterface.v1_0.Method
import Touch.WidgetsInterface.v1_0.HorizontalItemElement
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.amazon.music.skyfire.ui.ktx.dispatch
import com.amazon.music.skyfire.ui.providers.ElementBindingProvider
import com.amazon.music.views.library.views.HorizontalTileView

class HorizontalItemAdapter(
    private val bindingProvider: ElementBindingProvider
) : RecyclerView.Adapter<HorizontalItemAdapter.HorizontalItemViewHolder>() {

    private val items = mutableListOf<HorizontalItemElement>()
    private var isLoadingMore = false
    private var onEndOfList: List<Method>? = null

    /**
     * Stays -1 until setTileWidth is called, and is passed to bindItem unchanged.
     */
    private var tileWidth = -1

    fun setTileWidth(width: Int) {
        tileWidth = width
    }

    class HorizontalItemViewHolder(val view: HorizontalTileView) : RecyclerView.ViewHolder(view)

    private fun hasMoreItems(): Boolean = onEndOfList != null

    /**
     * lastIndex is -1 for an empty list. With 5 items, positions 4 and above count as the end.
     */
    private fun isEndOfList(position: Int) = position >= items.lastIndex

    private fun shouldLoadMore(position: Int): Boolean = !isLoadingMore && isEndOfList(position) && hasMoreItems()

    /**
     * Clearing the flag here lets the new last item trigger the next page.
     */
    fun addItems(newItems: List<HorizontalItemElement>) {
        val originalSize = items.size
        items.addAll(newItems)
        notifyItemRangeInserted(originalSize, newItems.size)
        isLoadingMore = false
    }

    /**
     * Only the items are cleared. isLoadingMore and onEndOfList keep their values.
     */
    fun clear() {
        this.items.clear()
        @Suppress("NotifyDataSetChanged")
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(viewHolder: HorizontalItemViewHolder, position: Int) {

        bindingProvider.bindItem(items[position], viewHolder.view, tileWidth)

        // Example: with 10 items and methods set, binding position 9 dispatches once and sets the
        // flag. Binding position 9 again before addItems does nothing.
        if (shouldLoadMore(position)) {
            bindingProvider.dispatcherContext?.dispatch(
                onEndOfList ?: emptyList()
            )
            isLoadingMore = true
        }
    }

    /**
     * getItemViewType is not overridden, so viewType is always 0 and the view is built from the
     * first item.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): HorizontalItemViewHolder {

        val view = bindingProvider.createView(items[position], viewGroup) as HorizontalTileView
        return HorizontalItemViewHolder(view)
    }

    fun setOnEndOfList(methods: List<Method>?) {
        // toList copies the methods, so later changes to the caller's list are not seen here.
        onEndOfList = methods?.toList()
    }
}
