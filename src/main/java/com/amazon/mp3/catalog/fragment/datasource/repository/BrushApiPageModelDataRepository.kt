/*
 * Builds page grid view models for a browse URI. Every call creates a fresh RxUiPage and page
 * request through BrowseFactory and returns the page's observable. The first-page and later-page
 * fetches go through fetchPageFromNetwork, which records the REQUEST latency leg before it builds
 * the request. The browse-id and refinement variants build their requests without that leg. Cache
 * invalidation and the expiry check build a request with no token and no artist upsell, and wrap
 * the page call in Observable.fromCallable.
 */
package com.amazon.mp3.catalog.fragment.datasource.repository

import android.app.Application
import com.amazon.mp3.brush.RxUiPage
import com.amazon.mp3.prime.browse.BrowseFactory
import com.amazon.music.browse.brush.BrushLatencyReportingUtil
import com.amazon.music.browse.page.PageRequest
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.LatencyTrackingLeg
import com.amazon.music.views.library.models.PageGridViewModel
import rx.Observable
import java.util.ArrayList

/**
 * A concrete implementation of the [PageModelDataRepository], which handles the model data retrieval from
 * given app context and model fetching parameters such as fetch key.
 */
class BrushApiPageModelDataRepository(
    private val application: Application
) : PageModelDataRepository {

    private fun fetchFromCache(uri: String): Observable<PageGridViewModel> {
        return Observable.from(ArrayList<PageGridViewModel>())
    }

    override fun fetchInitPageGridData(
        uri: String,
        nextPageToken: String?,
        isArtistUpsell: Boolean,
        getCached: Boolean,
        refinementLists: Map<String, List<String>>?
    ): Observable<PageGridViewModel> {
        // The network observable is subscribed only if the cache observable completes without
        // emitting. Its argument is built right here, though, so the latency mark and the page and
        // request construction happen when this method is called, not at subscription.
        return fetchFromCache(uri)
            .switchIfEmpty(fetchPageFromNetwork(uri, nextPageToken, isArtistUpsell, getCached))
    }

    override fun fetchMorePageGridData(
        pageIndex: Int,
        nextPageToken: String,
        isArtistUpsell: Boolean,
        uri: String,
        refinementLists: Map<String, List<String>>?
    ): Observable<PageGridViewModel> {
        // Later pages always pass getCached as false, whatever the caller wants; only the initial
        // fetch forwards the caller's flag.
        return fetchFromCache(uri)
            .switchIfEmpty(fetchPageFromNetwork(uri, nextPageToken, isArtistUpsell, false))
    }

    private fun fetchPageFromNetwork(
        uri: String,
        nextPageToken: String?,
        isArtistUpsell: Boolean,
        getCached: Boolean
    ): Observable<PageGridViewModel> {
        // Records the REQUEST leg for this uri as soon as the method runs, before any page or
        // request object exists.
        BrushLatencyReportingUtil.trackLatency(uri, LatencyTrackingLeg.REQUEST)
        val page = BrowseFactory.createRxUiPage(application)
        val request = BrowseFactory.createPageRequest(application, uri, nextPageToken, isArtistUpsell)
        // Kotlin operator get call, equivalent to page.get(request, application, getCached).
        return page[request, application, getCached]
    }

    override fun fetchPageFromNetworkWithBrowseId(
        uri: String,
        nextPageToken: String?,
        browseId: String?
    ): Observable<PageGridViewModel> {
        val page = BrowseFactory.createRxUiPage(application)
        val request =
            BrowseFactory.createPageRequestWithBrowseId(application, uri, nextPageToken, browseId)
        // This is the two-argument get, so no getCached flag is passed, unlike
        // fetchPageFromNetwork.
        return page[request, application]
    }

    override fun fetchPageFromNetworkWithRefinements(
        uri: String,
        nextPageToken: String?,
        refinementLists: Map<String, List<String>>?
    ): Observable<PageGridViewModel> {
        val page = BrowseFactory.createRxUiPage(application)
        // Reuses the browse-id request builder with a null browse id and records no latency leg.
        val request =
            BrowseFactory.createPageRequestWithBrowseId(application, uri, nextPageToken, null)
        return page[request, application]
    }

    override fun invalidateCachedPageGridData(uri: String): Observable<Boolean> {
        val page = BrowseFactory.createRxUiPage(application)
        // A null token and artist upsell set to false describe the first page for uri.
        val request = BrowseFactory.createPageRequest(application, uri, null, false)
        // fromCallable defers invalidateCache until subscription, while the page and request above
        // are created eagerly when this method is called.
        return Observable.fromCallable { page.invalidateCache(request) }
    }

    override fun isPageGridDataExpired(uri: String): Observable<Boolean> {
        val page = BrowseFactory.createRxUiPage(application)
        val request = BrowseFactory.createPageRequest(application, uri, null, false)
        // isPageExpired also runs only on subscription and emits its single Boolean result.
        return Observable.fromCallable { page.isPageExpired(request) }
    }
}
