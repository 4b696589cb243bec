/*
 * Wraps one ExoPlayer instance that streams DASH video for a numbered queue of items. It reports
 * loading, ready, started, finished, position and error events through Callback, posting them on
 * the Handler created with this object. prepareQueueItem lazily builds the player, so
 * setTextureView, play, pause and seekTo do nothing until it has run once. Player state changes
 * drive three things: a delayed loading notice run on a single-thread scheduler, a ready notice
 * when the state enters READY, and a 200 ms position poll that runs only while READY and playing.
 * shutdown releases the player and scheduler, and a later prepareQueueItem rebuilds both.
 */
package com.amazon.mp3.video.stories.videostoryplayback

import android.content.Context
import android.graphics.Matrix
import android.net.Uri
import android.os.Handler
import android.view.TextureView

import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.upstream.DefaultAllocator
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

import org.slf4j.LoggerFactory

class VideoPlayer(
        private val context: Context,
        private val callback: Callback
) : Player.EventListener, com.google.android.exoplayer2.video.VideoListener {

    companion object {
        private val logger = LoggerFactory.getLogger("VideoPlayer")
    }

    /**
     * One HTTP source factory is shared by the DASH chunk source and the manifest loader in
     * prepareQueueItem.
     */
    private val dataSourceFactory = DefaultHttpDataSourceFactory("Amazon Music")
    /**
     * This is a var because shutdown stops the scheduler and initializeExoPlayer must replace it
     * before the loading timer can be scheduled again.
     */
    private var executorService: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    private val handler = Handler()

    /**
     * A non-null value means an onContentLoading notice is already pending, so repeated BUFFERING
     * or IDLE events don't stack up notices.
     */
    private var contentLoadingFuture: ScheduledFuture<*>? = null
    private var exoPlayer: SimpleExoPlayer? = null
    /**
     * Keeps onPlaybackFinished to one call per ending; it is cleared when READY is reached again.
     */
    private var isPlaybackFinished = false
    private val positionRunnable = PositionRunnable()
    private var queuePosition = 0
    /**
     * -1 matches no Player state constant, so the first READY always reports onContentReady.
     */
    private var playerState = -1
    private var textureView: TextureView? = null

    /**
     * The player's duration in milliseconds, truncated to Int, set in onTracksChanged.
     */
    var duration = 0

    interface Callback {
        fun onContentLoading()
        fun onContentReady()
        fun onPlaybackStarted()
        fun onPlaybackFinished()
        fun onPlaybackPositionChanged(queuePosition: Int, playbackPosition: Long)
        fun onPlayerError(error: ExoPlaybackException)
    }

    /**
     * Re-posts itself every 200 ms and stops once the player is null or its callbacks are removed
     * from the handler.
     */
    private inner class PositionRunnable : Runnable {
        override fun run() {
            if (exoPlayer != null) {
                callback.onPlaybackPositionChanged(queuePosition, exoPlayer?.currentPosition ?: 0)
                handler.postDelayed(this, 200)
            }
        }
    }

    /**
     * Returns the existing player if there is one. Otherwise it recreates the scheduler if
     * shutdown stopped it, then builds a new player.
     */
    private fun initializeExoPlayer(): SimpleExoPlayer? {
        if (exoPlayer == null) {
            if (executorService.isShutdown) {
                executorService = Executors.newSingleThreadScheduledExecutor()
            }
            // LoadControl that controls when the MediaSource buffers more media, and how much media is buffered.
            // LoadControl is injected when the player is created.
            val loadControl = DefaultLoadControl.Builder()
                    .setAllocator(DefaultAllocator(true, 65536))
                    .setBufferDurationsMs(15000, 30000, 625, 5000)
                    .build()

            val trackSelector = DefaultTrackSelector()

            // Create the player
            exoPlayer = ExoPlayerFactory.newSimpleInstance(context, trackSelector, loadControl)
            exoPlayer?.addVideoListener(this)
            // These two registrations connect this object's listener overrides to the player's
            // events.
            exoPlayer!!.addListener(this)
        }
        return exoPlayer
    }

    /**
     * At scale 1 the TextureView stretches the frame to the view size, so one axis is scaled up to
     * restore the video's aspect ratio, and the overflow is cropped. Example: a 1080x1920 view
     * (ratio 0.5625) and a 1920x1080 video (ratio 1.778) give scaleX = 1.778 / 0.5625 ≈ 3.16. The
     * frame becomes about 3413x1920, which is ratio 1.778 again, with the sides cropped.
     */
    private fun zoomToFit(videoWidth: Float, videoHeight: Float, textureView: TextureView) {
        // Calculate scaling factors to fill the TextureView while maintaining aspect ratio
        val viewWidth = textureView.width.toFloat()
        val viewHeight = textureView.height.toFloat()

        val viewAspectRatio = viewWidth / viewHeight
        val videoAspectRatio = videoWidth / videoHeight

        var scaleX = 1f
        var scaleY = 1f

        // When the two ratios are equal, both scales stay at 1 and nothing is cropped.
        if (viewAspectRatio > videoAspectRatio) {
            // Scale to fill horizontally (crop top and bottom)
            scaleY = viewAspectRatio / videoAspectRatio
        } else if (videoAspectRatio > viewAspectRatio) {
            // Scale to fill vertically (crop left and right)
            scaleX = videoAspectRatio / viewAspectRatio
        }

        // Create a transform matrix for scaling
        val matrix = Matrix()
        // Pivoting at the view's center crops equal amounts from both edges.
        matrix.setScale(scaleX, scaleY, viewWidth / 2, viewHeight / 2) // Center the scaled video

        // Apply the matrix to the TextureView
        textureView.setTransform(matrix)
    }

    /**
     * This reflects playWhenReady, so it is true while buffering whenever play was requested.
     */
    val isPlaying: Boolean
        get() = if (exoPlayer == null) false else exoPlayer!!.playWhenReady

    override fun onLoadingChanged(isLoading: Boolean) {}
    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}
    override fun onPlayerError(e: ExoPlaybackException) {
        logger.error("Error playing video", e)
        callback.onPlayerError(e)
        // Stops position polling after an error.
        handler.removeCallbacks(positionRunnable)
    }

    override fun onPlayerStateChanged(isPlaying: Boolean, playbackState: Int) {
        when (playbackState) {
            // The loading notice fires only if READY does not arrive within 1000 ms, so quick
            // loads never show a loading state. The task runs on the scheduler and then hops to
            // the handler.
            Player.STATE_BUFFERING, Player.STATE_IDLE ->  {
                if (contentLoadingFuture == null) {
                    contentLoadingFuture = executorService.schedule({
                        handler.post {
                            callback.onContentLoading()
                            // Clearing the future on the handler's thread lets the next buffering
                            // period schedule a new notice.
                            contentLoadingFuture = null
                        }
                    }, 1000, TimeUnit.MILLISECONDS)
                }
                playerState = playbackState
            }

            Player.STATE_READY ->  {
                isPlaybackFinished = false
                if (contentLoadingFuture != null) {
                    contentLoadingFuture?.cancel(true)
                    contentLoadingFuture = null
                }
                // Reporting only on entry into READY means toggling play and pause while READY
                // doesn't repeat onContentReady.
                if (playerState != Player.STATE_READY) {
                    handler.post { callback.onContentReady() }
                }
                playerState = playbackState
                if (isPlaying) {
                    // Start polling the playback position so the UI can be updated.
                    handler.postDelayed(positionRunnable, 200)
                    handler.post { callback.onPlaybackStarted() }
                    // Returning here skips the removeCallbacks below, which would otherwise cancel
                    // the poll that was just posted.
                    return
                }
            }

            Player.STATE_ENDED ->  {
                if (!isPlaybackFinished) {
                    handler.post { callback.onPlaybackFinished() }
                    isPlaybackFinished = true
                }
                playerState = playbackState
            }
        }
        // All other paths stop position polling, including READY while paused.
        handler.removeCallbacks(positionRunnable)
    }
    override fun onPositionDiscontinuity(reason: Int) {}
    override fun onRenderedFirstFrame() {}
    override fun onRepeatModeChanged(repeatMode: Int) {}
    override fun onTimelineChanged(timeline: Timeline, reason: Int) {}
    /**
     * Copies the player's current duration whenever the track selection changes.
     */
    override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {
        exoPlayer?.let {
            duration = it.duration.toInt()
        }
    }

    /**
     * Refits the frame each time the decoded size changes. Nothing happens until a TextureView has
     * been stored.
     */
    override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
        textureView?.let{
            zoomToFit(width.toFloat(), height.toFloat(), it)
        }
    }

    fun pause() {
        exoPlayer?.playWhenReady = false
    }

    fun play() {
        exoPlayer?.playWhenReady = true
    }

    /**
     * Builds the player if needed and records position for later position callbacks. It then
     * prepares a DASH source from uri, replacing the current media.
     */
    fun prepareQueueItem(position: Int, uri: String) {
        initializeExoPlayer()

        queuePosition = position

        val videoSource: MediaSource = DashMediaSource.Factory(DefaultDashChunkSource.Factory(dataSourceFactory), dataSourceFactory)
                .createMediaSource(com.google.android.exoplayer2.MediaItem.fromUri(Uri.parse(uri)))
        exoPlayer?.prepare(videoSource)
    }

    fun seekTo(seekPos: Int) {
        exoPlayer?.seekTo(seekPos.toLong())
    }

    /**
     * Ignored while there is no player, so the view must be set after prepareQueueItem, or
     * zoomToFit never sees it. Passing null detaches the view.
     */
    fun setTextureView(textureView: TextureView?) {
        exoPlayer?.let {
            this.textureView = textureView
            it.setVideoTextureView(textureView)
        }
    }

    /**
     * Afterwards play, pause and seekTo do nothing until prepareQueueItem builds a new player.
     */
    fun shutdown() {
        exoPlayer?.let {
            it.release()
            exoPlayer = null
        }
        contentLoadingFuture?.cancel(true)
        contentLoadingFuture = null
        executorService.shutdownNow()
    }
}
