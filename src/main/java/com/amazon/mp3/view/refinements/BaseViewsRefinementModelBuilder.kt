/*
 * Collects refinement pills in the order the add calls are made and wraps them into an
 * ExposedRefinementListModel. Each add call wraps either a whole filter collection or a single
 * filter item in a RefinementPillModel and appends it to one shared list. Each add call returns
 * the builder, so calls can be chained before build().
 */
package com.amazon.mp3.view.refinements

import com.amazon.music.views.library.models.ExposedRefinementListModel
import com.amazon.music.views.library.models.FilterCollectionModel
import com.amazon.music.views.library.models.FilterItemModel
import com.amazon.music.views.library.models.RefinementPillModel

class BaseViewsRefinementModelBuilder {
    /**
     * Duplicates are kept, and pills reach the built model in the order they were added.
     */
    private val refinementFilterList: MutableList<RefinementPillModel> = ArrayList()

    fun addFilterCollectionModel(
        blockRef: String?,
        title: String,
        filters: List<FilterItemModel>,
        canHaveMultipleSelections: Boolean,
        defaultSelectedFilter: FilterItemModel?,
        isSortCollection: Boolean,
        viewId: Int?
    ): BaseViewsRefinementModelBuilder {
        val filterCollectionModel = FilterCollectionModel(
            title,
            filters,
            blockRef,
            viewId,
            canHaveMultipleSelections,
            defaultSelectedFilter,
            isSortCollection
        )

        // Links every filter back to its new collection. For sort collections it also records the
        // selected filter, and the last selected filter in the list wins: filters [A selected, B,
        // C selected] leave C as the sorting filter.
        for (filter in filters) {
            filter.parentCollection = filterCollectionModel
            if (filter.selected && isSortCollection) {
                filterCollectionModel.selectedSortingFilterModel = filter
            }
        }
        val refinementPillModel =
            RefinementPillModel(blockRef, filterCollectionModel, false, viewId)
        refinementFilterList.add(refinementPillModel)
        return this
    }

    fun addFilterModel(
        browseId: String?,
        blockRef: String?,
        title: String,
        selected: Boolean,
        parentCollection: FilterCollectionModel?,
        viewId: Int
    ): BaseViewsRefinementModelBuilder {
        // The third and last constructor arguments are always null and the seventh always false.
        // The caller's parentCollection is passed through unchanged.
        val filterItemModel = FilterItemModel(
            browseId,
            title,
            null,
            selected,
            blockRef,
            viewId,
            false,
            parentCollection,
            null
        )
        val refinementPillModel =
            RefinementPillModel(blockRef, filterItemModel, false, viewId)
        refinementFilterList.add(refinementPillModel)
        return this
    }

    /**
     * The first argument is always null, and the pills are handed over in insertion order.
     */
    fun build(): ExposedRefinementListModel {
        return ExposedRefinementListModel(null, refinementFilterList)
    }
}
