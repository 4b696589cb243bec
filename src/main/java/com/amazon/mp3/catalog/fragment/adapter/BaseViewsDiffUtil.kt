/*
 * Compares two lists of view models for RecyclerView's DiffUtil, descending into nested
 * containers. Both the item check and the content check send each position through a per-model
 * overload. That overload rejects models of different classes, walks containers child by child,
 * and leaves leaf models to equals or their own areItemsTheSame. Subclasses can override the
 * protected overloads, and areListsTheSame reuses the item check to compare whole lists.
 */
package com.amazon.mp3.catalog.fragment.adapter

import androidx.recyclerview.widget.DiffUtil
import com.amazon.music.views.library.models.EmptyStateModel
import com.amazon.music.views.library.models.PageHeaderModel
import com.amazon.music.views.library.models.base.BaseViewContainerModel
import com.amazon.music.views.library.models.base.BaseViewContentModel
import com.amazon.music.views.library.models.base.BaseViewModel

open class BaseViewsDiffUtil(
    private var oldList: List<BaseViewModel>,
    private var newList: List<BaseViewModel>
) : DiffUtil.Callback() {
    /**
     * Unlike areItemsTheSame, this has no bounds check; it relies on DiffUtil passing positions
     * below the reported list sizes.
     */
    override fun areContentsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int
    ): Boolean =
        areContentsTheSame(
            oldList[oldItemPosition],
            newList[newItemPosition]
        )

    /**
     * Containers match only when they have the same child count and each pair at the same index
     * matches, so old [X, Y] against new [X, Y, Z] fails on size before any child is compared.
     */
    protected open fun areContentsTheSame(
        oldContainerModel: BaseViewContainerModel<BaseViewModel>,
        newContainerModel: BaseViewContainerModel<BaseViewModel>
    ): Boolean {
        val oldModels = oldContainerModel.models
        val newModels = newContainerModel.models

        if (oldModels.size != newModels.size) {
            return false
        }

        for (currentModelIndex in 0 until newModels.size) {
            if (!areContentsTheSame(
                    oldModels[currentModelIndex],
                    newModels[currentModelIndex]
                )
            ) {
                return false
            }
        }
        return true
    }

    /**
     * A class mismatch is always unequal, containers recurse through the overload above, and
     * content, header and empty-state models use equals. Any other model of the same class counts
     * as unchanged.
     */
    protected open fun areContentsTheSame(
        oldModel: BaseViewModel,
        newModel: BaseViewModel
    ): Boolean =
        when {
            oldModel::class != newModel::class -> false
            oldModel is BaseViewContainerModel<*> ->
                areContentsTheSame((oldModel as BaseViewContainerModel<BaseViewModel>),
                                   newModel as BaseViewContainerModel<BaseViewModel>)
            oldModel is BaseViewContentModel ||
                oldModel is PageHeaderModel ||
                oldModel is EmptyStateModel -> oldModel == newModel
            else -> true
        }

    /**
     * Positions outside either list return false instead of throwing.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        if (oldItemPosition < 0 ||
            oldItemPosition >= oldList.size ||
            newItemPosition < 0 ||
            newItemPosition >= newList.size
        ) {
            return false
        }
        return areItemsTheSame(
            oldList[oldItemPosition],
            newList[newItemPosition]
        )
    }

    /**
     * Children are compared only by identity here, so a container whose children keep their
     * identity but change their data still counts as the same item.
     */
    protected open fun areItemsTheSame(
        oldContainerModel: BaseViewContainerModel<BaseViewModel>,
        newContainerModel: BaseViewContainerModel<BaseViewModel>
    ): Boolean {
        val oldModels = oldContainerModel.models
        val newModels = newContainerModel.models

        if (oldModels.size != newModels.size) {
            return false
        }

        for (currentModelIndex in 0 until newModels.size) {
            if (!areItemsTheSame(
                    oldModels[currentModelIndex],
                    newModels[currentModelIndex]
                )
            ) {
                return false
            }
        }
        return true
    }

    /**
     * Leaf identity is delegated to the model's own areItemsTheSame, and any other model type of
     * the same class always matches.
     */
    protected open fun areItemsTheSame(
        oldModel: BaseViewModel,
        newModel: BaseViewModel
    ): Boolean =
        when {
            oldModel::class != newModel::class -> false
            oldModel is BaseViewContainerModel<*> ->
                areItemsTheSame((oldModel as BaseViewContainerModel<BaseViewModel>),
                                newModel as BaseViewContainerModel<BaseViewModel>)
            oldModel is BaseViewContentModel ||
                oldModel is PageHeaderModel ||
                oldModel is EmptyStateModel -> oldModel.areItemsTheSame(newModel)
            else -> true
        }

    protected fun getOldList(): List<BaseViewModel> = oldList

    protected fun getNewList(): List<BaseViewModel> = newList

    /**
     * Compares position by position with no move detection, so [A, B] against [B, A] is false
     * unless A and B count as the same item.
     */
    fun areListsTheSame(): Boolean {
        if (oldList.size != newList.size) {
            return false
        }

        for (currentModelIndex in 0 until newList.size) {
            if (!areItemsTheSame(currentModelIndex, currentModelIndex)) {
                return false
            }
        }

        return true
    }

    override fun getNewListSize() = newList.size

    override fun getOldListSize() = oldList.size
}
