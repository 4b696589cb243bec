/*
 * Starts playback of collections, track lists and stations by first deciding whether the queue
 * should be driven online or locally, then handing off to the matching starter. For collections
 * and tracks, getQueueInteractionPattern computes a PlayQueueInteractionPattern inside an RxJava
 * Single subscribed on the IO scheduler. The success value goes to a consumer object built from
 * the same arguments, and startPlaybackUtilForPatternOne and startPlaybackUtilForPatternTwo
 * dispatch ONLINE or LOCAL to the track or collection starters. Failures notify the optional
 * PlaybackListener, may record a flex metric, and show a dialog on an available Activity. Stations
 * skip the pattern lookup and always take the online route, with the caller's no-op handler
 * wrapped in a subscription check.
 */
package com.amazon.mp3.playback.start

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.amazon.mp3.cloudqueue.CloudQueueDigitalXPUtil
import com.amazon.mp3.cloudqueue.NoOpCloudQueueClientHandler
import com.amazon.mp3.cloudqueue.metrics.CloudQueueFlexMetricsManager
import com.amazon.mp3.featuregate.Feature
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.playback.PlaybackError
import com.amazon.mp3.playback.PlaybackListener
import com.amazon.mp3.prime.browse.metadata.PrimeTrack
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellInformation
import com.amazon.mp3.util.BauhausDialogBuilder
import com.amazon.mp3.util.ConnectivityUtil
import com.amazon.mp3.util.EligibilityUtil
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.mp3.util.extensions.isAvailable
import com.amazon.mp3.util.extensions.runOnUiThread
import com.amazon.mp4.R
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.MediaCollectionId
import com.amazon.music.media.playback.util.AndroidUtils
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent
import com.amazon.music.metrics.mts.event.types.PlaybackPageType
import com.amazon.music.platform.playback.data.PlayQueueInteractionPattern
import com.amazon.music.platform.providers.EntityEligibilitiesProvider
import com.amazon.music.station.StationItem
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Collections

/**
 * Singleton with no mutable state besides the lazily computed service tier, so every entry point
 * can be called from Java or Kotlin without an instance.
 */
object StartPlaybackUtil {
    private val TAG = StartPlaybackUtil::class.java.simpleName

    /**
     * Resolved once on first use and cached for the life of the process, so a later change in tier
     * is not reflected; it is null when getServiceTier returns null.
     */
    private val serviceTier: String? by lazy {
        CloudQueueDigitalXPUtil.getServiceTier()?.name
    }

    /**
     * Dialogs need a live Activity, so the given context is used only if it is an available
     * Activity; otherwise the current foreground activity is tried, and if neither is available
     * nothing is shown and the error is dropped silently.
     */
    private fun displayError(context: Context, displayDialog: (Context) -> Unit) {
        when {
            context is Activity && context.isAvailable() -> displayDialog(context)
            else -> {
                val currentActivity = AndroidUtils.getCurrentActivity()
                if (currentActivity.isAvailable()) {
                    displayDialog(currentActivity)
                }
            }
        }
    }

    /**
     * Posted to the UI thread because callers may reach here from the IO scheduler thread the
     * pattern lookup runs on.
     */
    private fun displayNoConnectionErrorHelper(context: Context) {
        context.runOnUiThread { ConnectivityUtil.checkConnectivityAndShowDialog(context) }
    }

    /**
     * Generic one-button error dialog; it is built inside runOnUiThread for the same threading
     * reason as the connectivity dialog.
     */
    private fun displayPlaybackDialogHelper(context: Context) {
        context.runOnUiThread {
            BauhausDialogBuilder(context).apply {
                setTitle(R.string.dmusic_playback_error_media_player_notification_header)
                setMessage(R.string.dmusic_playback_generic_error_buydrm_player_dialog_detail)
                setPositiveButton(R.string.dmusic_button_ok, null)
            }.create().show()
        }
    }

    /**
     * Records the failure as a flex metric only when the feature flag is on, then shows the
     * generic playback dialog in every case.
     */
    @JvmStatic
    fun displayPlaybackError(context: Context, tag: String, msg: String) {
        // Send metrics when error_180_flex_event is enabled
        if (Feature.error_180_flex_event_enabled.isEnabled()) {
            // The metric carries the caller's tag, the message and the cached service tier, which
            // may be null.
            val event = FlexEvent.builder(CloudQueueFlexMetricsManager.Event.PLAYBACK_EXCEPTION.value)
                .withFlexStr1(tag)
                .withFlexStr2(msg)
                .withFlexStr3(serviceTier)
                .build()
            CloudQueueFlexMetricsManager.trackEvent(event)
        }

        // The dialog is shown whether or not the metric was sent.
        displayError(context, ::displayPlaybackDialogHelper)
    }

    private fun getQueueInteractionPattern(
        context: Context,
        contentUri: Uri,
        trackList: List<EntityEligibilitiesProvider>? = null,
        startPosition: Int = 0
    ): Single<PlayQueueInteractionPattern> {
        // Wraps the synchronous eligibility lookup so it runs on whatever scheduler the caller
        // subscribes on; a null pattern is turned into an error, so subscribers handle "no
        // pattern" and a thrown exception through the same error callback.
        return Single.create { emitter ->
            val pattern = if (trackList != null) {
                getQueueInteractionPatternTrackList(context, contentUri, trackList, startPosition)
            } else {
                EligibilityUtil().getPlayQueueInteractionPattern(contentUri, context)
            }
            pattern?.let {
                emitter.onSuccess(it)
            } ?: emitter.onError(Throwable("Play Queue Interaction Pattern is null"))
        }
    }

    private fun getQueueInteractionPatternTrackList(
        context: Context,
        contentUri: Uri,
        trackList: List<EntityEligibilitiesProvider>,
        startPosition: Int
    ): PlayQueueInteractionPattern? {
        // Stays null when the start position is past the end of the list, which
        // getQueueInteractionPattern then reports as an error.
        var pattern: PlayQueueInteractionPattern? = null
        // For example, a list of 3 tracks with startPosition 3 skips the lookup, logs the warning
        // and returns null.
        if (startPosition < trackList.size) {
            // Only the track at startPosition is checked, and its pattern is applied to the whole
            // queue.
            pattern = when (val track = trackList[startPosition]) {
                is MusicTrack -> {
                    when {
                        // Video tracks are always played locally, without consulting eligibility.
                        track.isVideo -> PlayQueueInteractionPattern.LOCAL
                        else -> EligibilityUtil().getPlayQueueInteractionPattern(context, contentUri, track)
                    }
                }

                is PrimeTrack -> {
                    when {
                        track.isVideo -> PlayQueueInteractionPattern.LOCAL
                        else -> EligibilityUtil().getPlayQueueInteractionPattern(context, contentUri, track)
                    }
                }

                else -> {
                    // Other providers have no video check and go straight to the eligibility
                    // lookup.
                    EligibilityUtil().getPlayQueueInteractionPattern(context, contentUri, track)
                }
            }
        } else {
            Log.warning(TAG, "Cannot retrieve selected track, queue interaction pattern = null")
        }
        return pattern
    }

    @JvmStatic
    fun startCollectionPlayback(
        context: Context,
        queueTitle: String? = null,
        contentUri: Uri,
        trackList: List<Any>?,
        startPosition: Int = 0,
        shuffle: Boolean = false,
        fullScreen: Boolean = true,
        sortOrder: String? = null,
        playbackPageType: PlaybackPageType,
        isCustomerSelectedEntity: Boolean = false,
        controlSource: ControlSource,
        additionalMediaCollectionId: MediaCollectionId? = null,
        isRefinementFilterApplied: Boolean = false,
        playbackListener: PlaybackListener? = null,
        useNoOpCloudQueueClientHandler: Boolean = false,
        noOpCloudQueueClientHandler: NoOpCloudQueueClientHandler
    ) {
        // Short-circuits before any pattern lookup; the playback listener is not notified in this
        // case.
        if (useNoOpCloudQueueClientHandler) {
            Log.debug(TAG, "Falling back to noOpCloudQueueClientHandler for contentUri: $contentUri due to useNoOpCloudQueueClientHandler=true")
            noOpCloudQueueClientHandler.handlePlayback()
            return
        }

        // Only the content URI is passed here, so the collection's pattern comes from the URI
        // lookup; trackList is forwarded to the consumer for use once the pattern is known. There
        // is no observeOn, so both callbacks run on the IO thread.
        getQueueInteractionPattern(context, contentUri)
            .subscribeOn(Schedulers.io())
            .subscribe(
                StartPlaybackUtilPatternConsumerTwo(
                    contentUri, sortOrder, context, queueTitle, trackList, startPosition, shuffle, fullScreen,
                    playbackPageType, controlSource, additionalMediaCollectionId, isRefinementFilterApplied,
                    playbackListener, noOpCloudQueueClientHandler, isCustomerSelectedEntity
                ),
                { e ->
                    Log.error(TAG, "startCollectionPlayback: Unrecognized Play Queue Interaction Pattern, unable to start playback of $contentUri", e)
                    // The listener is told of the failure before the dialog is requested.
                    playbackListener?.onPlaybackFailure(PlaybackError.INITIATE_FAILURE, Exception(e))
                    displayPlaybackError(
                        context,
                        PlaybackError.INITIATE_FAILURE.name,
                        "Unrecognized Play Queue Interaction Pattern, unable to start playback of $contentUri : ${e.message}"
                    )
                }
            )
    }

    /** Starts the collection once its play-queue interaction pattern is known. */
    @JvmStatic
    fun startPlaybackUtilForPatternTwo(
        contentUri: Uri,
        sortOrder: String?,
        context: Context,
        queueTitle: String?,
        trackList: List<Any>?,
        startPosition: Int,
        shuffle: Boolean,
        fullScreen: Boolean,
        playbackPageType: PlaybackPageType,
        controlSource: ControlSource,
        additionalMediaCollectionId: MediaCollectionId?,
        isRefinementFilterApplied: Boolean,
        playbackListener: PlaybackListener?,
        noOpCloudQueueClientHandler: NoOpCloudQueueClientHandler,
        isCustomerSelectedEntity: Boolean,
        queueInteractionPattern: PlayQueueInteractionPattern
    ) {
        // Logs the chosen pattern and sort order before dispatching.
        Log.debug(TAG, "startCollectionPlayback for contentUri: $contentUri with interaction=${queueInteractionPattern}, sortOrder=$sortOrder")
        // Any pattern other than ONLINE or LOCAL falls to the empty branch, so playback does not
        // start and the listener is not called.
        when (queueInteractionPattern) {
            PlayQueueInteractionPattern.ONLINE -> {
                // The online path takes neither sortOrder nor isCustomerSelectedEntity; only the
                // local path uses them.
                StartCollectionPlayback.startOnlineInteractionPlayback(
                    context,
                    contentUri,
                    queueTitle,
                    trackList,
                    startPosition,
                    shuffle,
                    fullScreen,
                    playbackPageType,
                    controlSource,
                    additionalMediaCollectionId,
                    isRefinementFilterApplied,
                    playbackListener,
                    noOpCloudQueueClientHandler
                )
            }

            PlayQueueInteractionPattern.LOCAL -> {
                StartCollectionPlayback.startLocalInteractionPlayback(
                    context,
                    contentUri,
                    queueTitle,
                    trackList,
                    startPosition,
                    shuffle,
                    fullScreen,
                    sortOrder,
                    playbackPageType,
                    controlSource,
                    additionalMediaCollectionId,
                    isCustomerSelectedEntity,
                    isRefinementFilterApplied,
                    playbackListener,
                    noOpCloudQueueClientHandler
                )
            }

            else -> {
                // do nothing
            }

        }
    }

    /**
     * Stations have no pattern lookup and always start through the online interaction path.
     */
    @JvmStatic
    fun startStationPlayback(
        context: Context,
        queueTitle: String?,
        stationItem: StationItem,
        contentUri: Uri,
        fullScreen: Boolean,
        playbackPageType: PlaybackPageType,
        controlSource: ControlSource,
        additionalMediaCollectionId: MediaCollectionId?,
        upsellInformation: UpsellInformation?,
        playbackListener: PlaybackListener?,
        noOpCloudQueueClientHandler: NoOpCloudQueueClientHandler
    ) {
        Log.debug(TAG, "startStationPlayback for station ${stationItem.title} with identifier ${stationItem.identifier}")
        // Stations are only launched through CloudQueue
        // Sonic Rush users other than Hawkfire get a playback error instead of the no-op fallback
        StartStationPlayback.startOnlineInteractionPlayback(
            context,
            queueTitle,
            stationItem,
            contentUri,
            fullScreen,
            playbackPageType,
            controlSource,
            upsellInformation,
            additionalMediaCollectionId,
            playbackListener,
            object : NoOpCloudQueueClientHandler {
                // Wraps the caller's handler. Hawkfire users, and any user without a Sonic Rush
                // subscription, get the caller's fallback. A Sonic Rush user who is not Hawkfire
                // gets the CLOUDQUEUE_APP_ERROR dialog instead, and the caller's handler is not
                // called.
                override fun handlePlayback() {
                    when {
                        UserSubscriptionUtil.isHawkfire() || !UserSubscriptionUtil.getUserSubscription().isSonicRush ->
                            noOpCloudQueueClientHandler.handlePlayback()

                        else ->
                            displayPlaybackError(context, PlaybackError.CLOUDQUEUE_APP_ERROR.name, "Cannot create CQ playback")
                    }
                }
            }
        )
    }

    fun startMusicTracksPlayback(
        context: Context,
        contentUri: Uri,
        queueTitle: String?,
        trackList: List<MusicTrack>?,
        startPosition: Int = 0,
        shuffle: Boolean = false,
        fullScreen: Boolean = true,
        playbackPageType: PlaybackPageType,
        isCustomerSelectedEntity: Boolean = false,
        controlSource: ControlSource,
        additionalMediaCollectionId: MediaCollectionId? = null,
        isSingleTrackSFA: Boolean = false,
        playbackListener: PlaybackListener? = null,
        noOpCloudQueueClientHandler: NoOpCloudQueueClientHandler
    ) {
        // With a null or empty list and no connection, only the connectivity dialog is shown and
        // the listener is not told. With a connection, the listener gets INVALID_CONTENT and the
        // generic error dialog is shown.
        if (trackList.isNullOrEmpty()) {
            when {
                !ConnectivityUtil.hasAnyInternetConnection(context) ->
                    displayError(context, ::displayNoConnectionErrorHelper)

                else -> {
                    Log.error(TAG, "track list is null, unable to start tracks playback")
                    playbackListener?.onPlaybackFailure(PlaybackError.INVALID_CONTENT)
                    displayPlaybackError(context, PlaybackError.INVALID_CONTENT.name, "track list is null, unable to start tracks playback")
                }
            }
            return
        }

        // The selected track is read before the queue is built because single-track mode keeps
        // only this track.
        val track = trackList[startPosition]
        // In single-track mode the queue shrinks to the selected track and starts at 0. For
        // example, 10 tracks with startPosition 4 become a one-item list holding the track that
        // was at index 4, with queueStartPosition 0.
        val queueTrackList = if (isSingleTrackSFA) {
            Collections.singletonList(track)
        } else {
            trackList
        }
        val queueStartPosition = if (isSingleTrackSFA) {
            0
        } else {
            startPosition
        }

        // Unlike the collection path, the track list is passed in, so the pattern comes from the
        // selected track of the queue actually being played.
        getQueueInteractionPattern(context, contentUri, queueTrackList, queueStartPosition)
            .subscribeOn(Schedulers.io())
            .subscribe(
                StartPlaybackUtilPatternConsumerOne(
                    contentUri, context, queueTitle, queueTrackList, queueStartPosition, shuffle, fullScreen,
                    playbackPageType, controlSource, additionalMediaCollectionId, playbackListener,
                    noOpCloudQueueClientHandler, isCustomerSelectedEntity
                ),
                { e ->
                    Log.error(TAG, "startMusicTracksPlayback: Unrecognized Play Queue Interaction Pattern, unable to start playback of $contentUri", e)
                    // The listener gets INITIATE_FAILURE wrapping the Rx error before the dialog
                    // is requested.
                    playbackListener?.onPlaybackFailure(PlaybackError.INITIATE_FAILURE, Exception(e))
                    displayPlaybackError(
                        context,
                        PlaybackError.INITIATE_FAILURE.name,
                        "Unrecognized Play Queue Interaction Pattern ${e.message}"
                    )
                }
            )
    }

    /** Starts the tracks once their play-queue interaction pattern is known. */
    @JvmStatic
    fun startPlaybackUtilForPatternOne(
        contentUri: Uri,
        context: Context,
        queueTitle: String?,
        queueTrackList: List<MusicTrack>,
        queueStartPosition: Int,
        shuffle: Boolean,
        fullScreen: Boolean,
        playbackPageType: PlaybackPageType,
        controlSource: ControlSource,
        additionalMediaCollectionId: MediaCollectionId?,
        playbackListener: PlaybackListener?,
        noOpCloudQueueClientHandler: NoOpCloudQueueClientHandler,
        isCustomerSelectedEntity: Boolean,
        queueInteractionPattern: PlayQueueInteractionPattern
    ) {
        // Logged before dispatch so the chosen pattern can be seen even when nothing starts.
        Log.debug(TAG, "startMusicTracksPlayback for contentUri: $contentUri with queue interaction pattern $queueInteractionPattern")
        // As with collections, any pattern other than ONLINE or LOCAL does nothing and the
        // listener is not called.
        when (queueInteractionPattern) {
            PlayQueueInteractionPattern.ONLINE -> {
                // The online track path receives the possibly reduced queue and start position,
                // but not isCustomerSelectedEntity.
                StartTracksPlayback.startMusicTracksOnlineInteractionPlayback(
                    context,
                    contentUri,
                    queueTitle,
                    queueTrackList,
                    queueStartPosition,
                    shuffle,
                    fullScreen,
                    playbackPageType,
                    controlSource,
                    additionalMediaCollectionId,
                    playbackListener,
                    noOpCloudQueueClientHandler
                )
            }

            PlayQueueInteractionPattern.LOCAL -> {
                // Only the local track path takes isCustomerSelectedEntity.
                StartTracksPlayback.startMusicTracksLocalInteractionPlayback(
                    context,
                    contentUri,
                    queueTitle,
                    queueTrackList,
                    queueStartPosition,
                    shuffle,
                    fullScreen,
                    playbackPageType,
                    isCustomerSelectedEntity,
                    controlSource,
                    additionalMediaCollectionId,
                    playbackListener,
                    noOpCloudQueueClientHandler
                )
            }

            else -> {
                // do nothing
            }
        }
    }
}
