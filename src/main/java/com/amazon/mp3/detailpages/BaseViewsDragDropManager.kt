package com.amazon.mp3.detailpages

import com.amazon.music.views.library.models.PageGridViewModel
import com.amazon.music.views.library.models.TableRowItemModel
import com.amazon.music.views.library.models.base.BaseViewModel

import kotlin.math.max
import kotlin.math.min

/**
 * Drag drop Class for Base Views
 */
class BaseViewsDragDropManager(private val listener: Listener? = null) {

    interface Listener {
        fun onModelsReordered(from: Int, to: Int, newDataModel: PageGridViewModel)
    }

    /**
     * Finds the first occurrence of the [TableRowItemModel] in the list to calculate
     * the number of other ViewModels in that list and offset the indexes accordingly.
     */
    fun calculateRowNumberOffset(models: List<BaseViewModel>): Int {
        val rowNumberItemIndex = models.indexOfFirst { it is TableRowItemModel }
        // The cast is safe-call only so that a failed cast gives null instead of throwing.
        val rowNumberItem = if (rowNumberItemIndex != -1) models[rowNumberItemIndex] as? TableRowItemModel else null

        return if (rowNumberItemIndex != -1 && rowNumberItem != null) {
            // The offset is the count of models before the first row minus that row's number; for
            // example, a row numbered 1 at index 3 gives 2.
            rowNumberItemIndex - (rowNumberItem.rowNumber ?: 0)
        } else {
            0
        }
    }

    private fun updateIndexes(
        models: List<BaseViewModel>,
        startIndex: Int,
        endIndex: Int,
        offset: Int
    ) {
        for (i in startIndex until endIndex) {
            val model = models[i]

            if (model is TableRowItemModel) {
                // Row numbers are recomputed from position, so they stay consecutive after a move.
                model.updateRowNumber(i - offset)
            }
        }
    }

    /**
     * Reorder the model in the list by the indexes passed
     *
     * @param fromIndex position of the element that needs to be moved
     * @param toIndex new position of the element
     * @param dataModel PageGridViewModel whose models are updated
     * and passed to the listener
     */
    fun reorderModel(
        fromIndex: Int,
        toIndex: Int,
        dataModel: PageGridViewModel?
    ) {
        // Works on a copy of the model list, so the page's list stays unchanged until updateModels
        // is called.
        dataModel?.models?.toMutableList()?.let { updatedList ->
            val offset = calculateRowNumberOffset(updatedList)
            val removedItem = updatedList[fromIndex]
            // This removes by equality, not by index, so an equal item earlier in the list would
            // be removed in its place.
            updatedList.remove(removedItem)
            updatedList.add(toIndex, removedItem)

            // Only positions between the two indexes shift, so only those rows are renumbered; for
            // example, moving 2 to 5 renumbers positions 2 to 5.
            val itRange = min(fromIndex, toIndex)..max(fromIndex, toIndex)
            // The end index is exclusive, so one is added to include the upper bound.
            updateIndexes(updatedList, itRange.first, itRange.last + 1, offset)
            dataModel.updateModels(updatedList)
            listener?.onModelsReordered(fromIndex, toIndex, dataModel)
        }
    }
}
