/*
 * Adds loaded tracks to the play queue one at a time, beginning at a start position and wrapping
 * around the list, up to TracksPlaybackHelper.maxQueueSize tracks. Each add is a PrimeTrackTask
 * whose OnUriReadyCallback triggers the next add, so the adds form a chain and run in order. The
 * starting track uses the caller's playback mode, and later tracks use no-notification add tasks.
 * PlayQueueSequencer's adding flag is set while the chain runs and cleared when it ends.
 */
package com.amazon.mp3.navigation.playback

import android.content.Context
import android.net.Uri

import com.amazon.mp3.casting.CastingUtil
import com.amazon.mp3.external.api.uri.QuerySongByAsin
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.playback.harley.PlayQueueSequencer
import com.amazon.mp3.playback.service.metrics.PlaybackMetricInformation
import com.amazon.mp3.prime.PrimePlaylistTracksTable
import com.amazon.mp3.prime.cta.PrimeCollectionTask
import com.amazon.mp3.prime.cta.PrimeCollectionTask.Task
import com.amazon.mp3.prime.cta.PrimeTrackTask
import com.amazon.mp3.util.Log
import com.amazon.music.metrics.mts.event.types.DirectedPlayStatus
import com.amazon.music.metrics.mts.event.types.PlaybackPageType

import java.util.Random

internal class TracksLoadedHelper(
    private val context: Context,
    private val listPosition: Int,
    private val shuffle: Boolean,
    private val startTime: Long,
    private val playbackMode: Task,
    private val playbackPageType: PlaybackPageType?
) {
    companion object {
        internal val TAG = TracksLoadedHelper::class.java.simpleName
    }

    /**
     * Builds a single playback task for one track and runs it; the callback is what continues the
     * chain.
     */
    private fun addPrimeTrackWithTask(
        track: MusicTrack,
        task: Task,
        context: Context,
        metricInformation: PlaybackMetricInformation,
        refreshCollection: Boolean,
        callback: PrimeCollectionTask.OnUriReadyCallback
    ) {
        val addToPlayQueueTask = PrimeTrackTask.createPlaybackTask(
            context,
            track.albumAsin,
            track.asin,
            metricInformation,
            playbackPageType,
            task,
            QuerySongByAsin(context),
            startTime,
            callback,
            refreshCollection
        )

        addToPlayQueueTask.setIsVideo(PrimePlaylistTracksTable.AssetType.VIDEO == track.assetType)

        addToPlayQueueTask.execute()
    }

    /**
     * Wraps to the start of the list, e.g. size 3: index 2 gives 0.
     */
    private fun nextTrack(index: Int, size: Int): Int {
        return if (index + 1 >= size) 0 else index + 1
    }

    fun onLoadedFinishedHelper(result: List<MusicTrack>) {
        val metricInformation = PlaybackMetricInformation(DirectedPlayStatus.DIRECTED, playbackPageType)
        val size = result.size
        // The list must not be empty: nextInt(0) throws, and without shuffle result[listPosition]
        // would be out of range.
        val startingPosition = if (shuffle) Random().nextInt(size) else listPosition
        var nextIndex = startingPosition
        // The kick-off call below decrements this once before the first add, so exactly numToFetch
        // tracks are added: with 10 tracks and a cap of 5, adds run at counts 4, 3, 2, 1, 0 and
        // the chain stops at -1.
        var numToFetch = size.coerceAtMost(TracksPlaybackHelper.maxQueueSize)
        // Tracks are added one at a time; each task's callback adds the next one.
        object : PrimeCollectionTask.OnUriReadyCallback {
            override fun onError(e: Exception) {
                Log.error(TAG, "start non-CQE callback failed", e)
                // An error moves on without decrementing numToFetch, so a failed add does not
                // count toward the cap.
                next()
            }

            override fun onAlbumUriReady(uri: Uri?) {
                numToFetch -= 1
                next()
            }

            private fun next() {
                if (numToFetch < 0) {
                    PlayQueueSequencer.getInstance().setAddingItems(false)
                    return
                }
                PlayQueueSequencer.getInstance().setAddingItems(true)
                // Stops after the last unvisited track. For example, with size 3 and start 1,
                // indexes 1, 2, 0 are added, and at index 0 the next index is 1 again, so the
                // count drops to -1.
                if (nextTrack(nextIndex, size) == startingPosition) {
                    numToFetch = -1
                }
                // True only for the final add; it is passed as that task's refreshCollection flag.
                val noNotify = numToFetch <= 0

                if (nextIndex == startingPosition) {
                    // The starting track uses the caller's mode and refreshes the collection
                    // unless casting to Alexa.
                    addPrimeTrackWithTask(
                        result[nextIndex],
                        playbackMode,
                        context,
                        metricInformation,
                        !CastingUtil.isCastingToAlexa(),
                        this
                    )
                } else if (shuffle) {
                    addPrimeTrackWithTask(
                        result[nextIndex],
                        Task.ADD_TO_PLAYQUEUE_SHUFFLE_NO_NOTIFICATIONS,
                        context,
                        metricInformation,
                        noNotify,
                        this
                    )
                } else {
                    addPrimeTrackWithTask(
                        result[nextIndex],
                        Task.ADD_TO_PLAYQUEUE_NO_NOTIFICATIONS,
                        context,
                        metricInformation,
                        noNotify,
                        this
                    )
                }

                nextIndex = nextTrack(nextIndex, size)
            }
        }.onAlbumUriReady(null)
    }
}
