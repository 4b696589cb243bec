package com.amazon.mp3.catalog.fragment

import com.amazon.mp3.catalog.fragment.adapter.BaseViewsDiffUtil
import com.amazon.music.views.library.models.TextRowItemModel
import com.amazon.music.views.library.models.VisualRowItemModel
import com.amazon.music.views.library.models.base.BaseViewModel

/**
 * A DiffUtil Callback implementation for the play queue so that the DiffUtil can correctly
 * identify items in the list
 */
internal class PlayQueueDiffUtilCallback(oldList: List<BaseViewModel>,
                                         newList: List<BaseViewModel>): BaseViewsDiffUtil(oldList, newList) {

    override fun areItemsTheSame(oldListIndex: Int, newListIndex: Int): Boolean {
        // Out-of-range indices compare as different rather than throwing.
        if (oldListIndex < 0 || oldListIndex >= getOldList().size || newListIndex < 0 || newListIndex >= getNewList().size) {
            return false
        }
        val oldItemModel = getOldList()[oldListIndex]
        val newItemModel = getNewList()[newListIndex]
        // This method is to determine whether the two items represent the same 'object'.
        // We do not want state to be interfering with the objects being reused
        // so we focus on the text or visual metadata and ensure those are identical.
        return when {
            // Text rows match on text alone, so two rows with equal text count as the same item.
            oldItemModel is TextRowItemModel && newItemModel is TextRowItemModel -> oldItemModel.text == newItemModel.text
            // Visual rows need both the metadata URI and the target to match.
            oldItemModel is VisualRowItemModel && newItemModel is VisualRowItemModel -> oldItemModel.metadata.uri == newItemModel.metadata.uri && oldItemModel.target == newItemModel.target
            else -> false
        }
    }
}
