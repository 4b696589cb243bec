/*
 * Controls the audio/video toggle on the now-playing screen. It decides whether to show the toggle
 * from capability and playback checks, and from the audio-to-video and video-to-audio ASIN maps
 * held by hybridQueueStateProvider. It switches queue type through hybridQueueTrackRequester.
 * doToggle stores the new queue type, and the requester's callback then emits it on the success
 * observable and resumes paused playback. updateToggleState fetches associations for an ASIN not
 * yet requested before it refreshes the toggle from those maps, while the metrics methods attach
 * toggle data to the current item or send click events.
 */
package com.amazon.mp3.playback.usecase

import android.content.Context
import android.view.View
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.activity.settings.LastViewedScreenUtil
import com.amazon.mp3.casting.CastingUtil
import com.amazon.mp3.dagger.DaggerSubcomponents
import com.amazon.mp3.playback.KatanaNPSBadgeProvider
import com.amazon.mp3.playback.activity.NowPlayingUtil
import com.amazon.mp3.playback.playbackcontrol.ActionValidatedPlaybackController
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider
import com.amazon.mp3.playback.video.VideoUtil
import com.amazon.mp3.playback.view.AudioVideoToggleView
import com.amazon.mp3.prime.requester.HybridQueueTrackRequester
import com.amazon.mp3.prime.requester.HybridQueueType
import com.amazon.mp3.starlight.provider.HybridQueueStateProvider
import com.amazon.mp3.util.extensions.isVideo
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.MediaItem
import com.amazon.music.media.playback.MediaItemId
import com.amazon.music.media.playback.PlayStatus
import com.amazon.music.metrics.mts.event.definition.playback.AssociatedContent
import com.amazon.music.metrics.mts.event.definition.playback.AudioVideoToggleMetricsInfo
import com.amazon.music.metrics.mts.event.types.EntityIdType
import com.amazon.music.metrics.mts.event.types.EntityType
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import rx.Observable
import rx.subjects.PublishSubject

class AudioVideoToggleInteractor(
    context: Context,
    private val hybridQueueStateProvider: HybridQueueStateProvider,
    private val hybridQueueTrackRequester: HybridQueueTrackRequester
) : AudioVideoToggleUseCase {

    companion object {
        private val TAG = AudioVideoToggleInteractor::class.java.simpleName
    }

    /**
     * Kept for shouldHideToggleInOffineMode, which reads the last viewed source from it.
     */
    private val context: Context

    /**
     * Emits the queue type after each doToggle request calls back; callers only get it through the
     * read-only observable below.
     */
    private val toggleSuccessfulSubject: PublishSubject<HybridQueueType> = PublishSubject.create()
    private val toggleSuccessfulObservable: Observable<HybridQueueType>

    /**
     * Fetched once at construction and used by doToggle; the other methods ask
     * PlaybackControllerProvider for the controller each time.
     */
    private val playbackController: ActionValidatedPlaybackController =
        PlaybackControllerProvider.getController(ControlSource.APP_UI)

    private val toggleView: AudioVideoToggleView

    init {
        this.context = context

        DaggerSubcomponents.getNowPlayingComponent().inject(this)

        toggleSuccessfulObservable = toggleSuccessfulSubject.asObservable()

        toggleView = AudioVideoToggleView(context)
    }

    /**
     * Yields one entry when the item's ASIN is a key in audioToVideoMap, otherwise an empty list;
     * e.g. ASIN "A1" mapped to "V1" gives one VIDEO entry of ASIN type with id "V1".
     */
    private fun getAssociatedContentForAudioPlaybackMetrics(mediaItem: MediaItem): List<AssociatedContent> {
        val associatedContentForAudioPlaybackMetrics = ArrayList<AssociatedContent>()
        val mediaItemId = mediaItem.getMediaItemId(MediaItemId.Type.ASIN)
        if (mediaItemId?.id != null) {
            val videoAsin = hybridQueueStateProvider.audioToVideoMap[mediaItemId.id]
            if (videoAsin != null) {
                associatedContentForAudioPlaybackMetrics.add(
                    AssociatedContent(
                        EntityType.VIDEO.toString(),
                        EntityIdType.ASIN.metricValue, videoAsin
                    )
                )
            }
        }
        return associatedContentForAudioPlaybackMetrics
    }

    /**
     * Yields up to two entries: the item's PID as a video playback-id entry, then the audio ASIN
     * that videoToAudioMap gives for the item's ASIN. An item with a PID but no map entry yields
     * one entry.
     */
    private fun getAssociatedContentForVideoPlaybackMetrics(mediaItem: MediaItem): List<AssociatedContent> {
        val associatedContentForVideoPlaybackMetrics = ArrayList<AssociatedContent>()
        val mediaItemId = mediaItem.getMediaItemId(MediaItemId.Type.PID)
        if (mediaItemId != null) {
            associatedContentForVideoPlaybackMetrics.add(
                AssociatedContent(
                    EntityType.VIDEO.toString(),
                    EntityIdType.PV_PLAYBACK_ID.metricValue, mediaItemId.id
                )
            )
        }
        val mediaItemId2 = mediaItem.getMediaItemId(MediaItemId.Type.ASIN)
        if (mediaItemId2?.id != null) {
            val trackAsin = hybridQueueStateProvider.videoToAudioMap[mediaItemId2.id]
            if (trackAsin != null) {
                associatedContentForVideoPlaybackMetrics.add(
                    AssociatedContent(
                        EntityType.AUDIO.toString(),
                        EntityIdType.ASIN.metricValue, trackAsin
                    )
                )
            }
        }
        return associatedContentForVideoPlaybackMetrics
    }

    /**
     * Any single condition hides the toggle: the capability is off, Alexa, a station or a
     * sideloaded track is playing, casting is active, or the offline check holds.
     */
    private fun shouldHideToggle(): Boolean {
        return !AmazonApplication.getCapabilities().isVideoToggleEnabled
                || NowPlayingUtil.isAlexaPlaying() || NowPlayingUtil.isStationPlaying()
                || NowPlayingUtil.isSideLoadedTrackPlaying()
                || CastingUtil.isCasting() || shouldHideToggleInOffineMode()
    }

    /**
     * Checks both maps because the ASIN may belong to either an audio track or a video. The toggle
     * shows if the ASIN is a key in either map.
     */
    private fun updateToggleUi(asin: String) {
        if (this.shouldHideToggle()) {
            hideToggle()
        } else {
            val videoAsin = hybridQueueStateProvider.audioToVideoMap[asin]
            val trackAsin = hybridQueueStateProvider.videoToAudioMap[asin]
            if (videoAsin != null || trackAsin != null) {
                showToggle()
            } else {
                hideToggle()
            }
        }
    }

    /**
     * Returns without changes when nothing is current. Enqueue state follows the item's own type,
     * while toggle state follows the queue type chosen by the user. A video item in an AUDIO_QUEUE
     * therefore records VIDEO enqueue and AUDIO toggle.
     */
    override fun addToggleMetricsToMediaItem() {
        val currentMedaItem =
            PlaybackControllerProvider.getController(ControlSource.APP_UI).currentMediaItem
                ?: return
        val enqueueState: AudioVideoToggleMetricsInfo.EnqueueState
        val isVideoEnqueued = currentMedaItem.isVideo()

        enqueueState =
            if (isVideoEnqueued) AudioVideoToggleMetricsInfo.EnqueueState.VIDEO
            else AudioVideoToggleMetricsInfo.EnqueueState.AUDIO

        val toggleState: AudioVideoToggleMetricsInfo.ToggleState
        // BACKGROUND_AUDIO counts as audio, and DEFAULT_QUEUE records that no toggle choice was
        // made.
        toggleState = when (hybridQueueStateProvider.hybridQueueType) {
            HybridQueueType.AUDIO_QUEUE, HybridQueueType.BACKGROUND_AUDIO ->
                AudioVideoToggleMetricsInfo.ToggleState.AUDIO
            HybridQueueType.VIDEO_QUEUE ->
                AudioVideoToggleMetricsInfo.ToggleState.VIDEO
            HybridQueueType.DEFAULT_QUEUE -> AudioVideoToggleMetricsInfo.ToggleState.NONE
        }

        val associatedContent: List<AssociatedContent> =
            if (currentMedaItem.isVideo()) {
                getAssociatedContentForVideoPlaybackMetrics(currentMedaItem)
            } else {
                getAssociatedContentForAudioPlaybackMetrics(currentMedaItem)
            }
        val toggleMetricsInfo = AudioVideoToggleMetricsInfo(
            enqueueState, toggleState, associatedContent
        )
        currentMedaItem.setToggleMetricsInfo(toggleMetricsInfo)
    }

    /**
     * Sets the queue type on the provider before the request is made. The success emission and
     * resume happen only inside the requester's callback.
     */
    override fun doToggle(context: Context, hybridQueueType: HybridQueueType) {
        hybridQueueStateProvider.hybridQueueType = hybridQueueType
        hybridQueueTrackRequester.requestHybridQueueAndUpdateDb(context, true, "") {
            toggleSuccessfulSubject.onNext(hybridQueueType)

            // Resumes playback only from a user or system pause; other play states are left
            // untouched.
            if (playbackController.playStatus == PlayStatus.USER_PAUSED ||
                playbackController.playStatus == PlayStatus.SYSTEM_PAUSED
            ) {
                playbackController.play()
            }
        }
    }

    override fun getToggleSuccessfulObservable(): Observable<HybridQueueType> {
        return toggleSuccessfulObservable
    }

    override fun getToggleView(): View {
        return toggleView
    }

    override fun hideToggle() {
        toggleView.hideToggle()
    }

    /**
     * Issues a request with an empty callback, so association data is filled in without any UI
     * update.
     */
    override fun loadTrackAssociationsBatch(context: Context) {
        hybridQueueTrackRequester.requestHybridQueueAndUpdateDb(context, false, "") {}
    }

    /**
     * Sends a click metric only for VIDEO_QUEUE and AUDIO_QUEUE; other queue types send nothing.
     */
    override fun sendToggleMetrics(asin: String, hybridQueueType: HybridQueueType, blockref: String?) {
        if (hybridQueueType == HybridQueueType.VIDEO_QUEUE) {
            VideoUtil.sendUiClickMetric(
                asin,
                ActionType.VIDEO_TOGGLE_MUSIC_VIDEO,
                null,
                PageType.NOW_PLAYING
            )
        } else if (hybridQueueType == HybridQueueType.AUDIO_QUEUE) {
            VideoUtil.sendUiClickMetric(
                asin,
                ActionType.VIDEO_TOGGLE_AUDIO,
                null,
                PageType.NOW_PLAYING
            )
        }
    }

    override fun setAudioVideoToggleListener(listener: View.OnClickListener) {
        toggleView.setAudioVideoToggleListener(listener)
    }

    /**
     * Offline mode counts as active only when the last viewed source is DEVICE and the badge
     * provider reports the current item as downloaded. A null answer counts as not downloaded.
     */
    fun shouldHideToggleInOffineMode(): Boolean {
        val currentMediaItem = PlaybackControllerProvider
            .getController(ControlSource.APP_UI)
            .currentMediaItem
        val isCurrentTrackDownloaded: Boolean? =
            KatanaNPSBadgeProvider.isCurrentMediaItemDownloaded(currentMediaItem)
        val isDeviceContent: Boolean =
            LastViewedScreenUtil.getLastViewedSource(context) == LastViewedScreenUtil.LastViewedSource.DEVICE
        val isOfflineModeActive = isDeviceContent && isCurrentTrackDownloaded == true
        return isOfflineModeActive
    }

    fun showToggle() {
        toggleView.showToggle()
    }

    /**
     * isVideo picks which setter runs, and isDefault is passed to either one unchanged.
     */
    fun updateToggleButtonState(isDefault: Boolean, isVideo: Boolean) {
        if (isVideo) {
            toggleView.setAudioVideoToggleToVideo(isDefault)
        } else {
            toggleView.setAudioVideoToggleToAudio(isDefault)
        }
    }

    /**
     * Synchronized on this instance, so calls from several threads run their bodies one at a time.
     */
    @Synchronized
    override fun updateToggleState(context: Context) {
        if (this.shouldHideToggle()) {
            hideToggle()
        } else {
            val currentMediaItem = PlaybackControllerProvider
                .getController(ControlSource.APP_UI)
                .currentMediaItem
            // With no current item the toggle is left in whatever state it already had.
            if (currentMediaItem == null) return
            // The button shows video only when video is playing and the queue type is video,
            // default or background audio. A video playing in an AUDIO_QUEUE shows as audio.
            val isCurrentTrackVideo: Boolean = NowPlayingUtil.isVideoPlaying() && (hybridQueueStateProvider.isVideo()
                    || hybridQueueStateProvider.isDefault() || hybridQueueStateProvider.isBackgroundAudio())
            updateToggleButtonState(hybridQueueStateProvider.isDefault(), isCurrentTrackVideo)
            val asin =
                currentMediaItem.getMediaItemId(MediaItemId.Type.ASIN)?.id
            if (asin != null) {
                // For an ASIN not yet requested, the toggle UI refreshes in the request's
                // callback, once the maps have been filled. Otherwise it refreshes at once from
                // the maps.
                if (!hybridQueueStateProvider.asinsAlreadyRequested.contains(asin)) {
                    hybridQueueTrackRequester.requestHybridQueueAndUpdateDb(context, false, "") {
                        updateToggleUi(asin)
                    }
                } else {
                    updateToggleUi(asin)
                }
            }
        }
    }
}
