/*
 * Declares the page grid operations that each page model repository implements, all returning
 * RxJava 1 Observables keyed by a browse URI. They cover first-page and later-page fetches,
 * fetches by browse id or refinement lists, cache invalidation and expiry checks.
 */
package com.amazon.mp3.catalog.fragment.datasource.repository

import com.amazon.music.views.library.models.PageGridViewModel
import rx.Observable

/**
 * Data Repository Interface to adapt to data retrieval for different type of data source.
 */
interface PageModelDataRepository {

    fun fetchInitPageGridData(
        uri: String,
        nextPageToken: String?,
        isArtistUpsell: Boolean,
        getCached: Boolean,
        refinementLists: Map<String, List<String>>?
    ): Observable<PageGridViewModel>

    /**
     * nextPageToken is non-null here, while the initial fetch and the other fetches accept null.
     */
    fun fetchMorePageGridData(
        pageIndex: Int,
        nextPageToken: String,
        isArtistUpsell: Boolean,
        uri: String,
        refinementLists: Map<String, List<String>>?
    ): Observable<PageGridViewModel>

    fun fetchPageFromNetworkWithBrowseId(
        uri: String,
        nextPageToken: String?,
        browseId: String?
    ): Observable<PageGridViewModel>

    fun fetchPageFromNetworkWithRefinements(
        uri: String,
        nextPageToken: String?,
        refinementLists: Map<String, List<String>>?
    ): Observable<PageGridViewModel>

    /**
     * Each of these two emits a Boolean result for the page at uri.
     */
    fun invalidateCachedPageGridData(uri: String): Observable<Boolean>

    fun isPageGridDataExpired(uri: String): Observable<Boolean>
}
