/*
 * Queues tracks one at a time as a chain that keeps itself going. Each PrimeTrackTask reports back
 * through onAlbumUriReady or onError, and either one calls next(), which starts the task for the
 * following track. The chain starts at startingPosition, wraps past the end of the list, and ends
 * when fetchCount goes negative or the index comes back to the start. PlayQueueSequencer is marked
 * as adding items while the chain runs and cleared when it ends.
 */
package com.amazon.mp3.explore.providers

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
import com.amazon.music.metrics.mts.event.types.PlaybackPageType

class ExplorerOnUriReadyCallback constructor(
    private val result: List<MusicTrack>,
    private var fetchCount: Int,
    private val startingPosition: Int,
    private val playbackPageType: PlaybackPageType,
    private val startTime: Long,
    private val context: Context,
    private val playbackMode: Task,
    private val metricInformation: PlaybackMetricInformation,
    private val shuffle: Boolean
) : PrimeCollectionTask.OnUriReadyCallback {
    /**
     * Index of the track that next() queues; it advances with wrap-around after each launch.
     */
    private var trackIndex: Int = startingPosition

    private fun addPrimeTrackWithTask(musicTrack: MusicTrack,
                                      task: Task,
                                      context: Context,
                                      metricInformation: PlaybackMetricInformation,
                                      refreshCollection: Boolean,
                                      callback: PrimeCollectionTask.OnUriReadyCallback) {
        val primeTrackTask = PrimeTrackTask.createPlaybackTask(
            context,
            musicTrack.albumAsin,
            musicTrack.asin,
            metricInformation,
            playbackPageType,
            task,
            QuerySongByAsin(context),
            startTime,
            callback,
            refreshCollection
        )
        primeTrackTask.setIsVideo(PrimePlaylistTracksTable.AssetType.VIDEO == musicTrack.assetType)
        primeTrackTask.execute()
    }

    private fun next() {
        // A negative count means the chain is finished; this branch is the only one that starts no
        // task.
        if (fetchCount < 0) {
            PlayQueueSequencer.getInstance().setAddingItems(false)
        } else {
            PlayQueueSequencer.getInstance().setAddingItems(true)
            val totalCount = result.size
            val nextTrack = nextTrack(trackIndex, totalCount)
            // Stops after one full lap. For 3 tracks starting at 1, tracks 1, 2 and 0 are queued;
            // the next index is then 1 again, so fetchCount becomes -1.
            if (nextTrack == startingPosition) {
                fetchCount = -1
            }
            // Only the last task of the chain asks for a collection refresh. The starting track
            // instead uses playbackMode and refreshes only when casting to Alexa.
            val refreshCollection = fetchCount <= 0

            // what we do here depends on where we are in the list.
            if (trackIndex == startingPosition) {
                // Track at the position the user selected from the mobile device goes first
                addPrimeTrackWithTask(
                    result[trackIndex],
                    playbackMode,
                    context,
                    metricInformation,
                    CastingUtil.isCastingToAlexa(),
                    this
                )
            } else if (shuffle) {
                // In shuffle mode later tracks use the shuffle add task; otherwise they are added
                // in list order.
                addPrimeTrackWithTask(
                    result[trackIndex],
                    Task.ADD_TO_PLAYQUEUE_SHUFFLE_NO_NOTIFICATIONS,
                    context,
                    metricInformation,
                    refreshCollection,
                    this
                )
            } else {
                addPrimeTrackWithTask(
                    result[trackIndex],
                    Task.ADD_TO_PLAYQUEUE_NO_NOTIFICATIONS,
                    context,
                    metricInformation,
                    refreshCollection,
                    this
                )
            }

            // incrementing for next loop
            trackIndex = nextTrack(trackIndex, totalCount)
        }
    }

    /**
     * Returns current + 1, or 0 when that falls outside the list; for example, current 4 with
     * listSize 5 gives 0.
     */
    fun nextTrack(current: Int, listSize: Int): Int {
        val pos = current + 1
        return if (pos < listSize && pos >= 0) {
            pos
        } else {
            0
        }
    }

    /**
     * Each completed task uses up one fetch before the next track is launched.
     */
    override fun onAlbumUriReady(uri: Uri?) {
        // Go to the next track
        fetchCount--
        next()
    }

    /**
     * A failed task still moves the chain on but uses no fetch, so the lap check or later
     * successes end the chain.
     */
    override fun onError(e: Exception) {
        next()
    }

}
