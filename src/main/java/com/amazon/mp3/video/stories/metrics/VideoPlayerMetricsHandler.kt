/*
 * Builds video playback metrics events for the initiated, resumed, completed and terminated
 * stages, and hands each one to the shared metrics manager. Each public send method takes fields
 * from the PlaybackRequest and adds values worked out at call time: the subscription mode from
 * content access, the network provider from Wi-Fi state and, for completed and terminated events,
 * a clamped duration in seconds. It passes them to VideoMetricsEventsFactory, attaches the
 * request's metrics context, then logs and dispatches through sendMetricsEvent. One playback
 * instance id ties these events together, and only a completed event replaces it afterwards.
 */
package com.amazon.mp3.video.stories.metrics

import android.content.Context
import com.amazon.mp3.capability.FeatureFlagsProvider
import com.amazon.mp3.elf.ExplicitLanguageManager
import com.amazon.mp3.util.ConnectivityUtil
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.mp3.video.stories.VideoType
import com.amazon.mp3.video.stories.playback.PlaybackRequest
import com.amazon.music.ContentAccessType
import com.amazon.music.account.AccountManagerSingleton
import com.amazon.music.media.playback.config.NetworkProvider
import com.amazon.music.media.playback.util.StringUtils
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.MetricsManager
import com.amazon.music.metrics.mts.MTSEvent
import com.amazon.music.metrics.mts.event.EventTimeConverter
import com.amazon.music.metrics.mts.event.types.ContentSubscriptionMode
import com.amazon.music.metrics.mts.event.types.PlaybackEntityType
import com.amazon.music.metrics.mts.event.types.PlaybackPageType
import com.amazon.music.metrics.mts.event.types.PlaybackSourceType
import com.amazon.music.metrics.mts.event.types.ResourceType
import com.amazon.music.metrics.mts.event.types.ResumeReason
import com.amazon.music.metrics.mts.event.types.SelectionSourceType
import com.amazon.music.metrics.mts.event.types.TerminationReason
import com.amazon.music.metrics.util.RangeValidator
import com.amazon.music.subscription.ContentAccess
import java.util.UUID

/** This is metrics handler for the Video player.
 *
 * It handles the video player related metrics events. It creates
 * the events with the necessary parameters and then hands them
 * to the metrics manager.
 *
 */
class VideoPlayerMetricsHandler(private val context: Context) {

    /**
     * Resolved lazily on the first send, so constructing the handler does not touch MetricsHolder.
     */
    private val metricsManager: MetricsManager by lazy { MetricsHolder.getManager() }

    private val TAG = "VideoStoryMetrics"

    /**
     * Shared by every event this handler sends until sendVideoPlaybackCompletedEvent swaps in a
     * fresh random UUID; the first playback uses the value created when the handler is
     * constructed.
     */
    private var videoPlaybackInstanceId: UUID = UUID.randomUUID()

    /**
     * Recomputed on every read by building a new ContentAccess, so each event reflects the
     * account's entitlements at send time; either NIGHTWING or NIGHTWING_ONDEMAND_PLAYABLE access
     * sets the third flag.
     */
    private val contentSubscriptionMode: ContentSubscriptionMode
        get() {
            val contentAccess = ContentAccess(
                AccountManagerSingleton.get(), FeatureFlagsProvider.getFeatureFlagProvider()
            )

            return getSubscriptionMode(
                contentAccess.canStreamContent(ContentAccessType.PRIME).isAccessible,
                contentAccess.canStreamContent(ContentAccessType.HAWKFIRE).isAccessible,
                contentAccess.canStreamContent(ContentAccessType.NIGHTWING).isAccessible ||
                        contentAccess.canStreamContent(ContentAccessType.NIGHTWING_ONDEMAND_PLAYABLE).isAccessible
            )
        }

    /**
     * Keeps the reported playback duration only when RangeValidator accepts it as lying between 0
     * and the track length; otherwise it falls back to the track length, e.g. 5000 ms on a 30000
     * ms track stays 5000, while 45000 ms becomes 30000.
     */
    private fun getDurationMilliseconds(
        playbackDurationMilliseconds: Long,
        trackLengthMilliseconds: Long
    ): Long {
        return if (RangeValidator().withinRange(
                playbackDurationMilliseconds,
                0L,
                trackLengthMilliseconds)
        ) playbackDurationMilliseconds else trackLengthMilliseconds
    }

    /**
     * Converts the clamped millisecond value to seconds, with the rounding rule left to
     * EventTimeConverter, so an overlong playback never reports more seconds than the track holds.
     */
    private fun getDurationSeconds(
        playbackDurationMilliseconds: Long,
        trackLengthMilliseconds: Long
    ): Long {
        val durationMilliseconds: Long = getDurationMilliseconds(
            playbackDurationMilliseconds,
            trackLengthMilliseconds
        )
        return EventTimeConverter().convertToRoundedSeconds(durationMilliseconds)
    }

    /**
     * Reports WIFI only when Wi-Fi is connected; every other state, cellular included, is reported
     * as UNKNOWN.
     */
    private val networkProvider: NetworkProvider
        get() {
            var networkProvider: NetworkProvider = NetworkProvider.UNKNOWN
            if (ConnectivityUtil.isWifiConnected(context)) {
                networkProvider = NetworkProvider.WIFI
            }
            return networkProvider
        }

    /**
     * Checks in a fixed priority order: unlimited, then prime, then nightwing (reported as AMF),
     * then NONE. For example, a user entitled to both prime and unlimited gets UNLIMITED or
     * KATANA, and only that branch consults UserSubscriptionUtil.
     */
    private fun getSubscriptionMode(
        canStreamPrimeContent: Boolean,
        canStreamUnlimitedContent: Boolean,
        canStreamNightwingContent: Boolean
    ): ContentSubscriptionMode {
        return if (canStreamUnlimitedContent) {
            val subscriptionState = UserSubscriptionUtil.getUserSubscription()
            if (subscriptionState.isKatana) {
                ContentSubscriptionMode.KATANA
            } else {
                ContentSubscriptionMode.UNLIMITED
            }
        } else if (canStreamPrimeContent) {
            ContentSubscriptionMode.PRIME
        } else if (canStreamNightwingContent) {
            ContentSubscriptionMode.AMF
        } else {
            ContentSubscriptionMode.NONE
        }
    }

    /**
     * Always logs the event class and name, adds the attributes only when StringUtils.shouldRedact
     * is false, and logs before handing the event to the metrics manager.
     */
    private fun sendMetricsEvent(event: MTSEvent) {
        var metricsString = " - class: ${event.javaClass.simpleName}, eventName: ${event.eventName}"
        if (!StringUtils.shouldRedact()) {
            metricsString += ", attributes: ${StringUtils.toString(event.eventAttributes)}"
        }
        Log.debug(TAG, metricsString)
        metricsManager.handleEvent(event)
    }

    /**
     * ASIN and source collection id fall back to empty strings when null; the raw millisecond
     * duration and the clamped seconds are both sent, alongside fixed STREAM, SONGS and
     * UNLIMITED_MUSIC values.
     */
    fun sendVideoPlaybackCompletedEvent(
        eventName: String,
        playbackRequest: PlaybackRequest,
        trackProgressMilliSeconds: Long,
        playbackDurationMilliseconds: Long,
        trackLengthMilliseconds: Long,
        videoType: VideoType,
        mediaPlayerName: String
    ) {
        val sourceType = PlaybackSourceType.STREAM
        val selectionSource = SelectionSourceType.SONGS
        val resourceType = ResourceType.UNLIMITED_MUSIC

        val eventFactory = VideoMetricsEventsFactory
        val event: MTSEvent = eventFactory.createVideoPlaybackCompletedEvent(
            eventName,
            videoPlaybackInstanceId,
            playbackRequest.asin.orEmpty(),
            playbackDurationMilliseconds,
            trackLengthMilliseconds,
            trackProgressMilliSeconds,
            getDurationSeconds(playbackDurationMilliseconds, trackLengthMilliseconds),
            mediaPlayerName,
            videoType.toString(),
            this.contentSubscriptionMode,
            PlaybackEntityType.VIDEO,
            sourceType,
            selectionSource,
            ExplicitLanguageManager.isExplicitFilterEnabled(),
            resourceType,
            this.networkProvider.metricsName,
            playbackRequest.sourceCollectionID.orEmpty(),
            playbackRequest.isAlexaInitiatedPlay,
            playbackRequest.isShufflePlay
        )

        // Regenerated only after the factory has built the event, so this completed event keeps
        // the id shared with earlier events of the playback and the next playback starts with a
        // new one; moving this line above the factory call would split them.
        videoPlaybackInstanceId = UUID.randomUUID()
        // The metrics context is set after creation and before sending, so it is present when the
        // event is logged and handled.
        event.setMetricsContext(playbackRequest.metricsContext)
        sendMetricsEvent(event)
    }

    /**
     * Carries only progress, resume delay and reason beyond the identifiers, with no subscription
     * mode, network or duration, and leaves the instance id unchanged.
     */
    fun sendVideoPlaybackResumedEvent(
        eventName: String,
        playbackRequest: PlaybackRequest,
        resumeReason: ResumeReason,
        resumePlaybackDelayMilliseconds: Long,
        trackProgressMilliSeconds: Long,
        videoType: VideoType
    ) {

        val eventFactory = VideoMetricsEventsFactory
        val event = eventFactory.createVideoPlaybackResumedEvent(
            eventName,
            playbackRequest.asin.orEmpty(),
            videoPlaybackInstanceId,
            trackProgressMilliSeconds,
            resumePlaybackDelayMilliseconds,
            resumeReason,
            videoType.toString(),
            PlaybackSourceType.STREAM,
            PlaybackEntityType.VIDEO
        )

        event.setMetricsContext(playbackRequest.metricsContext)
        sendMetricsEvent(event)
    }

    /**
     * Uses a fixed AUTOMOTIVE_OS_BROWSE_HOME page type and does not replace the instance id, so
     * events sent after a termination keep the same id until a completed event is sent.
     */
    fun sendVideoPlaybackTerminated(
        eventName: String,
        initialPlaybackDelayMilliseconds: Long,
        progressInMillis: Long,
        playbackDurationMilliseconds: Long,
        trackLengthMilliseconds: Long,
        errorMessage: String,
        terminationReason: TerminationReason,
        playbackRequest: PlaybackRequest,
        videoType: VideoType,
        mediaPlayerName: String
    ) {

        val eventFactory = VideoMetricsEventsFactory
        val event = eventFactory.createVideoPlaybackTerminatedEvent(
            eventName,
            initialPlaybackDelayMilliseconds,
            playbackRequest.asin.orEmpty(),
            videoPlaybackInstanceId,
            PlaybackPageType.AUTOMOTIVE_OS_BROWSE_HOME,
            trackLengthMilliseconds,
            playbackDurationMilliseconds,
            getDurationSeconds(
                playbackDurationMilliseconds,
                trackLengthMilliseconds
            ),
            progressInMillis,
            terminationReason,
            errorMessage,
            mediaPlayerName,
            videoType.toString(),
            PlaybackSourceType.STREAM,
            ResourceType.UNLIMITED_MUSIC,
            PlaybackEntityType.VIDEO,
            SelectionSourceType.SONGS,
            this.contentSubscriptionMode,
            this.networkProvider.metricsName,
            playbackRequest.isShufflePlay,
            playbackRequest.isAlexaInitiatedPlay,
            playbackRequest.sourceCollectionID.orEmpty(),
            ExplicitLanguageManager.isExplicitFilterEnabled()
        )

        event.setMetricsContext(playbackRequest.metricsContext)
        sendMetricsEvent(event)
    }

    /**
     * Reads the current instance id without changing it; the arguments follow the initiated
     * factory method's order, which differs from the other factory calls, so each position must be
     * checked when editing.
     */
    fun sendVideoStreamingInitiatedEvent(
        eventName: String,
        playbackRequest: PlaybackRequest,
        initialPlaybackDelayMilliseconds: Long,
        videoType: VideoType,
        mediaPlayerName: String
    ) {
        val eventFactory = VideoMetricsEventsFactory
        val event = eventFactory.createVideoPlaybackInitiatedEvent(
            eventName,
            playbackRequest.asin.orEmpty(),
            videoPlaybackInstanceId,
            initialPlaybackDelayMilliseconds,
            mediaPlayerName,
            videoType.toString(),
            SelectionSourceType.SONGS,
            ExplicitLanguageManager.isExplicitFilterEnabled(),
            this.networkProvider.metricsName,
            this.contentSubscriptionMode,
            ResourceType.UNLIMITED_MUSIC,
            PlaybackSourceType.STREAM,
            PlaybackEntityType.VIDEO,
            playbackRequest.isShufflePlay,
            playbackRequest.isAlexaInitiatedPlay,
            playbackRequest.sourceCollectionID.orEmpty()
        )

        event.setMetricsContext(playbackRequest.metricsContext)
        sendMetricsEvent(event)
    }
}
