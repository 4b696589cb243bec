/*
 * Sorts a sequence of items by a nullable string key, ascending or descending, as the predicate a
 * ListSource applies.
 */
package com.amazon.mp3.library.refinement.sort.list

import com.amazon.mp3.library.refinement.Refinable
import com.amazon.mp3.library.refinement.sort.SortOrder

class ListSortAlphabetical<R : Refinable>(
    override val sortOrder: SortOrder = SortOrder.ASCENDING, val sortString: (R) -> String?
) : ListSort<R> {
    private val sortPredicate: (Sequence<R>) -> Sequence<R> = {
        if (sortOrder == SortOrder.ASCENDING) {
            // compareBy puts items whose key is null before all others, and compares strings
            // case-sensitively.
            it.sortedWith(compareBy<R> { item -> sortString(item) })
        } else {
            it.sortedWith(compareByDescending { item -> sortString(item) })
        }
    }

    override fun getSortPredicate(): (Sequence<R>) -> Sequence<R> = sortPredicate
}
