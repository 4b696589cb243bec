/*
 * Turns a tap on a search result track into playback. playTrackMetadata builds a PrimeTrack queue
 * from the result list, starting at the tapped position, and records each track's list index. It
 * then requests state for the tapped track, and that callback saves search brush state and calls
 * startPlayback. startPlayback either plays a library track directly when offline or asks
 * ContentAccessUtil whether browsing or streaming may go on; the answer returns through
 * continueCatalogAction, which opens details, plays or falls back, then records an entity visit.
 * mTracks, mTrackPositions and mTrackMetadata carry data between these steps, so playTrackMetadata
 * must run first.
 */
package com.amazon.mp3.find.util

import androidx.fragment.app.Fragment
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.artist.view.PrimeItemsTransformationUtil
import com.amazon.mp3.find.view.SearchBrushFragment
import com.amazon.mp3.library.adapter.DefaultTrackStateProvider
import com.amazon.mp3.library.provider.StateProvider
import com.amazon.mp3.prime.browse.metadata.PrimeTrack
import com.amazon.mp3.prime.cta.PrimeCollectionTask
import com.amazon.mp3.search.SearchItemUtils
import com.amazon.mp3.search.view.PrimeTracksLoadedCallbacks
import com.amazon.mp3.search.view.SearchFragmentUtils
import com.amazon.mp3.util.ContentAccessUtil
import com.amazon.mp3.util.ContentAccessUtil.CatalogActionListener
import com.amazon.mp3.util.ContentAccessUtil.ContentAccessOperation
import com.amazon.mp3.util.PlaybackUtils
import com.amazon.music.ContentAccessType
import com.amazon.music.find.viewmodels.SearchViewModel
import com.amazon.music.media.playback.util.ThreadUtils
import com.amazon.music.metrics.mts.event.types.PlaybackPageType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.platform.data.eligibility.PlaymodeEligibility
import com.amazon.music.platform.providers.EntityEligibilitiesProvider
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.PlaylistMetadata
import com.amazon.music.views.library.metadata.TrackMetadata
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Acts as its own CatalogActionListener: startPlayback passes this instance to ContentAccessUtil,
 * which reports the access result to continueCatalogAction.
 */
abstract class BaseSearchTrackPlaybackHandler(
    private val mFragment: Fragment,
    private val pageType: PageType,
    protected open val playbackPageType: PlaybackPageType,
) : CatalogActionListener<PrimeTrack> {

    /**
     * Set by startPlayback from the resolved list entry and read by continueCatalogAction for the
     * detail page and the entity visit; it stays null until startPlayback sees a TrackMetadata.
     */
    private var mTrackMetadata: TrackMetadata? = null

    /**
     * Maps each queued track to its index in the caller's contentMetadataList, not its index in
     * mTracks, so that startPlayback and the tier check can find the original metadata.
     */
    var mTrackPositions: MutableMap<PrimeTrack, Int>? = null
        private set

    /**
     * The queue handed to playback, rebuilt on every playTrackMetadata call.
     */
    var mTracks: MutableList<PrimeTrack>?= null
        private set

    /**
     * These open flags let subclasses change queue wrapping, free tier routing, fallback,
     * fullscreen, the collection task and history tracking without overriding the methods.
     */
    open val shouldEnableCircularQueue = false

    open val showFreeTierTrackDetailsPage = false

    open val useDefaultFallbackHandling = true

    open val shouldPlayFullscreen = true

    open val primeCollectionTask = PrimeCollectionTask.Task.PLAYBACK_FULLSCREEN

    open val shouldTrackEntitiesForBlendedSearchHistory = true

    /**
     * Built with requireContext, so the fragment must be attached to a context when the handler is
     * constructed.
     */
    private val mDefaultTrackStateProvider = DefaultTrackStateProvider(mFragment.requireContext())

    /**
     * Only the tapped track gets the state listener, so playback starts from that single callback.
     * If the tapped entry is not a TrackMetadata, it is never queued, no listener is registered
     * and nothing plays.
     */
    private fun createCircularQueue(
        position: Int,
        queueSize: Int,
        contentMetadataList: List<ContentMetadata>,
        currentTrackStateListener: StateProvider.Listener<PrimeTrack>?,
        shouldEnableCircularQueue: Boolean
    ) {
        val currentAssetType = (contentMetadataList.getOrNull(position) as? TrackMetadata)?.assetType
        var newPosition = position
        var addedCount = 0
        // addedCount counts visited slots, skipped ones included, so the queue can hold fewer than
        // queueSize tracks. For example, with size 5, position 3 and wrapping on, the loop visits
        // 3, 4, 0, 1 and 2; a non-matching entry at 0 leaves four tracks queued.
        while (addedCount < queueSize) {
            // Start at the current track and wrap around to the beginning of the list.
            if (newPosition == contentMetadataList.size) {
                newPosition = 0
            }
            contentMetadataList[newPosition]?.let {
                // only add tracks to the queue if they match the asset type of the current track
                if (it is TrackMetadata && it.assetType == currentAssetType) {
                    val primeTrack = PrimeItemsTransformationUtil.convertToPrimeTrack(it)
                    if (newPosition == position) {
                        mDefaultTrackStateProvider.requestState(
                            primeTrack,
                            currentTrackStateListener
                        )
                    } else {
                        mDefaultTrackStateProvider.requestState(
                            primeTrack,
                            null
                        )
                    }
                    mTracks?.add(primeTrack)
                    mTrackPositions?.put(primeTrack, newPosition)
                }
                newPosition++
                addedCount++
            }
            // Without wrapping, the loop stops after the first slot, so the queue holds at most
            // the tapped track.
            if (!shouldEnableCircularQueue) {
                break
            }
        }
    }

    /**
     * Prefers the tiers on the track metadata. When those are absent or empty, it looks up the
     * library track by URI, and it returns an empty set if that yields nothing.
     */
    private fun getSupportedTiers(contentMetadata: ContentMetadata?): Set<ContentAccessType> {
        var supportedTiers: Set<ContentAccessType>? =
            if (contentMetadata is TrackMetadata) {
                contentMetadata.supportedTiers
            } else {
                null
            }
        if (supportedTiers.isNullOrEmpty()) {
            val musicTrack =
                AmazonApplication.getLibraryItemFactory().getTrack(contentMetadata?.uri)
            supportedTiers =
                musicTrack?.supportedTiers ?: emptySet()
        }
        return supportedTiers
    }

    /**
     * True only when offline and either the track is owned or the user is Hawkfire or Katana.
     * Online always gives false, and so does an offline unowned track for any other user.
     */
    private fun shouldStartNoOpCloudQueuePlayback(
        contentMetadata: ContentMetadata?,
        isOffline: Boolean
    ): Boolean {
        var isTrackOwned = false
        if (contentMetadata is TrackMetadata) {
            isTrackOwned = contentMetadata.isOwned == true
        }
        val isKatanaUser: Boolean =
            SearchItemUtils.userIsHawkfire() || SearchItemUtils.userIsKatana()
        return isOffline && (isTrackOwned || isKatanaUser)
    }

    /**
     * True only when the provider's PLAYMODES entry is a PlaymodeEligibility that reports on
     * demand; a null provider, a missing key or another type gives false.
     */
    private fun shouldStartPlaybackWithRelatedContext(
        relatedEntityEligibilityProvider: EntityEligibilitiesProvider?,
    ): Boolean {
        val playModeEligibility = relatedEntityEligibilityProvider?.eligibilities
            ?.get("PLAYMODES") as? PlaymodeEligibility
        return playModeEligibility != null
                && playModeEligibility.isOnDemand()
    }

    /**
     * Finds the current track's list entry through the positions map. Content counts as out of
     * tier only for a Nightwing-only or Prime-only user facing Hawkfire-only content.
     */
    private fun hawkfireContentIsOutOfTier(trackList: Map<PrimeTrack, Int>?, currentTrack: PrimeTrack, contentMetadataList: List<ContentMetadata>): Boolean {
        val isFreeTierUser = SearchItemUtils.userIsNightwingOnly() || SearchItemUtils.userIsPrimeOnly()
        val hawkfireContentIsOutOfTier = SearchItemUtils
            .isContentHawkfireOnly(getSupportedTiers(trackList?.get(currentTrack)?.let { contentMetadataList[it] }))
        return isFreeTierUser && hawkfireContentIsOutOfTier
    }

    /**
     * Only a SearchBrushFragment saves state, and its viewModel is cast to SearchViewModel, so
     * that fragment must use one.
     */
    private fun saveTrackPlaybackState(trackList: Map<PrimeTrack, Int>?, currentTrack: PrimeTrack, positionToStart: Int, contentMetadataList: List<ContentMetadata>) {
        // don't save playback state if entity is out of tier
        val hawkfireContentIsOutOfTier = hawkfireContentIsOutOfTier(trackList, currentTrack, contentMetadataList)

        // save track playback state
        if (mFragment is SearchBrushFragment && !hawkfireContentIsOutOfTier) {
            (mFragment.viewModel as SearchViewModel).saveTrackPlaybackState(contentMetadataList, positionToStart)
        }
    }

    private fun playbackFallbackHandling(track: PrimeTrack) {
        PlaybackUtils.startSFA(mFragment, track, playbackPageType, shouldPlayFullscreen);
    }

    /**
     * Called back by ContentAccessUtil after the check in startPlayback. On denial, this handler
     * acts itself only when default fallback handling is off, and then it starts SFA for the
     * track.
     */
    override fun continueCatalogAction(item: PrimeTrack, canContinue: Boolean) {
        if (!canContinue) {
            if (!useDefaultFallbackHandling) {
                playbackFallbackHandling(item)
            }
        } else {
            // An unowned track with the free tier flag set opens the detail page built from
            // mTrackMetadata instead of playing.
            if (!item.isOwned && showFreeTierTrackDetailsPage) {
                SearchFragmentUtils.navigateToTrackDetail(mFragment.context, mTrackMetadata)
            } else {
                // Playback always starts at offset 0 with the whole mTracks queue, posted to the
                // main thread.
                ThreadUtils.runOnMainThread {
                    startNestedTrackPlayback(mFragment, mTracks, item, 0, playbackPageType, primeCollectionTask)
                }
            }
        }

        // When tracking is enabled, a visit is recorded on success, and also on denial for
        // Nightwing-only users.
        if (shouldTrackEntitiesForBlendedSearchHistory &&
            (canContinue ||
                    SearchItemUtils.userIsNightwingOnly()
                )
        ) {
            sendEntityVisitEntityForNestedTrack(mTrackMetadata)
        }
    }

    /**
     * Entry point for a tap. An empty list or an out-of-range position does nothing, and no click
     * metric is sent.
     */
    open fun playTrackMetadata(
        contentMetadataList: List<ContentMetadata>,
        positionToStart: Int,
        interactionType: InteractionType
    ) {
        val isValidPosition = positionToStart >= 0 && positionToStart < contentMetadataList.size
        if (contentMetadataList.isNotEmpty() && isValidPosition) {
            // Only build a queue up to the maximum queue size.
            val queueSize = Math.min(PrimeTracksLoadedCallbacks.getMaxQueueSize(), contentMetadataList.size)
            // Fresh collections replace those from an earlier tap; the listener reads these fields
            // rather than copies, so a late callback sees the newest queue.
            mTracks = ArrayList(queueSize)
            mTrackPositions = HashMap()
            createCircularQueue(positionToStart,
                queueSize,
                contentMetadataList,
                StateProvider.Listener { currentTrack, _, _ ->
                    if (mTracks == null || mTracks!!.isEmpty()) {
                        return@Listener
                    }
                    if (!mFragment.isAdded || mFragment.activity == null) {
                        return@Listener
                    }
                    // State is saved before playback begins, and it uses the tapped position
                    // rather than the callback track's own index.
                    saveTrackPlaybackState(mTrackPositions, currentTrack, positionToStart, contentMetadataList)
                    startPlayback(
                        currentTrack, contentMetadataList,
                        positionToStart, interactionType
                    )
                },
                shouldEnableCircularQueue
            )
            // The click metric is sent once the queue is built, without waiting on whether
            // playback actually starts.
            SearchClickEventUtil.handleTrackClickEvent(mFragment, pageType,
                contentMetadataList[positionToStart] as? TrackMetadata, positionToStart, interactionType)
        }
    }

    /**
     * When the parent reports on-demand play and is a PlaylistMetadata, this opens the playlist
     * detail with the track's ASIN instead of playing, and a null ASIN does nothing. Every other
     * case plays the track with the given queue.
     */
    private fun startNestedTrackPlayback(
        fragment: Fragment,
        trackList: MutableList<PrimeTrack>?,
        trackToPlay: PrimeTrack,
        playFromPosition: Long,
        playbackPageType: PlaybackPageType,
        primeCollectionTask: PrimeCollectionTask.Task) {
        val parentEntityEligibilitiesProvider = trackToPlay.parentEligibilities
        if (shouldStartPlaybackWithRelatedContext(parentEntityEligibilitiesProvider)) {
            when (parentEntityEligibilitiesProvider) {
                is PlaylistMetadata -> {
                    trackToPlay.asin?.let {
                        SearchFragmentUtils.navigateToPlaylistDetail(
                            fragment.context,
                            parentEntityEligibilitiesProvider,
                            it
                        )
                    }
                }
                else -> {
                    // If no parent Eligibility Provider or the CQ task is unsupported, default to
                    // the original playback behavior.
                    LOGGER.info("Unsupported or no parent EntityEligibilitiesProvider. " +
                                    "Starting playback for only track.")
                    PlaybackUtils.startTrackPlayback(
                        fragment,
                        trackList,
                        trackToPlay,
                        playFromPosition,
                        playbackPageType,
                        primeCollectionTask
                    )
                }
            }
        } else { // parent entity eligibilities provider is null or not an OnDemand CQ entity
            PlaybackUtils.startTrackPlayback(
                fragment,
                trackList,
                trackToPlay,
                playFromPosition,
                playbackPageType,
                primeCollectionTask
            )
        }
    }

    /**
     * Follows the same branch as startNestedTrackPlayback. An on-demand playlist parent records a
     * visit for the playlist, an on-demand parent of any other type records nothing, and otherwise
     * the track itself is recorded when present.
     */
    private fun sendEntityVisitEntityForNestedTrack(trackMetadata: TrackMetadata?) {
        val parentEligibilitiesProvider = (trackMetadata?.containerMetadata) as? EntityEligibilitiesProvider
        if (shouldStartPlaybackWithRelatedContext(parentEligibilitiesProvider)) {
            when (parentEligibilitiesProvider) {
                is PlaylistMetadata -> {
                    EntityTrackingIntentUtil.sendEntityVisitIntentEvent(
                        mFragment.context,
                        (parentEligibilitiesProvider),
                        // If playback is called from Find Brush, record this visit intent in the
                        // active queue (Find Brush history).
                        mFragment is SearchBrushFragment
                    )
                }
            }
        } else {
            if (trackMetadata != null) {
                EntityTrackingIntentUtil.sendEntityVisitIntentEvent(
                    mFragment.context,
                    trackMetadata,
                    // If playback is called from Find Brush, record this visit intent in the
                    // active queue (Find Brush history).
                    mFragment is SearchBrushFragment
                )
            }
        }
    }

    /**
     * Maps the callback track back to its list entry through mTrackPositions and keeps it in
     * mTrackMetadata for continueCatalogAction.
     */
    open fun startPlayback(
        currentTrack: PrimeTrack,
        contentMetadataList: List<ContentMetadata>,
        positionToStart: Int,
        interactionType: InteractionType
    ) {
        val trackIndex = mTrackPositions?.get(currentTrack)
        val contentMetadata = trackIndex?.let { contentMetadataList[it] }

        if (contentMetadata is TrackMetadata) {
            mTrackMetadata = contentMetadata
        }

        val trackId = (contentMetadata as? TrackMetadata)?.trackId
        // A fragment without a context is treated as online, which rules out the direct library
        // path.
        val isOffline = if (mFragment.context != null) SearchItemUtils.isOffline(mFragment.requireContext()) else false

        // A non-null trackId means contentMetadata is a TrackMetadata, so the cast below holds.
        // This path plays from the library and records the visit itself, without any access check.
        if (trackId != null && shouldStartNoOpCloudQueuePlayback(contentMetadata, isOffline)) {
            PlaybackUtils.startLibraryTrackPlayback(
                mFragment,
                trackId,
                if (isOffline) "cirrus-local" else "cirrus",
                playbackPageType,
                shouldPlayFullscreen
            )
            EntityTrackingIntentUtil.sendEntityVisitIntentEvent(
                mFragment.context, contentMetadata as TrackMetadata, mFragment is SearchBrushFragment
            )
        } else if (!currentTrack.isOwned && showFreeTierTrackDetailsPage) {
            ContentAccessUtil.checkCanContinueCatalogAction(
                mFragment.activity,
                currentTrack,
                ContentAccessOperation.BROWSE,
                this,
                useDefaultFallbackHandling
            )
        } else {
            ContentAccessUtil.checkCanContinueCatalogAction(
                mFragment.activity,
                currentTrack,
                ContentAccessOperation.STREAM,
                this,
                useDefaultFallbackHandling
            )
        }
    }

    companion object {
        private val LOGGER: Logger = LoggerFactory.getLogger(BaseSearchTrackPlaybackHandler::class.java)
    }
}
