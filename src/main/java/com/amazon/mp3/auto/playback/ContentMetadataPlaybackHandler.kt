/*
 * Starts playback for car mode and voice content by the type of ContentMetadata. Playlists and
 * albums set the optional CarModeQueueManager's preset and resume from its remembered track. Other
 * supported types clear the preset and start from the beginning. handleTrackList runs on
 * trackPlaybackScope (IO by default): it resolves tracks by asin, builds a window of at most
 * TracksPlaybackHelper.maxQueueSize tracks around the starting position, and hands it to
 * TracksPlaybackHelper.
 */
package com.amazon.mp3.auto.playback

import android.content.Context

import com.amazon.mp3.artist.view.PrimeItemsTransformationUtil
import com.amazon.mp3.auto.VoiceUtil
import com.amazon.mp3.navigation.playback.TracksPlaybackHelper
import com.amazon.mp3.playback.PlaybackListener
import com.amazon.mp3.playback.presets.CarModeQueueManager
import com.amazon.mp3.prime.TrackRequester
import com.amazon.mp3.prime.browse.metadata.PrimeTrack
import com.amazon.mp3.prime.cta.PrimeCollectionTask
import com.amazon.mp3.util.ContentAccessUtil
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.PlaybackHandlerUtil
import com.amazon.music.metrics.mts.event.types.PlaybackPageType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.views.library.metadata.AlbumMetadata
import com.amazon.music.views.library.metadata.ArtistMetadata
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.PlaylistMetadata
import com.amazon.music.views.library.metadata.PodcastMetadata
import com.amazon.music.views.library.metadata.StationMetadata
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.metadata.UserPlaylistMetadata

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Decides which method call to [AutoPlaybackHelper] based
 * on the specific type of [ContentMetadata].
 *
 * @see ContentMetadata
 * */
class ContentMetadataPlaybackHandler(
    private val context: Context,
    private val pageType: PageType = PageType.UNKNOWN,
    private val playbackPageType: PlaybackPageType = PlaybackPageType.UNKNOWN,
    private val carModeQueueManager: CarModeQueueManager? = null,
    private val trackPlaybackScope: CoroutineScope = CoroutineScope(Dispatchers.IO)
) {
    companion object {
        private val TAG = ContentMetadataPlaybackHandler::class.java.simpleName
    }

    /**
     * The helper shares trackPlaybackScope, so its asynchronous work runs on the same dispatcher
     * as handleTrackList.
     */
    private val playbackHelper = AutoPlaybackHelper(context, pageType, playbackPageType, trackPlaybackScope)

    /**
     * Each track is fetched by asin through TrackRequester, which is why this is called only from
     * inside the coroutine. The result stops at TracksPlaybackHelper.maxQueueSize by returning
     * early from the inline forEach.
     */
    private fun createTrackList(contentMetadataList: List<ContentMetadata>, eligibilityVerified: Boolean): List<PrimeTrack> {
        val trackList = ArrayList<PrimeTrack>()
        contentMetadataList.forEach {
            if (trackList.size == TracksPlaybackHelper.maxQueueSize) {
                // Already have max number of tracks can build in queue
                return trackList
            }
            if (it is TrackMetadata) {

                // A new requester is made for each item. A null result skips that item and does
                // not abort the list.
                val musicTrack = TrackRequester(context).getTrackFromAsin(it.asin)
                if (musicTrack == null) {
                    Log.error(TAG, "Unable to get track from asin ${it.asin}")
                    return@forEach
                }
                val prime = PrimeItemsTransformationUtil.convertToPrimeTrackByMusicTrack(musicTrack)
                val unavailableReason = ContentAccessUtil.getCatalogContentUnavailableReason(prime, ContentAccessUtil.ContentAccessOperation.STREAM)
                // When eligibility was verified before the call, the unavailable reason is
                // computed but ignored and the track is kept.
                if (!eligibilityVerified && unavailableReason != null) {
                    Log.error(TAG, "User is not eligible to play track ${it.asin}")
                    return@forEach
                }
                trackList.add(prime)
            } else {
                Log.error(TAG, "Unable to add non track entity")
            }
        }
        return trackList
    }
    /**
     * @param contentMetadata to be played
     * @param eligibilityVerified true if the user's eligibility was already verified
     * @param isVoiceInitiated describes if playback is initiated by voice
     * @param playbackListener is used in car mode, might be null
     */
    fun handle(
        contentMetadata: ContentMetadata,
        eligibilityVerified: Boolean = false,
        isVoiceInitiated: Boolean = false,
        playbackListener: PlaybackListener? = null
    ) {
        when (contentMetadata) {
            is PlaylistMetadata, is AlbumMetadata -> {
                // If no entity identifier can be derived, the safe call skips the block, and
                // nothing plays or logs.
                PlaybackHandlerUtil.getEntityIdentifier(contentMetadata)?.run {
                    // The remembered track is read before setCurrentPreset, so resume uses the
                    // state from before this preset is set.
                    val trackToStartFrom = carModeQueueManager?.getCurrentTrack(identifier)
                    carModeQueueManager?.setCurrentPreset(identifier)
                    playbackHelper.startPlayback(contentMetadata, trackToStartFrom, eligibilityVerified, isVoiceInitiated, playbackListener)
                }

            }
            is TrackMetadata, is StationMetadata, is ArtistMetadata, is UserPlaylistMetadata, is PodcastMetadata -> {
                // These types have no resumable preset, so the preset is cleared and playback
                // starts with no track to start from.
                carModeQueueManager?.setNoCurrentPreset()
                playbackHelper.startPlayback(contentMetadata, null, eligibilityVerified, isVoiceInitiated, playbackListener)
            }
            else -> Log.error(TAG, "Could not start playback for content $contentMetadata")
        }
    }

    /**
     * Handles playback of a list of ContentMetadata
     */
    fun handleTrackList(contentMetadataList: List<ContentMetadata>,
                        eligibilityVerified: Boolean = false,
                        isVoiceInitiated: Boolean = false,
                        startingPosition: Int = 0) {
        trackPlaybackScope.launch() {
            // Example with a cap of 100, 30 valid tracks and startingPosition 10: the 10 before
            // and the 20 from the start resolve fully. keptBefore keeps the last min(10, 80) of
            // them, giving 30 tracks that start at index 10. With startingPosition 150 in a list
            // of 300, tracksFrom fills all 100 slots, so none before are kept.
            val tracksBefore = createTrackList(contentMetadataList.take(startingPosition).takeLast(TracksPlaybackHelper.maxQueueSize), eligibilityVerified)
            val tracksFrom = createTrackList(contentMetadataList.drop(startingPosition), eligibilityVerified)
            val keptBefore = tracksBefore.takeLast(maxOf(0, TracksPlaybackHelper.maxQueueSize - tracksFrom.size))
            val trackList = keptBefore + tracksFrom
            // Returning from launch ends only this coroutine, and nothing is played.
            if (trackList.isEmpty()) {
                Log.error(TAG, "No track is available to play")
                return@launch
            }

            // The starting index is the number of tracks kept ahead of startingPosition, so it
            // still points at the requested track after filtering and capping.
            TracksPlaybackHelper(
                context,
                PrimeCollectionTask.Task.PLAYBACK,
                playbackPageType,
                VoiceUtil.getControlSource(isVoiceInitiated)
            ).loadPlayback(trackList, keptBefore.size)
        }
    }
}
