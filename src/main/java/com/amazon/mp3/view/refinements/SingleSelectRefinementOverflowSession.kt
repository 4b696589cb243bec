/*
 * Keeps a working filter collection, built by deepCopy of the device collection, that UI clicks
 * edit and that commit writes back. updateFilterCollectionModel edits the clicked item's parent
 * collection, reset restores defaults, and isDataChanged compares sorting filter titles.
 */
package com.amazon.mp3.view.refinements

import com.amazon.music.views.library.models.FilterCollectionModel
import com.amazon.music.views.library.models.FilterItemModel

/**
 * Manages the refinements object lifecycles for a session when a filter in overflow is selected.
 * Supports creating and committing if user's apply the changes.
 * @param originalCollection: filter collection from device
 */
class SingleSelectRefinementOverflowSession(private val originalCollection: FilterCollectionModel): RefinementOverflowSession {
    override val tempCollection = originalCollection.deepCopy()

    override fun commit() {
        // Writes back only when both filter lists have the same size; otherwise nothing is copied,
        // not even the sorting filter.
        if(originalCollection.filters.size == tempCollection.filters.size) {
            for(i in 0 until originalCollection.filters.size) {
                // Selection is copied by index, and null entries in the working list are skipped.
                tempCollection.filters[i]?.let { tempFilter ->
                    originalCollection.filters[i]?.selected = tempFilter.selected
                }
            }
            originalCollection.selectedSortingFilterModel = tempCollection.selectedSortingFilterModel
        }
    }

    /**
     * Only titles are compared, so two null sorting filters count as unchanged.
     */
    override fun isDataChanged() = originalCollection.selectedSortingFilterModel?.title != tempCollection.selectedSortingFilterModel?.title

    override fun reset() {
        tempCollection.filters?.forEach {
            // A filter whose default flag is null ends up unselected.
            it?.selected = it?.isDefaultFilter ?: false
        }
        tempCollection.selectedSortingFilterModel = originalCollection.defaultSelectedFilter
    }

    override fun updateFilterCollectionModel(clickedFilterItemModel: FilterItemModel?) {
        if(clickedFilterItemModel == null) {
            return
        }
        val filterCollectionModel = clickedFilterItemModel.parentCollection ?: return
        // Deselecting the others leaves at most the clicked item selected; with A selected,
        // clicking B leaves only B.
        filterCollectionModel.filters.forEach {
            if(it != clickedFilterItemModel) {
                it?.selected = false
            }
        }
        // If the click left the item unselected, no sorting filter remains chosen.
        if(clickedFilterItemModel.selected) {
            filterCollectionModel.selectedSortingFilterModel = clickedFilterItemModel
        } else {
            filterCollectionModel.selectedSortingFilterModel = null
        }
    }

}
