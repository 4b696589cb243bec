/*
 * Shows navigator pills that share one item list and a paging flag. addItems appends a batch and
 * clears the loading flag. Binding the last position dispatches onEndOfList under ownerId through
 * the MethodsDispatcher, but only when those methods are set and no load is pending. Each pill is
 * created and bound through the element binding provider.
 */
package com.amazon.music.skyfire.ui.widgets.adapters

import CoreInterface.v1_0.Method
import Touch.WidgetsInterface.v1_0.PillNavigatorWidgetItemElement
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.amazon.music.skyfire.platform.MethodsDispatcher
import com.amazon.music.skyfire.ui.providers.ElementBindingProvider
import com.amazon.music.views.library.views.PillCellView

class PillNavigatorItemAdapter(
    private val ownerId: String,
    private val dispatcher: MethodsDispatcher<Method>,
    private val bindingProvider: ElementBindingProvider
) : RecyclerView.Adapter<PillNavigatorItemAdapter.PillNavigatorItemViewHolder>() {

    private val items = mutableListOf<PillNavigatorWidgetItemElement>()
    private var isLoadingMore = false
    private var onEndOfList: List<Method>? = null

    /**
     * Passed to bindItem for every pill.
     */
    private var pillWidth = -1

    class PillNavigatorItemViewHolder(val view: PillCellView) : RecyclerView.ViewHolder(view)

    private fun hasMoreItems(): Boolean = onEndOfList != null

    /**
     * This is the same test as lastIndex. With 3 items, positions 2 and above count as the end.
     */
    private fun isEndOfList(position: Int) = position >= items.size - 1

    private fun shouldLoadMore(position: Int): Boolean = !isLoadingMore && isEndOfList(position) && hasMoreItems()

    /**
     * Appends after the existing pills and animates only the inserted range. Resetting the flag
     * allows the next end-of-list dispatch.
     */
    fun addItems(newItems: List<PillNavigatorWidgetItemElement>) {
        val originalSize = items.size
        items.addAll(newItems)
        notifyItemRangeInserted(originalSize, newItems.size)
        isLoadingMore = false
    }

    /**
     * Only the items are reset. The loading flag and onEndOfList are left as they are.
     */
    fun clear() {
        this.items.clear()
        @Suppress("NotifyDataSetChanged")
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(viewHolder: PillNavigatorItemViewHolder, position: Int) {

        bindingProvider.bindItem(items[position], viewHolder.view, pillWidth)

        // Setting the flag after the dispatch means rebinding the last pill does not send the
        // methods again until addItems runs.
        if (shouldLoadMore(position)) {
            dispatcher.dispatchMethods(
                ownerId,
                onEndOfList ?: emptyList()
            )
            isLoadingMore = true
        }
    }

    /**
     * With no getItemViewType override, the incoming value is always 0, so the pill view is built
     * from the first item.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): PillNavigatorItemViewHolder {

        val view = bindingProvider.createView(items[position], viewGroup) as PillCellView
        return PillNavigatorItemViewHolder(view)
    }
}
