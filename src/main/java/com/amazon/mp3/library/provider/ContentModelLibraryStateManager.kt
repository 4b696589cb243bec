/*
 * Keeps the library, ownership, download and like state shown by a page's view models in step with
 * the library. Requests go out per model through PageStateManager to LibraryStateProvider, or in
 * one batch through a caller-supplied handler whose callback turns ownership items back into
 * LibraryStateData. Updates are keyed by ASIN: PageStateManager is handed updateLibraryStateData
 * or updateTrackLikeState to apply, and these write the new state into matching models and their
 * metadata. A LibraryStateData field left null leaves that part of a model's state untouched.
 */
package com.amazon.mp3.library.provider

import com.amazon.mp3.artist.view.PrimeItemsTransformationUtil
import com.amazon.mp3.brush.converters.TrackDownloadStateModelConverter
import com.amazon.mp3.playback.state.PageStateManager
import com.amazon.mp3.prime.ContentOwnershipStatus
import com.amazon.mp3.prime.browse.metadata.PrimeTrack
import com.amazon.music.find.model.search.ContentOwnershipItem
import com.amazon.music.find.model.search.SearchItem
import com.amazon.music.views.library.metadata.AlbumMetadata
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.models.HorizontalTileModel
import com.amazon.music.views.library.models.TableRowItemModel
import com.amazon.music.views.library.models.base.BaseViewContentModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.models.base.ContentEligibilityData
import com.amazon.music.views.library.models.base.Eligible
import com.amazon.music.views.library.models.base.LibraryAddableModel

/**
 * Holds no state of its own; all model state lives in the models reached through pageStateManager.
 */
class ContentModelLibraryStateManager(
    private val pageStateManager: PageStateManager,
    private val libraryStateProvider: LibraryStateProvider
) {

    /**
     * Adds a track model's converted PrimeTrack to one of two maps. It is keyed by content id when
     * the track has one, and by ASIN only otherwise. Models without TrackMetadata are skipped, and
     * a repeated key keeps the last track seen.
     */
    private fun collectContentIdOrAsin(
        model: BaseViewContentModel,
        mapIdToTrack: MutableMap<Long, PrimeTrack>,
        mapAsinToTrack: MutableMap<String, PrimeTrack>
    ) {
        val metadata = model.metadata
        if (metadata is TrackMetadata) {
            val track = PrimeItemsTransformationUtil.convertToPrimeTrack(metadata)
            val contentId = track.id
            val asin = track.asin
            if (contentId != null) {
                mapIdToTrack[contentId] = track
            } else if (asin != null) {
                mapAsinToTrack[asin] = track
            }
        }
    }

    private fun requestAlbumState(metadata: AlbumMetadata) {
        val primeAlbum = PrimeItemsTransformationUtil.convertToPrimeAlbum(metadata)
        libraryStateProvider.requestState(primeAlbum)
    }

    internal fun requestLibraryState(model: BaseViewModel) {
        // Content models expose metadata directly and Eligible models through eligibilityMetadata.
        // Any other model yields null, so no request is made; metadata that is neither a track nor
        // an album is ignored as well.
        val metadata = when (model) {
            is BaseViewContentModel -> model.metadata
            is Eligible -> model.eligibilityMetadata
            else -> null
        }

        metadata?.let { contentMetadata ->
            when (contentMetadata) {
                is TrackMetadata -> {
                    requestTrackState(contentMetadata)
                }
                is AlbumMetadata -> {
                    requestAlbumState(contentMetadata)
                }
            }
        }
    }

    private fun requestTrackState(metadata: TrackMetadata) {
        val primeTrack = PrimeItemsTransformationUtil.convertToPrimeTrack(metadata)
        libraryStateProvider.requestState(primeTrack)
    }

    internal fun updateTrackLikeState(
        model: BaseViewContentModel,
        primeTrack: PrimeTrack,
        isLiked: Boolean
    ) {
        val metadata = model.metadata
        // The ASIN match makes this a no-op for every model except those of the given track.
        if (metadata is TrackMetadata && metadata.asin == primeTrack.asin) {
            // Comparing first means notifyChangedLibraryState fires only when the like state
            // actually changes.
            if (model is LibraryAddableModel && model.isLiked != isLiked) {
                model.apply {
                    this.isLiked = isLiked
                    notifyChangedLibraryState()
                }
            }
        }
    }

    fun requestLibraryState() {
        pageStateManager.performActionPerModel { model ->
            requestLibraryState(model)
        }
    }

    fun requestLibraryStateInBatch(
        fetchRequestStateHandler: (
            List<Long>,
            List<String>,
            (items: List<ContentOwnershipItem>) -> Unit
        ) -> Unit
    ) {
        // These maps are built fresh on each call, and the asynchronous callback uses them to map
        // ownership results back to the PrimeTrack they were requested for.
        val mapIdToTrack = mutableMapOf<Long, PrimeTrack>()
        val mapAsinToTrack = mutableMapOf<String, PrimeTrack>()

        pageStateManager.performActionPerContentModel { model ->
            collectContentIdOrAsin(model, mapIdToTrack, mapAsinToTrack)
        }
        fetchRequestStateHandler(
            mapIdToTrack.keys.toList(), mapAsinToTrack.keys.toList()
        ) { items ->
            for (item in items) {
                // Items without an ownership status carry nothing to apply and are skipped.
                val ownershipStatusValue = item.ownershipStatus ?: continue
                // The lookup tries the id first and falls back to the ASIN, mirroring how
                // collectContentIdOrAsin keyed the tracks. For example, an item whose id is not in
                // mapIdToTrack but whose ASIN is in mapAsinToTrack still resolves; an item
                // matching neither map is dropped.
                val track = item.id?.let { mapIdToTrack[it] } ?: item.asin?.let { mapAsinToTrack[it] }
                val ownershipStatus = ContentOwnershipStatus.fromValue(ownershipStatusValue)
                // Only ownership and library membership are set here. downloadState stays null, so
                // models keep their download state, and updateEligibilityModel receives false for
                // the download flag.
                track?.let { updateLibraryState(it, LibraryStateData(ownershipStatus.isOwned, ownershipStatus.isInLibrary)) }
            }
        }
    }

    fun updateEligibilityModel(model: Eligible, libraryStateData: LibraryStateData) {
        // The second flag is true only when downloadState is exactly 0. A null downloadState, as
        // from the batch path, gives false; isOwned is passed through unchanged, null included.
        model.updateEligibilityData(
            ContentEligibilityData(
                libraryStateData.isOwned,
                libraryStateData.downloadState == 0
            )
        )
    }

    fun updateLibraryState(
        item: SearchItem,
        libraryStateData: LibraryStateData,
        callback: (() -> Unit)? = null
    ) {
        val asin = item.asin
        // An item without an ASIN matches no model, so nothing is updated and the callback is not
        // passed on.
        asin?.let { updateLibraryState(it, libraryStateData, callback) }
    }

    fun updateLibraryState(
        asin: String,
        libraryStateData: LibraryStateData,
        callback: (() -> Unit)? = null
    ) {
        pageStateManager.updateModelState(
            asin,
            libraryStateData,
            { model: BaseViewModel, asinOfModel: String, _libraryStateData: LibraryStateData ->
                updateLibraryStateData(model, asinOfModel, _libraryStateData)
            }, callback
        )
    }

    fun updateLibraryStateData(
        model: BaseViewModel,
        asin: String,
        libraryStateData: LibraryStateData
    ): Boolean {
        // Only Eligible models whose track or album metadata carries the given ASIN are changed;
        // the Boolean result reports whether this model matched.
        if (model is Eligible) {
            val metadata = model.eligibilityMetadata
            when (metadata) {
                is TrackMetadata -> {
                    if (metadata.asin == asin) {
                        // A null isInLibrary leaves the model and its metadata unchanged;
                        // otherwise both are set so they agree.
                        libraryStateData.isInLibrary?.let {
                            if (model is LibraryAddableModel) {
                                model.updateLibraryState(it)
                            }
                            metadata.isInLibrary = it
                        }
                        // Download state applies only to tracks. Table rows and horizontal tiles
                        // receive it converted to their model form, while metadata stores the raw
                        // value.
                        libraryStateData.downloadState?.let {
                            if (model is TableRowItemModel) {
                                model.updateDownloadState(
                                    TrackDownloadStateModelConverter().convert(it)
                                )
                            }
                            if (model is HorizontalTileModel) {
                                model.updateDownloadState(
                                    TrackDownloadStateModelConverter().convert(it)
                                )
                            }
                            metadata.downloadState = it
                        }
                        // This runs even when both optional fields are null, so eligibility is
                        // recomputed from isOwned and downloadState on every match.
                        updateEligibilityModel(model, libraryStateData)
                        return true
                    }
                }

                is AlbumMetadata -> {
                    // Albums carry no download state here, so only library membership is copied
                    // before eligibility is refreshed.
                    if (metadata.asin == asin) {
                        libraryStateData.isInLibrary?.let {
                            if (model is LibraryAddableModel) {
                                model.updateLibraryState(it)
                            }
                            metadata.isInLibrary = it
                        }
                        updateEligibilityModel(model, libraryStateData)
                        return true
                    }
                }
            }
        }
        return false
    }

    fun updateLikeState(
        track: PrimeTrack,
        isLiked: Boolean,
        callback: (() -> Unit)?
    ) {
        // Hands updateTrackLikeState to PageStateManager for this track, passing the callback
        // through unchanged.
        pageStateManager.updateContentModelState(
            track,
            isLiked,
            { model: BaseViewContentModel, primeTrack: PrimeTrack, state ->
                updateTrackLikeState(model, primeTrack, state)
            }, callback = callback
        )
    }

    fun updateLikeState(item: SearchItem, isLiked: Boolean, callback: (() -> Unit)? = null) {
        // Only tracks carry a like state
        if (item is PrimeTrack) {
            updateLikeState(item, isLiked, callback)
        }
    }
}
