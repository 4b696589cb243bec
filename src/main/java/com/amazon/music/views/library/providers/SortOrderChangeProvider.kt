package com.amazon.music.views.library.providers

/**
 * Interface for when the sort order changes.
 */
interface SortOrderChangeProvider {
    /**
     * Invoked when the sort order is changed to [sortOrder].
     */
    fun onSortOrderChanged(sortOrder: SortOrder): Unit

    /**
     * Sort directions reported to onSortOrderChanged.
     */
    enum class SortOrder {
        ASCENDING,
        DESCENDING
    }
}
