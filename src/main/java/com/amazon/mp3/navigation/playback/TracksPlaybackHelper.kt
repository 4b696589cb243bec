/*
 * Starts Prime track playback from a single ASIN, a list of PrimeTrack or already loaded
 * MusicTracks. Every path ends in startPlayback, which hands the list to StartPlaybackUtil with a
 * queue URI keyed by the starting track. It also supplies a cloud queue handler whose
 * handlePlayback runs TracksLoadedHelper to add the tracks one by one. Shuffle follows from the
 * playback mode, and maxQueueSize caps how many tracks that helper adds.
 */
package com.amazon.mp3.navigation.playback

import android.content.Context

import com.amazon.mp3.casting.CastingUtil
import com.amazon.mp3.cloudqueue.NoOpCloudQueueClientHandler
import com.amazon.mp3.external.api.uri.QuerySongByAsin
import com.amazon.mp3.library.fragment.PrimeBrowseSongsPlaybackLoader
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.playback.PlaybackError
import com.amazon.mp3.playback.PlaybackListener
import com.amazon.mp3.playback.start.StartPlaybackUtil
import com.amazon.mp3.prime.TrackRequester
import com.amazon.mp3.prime.browse.metadata.PrimeTrack
import com.amazon.mp3.prime.cta.PrimeCollectionTask.Task
import com.amazon.mp3.util.Log
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.util.Clock
import com.amazon.music.metrics.mts.event.types.PlaybackPageType

class TracksPlaybackHelper (
    private val context: Context,
    private val playbackMode: Task = Task.PLAYBACK_FULLSCREEN,
    private val playbackPageType: PlaybackPageType,
    private val controlSource: ControlSource = ControlSource.APP_UI,
    private val playbackListener: PlaybackListener? = null,
) {
    companion object {
        private val TAG = TracksPlaybackHelper::class.java.simpleName
        /**
         * Evaluated on each read, so the queue follows the current casting state.
         */
        val maxQueueSize: Int
            get() = if (CastingUtil.isCastingToAlexa()) 5 else 50
    }
    /**
     * Only PLAYBACK_SHUFFLE shuffles; fullscreen and other modes keep list order.
     */
    val shuffle: Boolean = playbackMode == Task.PLAYBACK_SHUFFLE

    // Returns 1 when playback was started, 3 on error.
    fun loadPlayback(asin: String): Int {
        return try {
            // Both the track and its collection URI must resolve; the URI is only checked, not
            // used.
            val track = TrackRequester(context).getTrackFromAsin(asin)
            val uri = QuerySongByAsin(context).findCollectionUriByAsin(asin)
            if (track != null && uri != null) {
                // Plays a one-track list at position 0, with the track title as the queue title.
                startPlayback(listOf(track), track.title, 0)
                1
            } else {
                Log.error(TAG, "error on fetching track with asin $asin")
                playbackListener?.onPlaybackFailure(PlaybackError.SERVICE_REQUEST_ERROR)
                3
            }
        } catch (e: Exception) {
            Log.error(TAG, "Fail to execute play task", e)
            // Exceptions return 3 without calling the playback listener, unlike the null case
            // above.
            3
        }
    }

    fun loadPlayback(tracks: List<PrimeTrack>, startingPosition: Int = 0, queueTitle: String? = null) {
        val loader = PrimeBrowseSongsPlaybackLoader(context, object : PrimeBrowseSongsPlaybackLoader.SongsCollection {
            override fun getCount(): Int {
                return tracks.size
            }

            override fun getItem(position: Int): PrimeTrack {
                return tracks[position]
            }
        })
        // A null result starts nothing and reports nothing to the listener.
        val data = loader.loadInBackground()
        if (data != null) {
            startPlayback(data, queueTitle, startingPosition)
        }
    }

    fun startPlayback(result: List<MusicTrack>, queueTitle: String? = null, startingPosition: Int = 0) {
        // startingPosition must index result; the queue URI uses the RECOMMENDED source and the
        // starting track's ASIN.
        val queueUri = MediaProvider.PrimeBrowseTracksCollection.FirstTrack.getContentUri(
            MediaProvider.PrimeBrowseTracksCollection.ContentSource.RECOMMENDED, result[startingPosition].asin)
        StartPlaybackUtil.startMusicTracksPlayback(
            context,
            queueUri,
            queueTitle,
            result,
            startingPosition,
            shuffle,
            playbackMode == Task.PLAYBACK_FULLSCREEN,
            playbackPageType,
            true,
            controlSource,
            null,
            false,
            playbackListener,
            object: NoOpCloudQueueClientHandler {
                override fun handlePlayback() {
                    // The start time is taken when handlePlayback runs, not when startPlayback was
                    // called.
                    TracksLoadedHelper(context, startingPosition, shuffle, Clock.now(), playbackMode,
                        playbackPageType).onLoadedFinishedHelper(result)
                }
            }
        );
    }
}
