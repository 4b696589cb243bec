package com.amazon.mp3.util.extensions

import com.amazon.music.views.library.models.ExposedRefinementListModel
import com.amazon.music.views.library.models.FilterItemModel
import com.amazon.music.views.library.models.RefinementPillModel
import com.amazon.music.views.library.recyclerview.adapters.UniversalAdapter

/**
 * Check if any of the filters in the refinement list are selected or not.
 */
fun ExposedRefinementListModel.areRefinementsApplied(): Boolean =
    getFilterModels()
        .filter { filter ->
            if (filter.isCollection()) {
                // Null entries and selected default filters are ignored, so a collection left at
                // its defaults does not count as refined.
                val isAnySelected = filter.collectionModel
                    ?.filters
                    ?.filter { it != null && it.selected && !it.isDefaultFilter }
                !isAnySelected.isNullOrEmpty()
            } else {
                // A single filter counts only when explicitly selected; a null item model counts
                // as not applied.
                filter.itemModel?.selected == true
            }
        }
        .isNotEmpty()

/**
 * Get the [ExposedRefinementListModel] from the [UniversalAdapter].
 */
fun UniversalAdapter.getRefinementsModel(): ExposedRefinementListModel? {
    // Only the first refinement list in the adapter is used.
    return items.filterIsInstance<ExposedRefinementListModel>().firstOrNull()
}

/**
 * Reset the filter collection, so everything is reset to default settings.
 *
 * @param refinementPillModel the refinement pill model that contains the whole collection model.
 */
private fun resetCollectionRefinement(refinementPillModel: RefinementPillModel) {
    val collectionModel = refinementPillModel.content?.collectionModel ?: return

    // Selection returns to the defaults rather than clearing everything, and the sort choice is
    // restored too.
    collectionModel.filters
        ?.filterNotNull()
        ?.forEach { filter ->
            filter.selected = filter.isDefaultFilter
        }
    collectionModel.selectedSortingFilterModel = collectionModel.defaultSelectedFilter
    // The pill is told about the change so it can refresh its state.
    refinementPillModel.updateFilterModel(collectionModel)
}

/**
 * Reset a single filter only when it is selected.
 *
 * @param filterItemModel the filter which is currently handled.
 * @param refinementPillModel the refinement pill model that contains the whole [filterItemModel].
 */
private fun resetFilter(filterItemModel: FilterItemModel, refinementPillModel: RefinementPillModel) {
    // Unselected filters are left alone, avoiding an unneeded pill update.
    if (filterItemModel.selected) {
        filterItemModel.selected = false
        refinementPillModel.updateFilterModel(filterItemModel)
    }
}

/**
 * Set all filters to default values.
 */
fun ExposedRefinementListModel.resetRefinementFilterModels() {
    // A null refinement list or pill content is skipped without error.
    refinementList?.forEach { refinementPillModel ->
        refinementPillModel.content?.run {
            if (isCollection()) {
                resetCollectionRefinement(refinementPillModel)
            } else {
                itemModel?.let { filterModel ->
                    resetFilter(filterModel, refinementPillModel)
                }
            }
        }
    }
}
