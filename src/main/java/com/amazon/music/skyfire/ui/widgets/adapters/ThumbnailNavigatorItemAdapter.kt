/*
 * Shows thumbnail navigator cells in a RecyclerView. The provider creates each cell, and bindItem
 * fills it together with a width. Items only grow by appending, which notifies the range that was
 * inserted, or get emptied completely by clear(), which refreshes the whole list.
 */
package com.amazon.music.skyfire.ui.widgets.adapters

import CoreInterface.v1_0.Method

import Touch.WidgetsInterface.v1_0.ThumbnailNavigatorItemElement

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.amazon.music.skyfire.platform.MethodsDispatcher
import com.amazon.music.skyfire.ui.providers.ElementBindingProvider
import com.amazon.music.views.library.views.ThumbnailCellView

class ThumbnailNavigatorItemAdapter(
    private val ownerId: String,
    private val dispatcher: MethodsDispatcher<Method>,
    private val bindingProvider: ElementBindingProvider
) :
    RecyclerView.Adapter<ThumbnailNavigatorItemAdapter.ThumbnailNavigatorItemViewHolder>() {

    private val items = mutableListOf<ThumbnailNavigatorItemElement>()
    /**
     * Passed to bindItem on every bind; nothing in this class changes it from -1.
     */
    private var thumbnailWidth = -1

    override fun onBindViewHolder(viewHolder: ThumbnailNavigatorItemViewHolder, position: Int) {
        bindingProvider.bindItem(
            items[position],
            viewHolder.view,
            thumbnailWidth
        )
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        position: Int
    ): ThumbnailNavigatorItemViewHolder {
        val view = bindingProvider.createView(items[position], viewGroup) as ThumbnailCellView
        return ThumbnailNavigatorItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun addItems(newItems: List<ThumbnailNavigatorItemElement>) {
        // The size before the append is the index of the first new item: with 5 existing and 3
        // new, the insert is reported at 5 with a count of 3.
        val currentSize = items.size

        items.addAll(newItems)

        notifyItemRangeInserted(currentSize, newItems.size)
    }

    fun clear() {
        items.clear()
        // Every position has been removed, so a full refresh is reported instead of a range.
        notifyDataSetChanged()
    }

    class ThumbnailNavigatorItemViewHolder(
        val view: ThumbnailCellView
    ) : RecyclerView.ViewHolder(view)
}
