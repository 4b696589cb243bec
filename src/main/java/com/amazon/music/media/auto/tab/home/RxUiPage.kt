/*
 * Adapts a blocking UiPage lookup to an rx Observable that emits one brush Content and then
 * completes. The page is fetched only when the Observable is subscribed to, on the subscribing
 * thread unless a scheduler is applied, and latency legs are recorded around the call. Every
 * exception is logged with a message chosen by its type and forwarded to onError.
 */
package com.amazon.music.media.auto.tab.home

import android.os.TransactionTooLargeException
import com.amazon.music.browse.BrowseException
import com.amazon.music.browse.brush.BrushLatencyReportingUtil
import com.amazon.music.browse.page.PageRequest
import com.amazon.music.browse.page.UiPage
import com.amazon.music.media.auto.util.AutoLog
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.LatencyTrackingLeg
import com.amazon.musicensembleservice.brush.Content
import com.amazon.musicensembleservice.brush.PageResponse
import rx.Observable

/**
 * Class wrapping xbrush page data in rx interface
 *
 * @property page object for the getting Brush pages
 */
class RxUiPage(private val page: UiPage) {
    /**
     * Fetch Brush Page based on the Page Request object
     *
     * @param request Page Request for fetching the Response
     * @param getCached fetch locally cached content
     */
    operator fun get(request: PageRequest, getCached: Boolean): Observable<Content> {
        // The create block runs once per subscriber, so each subscription makes its own page
        // fetch.
        return rx.Observable.create { subscriber ->
            try {
                // RESPONSE is marked just before the blocking call and PROCESSING just after it,
                // so the interval between the two marks spans page[request, getCached].
                BrushLatencyReportingUtil.trackLatency(
                    request.uri,
                    LatencyTrackingLeg.RESPONSE
                )
                val response: PageResponse =
                    page[request, getCached]
                // Tracking latency for PROCESSING
                BrushLatencyReportingUtil.trackLatency(
                    request.uri,
                    LatencyTrackingLeg.PROCESSING
                )
                // Only the response's content is emitted, followed by completion.
                subscriber.onNext(response.content)
                subscriber.onCompleted()
            } catch (exception: Exception) {
                // The branches differ only in the log message; each passes the original exception
                // to onError, so subscribers can still tell the types apart.
                when(exception) {
                    is BrowseException -> {
                        AutoLog.error(TAG, "Fail to fetch RxUiPage", exception)
                        subscriber.onError(exception)
                    }
                    is TransactionTooLargeException -> {
                        AutoLog.error(TAG, "Transaction too large", exception)
                        subscriber.onError(exception)
                    }
                    else -> {
                        AutoLog.error(TAG,"Unknown exception trying to fetch RxUiPage", exception)
                        subscriber.onError(exception)
                    }
                }
            }
        }
    }

    companion object {
        private val TAG = RxUiPage::class.java.simpleName
    }
}
