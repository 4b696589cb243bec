package com.amazon.music.views.library.recyclerview

import android.view.View

/**
 * Generic click listener that exists on an item in a Recycler view.
 */
interface OnItemClickListener {
    /**
     * Use to set onClick behaviour to objects contained in the RecyclerView and their data model.
     *
     * @param view The object in the RecyclerView that was clicked.
     * @param position The position of the view in the RecyclerView adapter.
     */
    fun onItemClick(view: View, position: Int)
}
