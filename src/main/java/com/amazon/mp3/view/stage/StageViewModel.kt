/*
 * Drives the now-playing stage screen by reading state from the app-UI playback controller and
 * pushing button images, control enablement, like state, overflow icon and artist image to
 * StageViewPresenter. onCreate creates the enabled-state manager and registers the playback
 * listener, and onDestroy unregisters it, cancels the coroutine scope and drops the data model.
 * Artist image URLs come from a process-wide cache or a GraphQL query run on the io dispatcher,
 * and Picasso then loads them on the main thread. Play/pause images are debounced through a
 * Handler using currentStatus and pendingStatus. Skip and previous clicks send UI metrics and
 * raise a blocking upsell when refused.
 */
package com.amazon.mp3.view.stage

import android.os.Handler
import com.amazon.mp3.cloudqueue.PlaybackActionCapability
import com.amazon.mp3.cloudqueue.sequencer.AdMediaItem
import com.amazon.mp3.cloudqueue.sequencer.FreeTierSequencer
import com.amazon.mp3.cloudqueue.sequencer.InterludeMediaItem
import com.amazon.mp3.cloudqueue.sequencer.PlaybackActionCapabilityQueryable
import com.amazon.mp3.dialog.fragment.HawkfireAllDevicesUpsellDialogFragment
import com.amazon.mp3.featuregate.Feature
import com.amazon.mp3.library.provider.source.nowplaying.MediaItemHelper
import com.amazon.mp3.likes.LikesHelper
import com.amazon.mp3.platform.providers.DefaultDispatcherProvider
import com.amazon.mp3.platform.providers.DispatcherProvider
import com.amazon.mp3.playback.activity.NowPlayingUtil
import com.amazon.mp3.playback.playbackcontrol.ActionResult
import com.amazon.mp3.playback.playbackcontrol.ActionValidatedPlaybackController
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider
import com.amazon.mp3.prime.upsell.nightwing.UpsellUtil
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellReason
import com.amazon.mp3.util.ConnectivityUtil
import com.amazon.mp3.util.EligibilityUtil
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.mp3.util.extensions.isVideo
import com.amazon.mp3.view.player.PlayerViewEnabledStateManager
import com.amazon.mp3.voice.NowPlayingVoiceAccessProvider
import com.amazon.music.connect.firefly.LikesService
import com.amazon.music.media.playback.ActionAvailability
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.OnPlaybackEventListener
import com.amazon.music.media.playback.PlayStatus
import com.amazon.music.media.playback.RepeatMode
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.platform.Outcome
import com.amazon.music.platform.graphql.generated.ArtistImagesQuery
import com.amazon.music.platform.locator.Providers
import com.amazon.music.platform.locator.getOriginalClassName
import com.amazon.music.platform.providers.EntityEligibilitiesProvider
import com.amazon.music.platform.providers.FireFlyServiceProvider
import com.amazon.music.voice.AlexaEntryPoint
import com.amazon.music.voice.VoiceManagerSingleton
import com.apollographql.apollo3.api.ApolloResponse
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds no view of its own: every visual change goes through stageViewPresenter, and every
 * playback action goes through playbackController.
 */
class StageViewModel(
    val stageViewPresenter: StageViewPresenter,
    dispatchers: DispatcherProvider = DefaultDispatcherProvider
) : LifecycleObserver {

    companion object {
        /**
         * Maps artist asin to the widest image URL found. It lives in the companion, so all
         * instances share it for the life of the process. Entries are only added, never removed.
         */
        val artistImageMap: HashMap<String, String> = HashMap()
    }

    private val TAG = StageViewModel::class.java.simpleName

    /**
     * Handler() binds to the looper of the constructing thread, so the delayed button update runs
     * on that thread.
     */
    private val handler = Handler()

    /**
     * Event type 24 forces the SHUFFLE icon directly. Types 25 and 26 recompute the icon from
     * repeat mode and shuffle state. Any other type is ignored.
     */
    private val playbackEventListener: OnPlaybackEventListener =
        OnPlaybackEventListener { type: Int, _: ControlSource ->
            when(type) {
                24 -> {
                    stageViewPresenter.stageOverflowMenuSecondaryIconStateProvider
                        .stageOverflowMenuSecondaryIconState = StageOverflowMenuSecondaryIconState.SHUFFLE
                    stageViewPresenter.updateOverflowMenuButtonSecondaryIcon()
                }
                25 -> {
                    updateStageOverflowMenuSecondaryIcon()
                }
                26 -> {
                    updateStageOverflowMenuSecondaryIcon()
                }
            }
        }

    /**
     * Always taken for ControlSource.APP_UI, so actions issued here are attributed to the app UI.
     */
    private var playbackController: ActionValidatedPlaybackController =
        PlaybackControllerProvider.getController(ControlSource.APP_UI)

    private var isLoadingArtistImage = false

    /**
     * Status last applied to the play button. It is null before the first update and after
     * resetAndUpdatePlaybackState.
     */
    private var currentStatus: PlayStatus? = null
    /**
     * Status waiting for buttonUpdateRunnable to apply it after the delay. It is cleared whenever
     * a status is applied or the current status is confirmed.
     */
    private var pendingStatus: PlayStatus? = null

    var stageDataModel: StageDataModel? = StageDataModel()
        private set

    /**
     * Stays null until onCreate, so updatePlayerControls and onMediaItemChanged skip the config
     * update before then.
     */
    private var enabledStateManager: PlayerViewEnabledStateManager? = null
    /**
     * Value cached by the last isPrevButtonEnabled call and read by onPrevButtonClick. It is false
     * until that method has run once.
     */
    private var prevButtonEnabled: Boolean = false

    /**
     * Applies the pending status only if one is still waiting when the delay expires.
     */
    private val buttonUpdateRunnable = Runnable {
        if (pendingStatus != null) {
            updatePlaybackButton(pendingStatus!!)
        }
    }
    /**
     * Runs on the io dispatcher and is cancelled in onDestroy, after which launches from
     * fetchArtistImage do not run.
     */
    private val coroutineScope = CoroutineScope(dispatchers.io())

    /**
     * Assigned only in initializeAlexa, which must run before onAlexaButtonClick or onDestroy, or
     * the lateinit access throws.
     */
    lateinit var voiceAccessProvider: NowPlayingVoiceAccessProvider

    fun getEnabledStateManager() = enabledStateManager

    /**
     * Home-only subscriptions get the all-devices dialog, which needs the presenter context to be
     * a FragmentActivity. Every other subscription gets a blocking upsell keyed by the asin of the
     * current item.
     */
    private fun displayBlockingUpsell(upsellReason: UpsellReason) {
        if (UserSubscriptionUtil.getUserSubscription().isHomeOnly) {
            stageViewPresenter.showDialog(
                stageViewPresenter.getContext() as FragmentActivity,
                HawkfireAllDevicesUpsellDialogFragment()
            )
        } else {
            val currentMediaItem = playbackController.getController().currentMediaItem
            val asin = UpsellUtil.getAsinFromMediaItem(currentMediaItem)
            UpsellUtil.raiseBlockingUpsell(stageViewPresenter.getContext(), asin, upsellReason)
        }
    }

    /**
     * Returns null when the current item does not implement PlaybackActionCapabilityQueryable.
     * onPrevButtonClick treats that case as allowed.
     */
    private fun getActionCapability(actionId: String): PlaybackActionCapability? {
        val mediaItem = playbackController.getController().currentMediaItem as? PlaybackActionCapabilityQueryable
        return mediaItem?.getPlaybackActionCapability(actionId)
    }

    /**
     * Two distinct non-null statuses match when willPlay and isDelayed agree, e.g. two different
     * delayed statuses that will both play. Otherwise equality decides, so null matches only null.
     */
    private fun isEquivalentPlayStatus(s1: PlayStatus?, s2: PlayStatus?) =
        if (s1 != null && s2 != null && s1 !== s2) {
            s1.willPlay() == s2.willPlay() && s1.isDelayed() == s2.isDelayed()
        } else {
            s1 == s2
        }

    /**
     * Picasso's into() must run on the main thread, hence the switch. The image is resized and
     * center-cropped to the given size, and NO_STORE keeps it out of Picasso's disk cache.
     */
    private suspend fun loadArtistImageOnUiThread(artistImageUrl: String?, width: Int, height: Int) {
        Log.debug(
            TAG,
            "Loading artistImageUrl: $artistImageUrl width: $width height: $height"
        )
        withContext(Dispatchers.Main) {
            Picasso.get()
                .load(artistImageUrl)
                .resize(width, height)
                .networkPolicy(NetworkPolicy.NO_STORE)
                .centerCrop()
                .into(stageViewPresenter.getArtistImageTarget())
        }
    }

    private fun refreshBottomButtonsVisibility() {
        stageViewPresenter.refreshBottomButtonsVisibility()
    }

    private fun resetOverlayState() {
        stageViewPresenter.resetOverlayState()
    }

    /**
     * Records the applied status and clears any pending one. A delayed status shows the loading
     * image; otherwise the play/pause image follows willPlay.
     */
    private fun updatePlaybackButton(playStatus: PlayStatus) {
        currentStatus = playStatus
        pendingStatus = null
        if (playStatus.isDelayed()) {
            stageViewPresenter.setLoadingImage()
        } else {
            stageViewPresenter.setPlayButtonImage(playStatus.willPlay())
        }
    }

    /**
     * Reconfigures the enabled-state manager for the current item before the presenter redraws
     * from it.
     */
    private fun updatePlayerControls() {
        enabledStateManager?.updateConfigForMediaItem(playbackController.currentMediaItem)
        stageViewPresenter.updatePlayerControls(enabledStateManager)
    }

    /**
     * Flag guard: a call made while isLoadingArtistImage is set returns at once. A missing artist
     * asin marks the image UNAVAILABLE. Otherwise a cached URL is used, or the artist images are
     * queried.
     */
    fun fetchArtistImage() {
        Log.debug(TAG, "fetchArtistImage()")
        if (isLoadingArtistImage) {
            Log.debug(TAG, "Already running fetchArtistImage... skipping")
            return
        }
        isLoadingArtistImage = true
        val context = stageViewPresenter.getContext()
        // Screen width and height in pixels become the resize target. They are null when the
        // presenter has no context, and then the cache is skipped and a successful query still
        // ends UNAVAILABLE.
        val displayMetrics = context?.applicationContext?.resources?.displayMetrics
        val width = displayMetrics?.widthPixels
        val height = displayMetrics?.heightPixels
        val currentMediaItem = playbackController.currentMediaItem
        val artistAsin = MediaItemHelper.getArtistAsin(currentMediaItem)
        if (artistAsin == null) {
            Log.error(TAG, "Failed to get artist asin, artist image won't be shown")
            stageDataModel?.artistImageAvailability?.onNext(StageDataModel.State.UNAVAILABLE)
            isLoadingArtistImage = false
            return
        }
        val cachedImageUrl = artistImageMap[artistAsin]
        Log.debug(
            TAG,
            "Checking if artistAsin: " + artistAsin + " available in cache. artistImageUrl: " + cachedImageUrl
        )
        // A cache hit needs both dimensions. The load still runs in the scope because
        // loadArtistImageOnUiThread suspends.
        if (cachedImageUrl != null && width != null && height != null) {
            Log.debug(TAG, "artistImageUrl available in cache!")
            coroutineScope.launch {
                loadArtistImageOnUiThread(cachedImageUrl, width, height)
                isLoadingArtistImage = false
            }
            return
        }
        coroutineScope.launch {
            val query = ArtistImagesQuery(artistAsin)
            // The provider is looked up by its original class name in the Providers registry. A
            // missing or differently typed instance gives a null outcome, handled as a failure
            // below.
            val provider = Providers.providerInstances[getOriginalClassName(FireFlyServiceProvider::class)!!]  as? FireFlyServiceProvider
            val outcome = provider?.query(query)
            if (outcome is Outcome.Success) {
                // The success value is cast to an Apollo response, and its data may be null.
                val data =
                    (outcome.value as ApolloResponse<ArtistImagesQuery.Data>?)?.data
                // Pick the widest image of the artist
                val image = data?.artist?.images
                    ?.maxByOrNull { it?.image?.width!! }
                // Only a usable URL with both dimensions is cached and loaded. Every other path
                // emits UNAVAILABLE on artistImageAvailability.
                val artistImageUrl = image?.image?.url
                if (artistImageUrl != null && width != null && height != null) {
                    artistImageMap[artistAsin] = artistImageUrl
                    loadArtistImageOnUiThread(artistImageUrl, width, height)
                } else {
                    Log.debug(TAG, "Failed to fetch a valid artistImageUrl")
                    stageDataModel?.artistImageAvailability?.onNext(StageDataModel.State.UNAVAILABLE)
                }
            } else {
                Log.error(TAG, "Failed to fetch artist image from FireFly. result: $outcome")
                stageDataModel?.artistImageAvailability?.onNext(StageDataModel.State.UNAVAILABLE)
            }
        }
        isLoadingArtistImage = false
    }

    fun initializeAlexa() {
        voiceAccessProvider = NowPlayingVoiceAccessProvider(stageViewPresenter.getContext() as FragmentActivity)
        voiceAccessProvider.initAlexa()
    }

    /**
     * False when there is no current item. Otherwise true only for ad and interlude items.
     */
    fun isAdOrInterLude(): Boolean {
        val mediaItem = playbackController.currentMediaItem ?: return false
        return (mediaItem is AdMediaItem || mediaItem is InterludeMediaItem)
    }

    /**
     * Only UNAVAILABLE_SKIP_LIMIT disables next; any other availability value enables it.
     */
    fun isNextButtonEnabled(): Boolean =
        playbackController.skipNextAvailability !==
                ActionAvailability.UNAVAILABLE_SKIP_LIMIT

    /**
     * Starts from the feature flag, which eligibility replaces when a provider is given. For
     * example, with the flag off, no provider and an interlude item on a subscription that is
     * neither isNightwingOnly nor isSonicRush, the result is true.
     */
    fun isPrevButtonEnabled(entityEligibilitiesProvider: EntityEligibilitiesProvider?): Boolean {
        val mediaItem = playbackController.currentMediaItem
        var prevButtonEnabled: Boolean =
            Feature.prev_button_enabled.isEnabled()
        if (entityEligibilitiesProvider != null) {
            prevButtonEnabled =
                EligibilityUtil().getPrevButtonEnabled(entityEligibilitiesProvider)
        }
        if (!UserSubscriptionUtil.getUserSubscription().isNightwingOnly &&
            !UserSubscriptionUtil.getUserSubscription().isSonicRush
        ) {
            prevButtonEnabled = prevButtonEnabled || mediaItem?.isInterlude == true
        }
        // isBOP items enable previous regardless of subscription.
        prevButtonEnabled = prevButtonEnabled || mediaItem?.isBOP == true
        // Cached so a later onPrevButtonClick uses the same decision the UI showed.
        this.prevButtonEnabled = prevButtonEnabled
        return prevButtonEnabled
    }

    fun onAlexaButtonClick() {
        if (!VoiceManagerSingleton.isInitialized()) {
            return
        }
        val currentMediaItem = playbackController.currentMediaItem
        // Video items use the video entry point. Null or non-video items use the audio one.
        val entryPoint: AlexaEntryPoint =
            if (currentMediaItem != null && currentMediaItem.isVideo()
            ) {
                AlexaEntryPoint.NOW_PLAYING_VIDEO
            } else {
                AlexaEntryPoint.NOW_PLAYING_AUDIO
            }
        voiceAccessProvider.onAlexaClicked(entryPoint)
    }

    /**
     * Controls start enabled, and the listener registered here must be removed in onDestroy.
     */
    fun onCreate() {
        Log.debug(TAG, "onCreate()")
        enabledStateManager = PlayerViewEnabledStateManager(playbackController)
        enabledStateManager?.setControlsAreEnabled(true)
        playbackController.addOnPlaybackEventListener(playbackEventListener)
        stageViewPresenter.updateOverflowMenuButtonSecondaryIcon()
    }

    fun onDestroy() {
        Log.debug(TAG, "onDestroy()")
        playbackController.removeOnPlaybackEventListener(playbackEventListener)
        coroutineScope.cancel()
        voiceAccessProvider.onDestroy()
        // Nulling the model makes later image-availability emissions and resets no-ops.
        stageDataModel = null
    }

    /**
     * Order: clear per-item data, refresh overlay and artist image only when no video plays, then
     * reconfigure controls and refresh buttons, overflow icon, like button and visibility.
     */
    fun onMediaItemChanged() {
        stageDataModel?.reset()
        if (!NowPlayingUtil.isVideoPlaying()) {
            resetOverlayState()
            fetchArtistImage()
        }
        enabledStateManager?.updateConfigForMediaItem(playbackController.currentMediaItem)
        stageViewPresenter.refreshBottomButtons()
        stageViewPresenter.updateOverflowMenuButtonSecondaryIcon()
        updateLikeButton()
        refreshBottomButtonsVisibility()
    }

    /**
     * The metric is sent before the skip, so refused skips are counted too. Any result other than
     * OK raises the skip-limit upsell unless the subscription is isHawkfireAllDevices.
     */
    fun onNextButtonClick(interactionType: InteractionType = InteractionType.TAP) {
        sendUiClickEvent(ActionType.SKIP_NEXT, interactionType)
        FreeTierSequencer.emitUnlimitedSkipsEvent(stageViewPresenter.getContext())
        val result = playbackController.skipNextForResult()
        stageViewPresenter.getOnNextClickedSubject().onNext(true)
        if (result != ActionResult.OK && !UserSubscriptionUtil.getUserSubscription().isHawkfireAllDevices) {
            displayBlockingUpsell(UpsellReason.TRACK_SKIP_LIMIT)
        }
    }

    /**
     * Toggles first, then reads the resulting status, so the metric reports the new state: paused
     * music that now will play logs PLAY.
     */
    fun onPlayPauseButtonClick() {
        playbackController.togglePlaying()
        val actionType = if (playbackController.playStatus.willPlay()) {
            ActionType.PLAY
        } else {
            ActionType.PAUSE
        }
        sendUiClickEvent(actionType)
    }

    fun onPlayStatusChanged() {
        updatePlaybackButton()
        updatePlayerControls()
    }

    fun onPrevButtonClick(interactionType: InteractionType = InteractionType.TAP) {
        sendUiClickEvent(ActionType.SKIP_PREVIOUS, interactionType)
        // Check to see if there is an action capability and whether it is available.
        val actionCapability = getActionCapability("PREVIOUS")
        // Previous proceeds only when the cached enable flag is set and the item reports no
        // capability or a status of 0. Otherwise, non-isHawkfireAllDevices users see the
        // TRACK_PREVIOUS upsell.
        if (prevButtonEnabled && (actionCapability == null || actionCapability.actionStatus == 0)) {
            playbackController.previousOrRestart()
        } else if (!UserSubscriptionUtil.getUserSubscription().isHawkfireAllDevices) {
            displayBlockingUpsell(UpsellReason.TRACK_PREVIOUS)
        }
    }

    /**
     * With both statuses cleared, the next update sees no current status and applies the
     * controller's status at once, without delay.
     */
    fun resetAndUpdatePlaybackState() {
        currentStatus = null
        pendingStatus = null
        updatePlaybackButton()
    }

    /**
     * The entity type is VIDEO while a video plays and TRACK otherwise. The event time is taken at
     * the moment of sending.
     */
    fun sendUiClickEvent(
        actionType: ActionType?,
        interactionType: InteractionType = InteractionType.TAP
    ) {
        val entityType =
            if (NowPlayingUtil.isVideoPlaying()) EntityType.VIDEO else EntityType.TRACK
        val event = UiClickEvent.builder(actionType)
            .withInteractionType(interactionType)
            .withPageType(PageType.NOW_PLAYING_STAGE)
            .withEventTime(System.currentTimeMillis())
            .withEntityType(entityType)
            .build()
        MetricsHolder.getManager().handleEvent(event)
    }

    fun setLoadingArtistImage(isLoadingArtistImage: Boolean) {
        this.isLoadingArtistImage = isLoadingArtistImage
    }

    /**
     * The button is shown only when LikesHelper allows it for the item. Its checked state follows
     * LIKE by identity, and it is enabled only while any internet connection exists.
     */
    fun updateLikeButton() {
        if (playbackController == null) {
            stageViewPresenter.showLikeButton(false)
            return
        }
        val mediaItem = playbackController.currentMediaItem
        if (LikesHelper.shouldShowLikesFeature(mediaItem)) {
            // already liked?
            val isLiked = (mediaItem.likeState
                    === LikesService.LikeState.LIKE)
            val hasInternetConnection = ConnectivityUtil.hasAnyInternetConnection()
            stageViewPresenter.setLikeButtonState(isLiked)
            stageViewPresenter.showLikeButton(true)
            stageViewPresenter.setLikeButtonEnabledState(hasInternetConnection)
        } else {
            stageViewPresenter.showLikeButton(false)
        }
    }

    fun updatePlaybackButton() {
        // A delayed status is shown as RENDERING at once; the exact status is applied after 250 ms
        val playStatus = playbackController.playStatus
        val usePlayStatus = if (playStatus.isDelayed()) {
            PlayStatus.RENDERING
        } else {
            playStatus
        }
        // If the controller status matches what is shown, any pending change is dropped and its
        // callback removed.
        if (isEquivalentPlayStatus(currentStatus, playStatus)) {
            pendingStatus = null
            handler.removeCallbacks(buttonUpdateRunnable)
        } else if (!isEquivalentPlayStatus(pendingStatus, playStatus)) {
            // Example: the button shows playing and a delayed status arrives; RENDERING is shown
            // now if it differs, and the delayed status is applied 250 ms later unless a matching
            // status cancels it first.
            if (currentStatus != null && playStatus !== usePlayStatus) {
                if (!isEquivalentPlayStatus(currentStatus, usePlayStatus)) {
                    updatePlaybackButton(usePlayStatus)
                }
                pendingStatus = playStatus
                handler.removeCallbacks(buttonUpdateRunnable)
                handler.postDelayed(buttonUpdateRunnable, 250)
            } else {
                handler.removeCallbacks(buttonUpdateRunnable)
                updatePlaybackButton(playStatus)
            }
        }
    }

    /**
     * Priority is repeat-one, then repeat-all, then shuffle, else NONE; the presenter is always
     * redrawn afterwards.
     */
    fun updateStageOverflowMenuSecondaryIcon() {
        if (playbackController.repeatMode === RepeatMode.REPEAT_ONE) {
            stageViewPresenter.stageOverflowMenuSecondaryIconStateProvider
                .stageOverflowMenuSecondaryIconState = StageOverflowMenuSecondaryIconState.REPEAT_ONE
        } else if (playbackController.repeatMode === RepeatMode.REPEAT_ALL) {
            stageViewPresenter.stageOverflowMenuSecondaryIconStateProvider
                .stageOverflowMenuSecondaryIconState = StageOverflowMenuSecondaryIconState.REPEAT_ALL
        } else if (playbackController.isShuffled) {
            stageViewPresenter.stageOverflowMenuSecondaryIconStateProvider
                .stageOverflowMenuSecondaryIconState = StageOverflowMenuSecondaryIconState.SHUFFLE
        } else {
            stageViewPresenter.stageOverflowMenuSecondaryIconStateProvider
                .stageOverflowMenuSecondaryIconState = StageOverflowMenuSecondaryIconState.NONE
        }
        stageViewPresenter.updateOverflowMenuButtonSecondaryIcon()
    }
}
