package com.amazon.mp3.catalog.fragment.viewmodel

import com.amazon.music.views.library.recyclerview.adapters.UniversalAdapter

/** Enumerate interactions that occur on editable or interactive models. */
interface EditableViewModelProvider : PageViewModelProvider, UniversalAdapter.ItemMovedListener {
    /**
     * Index is a position in the model list; item moves come from the adapter listener.
     */
    fun deleteModel(index : Int)
    fun clearModels()
    fun reorderModel(from: Int, to: Int)
}
