/*
 * Fetches BrushV3 page grid view models for a browse URI. Each call creates an RxUiV3Page and a
 * BrushV3 request through BrowseFactory, passing whether the device runs Fire OS, and returns the
 * page's observable. All the standard fetches funnel into fetchPageFromNetwork, which records the
 * REQUEST latency leg and forwards the uri, the token and the refinement lists. Invalidation and
 * the expiry check wrap the page call in Observable.fromCallable on a request with no token and no
 * refinements. A separate car mode path builds automotive requests from a platform string and
 * optional id lists.
 */
package com.amazon.mp3.catalog.fragment.datasource.repository

import android.app.Application
import com.amazon.mp3.brush.RxUiV3Page
import com.amazon.mp3.prime.browse.BrowseFactory
import com.amazon.mp3.util.PlatformUtil
import com.amazon.music.browse.brush.BrushLatencyReportingUtil
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.LatencyTrackingLeg
import com.amazon.music.views.library.models.PageGridViewModel
import rx.Observable

/**
 * A concrete implementation of the [PageModelDataRepository] to handle BrushV3 for [PageGridViewModel].
 */
class BrushV3ApiPageModelDataRepository(
    private val application: Application
) : PageModelDataRepository {

    override fun fetchInitPageGridData(
        uri: String,
        nextPageToken: String?,
        isArtistUpsell: Boolean,
        getCached: Boolean,
        refinementLists: Map<String, List<String>>?
    ): Observable<PageGridViewModel> {
        // There is no cache-first step: both initial and later pages go straight to the network
        // path with the caller's refinement lists.
        return fetchPageFromNetwork(uri, nextPageToken, refinementLists)
    }

    override fun fetchMorePageGridData(
        pageIndex: Int,
        nextPageToken: String,
        isArtistUpsell: Boolean,
        uri: String,
        refinementLists: Map<String, List<String>>?
    ): Observable<PageGridViewModel> {
        return fetchPageFromNetwork(uri, nextPageToken, refinementLists)
    }

    /**
     * refinementLists defaults to null, so the browse-id variant can call this with only the uri
     * and the token.
     */
    private fun fetchPageFromNetwork(
        uri: String,
        nextPageToken: String?,
        refinementLists: Map<String, List<String>>? = null
    ): Observable<PageGridViewModel> {
        BrushLatencyReportingUtil.trackLatency(uri, LatencyTrackingLeg.REQUEST)
        val page = BrowseFactory.createRxUiV3Page(application)
        // PlatformUtil.isFireOS() is read on every call, so each request carries the device check
        // made at that moment.
        val request = BrowseFactory.createBrushV3PageRequest(
            application,
            uri,
            nextPageToken,
            PlatformUtil.isFireOS(),
            refinementLists
        )
        // Kotlin operator get call, equivalent to page.get(request, application).
        return page[request, application]
    }

    override fun fetchPageFromNetworkWithBrowseId(
        uri: String,
        nextPageToken: String?,
        browseId: String?
    ): Observable<PageGridViewModel> {
        // Delegates with the default null refinement lists.
        return fetchPageFromNetwork(uri, nextPageToken)
    }

    override fun fetchPageFromNetworkWithRefinements(
        uri: String,
        nextPageToken: String?,
        refinementLists: Map<String, List<String>>?
    ): Observable<PageGridViewModel> {
        return fetchPageFromNetwork(uri, nextPageToken, refinementLists)
    }

    override fun invalidateCachedPageGridData(uri: String): Observable<Boolean> {
        val page = BrowseFactory.createRxUiV3Page(application)
        // A null token and null refinements describe the first, unrefined page of uri.
        val request = BrowseFactory
            .createBrushV3PageRequest(application, uri, null, PlatformUtil.isFireOS(), null)
        // invalidateCache runs only when the returned observable is subscribed, and its Boolean
        // result becomes the single emission.
        return Observable.fromCallable { page.invalidateCache(request) }
    }

    override fun isPageGridDataExpired(uri: String): Observable<Boolean> {
        val page = BrowseFactory.createRxUiV3Page(application)
        val request = BrowseFactory
            .createBrushV3PageRequest(application, uri, null, PlatformUtil.isFireOS(), null)
        // isPageExpired likewise runs on subscription and emits one Boolean.
        return Observable.fromCallable { page.isPageExpired(request) }
    }

    /**
     * Car mode fetch. It builds an automotive request from the platform and the optional id
     * strings, each passed through as given, including null.
     */
    fun fetchCarModePage(
        uri: String,
        platform: String,
        presetIds: String?,
        downloadedIds: String?,
        recentlyPlayedIds: String?,
        recentlyModifiedIds: String?
    ): Observable<PageGridViewModel> {
        // Tracked under the same REQUEST leg as the standard fetches.
        BrushLatencyReportingUtil.trackLatency(uri, LatencyTrackingLeg.REQUEST)
        val page = BrowseFactory.createRxUiV3Page(application)
        val request = BrowseFactory.createAutomotiveBrushV3PageRequest(
            application,
            uri,
            platform,
            presetIds,
            downloadedIds,
            recentlyPlayedIds,
            recentlyModifiedIds
        )
        return page[request, application]
    }

    fun invalidateCarModePage(uri: String, platform: String): Observable<Boolean> {
        val page = BrowseFactory.createRxUiV3Page(application)
        // With all id strings null, only uri and platform shape the request to invalidate.
        val request = BrowseFactory.createAutomotiveBrushV3PageRequest(
            application, uri, platform, null, null, null, null
        )
        // The invalidation is deferred until subscription, as in invalidateCachedPageGridData.
        return Observable.fromCallable { page.invalidateCache(request) }
    }
}
