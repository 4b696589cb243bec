/*
 * Contract for action bars that can overlay content by offsetting a RecyclerView through an item
 * decoration.
 */
package com.amazon.music.views.library.views.presentation

import androidx.recyclerview.widget.RecyclerView

interface ActionBarOverlayable {
    fun setContentOffset(recyclerView: RecyclerView?, offset: Int): RecyclerView.ItemDecoration
    var isActionBarOverlay: Boolean
}
