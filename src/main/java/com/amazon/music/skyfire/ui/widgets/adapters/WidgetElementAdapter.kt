/*
 * Shows a list of widget elements in a RecyclerView, first expanding each visual listing into row
 * elements sized to the vertical grid's column count. View types, view creation, binding and
 * binders all come from the ElementBindingProvider, so styleSheet and elementBindingProvider must
 * be set before items are added or bound. When the last position is bound, the onEndOfList methods
 * are dispatched and then cleared. Binder attach and detach callbacks fire as views enter and
 * leave the window, and onPause/onResume repeat them for the rows on screen.
 */
package com.amazon.music.skyfire.ui.widgets.adapters

import CoreInterface.v1_0.Method

import Touch.WidgetsInterface.v1_0.TextButtonElement
import Touch.WidgetsInterface.v1_0.VisualListingElement
import Touch.WidgetsInterface.v1_0.WidgetElement

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amazon.music.skyfire.ui.ktx.dispatch
import com.amazon.music.skyfire.ui.ktx.visibleItemRange
import com.amazon.music.skyfire.ui.providers.ElementBindingProvider
import com.amazon.music.skyfire.ui.skyfire.DispatcherContext
import com.amazon.music.skyfire.ui.widgets.binders.TextButtonBinder
import com.amazon.music.skyfire.ui.widgets.elements.VisualListingRowElement
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.GridStyleKey
import com.amazon.ui.foundations.views.BaseButton

class WidgetElementAdapter<T : WidgetElement>() : RecyclerView.Adapter<WidgetElementAdapter.WidgetElementViewHolder>() {

    /**
     * Lateinit: reading this or elementBindingProvider before it is set throws, and mapItems and
     * every bind read them.
     */
    lateinit var styleSheet: StyleSheet
    lateinit var elementBindingProvider: ElementBindingProvider
    private val items: MutableList<T> = mutableListOf()
    /**
     * Sent at most once. After the last item is bound this is set to null, so the caller must set
     * it again for the next page.
     */
    var onEndOfList: List<Method>? = null
    var dispatcherContext: DispatcherContext? = null

    // Visual listings are split into rows of the grid's column count.
    private fun mapItems(items: List<T>): List<T> {
        // Without a context the whole batch is mapped to nothing and no items are added.
        val context =
            elementBindingProvider.context ?: return emptyList()

        val gridStyle =
            styleSheet.getGridStyle(GridStyleKey.VERTICAL_ITEM_GRID, context)
        // A missing grid style gives a single column, so each listing item becomes its own row.
        val columnCount = gridStyle?.columnCount ?: 1

        // Example: a listing of 7 items with columnCount 3 is chunked into rows of 3, 3 and 1,
        // giving three VisualListingRowElement entries. The row is cast to T without a type check.
        return items
            .map { item ->
                when (item) {
                    is VisualListingElement -> item.items().chunked(columnCount)
                        .map { element ->
                            VisualListingRowElement(element) as T
                        }
                    else -> listOf(item)
                }
            }.flatten()
    }

    /**
     * Neither addItems overload notifies the adapter, so the caller must notify it. resetAndNotify
     * does this.
     */
    fun addItems(newItems: List<T>) {
        items.addAll(mapItems(newItems))
    }

    fun addItems(position: Int, newItems: List<T>) {
        items.addAll(position, mapItems(newItems))
    }

    fun clear() {
        items.clear()
    }

    override fun getItemCount() = items.size

    /**
     * The view type comes from the element's runtime class, so each row element gets the row view
     * type, not the listing's.
     */
    override fun getItemViewType(position: Int) = elementBindingProvider.getViewType(items[position].javaClass)

    override fun onBindViewHolder(holder: WidgetElementViewHolder, position: Int) {
        elementBindingProvider.bind(items[position], holder.itemView)

        // Text buttons get widget styling on top of the generic bind.
        if(items[position] is TextButtonElement && holder.itemView is BaseButton) {
            TextButtonBinder.styleTextButtonAsWidget(holder.itemView as BaseButton,styleSheet)
        }

        if (position == items.lastIndex) {
            if (onEndOfList != null && dispatcherContext != null) {
                dispatcherContext!!.dispatch(onEndOfList!!)
            }
            // Cleared even when no dispatcher context is set, so in that case the methods are
            // never sent.
            onEndOfList = null
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WidgetElementViewHolder {
        val view = elementBindingProvider.createView(viewType, parent)
        // Each row fills the parent's width and wraps its content's height.
        view.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
        return WidgetElementViewHolder(view)
    }

    /**
     * Only works with a LinearLayoutManager; any other layout manager makes this do nothing.
     * Visible positions with no holder or no binder are skipped.
     */
    fun onPause(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager

        layoutManager?.visibleItemRange()?.forEach {
            val view = recyclerView.findViewHolderForAdapterPosition(it)?.itemView ?: return@forEach
            val binder = elementBindingProvider.getBinder(items[it]) ?: return@forEach
            binder.onDetached(items[it], view)
        }
    }

    fun onResume(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager

        layoutManager?.visibleItemRange()?.forEach {
            val view = recyclerView.findViewHolderForAdapterPosition(it)?.itemView ?: return@forEach
            val binder = elementBindingProvider.getBinder(items[it]) ?: return@forEach
            binder.onAttached(items[it], view)
        }
    }

    override fun onViewAttachedToWindow(holder: WidgetElementViewHolder) {
        super.onViewAttachedToWindow(holder)
        // A holder with no position gives -1, and getOrNull turns that into null, so nothing is
        // called.
        val element = items.getOrNull(holder.adapterPosition) ?: return
        val binder = elementBindingProvider.getBinder(element) ?: return
        binder.onAttached(element, holder.itemView)
    }

    override fun onViewDetachedFromWindow(holder: WidgetElementViewHolder) {
        super.onViewDetachedFromWindow(holder)
        val element = items.getOrNull(holder.adapterPosition) ?: return
        val binder = elementBindingProvider.getBinder(element) ?: return
        binder.onDetached(element, holder.itemView)
    }

    class WidgetElementViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)

    /**
     * Replaces all items and redraws the whole list in one change.
     */
    fun resetAndNotify(newItems: List<T>) {
        clear()
        addItems(newItems)
        notifyDataSetChanged()
    }
}
