package com.amazon.mp3.catalog.fragment.datasource.repository

import com.amazon.mp3.catalog.fragment.datasource.dao.EditablePageViewModelDao

/**
 * Editable Data Repository used by editable pages. Edits are delegated to the
 * underlying [EditablePageViewModelDao].
 */
open class EditablePageDataRepository(modelDao: EditablePageViewModelDao) : PageDataRepository(
    modelDao
) {
    /**
     * Remove the item at the given position from the underlying data source.
     *
     * @param index Position of the item to be deleted.
     */
    fun deleteModel(index: Int) {
        (modelDao as EditablePageViewModelDao).deleteItem(index)
    }

    /**
     * Reorder the underlying model data source.
     *
     * @param from Position of the item to be moved.
     * @param to Position of the destination.
     */
    fun reorderModel(from: Int, to: Int) {
        (modelDao as EditablePageViewModelDao).reorderItem(from, to)
    }

    /**
     * Remove all cached models from the underlying data source.
     */
    fun clearModels() {
        (modelDao as EditablePageViewModelDao).clearItems()
    }
}
