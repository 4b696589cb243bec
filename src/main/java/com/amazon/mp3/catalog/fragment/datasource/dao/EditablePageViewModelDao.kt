/*
 * Adds clear, delete-at-index and move operations to PageViewModelDao.
 */
package com.amazon.mp3.catalog.fragment.datasource.dao

interface EditablePageViewModelDao : PageViewModelDao {
    fun clearItems()

    fun deleteItem(index: Int)

    fun reorderItem(from: Int, to: Int)
}
