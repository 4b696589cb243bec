package com.amazon.music.media.auto.tab.home

import android.content.Context
import com.amazon.music.browse.BrowseContentSelector
import com.amazon.music.browse.BrowseService
import com.amazon.music.browse.Configuration
import com.amazon.music.browse.DefaultBrowseService
import com.amazon.music.browse.brush.BrushLatencyReportingUtil
import com.amazon.music.browse.page.PageRequest
import com.amazon.music.browse.page.UiPage
import com.amazon.music.endpoint.EndpointProvider
import com.amazon.music.endpoint.EndpointURLRequest
import com.amazon.music.marketplace.Marketplace
import com.amazon.music.media.auto.AutoBrowserConstants
import com.amazon.music.media.auto.tab.home.brush.BrushRequestInterceptor
import com.amazon.music.media.auto.util.LatencyTrackUtil
import com.amazon.music.media.auto.util.PageUri
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.LatencyTrackingLeg
import com.amazon.musicensembleservice.brush.Content
import java.net.URL
import java.util.Locale
import rx.Observable

/**
 * Wrapper around RxUiPage creation
 *
 * @property context Context
 * @property musicTerritory territory
 * @property locale locale
 * @property marketPlace marketplace
 * @property deviceId device id
 * @property deviceType device type
 *
 */
open class RxHomePageApiRepository(
    private val context: Context,
    private val musicTerritory: String,
    private val locale: Locale,
    private val marketPlace: Marketplace,
    private val deviceId: String,
    private val deviceType: String,
    private val mode: BrowseContentSelector
) {

    companion object {
        private val TAG = RxHomePageApiRepository::class.java.simpleName
    }

    /**
     * loads initial home page content
     *
     * @return Observable<com.amazon.musicensembleservice.brush.Content> brushContent Observable object
     */
    fun getInitialHomePage(): Observable<Content> {
        // A null next token asks for the first page.
        return getMusePage(PageUri.HOME.URI, null)
    }

    /**
     * loads initial page content for the given uri
     *
     * @param uri
     * @return Observable<com.amazon.musicensembleservice.brush.Content> brushContent Observable object
     */
    fun getInitialPageContent(uri: String): Observable<Content> {
        return getMusePage(uri, null)
    }

    /**
     * Private Function for creating BrowseService
     *
     * @return BrowseService
     */
    private fun createBrowseService(): BrowseService {
        // One resolved endpoint is used for the track lookup, home and Muse URLs alike.
        val observabilityUrl = getMuseBrushEndpoint()
        val configuration =
            Configuration.Builder()
                .withRequestInterceptor(BrushRequestInterceptor(context))
                .withTrackLookupURL(observabilityUrl)
                .withGetHomeURL(observabilityUrl)
                .withMuseURL(observabilityUrl)
                .build()
        // A new browse service is built for every page request, so the endpoint is resolved again
        // each time.
        return DefaultBrowseService(configuration)
    }

    /**
     * Private Function for creating PageRequest
     *
     * @param pageUri
     * @param nextToken
     *
     * @return PageRequest
     */
    private fun createPageRequest(pageUri: String, nextToken: String?): PageRequest {
        // Podcast, video, music show and Bundesliga content is turned off, and recently played and
        // vertical item barkers are turned on. Each page asks for NUMBER_OF_WIDGETS_PER_PAGE
        // widgets.
        return PageRequest.Builder(
                mode,
                deviceId,
                deviceType,
                musicTerritory,
                pageUri
            )
            .withLocale(locale)
            .withFeaturedPlay(false, false, false)
            .withRecentlyPlayed(true)
            .withVerticalItemBarkers(true)
            .withMusicShowContent(false)
            .withBundesligaContent(false)
            .withVideo(false)
            .withNextToken(nextToken)
            .withCount(AutoBrowserConstants.NUMBER_OF_WIDGETS_PER_PAGE)
            .withPodcastContent(false)
            .withPodcastCuratedContent(false)
            .withPodcastUserContent(false)
            .isStub(false)
            .build()

    }

    /**
     * loads page content
     *
     * @param nextToken Used for pagination
     * @return Observable<Content> brushContent Observable object
     */
    open fun getMusePage(uri: String, nextToken: String?): Observable<Content> {
        // Tracking latency for Request
        BrushLatencyReportingUtil.trackLatency(
            LatencyTrackUtil.convertlatencyCodePageUri(uri),
            LatencyTrackingLeg.REQUEST
        )
        // The REQUEST latency leg is recorded before the service is built, so that set-up counts
        // toward the request time.
        val browseService = createBrowseService()
        val page = UiPage(browseService)
        val iRxPageProvider = RxUiPage(page)
        val pageRequest = createPageRequest(uri, nextToken)
        // false means the page is fetched fresh rather than from the local cache. Nothing is
        // fetched until the Observable is subscribed to.
        return iRxPageProvider[pageRequest, false]
    }

    /**
     * Builds end point Url, using endpoint lib
     */
    private fun getMuseBrushEndpoint(): URL {
        // The endpoint depends only on the marketplace given to this repository.
        val endpointUrlRequest =
            EndpointURLRequest.Builder(marketPlace)
                .build()
        val endpointProvider = EndpointProvider()
        return endpointProvider.getMuseBrushEndpoint(endpointUrlRequest)
    }
}
