/*
 * Fetches one page of followed artists from a remote service and converts it to a page grid model.
 * fetchViewModelItems returns a lazy Single that runs on an io thread when subscribed. It obtains
 * the service, requests up to 50 followed artists from the given token, and converts them with the
 * page index. An unavailable service becomes an error rather than an empty page. Latency legs are
 * recorded before the request and after it returns.
 */
package com.amazon.mp3.catalog.fragment.datasource.dao

import android.content.Context

import com.amazon.mp3.catalog.fragment.converter.LibraryFollowedArtistPageConverter
import com.amazon.mp3.catalog.fragment.provider.FireFlyServiceProvider
import com.amazon.mp3.catalog.fragment.provider.FollowedArtistRetriever
import com.amazon.mp3.catalog.fragment.viewmodel.FetchType
import com.amazon.music.metrics.mts.event.definition.latency.LatencyEventDescriptor
import com.amazon.music.metrics.mts.event.definition.latency.LatencyTracker
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.LatencyTrackingLeg
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.PageLoadLatencyCode
import com.amazon.music.views.library.models.PageGridViewModel

import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.schedulers.Schedulers

/**
 * Loads the followed artists from the FireFly service and converts them to a page view model.
 */
class LibraryFollowedArtistDataProvider(private val context: Context, private val pageLoadLatencyCode: PageLoadLatencyCode?): PageViewModelDao {

    private val pageConverter: LibraryFollowedArtistPageConverter = LibraryFollowedArtistPageConverter(context)
    override fun fetchViewModelItems(pageIndex: Int, pageSize: Int, fetchType: FetchType, nextPageToken: String?): Single<PageGridViewModel> {
        // The provider is created when the Single is built, but get() runs only on subscription,
        // on the io thread.
        val provider = FireFlyServiceProvider(context)
        return Single.create { emitter: SingleEmitter<PageGridViewModel> ->

            pageLoadLatencyCode?.also { pageLoadLatencyCode ->
                LatencyTracker.track(
                    LatencyEventDescriptor(LatencyTrackingLeg.RESPONSE, pageLoadLatencyCode)
                )
            }

            val fireflyService = provider.get()
            if (fireflyService != null) {
                // A null token becomes an empty string, and the request size is fixed at 50
                // whatever pageSize is passed.
                val followedArtist = FollowedArtistRetriever(fireflyService).getFollowedArtist(nextPageToken ?: "", 50);

                pageLoadLatencyCode?.also { pageLoadLatencyCode ->
                    LatencyTracker.track(
                        LatencyEventDescriptor(LatencyTrackingLeg.PROCESSING, pageLoadLatencyCode)
                    )
                }

                // The converter result is cast to PageGridViewModel; a failing cast or any other
                // exception thrown inside the create block is delivered to subscribers through
                // onError.
                emitter.onSuccess(pageConverter.convert(followedArtist, pageConverter.getChildrenModels(followedArtist, pageIndex)) as PageGridViewModel)

            } else {
                // Unlike the artist detail path, which falls back to an empty page, a missing
                // service reaches the subscriber as an error.
                emitter.onError(IllegalStateException("FireFly service is unavailable"))
            }
        }.subscribeOn(Schedulers.io())
    }
}
