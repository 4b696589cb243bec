package com.amazon.music.views.library.recyclerview

/**
 * Interface to notify an item ViewHolder of relevant callbacks from [ItemTouchHelper.Callback].
 * */
interface SimpleItemTouchHelperAdapter {
    /**
     * Called when an item has been dragged far enough to trigger a move. This is called every time
     * an item is shifted, and **not** at the end of a "drop" event.<br></br>
     * <br></br>
     * Implementations should call [RecyclerView.Adapter.notifyItemMoved] after
     * adjusting the underlying data to reflect this move.
     *
     * @param fromPosition The start position of the moved item.
     * @param toPosition Then resolved position of the moved item.
     *
     * @return True if the item was moved to the new adapter position.
     *
     * @see RecyclerView.ViewHolder.getAdapterPosition
     */
    fun onItemMove(fromPosition: Int, toPosition: Int): Boolean

    /**
     * Called when an item has been dropped as a result of a move,
     * from [fromPosition] to [toPosition].
     *
     * @param fromPosition The start position of the moved item.
     * @param toPosition Then resolved position of the moved item.
     */
    fun onDroppedWithItemMoved(fromPosition: Int, toPosition: Int)
}
