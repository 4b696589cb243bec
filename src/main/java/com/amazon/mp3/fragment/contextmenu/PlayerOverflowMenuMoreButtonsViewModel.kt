/*
 * Backs the player's overflow menu by exposing the current track's repeat, shuffle, download and
 * dislike state as BehaviorSubjects, and by turning menu taps into controller calls, library and
 * download requests, upsell dialogs, station starts and UI click metrics. initiaizeOverflowState
 * must run first: it attaches the playback listener and starts the first download-state check.
 * After that, playback events and download status callbacks push new values into the subjects, and
 * onCleared detaches the playback listener. The download state is worked out on the IO dispatcher
 * inside viewModelScope, so that subject emits from a background thread.
 */
package com.amazon.mp3.fragment.contextmenu

import android.app.Application
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.baseviews.model.configuration.PlayerModelConfiguration
import com.amazon.mp3.card.prime.StationUtils
import com.amazon.mp3.cloudqueue.sequencer.CloudQueueSequencer
import com.amazon.mp3.download.MusicDownloader
import com.amazon.mp3.download.helper.RedownloadStateResolver
import com.amazon.mp3.library.fragment.AddAndDownloadTrackTask
import com.amazon.mp3.library.provider.source.nowplaying.MediaItemHelper
import com.amazon.mp3.playback.harley.LibraryAccessProviderImpl
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider
import com.amazon.mp3.prime.upsell.nightwing.UpsellUtil
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellReason
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellSourceEntity
import com.amazon.mp3.util.BauhausToastUtils
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.mp4.R
import com.amazon.music.connect.firefly.LikesService
import com.amazon.music.downloads.DownloadState
import com.amazon.music.downloads.Group
import com.amazon.music.downloads.Item
import com.amazon.music.downloads.notification.DownloadListener
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.MediaItem
import com.amazon.music.media.playback.MediaItemId
import com.amazon.music.media.playback.OnPlaybackEventListener
import com.amazon.music.media.playback.PlaybackController
import com.amazon.music.media.playback.RepeatMode
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.types.PlaybackPageType
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import io.reactivex.rxjava3.subjects.BehaviorSubject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Each user action changes the controller and then pushes the resulting value into the matching
 * subject itself, so the menu updates without waiting for a playback event.
 */
class PlayerOverflowMenuMoreButtonsViewModel(application: Application) :
    AndroidViewModel(application) {
    private val TAG: String = PlayerOverflowMenuMoreButtonsViewModel::class.java.simpleName

    /**
     * All actions and state reads go through this one controller, fetched for ControlSource.APP_UI
     * when the view model is built.
     */
    val playbackController: PlaybackController =
        PlaybackControllerProvider.getController(ControlSource.APP_UI) as PlaybackController
    /**
     * The subjects replay their latest value to new subscribers, and each is seeded from the
     * controller at construction.
     */
    val repeatModeObservable: BehaviorSubject<RepeatMode> =
        BehaviorSubject.createDefault(playbackController.repeatMode)
    val shuffleObservable: BehaviorSubject<Boolean> =
        BehaviorSubject.createDefault(playbackController.isShuffled)
    /**
     * Stays UNKNOWN until updateTrackDownloadState or a download callback sets a real value.
     */
    val downloadStateObservable: BehaviorSubject<DownloadState> =
        BehaviorSubject.createDefault(DownloadState.UNKNOWN)
    /**
     * With no current item the seed falls back to NEUTRAL.
     */
    val dislikeStateObservable: BehaviorSubject<LikesService.LikeState> =
        BehaviorSubject.createDefault(
            playbackController.currentMediaItem?.likeState ?: LikesService.LikeState.NEUTRAL
        )

    /**
     * Held in a field so the same instance can be both added and removed on the controller.
     */
    private val playbackEventListener = OnPlaybackEventListener { eventType, source ->
        this.onPlaybackEvent(eventType, source)
    }

    /**
     * Starts with an empty request id set; downloadTrack adds each requested asin. Only the
     * item-level status callback reacts, and the group and progress callbacks do nothing.
     */
    private val downloadListener: DownloadListener = object : DownloadListener(HashSet<String>()) {
        override fun onProgressUpdate(id: String, group: Group, percentageDownloaded: Float) {}

        override fun onProgressUpdate(id: String, item: Item, percentageDownloaded: Float) {}

        override fun onStatusUpdate(
            downloadState: DownloadState,
            id: String,
            group: Group,
        ) {
        }

        override fun onStatusUpdate(
            downloadState: DownloadState,
            id: String,
            item: Item?,
        ) {
            val currentMediaItem = playbackController.currentMediaItem
            // Only DOWNLOADED for the track that is playing now is pushed. Any other status, or a
            // finished download of a track the user has since skipped past, leaves the subject
            // unchanged, for example still QUEUED. A current item with no asin never matches.
            if (item != null && MediaItemHelper.getAsin(currentMediaItem) != null &&
                MediaItemHelper.getAsin(currentMediaItem) == item.asin &&
                downloadState == DownloadState.DOWNLOADED
            ) {
                downloadStateObservable.onNext(DownloadState.DOWNLOADED)
            }
        }
    }

    /**
     * Adds a track to library and downloads it.
     *
     * @param asin The identifier.
     * @param shouldRedownload If the track is already downloaded, but requires a redownload.
     */
    private fun downloadTrack(asin: String, shouldRedownload: Boolean) {
        // The listener is registered and the asin added before the task runs, so the task's status
        // updates pass the listener's filter.
        val context = getApplication<Application>().applicationContext
        val musicDownloader = MusicDownloader.getInstance(context)
        musicDownloader.registerDownloadListener(downloadListener)
        downloadListener.addRequestId(asin)
        AddAndDownloadTrackTask(context, asin, true, true, shouldRedownload, null).execute()
        // QUEUED is emitted as soon as the task is started, before any callback arrives.
        downloadStateObservable.onNext(DownloadState.QUEUED)
    }

    /**
     * Checks expected media items owned state.
     *
     * @return true for "free tier" non-purchased media items, false otherwise.
     */
    private fun isFreeTierNonPurchasedItem(mediaItem: MediaItem): Boolean {
        val mediaAccessInfo = mediaItem.mediaAccessInfo
        // A missing mediaAccessInfo counts as not owned, so such an item is treated as
        // non-purchased for a Nightwing-only subscriber.
        val isOwned = mediaAccessInfo != null && mediaAccessInfo.isOwned
        return UserSubscriptionUtil.isNightwingOnly() && !isOwned
    }

    private fun onPlaybackEvent(eventType: Int, source: ControlSource?)
    {
        // Event types not matched here are ignored. Shuffle events set a fixed true or false,
        // while the repeat event reads the mode back from the controller.
        when (eventType) {
            // shuffle turned on / off, repeat mode changed
            24 -> shuffleObservable.onNext(true)
            25 -> shuffleObservable.onNext(false)
            26 ->
                repeatModeObservable.onNext(playbackController.repeatMode)

            // events that refresh the dislike and download state of the current track
            1, 2, 3 -> {
                // Reads the item again from the controller so the new dislike and download state
                // belong to the track now playing.
                val currentMediaItem = playbackController.currentMediaItem
                dislikeStateObservable.onNext(currentMediaItem?.likeState ?: LikesService.LikeState.NEUTRAL)
                updateTrackDownloadState(playbackController.currentMediaItem)
            }
        }
    }

    private fun raiseUpsellDialog(activity: FragmentActivity, asin: String) {
        UpsellUtil.showBlockingUpsell(
            activity, asin, UpsellReason.DOWNLOAD_CONTENT, UpsellSourceEntity.TRACK
        )
    }

    /**
     * The optional fields default to null. Every event is recorded as a tap on
     * NOW_PLAYING_OVERFLOW, stamped with wall-clock milliseconds.
     */
    private fun sendUiClickEvent(
        actionType: ActionType,
        entityId: String? = null,
        entityIdType: EntityIdType? = null,
        pageSubType: String? = null
    ) {
        val event = UiClickEvent.builder(actionType)
            .withInteractionType(InteractionType.TAP)
            .withPageType(PageType.NOW_PLAYING_OVERFLOW)
            .withEventTime(System.currentTimeMillis())
            .withEntityId(entityId)
            .withEntityIdType(entityIdType)
            .withPageSubType(pageSubType)
            .build()
        MetricsHolder.getManager().handleEvent(event)
    }

    private fun updateTrackDownloadState(mediaItem: MediaItem) {
        // updateLibrary runs on the IO dispatcher, and the launch is cancelled with
        // viewModelScope.
        viewModelScope.launch(Dispatchers.IO) {
            val downloadState = LibraryAccessProviderImpl
                .getInstance(getApplication<Application>().applicationContext)
                .updateLibrary(mediaItem)

            val asin = MediaItemHelper.getAsin(mediaItem)
            // A track counts as downloaded only when all three hold: the library reports
            // DOWNLOADED, the asin is non-null, and the downloader confirms it is available
            // offline.
            val isTrackDownloaded = (
                downloadState == DownloadState.DOWNLOADED &&
                        asin != null &&
                        MusicDownloader
                            .getInstance(getApplication<Application>().applicationContext)
                            .isTrackAvailableOffline(asin, true)
                )
            // A downloaded track that needs a redownload for its content encodings while spatial
            // audio is enabled is reported as UNKNOWN. The menu then treats it as not downloaded,
            // and downloadTrack(activity) will request it again with shouldRedownload taken from
            // isAvailableOffline.
            if (isTrackDownloaded &&
                RedownloadStateResolver(AmazonApplication.getApplication().applicationContext)
                    .shouldRedownloadTrack(
                        MediaItemHelper.getAsin(mediaItem),
                        true,
                        mediaItem.contentEncodings
                    ) && AmazonApplication.getCapabilities().isSpatialAudioEnabled(
                    AmazonApplication.getApplication().applicationContext)
                ) {
                downloadStateObservable.onNext(DownloadState.UNKNOWN)
            } else if (isTrackDownloaded) {
                downloadStateObservable.onNext(DownloadState.DOWNLOADED)
            } else {
                downloadStateObservable.onNext(DownloadState.UNKNOWN)
            }
        }
    }

    /**
     * Toggles the dislike: DISLIKE becomes NEUTRAL, and any other state, including a like, becomes
     * DISLIKE. Nothing happens without a current item or NPS likes support.
     */
    fun dislikeTrack() {
        val currentMediaItem = playbackController.currentMediaItem
        if (currentMediaItem != null && AmazonApplication.getCapabilities().isNPSLikesSupported) {
            val likeState: LikesService.LikeState =
                if (currentMediaItem.likeState == LikesService.LikeState.DISLIKE)
                    LikesService.LikeState.NEUTRAL
                else
                    LikesService.LikeState.DISLIKE
            val isDislike = likeState == LikesService.LikeState.DISLIKE

            val actionType =
                if (isDislike) ActionType.THUMBS_DOWN_OVERFLOW
                else ActionType.THUMBS_DOWN_UNDO_OVERFLOW

            var pageSubType: String? = null

            // When the controller can rate items, the rating is 2 for a dislike and 0 for an undo,
            // set at the current index. If that call throws, the failure is only logged, and the
            // toast, skip, metric and subject update below still run.
            if (playbackController.canRateMediaItems()) {
                val rating = if (isDislike) 2 else 0
                try {
                    currentMediaItem.setRating(rating, playbackController.currentIndex.toLong())
                } catch (e: Exception) {
                    Log.debug(TAG, "Sequencer does not support indices.")
                }
            } else {
                // Otherwise the like state is set on the item directly, and the metric gets the
                // "onDemand" page subtype.
                currentMediaItem.likeState = likeState
                pageSubType = "onDemand"
            }
            if (isDislike) {
                BauhausToastUtils.showTextToast(
                    getApplication<Application>().applicationContext,
                    R.string.dmusic_dislike_action_toast,
                    Toast.LENGTH_SHORT
                )
                // Only a new dislike skips ahead, and only when the controller allows skipping
                // next.
                if (playbackController.canSkipNext()) {
                    playbackController.skipNext()
                }
            }
            sendUiClickEvent(
                actionType,
                MediaItemHelper.getAsin(currentMediaItem),
                EntityIdType.ASIN,
                pageSubType
            )
            // The subject receives the chosen state even when setting the rating failed.
            dislikeStateObservable.onNext(likeState)
        }
    }

    /**
     * Sends REDOWNLOAD_OVERFLOW instead of DOWNLOAD_OVERFLOW when the item is already available
     * offline. Then one of three things happens: an upsell is shown, the track is added to the
     * library and downloaded, or only the metric is sent because the state is already DOWNLOADED.
     */
    fun downloadTrack(activity: FragmentActivity) {
        val currentMediaItem = playbackController.currentMediaItem
        val asin = MediaItemHelper.getAsin(currentMediaItem)
        var actionType = ActionType.DOWNLOAD_OVERFLOW
        if (currentMediaItem.mediaAccessInfo != null
            && currentMediaItem.mediaAccessInfo.isAvailableOffline
        ) {
            actionType = ActionType.REDOWNLOAD_OVERFLOW
        }
        sendUiClickEvent(actionType, asin, EntityIdType.ASIN)
        val abstractItem = MediaItemHelper.getAbstractItem(currentMediaItem, true, null)

        // Shows the upsell when either check holds: the item is a free-tier non-purchased track,
        // or the player configuration asks for the download upsell button for this abstract item.
        if (isFreeTierNonPurchasedItem(currentMediaItem)
            || (abstractItem != null && PlayerModelConfiguration()
                .shouldShowContextMenuDownloadUpsellButton(abstractItem)
                )
        ) {
            raiseUpsellDialog(activity, asin)
        } else if (downloadStateObservable.getValue() != DownloadState.DOWNLOADED) {
            LibraryAccessProviderImpl.getInstance(getApplication<Application>().applicationContext)
                .addToLibrary(currentMediaItem)
            // The item is still added to the library even when canDownloadMediaItem rejects the
            // download.
            if (MediaItemHelper.canDownloadMediaItem(currentMediaItem)) {
                downloadTrack(asin, currentMediaItem.mediaAccessInfo.isAvailableOffline)
            }
        }
    }

    fun initiaizeOverflowState() {
        // The listener is registered before the first state refresh so later playback events keep
        // the observables current. The controller allows duplicates, so an earlier registration is
        // removed first.
        playbackController.removeOnPlaybackEventListener(playbackEventListener)
        playbackController.addOnPlaybackEventListener(playbackEventListener)
        val currentMediaItem = playbackController.currentMediaItem
        updateTrackDownloadState(currentMediaItem)
    }

    /**
     * Detaching the listener stops the controller from calling into a cleared view model.
     */
    override fun onCleared() {
        playbackController.removeOnPlaybackEventListener(playbackEventListener)
        super.onCleared()
    }

    /**
     * Does nothing unless the current item has an ASIN id. If cloud queue stations are disabled
     * for free-tier customers, the station starts through the upsell flow; otherwise the track is
     * used as a "TRACK_SEED" station seed. The start metric is sent in both cases.
     */
    fun stationFromAnything(activity: FragmentActivity) {
        val currentMediaItem = playbackController.currentMediaItem
        if (currentMediaItem?.getMediaItemId(MediaItemId.Type.ASIN) != null) {
            val asin =
                currentMediaItem.getMediaItemId(MediaItemId.Type.ASIN).id
            if (AmazonApplication.getCapabilities()
                    .areCloudQueueStationsDisabledForFreeTierCustomer()
            ) {
                UpsellUtil.startStationFromAnything(activity, asin, UpsellSourceEntity.TRACK)
            } else {
                StationUtils.startSFA(
                    activity,
                    asin,
                    "TRACK_SEED",
                    PlaybackPageType.PLAYLISTS_LIST
                )
            }
            StationUtils.sendStartSFAUiClickMetrics(
                asin,
                EntityIdType.SFA_TRACK_SEED,
                PageType.NOW_PLAYING_OVERFLOW
            )
        }
    }

    /**
     * The new mode is read back from the controller after the toggle. The subject and the metric
     * both use that value, and modes outside the three listed send no metric.
     */
    fun toggleRepeatMode() {
        playbackController.toggleRepeatMode()
        repeatModeObservable.onNext(playbackController.repeatMode)
        when (playbackController.repeatMode) {
            RepeatMode.REPEAT_NONE -> sendUiClickEvent(ActionType.REPEAT_OFF)
            RepeatMode.REPEAT_ONE -> sendUiClickEvent(ActionType.REPEAT_ONE)
            RepeatMode.REPEAT_ALL -> sendUiClickEvent(ActionType.REPEAT_ALL_ON)
            else -> {}
        }
    }

    fun toggleShuffle() {
        // The flag is flipped on the controller and then read back, so the subject, the cloud
        // queue shuffle and the SHUFFLE_ON or SHUFFLE_OFF metric all use the value the controller
        // actually holds.
        playbackController.isShuffled = !playbackController.isShuffled
        shuffleObservable.onNext(playbackController.isShuffled)
        // The cloud queue sequencer is shuffled as well, but only while a cloud queue is playing.
        if (CloudQueueSequencer.isCloudQueuePlaying()) {
            CloudQueueSequencer.shuffleAll(playbackController.isShuffled)
        }
        sendUiClickEvent(
            if (playbackController.isShuffled) ActionType.SHUFFLE_ON
            else ActionType.SHUFFLE_OFF
        )
    }
}
