package com.amazon.mp3.detailpages.track

import android.app.Application
import android.content.Context
import android.net.Uri
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.catalog.fragment.adapter.BaseViewsDiffUtilFactory
import com.amazon.mp3.catalog.fragment.datasource.repository.RefinablePageDataRepository
import com.amazon.mp3.catalog.fragment.viewmodel.FetchType
import com.amazon.mp3.catalog.fragment.viewmodel.GroupDownloadStateModelProvider
import com.amazon.mp3.catalog.fragment.viewmodel.RefinableViewModel
import com.amazon.mp3.detailpages.refinement.RefinementsMapping
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.library.refinement.datasource.DatabaseSource
import com.amazon.mp3.library.refinement.datasource.DatabaseSourcePaged
import com.amazon.mp3.library.refinement.sort.Sort
import com.amazon.mp3.playback.state.PageStateManager
import com.amazon.mp3.providers.LibraryTracksPlaybackHandler
import com.amazon.mp3.view.refinements.RefinementFilterType
import com.amazon.music.skyfire.platform.Log
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.models.PageGridViewModel
import com.amazon.music.views.library.models.RefinementPillModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import rx.Observable
import rx.schedulers.Schedulers

/**
 * The data manager for the library tracks page.
 */
class LibraryTracksViewModel(
    application: Application,
    pageDataRepo: RefinablePageDataRepository<MusicTrack, DatabaseSource<MusicTrack>>,
    defaultFilters: Set<RefinementFilterType>?,
    private val refinementSelectionOccurred: () -> Unit
) : RefinableViewModel<MusicTrack, DatabaseSource<MusicTrack>>(
    application,
    pageDataRepo,
    AmazonApplication.getCapabilities().shouldEnablePaginationForBauhausPages()
) {
    /**
     * Stores the pages that have already been requested and should not be requested again.
     */
    private val fetchedPages = mutableSetOf(0)

    /**
     * A range of items that need to be updated after a page has been fetched.
     */
    private var lastUpdatedIndices: IntRange? = null
    private val playbackJob = SupervisorJob()
    private val playbackScope = CoroutineScope(Dispatchers.Default + playbackJob)
    private val groupDownloadStateModelProvider: GroupDownloadStateModelProvider
    private val downloadStateModelProviderListener: GroupDownloadStateModelProvider.BauhausDefaultListener

    /**
     * Fetches the pages of items from the data source.
     */
    private fun fetchNewPages(
        pagesToFetch: List<Int>,
        isPrefetching: Boolean
    ) {
        val firstPage = pagesToFetch.first()
        // The last argument is true for fetches of visible pages and false for prefetches.
        fetchPageAndReplace(
            firstPage,
            pageSize,
            pagesToFetch.size,
            !isPrefetching
        )

        // Cache the pages which have been requested so they are not requested again.
        fetchedPages.addAll(pagesToFetch)
    }

    /**
     * Fetches the next pages of items if:
     *  1. There are visible pages which have not been loaded yet
     *  2. The user has scrolled within X rows from the bottom
     */
    private fun fetchPagesIfNeeded(
        pagesToFetch: List<Int>,
        firstUpdatedIndex: Int,
        lastUpdatedIndex: Int,
        scrollDirection: ScrollDirection,
        isPrefetching: Boolean = false
    ) {
        // Both bounds are checked so that a fetch happens when any page in the list is still
        // uncached.
        val firstPageToFetch = pagesToFetch.firstOrNull { page -> page !in fetchedPages}
        val lastPageToFetch = pagesToFetch.lastOrNull { page -> page !in fetchedPages}

        // Fetch the pages if they have not been fetched yet.
        if (firstPageToFetch != null || lastPageToFetch != null) {
            // The request starts at the first listed page and spans pagesToFetch.size pages. This
            // assumes the list is a contiguous run, which holds for the ranges that
            // getPagesToFetch builds.
            fetchNewPages(pagesToFetch, isPrefetching)
        } else if (!isPrefetching) {
            // If all the visible items have already been fetched, request the next page before it
            // is in view.
            prefetchNextPage(scrollDirection, firstUpdatedIndex, lastUpdatedIndex)
        }
    }

    /**
     * Fetches the track at a given index in the library tracks list.
     *
     * @param index The index of the track to be fetched.
     *
     * @return The MusicTrack at a given index.
     */
    fun fetchTrackAtIndex(index: Int): Observable<MusicTrack> {
        return Observable.create<MusicTrack> {
            // Blocks the subscribing thread, which is an io scheduler thread because of
            // subscribeOn, until the single-row query returns.
            runBlocking {
                val pageDataRepo = pageDataRepository as RefinablePageDataRepository<MusicTrack, DatabaseSource<MusicTrack>>
                // This cast assumes the repository holds a paged source.
                val dataSource = pageDataRepo.getDataSource() as DatabaseSourcePaged<MusicTrack>
                it.onNext(getTrackAtIndex(index, dataSource))
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * If playback with the Cloud Queue is allowed, attempts to retrieve the full list of tracks
     * to be passed to the Cloud Queue.
     *
     * If playback with the Cloud Queue is not allowed, or if the list of tracks could
     * not be retrieved, returns an empty list.
     *
     * @param trackCount The track count for the library.
     * @param pageDataRepo Provides access to a page data repository that can fetch models.
     *
     * @returns A List of MusicTracks to be passed to the Cloud Queue.
     */
    private suspend fun fetchTrackList(
        trackCount: Int,
        pageDataRepo: RefinablePageDataRepository<MusicTrack, DatabaseSource<MusicTrack>>
    ): List<MusicTrack> {
        // When Cloud Queue playback is not allowed, the full track list is never queried.
        if (!LibraryTracksPlaybackHandler.shouldAllowCloudQueuePlayback(trackCount)) {
            return emptyList()
        } else {
            // Loads every track matching the current query, not just one page.
            return pageDataRepo.getDataSource()?.query() ?: emptyList()
        }
    }

    /**
     * Fetches data that has been updated since the last sync, for every page in the cache.
     * Called for the sync fetch type.
     */
    private fun fetchUpdatesForSync() {
        val sortedPageList = fetchedPages.toMutableList()
        sortedPageList.sort()

        // Compress consecutive pages together into groups to reduce the number of required queries.
        val numPages = sortedPageList.size
        // Groups runs of consecutive page numbers into single requests: sorted pages [0, 1, 2, 5,
        // 6] become one request of 3 pages starting at 0 and one request of 2 pages starting at 5.
        var i = 0
        while (i < numPages) {
            val startPageIndex: Int = sortedPageList[i]
            var pageCount = 1
            var lastPageIndex = 0
            var j = i
            while (j + 1 < numPages) {
                val curPageIndex = sortedPageList[j]
                lastPageIndex = sortedPageList[j + 1]
                if (lastPageIndex - curPageIndex == 1) {
                    pageCount++
                    j++
                } else {
                    break
                }
            }
            // False means the sync refresh does not pass the flag that scrolling fetches pass when
            // they are not prefetching.
            fetchPageAndReplace(startPageIndex, pageSize, pageCount, false)
            // Resumes after the last page of the group just requested, so each cached page is
            // fetched exactly once per sync.
            i = j + 1
        }
    }

    /**
     * Calculates which pages should be fetched now, given the scroll bounds and cached pages.
     */
    private fun getPagesToFetch(
        firstUpdatedIndex: Int, lastUpdatedIndex: Int
    ): List<Int> {
        // Rounds both bounds out to whole pages: with a page size of 50, indices 60..130 give
        // start 50 and end 150, which map to pages 1 and 2.
        val pageStartIndex = firstUpdatedIndex / pageSize * pageSize
        val pageEndIndex = (lastUpdatedIndex / pageSize + 1) * pageSize
        val pagesToFetch =
            (pageStartIndex until pageEndIndex step pageSize).map { it / pageSize }

        // Compute the total number of pages.
        val numItems = (pageData.value as? PageGridViewModel)?.models?.size ?: 0
        val totalPages = numItems / pageSize

        // Remove already fetched pages and invalid indices.
        return pagesToFetch.filter {
            // Page 0 is always in fetchedPages and is excluded here, so only pages after the first
            // are requested. The upper bound allows the page that holds a partial tail: 120 items
            // with a page size of 50 gives totalPages = 2, so pages 1 and 2 (items 50–119) can be
            // fetched.
            it !in fetchedPages && it > 0 && it <= totalPages
        }
    }

    /**
     * Returns the track at a given index in the library tracks list within the data source.
     *
     * @param index The index of the track to be fetched.
     * @param dataSource The database for which to query.
     *
     * @return The MusicTrack at a given index.
     */
    fun getTrackAtIndex(
        index: Int,
        dataSource: DatabaseSourcePaged<MusicTrack>
    ): MusicTrack? {
        val queriedTracks = dataSource.query(
            index,
            1
        )
        // Null when the query returns null or no row, for example when the index is past the end.
        return queriedTracks?.firstOrNull()
    }

    /**
     * If the user has scrolled close to the next page boundary and all visible pages have been
     * fetched, requests the next page so that the view can scroll as soon as it reaches the
     * fetched data.
     *
     * @param scrollDirection The direction that the view is scrolling.
     * @param firstUpdatedIndex The top updated index as a result of the scroll.
     * @param lastUpdatedIndex The bottom updated index as a result of the scroll.
     */
    private fun prefetchNextPage(
        scrollDirection: ScrollDirection,
        firstUpdatedIndex: Int,
        lastUpdatedIndex: Int
    ) {
        var pagesToFetch: List<Int>

        // The user is scrolling down, look past the bottom by the pagination threshold.
        if (scrollDirection == ScrollDirection.DOWN) {
            // With a threshold of 25 (half a page), a last visible index of 90 looks ahead to 115,
            // which is page 2.
            val startIndex = lastUpdatedIndex + PAGINATION_THRESHOLD
            val endIndex = startIndex
            pagesToFetch = getPagesToFetch(
                startIndex,
                endIndex
            )
        } else { // The user is scrolling up, look above the top by the pagination threshold.
            // This index can go negative near the top. Integer division truncates toward zero, so
            // -5 maps to page 0, which the filter then drops.
            val startIndex = firstUpdatedIndex - PAGINATION_THRESHOLD
            val endIndex = startIndex
            pagesToFetch = getPagesToFetch(
                startIndex,
                endIndex
            )
        }

        // Passing isPrefetching = true keeps fetchPagesIfNeeded from calling prefetchNextPage
        // again, so a prefetch never triggers another prefetch.
        fetchPagesIfNeeded(
            pagesToFetch,
            firstUpdatedIndex,
            lastUpdatedIndex,
            scrollDirection,
            isPrefetching = true
        )
    }

    // region RefinableViewModel

    /**
     * Handles a cancellation during a page fetch request by removing the cancelled pages from the
     * cached set so that they can be requested again.
     *
     * @param startPageIndex The index of the first page that was cancelled.
     * @param pageSize The number of items on each page. Unused in this override.
     * @param pageCount The number of pages removed from the cancelled request.
     */
    override fun didCancelPageRequest(
        startPageIndex: Int,
        pageSize: Int,
        pageCount: Int
    ) {
        // Remove all the pages from the cached set.
        (startPageIndex until startPageIndex + pageCount).forEach { page ->
            if (page in fetchedPages) {
                // Cancelled pages leave the cache so that a later scroll can request them again.
                // Otherwise they would stay blank for good.
                fetchedPages.remove(page)
            }
        }
    }

    /**
     * Stores the given updated index range.
     */
    override fun didReplaceItemsAtRange(
        pageModel: PageGridViewModel?,
        range: IntRange
    ) {
        // Only the most recent range is kept. A later replacement overwrites a range that has not
        // been consumed yet.
        lastUpdatedIndices = range
    }

    /**
     * Fetches the page given a page index. For library tracks that are paginated, fetchPageAndReplace
     * is used instead, so this does nothing.
     *
     * @param pageIndex The index of the page to be fetched.
     * @param pageSize The number of items on each page of the page data source.
     */
    override fun fetchMorePage(pageIndex: Int, pageSize: Int) {
        // Pages of the library tracks view are fetched with fetchPageAndReplace.
    }

    /**
     * Serializes sync and regular update requests on this instance, so fetchedPages is not walked
     * while another update runs.
     */
    @Synchronized
    override fun fetchUpdates(
        pageSize: Int,
        diffUtilFactory: BaseViewsDiffUtilFactory,
        fetchType: FetchType?
    ) {
        // For a sync, only the pages already loaded are refreshed, and the page cache is kept as
        // it is.
        if (fetchType == FetchType.SYNC) {
            // Fetch updates for the pages in the cache
            fetchUpdatesForSync()
        } else {
            super.fetchUpdates(pageSize, diffUtilFactory, fetchType)
        }
    }

    override val filterMapping get() = RefinementsMapping.trackFilterMapping

    override val pageSize get() = PAGE_SIZE

    override val sortMapping get() =
        RefinementsMapping.trackSortMapping as Map<RefinementFilterType, Sort<MusicTrack, DatabaseSource<MusicTrack>>>

    // endregion

    /**
     * Returns the range of item indices that, as a result of the most recent page fetch that was
     * returned from the page data repository, should be updated to reflect the new data.
     */
    val indicesToUpdate: IntRange?
        // The last updated indices are provided by didReplaceItemsAtRange when a new page is fetched.
        get() = lastUpdatedIndices

    // Clears the updated indices once the page has been updated.
    fun hasUpdatedPage() {
        // After this, indicesToUpdate returns null until the next replacement reports a range.
        lastUpdatedIndices = null
    }

    /**
     * Initiates playback of the library tracks using the current query of the data source.
     * Any playback request that is still in progress is cancelled first.
     *
     * @param context The UI-context to initiate playback.
     * @param tracksUri The URI for tracks in the TrackList.
     * @param contentMetadata The contents metadata object, used to attribute plays.
     * @param position Optional position of the track to start with.
     * @param shuffleAll Whether or not to shuffle all.
     */
    fun handlePlayback(
        context: Context,
        tracksUri: Uri,
        contentMetadata: ContentMetadata?,
        position: Int?,
        shuffleAll: Boolean?
    ) {
        // Cancels any earlier playback request so that only the most recent tap starts playback.
        playbackScope.coroutineContext.cancelChildren()
        playbackScope.launch {
            val pageDataRepo = pageDataRepository as RefinablePageDataRepository<MusicTrack, DatabaseSource<MusicTrack>>
            val dataSource = pageDataRepo.getDataSource()
            val query = dataSource?.currentQuery

            // Print the selection and args to help troubleshoot filters.
            Log.debug(TAG, "Current database query selection string: ${query?.selectionString()}")
            query?.selectionArgs()?.let { args ->
                if (args.isNotEmpty()) {
                    val builder = StringBuilder()
                    args.forEach { builder.append(it) }
                    Log.debug(TAG, "Current database query selection args: $builder")
                } else {
                    Log.debug(TAG, "Current database query selection args: null")
                }
            }
            Log.debug(TAG, "Current database query sort order string: ${query?.sortOrderString()}")

            // A count of 0 is used when there is no data source. That count then goes to the Cloud
            // Queue check and to playback.
            val count = dataSource?.count() ?: 0
            val trackList = fetchTrackList(count, pageDataRepo)

            // Check for cancellation before starting playback
            yield()

            LibraryTracksPlaybackHandler.initiatePlayback(
                context,
                contentMetadata,
                count,
                trackList,
                { fetchTrackAtIndex(it) },
                position,
                shuffleAll == true,
                tracksUri,
                query?.selectionString(),
                query?.selectionArgs(),
                query?.sortOrderString()
            )
        }
    }

    fun registerDownloadStateListener(uri: Uri?) {
        groupDownloadStateModelProvider.registerDownloadStateModelListener(
            downloadStateModelProviderListener,
            uri
        )
    }

    fun unregisterDownloadStateListener() {
        groupDownloadStateModelProvider.unregisterDownloadStateModelListener()
    }

    override fun onFilterClicked(
        model: RefinementPillModel,
        diffUtilFactory: BaseViewsDiffUtilFactory
    ) {
        // The callback runs before the refinement is applied by the superclass.
        refinementSelectionOccurred()
        super.onFilterClicked(model, diffUtilFactory)

        // Clear the page cache to force pages to be refetched.
        fetchedPages.clear()
        // Re-add the first page to the cache so that it is not requested again.
        fetchedPages.add(0)
    }

    override fun onFilterReset(diffUtilFactory: BaseViewsDiffUtilFactory) {
        refinementSelectionOccurred()
        super.onFilterReset(diffUtilFactory)

        // Clear the page cache to force pages to be refetched.
        fetchedPages.clear()
        // Re-add the first page to the cache so that it is not requested again.
        fetchedPages.add(0)
    }

    /**
     * Notifies the ViewModel that the given indices may need to be refetched.
     *
     * @param firstVisibleIndex The index of the first row that is currently visible to the user.
     * @param lastVisibleIndex The index of the last row that is currently visible to the user.
     * @param scrollDirection The direction that the user is scrolling.
     */
    fun scrolledToIndex(
        firstVisibleIndex: Int,
        lastVisibleIndex: Int,
        scrollDirection: ScrollDirection
    ) {
        val pagesToFetch = getPagesToFetch(
            firstVisibleIndex,
            lastVisibleIndex
        )
        fetchPagesIfNeeded(
            pagesToFetch,
            firstVisibleIndex,
            lastVisibleIndex,
            scrollDirection
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Releases the listener when the ViewModel is cleared, so the provider no longer holds
        // this page.
        groupDownloadStateModelProvider.unregisterDownloadStateModelListener()
    }

    init {
        // Start with the given default filters.
        enableFilters(defaultFilters)

        // Update offline header icon states.
        groupDownloadStateModelProvider = GroupDownloadStateModelProvider(
            application.applicationContext)
        downloadStateModelProviderListener =
            object : GroupDownloadStateModelProvider.BauhausDefaultListener() {
                override fun getPageModel(): PageGridViewModel? {
                    // The page data may not be loaded yet. In that case the listener receives
                    // null.
                    return pageData.value
                }

                override fun getPageStateManager(): PageStateManager {
                    // Qualified with the outer class so that it reads this ViewModel's state
                    // manager, not a member of the listener.
                    return this@LibraryTracksViewModel.pageStateManager
                }
            }
    }

    companion object {
        private val TAG = LibraryTracksViewModel::class.java.simpleName
        /**
         * Page size used for every index-to-page calculation. Changing it shifts all cached page
         * numbers.
         */
        val PAGE_SIZE = 50

        /**
         * The number of rows away from the bottom of the list that the scroll state triggers the
         * data source to fetch the next page.
         */
        val PAGINATION_THRESHOLD = 25
    }
}
