package com.amazon.mp3.library.refinement.datasource

import com.amazon.mp3.library.refinement.Refinable
import com.amazon.mp3.library.refinement.query.ListQuery
import com.amazon.mp3.library.refinement.sort.list.ListSort
import kotlin.math.min

/**
 * A [RefinableDataSource] over an in-memory list, which can be filtered, sorted and queried
 * page by page.
 *
 * @param data A list of data to run queries against.
 * @param filterLogic Any default filters that should be set.
 * @param sortLogic A top level (list) sort for the data source. Optional.
 */
class ListSource<R : Refinable>(
    private val data: List<R>,
    private val filterLogic: MutableSet<(R) -> Boolean> = mutableSetOf(),
    private var sortLogic: (Sequence<R>) -> Sequence<R> = { it }
) : RefinableDataSource<R, ListQuery<R>> {

    private var sequence: Sequence<R> = sequenceOf()
    private var refinedData: List<R> = listOf()

    init {
        updateResult(data)
    }

    @Synchronized
    private fun updateResult(baseResult: List<R>) {
        // The filters and the sort are applied lazily and are run only once, by toList at the end.
        sequence = baseResult.asSequence()
        filterLogic.forEach { filter ->
            sequence = sequence.filter(filter)
        }
        sequence = sortLogic(sequence)
        refinedData = sequence.toList()
    }

    // Filters
    fun clearFilters() {
        // When the set is already empty, the current sort result is kept and nothing is
        // recomputed.
        if (filterLogic.isNotEmpty()) {
            filterLogic.clear()
            updateResult(data)
        }
    }

    // Sort: set with a ListSort (recommended) or the sort predicate
    @Synchronized
    fun setSort(sort: ListSort<R>) {
        // This compares the ListSort with the stored function, so it is not the same as checking
        // sort.sortPredicate.
        if (sort != sortLogic) {
            sortLogic = sort.getSortPredicate()
            // Re-sorts refinedData, which is already filtered, so the filters stay in effect.
            updateResult(refinedData)
        }
    }

    @Synchronized
    fun setSort(sort: (Sequence<R>) -> Sequence<R>) {
        if (sort != sortLogic) {
            sortLogic = sort
            updateResult(refinedData)
        }
    }

    @Synchronized
    fun clearSort() {
        // Rebuilds from the full data, applying the filters but leaving it in its original order.
        sortLogic = { it }
        updateResult(data)
    }

    // Returns a thread-safe count.
    @Synchronized
    override fun count(): Int = refinedData.size

    @Synchronized
    fun query(): List<R> = refinedData

    @Synchronized
    fun query(query: ListQuery<R>): List<R> {
        // Returns an empty page if the page starts beyond refinedData.size. For example, 10 items
        // with page 3 of size 5 gives a start of 15, which is past the end.
        val start = min(query.pageIndex * query.pageSize, refinedData.size)
        val end = min(start + query.pageSize, refinedData.size)
        // subList returns a view backed by refinedData, not a separate copy.
        return refinedData.subList(start, end)
    }
}
