/*
 * Drives video-story playback on top of a single VideoPlayer and acts as that player's callback.
 * It keeps a queue of playback requests, prepares one queue position at a time and binds it to a
 * texture view supplied by the screen callback. Player events are passed on to registered
 * content-state and position listeners, and they also drive the streaming metrics (initiated,
 * resumed, streamed, terminated), which rely on the request and play start timestamps held here.
 * Playback needs audio focus, and audio-focus events pause or resume the story.
 */
package com.amazon.mp3.video.stories.videostoryplayback

import DrateNo.v1_0.VideoStoryContent
import android.view.TextureView
import com.amazon.mp3.video.stories.VideoChangeReason
import com.amazon.mp3.video.stories.VideoPlaybackMetricEvent
import com.amazon.mp3.video.stories.VideoPlaybackState
import com.amazon.mp3.video.stories.VideoStoryFragment
import com.amazon.mp3.video.stories.VideoType
import com.amazon.mp3.video.stories.metrics.UIClickEvents
import com.amazon.mp3.video.stories.metrics.VideoPlayerMetricsHandler
import com.amazon.mp3.video.stories.playback.PlaybackRequest
import com.amazon.music.media.playback.impl.AudioFocusManager
import com.amazon.music.metrics.mts.event.types.EntityIdType
import com.amazon.music.metrics.mts.event.types.EntityType
import com.amazon.music.metrics.mts.event.types.ResumeReason
import com.amazon.music.metrics.mts.event.types.TerminationReason
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageSubType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.skyfire.core.template.Handlers
import com.google.android.exoplayer2.ExoPlaybackException
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

class VideoStoryPlayback (
        val fragment: VideoStoryFragment
        ) : VideoPlayer.Callback {

    /**
     * Both listener sets are backed by ConcurrentHashMap, so listeners can be added or removed
     * while a dispatch is iterating over them. Callers must register non-null listeners, because
     * the backing map rejects null keys.
     */
    private val positionCallbacks = Collections.newSetFromMap(ConcurrentHashMap<PositionCallback, Boolean>())
    private val contentStateCallbacks = Collections.newSetFromMap(ConcurrentHashMap<ContentStateCallback, Boolean>())
    /**
     * Both are created lazily with the fragment's context; the init block touches
     * audioFocusManager, so it is built during construction.
     */
    private val metricsHandler by lazy { VideoPlayerMetricsHandler(fragment.requireContext()) }
    private val audioFocusManager by lazy { AudioFocusManager(fragment.requireContext()) }

    /**
     * Null until onPlaybackStarted, and reset to null whenever a new queue position is chosen, so
     * getDurationPlayed reports 0 for an item that has not started yet.
     */
    private var playbackStartedTime: Long? = null
    private val videoQueue = mutableListOf<PlaybackRequest>()
    /**
     * Both are set together in playQueuePosition; currentQueuePosition is used to re-prepare after
     * a reconnect, and currentIndex is used to look up the current request.
     */
    private var currentQueuePosition = -1
    private var currentIndex = -1
    private var activeRequest: PlaybackRequest? = null
    private val videoPlayer = VideoPlayer(fragment.requireContext(), this)
    private var videoScreenCallback: VideoScreenCallback? = null
    /**
     * True while the next onPlaybackStarted should count as a fresh stream rather than a resume.
     */
    private var newPlayback = true
    /**
     * Set by a TRACK_FINISHED termination so that the next streamed metric reports the final
     * progress once and then clears it.
     */
    private var resetCurrentItemProgress = false
    /**
     * A seek target given through setProgress, used only when playback is re-prepared after the
     * connection returns.
     */
    private var currentStoryProgress = 0
    /**
     * Cached result of the last running-duration calculation, returned as is while the current
     * request is paused.
     */
    private var lastPlayedDuration = 0L
    private var currentItemProgress = 0L
    private var content : VideoStoryContent? = null
    /**
     * The queue position that prepareQueue prepares after the first fetch.
     */
    private var startingIndex = 0

    private var playbackFinished = false
    var firstPlaybackStarted = false
    private var loadingStartedTime = System.currentTimeMillis()
    /**
     * Reset on every play or prepare request; both the streaming latency and the buffering time
     * are measured from it.
     */
    private var playbackRequestedTime = System.currentTimeMillis()
    /**
     * Starts as true so that buffering before the first ready event is counted.
     */
    private var isBuffering = true
    private val MEDIA_PLAYER_NAME = "EXO_PLAYER"

    /**
     * Returns null while currentIndex is still -1, that is, before any playQueuePosition call, or
     * when the index is out of range.
     */
    fun getCurrentRequest(): PlaybackRequest? {
        return videoQueue.getOrNull(currentIndex)
    }

    /**
     * While the current request is paused, the cached value is returned so the pause does not keep
     * adding time. Otherwise the result is the time since playback started, and it is cached.
     * Example: started at 10,000 ms, now 13,500 ms, so the result is 3,500.
     */
    private fun getDurationPlayed(): Long {
        return when (getCurrentRequest()?.playbackStatus) {
            VideoPlaybackState.PAUSED ->
                lastPlayedDuration
            else -> {
                val duration = playbackStartedTime?.let { startingTime ->
                    System.currentTimeMillis() - startingTime
                } ?: 0L
                lastPlayedDuration = duration
                return duration
            }
        }
    }

    /**
     * Several user and background actions map to USER_STOP; PLAYBACK_INITIATED counts as
     * TRACK_FINISHED, so it also marks the item's progress for reset.
     */
    private fun getTerminationReason(videoChangeReason: VideoChangeReason): TerminationReason {
        return when(videoChangeReason) {
            VideoChangeReason.VIDEO_FINISHED -> TerminationReason.TRACK_FINISHED
            VideoChangeReason.NEXT -> TerminationReason.USER_NEXT
            VideoChangeReason.PREV -> TerminationReason.USER_PREV
            VideoChangeReason.PLAY_PAUSE -> TerminationReason.USER_STOP
            VideoChangeReason.CLOSE_PLAYER -> TerminationReason.USER_STOP
            VideoChangeReason.PLAYBACK_INITIATED -> TerminationReason.TRACK_FINISHED
            VideoChangeReason.ENTER_BACKGROUND -> TerminationReason.USER_STOP
            else -> TerminationReason.SYSTEM_STOP
        }
    }

    private fun getTextureView(queuePosition: Int): TextureView? {
        return videoScreenCallback?.getTextureView(queuePosition)
    }

    /**
     * Gates the termination metric in pause so that no metric is sent when the app is
     * backgrounding, the story has already finished, or nothing is playing.
     */
    private fun isStoryPlayingInForeground(changeReason: VideoChangeReason): Boolean {
        return changeReason != VideoChangeReason.APP_IN_BACKGOUND && !playbackFinished && isPlaying
    }

    /**
     * Position listeners are always notified on the foreground handler, after this call returns,
     * unlike content-state listeners.
     */
    private fun postNewPlaybackStartedUpdates(callbacks: Set<PositionCallback?>) {
        Handlers.getForeground().post {
            callbacks.forEach {
                it?.onNewPlaybackStarted()
            }
        }
    }

    private fun postPlaybackFinishedUpdates(callbacks: Set<PositionCallback?>) {
        Handlers.getForeground().post {
            callbacks.forEach {
                it?.onPlaybackFinished()
            }
        }
    }

    private fun postPlaybackPositionUpdates(
            callbacks: Set<PositionCallback?>,
            queuePosition: Int,
            playbackPosition: Long) {
        Handlers.getForeground().post {
            callbacks.forEach {
                it?.onPlaybackPositionChanged(queuePosition, playbackPosition)
            }
        }
    }

    /**
     * Prepares the starting item without setting currentIndex, so getCurrentRequest stays null
     * until playQueuePosition runs. Nothing is prepared if that slot has no content URI.
     */
    private fun prepareQueue() {
        playbackRequestedTime = System.currentTimeMillis()
        newPlayback = true
        activeRequest = videoQueue.getOrNull(startingIndex)
        val playbackRequest = activeRequest
        val content = playbackRequest?.content
        content?.uri()?.let {
            videoPlayer.prepareQueueItem(startingIndex, it)
        }
    }

    private fun resetCurrentRequest() {
        activeRequest?.apply {
            playbackStatus = null
            resumeReason = null
            terminationReason = null
        }
    }

    val duration: Int
        get() = videoPlayer.duration
    val videoQueueSize: Int
        get() = videoQueue.size

    fun addContentStateCallback(callback: ContentStateCallback?) {
        contentStateCallbacks.add(callback)
    }

    fun addPositionCallback(positionCallback: PositionCallback?) {
        positionCallbacks.add(positionCallback)
    }

    /**
     * Returns 0 once content is ready; otherwise it returns the time since the last play request,
     * for example 700 when the request was made at 1,000 ms and it is now 1,700 ms.
     */
    fun getStoryBufferingTime(): Long {
        return if (!isBuffering) {
            0L
        } else {
            System.currentTimeMillis() - playbackRequestedTime
        }
    }

    fun isPlaybackFinished(): Boolean {
        return playbackFinished
    }

    val isPlaying: Boolean
        get() = videoPlayer.isPlaying

    /**
     * Content-state listeners are called synchronously on the player's calling thread.
     */
    override fun onContentLoading() {
        contentStateCallbacks.forEach { it.onContentLoading() }
        isBuffering = true
    }

    override fun onContentReady() {
        contentStateCallbacks.forEach { it.onContentReady() }
        isBuffering = false
    }

    override fun onPlaybackFinished() {
        playbackFinished = true
        postPlaybackFinishedUpdates(positionCallbacks)
    }

    /**
     * The latest position is kept for the streamed, resumed and terminated metrics.
     */
    override fun onPlaybackPositionChanged(queuePosition: Int, playbackPosition: Long) {
        currentItemProgress = playbackPosition
        postPlaybackPositionUpdates(positionCallbacks, queuePosition, playbackPosition)
    }

    /**
     * Latency adds the fragment's API delay to the time since the request; for example, requested
     * at 1,000 ms, started at 1,800 ms with a 200 ms delay gives 1,000. The delay is then zeroed
     * so it is counted only once.
     */
    override fun onPlaybackStarted() {
        val streamingLatency = System.currentTimeMillis() - playbackRequestedTime + fragment.apiDelay
        fragment.apiDelay = 0L
        playbackStartedTime = System.currentTimeMillis()
        activeRequest?.playbackStatus = VideoPlaybackState.PLAYING
        // The first start after a new queue position sends an initiated event and clears the
        // finished flag. Later starts, after a pause or a reconnect, send a resumed event carrying
        // the stored resume reason, or UNKNOWN_START if none is stored.
        if (newPlayback) {
            newPlayback = false
            playbackFinished = false
            postNewPlaybackStartedUpdates(positionCallbacks)
            activeRequest?.let {
                metricsHandler.sendVideoStreamingInitiatedEvent(
                        VideoPlaybackMetricEvent.VIDEO_STREAMING_INITIATED.metricValue,
                        it,
                        streamingLatency,
                        VideoType.VIDEO_STORY,
                        MEDIA_PLAYER_NAME
                )
            }
        } else activeRequest?.let {
            metricsHandler.sendVideoPlaybackResumedEvent(
                    VideoPlaybackMetricEvent.VIDEO_STREAMING_RESUMED.metricValue,
                    it,
                    it.resumeReason ?: ResumeReason.UNKNOWN_START,
                    streamingLatency,
                    currentItemProgress,
                    VideoType.VIDEO_STORY
            )
        }
    }

    /**
     * The streamed metric is sent before the ERROR termination, so the played time is reported
     * before the item is closed.
     */
    override fun onPlayerError(error: ExoPlaybackException) {
        var errorMessage = "Error code ${error?.type}: ${error?.cause?.message}"
        sendVideoStreamedMetrics()
        sendVideoPlaybackTerminatedMetrics(TerminationReason.ERROR, errorMessage)
    }

    /**
     * The player is paused in every case; only the metric depends on whether the story was playing
     * in the foreground.
     */
    fun pause(changeReason: VideoChangeReason) {
        if (isStoryPlayingInForeground(changeReason)) {
            sendVideoPlaybackTerminatedMetrics(getTerminationReason(changeReason))
        }
        videoPlayer.pause()
    }

    /**
     * Does nothing when audio focus is refused.
     */
    fun play() {
        if (!audioFocusManager.requestAudioFocus()) {
            return
        }
        videoPlayer.play()
    }

    fun playIfInForeground() {
        if (fragment.isActivityInForeground()) {
            play()
        }
    }

    /**
     * Without audio focus, the switch is dropped entirely and the previous item stays active.
     */
    fun playQueuePosition(queuePosition: Int, changeReason: VideoChangeReason?) {
        if (!audioFocusManager.requestAudioFocus()) {
            return
        }
        // The outgoing item's metrics are sent before its start time is cleared below. A paused
        // item skips the termination because pausing already sent USER_STOP.
        if (changeReason == VideoChangeReason.NEXT || changeReason == VideoChangeReason.PREV) {
            sendVideoStreamedMetrics()
            if (getCurrentRequest()?.playbackStatus != VideoPlaybackState.PAUSED) {
                sendVideoPlaybackTerminatedMetrics(getTerminationReason(changeReason))
            }
        }
        playbackStartedTime = null
        playbackRequestedTime = System.currentTimeMillis()
        activeRequest = videoQueue.getOrNull(queuePosition)
        currentQueuePosition = queuePosition
        content = activeRequest?.content
        newPlayback = true
        currentIndex = queuePosition
        // Clears the status, resume reason and termination reason, so a revisited item starts
        // clean and its next start counts as a new playback.
        resetCurrentRequest()
        content?.uri()?.let {
            // The texture view is detached before preparing and then attached again, using the
            // surface the screen callback provides for the new position.
            videoPlayer.setTextureView(null)
            videoPlayer.prepareQueueItem(queuePosition, it)
            videoPlayer.setTextureView(getTextureView(queuePosition))
        }
    }

    fun removeContentStateCallback(callback: ContentStateCallback?) {
        callback?.let {
            contentStateCallbacks.remove(it)
        }
    }

    fun removePositionCallback(positionCallback: PositionCallback?) {
        positionCallback?.let {
            positionCallbacks.remove(it)
        }
    }

    fun removeVideoScreenCallback() {
        videoScreenCallback = null
    }

    /**
     * Rebuilds the current item from its stored content and seeks to the last saved progress. It
     * marks the resume as SYSTEM_START for the resumed metric and only restarts playback if the
     * player still reports that it is playing.
     */
    fun resumePlaybackAfterConnectionRestored() {
        content?.uri()?.let {
            videoPlayer.setTextureView(null)
            videoPlayer.prepareQueueItem(currentQueuePosition, it)
            videoPlayer.setTextureView(getTextureView(currentQueuePosition))
            videoPlayer.seekTo(currentStoryProgress)
            playbackRequestedTime = System.currentTimeMillis()
            activeRequest?.resumeReason = ResumeReason.SYSTEM_START

            if (isPlaying) { play() }
        }
    }

    /**
     * Uses the current request's asin and falls back to the given story id; if both are null, no
     * event is sent.
     */
    fun sendUIClickEvent(actionType: ActionType, interactionType: InteractionType, storyId : String ?= null) {
        (getCurrentRequest()?.asin ?: storyId)?.let {
            UIClickEvents.sendUIClickMetrics(
                    actionType,
                    interactionType,
                    PageType.NOW_PLAYING_VIDEO_STORY.name,
                    PageSubType.UNAVAILABLE_UNAVAILABLE.name,
                    it,
                    EntityType.VIDEO.name,
                    EntityIdType.ASIN.name
            )
        }
    }

    fun sendVideoPlaybackTerminatedMetrics(terminationReason: TerminationReason, errorMessage: String = "") {
        // Falls back to the fragment's request when no request is active here, and sends nothing
        // if both are null.
        var request = activeRequest ?: fragment.getCurrentPlaybackRequest()
        request?.let {
            metricsHandler.sendVideoPlaybackTerminated(
                    VideoPlaybackMetricEvent.VIDEO_STREAMING_TERMINATED.metricValue,
                    getStoryBufferingTime(),
                    currentItemProgress,
                    getDurationPlayed(),
                    videoPlayer.duration.toLong(),
                    errorMessage,
                    terminationReason,
                    it,
                    VideoType.VIDEO_STORY,
                    MEDIA_PLAYER_NAME,
            )
        }
        if (terminationReason == TerminationReason.TRACK_FINISHED) {
            resetCurrentItemProgress = true
        }
    }

    /**
     * Skipped when no play time has built up, for example between a queue switch and the next
     * start.
     */
    fun sendVideoStreamedMetrics() {
        if (getDurationPlayed() == 0L) {
            return
        }
        activeRequest?.let {
            metricsHandler.sendVideoPlaybackCompletedEvent(
                    VideoPlaybackMetricEvent.VIDEO_STREAMED.metricValue,
                    it,
                    currentItemProgress,
                    getDurationPlayed(),
                    videoPlayer.duration.toLong(),
                    VideoType.VIDEO_STORY,
                    MEDIA_PLAYER_NAME
            )
        }
        if (resetCurrentItemProgress) {
            currentItemProgress = 0
            resetCurrentItemProgress = false
        }
    }

    fun setProgress(seekTo: Int) {
        currentStoryProgress = seekTo
    }

    /**
     * Requests are appended, so later fetches extend the queue; only the first fetch prepares a
     * starting item.
     */
    fun setVideoQueue(videoQueue: List<PlaybackRequest>?, firstFetch: Boolean) {
        videoQueue?.let {
            this.videoQueue.addAll(it)
        }
        if (firstFetch) { prepareQueue() }
    }

    fun setVideoScreenCallback(videoScreenCallback: VideoScreenCallback?) {
        this.videoScreenCallback = videoScreenCallback
    }

    /**
     * Removes this object's focus listener and gives focus back.
     */
    fun shutdown() {
        videoPlayer.shutdown()
        audioFocusManager.removeListener(audioFocusListener)
        audioFocusManager.abandonAudioFocus()
    }

    /**
     * Pausing sends a USER_STOP termination and marks the request PAUSED, which makes later
     * duration reads use the cache. Resuming records USER_START and resets the request time so the
     * resumed metric reports that reason and a fresh latency.
     */
    fun togglePlaying(reason: VideoChangeReason) {
        if (isPlaying) {
            if (reason == VideoChangeReason.PLAY_PAUSE) {
                sendUIClickEvent(ActionType.PAUSE, InteractionType.TAP)
            }
            sendVideoPlaybackTerminatedMetrics(TerminationReason.USER_STOP)
            videoPlayer.pause()
            fragment.apiDelay = 0L
            activeRequest?.playbackStatus = VideoPlaybackState.PAUSED
        } else {
            if (reason == VideoChangeReason.PLAY_PAUSE) {
                sendUIClickEvent(ActionType.PLAY, InteractionType.TAP)
            }
            if (audioFocusManager.requestAudioFocus()) {
                activeRequest?.resumeReason = ResumeReason.USER_START
                playbackRequestedTime = System.currentTimeMillis()
                play()
                activeRequest?.playbackStatus = VideoPlaybackState.PLAYING
            }
        }
    }

    /**
     * Only stores the reason on the current request; no metric is sent here.
     */
    fun updateTerminationReason(terminationReason: TerminationReason) {
        getCurrentRequest()?.apply {
            this.terminationReason = terminationReason
        }
    }

    /** The following listeners respond to AudioFocusManager events **/

    private val audioFocusListener: AudioFocusManager.Listener =
            object : AudioFocusManager.Listener {
                // Focus changes, ducking, a system pause and a system stop all pause as
                // ENTER_BACKGROUND, which reports USER_STOP when the story was playing in the
                // foreground.
                override fun onAudioFocusChanged(hasAudioFocus: Boolean) {
                    pause(VideoChangeReason.ENTER_BACKGROUND)
                }

                override fun onSystemDuck() {
                    pause(VideoChangeReason.ENTER_BACKGROUND)
                }

                // Playback resumes only if the request is not marked paused and the activity is in
                // the foreground, so a user pause or system stop is not undone.
                override fun onSystemNormal() {
                    if (getCurrentRequest()?.playbackStatus != VideoPlaybackState.PAUSED) {
                        playIfInForeground()
                    }
                }

                override fun onSystemPause() {
                    pause(VideoChangeReason.ENTER_BACKGROUND)
                }

                // Marks the request PAUSED before pausing, so a later onSystemNormal leaves it
                // stopped.
                override fun onSystemStop() {
                    getCurrentRequest()?.apply {
                        playbackStatus = VideoPlaybackState.PAUSED
                    }
                    pause(VideoChangeReason.ENTER_BACKGROUND)
                }
            }

    /**
     * Properties and init blocks run in source order, so the listener declared above is already
     * set when it is registered here.
     */
    init {
        audioFocusManager.setLocalPlayback(true)
        audioFocusManager.setAudioWillPlay(true)
        audioFocusManager.addListener(audioFocusListener)
    }

    /**
     * Called directly from the player's loading and ready events.
     */
    interface ContentStateCallback {
        fun onContentLoading()
        fun onContentReady()
    }

    /**
     * Always called on the foreground handler.
     */
    interface PositionCallback {
        fun onNewPlaybackStarted()
        fun onPlaybackFinished()
        fun onPlaybackPositionChanged(queuePosition: Int, playbackPosition: Long)
    }

    /**
     * Gives the surface for a queue position; a null result leaves the player without a view.
     */
    interface VideoScreenCallback {
        fun getTextureView(queuePosition: Int): TextureView?
    }

}
