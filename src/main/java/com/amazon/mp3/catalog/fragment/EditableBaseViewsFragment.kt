package com.amazon.mp3.catalog.fragment

import com.amazon.mp3.catalog.fragment.viewmodel.EditableViewModelProvider
import com.amazon.music.views.library.recyclerview.BaseViewModelAdapterProvider

/**
 * A [androidx.fragment.app.Fragment] that shows a list of items that are editable.
 *
 * Works with the following classes for data editing:
 * - [EditableViewModelProvider] - model for data update calls.
 */
abstract class EditableBaseViewsFragment : AbstractBaseViewsFragment() {
    private var pageModelProvider: EditableViewModelProvider? = null

    /**
     * Reorders of editable items are applied through DiffUtil rather than a full refresh.
     */
    init {
        shouldUseDiffUtilForReorders = true
    }

    /**
     * Edits are forwarded only once a page model exists; with no provider set they are ignored.
     */
    protected fun clearModels() {
        if (pageModel != null) {
            getPageModelProvider()?.clearModels()
        }
    }

    protected fun deleteModel(index: Int) {
        if (pageModel != null) {
            getPageModelProvider()?.deleteModel(index)
        }
    }

    /**
     * The adapter shares the same editable provider, so clear and delete calls reach the shown
     * list.
     */
    override fun getAdapterProvider(): BaseViewModelAdapterProvider {
        return BaseViewModelAdapterProvider(this, getPageModelProvider())
    }

    override fun getPageModelProvider(): EditableViewModelProvider? {
        return pageModelProvider
    }

    open fun setPageModelProvider(pageModelProvider: EditableViewModelProvider?) {
        this.pageModelProvider = pageModelProvider
    }
}
