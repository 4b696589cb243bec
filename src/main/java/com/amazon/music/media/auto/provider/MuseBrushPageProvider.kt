/*
 * Loads Brush pages with a repository built from the stored credentials. Requests run on the io
 * scheduler, and the converted blocks reach an OnMusicLoadedListener on the main thread. A
 * home-page fetch is guarded by fetchHomePageInProgress: the flag is set when a request starts and
 * cleared on error or completion. Calls made while a request is outstanding are dropped, not
 * queued. See-more fetches have no such guard, and each call starts its own request. Home-page
 * latency is tracked at rendering for every emission and again at load completion.
 */
package com.amazon.music.media.auto.provider

import android.content.Context
import com.amazon.music.browse.brush.BrushLatencyReportingUtil
import com.amazon.music.media.auto.tab.home.RxHomePageApiRepository
import com.amazon.music.media.auto.tab.home.brush.BrushPageConverter
import com.amazon.music.media.auto.util.AutoLog
import com.amazon.music.media.auto.util.CredentialStorage
import com.amazon.music.media.auto.util.LatencyCodePageUri
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.LatencyTrackingLeg
import com.amazon.musicensembleservice.brush.Content
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 *  Provide different pages to App
 */
object MuseBrushPageProvider {
    private val TAG = MuseBrushPageProvider::class.java.simpleName
    /**
     * Set inside the synchronized getHomePage, but cleared from the main-thread error and
     * completion callbacks.
     */
    private var fetchHomePageInProgress = false

    /**
     * Get Home Page Data from Muse
     */
    @Synchronized
    fun getHomePage(
        context: Context,
        credentials: CredentialStorage.Credentials,
        onMusicLoadedListener: OnMusicLoadedListener,
        converter: BrushPageConverter,
    ) {
        // A call dropped here never gets a callback; only the listener passed with the first
        // request hears the result.
        if (!fetchHomePageInProgress) {
            fetchHomePageInProgress = true
            val repository =
                RxHomePageApiRepository(
                    context,
                    credentials.musicTerritory,
                    credentials.locale,
                    credentials.marketPlace,
                    credentials.deviceId,
                    credentials.deviceType,
                    credentials.contentType
                )

            AutoLog.debug(TAG, "getHomePage: Fetching initial home page items")

            // subscribeOn moves the network work to io, and observeOn brings the results back to
            // the main thread, so the listener and the flag resets run there.
            repository.getInitialHomePage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { content: Content ->
                        AutoLog.debug(TAG, "getHomePage onNext: Received ${content.blocks.size} blocks")
                        // Recorded once per emitted Content, before conversion; LOAD_COMPLETE is
                        // recorded only when the stream completes.
                        BrushLatencyReportingUtil.trackLatency(LatencyCodePageUri.MEDIA_BROWSER_HOME.URI, LatencyTrackingLeg.RENDERING)
                        onMusicLoadedListener.onBrushHomePageFetched(converter.convert(content.blocks))
                    },
                    { e: Throwable? ->
                        AutoLog.error(TAG, "getHomePage onError: Failed to fetch Brush home page from Muse", e)
                        // Clearing the flag on error lets a later call retry. Without it, every
                        // future home-page request would be skipped.
                        fetchHomePageInProgress = false
                    },
                    {
                        AutoLog.debug(TAG, "getHomePage onCompleted")
                        BrushLatencyReportingUtil.trackLatency(LatencyCodePageUri.MEDIA_BROWSER_HOME.URI, LatencyTrackingLeg.LOAD_COMPLETE)
                        fetchHomePageInProgress = false
                    },
                )
        } else {
            // it already has in-progress request for entire home-page, hence not initiating new request
            AutoLog.debug(TAG, "Waiting for response from Muse, should not make another call right now")
        }
    }

    /**
     * The lock covers only building and subscribing, not the asynchronous fetch, and no
     * in-progress flag exists here. Each call therefore issues a request, and the results are
     * delivered together with widgetTitle.
     */
    @Synchronized
    fun getSeeMoreContent(
        context: Context,
        widgetTitle: String,
        uri: String,
        credentials: CredentialStorage.Credentials,
        converter: BrushPageConverter,
        onMusicLoadedListener: OnMusicLoadedListener
    ) {
        // Builds a new repository for every call. On failure the error is only logged, and the
        // listener is never notified.
        RxHomePageApiRepository(
            context,
            credentials.musicTerritory,
            credentials.locale,
            credentials.marketPlace,
            credentials.deviceId,
            credentials.deviceType,
            credentials.contentType
        ).getInitialPageContent(uri)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { content: Content ->
                    onMusicLoadedListener.onBrushHomeSeeMorePageFetched(
                        converter.convert(content.blocks, false),
                        widgetTitle
                    )
                },
                { e: Throwable? ->
                    AutoLog.error(
                        TAG,
                        "Failed to fetch widget content with URI $uri from Muse",
                        e
                    )
                },
            )
    }
}
