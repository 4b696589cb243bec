/*
 * Handles car mode clicks on single items and on lists. A single-item click goes to
 * ContentMetadataPlaybackHandler, which can get a failure listener for tracked presets. A list
 * click either starts a station from entity identifiers or builds a capped list of streamable
 * PrimeTracks and loads it through the activity's LoaderManager. currentContentMetadata stops a
 * repeated click on the same single item from playing it again, and a list click resets it. The
 * same CarModeQueueManager is shared with the handler, so preset state set on either path is seen
 * by both, and cleanup releases it.
 */
package com.amazon.mp3.auto.playback

import android.content.Context
import android.database.Cursor

import androidx.fragment.app.Fragment
import androidx.loader.app.LoaderManager.LoaderCallbacks

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.artist.view.PrimeItemsTransformationUtil
import com.amazon.mp3.auto.AutoFlexEventUtil
import com.amazon.mp3.auto.storage.PresetIdentifier
import com.amazon.mp3.auto.storage.PresetIdentifierHelper
import com.amazon.mp3.brush.v3.converters.BrushV3SimpleHorizontalTileModelConverter
import com.amazon.mp3.card.prime.StationUtils
import com.amazon.mp3.cloudqueue.FreeTierPlaybackUtil
import com.amazon.mp3.cloudqueue.model.PlayableEntityIdentifier
import com.amazon.mp3.playback.PlaybackError
import com.amazon.mp3.playback.PlaybackListener
import com.amazon.mp3.playback.harley.PlayQueueSequencer
import com.amazon.mp3.playback.presets.CarModeQueueManager
import com.amazon.mp3.prime.browse.metadata.PrimeTrack
import com.amazon.mp3.prime.cta.PrimeCollectionTask
import com.amazon.mp3.search.view.PrimeTracksLoadedCallbacks
import com.amazon.mp3.util.ContentAccessUtil
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.PlaybackHandlerUtil
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.music.media.playback.ChangeReason
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.Playback
import com.amazon.music.media.playback.util.Clock
import com.amazon.music.metrics.mts.event.types.PlaybackPageType
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.views.library.deeplinks.ContentMetadataOnClickListener
import com.amazon.music.views.library.metadata.AlbumMetadata
import com.amazon.music.views.library.metadata.ArtistMetadata
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.PlaylistMetadata
import com.amazon.music.views.library.metadata.PodcastMetadata
import com.amazon.music.views.library.metadata.StationMetadata
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.metadata.UserPlaylistMetadata

import kotlin.math.min

/**
 * A modified ContentMetadataClickListener for Car Mode
 *
 * Creates PlaybackListener to send flex events for tracked presets.
 */
class CarModeMetadataClickListener(
        private val fragment: Fragment,
        private val pageType: PageType,
        private val playbackPageType: PlaybackPageType
) : ContentMetadataOnClickListener {
    /**
     * Used as the log tag and as the source name passed with playback flex events.
     */
    private val TAG = CarModeMetadataClickListener::class.java.simpleName
    // Last clicked item, so clicking the same item again does not restart playback
    private var currentContentMetadata: ContentMetadata? = null
    /**
     * requireContext throws if the fragment is not attached, so this listener must be built while
     * the fragment has a context.
     */
    private val context = fragment.requireContext()

    /**
     * This same instance is handed to the playback handler below, so single and list clicks update
     * one shared preset state.
     */
    private val carModeQueueManager = CarModeQueueManager(pageType)
    private val contentMetadataPlaybackHandler = ContentMetadataPlaybackHandler(
            context,
            pageType,
            playbackPageType,
            carModeQueueManager
    )

    /**
     * Creates the list of streamable PrimeTracks from contentMetadataList, up to the max queue size
     */
    private fun createTrackList(contentMetadataList: List<ContentMetadata>): List<PrimeTrack> {
        // The cap is the smaller of the global queue limit and the list length. For example, a
        // limit of 100 and a list of 30 items gives 30. Because entries can be skipped, trackList
        // may never reach the cap, and the loop then simply runs to the end.
        val maxQueueSize = min(
                PrimeTracksLoadedCallbacks.getMaxQueueSize(),
                contentMetadataList.size
        )

        val trackList = ArrayList<PrimeTrack>()
        contentMetadataList.forEach {
            // The forEach body is an inline lambda, so this return leaves createTrackList at once
            // with the tracks gathered so far.
            if (trackList.size == maxQueueSize) {
                // Already have max number of tracks can build in queue
                return trackList
            }
            if (it is TrackMetadata) {
                val prime = PrimeItemsTransformationUtil.convertToPrimeTrack(it)
                // A non-null reason means the track cannot be streamed. return@forEach skips only
                // this item, like continue.
                if (ContentAccessUtil.getCatalogContentUnavailableReason(prime, ContentAccessUtil.ContentAccessOperation.STREAM) != null) {
                    Log.warning(TAG, "User is not eligible to play track ${it.title} ${it.asin}")
                    return@forEach
                }
                trackList.add(prime)
            } else {
                // Non-track entries are dropped, so positions in the result can differ from
                // positions in the input list.
                Log.warning(TAG, "Unable to add non track entity")
            }
        }
        return trackList
    }

    /**
     * Finds the track asin in the queue
     */
    private fun getStartPosition(asin: String?, list: List<PrimeTrack>): Int {
        // With no remembered asin, playback starts at the first track.
        if (asin == null) {
            return 0
        }
        // This is a linear scan, and the first track with a matching asin wins when asins repeat.
        for (i in list.indices) {
            if (list[i].asin == asin) {
                return i
            }
        }
        // If the asin was filtered out or is absent, playback falls back to index 0 instead of
        // failing.
        Log.error(TAG, "Could not find asin in the track list. Will start at beginning.")
        return 0
    }

    /**
     * Sets up a PlaybackListener for tracked presets
     */
    private fun setupPlaybackFailureListener(contentMetdata: ContentMetadata): PlaybackListener? {
        val presetIdentifier = PresetIdentifierHelper.asPresetIdentifier(contentMetdata)
        // widgetId is an extension property defined inside
        // BrushV3SimpleHorizontalTileModelConverter, and with() brings it into scope.
        val widgetId = with(BrushV3SimpleHorizontalTileModelConverter) { contentMetdata.widgetId }

        // Both a preset identifier and a widget id are needed, because the failure event reports
        // both.
        if (presetIdentifier != null && widgetId != null) {
            return CarModePlaybackFailureListener(presetIdentifier, widgetId)
        } else {
            // No PlaybackListener if not a tracked preset
            return null
        }
    }

    /**
     * Cleans up the car mode queue manager
     */
    fun cleanup() {
        // Should be called when the car mode screen is torn down, so the queue manager can release
        // what it holds.
        carModeQueueManager.cleanup()
    }

    /**
     * @see ContentMetadataOnClickListener.onContentClicked
     */
    override fun onContentClicked(contentMetadata: ContentMetadata) {
        when {
            // Comparison uses ContentMetadata equality, so an equal item clicked again is ignored
            // until a list click clears the field.
            contentMetadata == currentContentMetadata -> return
            else -> {
                currentContentMetadata = contentMetadata
            }
        }

        when (contentMetadata) {
            is PlaylistMetadata,
            is AlbumMetadata,
            is StationMetadata,
            is ArtistMetadata,
            is UserPlaylistMetadata,
            is TrackMetadata,
            is PodcastMetadata -> {
                // Eligibility is passed as not yet verified, so the handler's playback path makes
                // the decision.
                contentMetadataPlaybackHandler.handle(contentMetadata,
                        isVoiceInitiated = false,
                        eligibilityVerified = false,
                        playbackListener = setupPlaybackFailureListener(contentMetadata)
                )
            }
            else -> {
                // These represent content types which are unsupported for Car Mode
                Log.error(TAG, "Do not support playing $contentMetadata with content type " +
                        "${contentMetadata::class.java.simpleName}.")
                // Unsupported types still emit a playback-failed flex event, so the failure shows
                // up in metrics as well as in logs.
                PlaybackHandlerUtil.emitPlaybackFlexEvent("Flex_Event_Playback_Failed", TAG,
                        "Unsupported content type ${contentMetadata::class.java.simpleName}")
            }
        }
    }

    /**
     * @see ContentMetadataOnClickListener.onContentListClicked
     */
    override fun onContentListClicked(
        contentMetadataList: List<ContentMetadata>,
        positionToStart: Int,
        contentListTitle: String?
    ) {
        // Allow playback of the same ContentMetadata again after a list click.
        currentContentMetadata = null

        // An empty list returns before the preset is changed or current playback is stopped.
        if (contentMetadataList.isEmpty()) {
            Log.error(TAG, "Unable to start playback for empty ContentMetadata list")
            return
        }

        // The preset is recorded before playback stops, so the manager can map this list to its
        // remembered track below.
        carModeQueueManager.setCurrentPreset(contentMetadataList)
        // Stop current playback before the PlayQueue is replaced with the new list.
        Playback.getInstance().getPlaybackController(ControlSource.APP_UI)
                .stop(ChangeReason.NEW_SOURCE)

        // Clearing runs on the sequencer's background executor, so it happens asynchronously and
        // does not block the UI thread.
        PlayQueueSequencer.getInstance().backgroundExecutor.execute { PlayQueueSequencer.getInstance().clear() }

        // On this path the items are played as a station from entity identifiers, and items with
        // no identifier are skipped with a warning.
        if (UserSubscriptionUtil.isNightwingOnly()) {
            val entityIdentifiers = ArrayList<PlayableEntityIdentifier>(contentMetadataList.size)
            contentMetadataList.forEach { contentMetadata ->
                val entityIdentifier: PlayableEntityIdentifier? = PlaybackHandlerUtil.getEntityIdentifier(contentMetadata)
                if (entityIdentifier == null) {
                    Log.warning(TAG, "Can't play unsupported content type: $contentMetadata.")
                } else {
                    entityIdentifiers.add(entityIdentifier)
                }
            }

            // A capability flag chooses between starting SFA and playing a cloud station. Both
            // receive the same identifiers and title.
            if (AmazonApplication.getCapabilities().isFreeTierToCqeStationsEnabled){
                StationUtils.startSFA(fragment.activity,
                    entityIdentifiers,
                    contentListTitle,
                    false,
                    playbackPageType,
                    null)
            } else {
                FreeTierPlaybackUtil.playCloudStation(fragment.activity,
                    entityIdentifiers,
                    /* clear= */ true,
                    /* setSourceInfo= */ true,
                    playbackPageType,
                    Clock.now(),
                    /* isVoiceInvoked= */ false,
                    contentListTitle)
            }
            // Returns so the PrimeTrack queue path below is not used as well.
            return
        }

        // Only streamable tracks are kept, up to the queue cap.
        val trackList = createTrackList(contentMetadataList)
        if (trackList.isEmpty()) {
            Log.error(TAG, "No track is available to play")
            return
        }

        // This is the asin the manager remembers for this list, if any, so playback can resume at
        // that track.
        val carModeCurrentTrack = carModeQueueManager.getCurrentTrack(contentMetadataList)
        var startPosition = getStartPosition(carModeCurrentTrack, trackList)
        PlaybackHandlerUtil.sendClickEvent(ActionType.PLAY, pageType,
                contentMetadataList[startPosition].viewId)
        // The failure listener is built from the first list item, so the preset tracking for the
        // whole list depends on that entry.
        val callbacks = PrimeTracksLoadedCallbacks(
                fragment.activity,
                trackList,
                startPosition,
                playbackPageType,
                Clock.now(),
                PrimeCollectionTask.Task.PLAYBACK,
                contentListTitle,
                setupPlaybackFailureListener(contentMetadataList.first())
        )

        // If the activity is null, the safe calls skip loading. The cast gives initLoader the
        // Cursor callback type it needs, and the loader id is 0.
        fragment.activity?.supportLoaderManager?.initLoader(0, null, callbacks as LoaderCallbacks<Cursor>)
    }

    /**
     * Sends a metric when playback of a tracked preset fails
     */
    class CarModePlaybackFailureListener(
        private val identifier: PresetIdentifier,
        private val widgetId: String
    ) : PlaybackListener {
        /**
         * Reports the preset's entity type name, identifier, widget id and error name. The
         * exception is not used.
         */
        override fun onPlaybackFailure(error: PlaybackError, exception: Exception?) {
            AutoFlexEventUtil.emitCarModePlaybackFailureFlexEvent(
                    identifier.entityType.name,
                    identifier.identifier,
                    widgetId,
                    error.name
            )
        }
    }
}
