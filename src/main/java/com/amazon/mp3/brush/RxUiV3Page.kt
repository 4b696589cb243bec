/*
 * Fetches a landing page through the API gateway client inside an Rx Observable and converts the
 * response into a PageGridViewModel with the V3 converter. Cache invalidation and expiry checks go
 * straight to the client. This class keeps no expiry flag, stores nothing locally, sends no metric
 * and passes every exception to onError without logging.
 */
package com.amazon.mp3.brush

import android.content.Context

import com.amazon.mp3.brush.v3.converters.BrushV3PageGridConverter
import com.amazon.music.browse.brush.BrushLatencyReportingUtil
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.LatencyTrackingLeg
import com.amazon.music.page.api.MusicLandingPageApiGatewayClient
import com.amazon.music.page.api.model.BasePageRequest
import com.amazon.music.page.api.model.PageRequest
import com.amazon.music.views.library.models.PageGridViewModel

import rx.Observable

class RxUiV3Page(private val client : MusicLandingPageApiGatewayClient) {

    operator fun get(
        request: BasePageRequest,
        context: Context
    ): Observable<PageGridViewModel> {
        // Built once per get call, when the Observable is created, so every subscription to that
        // Observable reuses the same converter.
        val converter = BrushV3PageGridConverter(context)
        return Observable.create { subscriber ->
            try {
                BrushLatencyReportingUtil.trackLatency(request.uri, LatencyTrackingLeg.RESPONSE)
                val response = client.get(request)
                BrushLatencyReportingUtil.trackLatency(request.uri, LatencyTrackingLeg.PROCESSING)

                var pageGridViewModel: PageGridViewModel? = null
                // A null response emits a null model and still completes normally.
                if (response != null) {
                    val page = response.page
                    val childModels = converter.getChildrenModels(response.page)
                    pageGridViewModel = converter.convert(page, childModels)
                }
                // Exactly one onNext precedes onCompleted; a failure anywhere above skips both and
                // goes to onError.
                subscriber.onNext(pageGridViewModel)
                subscriber.onCompleted()
            } catch (e: Exception) {
                subscriber.onError(e)
            }
        }
    }

    fun invalidateCache(request: BasePageRequest) = client.invalidateCache(request)

    fun isPageExpired(request: PageRequest) = client.isPageExpired(request as BasePageRequest)
}
