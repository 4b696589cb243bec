/*
 * Sorts items by the numeric key that sortNumber returns, in the direction sortOrder picks,
 * whenever a ListSource runs the predicate.
 */
package com.amazon.mp3.library.refinement.sort.list

import com.amazon.mp3.library.refinement.Refinable
import com.amazon.mp3.library.refinement.sort.SortOrder

class ListSortNumeric<R : Refinable, N : Number>(
    override val sortOrder: SortOrder = SortOrder.ASCENDING,
    val sortNumber: (R) -> N
) : ListSort<R>
        where N : Comparable<N> {
    /**
     * sortedBy is stable, so items with equal numbers keep their incoming order in both
     * directions.
     */
    private val sortPredicate: (Sequence<R>) -> Sequence<R> = {
        if (sortOrder == SortOrder.ASCENDING) {
            it.sortedBy { item -> sortNumber(item) }
        } else {
            it.sortedByDescending { item -> sortNumber(item) }
        }
    }

    override fun getSortPredicate(): (Sequence<out R>) -> Sequence<R> = sortPredicate
}
