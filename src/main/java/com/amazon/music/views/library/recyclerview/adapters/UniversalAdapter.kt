package com.amazon.music.views.library.recyclerview.adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.amazon.music.uicontentview.ContentViewedListener
import com.amazon.music.views.library.binders.BaseStateChangeBinder
import com.amazon.music.views.library.binders.UniversalBinder
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.providers.OnListItemRenderedListener
import com.amazon.music.views.library.recyclerview.DraggableItemView
import com.amazon.music.views.library.recyclerview.SimpleItemTouchHelperAdapter
import java.util.Collections
import java.util.IdentityHashMap

/**
 * A RecyclerView adapter for [BaseViewModel]s. Each model is rendered by the binder whose model
 * class matches it; a model whose binder was not given to the constructor cannot be shown.
 * State changes a model notifies reach binders that are [BaseStateChangeBinder]s as payloads,
 * so only the changed part of a view is bound again.
 */
class UniversalAdapter(vararg binders: UniversalBinder<*, *>) :
    RecyclerView.Adapter<UniversalViewHolder>(), SimpleItemTouchHelperAdapter {

    /**
     * Told when the user drops an item dragged to a new position.
     */
    interface ItemMovedListener {
        /**
         * fromIndex is the position at drag start and toIndex the position at the drop.
         */
        fun onItemMoved(fromIndex: Int, toIndex: Int)

        /** Whether the dragged model may move onto the place of the target model. */
        fun shouldMoveItem(model: Any, targetModel: Any): Boolean
    }

    /**
     * A model's view type is its binder's index in this list.
     */
    private val binderList: List<UniversalBinder<*, *>> = binders.toList()
    private val itemList: MutableList<BaseViewModel> = mutableListOf()
    /**
     * Starts off: binding a holder to the model it already shows is skipped.
     */
    private var rebindAllowed = false
    private var comparator: Comparator<in Any>? = null
    private var sortOnAdd = false
    private var itemTouchHelper: ItemTouchHelper? = null
    /**
     * Null leaves each view's own width.
     */
    private var tileViewWidth: Int? = null

    var itemMovedListener: ItemMovedListener? = null

    /** Told of each item once it is bound; set by [initContentViewReporting]. */
    private var onListItemRenderedListener: OnListItemRenderedListener? = null

    /**
     * Reports each item this adapter binds to [contentViewedListener], in sequence under the list's [viewId]
     * (a list without a view id reports nothing).
     */
    fun initContentViewReporting(contentViewedListener: ContentViewedListener, viewId: String?) {
        onListItemRenderedListener = viewId?.let { ContentViewedProvider(contentViewedListener, it) }
    }

    /** The models in display order. */
    val items: List<Any>
        get() = itemList

    override fun getItemCount(): Int = itemList.size

    /**
     * onCreateViewHolder uses this value as the index into binderList.
     */
    override fun getItemViewType(position: Int): Int = binderIndexFor(itemList[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UniversalViewHolder {
        val view = binderList[viewType].createView(parent.context)
        // Applied only when a view is created; views already made keep their width.
        tileViewWidth?.let { width ->
            view.layoutParams = (view.layoutParams ?: RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )).apply { this.width = width }
        }
        return UniversalViewHolder(view)
    }

    override fun onBindViewHolder(holder: UniversalViewHolder, position: Int) {
        val model = itemList[position]
        // With rebinding off, a holder already showing this very model is left as it is.
        if (!rebindAllowed && holder.model === model) {
            return
        }
        @Suppress("UNCHECKED_CAST")
        val binder = binderList[binderIndexFor(model)] as UniversalBinder<View, BaseViewModel>
        binder.bind(holder.itemView, model)
        holder.model = model
        // Reported after the bind, with the adapter position.
        onListItemRenderedListener?.onListItemRendered(position)
        val view = holder.itemView
        if (view is DraggableItemView && view.isDraggingEnabled) {
            // With no ItemTouchHelper set, the handle does nothing.
            view.setOnDraggedListener { itemTouchHelper?.startDrag(holder) }
        }
    }

    override fun onBindViewHolder(holder: UniversalViewHolder, position: Int, payloads: MutableList<Any>) {
        val model = itemList[position]
        val binder = binderList[binderIndexFor(model)]
        // A payload only updates the part of the view it names, so it needs a state-change binder
        // and a holder already bound to the same model; otherwise the whole view is bound.
        if (payloads.isEmpty() || binder !is BaseStateChangeBinder<*, *> || holder.model !== model) {
            // Forces a full bind even of the same model. The old flag is restored in finally, so
            // an exception from a binder does not leave rebinding on.
            val rebind = rebindAllowed
            rebindAllowed = true
            try {
                onBindViewHolder(holder, position)
            } finally {
                rebindAllowed = rebind
            }
            return
        }
        @Suppress("UNCHECKED_CAST")
        val stateBinder = binder as BaseStateChangeBinder<View, BaseViewModel>
        // Every payload is handled in order; the binder sees duplicates if RecyclerView merged
        // any.
        payloads.forEach { stateBinder.handleStateChange(holder.itemView, model, it) }
    }

    /**
     * Whether a holder already showing a model is bound again when the same model is bound to it.
     */
    fun allowRebind(allow: Boolean) {
        rebindAllowed = allow
    }

    /**
     * Adds the models at the end (or in comparator order when sorting on add is on) and returns
     * the models added. A model the adapter already holds (the same instance: a page's next load
     * hands over all of the page's models) is not added again. With a diff result, the result is
     * dispatched instead of an insert.
     */
    @JvmOverloads
    fun addItems(models: List<BaseViewModel>, diffResult: DiffUtil.DiffResult? = null): List<BaseViewModel> {
        // Taken before adding, so it is the position of the first inserted item.
        val start = itemList.size
        // An identity set, so an equal but distinct model is still added. Two references to one
        // instance inside models are both added, because held is not updated while filtering.
        val held = Collections.newSetFromMap(IdentityHashMap<BaseViewModel, Boolean>()).apply { addAll(itemList) }
        val added = models.filter { it !in held }
        itemList.addAll(added)
        // Sorting moves items anywhere, so a whole-set change is sent rather than an insert range.
        if (sortOnAdd && comparator != null) {
            sortList()
            if (diffResult == null) notifyDataSetChanged() else diffResult.dispatchUpdatesTo(this)
        } else if (diffResult != null) {
            diffResult.dispatchUpdatesTo(this)
        } else {
            // With 3 held and 2 new, this inserts at 3 with count 2.
            notifyItemRangeInserted(start, added.size)
        }
        return added
    }

    fun addItem(model: BaseViewModel) {
        addItems(listOf(model))
    }

    fun remove(model: BaseViewModel) {
        // The first position holding this exact instance; a model not held is ignored.
        val index = indexOf(model)
        if (index >= 0) {
            itemList.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    fun removeItems(models: List<BaseViewModel>) {
        // Each removal is found and notified on its own, so indices stay right as the list
        // shrinks.
        models.forEach { remove(it) }
    }

    /**
     * Removes every item; the views are told only when notify is true.
     */
    @JvmOverloads
    fun clear(notify: Boolean = true) {
        itemList.clear()
        // With notify false the RecyclerView still shows the old items until the caller notifies.
        if (notify) {
            notifyDataSetChanged()
        }
    }

    /**
     * Replaces the items from positionStart (at most itemCount of them) with the given models.
     */
    fun updateItemsInRange(models: List<BaseViewModel>, positionStart: Int, itemCount: Int) {
        // Both ends are clamped to the list. For example, size 5, positionStart 4 and itemCount 3
        // remove only index 4 before inserting models.
        val start = positionStart.coerceIn(0, itemList.size)
        val end = (start + itemCount).coerceAtMost(itemList.size)
        itemList.subList(start, end).clear()
        itemList.addAll(start, models)
        notifyItemRangeChanged(start, maxOf(itemCount, models.size))
    }

    /**
     * Tells the view showing the model what changed: every payload the model has collected since
     * the last call (and the given one when it is not -1), or a whole rebind when there is none.
     */
    fun notifyModelChanged(model: BaseViewModel, payload: Int) {
        val index = indexOf(model)
        if (index < 0) {
            return
        }
        // Copy and clear happen in one block under the list's lock, so each collected payload is
        // sent once.
        val codes = synchronized(model.payloads) {
            model.payloads.toList().also { model.payloads.clear() }
        }.toMutableSet()
        // -1 means no extra payload.
        if (payload != -1) {
            codes.add(payload)
        }
        if (codes.isEmpty()) {
            // No payload at all asks for a full rebind.
            notifyItemChanged(index)
        } else {
            codes.forEach { notifyItemChanged(index, it) }
        }
    }

    fun setComparator(comparator: Comparator<in Any>?) {
        this.comparator = comparator
    }

    /** When on, the items are kept in comparator order as they are added. */
    fun sortOnAdd(sort: Boolean) {
        sortOnAdd = sort
    }

    /** Sorts the items with the comparator, if one is set. */
    fun sortItems() {
        if (comparator != null) {
            sortList()
            notifyDataSetChanged()
        }
    }

    fun setItemTouchHelper(itemTouchHelper: ItemTouchHelper?) {
        this.itemTouchHelper = itemTouchHelper
    }

    /** Gives every tile view this width; the views are made again. */
    fun setTileViewWidth(width: Int) {
        if (tileViewWidth != width) {
            tileViewWidth = width
            notifyDataSetChanged()
        }
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        // Positions outside the list are refused.
        if (fromPosition !in itemList.indices || toPosition !in itemList.indices) {
            return false
        }
        // Without a listener every move is allowed; only an explicit false refuses it.
        if (itemMovedListener?.shouldMoveItem(itemList[fromPosition], itemList[toPosition]) == false) {
            return false
        }
        if (fromPosition < toPosition) {
            // Adjacent swaps shift the items in between. Moving 1→3 in [a, b, c, d] gives [a, c,
            // d, b].
            for (i in fromPosition until toPosition) Collections.swap(itemList, i, i + 1)
        } else {
            for (i in fromPosition downTo toPosition + 1) Collections.swap(itemList, i, i - 1)
        }
        notifyItemMoved(fromPosition, toPosition)
        return true
    }

    override fun onDroppedWithItemMoved(fromPosition: Int, toPosition: Int) {
        itemMovedListener?.onItemMoved(fromPosition, toPosition)
    }

    private fun sortList() {
        // sortWith is stable, so items that compare equal keep their order.
        comparator?.let { itemList.sortWith(it) }
    }

    /**
     * Identity rather than equals, since models compare by content.
     */
    private fun indexOf(model: BaseViewModel): Int = itemList.indexOfFirst { it === model }

    private fun binderIndexFor(model: BaseViewModel): Int {
        // An exact class match wins over an earlier binder for a superclass. Otherwise the first
        // binder whose class accepts the model is used, and no match throws IllegalStateException.
        val exact = binderList.indexOfFirst { it.getModelClass().java == model.javaClass }
        if (exact >= 0) return exact
        val assignable = binderList.indexOfFirst { it.getModelClass().java.isInstance(model) }
        check(assignable >= 0) { "No binder for ${model.javaClass.name}" }
        return assignable
    }
}
