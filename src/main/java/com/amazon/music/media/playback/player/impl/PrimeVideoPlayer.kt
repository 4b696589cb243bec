/*
 * Adapts a video SDK player to the AbstractPlayer playback contract by loading a PlayerSdk
 * asynchronously, building a player feature from a PlayerConfigData and translating the feature's
 * playback, content, time, error and timeline events into PlayStatus and PlayRequestStatus changes
 * plus MTS metrics. A play request flows through doPlay, which first makes sure a playback token
 * is held, then into startPlayback. startPlayback waits on two BehaviorSubjects before calling
 * start on the feature: configSetSubject, raised by setPlayerConfig or setDefaultPVPlayerConfig
 * and lowered by destroy, and playerReadySubject, lowered while content is Waiting. The duration
 * fields accumulate played time across pauses and seeks until sendPlaybackStreamedMetrics flushes
 * and resets them. destroy unregisters listeners and puts a no-op feature back in place, which
 * setPlayerConfig then detects to build a fresh one.
 */
package com.amazon.music.media.playback.player.impl

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import com.amazon.avod.media.TimeSpan
import com.amazon.dmvideodeliveryservice.CustomerInfo
import com.amazon.dmvideodeliveryservice.DeviceToken
import com.amazon.dmvideodeliveryservice.GetPlaybackTokenRequest
import com.amazon.dmvideodeliveryservice.GetPlaybackTokenResponse
import com.amazon.music.media.playback.ChangeReason
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.MediaItemId
import com.amazon.music.media.playback.NetworkUnavailableException
import com.amazon.music.media.playback.PlayStatus
import com.amazon.music.media.playback.Playback
import com.amazon.music.media.playback.PlaybackException
import com.amazon.music.media.playback.concurrency.ConcurrencyException
import com.amazon.music.media.playback.config.ClientIdentification
import com.amazon.music.media.playback.config.NetworkProvider
import com.amazon.music.media.playback.config.VideoStreamingSettingsProvider
import com.amazon.music.media.playback.metrics.MetricsInfo
import com.amazon.music.media.playback.metrics.PlaybackEventType
import com.amazon.music.media.playback.metrics.mts.DefaultMTSEventFactory
import com.amazon.music.media.playback.metrics.mts.MTSEventFactory
import com.amazon.music.media.playback.metrics.mts.MTSMetricsSender
import com.amazon.music.media.playback.player.AbstractPlayer
import com.amazon.music.media.playback.player.NoOpPrimeVideoFeaturePlayer
import com.amazon.music.media.playback.player.PlayRequest
import com.amazon.music.media.playback.player.PlayRequestStatus
import com.amazon.music.media.playback.util.Clock
import com.amazon.mp3.util.ConnectivityUtil
import com.amazon.music.media.playback.util.PlayerUtil
import com.amazon.music.media.playback.util.ThreadUtils
import com.amazon.music.media.playback.video.VideoDeliveryProvider
import com.amazon.music.media.playback.video.VideoDeliveryService
import com.amazon.music.media.playback.video.VideoPlaybackException
import com.amazon.music.metrics.mts.MTSEvent
import com.amazon.video.sdk.FailureErrorCode
import com.amazon.video.sdk.ObservableFutureCallback
import com.amazon.video.sdk.PlayerLoader
import com.amazon.video.sdk.PlayerSdk
import com.amazon.video.sdk.PlayerSdkConfigData
import com.amazon.video.sdk.content.CacheConfigData
import com.amazon.video.sdk.content.CacheContentConfigData
import com.amazon.video.sdk.content.CachePriority
import com.amazon.video.sdk.player.AdditionalPlayerConfigs
import com.amazon.video.sdk.player.ContentConfigData
import com.amazon.video.sdk.player.ContentState
import com.amazon.video.sdk.player.EventListener
import com.amazon.video.sdk.player.FeatureConfigs
import com.amazon.video.sdk.player.PlaybackState
import com.amazon.video.sdk.player.Player
import com.amazon.video.sdk.player.PlayerConfigData
import com.amazon.video.sdk.player.PlayerEvent.ContentError
import com.amazon.video.sdk.player.PlayerEvent.ContentStateChange
import com.amazon.video.sdk.player.PlayerEvent.PlaybackStateChange
import com.amazon.video.sdk.player.PlayerEvent.PlayerError
import com.amazon.video.sdk.player.PlayerEvent.TimeDataChange
import com.amazon.video.sdk.player.PlayerEvent.TimelineChange
import com.amazon.video.sdk.player.PlayerEvent.TimelineEnded
import com.amazon.video.sdk.player.RenderingConfig
import com.amazon.video.sdk.player.SurfaceHandlingMode
import com.amazon.video.sdk.player.error.ErrorDomain
import com.amazon.video.sdk.player.error.PlaybackError
import com.amazon.video.sdk.player.playlist.PlaylistFeatureConfig
import com.amazon.video.sdk.player.videopreviewasset.VideoPreviewAssetEvent
import com.amazon.video.sdk.player.videopreviewasset.VideoPreviewAssetEvent.VideoPreviewChange
import com.amazon.video.sdk.player.videopreviewasset.VideoPreviewAssetEventListener
import com.amazon.video.sdk.player.videopreviewasset.VideoPreviewAssetFeatureConfig
import com.amazon.video.sdk.stream.StreamFeatureConfig
import com.amazon.video.sdk.stream.TimedTextCharacterEdgeType
import com.amazon.video.sdk.stream.TimedTextColor
import com.amazon.video.sdk.stream.TimedTextConfigData
import com.amazon.video.sdk.stream.TimedTextFontSize
import com.amazon.video.sdk.stream.TimedTextFontStyle
import com.amazon.video.sdk.stream.TimedTextOpacity
import com.amazon.video.sdk.stream.TimedTextTransitionMode
import com.android.volley.VolleyError
import java.util.Calendar
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subjects.BehaviorSubject

/**
 * The SDK config is used only once, in init, to request the PlayerSdk; the streaming provider
 * gates playback on restrictions, and the delivery service backs every playback token fetch.
 */
open class PrimeVideoPlayer(
    private val context: Context,
    playerSdkConfig: PlayerSdkConfigData,
    private val streamingProvider: VideoStreamingSettingsProvider,
    private val videoDeliveryService: VideoDeliveryService
) : AbstractPlayer(
    context,
    "PV_PLAYER",
    null,
    true,
    true,
    false
) {
    @Transient
    @Volatile
    var playbackTokenResponse: GetPlaybackTokenResponse? = null
        private set

    /**
     * Each entry is invoked every time onPlaybackStarted runs; removal goes through the list's
     * equality check, so the same lambda instance that was added must be passed to
     * removeOnPlaybackStartedListener.
     */
    private val onPlaybackStartedListeners: MutableList<(Unit) -> Unit> = mutableListOf()

    /**
     * Written by setPlayerVisibility and read inside the player-ready subscriber, which runs on
     * the computation scheduler; when false, startPlayback swaps in an audio-only rendering
     * config.
     */
    @Volatile
    private var isForeground = false
    /**
     * True when the last setPlaybackInitiated call saw position 0; it picks between the initiated
     * and resumed start metrics and between the MEDIA_ITEM_LOADED and PLAY_PAUSE reasons.
     */
    private var isPlaybackInitiated = false
    /**
     * Target of the most recent seek; timeDataChangeListener compares incoming positions against
     * it to detect that playback has moved on after the seek.
     */
    private var lastSeekPosition: Long = 0 // in millis

    /**
     * Until the loader callback in init succeeds, every SDK call, including getPlayerFeature and
     * caching, reaches this placeholder.
     */
    var pvPlayerSdk: PlayerSdk = NoOpPrimePlayerSdk(context.applicationContext)
    /**
     * Last view config received through setPlayerConfig; destroy nulls it, and startPlayback
     * replaces it with an audio-only config while the player is in the background.
     */
    private var videoRenderingConfig: RenderingConfig? = null
    /**
     * The rendering config handed to the most recent start call; setPVParentViewUpdate checks its
     * surface mode to decide whether an equal new config still has to be applied.
     */
    var startRenderingConfig: RenderingConfig? = null
    /**
     * A single thread receives the PlayerSdk loader callback, so pvPlayerSdk is assigned off the
     * constructing thread.
     */
    private val executorService: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Raised by timelineEndedListener and consumed with compareAndSet on the next Unloaded content
     * state, so the queue advances once per ended timeline and not on other unloads.
     */
    private val timelineEnded = AtomicBoolean(false)
    /**
     * Set by seek and cleared by startPlayback, doPause and the first position update after the
     * seek; while set, onPlaybackStarted skips start metrics because sendTrackScrubMetrics already
     * sent them.
     */
    private var wasSeeking = false

    /**
     * Content passed to the last start call; startPlayback compares its titleId with the current
     * request's PID to choose between resuming and starting over.
     */
    private var contentConfig: ContentConfigData? = null
    /**
     * Length of the most recent played segment, which sendPlaybackTerminatedMetrics reports.
     */
    private var durationSeconds: Long = 0
    /**
     * Checkpoint position at which the current played segment began; moved forward after every
     * terminated metric and set to the seek target on a scrub.
     */
    private var durationOffsetSeconds: Long = 0
    /**
     * Sum of segment lengths since the last streamed metric; sendPlaybackStreamedMetrics and
     * handleToggleMetrics report it and then reset it to 0.
     */
    private var totalDurationPlayedSeconds: Long = 0
    /**
     * Created without an initial value, so a startPlayback subscriber waits until
     * markPlayerConfigSet is first called; after that the latest flag is replayed to each new
     * subscriber.
     */
    private val configSetSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
    /**
     * Starts as true so the first start does not wait for a content event; startPlayback sets it
     * to false as it consumes readiness.
     */
    private val playerReadySubject: BehaviorSubject<Boolean> = BehaviorSubject.create(true)
    /**
     * Kept so that a later startPlayback, doPause or destroy can cancel a start that is still
     * waiting for the config flag.
     */
    private var configSetSubscription: Subscription? = null
    /**
     * Kept so that a newer start request, doPause or destroy can cancel a start that is still
     * waiting for player readiness, which prevents two start calls for one request.
     */
    private var playerReadySubscription: Subscription? = null
    /**
     * Receives the preview images delivered by videoPreviewEventListener; it stays null until
     * setTrickPlayListener is called.
     */
    private var trickPlayListener: TrickPlayListener? = null
    /**
     * Caption style applied on every showCaptions call: white text at normal opacity in a small
     * default font with no edge, on black.
     */
    private val timedTextConfigData = TimedTextConfigData(
        TimedTextColor.WHITE,
        TimedTextOpacity.NORMAL,
        TimedTextFontSize.SMALL,
        TimedTextCharacterEdgeType.NONE,
        TimedTextFontStyle.DEFAULT,
        TimedTextColor.BLACK,
        TimedTextColor.BLACK,
        TimedTextTransitionMode.NONE
    )

    /**
     * Set by setPlayerConfig or setDefaultPVPlayerConfig; handlePlaybackErrors reuses it, so
     * reaching that path before either call throws UninitializedPropertyAccessException.
     */
    internal lateinit var playerConfigData: PlayerConfigData

    /**
     * The NoOp instance doubles as the marker for "no real player": destroy restores it, and
     * setPlayerConfig and startPlayback test for it to decide whether a feature must be created.
     */
    internal var playerFeature: Player = NoOpPrimeVideoFeaturePlayer()
        private set

    //region playerFeatures callbacks

    private val playbackStateChangeListener = EventListener<PlaybackStateChange> { playbackEvent ->
        logger.debug("PlaybackStateChange $playbackEvent")
        // A Playing report counts as a playback start only when the status is not already
        // RENDERING, so repeated Playing events do not resend start metrics.
        if (playbackEvent.playbackState === PlaybackState.Playing) {
            if (playStatus != PlayStatus.RENDERING) {
                onPlaybackStarted()
            }
            // Every Playing report also prefetches the next queue item.
            cacheNextVideo()
        } else {
            // Any non-playing state becomes USER_PAUSED unless a pause status is already set, so a
            // SYSTEM_PAUSED status is kept.
            if (playStatus != PlayStatus.USER_PAUSED
                && playStatus != PlayStatus.SYSTEM_PAUSED) {
                setPlayStatus(PlayStatus.USER_PAUSED, null, ChangeReason.PLAY_PAUSE, ControlSource.NONE, Clock.now())
            }
            // A stop while streaming is restricted is reported as a network failure, which
            // setStreamingError may turn into a streaming restriction error.
            if (streamingProvider.isStreamingRestricted()) {
                setStreamingError(Clock.now(), PlaybackException.PlaybackError.NetworkFailure)
            }
        }
        PlayerUtil.updateStreamingStatus(playbackConfig, playbackEvent.playbackState, "", false)
    }

    private val contentStateChangeListener = EventListener<ContentStateChange> { contentEvent ->
        logger.debug("ContentStateChange $contentEvent")
        logger.debug("AMDB 2) contentStateChange $contentEvent ; threadId: " + Thread.currentThread().id)
        // Readiness is updated before the branches, so a Waiting state holds back any pending
        // start in startPlayback.
        updatePlayerReadySubject(contentEvent)
        // Content becoming Ready while the feature already reports Playing counts as a start too,
        // which covers a Playing event that arrived before the content was ready.
        if (contentEvent.contentState === ContentState.Ready && playerFeature!!.playbackState === PlaybackState.Playing && playStatus != PlayStatus.RENDERING) {
            onPlaybackStarted()
        } else if (contentEvent.contentState === ContentState.Unloaded) {
            // When looping, an unload restarts the same item instead of moving through the queue.
            if (isLoopMediaItem) {
                startPlayback(ChangeReason.PLAY_PAUSE, ControlSource.NONE)
            } else {
                updatePlayStatus(ChangeReason.MEDIA_ITEM_END, null)
                // Only an unload that follows a TimelineEnded event advances the index; clearing
                // the flag here means a second Unloaded event cannot skip another item.
                if (timelineEnded.compareAndSet(true, false)) {
                    // The timeline of this media item ended, so move on to the next media item
                    setCurrentIndex(currentIndex + 1, null, ChangeReason.MEDIA_ITEM_END, Clock.now())
                }
            }
        } else if (contentEvent.contentState === ContentState.Waiting) {
            // Buffering shows as LOADING, but a user pause is left in place.
            if (playStatus != PlayStatus.USER_PAUSED) {
                setPlayStatus(PlayStatus.LOADING, null, ChangeReason.MEDIA_ITEM_LOADED, ControlSource.NONE, Clock.now())
            }
        } else if (contentEvent.contentState === ContentState.Error) {
            // The error is nullable, so each field is read null-safely for the log line.
            val error: PlaybackError? = playerFeature!!.contentError
            logger.error(
                "Video Player is in an error state. ErrorCode: "
                        + error?.errorCode + "  ErrorDescription: "
                        + error?.errorDescription + "  ErrorDomain: "
                        + error?.errorDomain + "  ErrorMessage: "
                        + error?.errorMessage)
            updatePlayStatus(ChangeReason.ERROR, ControlSource.NONE)
        }
    }

    private val timeDataChangeListener = EventListener<TimeDataChange> { timedDataChange ->
        // If the request is already terminated, the delayed time update should not set updates
        // We also do not update the time if the player was just loaded
        if (currentPlayRequest.playRequestStatus !== PlayRequestStatus.TERMINATED
            && currentPlayRequest.playRequestStatus !== PlayRequestStatus.NOT_STARTED
            && playerFeature!!.playbackState === PlaybackState.Playing
            && timedDataChange.timeData.currentPosition != 0L
        ) {
            currentPlayRequest?.positionTracker?.setPosition(timedDataChange.timeData.currentPosition)
        }
        // The first position update that differs from the seek target ends the seek state; for
        // example, after seek(60000) an update at 60000 is ignored and one at 60250 moves the
        // request back to RENDERING.
        if (wasSeeking && timedDataChange.timeData.currentPosition != lastSeekPosition) {
            lastSeekPosition = 0
            setPlayRequestStatusOnPlaybackResumedAfterSeek()
        }
    }

    private val playerErrorListener = EventListener<PlayerError> { errorEvent ->
        logger.debug("PlayerError " + errorEvent.playbackError)
        // Network errors pause the feature so the session can resume later, while every other
        // domain tears the player down and rebuilds it through handlePlaybackErrors.
        if (errorEvent.playbackError.errorDomain == ErrorDomain.Network) {
            setStreamingError(Clock.now(), PlaybackException.PlaybackError.NetworkFailure, errorEvent.playbackError)
            if (playerFeature!!.playbackState === PlaybackState.Playing) {
                logger.error("AMDB calling playerFeature.pause() ; threadId: " + Thread.currentThread().id)
                playerFeature!!.pause()
            }
        } else {
            setStreamingError(Clock.now(), PlaybackException.PlaybackError.VideoPlayerGeneric, errorEvent.playbackError)
            handlePlaybackErrors()
        }
    }

    private val contentErrorListener = EventListener<ContentError> { errorEvent ->
        logger.debug("ContentError " + errorEvent.playbackError)
        // Content errors are only reported; the player feature is kept.
        setStreamingError(Clock.now(), PlaybackException.PlaybackError.VideoPlayerContent, errorEvent.playbackError)
    }

    private val timelineChangeListener = EventListener<TimelineChange> { timelineEvent -> logger.debug("TimelineChange $timelineEvent") }

    /**
     * Only previews that carry both an asset and an image reach the listener.
     */
    private val videoPreviewEventListener = VideoPreviewAssetEventListener<VideoPreviewChange> { change ->
        if (change.videoPreviewAsset != null && change.videoPreviewAsset.image != null) {
            trickPlayListener?.didReceiveTrickPlayImage(change.videoPreviewAsset.image)
        }
    }

    /**
     * Declared as a fun interface so callers can pass a lambda to setTrickPlayListener.
     */
    fun interface TrickPlayListener {
        fun didReceiveTrickPlayImage(trickPlayImage: Drawable?)
    }

    private val timelineEndedListener = EventListener<TimelineEnded> { endedEvent ->
        logger.debug("TimelineEnded $endedEvent")
        // The flag is raised before the loop check, so the Unloaded event that follows advances
        // the queue only when not looping.
        timelineEnded.set(true)
        // When looping, the finished pass is closed with completion metrics and the request is
        // reset to NOT_STARTED at position 0, so the next pass reports as a new start.
        if (isLoopMediaItem) {
            sendPlaybackCompletedMetrics(ChangeReason.MEDIA_ITEM_END)
            setPlayRequestStatus(
                currentPlayRequest, PlayRequestStatus.NOT_STARTED, 0, Clock.now(),
                -1.0f, null, ChangeReason.MEDIA_ITEM_END, ControlSource.NONE
            )
            notifyRepeatingMediaItem()
        } else if (playerFeature!!.playbackState === PlaybackState.Playing) {
            // Without looping, terminated metrics are sent only if the feature still reports
            // Playing.
            sendPlaybackTerminatedMetrics(ChangeReason.MEDIA_ITEM_END, false, 0, 0, null)
        }
    }

    //endregion
    init {
        // The SDK arrives asynchronously on executorService; until then pvPlayerSdk is the
        // placeholder.
        PlayerLoader.getSdk(playerSdkConfig).addListener(object : ObservableFutureCallback<PlayerSdk> {
            override fun onSuccess(playerSdk: PlayerSdk) {
                pvPlayerSdk = playerSdk
            }

            // On failure pvPlayerSdk stays the placeholder, and the error is raised as a
            // VideoPlayerInit streaming error against whatever request is current.
            override fun onFailure(t: Throwable, errorCode: FailureErrorCode) {
                logger.error(
                    "FATAL Exception creating PlayerSdk $t with failureErrorCode $errorCode"
                )
                setStreamingError(Clock.now(), PlaybackException.PlaybackError.VideoPlayerInit)
            }
        }, executorService)
    }

    /**
     * Only WIFI or UNKNOWN can result; any other connection type reports UNKNOWN.
     */
    private fun buildMTSNetworkProvider(): NetworkProvider {
        var provider = NetworkProvider.UNKNOWN
        if (ConnectivityUtil.isWifiConnected(context)) {
            provider = NetworkProvider.WIFI
        }
        return provider
    }

    /**
     * Prefetches the next queue item at start position 0 with HIGH priority and a 600 second
     * TimeSpan, using the current audio preferences; it returns early when there is no next
     * request or the item has no PID, and it uses an empty token when none is held.
     */
    private fun cacheNextVideo() {
        logger.debug("Caching next video")
        val playRequest: PlayRequest = getPlayRequest(currentIndex + 1) ?: return
        pvPlayerSdk.localContentManagerFeature.cache(
            listOf(CacheContentConfigData(
                ContentConfigData(
                    this
                        .playbackTokenResponse?.playbackToken ?: "",
                    playRequest.mediaItem?.getMediaItemId(MediaItemId.Type.PID)?.id ?: return,
                    0L
                ),
                CacheConfigData(CachePriority.HIGH, TimeSpan.fromSeconds(600.0)),
                playerFeature!!.streamFeature.audioStreamPreferences
            ))
        )
    }

    /**
     * Same cache request as cacheNextVideo, with one entry per PID; an empty list yields an empty
     * cache request.
     */
    private fun cachePIDs(pidList: List<String>) {
        pvPlayerSdk.localContentManagerFeature.cache(
            pidList.map { pid ->
                CacheContentConfigData(
                    ContentConfigData(
                        playbackTokenResponse?.playbackToken ?: "",
                        pid,
                        0L
                    ),
                    CacheConfigData(CachePriority.HIGH, TimeSpan.fromSeconds(600.0)),
                    playerFeature!!.streamFeature.audioStreamPreferences
                )
            }
        )
    }

    /**
     * Track duration played only when it's increasing not decreasing
     */
    private fun computeDurationOffset(): Long {
        // Example: with offset 30 and checkpoint 45, durationSeconds becomes 15 and the total
        // grows by 15; with checkpoint 20 after a backward seek, durationSeconds is 0. In both
        // cases the checkpoint is returned, and callers store it as the new offset.
        val newDuration = currentPlayRequest?.positionTracker?.checkpointPosition ?: 0
        if (durationOffsetSeconds < newDuration) {
            durationSeconds = newDuration - durationOffsetSeconds
            totalDurationPlayedSeconds += durationSeconds
        } else {
            durationSeconds = 0
        }
        return newDuration
    }

    private fun createPlaybackTokenRequest(): GetPlaybackTokenRequest {
        // Falls back to the global playback config when this player has none.
        val clientIdentification: ClientIdentification = playbackConfig?.clientIdentification
            ?: Playback.getInstance().playbackConfig.clientIdentification
        val deviceToken = DeviceToken()
        deviceToken.deviceId = clientIdentification.deviceID
        deviceToken.deviceTypeId = clientIdentification.deviceTypeID

        val customerInfo = CustomerInfo()
        customerInfo.marketplaceId = clientIdentification.marketplaceID
        customerInfo.territoryId = clientIdentification.territoryID

        val request = GetPlaybackTokenRequest()
        request.customerInfo = customerInfo
        request.customerId = clientIdentification.customerID
        request.deviceToken = deviceToken
        return request
    }

    /**
     * Runs synchronously and blocks on the network, so callers invoke it on a background thread.
     * The field is assigned on that thread; a VolleyError leaves the previous response in place
     * and reports a VideoPlayerToken error, so the return value can be stale or null.
     */
    private fun fetchPlaybackToken(): GetPlaybackTokenResponse? {
        val provider = VideoDeliveryProvider(videoDeliveryService)
        try {
            playbackTokenResponse = provider.getPlaybackToken(createPlaybackTokenRequest())
            logger.debug("Fetched new PlaybackToken")
            // Validity is judged against the device clock, so a skewed clock can mark a fresh
            // token as expired; that case is only logged.
            val isValid = isValidPlaybackToken
            if (!isValid) {
                logger.warn(
                    "The fresh playbackToken seems to be not valid. This is likely a device date and Time issue. ")
            }
        } catch (e: VolleyError) {
            logger.error("Failed fetching the Playback Token $e")
            setStreamingError(Clock.now(), PlaybackException.PlaybackError.VideoPlayerToken)
        }
        return playbackTokenResponse
    }

    /**
     * No playlist or stream feature configs are supplied; preview assets are preloaded, and these
     * feed the trick play images.
     */
    private fun getFeatureConfigs(): FeatureConfigs {
        return object : FeatureConfigs {
            override val playlist: PlaylistFeatureConfig?
                get() = null

            override val stream: StreamFeatureConfig?
                get() = null

            override val videoPreviewAsset: VideoPreviewAssetFeatureConfig
                get() = object : VideoPreviewAssetFeatureConfig {
                    override val preloadAssets: Boolean
                        get() = true
                }
        }
    }

    /**
     * Time from the first MEDIA_ITEM_KNOWN event to the latest PLAYBACK_PLAYING event, for example
     * 1800 - 1000 = 800; it is 0 when either event is missing or they are out of order.
     */
    private fun getInitialPlaybackDelay(metricsInfo: MetricsInfo): Long {
        val tMediaKnown = getTimeMediaItemKnown(metricsInfo)
        val tPlaybackPlaying = getTimePlaybackPlaying(metricsInfo)
        return if (tMediaKnown == 0L || tPlaybackPlaying == 0L || tMediaKnown > tPlaybackPlaying) {
            0
        } else {
            tPlaybackPlaying - tMediaKnown
        }
    }

    /**
     * Delivers on the main thread, so the startPlayback subscriber and its feature calls run
     * there.
     */
    private fun getPlayerConfigObservable(): Observable<Boolean> {
        return configSetSubject!!.observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Time from the latest PLAYBACK_EXPECTED event to the latest PLAYBACK_PLAYING event, for
     * example 5300 - 5000 = 300; it is 0 when either event is missing or the expected event comes
     * later.
     */
    private fun getResumedPlaybackDelay(metricsInfo: MetricsInfo): Long {
        val tPlayback = getTimePlaybackPlaying(metricsInfo)
        val tExpected = getTimePlaybackExpected(metricsInfo)
        return if (tPlayback == 0L || tExpected == 0L || tExpected > tPlayback) {
            0
        } else {
            tPlayback - tExpected
        }
    }

    /**
     * Scans forward, so the earliest MEDIA_ITEM_KNOWN event wins; 0 means none was recorded.
     */
    private fun getTimeMediaItemKnown(metricsInfo: MetricsInfo): Long {
        var tMediaKnown: Long = 0
        for (event in metricsInfo.eventsSnapshot) {
            if (event.eventType === PlaybackEventType.EVENT_MEDIA_ITEM_KNOWN) {
                tMediaKnown = event.eventTimeMillis
                break
            }
        }
        return tMediaKnown
    }

    /**
     * Scans backward from the end, so the most recent event wins.
     */
    private fun getTimePlaybackExpected(metricsInfo: MetricsInfo): Long {
        var tExpected: Long = 0
        val eventList = metricsInfo.eventsSnapshot
        val iterator = eventList.listIterator(eventList.size)
        while (iterator.hasPrevious()) {
            val e = iterator.previous()
            if (e.eventType === PlaybackEventType.EVENT_PLAYBACK_EXPECTED) {
                tExpected = e.eventTimeMillis
                break
            }
        }
        return tExpected
    }

    /**
     * Scans backward from the end, so the most recent PLAYBACK_PLAYING event wins; 0 means none.
     */
    private fun getTimePlaybackPlaying(metricsInfo: MetricsInfo): Long {
        var tPlayback: Long = 0
        val eventList = metricsInfo.eventsSnapshot
        val iterator = eventList.listIterator(eventList.size)
        while (iterator.hasPrevious()) {
            val e = iterator.previous()
            if (e.eventType === PlaybackEventType.EVENT_PLAYBACK_PLAYING) {
                tPlayback = e.eventTimeMillis
                break
            }
        }
        return tPlayback
    }

    @Synchronized
    private fun handlePlaybackErrors() {
        logger.debug("handlePlaybackErrors()")
        // destroy restores the NoOp feature, so setPlayerConfig builds a new one with the saved
        // config; the rendering config is passed as null, so videoRenderingConfig stays null until
        // a later setPlayerConfig supplies a view.
        destroy(true)
        setPlayerConfig(playerConfigData, null)
    }

    /**
     * A skip during the initial PREPARING phase still records both an initiated and a
     * NEXT-terminated event for the aborted start.
     */
    private fun handleSkipWhileInitialBufferingMetrics(request: PlayRequest?) {
        if (request != null && request.playRequestStatus === PlayRequestStatus.PREPARING) {
            sendPlayBackInitiatedMetrics(request)
            sendPlaybackTerminatedMetrics(ChangeReason.NEXT, false, 0, 0, null)
        }
    }

    private fun onPlaybackStarted() {
        // This must run first: the reason depends on it, giving MEDIA_ITEM_LOADED at position 0
        // and PLAY_PAUSE at any other position.
        setPlaybackInitiated()
        val reason: ChangeReason = if (isPlaybackInitiated) {
            ChangeReason.MEDIA_ITEM_LOADED
        } else {
            ChangeReason.PLAY_PAUSE
        }
        setPlayStatus(PlayStatus.RENDERING, null, reason, ControlSource.NONE, Clock.now())
        setPlayRequestStatusOnPlaybackStarted(reason, ControlSource.NONE)
        onPlaybackStartedListeners.forEach { it.invoke(Unit) }
        // Listeners and status updates still run during a seek; only the metrics are skipped.
        if (wasSeeking) {
            // Scrub start is already sent, so return from here
            return
        }
        sendStartPlaybackMetrics(reason)
    }

    private fun resetMetricsDuration() {
        durationOffsetSeconds = 0
        totalDurationPlayedSeconds = 0
    }

    /**
     * Sends only when a request exists and either playback is at its start or visibility actually
     * changes; any exception is logged and swallowed.
     */
    private fun sendCaptionsToggleMetrics(prevIsShowing: Boolean, nextIsShowing: Boolean) {
        try {
            val request = currentPlayRequest
            if (request != null && (isPlaybackInitiated || prevIsShowing != nextIsShowing)) {
                val event: MTSEvent = playbackConfig!!.mtsEventFactory.createPlaybackStateEvent(
                    request.metricsHandler.metricsInfo,
                    null, positionMillis, nextIsShowing)
                request.metricsSender.sendMetricsEvent(event)
            }
        } catch (e: Exception) {
            logger.error("Exception when sending Captions Toggle metrics. $e")
        }
    }

    /**
     * Reports a streaming-initiated event with reason NEXT, measured from the MEDIA_ITEM_KNOWN
     * time to now.
     */
    private fun sendPlayBackInitiatedMetrics(request: PlayRequest?) {
        if (request != null) {
            val metricFactory: MTSEventFactory = playbackConfig!!.mtsEventFactory
            val info = request.metricsHandler.metricsInfo
            val tMediaKnown = getTimeMediaItemKnown(info)
            val tStreamingInitiated = Clock.now() - tMediaKnown
            val event: MTSEvent = metricFactory.createStreamingInitiatedEvent(
                info, null, tStreamingInitiated, 0, ChangeReason.NEXT)
            request.metricsSender.sendMetricsEvent(event)
        }
    }

    private fun sendPlaybackCompletedMetrics(changeReason: ChangeReason?) {
        try {
            // Nothing is sent at position 0. A terminated event goes out only while the feature
            // plays and the reason is not NEW_SOURCE, and the streamed total is then flushed.
            if (positionMillis != 0L) {
                if (playerFeature!!.playbackState === PlaybackState.Playing
                    && changeReason !== ChangeReason.NEW_SOURCE) {
                    sendPlaybackTerminatedMetrics(changeReason, false, 0, 0, null)
                }
                sendPlaybackStreamedMetrics(changeReason)
            }
        } catch (e: Exception) {
            logger.error("Failed sending Terminated Metrics $e")
        }
    }

    /**
     * Flushes the accumulated total and resets the counters, so each played span is reported once.
     */
    private fun sendPlaybackStreamedMetrics(changeReason: ChangeReason?) {
        currentPlayRequest?.let { request ->
            request.metricsSender!!.sendTrackStreamed(
                request.metricsHandler.metricsInfo, totalDurationPlayedSeconds, changeReason
            )
            resetMetricsDuration()
        }
    }

    private fun sendPlaybackTerminatedMetrics(
        changeReason: ChangeReason?, isTrackScrubbed: Boolean,
        startPosition: Long, endPosition: Long, playbackException: PlaybackException?
    ) {
        // On a scrub, the span from the offset to the scrub start is counted and the offset jumps
        // to the target; for example, offset 10 with a scrub from 40 to 90 adds 30 and sets the
        // offset to 90.
        if (isTrackScrubbed) {
            durationSeconds = startPosition - durationOffsetSeconds
            totalDurationPlayedSeconds += durationSeconds
            durationOffsetSeconds = endPosition
        } else {
            durationOffsetSeconds = computeDurationOffset()
        }

        currentPlayRequest?.run {
            val metricsInfo = metricsHandler.metricsInfo
            // With an exception, an ERROR terminated event is built through the factory; otherwise
            // the plain terminated event carries the segment length.
            playbackException?.let {
                metricsSender.sendMetricsEvent(playbackConfig!!.mtsEventFactory.createStreamingTerminatedEvent(
                    metricsInfo,
                    null, 0, 0, positionTracker?.checkpointPosition ?: 0,
                    0, 0, 0.0f, ChangeReason.ERROR, playbackException, currentPlayRequest?.positionTracker?.checkpointPosition ?: 0
                ))
            } ?: metricsSender.sendStreamingTerminated(
                metricsInfo,
                null, 0, 0, this@PrimeVideoPlayer.durationSeconds, 0, 0, 0.0f, changeReason, positionTracker?.checkpointPosition ?: 0L
            )
        }
    }

    private fun sendStartPlaybackMetrics(changeReason: ChangeReason?) {
        try {
            currentPlayRequest?.let { request ->

                val metricsSender: MTSMetricsSender = request.metricsSender
                val metricsFactory: MTSEventFactory = playbackConfig!!.mtsEventFactory
                val metricsInfo = request.metricsHandler.metricsInfo
                // The network type is refreshed before the event is built so the event carries the
                // current provider.
                setMTSNetworkProvider()
                val event: MTSEvent
                // Initiated metrics are sent at the start of an item or on RESTART; resumed
                // metrics are sent for every other case, with the current position.
                event = if (isPlaybackInitiated || changeReason === ChangeReason.RESTART) {
                    val playbackDelay = getInitialPlaybackDelay(metricsInfo)
                    metricsFactory.createStreamingInitiatedEvent(metricsInfo, null, playbackDelay, 0, changeReason)
                } else {
                    val resumedDelay = getResumedPlaybackDelay(metricsInfo)
                    metricsFactory.createStreamingResumedEvent(metricsInfo,
                        null, resumedDelay, 0, positionMillis, changeReason)
                }
                metricsSender.sendMetricsEvent(event)
            }
        } catch (e: Exception) {
            logger.error("Exception when sending playback Start Metrics. $e")
        }
    }

    private fun sendStreamingErrorMetrics(playbackException: PlaybackException) {
        // The network provider is refreshed first; the terminated event then carries the
        // exception.
        setMTSNetworkProvider()
        sendPlaybackTerminatedMetrics(
            ChangeReason.ERROR, false, 0, 0, playbackException
        )
    }

    private fun sendTrackScrubMetrics(
        startPosition: Long, endPosition: Long, changeReason: ChangeReason?
    ) {
        try {
            // The played segment up to the scrub start is closed first.
            sendPlaybackTerminatedMetrics(changeReason, true, startPosition, endPosition, null)
            // A scrub from a positive position back to 0 counts as a fresh play, so the streamed
            // total is flushed.
            if (startPosition > 0 && endPosition == 0L) {
                sendPlaybackStreamedMetrics(changeReason)
            }

            //if the player is not paused, send the Playback Initiated Metrics
            if (playStatus != PlayStatus.USER_PAUSED) {
                // setPlaybackInitiated reads the post-seek position, so a seek to 0 reports
                // initiated metrics and any other target reports resumed metrics.
                setPlaybackInitiated()
                sendStartPlaybackMetrics(changeReason)
            }
        } catch (e: Exception) {
            logger.error("Exception when sending Track Scrub Start Metrics. $e")
        }
    }

    /**
     * Used when no view config exists: it builds a feature with the default feature configs,
     * registers listeners and raises both subjects, which re-delivers true to a waiting
     * startPlayback subscriber.
     */
    private fun setDefaultPVPlayerConfig() {
        playerConfigData = PlayerConfigData(context, getFeatureConfigs(),
            AdditionalPlayerConfigs(true))
        logger.debug("AMDB setDefaultPVPlayerConfig SDK.getPlayerFeature() ; threadId: " + Thread.currentThread().id)
        playerFeature = pvPlayerSdk.getPlayerFeature(playerConfigData)
        registerPlayerListeners()
        markPlayerConfigSet(true)
        markPlayerReady(true)
    }

    private fun setError(request: PlayRequest?, error: PlaybackException, reason: ChangeReason) {
        logger.warn("onError($request, $reason) - current request: $currentPlayRequest", error)
        // Errors for a request that is no longer current are dropped.
        if (request !== currentPlayRequest) {
            return  // Only modify state if we're on the current request
        }
        request?.let { req ->
            setPlayRequestStatus(
                req, req.playRequestStatus.onError(),
                req.positionTracker.currentPosition, Clock.now(),
                -1.0f, error, reason, null
            )
        }
        // The queue is cleared and playback shows as paused with the error.
        removeAllPlayRequests()
        setPlayStatus(PlayStatus.USER_PAUSED, error, reason, null, Clock.now())
    }

    private fun setMTSNetworkProvider() {
        val factory: MTSEventFactory? = playbackConfig?.mtsEventFactory
        // Only DefaultMTSEventFactory exposes a network provider setter; other factories are left
        // unchanged.
        if (factory is DefaultMTSEventFactory) {
            factory.setNetworkProvider(buildMTSNetworkProvider())
        }
    }

    /**
     * A null config only clears the stored field; a non-null one is applied unless it equals the
     * feature's current config and the last start was not audio-only, so an equal view still
     * replaces an audio-only start.
     */
    private fun setPVParentViewUpdate(newVideoRenderingConfig: RenderingConfig?) {
        videoRenderingConfig = newVideoRenderingConfig
        if (newVideoRenderingConfig != null) {
            if (newVideoRenderingConfig == playerFeature!!.renderingConfig
                && startRenderingConfig?.surfaceHandlingMode !== SurfaceHandlingMode.AUDIO_ONLY) {
                logger.debug("AMDB ignoring any changes, since the new view is the same as the old " + Thread.currentThread().id)
            } else {
                logger.debug("AMDB calling SDK.changeParentView(); threadId: " + Thread.currentThread().id)
                playerFeature!!.renderingConfig = newVideoRenderingConfig
            }
        }
    }

    /**
     * Order matters: the request moves to RENDERING before the play status update reads it, and
     * the seek flag is cleared last.
     */
    private fun setPlayRequestStatusOnPlaybackResumedAfterSeek() {
        setPlayRequestStatusOnPlaybackStarted(ChangeReason.TIME_SEEK, ControlSource.APP_UI)
        updatePlayStatus(ChangeReason.TIME_SEEK, ControlSource.APP_UI)
        wasSeeking = false
    }

    /**
     * Determines if this is the start of the media item
     */
    private fun setPlaybackInitiated() {
        // True only when playback sits at position 0.
        isPlaybackInitiated = positionMillis == 0L
    }

    private fun setStreamingError(
        requestTime: Long,
        internalPlaybackError: PlaybackException.PlaybackError,
        videoPlaybackError: PlaybackError? = null
    ) {
        logger.error(
            "Streaming error stopping playback - internalPlaybackError: " +
                    "$internalPlaybackError videoPlaybackError = $videoPlaybackError"
        )
        // Every streaming error is marked recoverable at the media item level with auto retry; the
        // SDK error code, if any, becomes the description.
        val config: PlaybackException.Config =
            PlaybackException.Config(PlaybackException.Recoverability.MEDIA_ITEM).autoRetry(true)
        videoPlaybackError?.errorCode?.toString()?.let { config.description(it) }
        val exception: PlaybackException

        //Differentiate the network error with the other error
        if (internalPlaybackError === PlaybackException.PlaybackError.NetworkFailure) {

            // With an internet connection available, report a streaming restriction instead
            config.playbackError(
                if (ConnectivityUtil.hasAnyInternetConnection(context))
                    PlaybackException.PlaybackError.StreamingVideoRestriction
                else internalPlaybackError
            )
            // A network failure becomes StreamingVideoRestriction while any internet connection
            // exists, and stays NetworkFailure otherwise.
            exception = NetworkUnavailableException(config)
        } else {
            config.playbackError(internalPlaybackError)
            exception = VideoPlaybackException(config)
        }
        // Request status and error metrics are updated only when a request exists, while the play
        // status is always set to USER_PAUSED with the exception.
        val request: PlayRequest? = currentPlayRequest
        if (request != null) {
            setPlayRequestStatus(
                request, request.playRequestStatus.onError(),
                request.positionTracker.currentPosition, Clock.now(),
                -1.0f, exception, ChangeReason.ERROR, null
            )
            sendStreamingErrorMetrics(exception)
        }
        setPlayStatus(PlayStatus.USER_PAUSED, exception, ChangeReason.ERROR,
            ControlSource.NONE, requestTime)
    }
    //region public methods

    /**
     * Starts playback of the current request once the player config has been set.
     */
    @Synchronized
    open fun startPlayback(changeReason: ChangeReason?, controlSource: ControlSource?) {
        logger.debug("AMDB startPlayback() changeReason: $changeReason controlSource: $controlSource")
        wasSeeking = false
        // The time played so far is folded into the offset before playback restarts.
        durationOffsetSeconds = computeDurationOffset()
        // Only the latest call's pending start survives; earlier ones are cancelled.
        if (configSetSubscription != null) {
            configSetSubscription!!.unsubscribe()
        }
        // The subject replays its last value, so this runs at once on the main thread if a config
        // flag is already set and waits otherwise. A false flag with a NoOp feature and no parent
        // view triggers the default config, which emits true and re-enters this subscriber.
        configSetSubscription = getPlayerConfigObservable().subscribe { isConfigSet ->
            logger.debug("AMDB startPlayback() isConfigSet: $isConfigSet")
            logger.debug("AMDB playerFeature() " + playerFeature
                    + " and renderingConfig " + videoRenderingConfig)
            // Captured before the ready subscriber can swap in an audio-only config, so the
            // original systemUiFlags are carried over.
            val previousVideoRenderingConfig = videoRenderingConfig
            if (isConfigSet) {
                val currentPlayRequestPid =
                    currentPlayRequest?.mediaItem?.getMediaItemId(MediaItemId.Type.PID)?.id
                //if the content doesn't need to be replaced, use the current playback session.
                if (changeReason == ChangeReason.PLAY_PAUSE
                    && contentConfig?.titleId == currentPlayRequestPid
                    && playerFeature!!.contentState === ContentState.Ready
                    && playerFeature!!.playbackState === PlaybackState.Paused) {
                    logger.debug("AMDB calling playerFeature.play() ; threadId: " + Thread.currentThread().id)
                    playerFeature!!.play()
                } else {
                    currentPlayRequest?.let { request ->
                        val playbackToken = playbackTokenResponse?.playbackToken ?: ""
                        // Pid cannot be null to make the request
                        val pid = currentPlayRequestPid ?: return@subscribe
                        contentConfig = ContentConfigData(
                            playbackToken, pid,
                            request.positionTracker?.checkpointPosition ?: 0L
                        )
                        // A request that has already started goes to BUFFERING; a new one goes to
                        // PREPARING.
                        setPlayRequestStatus(
                            request, if (request.playRequestStatus?.hasStarted() == true)
                                PlayRequestStatus.BUFFERING else PlayRequestStatus.PREPARING,
                            positionMillis, Clock.now(), -1.0f, null,
                            changeReason, controlSource)
                        contentConfig?.let { content ->
                            if (playerReadySubscription != null) {
                                playerReadySubscription!!.unsubscribe()
                            }
                            // Readiness is delivered on the computation scheduler; consuming it by
                            // marking the subject false keeps a second emission from starting the
                            // same content twice.
                            playerReadySubscription =
                                getPlayerReadyObservable().subscribe { isPlayerReady ->
                                    logger.debug("AMDB calling playerReadySubscription isPlayerReady = "
                                            + isPlayerReady + " ; threadId: " + Thread.currentThread().id)
                                    if (isPlayerReady) {
                                        markPlayerReady(false)
                                        logger.debug(
                                            "AMDB 3) calling playerFeature.start() ; threadId: " + Thread.currentThread().id)
                                        // In the background, playback starts audio-only, keeping
                                        // the previous systemUiFlags or -1 when there was no
                                        // previous config.
                                        if (!isForeground) {
                                            videoRenderingConfig = PlayerUtil.createRenderingConfig(
                                                SurfaceHandlingMode.AUDIO_ONLY, null, null,
                                                if (previousVideoRenderingConfig != null) previousVideoRenderingConfig.systemUiFlags else -1,
                                                true
                                            )
                                        }
                                        val renderingConfig = videoRenderingConfig
                                        startRenderingConfig = renderingConfig
                                        // With no rendering config, start is skipped and the
                                        // subscription stays active, so a later readiness emission
                                        // can try again.
                                        if (renderingConfig != null) {
                                            playerFeature!!.start(content, renderingConfig)
                                            if (playerReadySubscription != null) {
                                                playerReadySubscription!!.unsubscribe()
                                            }
                                        }
                                    }
                                }
                        }
                    }
                }
                // Even if the player is already playing the right request, these changes should be applied
                updatePlayStatus(changeReason, controlSource)
                // Cancelled after the first true flag so later config changes do not restart
                // playback.
                if (configSetSubscription != null) {
                    configSetSubscription!!.unsubscribe()
                }
            } else if (playerFeature is NoOpPrimeVideoFeaturePlayer &&
                (previousVideoRenderingConfig == null || previousVideoRenderingConfig.parentView == null)) {
                setDefaultPVPlayerConfig()
            }
        }
    }

    /**
     * Sets whether the current media item can be seeked.
     */
    private fun toggleCanSeek(canSeek: Boolean) {
        // Applies a seek override to the current media item; with no request, nothing happens.
        currentPlayRequest?.mediaItem?.setCanSeekOverride(canSeek)
    }

    fun addOnPlaybackStartedListener(onPlaybackStarted: (Unit) -> Unit) {
        onPlaybackStartedListeners += onPlaybackStarted
    }

    /**
     * Cache the videos associated to the pids list
     */
    fun cacheVideos(pidList: List<String>) {
        // With no valid token, the fetch runs in the background and the caching happens on the
        // main thread; otherwise caching happens right away with the held token.
        if (!isValidPlaybackToken) {
            ThreadUtils.postInBackground {
                val playbackTokenResponse = fetchPlaybackToken()
                ThreadUtils.postOnMainThread {
                    this.playbackTokenResponse = playbackTokenResponse
                    cachePIDs(pidList)
                }
            }
        } else {
            cachePIDs(pidList)
        }
    }

    override fun canPlay(uri: Uri?): Boolean {
        // Every URI is accepted, including null.
        return true
    }

    fun destroy(unsubscribePlaybackObservers: Boolean) {
        logger.debug("AMDB calling playerFeature.destroy() ; threadId: " + Thread.currentThread().id)
        // Listeners come off before the feature is destroyed so its final events do not reach this
        // player.
        unregisterPlayerListeners()
        // handlePlaybackErrors and onDisconnect cancel pending starts; setPlayerConfig passes
        // false, which leaves them waiting on the new feature.
        if (unsubscribePlaybackObservers) {
            configSetSubscription?.unsubscribe()
            playerReadySubscription?.unsubscribe()
        }
        videoRenderingConfig = null
        playerFeature!!.destroy()
        playerFeature = NoOpPrimeVideoFeaturePlayer()
        // Lowering the config flag makes the next startPlayback wait until a new config is set.
        markPlayerConfigSet(false)
    }

    override fun doPause(
        shouldKeepPlayResume: Boolean, changeReason: ChangeReason?,
        controlSource: ControlSource?
    ) {
        wasSeeking = false
        // When shouldKeepPlayResume is true, the SDK player and pending starts are left untouched;
        // only metrics and request status change.
        if (!shouldKeepPlayResume) {
            logger.debug("AMDB calling playerFeature.pause() ; threadId: " + Thread.currentThread().id)
            playerFeature!!.pause()
            if (playerReadySubscription != null) {
                playerReadySubscription!!.unsubscribe()
            }
            if (configSetSubscription != null) {
                configSetSubscription!!.unsubscribe()
            }
        }

        currentPlayRequest?.let { request ->
            sendPlaybackTerminatedMetrics(changeReason, false, 0, 0, null)
            // Switching players or toggling with playback under way also flushes the streamed
            // total.
            if ((changeReason === ChangeReason.SWITCHING_PLAYERS
                        || changeReason === ChangeReason.TOGGLE) && positionMillis > 0) {
                sendPlaybackStreamedMetrics(changeReason)
            }
            // Only a request that should be playing moves to its paused status.
            if (request.playRequestStatus.shouldBePlaying()) {
                setPlayRequestStatus(
                    request,
                    request.playRequestStatus.onPause(),
                    positionMillis,
                    Clock.now(),
                    -1.0f,
                    null,
                    changeReason,
                    controlSource
                )
            }
        }


    }

    override fun doPlay(
        changeReason: ChangeReason?,
        controlSource: ControlSource?,
        requestTime: Long
    ) {
        logger.info("doPlay() - currentRequest: $currentPlayRequest")
        // Without a request, playback shows as LOADING until one arrives.
        if (currentPlayRequest == null) {
            // No request to start playing
            setPlayStatus(PlayStatus.LOADING, null, changeReason, controlSource, requestTime)
            return
        }
        // Fetch a token when the current one is missing or expired and no fetch is in flight. The
        // fetch runs on the io scheduler and delivers on the main thread, then calls doPlay again
        // with the same arguments if playback is still expected, or, after the same streaming
        // checks, starts playback directly when the fresh token already reads as expired by the
        // device clock. A failed fetch yields the old or null token.
        if (!isValidPlaybackToken && !isFetchingPlaybackToken) {
            // The flag lives in the companion object, so one fetch at a time runs across all
            // instances.
            isFetchingPlaybackToken = true
            setPlayStatus(PlayStatus.LOADING, null, changeReason, controlSource, requestTime)
            // fetchPlaybackToken runs on the io scheduler and its result is observed on the main
            // thread.
            Observable.create { subscriber: Subscriber<in GetPlaybackTokenResponse?>? ->
                subscriber!!.onNext(fetchPlaybackToken())
                subscriber.onCompleted()
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { response ->
                    playbackTokenResponse = response
                    isFetchingPlaybackToken = false

                    // Retry the doPlay request if playback is still expected
                    if (playStatus.shouldBePlaying() && currentPlayRequest != null) {
                        if (isValidPlaybackToken) {
                            doPlay(changeReason, controlSource, requestTime)
                        } else if (streamingProvider.isStreamingRestricted()
                            || !ConnectivityUtil.hasAnyInternetConnection(context)) {
                            setStreamingError(requestTime, PlaybackException.PlaybackError.NetworkFailure)
                        } else {
                            startPlayback(changeReason, controlSource)
                        }
                    }
                }
            return
        }

        // Streaming is restricted or there is no internet connection
        if (streamingProvider.isStreamingRestricted()
            || !ConnectivityUtil.hasAnyInternetConnection(context)) {
            setStreamingError(requestTime, PlaybackException.PlaybackError.NetworkFailure)
            return
        }

        // A token request is still pending
        if (isFetchingPlaybackToken) {
            setPlayStatus(PlayStatus.LOADING, null, changeReason, controlSource, requestTime)
            return
        }

        // Start playing the current request
        startPlayback(changeReason, controlSource)
    }

    /**
     * Reads from whatever feature is current, the NoOp placeholder included.
     */
    val contentState: ContentState
        get() = playerFeature!!.contentState
    val playbackState: PlaybackState
        get() = playerFeature!!.playbackState

    /**
     * False when no response, no expiration or an expiration at or before the device's current
     * time.
     */
    val isValidPlaybackToken: Boolean
        get() = playbackTokenResponse?.expiration?.after(Calendar.getInstance().time) ?: false

    @Synchronized
    fun getPlayerReadyObservable(): Observable<Boolean> {
        // Delivers on the computation scheduler, so start in startPlayback runs off the main
        // thread.
        return playerReadySubject!!.observeOn(Schedulers.computation())
    }

    /**
     * On a toggle, the old request's streamed total is flushed before the new request accumulates
     * time.
     */
    fun handleToggleMetrics(oldRequest: PlayRequest?, changeReason: ChangeReason?) {
        if (changeReason === ChangeReason.TOGGLE && oldRequest != null) {
            oldRequest.metricsSender.sendTrackStreamed(
                oldRequest.metricsHandler.metricsInfo, totalDurationPlayedSeconds, changeReason
            )
            resetMetricsDuration()
        }
    }

    /**
     * True when the timed text group has at least one stream; a rendering item without captions is
     * reported through the captions metric.
     */
    fun hasCaptions(): Boolean {
        val captions = playerFeature!!.streamFeature.timedTextStreams
        val hasCaptions = !(captions?.streams.isNullOrEmpty())
        if (!hasCaptions && playStatus === PlayStatus.RENDERING) {
            sendCaptionsToggleMetrics(false, false)
        }
        return hasCaptions
    }

    val isShowingCaptions: Boolean
        get() {
            val captions = playerFeature!!.streamFeature.timedTextStreams
            return captions?.isShowingCaptions() ?: false
        }

    /**
     * With a NoOp feature, destroy(false) unregisters the placeholder and lowers the config flag
     * before a new feature is built; with a real feature, only the stored config changes. Either
     * way, both subjects are then raised, which releases any waiting startPlayback.
     */
    fun setPlayerConfig(playerConfig: PlayerConfigData, newVideoRenderingConfig: RenderingConfig?) {
        if (playerFeature is NoOpPrimeVideoFeaturePlayer) {
            destroy(false)
            playerConfigData = playerConfig
            logger.debug("AMDB calling SDK.getPlayerFeature() ; threadId: " + Thread.currentThread().id)
            playerFeature = pvPlayerSdk.getPlayerFeature(playerConfigData)
            registerPlayerListeners()
        } else {
            playerConfigData = playerConfig
        }
        setPVParentViewUpdate(newVideoRenderingConfig)
        setPlayerVisibility(true)
        markPlayerConfigSet(true)
        markPlayerReady(true)
    }

    @Synchronized
    fun setPlayerVisibility(isForeground: Boolean) {
        logger.debug("AMDB calling SDK.setPlayerVisibility($isForeground) ; threadId: " + Thread.currentThread().id)
        this.isForeground = isForeground
        // In the background, seeking stays allowed only if the feature supports video track
        // recreation.
        toggleCanSeek(playerFeature!!.isVideoTrackRecreationSupported || isForeground)
    }

    fun setTrickPlayListener(listener: TrickPlayListener) {
        trickPlayListener = listener
    }

    fun showCaptions(visible: Boolean) {
        // The visibility before the change is captured so the metric can tell whether it changed.
        val wasShowing = isShowingCaptions
        logger.debug("AMDB calling playerFeature.setTimedTextConfig() ; threadId: " + Thread.currentThread().id)
        // The caption style is reapplied on every call, before visibility changes.
        playerFeature!!.streamFeature.setTimedTextConfig(timedTextConfigData)
        logger.debug("AMDB calling playerFeature.showCaptions($visible) ; threadId: " + Thread.currentThread().id)
        val timedTextStreamGroup = playerFeature!!.streamFeature.timedTextStreams
        if (timedTextStreamGroup != null) {
            timedTextStreamGroup.showCaptions(visible)
        }
        sendCaptionsToggleMetrics(wasShowing, visible)
    }

    override fun onConnect() {
        logger.info("Connected")
    }

    fun onConnectivityLost() {
        // Acts only while the feature plays: it reports a network failure and pauses, keeping the
        // session for a later resume.
        if (playerFeature!!.playbackState === PlaybackState.Playing) {
            setStreamingError(Clock.now(), PlaybackException.PlaybackError.NetworkFailure)
            logger.debug("AMDB calling playerFeature.pause() ; threadId: " + Thread.currentThread().id)
            playerFeature!!.pause()
        }
    }

    override fun onCurrentVolumeChanged(volume: Float) {
       // noop
    }

    override fun onDisconnect() {
        logger.info("Disconnected")
        // Tears down the feature and cancels any pending start.
        destroy(true)
    }

    override fun onQueueChanged(
        oldIndex: Int,
        newIndex: Int,
        startChangesIndex: Int,
        numOldItems: Int,
        numNewItems: Int,
        changeReason: ChangeReason?,
        controlSource: ControlSource?
    ) {
       // noop
    }

    /**
     * Must be called on the same feature instance that unregisterPlayerListeners later receives;
     * the preview feature may be absent.
     */
    internal fun registerPlayerListeners() {
        playerFeature!!.on(PlaybackStateChange::class.java, playbackStateChangeListener)
        playerFeature!!.on(ContentStateChange::class.java, contentStateChangeListener)
        playerFeature!!.on(TimeDataChange::class.java, timeDataChangeListener)
        playerFeature!!.on(PlayerError::class.java, playerErrorListener)
        playerFeature!!.on(ContentError::class.java, contentErrorListener)
        playerFeature!!.on(TimelineChange::class.java, timelineChangeListener)
        playerFeature!!.on(TimelineEnded::class.java, timelineEndedListener)
        val videoPreviewFeature = playerFeature!!.videoPreviewAssetFeature
        videoPreviewFeature?.on(VideoPreviewChange::class.java, videoPreviewEventListener)
    }

    fun removeOnPlaybackStartedListener(onPlaybackStarted: (Unit) -> Unit) {
        onPlaybackStartedListeners -= onPlaybackStarted
    }
    override fun seek(timeMillis: Long, changeReason: ChangeReason?, controlSource: ControlSource?) {
        try {
            // The checkpoint is read before the tracker moves, so the scrub metrics get the
            // pre-seek position.
            val checkpointPosition = currentPlayRequest.positionTracker?.checkpointPosition ?: 0L
            // Set before the feature seeks so the time listener can compare positions against it.
            lastSeekPosition = timeMillis
            setPlayRequestStatus(
                currentPlayRequest, currentPlayRequest!!.playRequestStatus.onSeek(),
                timeMillis, Clock.now(), -1.0f, null, changeReason, controlSource
            )
            // Update the position tracker directly with the seek position
            currentPlayRequest?.positionTracker?.setPosition(timeMillis)
            playerFeature!!.seek(timeMillis)
            // Set after the seek call, which keeps onPlaybackStarted from resending start metrics
            // that sendTrackScrubMetrics sends next.
            wasSeeking = true
            sendTrackScrubMetrics(checkpointPosition, timeMillis, changeReason)
            updatePlayStatus(changeReason, controlSource)
        } catch (e: Exception) {
            logger.error("Exception when calling playerFeature.seek(). $e")
        }
    }

    fun setError(error: ConcurrencyException, reason: ChangeReason) {
        // Applies to the current request only.
        setError(currentPlayRequest, error, reason)
    }
    override fun setIndex(
        index: Int,
        requestPlay: Boolean,
        changeReason: ChangeReason,
        controlSource: ControlSource?,
        requestTime: Long
    ) {
        // Set the current index but keep playback paused
        setCurrentIndex(index, null, changeReason, requestTime)
        setPlayStatus(PlayStatus.USER_PAUSED, null, changeReason, controlSource, requestTime)
    }

    fun setPlayRequestStatusOnPlaybackStarted(changeReason: ChangeReason, controlSource: ControlSource?) {
        // Moves the request to RENDERING once, at its tracked position or 0.
        if (currentPlayRequest?.playRequestStatus !== PlayRequestStatus.RENDERING) {
            setPlayRequestStatus(
                currentPlayRequest, PlayRequestStatus.RENDERING,
                currentPlayRequest.positionTracker?.currentPosition ?: 0, Clock.now(),
                -1.0f, null, changeReason, controlSource
            )
        }
    }

    /**
     * Requests the video preview (trick play) asset for the given position.
     */
    fun trackPlayAssetForPosition(posMillis: Long) {
        try {
            // The image comes back asynchronously through videoPreviewEventListener to the trick
            // play listener.
            playerFeature!!.videoPreviewAssetFeature.requestVideoPreviewAsset(posMillis)
        } catch (e: Exception) {
            logger.error("Exception when calling requestVideoPreviewAsset. $e")
        }
    }

    /**
     * Mirrors registerPlayerListeners and must run on the same feature instance before it is
     * replaced.
     */
    internal fun unregisterPlayerListeners() {
        playerFeature!!.off(PlaybackStateChange::class.java, playbackStateChangeListener)
        playerFeature!!.off(ContentStateChange::class.java, contentStateChangeListener)
        playerFeature!!.off(TimeDataChange::class.java, timeDataChangeListener)
        playerFeature!!.off(PlayerError::class.java, playerErrorListener)
        playerFeature!!.off(ContentError::class.java, contentErrorListener)
        playerFeature!!.off(TimelineChange::class.java, timelineChangeListener)
        playerFeature!!.off(TimelineEnded::class.java, timelineEndedListener)
        playerFeature!!.videoPreviewAssetFeature?.off(VideoPreviewAssetEvent.VideoPreviewChange::class.java, videoPreviewEventListener)
    }

    internal fun updatePlayerReadySubject(newContentStateChange: ContentStateChange) {
        // Waiting blocks a pending start; every other content state, including Error and Unloaded,
        // releases it.
        if (newContentStateChange.contentState === ContentState.Waiting) {
            markPlayerReady(false)
        } else {
            markPlayerReady(true)
        }
    }
    fun markPlayerConfigSet(isConfigSet: Boolean) {
        // Subscribers in startPlayback receive this on the main thread.
        configSetSubject!!.onNext(isConfigSet)
    }
    /**
     * Synchronized with getPlayerReadyObservable so emissions and subscriptions do not interleave.
     */
    @Synchronized
    fun markPlayerReady(isPlayerReady: Boolean) {
        logger.debug("AMDB markPlayerReady $isPlayerReady ; threadId: " + Thread.currentThread().id)
        playerReadySubject!!.onNext(isPlayerReady)
    }

    override fun terminate(
        request: PlayRequest?,
        changeReason: ChangeReason?,
        controlSource: ControlSource?,
        requestTime: Long
    ) {
        // Must run before super.terminate, because it checks for the PREPARING status that
        // termination changes.
        handleSkipWhileInitialBufferingMetrics(request)
        super.terminate(request, changeReason, controlSource, requestTime)
        // Completion metrics are sent after termination, while the position still reflects the
        // ended playback.
        sendPlaybackCompletedMetrics(changeReason)
    }

    //endregion
    //region companion object

    companion object {
        /**
         * Shared by all instances and volatile, because it is written by the main-thread token
         * observer and read in doPlay.
         */
        @Volatile
        private var isFetchingPlaybackToken = false
    }

    //endregion
}
