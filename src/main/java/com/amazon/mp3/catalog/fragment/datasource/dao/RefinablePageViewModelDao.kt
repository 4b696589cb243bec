/*
 * Builds page grid view models from one of two deferred refinable data sources, and applies sort,
 * filter and reset changes to both of them. fetchViewModelItems waits for the source that
 * dataSource picks through useOnlineSource on an IO thread. It queries that source according to
 * its kind and passes the items and the page index to pageModelConverter. The response latency leg
 * is marked before querying and the processing leg before conversion. Refinements go to both
 * sources, so whichever one is picked later already carries them.
 */
package com.amazon.mp3.catalog.fragment.datasource.dao

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.catalog.fragment.viewmodel.FetchType
import com.amazon.mp3.library.refinement.Refinable
import com.amazon.mp3.library.refinement.datasource.DatabaseSource
import com.amazon.mp3.library.refinement.datasource.DatabaseSourcePaged
import com.amazon.mp3.library.refinement.datasource.ListSource
import com.amazon.mp3.library.refinement.datasource.RefinableDataSource
import com.amazon.mp3.library.refinement.filter.Filter
import com.amazon.mp3.library.refinement.query.ListQuery
import com.amazon.mp3.library.refinement.sort.Sort
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.extensions.toString
import com.amazon.music.metrics.mts.event.definition.latency.LatencyEventDescriptor
import com.amazon.music.metrics.mts.event.definition.latency.LatencyTracker
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.LatencyTrackingLeg
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.PageLoadLatencyCode
import com.amazon.music.views.library.models.PageGridViewModel
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.runBlocking

/**
 * Page DAO whose items come from an online and an optional offline refinable data source,
 * to which filters and sorts are applied.
 */
abstract class RefinablePageViewModelDao<R : Refinable, D : RefinableDataSource<R, *>>(
    protected open val pageLoadLatencyCode: PageLoadLatencyCode?,
    private val shouldAddPlaceHolders: Boolean = false,
    internal val shouldUsePagination: Boolean = AmazonApplication.getCapabilities().shouldEnablePaginationForBauhausPages()
) : PageViewModelDao {

    /**
     * A null offline source makes dataSource use the online one whatever useOnlineSource says.
     */
    protected abstract val offlineDataSource: Deferred<D>?
    protected abstract val onlineDataSource: Deferred<D>?
    protected abstract val pageModelConverter: (List<R>, Int) -> PageGridViewModel

    /**
     * While this stays null, createResponseFromDatabase never pads pages.
     */
    protected open val placeHolder: R? = null

    /**
     * Read each time dataSource is accessed, so a change applies from the next fetch onward.
     */
    var useOnlineSource: Boolean = true
    /**
     * Does nothing by default.
     */
    open fun clearListeners() {}

    override fun fetchViewModelItems(
        pageIndex: Int,
        pageSize: Int,
        fetchType: FetchType,
        nextPageToken: String?,
    ): Single<PageGridViewModel> = Single.create<PageGridViewModel> { emitter ->
        try {
            // runBlocking holds the subscribing thread until the source is awaited, queried and
            // converted; subscribeOn below puts that thread on Schedulers.io().
            runBlocking {
                startTrackingResponseLatency()
                // The paged case is tested before the plain database case. A null source, or a
                // source of any other kind, gives an empty page instead of an error.
                when (val dataSource = dataSource?.await()) {
                    is DatabaseSourcePaged<*> -> {
                        // Paging is used only when it is enabled and there are more items than one
                        // page holds. For example, 30 items with pageSize 50 are read in a single
                        // unpaged query.
                        val shouldUsePagination = shouldUsePagination && dataSource.count() > pageSize
                        // Passing a paged source with usesPagination false makes
                        // createResponseFromDatabase run the whole-table DatabaseSource query.
                        val result = createResponseFromDatabase(
                            shouldUsePagination,
                            dataSource as D,
                            pageIndex,
                            pageSize,
                            fetchType,
                        )
                        Log.debug(
                            TAG,
                            "${dataSource.javaClass.simpleName} -> result = ${
                            result.toString(
                               separator = "\n",
                            )
                            }",
                        )

                        // Marked after the query finishes, so the processing leg covers only the
                        // conversion.
                        startTrackingProcessingLatency()
                        emitter.onSuccess(pageModelConverter(result, pageIndex))
                    }
                    is DatabaseSource<*> -> {
                        // Plain database sources are always read whole; pageIndex only reaches the
                        // converter.
                        val result = createResponseFromDatabase(
                            false,
                            dataSource as D,
                            pageIndex,
                            pageSize,
                            fetchType,
                        )
                        Log.debug(
                            TAG,
                            "${dataSource.javaClass.simpleName} -> result = ${
                                result.toString(
                                    separator = "\n",
                                )
                            }",
                        )
                        startTrackingProcessingLatency()
                        emitter.onSuccess(pageModelConverter(result, pageIndex))
                    }
                    is ListSource<*> -> {
                        // List sources page themselves through ListQuery, so the page index and
                        // size go straight to the query.
                        emitter.onSuccess(
                            dataSource.query(ListQuery(pageIndex, pageSize)).let {
                                startTrackingProcessingLatency()
                                Log.debug(
                                    TAG,
                                    "${dataSource.javaClass.simpleName} -> result = ${
                                        it.toString(
                                            separator = "\n",
                                        )
                                    }",
                                )
                                pageModelConverter(it as List<R>, pageIndex)
                            },
                        )
                    }
                    else -> {
                        // Starts the processing leg even though nothing was queried.
                        startTrackingProcessingLatency()
                        emitter.onSuccess(pageModelConverter(emptyList(), pageIndex))
                    }
                }
            }
        } catch (exception: Exception) {
            // Failures from awaiting, querying or converting reach the subscriber only if it is
            // still subscribed; otherwise they are dropped.
            if (!emitter.isDisposed) {
                emitter.onError(exception)
            }
        }
    }
        .subscribeOn(Schedulers.io())

    /**
     * Casts are unchecked because D is generic. The caller must pass a DatabaseSourcePaged when
     * usesPagination is true, and otherwise a DatabaseSource.
     */
    @Suppress("UNCHECKED_CAST")
    internal fun createResponseFromDatabase(
        usesPagination: Boolean,
        dataSource: D,
        pageIndex: Int,
        pageSize: Int,
        fetchType: FetchType,
    ): List<R> = if (usesPagination) {
        // Copied into a mutable list so that placeholders can be appended.
        val result = (dataSource as DatabaseSourcePaged<R>)
            .query(
                pageIndex = pageIndex,
                pageSize = pageSize,
            )
            .toMutableList()

        // Counted separately from the page query, so the padding covers every item not yet loaded.
        val totalCount = dataSource.count()

        // On the first page, pad with placeholders up to the total item count
        if (usesPagination &&
            shouldAddPlaceholders(fetchType) &&
            placeHolder != null &&
            pageIndex == 0 &&
            totalCount > result.size
        ) {
            // For example, totalCount 120 with a first page of 50 appends 70 copies of the same
            // placeholder instance, for a list of 120.
            placeHolder?.let { placeHolder ->
                result.addAll(
                    List(totalCount - result.size) {
                        placeHolder
                    },
                )
            }
        }
        // Hands back a read-only List built from the mutable buffer.
        result.toList()
    } else {
        (dataSource as DatabaseSource<R>).query()
    }

    /**
     * Only initial, filter and sort fetches get placeholders; any other fetch type gets none.
     */
    private fun shouldAddPlaceholders(fetchType: FetchType): Boolean =
        when (fetchType) {
            FetchType.INIT,
            FetchType.FILTER,
            FetchType.SORT,
            -> true
            else -> false
        }

    /**
     * Clears the online source first, then the offline one; each is awaited, and a null one is
     * skipped.
     */
    suspend fun clearSort() {
        clearSort(onlineDataSource)
        clearSort(offlineDataSource)
    }

    /**
     * Resets both sources in the same online-then-offline order.
     */
    suspend fun reset() {
        reset(onlineDataSource)
        reset(offlineDataSource)
    }

    /**
     * The same sort instance is applied to each source that exists; a null deferred is skipped.
     */
    suspend fun <S : Sort<R, D>> addSort(sort: S) {
        onlineDataSource?.await()?.let { source ->
            sort.apply(source)
            Log.debug(TAG, "${source.javaClass.simpleName} -> add sort ${sort.javaClass.simpleName}")
        }
        offlineDataSource?.await()?.let { source ->
            sort.apply(source)
            Log.debug(TAG, "${source.javaClass.simpleName} -> add sort ${sort.javaClass.simpleName}")
        }
    }

    /**
     * Database sources drop their sort by getting an empty sortColumn map in a copied query; list
     * sources clear their own sort. Sources of any other kind are left unchanged.
     */
    private suspend fun clearSort(databaseSource: Deferred<D>?) {
        when (val source = databaseSource?.await()) {
            is DatabaseSource<*> -> {
                source.updateQuery { query ->
                    query.copy(sortColumn = mapOf())
                }
                Log.debug(TAG, "${source.javaClass.simpleName} -> clear sort")
            }
            is ListSource<*> -> {
                source.clearSort()
                Log.debug(TAG, "${source.javaClass.simpleName} -> clear sort")
            }
        }
    }

    /**
     * Database sources reset their whole query; list sources clear their filters and then their
     * sort. Other kinds are left unchanged.
     */
    private suspend fun reset(databaseSource: Deferred<D>?) {
        when (val source = databaseSource?.await()) {
            is DatabaseSource<*> -> {
                Log.debug(TAG, "${source.javaClass.simpleName} -> reset")
                source.resetQuery()
            }
            is ListSource<*> -> {
                source.clearFilters()
                Log.debug(TAG, "${source.javaClass.simpleName} -> reset")
                source.clearSort()
            }
        }
    }

    /**
     * The filter is applied to the online source, then to the offline one, so both stay filtered
     * alike.
     */
    suspend fun <F : Filter<R, *, D>> addFilter(filter: F) {
        onlineDataSource?.await()?.let { source ->
            filter.apply(source)
            Log.debug(TAG, "${source.javaClass.simpleName} -> addFilter: ${filter.javaClass.simpleName}")
        }
        offlineDataSource?.await()?.let { source ->
            filter.apply(source)
            Log.debug(TAG, "${source.javaClass.simpleName} -> addFilter: ${filter.javaClass.simpleName}")
        }
    }

    /**
     * Removal mirrors addFilter, so a filter added through it is taken off both sources.
     */
    suspend fun <F : Filter<R, *, D>> removeFilter(filter: F) {
        onlineDataSource?.await()?.let { source ->
            filter.remove(source)
            Log.debug(TAG, "${source.javaClass.simpleName} -> removeFilter: ${filter.javaClass.simpleName}")
        }
        offlineDataSource?.await()?.let { source ->
            filter.remove(source)
            Log.debug(TAG, "${source.javaClass.simpleName} -> removeFilter: ${filter.javaClass.simpleName}")
        }
    }

    /**
     * Does nothing when no latency code was given.
     */
    protected fun startTrackingResponseLatency() {
        pageLoadLatencyCode?.let { latencyCode ->
            LatencyTracker.track(LatencyEventDescriptor(LatencyTrackingLeg.RESPONSE, latencyCode))
        }
    }

    /**
     * Marks the processing leg; like the response leg, it is skipped without a latency code.
     */
    protected fun startTrackingProcessingLatency() {
        pageLoadLatencyCode?.let { latencyCode ->
            LatencyTracker.track(LatencyEventDescriptor(LatencyTrackingLeg.PROCESSING, latencyCode))
        }
    }

    // The offline source is used only when online use is off and an offline source exists
    val dataSource: Deferred<D>?
        get() = if (!useOnlineSource && offlineDataSource != null) {
            offlineDataSource
        } else {
            onlineDataSource
        }

    companion object {
        /**
         * Log tag shared by every message in this class.
         */
        val TAG: String = RefinablePageViewModelDao::class.java.simpleName
    }
}
