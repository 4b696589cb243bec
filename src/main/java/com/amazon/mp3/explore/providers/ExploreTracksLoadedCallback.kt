/*
 * Loads the playable track list for an explore item and starts playback from the chosen position.
 * onCreateLoader wraps the given PrimeTrack list for PrimeBrowseSongsPlaybackLoader, and
 * onLoadFinished stops the loader and passes the results to StartPlaybackUtil. If that call
 * invokes the no-op cloud queue handler, the tracks are instead queued one at a time by
 * ExplorerOnUriReadyCallback, capped by the shared maxQueueSize.
 */
package com.amazon.mp3.explore.providers

import android.content.Context
import android.os.Bundle

import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader

import com.amazon.mp3.casting.CastingUtil
import com.amazon.mp3.cloudqueue.NoOpCloudQueueClientHandler
import com.amazon.mp3.library.fragment.PrimeBrowseSongsPlaybackLoader
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.playback.service.metrics.PlaybackMetricInformation
import com.amazon.mp3.playback.start.StartPlaybackUtil
import com.amazon.mp3.prime.browse.metadata.PrimeTrack
import com.amazon.mp3.prime.cta.PrimeCollectionTask.Task
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.util.ThreadUtils
import com.amazon.music.metrics.mts.event.types.DirectedPlayStatus
import com.amazon.music.metrics.mts.event.types.PlaybackPageType

import java.util.Random

import kotlin.math.min

/**
 * The callback is fired when the list of tracks is loaded
 *
 * @param context The application context resources
 * @param tracks List of tracks
 * @param listPosition Position to start playing track from
 * @param playbackPageType Playback metrics page type
 */
class ExploreTracksLoadedCallback(private val context: Context,
                                  val tracks: List<PrimeTrack?>,
                                  val listPosition: Int,
                                  private val playbackPageType: PlaybackPageType,
                                  private val startTime: Long) : LoaderManager.LoaderCallbacks<List<MusicTrack>> {
    private var queueTitle: String? = null
    private var playbackMode = Task.PLAYBACK_FULLSCREEN

    private val random = Random()
    /**
     * Read once at construction; with playbackMode at PLAYBACK_FULLSCREEN this is false, so the
     * queue chain starts at listPosition.
     */
    private val shuffle: Boolean = Task.PLAYBACK_SHUFFLE == playbackMode

    init {
        // maxQueueSize is held in the companion, so each new instance sets it for all instances: 5
        // when casting to Alexa, 50 otherwise.
        maxQueueSize = if (CastingUtil.isCastingToAlexa()) 5 else 50
    }

    private fun destroyLoader(loader: Loader<List<MusicTrack>>?) {
        if (loader == null) {
            return
        }

        // Loaders are controlled from the main thread, so stopLoading is posted there. A null
        // loader is ignored.
        ThreadUtils.postOnMainThread { loader.stopLoading() }
    }

    /**
     * Fetches min(result.size, maxQueueSize) tracks; for example, 80 results with a cap of 50
     * gives 50. Calling onAlbumUriReady(null) starts the chain and queues the first track.
     */
    private fun onLoadedFinishedLegacy(result: List<MusicTrack>) {
        val metricInformation = PlaybackMetricInformation(DirectedPlayStatus.DIRECTED, playbackPageType)

        // Calculate random song index
        val sequencePosition = if (shuffle) random.nextInt(result.size) else listPosition

        // Initializing OnUriReadyCallback, which will handle adding tracks and starting a list
        val onUriReadyCallback = ExplorerOnUriReadyCallback(result, min(result.size, maxQueueSize), sequencePosition, playbackPageType, startTime, context, playbackMode, metricInformation, shuffle)
        // Run callback for the first track
        onUriReadyCallback.onAlbumUriReady(null)
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<List<MusicTrack>> {
        // Load full list of tracks, then play the track selected by the user
        return PrimeBrowseSongsPlaybackLoader(context,
                object : PrimeBrowseSongsPlaybackLoader.SongsCollection {
                    override fun getCount(): Int {
                        return tracks.size
                    }

                    override fun getItem(position: Int): PrimeTrack? {
                        // An out-of-range position returns null instead of throwing.
                        return tracks.getOrNull(position)
                    }
                })
    }

    override fun onLoadFinished(loader: Loader<List<MusicTrack>>, result: List<MusicTrack>?) {
        destroyLoader(loader)
        // A null result ends here with no playback. A non-null result needs more than listPosition
        // tracks, or the index below throws.
        if (result == null) {
            return
        }

        // start playing
        val uri = MediaProvider.PrimeBrowseTracksCollection.FirstTrack.getContentUri(MediaProvider.PrimeBrowseTracksCollection.ContentSource.RECOMMENDED, result[listPosition].asin)
        StartPlaybackUtil.startMusicTracksPlayback(context, uri, queueTitle ?: "", result, listPosition, false,
                playbackMode === Task.PLAYBACK_FULLSCREEN, playbackPageType, false,
                ControlSource.APP_UI, null,
                noOpCloudQueueClientHandler = object : NoOpCloudQueueClientHandler {
                    override fun handlePlayback() {
                        // Runs only if StartPlaybackUtil calls this handler; the tracks are then
                        // queued through the task chain.
                        onLoadedFinishedLegacy(result)
                    }
                })
    }

    override fun onLoaderReset(listLoader: Loader<List<MusicTrack>>) {}

    companion object {
        private val TAG = ExploreTracksLoadedCallback::class.java.simpleName

        /**
         * Shared by all instances and 0 until the first one is constructed.
         */
        var maxQueueSize = 0
    }
}
