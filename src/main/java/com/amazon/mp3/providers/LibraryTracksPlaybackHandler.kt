/*
 * Starts playback of a library track list and then opens the Now Playing screen. The public
 * initiatePlayback settles a start position and the selected track. The private overload skips
 * deluxe content on cloud URIs and uses shouldAllowCloudQueuePlayback to choose between the cloud
 * queue and the local play queue. The cloud path filters the list to playable tracks and starts
 * them, with a handler that falls back to startPlayback. startPlayback resumes, skips within or
 * restarts the play queue depending on what is already playing, and one app-UI playback controller
 * is shared by all calls.
 */
package com.amazon.mp3.providers

import android.content.Context
import android.net.Uri

import androidx.annotation.RestrictTo

import com.amazon.digitalmusicxp.enums.PlayModeEnum
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.cloudqueue.NoOpCloudQueueClientHandler
import com.amazon.mp3.featuregate.Feature
import com.amazon.mp3.haptics.HapticsUtil
import com.amazon.mp3.library.activity.LibraryActivityFactory
import com.amazon.mp3.library.item.DeluxeContentUtil
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.library.item.factory.CirrusSourceLibraryItemFactory
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource
import com.amazon.mp3.library.provider.source.nowplaying.MediaItemHelper
import com.amazon.mp3.library.provider.source.nowplaying.NowPlayingQueueHelper
import com.amazon.mp3.playback.harley.PlayQueueSequencer
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider
import com.amazon.mp3.playback.service.metrics.PlaybackMetricInformation
import com.amazon.mp3.playback.start.StartPlaybackUtil
import com.amazon.mp3.playback.util.TrackInitiatedPlaybackHelper
import com.amazon.mp3.util.EligibilityUtil
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.MathUtil
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.MediaItem
import com.amazon.music.media.playback.Playback
import com.amazon.music.media.playback.PlaybackController
import com.amazon.music.media.playback.SequencerPlaybackProvider
import com.amazon.music.media.playback.util.Clock
import com.amazon.music.metrics.mts.event.types.DirectedPlayStatus
import com.amazon.music.metrics.mts.event.types.PlaybackPageType
import com.amazon.music.platform.locator.Providers
import com.amazon.music.platform.locator.getOriginalClassName
import com.amazon.music.platform.providers.FeatureGateProvider
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.TrackMetadata

import rx.Observable

object LibraryTracksPlaybackHandler {

    private val TAG = LibraryTracksPlaybackHandler::class.java.simpleName
    /**
     * Obtained once, when the object is first used, with the APP_UI control source.
     */
    private val mPlaybackController: PlaybackController =
        PlaybackControllerProvider.getController(ControlSource.APP_UI)
    /**
     * Every playback started here is reported with the songs-list page type.
     */
    private val playbackPageType = PlaybackPageType.SONGS_LIST

    /**
     * Matches by title only. The item at the list position wins if its name matches, otherwise
     * the first queue item with the same name. With no sequencer or no match, it falls back to
     * the list position.
     */
    private fun findIndexInCurrentQueue(selectedTrack: MusicTrack, listViewPosition: Int): Int {
        // Because only titles are compared, duplicate titles resolve to the list position if it
        // matches, otherwise to the earliest queue item with that title.
        val targetTrackName = selectedTrack.title

        val playback = Playback.getInstance()
        // The cast expects a sequencer-based provider and throws for any other kind.
        val playbackProvider = playback.playbackProvider as SequencerPlaybackProvider
        val queue = playbackProvider.sequencer
        queue?.let {
            val queueSize = it.numMediaItems
            // For example, with position 3 in a queue of 10 whose item 3 has the same title, 3 is
            // returned directly. Position 12 is out of range, so the queue is scanned instead.
            if (listViewPosition in 0 until queueSize &&
                it.getMediaItem(listViewPosition)?.name == targetTrackName
            ) {
                return listViewPosition
            }
            for (i in 0 until queueSize) {
                val queueTrack = it.getMediaItem(i)
                if (queueTrack != null && queueTrack.name == targetTrackName) {
                    return i
                }
            }
        }

        // An empty queue, a null sequencer or no title match all leave the list position
        // unchanged.
        return listViewPosition
    }

    private fun initiatePlayback(
        context: Context,
        track: MusicTrack,
        trackList: List<MusicTrack>,
        trackCount: Int,
        startPosition: Int,
        shuffleAll: Boolean,
        tracksUri: Uri,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ) {
        // Deluxe content from a cloud URI returns here without playing or opening Now Playing.
        if (CirrusMediaSource.matchCloud(tracksUri) && DeluxeContentUtil.isDeluxeContent(track.extension)) {
            return
        }

        val playbackMetricInformation = PlaybackMetricInformation(DirectedPlayStatus.DIRECTED, playbackPageType)
        // The selected track is passed so the similar play mode can lift the track-count limit.
        val canUseCloudQueue: Boolean = shouldAllowCloudQueuePlayback(trackCount, track)

        if (canUseCloudQueue) {
            startCloudQueuePlayback(
                context,
                musicTracks = trackList,
                selectedTrack = track,
                selection,
                selectionArgs,
                sortOrder,
                startPosition,
                shuffleAll,
                tracksUri,
                playbackMetricInformation
            )
        } else {
            startPlayback(
                context,
                startPosition,
                tracksUri,
                shuffleAll,
                track,
                selection,
                selectionArgs,
                sortOrder,
                playbackMetricInformation
            )
        }
    }

    /**
     * Decides whether the tracks can be played through the Cloud Queue.
     *
     * @param track MusicTrack to play
     * @param trackCount Number of tracks in the album/playlist
     * @return whether the track can be played in Cloud Queue
     */
    fun shouldAllowCloudQueuePlayback(trackCount: Int, track: MusicTrack? = null): Boolean {
        // Very large track counts only go to the cloud queue in similar play mode.
        val isSimilar = track != null && EligibilityUtil().getPlayMode(track) == PlayModeEnum.SIMILAR
        // The limit counts 1000 itself: 999 tracks pass this check and 1000 do not, unless the
        // mode is similar.
        val isVeryLargeTrackCount = trackCount >= 1000
        Log.debug(TAG, "isVeryLargeTrackCount: $isVeryLargeTrackCount, track count: $trackCount vs. maximum cloud queue track limit 1000")

        // For example, 1500 tracks in similar mode return true when both the capability and the
        // feature gate are on. 1500 tracks in normal mode return false, and either flag being off
        // returns false for any count.
        return ((!isVeryLargeTrackCount || isSimilar)
                && AmazonApplication.getCapabilities().isCloudQueuePlaybackEnabled
                && Feature.cloud_queue_content.isEnabled())
    }

    @Suppress("LongParameterList")
    private fun startCloudQueuePlayback(
        context: Context, musicTracks: List<MusicTrack>, selectedTrack: MusicTrack,
        selection: String?, selectionArgs: Array<String>?, sortOrder: String?,
        listViewPosition: Int, shuffleAll: Boolean, tracksUri: Uri,
        metricInformation: PlaybackMetricInformation
    ) {
        Log.debug(TAG, "start cloud queue playback")
        // A null list means no playable selection, so nothing is started.
        val tracks: List<MusicTrack> = TrackInitiatedPlaybackHelper.getTracksForPlayback(
            musicTracks,
            selectedTrack,
            EligibilityUtil()
        ) ?: return

        // The position is looked up in the filtered list, so it can differ from the list-view
        // position.
        val trackPosition = TrackInitiatedPlaybackHelper.findTrackPositionInList(tracks, selectedTrack)

        // Start playing in cloud queue
        HapticsUtil.hapticFeedbackOnPlayback()

        StartPlaybackUtil.startMusicTracksPlayback(
            context,
            tracksUri,
            "",
            tracks,
            trackPosition,
            shuffleAll,
            true,
            metricInformation.pageType,
            false,
            ControlSource.APP_UI,
            null,
            false,
            null,
            object : NoOpCloudQueueClientHandler {
                // The fallback uses the original list position and query, not the filtered track
                // list.
                override fun handlePlayback() {
                    startPlayback(
                        context,
                        listViewPosition,
                        tracksUri,
                        shuffleAll,
                        selectedTrack,
                        selection,
                        selectionArgs,
                        sortOrder,
                        metricInformation
                    )
                }
            }
        )
    }

    @SuppressWarnings("LongParameterList", "ComplexMethod")
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    internal fun startPlayback(
        context: Context?,
        listViewPosition: Int,
        collectionUri: Uri,
        shuffle: Boolean,
        selectedTrack: MusicTrack,
        collectionSelection: String?,
        collectionSelectionArgs: Array<String>?,
        collectionSortOrder: String?,
        metricInformation: PlaybackMetricInformation
    ) {
        // Capture the start time before any queue work
        val currentTime = Clock.now()

        // A null context falls back to the application context for both the queue helper and
        // starting the activity.
        val localContext = context ?: AmazonApplication.getContext()

        // If the selected track is already current, it just plays without changing the queue.
        if (MediaItemHelper.isCurrentlyPlayingItem(selectedTrack.asin)) {
            mPlaybackController.play()
        } else if (MediaItemHelper.isCurrentlyPlayingCollection(collectionUri)) {
            // Within the currently playing collection, skipping happens only when the controller
            // can skip to an index and the collection is not unlimited. Otherwise the queue is
            // restarted below.
            if (mPlaybackController.canSkipToIndex() &&
                !NowPlayingQueueHelper(localContext).isUnlimitedCollection(collectionUri)
            ) {
                Log.debug(TAG, "start play queue playback")
                // When the ad-content feature is available and the current item is an ad, the
                // queue is restarted first. The skip below still follows.
                if (Providers.providerInstances[FeatureGateProvider::class.getOriginalClassName()!!]?.let {
                    (it as? FeatureGateProvider)?.isFeatureAvailable(Feature.library_tracks_ad_content)
                    } == true && PlayQueueSequencer.getInstance().getCurrentMediaItem() != null && PlayQueueSequencer.getInstance()
                        .getCurrentMediaItem()!!.type == MediaItem.Type.AD_CONTENT) {
                    PlayQueueSequencer.getInstance().start(
                        ControlSource.APP_UI, collectionUri, collectionSelection, collectionSelectionArgs,
                        collectionSortOrder, listViewPosition, shuffle,
                        metricInformation, selectedTrack, currentTime)
                }

                // Shuffle is turned off for the skip and then turned back on, so the index from
                // findIndexInCurrentQueue is applied with shuffle off while the user's shuffle
                // setting is kept.
                if (mPlaybackController.isShuffled) {
                    mPlaybackController.setShuffled(false)
                    mPlaybackController.skipToIndex(findIndexInCurrentQueue(selectedTrack, listViewPosition))
                    mPlaybackController.setShuffled(true)
                } else {
                    mPlaybackController.skipToIndex(findIndexInCurrentQueue(selectedTrack, listViewPosition))
                }
                mPlaybackController.play()
            } else {
                PlayQueueSequencer.getInstance().start(
                    ControlSource.APP_UI, collectionUri, collectionSelection, collectionSelectionArgs,
                    collectionSortOrder, listViewPosition, shuffle,
                    metricInformation, selectedTrack, currentTime)
            }
        } else {
            // When neither the track nor its collection is playing, a fresh queue starts from the
            // full query, the list position and the captured start time.
            PlayQueueSequencer.getInstance().start(
                ControlSource.APP_UI, collectionUri, collectionSelection, collectionSelectionArgs,
                collectionSortOrder, listViewPosition, shuffle,
                metricInformation, selectedTrack, currentTime)
        }

        // Now Playing is opened after every branch above, including a plain resume.
        val intent = LibraryActivityFactory.getIntentForContentUri(localContext, MediaProvider.NowPlaying.CONTENT_URI)
        // These extras carry the collection query, the position, the shuffle flag and the track to
        // the Now Playing screen.
        intent.putExtra("com.amazon.mp3.library.EXTRA_COLLECTION_SORT_ORDER", collectionSortOrder)
        intent.putExtra("com.amazon.mp3.library.EXTRA_COLLECTION_URI", collectionUri)
        intent.putExtra("com.amazon.mp3.library.EXTRA_TRACK_POSITION", listViewPosition)
        intent.putExtra("com.amazon.mp3.library.EXTRA_TRACK_SHUFFLE", shuffle)
        intent.putExtra("com.amazon.mp3.library.EXTRA_TRACK_PLAYING", true)
        intent.putExtra("com.amazon.mp3.library.EXTRA_TRACK", selectedTrack)

        // Start the Now Playing activity
        try {
            localContext.startActivity(intent)
        } catch (e: Exception) {
            // A failed launch is only logged, and playback already started keeps going.
            Log.error(TAG, "Unable to start Now Playing, exception: " + e.message)
        }
    }

    fun initiatePlayback(
        context: Context,
        contentMetadata: ContentMetadata?,
        trackCount: Int,
        trackList: List<MusicTrack>,
        getTrack: (position: Int) -> Observable<out MusicTrack?>,
        startPosition: Int?,
        shuffleAll: Boolean,
        tracksUri: Uri,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ) {
        // An explicit startPosition wins, then the metadata's track position, then a random index
        // when shuffling all, else 0. For example, with no start position, non-track metadata,
        // shuffleAll true and 20 tracks, the index comes from generateRandomStartIndex(20).
        var position = 0
        if (startPosition != null) {
            position = startPosition
        } else {
            if (contentMetadata is TrackMetadata && contentMetadata.trackPosition != null
            ) {
                val trackPosition: Int? = contentMetadata.trackPosition
                if (trackPosition != null) {
                    position = trackPosition
                }
            } else if (shuffleAll) {
                position = MathUtil.generateRandomStartIndex(trackCount)
            }
        }

        // The track is looked up from the metadata URI first, and getTrack(position) is used only
        // when that lookup does not give a MusicTrack.
        val item = contentMetadata?.let { CirrusSourceLibraryItemFactory(context).getItem(it.uri) }
        if (item is MusicTrack) {
            initiatePlayback(
                context, item, trackList, trackCount, position, shuffleAll, tracksUri,
                selection,
                selectionArgs, sortOrder)
        } else {
            // If the emitted track is null, nothing is started and Now Playing is not opened.
            getTrack(position).subscribe { track ->
                if (track != null) {
                    initiatePlayback(
                        context, track, trackList,
                        trackCount, position, shuffleAll, tracksUri, selection, selectionArgs, sortOrder
                    )
                }
            }
        }
    }
}
