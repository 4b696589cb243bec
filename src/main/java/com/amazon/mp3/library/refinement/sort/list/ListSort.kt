package com.amazon.mp3.library.refinement.sort.list

import com.amazon.mp3.library.refinement.Refinable
import com.amazon.mp3.library.refinement.datasource.ListSource
import com.amazon.mp3.library.refinement.sort.Sort

/**
 * This interface define a sort for a List DataSource. Applying the sort only sets its sort predicate on the
 * ListSource; removing it clears the sort of the ListSource.
 */
interface ListSort<R : Refinable> : Sort<R, ListSource<R>> {
    /**
     * The returned function orders the whole sequence and is stored on the ListSource as is.
     */
    fun getSortPredicate(): (Sequence<R>) -> Sequence<R>

    override fun apply(dataSource: ListSource<R>): ListSource<R> {
        dataSource.setSort(getSortPredicate())
        return dataSource
    }

    /**
     * Clears any sort, not only this one, so a second ListSort set earlier is dropped too.
     */
    override fun remove(dataSource: ListSource<R>): ListSource<R> {
        dataSource.clearSort()
        return dataSource
    }
}
