package com.amazon.music.views.library.recyclerview

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Lets the rows of a list be reordered by dragging them up or down, when the list's adapter is a
 * [SimpleItemTouchHelperAdapter] and the row's view is a [DraggableItemView] with dragging on.
 * Drags start from the row's own drag handle (see [DraggableItemView]), not from a long press;
 * swiping does nothing.
 */
class SimpleItemTouchHelperCallback : ItemTouchHelper.Callback() {

    /** Where the row being dragged started, until it is dropped. */
    private var dragFromPosition = RecyclerView.NO_POSITION
    /**
     * Where the dragged row was last moved to; meaningful only while dragFromPosition is set.
     */
    private var dragToPosition = RecyclerView.NO_POSITION

    /**
     * Off so a long press starts nothing; drags begin when the adapter calls startDrag from the
     * row's handle.
     */
    override fun isLongPressDragEnabled(): Boolean = false

    override fun isItemViewSwipeEnabled(): Boolean = false

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val view = viewHolder.itemView
        val draggable = recyclerView.adapter is SimpleItemTouchHelperAdapter &&
            view is DraggableItemView && view.isDraggingEnabled
        // Asked for each holder, so a row can switch dragging on or off between drags.
        val dragFlags = if (draggable) ItemTouchHelper.UP or ItemTouchHelper.DOWN else 0
        return makeMovementFlags(dragFlags, 0)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val adapter = recyclerView.adapter as? SimpleItemTouchHelperAdapter ?: return false
        val from = viewHolder.bindingAdapterPosition
        val to = target.bindingAdapterPosition
        // Positions are NO_POSITION while the adapter has pending changes or the holder is being
        // removed; no move is made then.
        if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) return false
        val moved = adapter.onItemMove(from, to)
        if (moved) {
            // Only the first accepted move sets the start; later moves update the end. A drag
            // 2→3→4 is reported once, as 2→4.
            if (dragFromPosition == RecyclerView.NO_POSITION) dragFromPosition = from
            dragToPosition = to
        }
        return moved
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // Swiping is off.
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // The drop: report one move from where the drag started to where the row ended up.
        if (dragFromPosition != RecyclerView.NO_POSITION && dragFromPosition != dragToPosition) {
            (recyclerView.adapter as? SimpleItemTouchHelperAdapter)
                ?.onDroppedWithItemMoved(dragFromPosition, dragToPosition)
        }
        // Reset after every drop, including a cancelled drag. A drag that returns to its start
        // (2→3→2) reports nothing.
        dragFromPosition = RecyclerView.NO_POSITION
        dragToPosition = RecyclerView.NO_POSITION
    }
}
