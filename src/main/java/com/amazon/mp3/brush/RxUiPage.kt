/*
 * Wraps a UiPage fetch in an Rx Observable that, when subscribed, loads the page, tracks latency,
 * sends a home-page timing metric, stores album tracks from the response in the local prime-track
 * cache when needed, and converts the response into a PageGridViewModel. The isCacheExpired flag
 * is state shared across calls: invalidateCache sets it, and so does an expiry check in get. Once
 * it is true it stays true for this instance, and it is reported with the home metric. Every
 * exception inside the subscription reaches onError.
 */
package com.amazon.mp3.brush

import android.content.Context
import android.os.TransactionTooLargeException

import com.amazon.mp3.artist.view.PrimeItemsTransformationUtil
import com.amazon.mp3.brush.converters.BrushConverterUtils
import com.amazon.mp3.brush.converters.BrushPageGridConverter
import com.amazon.mp3.featuregate.Feature
import com.amazon.mp3.prime.CTAPrimeCache
import com.amazon.mp3.prime.data.AsinSubstitutionException
import com.amazon.mp3.prime.data.AsinSubstitutionHandler
import com.amazon.mp3.service.metrics.MetricsLogger
import com.amazon.mp3.util.IdGenerator
import com.amazon.mp3.util.Log
import com.amazon.music.browse.BrowseException
import com.amazon.music.browse.brush.BrushLatencyReportingUtil
import com.amazon.music.browse.page.PageRequest
import com.amazon.music.browse.page.UiPage
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.LatencyTrackingLeg
import com.amazon.music.views.library.models.PageGridViewModel
import com.amazon.musicensembleservice.brush.Album
import com.amazon.musicensembleservice.brush.Entity
import com.amazon.musicensembleservice.brush.PageResponse

import rx.Observable

class RxUiPage(private val mUiPage: UiPage) {

    /**
     * Sticky: nothing resets it to false, so after it turns true get stops querying expiry.
     */
    private var isCacheExpired = false

    companion object {
        private val TAG = RxUiPage::class.java.simpleName
    }

    private fun addAlbumTracksToLocalDb(
        album: Album,
        context: Context
    ) {
        // When the conversion yields no tracks, nothing is written to the cache.
        val primeTracks = PrimeItemsTransformationUtil.convertAlbumTracksToPrimeTracks(album)
        if (primeTracks.isNotEmpty()) {
            // The map is built only when the feature is on and the response asin differs from the
            // requested one; otherwise an empty map is passed, so no ASINs are replaced.
            val replacedAsinsMap = if (Feature.update_purchased_track_asin_substitution.isEnabled() && album.requestedAsin != album.asin) {
                AsinSubstitutionHandler().handleAlbumAsinSubstitution(album.asin, album.requestedAsin, primeTracks)
            } else {
                mapOf<String, String>()
            }
            val ctaPrimeCache = CTAPrimeCache(context)
            ctaPrimeCache.insertPrimeTracks(
                album.asin,
                null,
                null,
                primeTracks,
                replacedAsinsMap
            )
        }
    }

    private fun addCatalogEntityToDb(
        entity: Entity?,
        context: Context
    ) {
        try {
            when (entity) {
                is Album -> {
                    addAlbumTracksToLocalDb(entity, context)
                }
                else -> {}
            }
        } catch (e: Exception) {
            // Only this exception escapes, so get can log it as a failed substitution; any other
            // failure is logged here and the page still loads.
            if (e is AsinSubstitutionException) {
                throw e
            }
            Log.error(TAG, "Error adding catalog tracks from Brush entity to local database: exception = $e, message ${e.message}")
        }
    }

    /**
     * True only for an Album whose generated global id finds no library album; a null or non-album
     * entity gives false, so with the feature on nothing is stored for it.
     */
    private fun isAlbumResponseMissingFromDB(entity: Entity?): Boolean {
        if (entity is Album) {
            val albumGlobalId = IdGenerator.generateAlbumId(entity.asin, entity.title)
            return BrushConverterUtils.retrieveLibraryAlbumFromDB(albumGlobalId) == null
        }
        return false
    }

    fun convertResponseToModel(
        response: PageResponse?,
        context: Context
    ): PageGridViewModel? {
        val converter = BrushPageGridConverter(context)
        // A null response yields a null model, which get then passes to onNext.
        response ?: return null
        val page = response as com.amazon.musicensembleservice.brush.Page
        val childModels = converter.getChildrenModels(page)
        return converter.convert(page, childModels)
    }

    operator fun get(
        request: PageRequest,
        context: Context,
        getCached: Boolean = false
    ): Observable<PageGridViewModel> {
        return Observable.create { subscriber ->
            try {
                // The timing covers the expiry check and the fetch, not storing or conversion;
                // e.g. start 1000 and end 1350 give 350.0.
                val start = System.currentTimeMillis()
                if (!isCacheExpired) {
                    isCacheExpired = isPageExpired(request)
                }

                // RESPONSE is marked before the fetch and PROCESSING after it, bracketing the
                // network or cache load.
                BrushLatencyReportingUtil.trackLatency(request.uri, LatencyTrackingLeg.RESPONSE)
                val response = mUiPage.get(request, getCached)
                BrushLatencyReportingUtil.trackLatency(request.uri, LatencyTrackingLeg.PROCESSING)


                val end = System.currentTimeMillis()
                val loadPageDuration = (end - start).toFloat()
                // Only the home page sends this metric; a null nextToken marks the first page
                // rather than a continuation.
                if (request.uri == "home") {
                    MetricsLogger.sendHomePageResponseFlexEvent(
                        context,
                        loadPageDuration,
                        request.nextToken == null,
                        isCacheExpired
                    )
                }
                // With ASIN substitution on, only albums not yet in the library are stored
                if (!Feature.update_purchased_track_asin_substitution.isEnabled()
                    || isAlbumResponseMissingFromDB(response.entity)) {
                    response?.let { addCatalogEntityToDb(it.entity, context) }
                }

                // Emits exactly one model, possibly null, and then completes.
                subscriber.onNext(convertResponseToModel(response, context))
                subscriber.onCompleted()
            } catch (e: Exception) {
                // Every branch calls onError; they differ only in logging, and a BrowseException
                // is passed on without a log entry.
                when (e) {
                    is BrowseException -> {
                        subscriber.onError(e)
                    }
                    is TransactionTooLargeException -> {
                        Log.error(TAG, "Transaction too large", e)
                        subscriber.onError(e)
                    }
                    is AsinSubstitutionException -> {
                        Log.warning(TAG, "Asin substitution attempt failed", e)
                        subscriber.onError(e)
                    }
                    else -> {
                        Log.error(TAG, "Unknown exception trying to fetch RxUiPage", e)
                        subscriber.onError(e)
                    }
                }
            }
        }
    }

    /**
     * The flag is set before delegating, so later home metrics report expired whatever the
     * underlying call returns.
     */
    fun invalidateCache(request: PageRequest): Boolean {
        this.isCacheExpired = true
        return mUiPage.invalidateCache(request)
    }

    /**
     * A plain delegate: it does not update isCacheExpired itself.
     */
    fun isPageExpired(request: PageRequest): Boolean {
        return mUiPage.isCacheExpired(request)
    }
}
