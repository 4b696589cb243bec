package com.amazon.mp3.view.refinements

import com.amazon.music.views.library.models.FilterCollectionModel
import com.amazon.music.views.library.models.FilterItemModel

/**
 * Interface designed for SingleSelectRefinementOverflow overriding using original collection and deep copy.
 */
interface RefinementOverflowSession {

    /**
     * @return the working copy of the filter collection
     */
    val tempCollection : FilterCollectionModel

    /**
     * Saves the working collection state to collection from device.
     * Should be called when the user applies the filter changes.
     */
    fun commit()

    /**
     * Checks if temp collection differs from collection from device.
     * Checks if the selected sorting filter of the temp collection identical as with collection from device.
     * @return bool that indicates whether the collections differ
     */
    fun isDataChanged(): Boolean

    /**
     * Resets working collection to its default filter selection.
     */
    fun reset()

    /**
     * Updates the temp collection model with the given filter item and its parent collection.
     * @param clickedFilterItemModel FilterItemModel clicked in the UI
     */
    fun updateFilterCollectionModel(clickedFilterItemModel: FilterItemModel?)
}
