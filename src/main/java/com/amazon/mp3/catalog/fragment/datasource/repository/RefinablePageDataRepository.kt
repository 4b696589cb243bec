package com.amazon.mp3.catalog.fragment.datasource.repository

import com.amazon.mp3.catalog.fragment.datasource.dao.RefinablePageViewModelDao
import com.amazon.mp3.library.refinement.Refinable
import com.amazon.mp3.library.refinement.datasource.RefinableDataSource
import com.amazon.mp3.library.refinement.filter.Filter
import com.amazon.mp3.library.refinement.sort.Sort

/**
 * This class is a specific concrete implementation of the {@link PageDataRepository} class
 * for functionalities relating to refining of items (eg. filtering and sorting algorithms). This
 * repository exposes functions to alter the source of the data being fetched (either locally
 * or online) as well as perform filtering and sorting on the current source.
 */
class RefinablePageDataRepository<R : Refinable, D : RefinableDataSource<R, *>>(
    modelDao: RefinablePageViewModelDao<R, D>,
) : PageDataRepository(
    modelDao
) {
    suspend fun <F: Filter<R, *, D>> addFilter(filter: F) {
        (modelDao as? RefinablePageViewModelDao<R, D>)?.addFilter(filter)
    }

    suspend fun <F: Filter<R, *, D>> removeFilter(filter: F) {
        (modelDao as? RefinablePageViewModelDao<R, D>)?.removeFilter(filter)
    }

    /**
     * Clearing first means only one sort is ever applied through this method.
     */
    suspend fun <S: Sort<R, D>> setSort(sort: S) {
        clearSort()
        (modelDao as? RefinablePageViewModelDao<R, D>)?.addSort(sort)
    }

    suspend fun clearSort() {
        (modelDao as? RefinablePageViewModelDao<R, D>)?.clearSort()
    }

    fun clearListeners() {
        (modelDao as? RefinablePageViewModelDao<R, D>)?.clearListeners()
    }

    /**
     * Suspends until the dao's data source is ready; null if the dao is not refinable.
     */
    suspend fun getDataSource() =
        (modelDao as? RefinablePageViewModelDao<R, D>)?.dataSource?.await()

    /**
     * The dao takes the inverse flag, so true here selects the offline source.
     */
    fun shouldUseOfflineSource(useOfflineSource: Boolean) {
        (modelDao as? RefinablePageViewModelDao<R, D>)?.useOnlineSource = !useOfflineSource
    }

    /**
     * Switches back to the online source before the dao resets, so the reset state starts online.
     */
    suspend fun reset() {
        (modelDao as? RefinablePageViewModelDao<R, D>)?.useOnlineSource = true
        (modelDao as? RefinablePageViewModelDao<R, D>)?.reset()
    }
}
