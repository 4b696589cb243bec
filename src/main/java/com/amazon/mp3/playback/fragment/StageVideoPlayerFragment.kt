/*
 * Plays video on the now-playing stage. It inflates one layout that holds both portrait and
 * landscape controls and switches between the two sets by screen orientation. It also shows a
 * timed control overlay on tap, and handles captions, swipe-to-skip, seekbar preview images and
 * picture-in-picture. onCreateView configures the player and registers broadcast receivers.
 * onViewCreated and onResume subscribe to the style sheet and lay out views for the current
 * orientation. onResume attaches the playback listeners that onPause removes. onDestroy either
 * releases or hides the player and unregisters everything. Callbacks share flags such as
 * currentControllerVisibility, hasShownControlsOnce, shouldResumePlayback and resumeObserver, and
 * most views are looked up lazily from viewRoot on first use.
 */
package com.amazon.mp3.playback.fragment

import android.app.Activity
import android.app.ActivityManager
import android.app.PictureInPictureParams
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.OrientationEventListener
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.component1
import androidx.core.graphics.component2
import androidx.core.view.children
import androidx.lifecycle.LifecycleObserver
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.amazon.avod.util.playback.DurationUtils
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.dagger.DaggerSubcomponents
import com.amazon.mp3.fragment.BaseFragment
import com.amazon.mp3.playback.activity.LeavingActivityReason
import com.amazon.mp3.playback.activity.NowPlayingFragmentActivity
import com.amazon.mp3.playback.activity.NowPlayingUtil
import com.amazon.mp3.playback.usecase.AudioVideoToggleUseCase
import com.amazon.mp3.playback.util.VideoPreviewSeekBarTracker
import com.amazon.mp3.playback.video.VideoUtil
import com.amazon.mp3.playback.view.VideoPreviewWindow
import com.amazon.mp3.starlight.provider.VideoPlayerStateProvider
import com.amazon.mp3.styles.StyleSheetProvider
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.MediaPlaybackUtil
import com.amazon.mp3.util.ScreenUtil
import com.amazon.mp3.util.extensions.getAbsoluteRect
import com.amazon.mp3.util.extensions.doOnResume
import com.amazon.mp3.util.extensions.fadeAndToggleViewVisibility
import com.amazon.mp3.util.extensions.isAvailable
import com.amazon.mp3.util.extensions.removeFromParent
import com.amazon.mp3.util.extensions.setImmersiveMode
import com.amazon.mp3.view.BauhausSeekBarWidget
import com.amazon.mp3.view.OnSwipeEventListener
import com.amazon.mp3.view.TouchEventHandler
import com.amazon.mp3.view.player.PlayerMetadataView
import com.amazon.mp3.view.stage.StageBottomButtonsView
import com.amazon.mp3.view.stage.StageBottomIconType
import com.amazon.mp3.view.stage.StageLandscapeControlsView
import com.amazon.mp3.view.stage.StageViewPresenter
import com.amazon.mp4.R
import com.amazon.music.media.playback.ChangeReason
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.MediaItem
import com.amazon.music.media.playback.OnMetadataChangedListener
import com.amazon.music.media.playback.OnPlayStateChangedListener
import com.amazon.music.media.playback.PlayStatus
import com.amazon.music.media.playback.Playback
import com.amazon.music.media.playback.player.impl.PrimeVideoPlayer
import com.amazon.music.media.playback.util.PlayerUtil
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiPageViewEvent
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageSubType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.AlphaKey
import com.amazon.music.views.library.styles.keys.ColorKey
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.IconSizeKey
import com.amazon.music.views.library.styles.keys.IconStyleKey
import com.amazon.music.views.library.styles.keys.LandscapeType
import com.amazon.ui.foundations.styles.ButtonSize
import com.amazon.ui.foundations.styles.ButtonStyle
import com.amazon.ui.foundations.utils.FontUtil
import com.amazon.ui.foundations.utils.LayoutParamUtils
import com.amazon.ui.foundations.views.BaseButton
import com.amazon.video.sdk.player.AdditionalPlayerConfigs
import com.amazon.video.sdk.player.ContentState
import com.amazon.video.sdk.player.FeatureConfigs
import com.amazon.video.sdk.player.PlaybackState
import com.amazon.video.sdk.player.PlayerConfigData
import com.amazon.video.sdk.player.SurfaceHandlingMode

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

/**
 * Property initializers and the init block at the end run in declaration order at construction. So
 * playbackController and videoPlayer are fetched once before injection, and both injected fields
 * are set before any lifecycle callback.
 */
class StageVideoPlayerFragment : BaseFragment() {
    /**
     * Replaced on every onResume when picture-in-picture is enabled; the previous subscription is
     * unsubscribed first, so only one listener to the leaving-activity subject is active at a
     * time.
     */
    private var leavingActivitySubscription : Subscription? = null
    /**
     * Created in onStart and removed in onStop; because it is lateinit, reading it before the
     * first onStart throws.
     */
    private lateinit var orientationEventListener : OrientationEventListener

    /**
     * Last item written into the landscape header; only updateHeader assigns it, and
     * playStateListener compares the controller's current item against it to detect a track
     * change.
     */
    private var mediaItem : MediaItem? = null

    /**
     * Set in onPause to true when the player was not user- or system-paused, and cleared by
     * initPlayerAndResumePlaybackIfNeeded on the next resume.
     */
    private var shouldResumePlayback : Boolean = false
    /**
     * Pending doOnResume observer registered in onPause (outside picture-in-picture) or onStop
     * (inside it). It is removed in onDestroy, or earlier when dialogActivityReceiver gets its
     * matching dismiss broadcast, which stops the next resume from reinitializing the player.
     */
    private var resumeObserver : LifecycleObserver? = null

    /**
     * Whether the overlay controls are currently shown; handlePlayAreaTap uses it to decide
     * between fading in and fading out.
     */
    private var currentControllerVisibility = false
    /**
     * Stops every style sheet emission from re-showing the controls. onConfigurationChanged resets
     * it so each new orientation shows them once.
     */
    private var hasShownControlsOnce = false

    // Dependency injected.  Lateinit to avoid nullability complications
    @Inject
    lateinit var videoPlayerStateProvider : VideoPlayerStateProvider

    @Inject
    lateinit var audioVideoToggleInteractor : AudioVideoToggleUseCase

    /**
     * Inflated once per fragment with no parent, and onCreateView returns this same instance every
     * time it is called.
     */
    private val viewRoot : RelativeLayout by lazy {
        layoutInflater.inflate(R.layout.stage_video_player_fragment, null) as RelativeLayout
    }

    /**
     * Container handed to the player's rendering config; enterPIPMode searches its children for
     * the player's SurfaceView.
     */
    private val videoSurfaceView : RelativeLayout by lazy {
        viewRoot.findViewById(R.id.VideoPlaybackSurfaceLayout)
    }
    private val overlayView : FrameLayout by lazy {
        viewRoot.findViewById(R.id.VideoBackgroundOverlay)
    }

    private val landscapeCloseButton : BaseButton by lazy {
        viewRoot.findViewById(R.id.LandscapeVideoHeaderClose)
    }

    private val landscapeAudioVideoToggleView : LinearLayout by lazy {
        viewRoot.findViewById(R.id.LandscapeAudioVideoToggleView)
    }

    private val landscapePlayerMetadataView : PlayerMetadataView by lazy {
        viewRoot.findViewById(R.id.LandscapeVideoMetadataView)
    }

    private val landscapePlaybackControlsAndBottomButtons : ConstraintLayout by lazy {
        viewRoot.findViewById(R.id.LandscapePlaybackControlsAndBottomButtons)
    }

    /**
     * Resolved inside landscapePlaybackControlsAndBottomButtons rather than viewRoot, so the first
     * access also forces that parent's lazy lookup.
     */
    private val landscapePlaybackControlsView : StageLandscapeControlsView by lazy {
        landscapePlaybackControlsAndBottomButtons.findViewById(R.id.LandscapePlaybackControlsView)
    }

    private val landscapePlaybackProgressBar : ProgressBar by lazy {
        landscapePlaybackControlsView.findViewById(R.id.LandscapeVideoProgress)
    }

    private val landscapeControlTipAndBottomButtons : LinearLayout by lazy {
        landscapePlaybackControlsAndBottomButtons.findViewById(R.id.LandscapeControlTipAndBottomButtons)
    }

    /**
     * Nested lookup: this triggers landscapeControlTipAndBottomButtons, which in turn triggers
     * landscapePlaybackControlsAndBottomButtons.
     */
    private val landscapeBottomButtons : StageBottomButtonsView by lazy {
        landscapeControlTipAndBottomButtons.findViewById(R.id.BottomButtons)
    }

    private val portraitCaptionsButton : BaseButton by lazy {
        viewRoot.findViewById(R.id.PortraitVideoPlayerToggleCaptions)
    }

    private val landscapeCaptionsButton : BaseButton by lazy {
        // The captions button lives inside the bottom-buttons view, not directly under viewRoot.
        landscapeBottomButtons.findViewById(R.id.StageVideoClosedCaptionsButton)
    }

    /**
     * Evaluates to null if the fragment has no context on first access, and lazy caches that null
     * for the fragment's lifetime.
     */
    private val closedCaptionsActiveDrawable by lazy {
        context?.let {
            AppCompatResources.getDrawable(it, R.drawable.ic_other_closedcaptionsus_active)
        }
    }

    private val closedCaptionsInactiveDrawable by lazy {
        context?.let {
            AppCompatResources.getDrawable(it, R.drawable.ic_other_closedcaptionsus_inactive)
        }
    }

    private val portraitExpandContractButton : BaseButton by lazy {
        viewRoot.findViewById(R.id.PortraitVideoPlayerExpandContract)
    }

    private val portraitExpandDrawable by lazy {
        context?.let {
            AppCompatResources.getDrawable(it, R.drawable.ic_other_expand)
        }
    }

    /**
     * Styled once on first access with the LABEL font in COLOR_PRIMARY at GLASS_5 alpha. It reads
     * styleSheet, so it must not be touched before a style sheet has been assigned. initStyleSheet
     * only reaches it inside its subscription, after the assignment.
     */
    private val controlTipView : TextView by lazy {
        val view = landscapeControlTipAndBottomButtons.findViewById<TextView>(R.id.ControlTip)
        // Apply StyleSheet style on view now
        // The view does immediately appear so no need to wait for subscription to set style
        val controlsLabelColor = styleSheet.getColor(ColorKey.COLOR_PRIMARY, AlphaKey.GLASS_5)
        if (controlsLabelColor != null) {
            val text = styleSheet.getFontStyle(FontStyleKey.LABEL)?.copy(color = controlsLabelColor)
            text?.let { FontUtil.applyFontStyle(view, it) }
        }
        view
    }

    /**
     * The portrait seekbar belongs to the parent fragment's view, not to viewRoot. The value is
     * null when there is no parent or its view has no stage_seekbar, and the result is cached at
     * first access.
     */
    private val portraitSeekBar : BauhausSeekBarWidget? by lazy {
        val parentFragment = parentFragment
        if (parentFragment?.view?.findViewById<BauhausSeekBarWidget>(R.id.stage_seekbar) != null) {
            parentFragment.view?.findViewById(R.id.stage_seekbar)
        } else {
            null
        }
    }

    private val landscapeSeekBar : BauhausSeekBarWidget by lazy {
        viewRoot.findViewById(R.id.LandscapeSeekBar)
    }

    private val videoPreviewWindow : VideoPreviewWindow by lazy {
        viewRoot.findViewById(R.id.VideoPreviewWindow)
    }

    private val touchEventHandler : TouchEventHandler by lazy {
        TouchEventHandler()
    }

    /**
     * Created by setupTrickPlay for the seekbar matching the current orientation, and replaced
     * each time that method runs; it supplies the thumb position to updateVideoPreviewWindow.
     */
    private var videoPreviewSeekBarTracker : VideoPreviewSeekBarTracker? = null

    private var styleSheetSubscription : Subscription? = null
    /**
     * Assigned by both style sheet subscriptions; adjustLandscapeViews and controlTipView read it
     * and throw if no emission has arrived yet.
     */
    private lateinit var styleSheet : StyleSheet
    private var viewAnimationSubscription : Subscription? = null

    // Used to activate/deactivate the seekbar preview (trick play) behaviors
    private val isTrickPlaySupported: Boolean by lazy(StageVideoPlayerTrickPlaySupported)

    /**
     * Obtained once at construction and used for play status, current item, duration, skips and
     * listener registration.
     */
    private val playbackController =
        Playback.getInstance().getPlaybackController(ControlSource.APP_UI)

    /**
     * The safe cast yields null when no playback instance, config or player of this type exists.
     * Every use goes through ?., so the fragment then leaves the player untouched.
     */
    internal val videoPlayer : PrimeVideoPlayer? =
        Playback.getInstance()?.playbackConfig?.primeVideoPlayer as? PrimeVideoPlayer

    /**
     * One function instance is kept, so removeOnPlaybackStartedListener in onDestroy receives the
     * same object that startPlayback added.
     */
    private val onPlaybackStarted: (Unit) -> Unit by lazy {
        { _: Unit -> setupCaptions() }
    }

    /**
     * Added in onResume and removed in onPause, so it only fires while the fragment is resumed.
     */
    private val playStateListener = OnPlayStateChangedListener {
        updateSeekBar()
        // When the current item changes, reset the preview and refresh the header
        val item = playbackController.currentMediaItem
        if (item != null && item != mediaItem) {
            if (isTrickPlaySupported) {
                videoPreviewWindow.resetVideoPreviewWindow()
            }
            updateHeader()
        }

        // Runs on every play-state change, so the controls are hidden again each time if the
        // activity is in picture-in-picture.
        handleUserControlsVisibility()
    }

    /**
     * Built lazily with a reference to this fragment; registered and unregistered alongside
     * playStateListener.
     */
    private val metadataChangedListener : OnMetadataChangedListener by lazy {
        StageVideoPlayerMetadataListener(this)
    }
    /**
     * Receiver associated with connectivity changes.
     */
    private val connectivityReceiver : BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context : Context, intent : Intent) {
            when {
                VideoUtil.isConnectivityOtherThanWifi(context)
                        && VideoUtil.isVideoStreamingPreferenceWifi(context) -> {
                    videoPlayer?.onConnectivityLost()
                }
            }
        }
    }

    /**
     * Receiver for the local broadcast asking to handle picture-in-picture.
     */
    private val homeActivityReceiver : BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context : Context, intent : Intent) {
            if (VideoUtil.isInPictureInPictureMode(activity)) {
                VideoUtil.launchNowPlayingActivity(context)
            }
        }
    }

    /**
     * Listens for the local dialogDismiss action. It drops the pending resume observer only when
     * the button runnable id extra equals 10; a missing extra reads as -1 and is ignored.
     */
    private val dialogActivityReceiver : BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context : Context, intent : Intent) {
            val extras = intent.extras
            if (extras != null && intent.getIntExtra("com.amazon.mp3.activity.BROADCAST_BUTTON_RUNNABLE_ID", -1) == 10) {
                resumeObserver?.let { lifecycle.removeObserver(it) }
            }
        }
    }

    /**
     * True between onStart and onStop; internal, so other classes in the module can read it.
     */
    internal var isFragmentVisible = false

    /**
     * Applies spacer_48 on tablet landscape and spacer_40 otherwise to the progress bar via
     * setLayoutMargins. It then swaps from portrait to landscape views and hands the landscape
     * controls and progress bar to the presenter.
     */
    private fun adjustLandscapeViews() {
        val landscapeType = context?.let {
            styleSheet.getLandscapeType(it)
        }
        // When there is no context, landscapeType is null and the non-tablet spacer_40 is used.
        val controlPadding : Int = if (landscapeType == LandscapeType.TABLET_LANDSCAPE) {
            resources.getDimension(R.dimen.spacer_48).toInt()
        } else {
            resources.getDimension(R.dimen.spacer_40).toInt()
        }

        LayoutParamUtils.setLayoutMargins(
            landscapePlaybackProgressBar,
            controlPadding,
            controlPadding
        )
        togglePortraitViews(View.GONE)
        toggleLandscapeViews(View.VISIBLE)

        // Skipped when the parent is not a NowPlayingFragment, since the presenter getter then
        // returns null.
        stageViewPresenter?.updateVideoPlaybackControls(
            true,
            landscapePlaybackControlsView,
            landscapePlaybackProgressBar
        )
    }

    /**
     * Mirror of adjustLandscapeViews; the presenter gets false and no views, so it has no
     * landscape controls to drive.
     */
    private fun adjustPortraitViews() {
        toggleLandscapeViews(View.GONE)
        togglePortraitViews(View.VISIBLE)
        stageViewPresenter?.updateVideoPlaybackControls(false, null, null)
    }

    /**
     * Cancels a pending auto-hide timer. Without this, an earlier timer could hide controls that
     * were just shown again before their own full timeout.
     */
    private fun clearUserControlsAnimation() {
        if (viewAnimationSubscription != null &&
            viewAnimationSubscription?.isUnsubscribed == false
        ) {
            viewAnimationSubscription?.unsubscribe()
            viewAnimationSubscription = null
        }
    }

    /**
     * Uses the on-screen rectangle of the player's first SurfaceView child as the source hint,
     * falling back to the container when no SurfaceView has been added yet.
     */
    private fun enterPIPMode() {
        val viewToEnterPip : View = videoSurfaceView.children.filterIsInstance<SurfaceView>().firstOrNull()
            ?: videoSurfaceView
        val pictureInPictureParams = PictureInPictureParams.Builder()
            .setSourceRectHint(viewToEnterPip.getAbsoluteRect())
            .build()
        activity?.enterPictureInPictureMode(pictureInPictureParams)
    }

    /**
     * Requests the opposite of the current orientation and records the matching action. The click
     * metric is sent only when a now-playing ASIN is available.
     */
    private fun expandContractButtonClicked() {
        val asin = MediaPlaybackUtil.getNowPlayingMediaItemAsin()
        val actionType: ActionType
        if (ScreenUtil.isLandscape()) {
            (context as? Activity)?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            actionType = ActionType.SELECT_PORTRAIT_MODE
        } else {
            (context as? Activity)?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            actionType = ActionType.SELECT_LANDSCAPE_MODE
        }
        if (asin != null) {
            VideoUtil.sendUiClickMetric(asin, actionType, null, PageType.NOW_PLAYING, pageSubType = PageSubType.ONDEMAND_VIDEO)
        }
    }

    /**
     * Marks controls as shown and cancels any old timer before fading in. With timedRemoval it
     * schedules fadeOutUserControls after USER_CONTROL_TIMEOUT (5000 ms) on the main thread.
     * Seekbar drags pass false so the controls stay up until the drag ends.
     */
    private fun fadeInUserControls(timedRemoval : Boolean) {
        currentControllerVisibility = true
        hasShownControlsOnce = true
        clearUserControlsAnimation()

        toggleUserControls(View.VISIBLE)

        if (timedRemoval) {
            viewAnimationSubscription = Observable
                .timer(USER_CONTROL_TIMEOUT, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe { fadeOutUserControls() }
        }
    }

    /**
     * Only clears the flag and fades out; it does not cancel a pending timer.
     */
    private fun fadeOutUserControls() {
        currentControllerVisibility = false
        toggleUserControls(View.INVISIBLE)
    }

    /**
     * The getter builds a new configuration object on every read; initPlayer reads it once per
     * call.
     */
    private val featureConfigs : FeatureConfigs
        get() = StageVideoPlayerFeatureConfigs()

    /**
     * Builds a fresh list each call, which forces the lazy lookup of all five landscape views.
     */
    private fun getLandscapeViews() = listOf(
        landscapeCloseButton,
        landscapeAudioVideoToggleView,
        landscapePlayerMetadataView,
        landscapePlaybackControlsAndBottomButtons,
        landscapeSeekBar
    )

    /**
     * portraitSeekBar can be null, which is why togglePortraitViews uses ?. on each entry.
     */
    private fun getPortraitViews() = listOf(
        portraitCaptionsButton,
        portraitExpandContractButton,
        portraitSeekBar
    )

    /**
     * Looked up on each access, so it follows the current parent; null unless the parent is a
     * NowPlayingFragment.
     */
    private val stageViewPresenter : StageViewPresenter?
        get() {
            return (parentFragment as? NowPlayingFragment)?.getStageViewPresenter()
        }

    /**
     * Show/hide user controls if tapped and start removal timer if fading in.
     */
    private fun handlePlayAreaTap() {
        // If controls are currently not available, make the controls visible and start the
        // removal timer
        if (currentControllerVisibility) {
            // A tap while controls are visible hides them immediately instead of waiting for the
            // timer.
            fadeOutUserControls()
        } else {
            fadeInUserControls(true)
        }
    }

    /**
     * Outside picture-in-picture this does nothing; visibility there is driven by taps, drags and
     * the timer.
     */
    private fun handleUserControlsVisibility() {
        // Hide the controls while in picture-in-picture mode
        if (VideoUtil.isInPictureInPictureMode(activity)) {
            hideUserControlsForPip()
        }
    }

    /**
     * Sets visibility directly with no fade, unlike toggleUserControls, and leaves the portrait
     * seekbar as it is.
     */
    private fun hideUserControlsForPip() {
        currentControllerVisibility = false
        overlayView.visibility = View.INVISIBLE
        toggleLandscapeViews(View.INVISIBLE)
        portraitCaptionsButton.visibility = View.INVISIBLE
        portraitExpandContractButton.visibility = View.INVISIBLE
    }

    /**
     * requireContext throws if the fragment is detached. Called from startPlayback during
     * onCreateView, and again from the resume observers set up in onPause or onStop.
     */
    internal fun initPlayer() {
        val playerConfigData = PlayerConfigData(
                requireContext(),
                featureConfigs,
                AdditionalPlayerConfigs(true)
        )

        // The rendering config takes the surface container and viewRoot's current system UI
        // visibility flags; SurfaceHandlingMode.CREATE is passed to PlayerUtil.
        val renderingConfig = PlayerUtil.createRenderingConfig(SurfaceHandlingMode.CREATE,
            videoSurfaceView,
            null,
                viewRoot.systemUiVisibility,
                true
        )

        videoPlayer?.setPlayerConfig(playerConfigData, renderingConfig)
    }

    /**
     * Runs from the doOnResume observers: it reapplies the player config and consumes the
     * shouldResumePlayback value recorded in onPause.
     */
    private fun initPlayerAndResumePlaybackIfNeeded() {
        initPlayer()
        if (shouldResumePlayback) {
            shouldResumePlayback = false // reset the flag
        }
    }

    /**
     * Called from onViewCreated, onResume and onConfigurationChanged. On each emission it stores
     * the sheet and shows the control tip on tablet landscape. Outside picture-in-picture it lays
     * out views for the current orientation and, if they have not appeared since the last reset,
     * shows the controls with the auto-hide timer.
     */
    private fun initStyleSheet() {
        styleSheetSubscription = StyleSheetProvider.getStyleSheetObservable().subscribe{ styleSheet ->
            this.styleSheet = styleSheet
            context?.let { context ->
                if (this.styleSheet.getLandscapeType(context) == LandscapeType.TABLET_LANDSCAPE) {
                    controlTipView.visibility = View.VISIBLE
                }
            }
            if (!VideoUtil.isInPictureInPictureMode(activity)) {
                if (ScreenUtil.isPortrait()) {
                    adjustPortraitViews()
                } else {
                    adjustLandscapeViews()
                }
                if (!hasShownControlsOnce) {
                    fadeInUserControls(true)
                }
            }
        }
    }

    /**
     * Called once from onCreateView. It styles the landscape controls, metadata and bottom
     * buttons, and wires the click handlers of the close, captions and expand buttons.
     */
    private fun initViewStyling() {
        styleSheetSubscription = StyleSheetProvider.getStyleSheetObservable().subscribe { styleSheet ->
            this.styleSheet = styleSheet
            landscapePlaybackControlsView.initViewStyling(styleSheet)
            landscapePlayerMetadataView.initViewStyling(styleSheet)
            landscapePlayerMetadataView.switchToStageLandscape()

            // The state provider is given to the bottom buttons before initViewStyling runs on
            // them.
            landscapeBottomButtons.videoPlayerStateProvider = videoPlayerStateProvider
            landscapeBottomButtons.initViewStyling(styleSheet, true)

            // landscapeCloseButton
            context?.let { it ->
                val closeDrawable = AppCompatResources.getDrawable(it, R.drawable.ic_chevron_caretdown)
                if (closeDrawable != null) {
                    // The caret-down close icon uses the SMALL size and GLASS style, sized with
                    // spacer_40 and spacer_20 dimensions; it is styled only when the drawable
                    // loads.
                    styleSheet.getIconBuilder(
                        IconSizeKey.SMALL,
                        IconStyleKey.GLASS
                    )?.withIcon(
                        closeDrawable
                    )?.withSize(
                        ButtonSize(
                            resources.getDimension(R.dimen.spacer_40),
                            null,
                            resources.getDimension(R.dimen.spacer_20)
                        )
                    )?.applyStyle(
                        landscapeCloseButton
                    )
                }
            }

            landscapeCloseButton.setOnClickListener {
                activity?.onBackPressed()
            }

            // portraitCaptionsButton (CC button)
            val iconBuilder = styleSheet.getIconBuilder(IconSizeKey.SMALL, IconStyleKey.PRIMARY)
            // The captions button gets both icons only when both drawables loaded and both the
            // ACCENT style and the PRIMARY icon builder exist. The active icon and accent style
            // appear when isActive is true.
            if (closedCaptionsInactiveDrawable != null && closedCaptionsActiveDrawable != null) {
                val style = styleSheet.getIconStyle(IconStyleKey.ACCENT)
                    if (style != null && iconBuilder != null) {
                        iconBuilder.withIcon(closedCaptionsInactiveDrawable!!)
                            ?.withActiveIcon(closedCaptionsActiveDrawable!!)
                            ?.withActiveStyle(style)
                            ?.applyStyle(portraitCaptionsButton)
                }
            }

            portraitCaptionsButton.setOnClickListener {
                toggleCaptionsButton()
            }

            // portraitExpandContractButton (Expand button)
            val iconStyle = styleSheet.getIconStyle(IconStyleKey.PRIMARY)
            // Copies the primary style with haloColor set to -1. When the primary style has no
            // stateful style, customStyle stays null and the icon is applied without a custom
            // style.
            val statefulStyle = iconStyle?.statefulStyle?.copy(haloColor = -1)
            val customStyle: ButtonStyle? = statefulStyle?.let {
                iconStyle?.copy(statefulStyle = it)
            }
            portraitExpandDrawable?.let { icon ->
                if (customStyle != null) {
                    iconBuilder?.withIcon(icon)?.withStyle(customStyle)?.applyStyle(portraitExpandContractButton)
                } else {
                    iconBuilder?.withIcon(icon)?.applyStyle(portraitExpandContractButton)
                }
            }

            portraitExpandContractButton.setOnClickListener {
                expandContractButtonClicked()
            }
        }
    }

    /**
     * A null player counts as not paused, so onPause then records shouldResumePlayback as true.
     */
    private val isPlayerPaused : Boolean
        get()=  videoPlayer?.playStatus == PlayStatus.USER_PAUSED || videoPlayer?.playStatus == PlayStatus.SYSTEM_PAUSED

    /**
     * Walks the app's tasks and brings to front the first one whose base intent has the LAUNCHER
     * category. A null task ends the search, and tasks without task info are skipped.
     */
    private fun navigateToLauncherTask(appContext : Context) {
        val task = appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        for (appTask in task.appTasks) {
            if (appTask == null) return
            val tInfo = appTask.taskInfo ?: continue
            val baseIntent = tInfo.baseIntent
            val categories = baseIntent.categories

            if (categories != null && categories.contains(Intent.CATEGORY_LAUNCHER)) {
                appTask.moveToFront()
                return
            }
        }
    }

    private fun registerConnectivityReceiver() {
        registerReceiver(connectivityReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    /**
     * Registration goes through the activity's LocalBroadcastManager; with no activity attached,
     * nothing is registered.
     */
    private fun registerLocalBroadcastActivityReceiver(receiver : BroadcastReceiver, intentFilter : IntentFilter) {
        activity?.let {
            LocalBroadcastManager.getInstance(it).registerReceiver(receiver, intentFilter)
        }
    }

    /**
     * The player gets the requested value, but the button's active state comes from the stored
     * preference. So the picture-in-picture path in onResume, which passes false, hides captions
     * while keeping the saved preference and button state.
     */
    private fun setCaptionsEnabled(enabled : Boolean) {
        videoPlayer?.showCaptions(enabled)

        if (ScreenUtil.isPortrait()) {
            portraitCaptionsButton.isActive = videoPlayerStateProvider.isCaptionsEnabled
        } else {
            landscapeCaptionsButton.isActive = videoPlayerStateProvider.isCaptionsEnabled
        }
        Log.info(TAG, "CC ${if (enabled) "Enabled" else "Disabled"}")
    }

    /**
     * Sets the app to immersive mode - which hides and shows the status bar and the back button based on input.
     *
     * @param isImmersive true to set to immersive mode, false to hide.
     */
    private fun setImmersiveMode(isImmersive : Boolean) {
        activity?.setImmersiveMode(isImmersive)
    }

    /**
     * Returns at once in picture-in-picture, so on a picture-in-picture change it only acts when
     * leaving. The orientation's captions button is enabled and shown only if the player reports
     * captions. Captions are then shown per the stored preference, and the bottom buttons are told
     * to show their captions icon.
     */
    internal fun setupCaptions() {
        if (VideoUtil.isInPictureInPictureMode(activity)) return

        val captionsButton = if (ScreenUtil.isPortrait()) {
            portraitCaptionsButton
        } else {
            landscapeCaptionsButton
        }
        val hasCaptions = videoPlayer?.hasCaptions() == true
        captionsButton.isEnabled = hasCaptions

        if (hasCaptions) {
            captionsButton.visibility = View.VISIBLE
            videoPlayer?.showCaptions(videoPlayerStateProvider.isCaptionsEnabled && !VideoUtil.isInPictureInPictureMode(activity))
            captionsButton.isActive = videoPlayerStateProvider.isCaptionsEnabled
            landscapeBottomButtons.updateButtonVisibility(StageBottomIconType.CLOSED_CAPTIONS, true)
        } else {
            captionsButton.visibility = View.GONE
        }
    }

    /**
     * GONE removes these views from layout entirely, rather than leaving empty space as INVISIBLE
     * would.
     */
    private fun setupPipView() {
        landscapeAudioVideoToggleView.visibility = View.GONE
        landscapeControlTipAndBottomButtons.visibility = View.GONE
        portraitCaptionsButton.visibility = View.GONE
        portraitExpandContractButton.visibility = View.GONE
    }

    /**
     * In portrait it prefers the parent fragment's seekbar and falls back to the landscape one
     * when the parent has none. The tracker is rebuilt on every call, so it follows orientation
     * changes.
     */
    private fun setupTrickPlay() {
        if (isTrickPlaySupported) {
            videoPreviewWindow.initialize(viewRoot)
            videoPreviewWindow.setVisibility(View.VISIBLE)
            val seekBar = if (ScreenUtil.isPortrait()) {
                portraitSeekBar ?: landscapeSeekBar
            } else {
                landscapeSeekBar
            }
            videoPreviewSeekBarTracker = VideoPreviewSeekBarTracker(seekBar)
        }
    }

    /**
     * Runs from onViewCreated and again on every configuration change. It sets immersive mode only
     * outside picture-in-picture, syncs the captions button state, and reinstalls touch, swipe,
     * tap and seekbar listeners.
     */
    private fun setupViews() {
        if (VideoUtil.isInPictureInPictureMode(activity)) {
            setupPipView()
        } else {
            if (ScreenUtil.isLandscape()) {
                setImmersiveMode(true)
            } else {
                setImmersiveMode(false)
            }
        }
        landscapeSeekBar.updateProgressBar()

        if (ScreenUtil.isPortrait()) {
            portraitCaptionsButton.isActive = videoPlayerStateProvider.isCaptionsEnabled
        } else {
            landscapeCaptionsButton.isActive = videoPlayerStateProvider.isCaptionsEnabled
        }

        viewRoot.setOnTouchListener(touchEventHandler.getTouchEventListener())

        touchEventHandler.setOnSwipeEventListener(object : OnSwipeEventListener {
            override fun onSwipeUp(distance : Float) {
                // Do nothing
            }

            override fun onSwipeRight(distance : Float) {
                // The swipe distance is truncated to an Int before the 120 threshold check. A
                // right swipe goes to the previous item or restarts, and a left swipe skips to the
                // next.
                if (distance.toInt() >= 120) {
                    skipVideo(false)
                }
            }

            override fun onSwipeLeft(distance : Float) {
                if (distance.toInt() >= 120) {
                    skipVideo(true)
                }
            }

            override fun onSwipeDown(distance : Float) {
                // Do nothing
            }
        })

        context?.let {
            // A tap anywhere on viewRoot toggles the overlay; registration needs a context, so it
            // is skipped while detached.
            touchEventHandler.setOnClickListener(it) { handlePlayAreaTap() }
        }

        landscapeSeekBar.setTrackTouchListener(object : BauhausSeekBarWidget.TrackTouchListener {
            override fun onProgressChanged(seekBar : SeekBar?, progress : Int, fromUser : Boolean) {
                if (isTrickPlaySupported && seekBar != null) {
                    // Multiplies before dividing in Long arithmetic to keep precision. Example:
                    // progress 250, max 1000, duration 200000 ms gives 250 * 200000 / 1000 = 50000
                    // ms. Dividing first would give 250 / 1000 = 0 in integer math.
                    val seekPosition = seekBar.progress * playbackController.durationMillis / seekBar.max
                    videoPlayer?.trackPlayAssetForPosition(seekPosition)
                    updateVideoPreviewWindow(seekPosition)
                }
            }

            override fun onStartTrackingTouch() {
                // Shows controls without a timer so they stay up for the whole drag.
                fadeInUserControls(false)
            }

            override fun onStopTrackingTouch() {
                videoPreviewWindow.hide()

                // The auto-hide timer is re-armed only while rendering; after a drag on a paused
                // video, the controls stay visible.
                if (playbackController.playStatus == PlayStatus.RENDERING) {
                    fadeInUserControls(true)
                }
            }
        })

        // Same behavior as the landscape listener, installed only when the parent supplies a
        // portrait seekbar.
        portraitSeekBar?.setTrackTouchListener(object : BauhausSeekBarWidget.TrackTouchListener {
            override fun onProgressChanged(seekBar : SeekBar?, progress : Int, fromUser : Boolean) {
                if (isTrickPlaySupported && seekBar != null) {
                    val seekPosition = seekBar.progress * playbackController.durationMillis / seekBar.max
                    videoPlayer?.trackPlayAssetForPosition(seekPosition)
                    updateVideoPreviewWindow(seekPosition)
                }
            }

            override fun onStartTrackingTouch() {
                fadeInUserControls(false)
            }

            override fun onStopTrackingTouch() {
                videoPreviewWindow.hide()

                if (playbackController.playStatus == PlayStatus.RENDERING) {
                    fadeInUserControls(true)
                }
            }
        })

        if (isTrickPlaySupported) {
            // Each preview image the player delivers replaces the one in the preview window; null
            // images are ignored.
            videoPlayer?.setTrickPlayListener(object : PrimeVideoPlayer.TrickPlayListener {
                override fun didReceiveTrickPlayImage(image : Drawable?) {
                    image?.let { videoPreviewWindow.updateImage(it) }
                }
            })
        }
    }

    /**
     * true skips forward when allowed; false calls previousOrRestart, guarded by canSkipPrevious.
     */
    private fun skipVideo(next : Boolean) {
        if (next) {
            if (playbackController.canSkipNext()) {
                playbackController.skipNext()
            }
        } else {
            if (playbackController.canSkipPrevious()) {
                playbackController.previousOrRestart()
            }
        }
    }

    /**
     * Registers onPlaybackStarted after configuring the player, so captions are set up once
     * playback actually starts.
     */
    private fun startPlayback() {
        initPlayer()
        videoPlayer?.addOnPlaybackStartedListener(onPlaybackStarted)
    }

    /**
     * The toggle view is shared, so it is detached from any current parent first; Android throws
     * if a view is added while it still has a parent. Called on every landscape resume.
     */
    fun addLandscapeAudioVideoToggle() {
        val audioVideoToggle = audioVideoToggleInteractor.getToggleView()
        audioVideoToggle.removeFromParent()
        landscapeAudioVideoToggleView.addView(audioVideoToggle)
    }

    /**
     * The new state is derived from what the player is actually showing, not from the stored
     * preference. Example: captions showing means the OFF action is sent, the preference becomes
     * false, and showCaptions(false) is applied. The metric requires a now-playing ASIN.
     */
    private fun toggleCaptionsButton() {
        val asin = MediaPlaybackUtil.getNowPlayingMediaItemAsin()
        val isShowingCaptions = videoPlayer?.isShowingCaptions == true
        val actionType = if (isShowingCaptions) ActionType.VIDEO_TOGGLE_CAPTION_OFF else ActionType.VIDEO_TOGGLE_CAPTION_ON
        if (asin != null) {
            VideoUtil.sendUiClickMetric(asin, actionType, null, PageType.NOW_PLAYING)
        }
        videoPlayerStateProvider.isCaptionsEnabled = !isShowingCaptions // toggle here
        setCaptionsEnabled(!isShowingCaptions)
    }

    private fun toggleLandscapeViews(desiredVisibility : Int) {
        getLandscapeViews().forEach { it.visibility = desiredVisibility }
    }

    private fun togglePortraitViews(desiredVisibility : Int) {
        getPortraitViews().forEach { it?.visibility = desiredVisibility }
    }

    /**
     * Every fade takes 400 ms. In portrait the captions button follows the requested visibility
     * only when the player has captions and is otherwise faded to INVISIBLE. In landscape all five
     * landscape views follow it.
     */
    private fun toggleUserControls(desiredVisibility : Int) {
        // Make sure the overlay is always correctly visible/invisible
        overlayView.fadeAndToggleViewVisibility(desiredVisibility, 400L)

        if (ScreenUtil.isPortrait()) {
            if (videoPlayer?.hasCaptions() == true) {
                portraitCaptionsButton.isEnabled = true
                portraitCaptionsButton.fadeAndToggleViewVisibility(desiredVisibility, 400L)
            } else {
                portraitCaptionsButton.fadeAndToggleViewVisibility(View.INVISIBLE, 400L)
            }
            portraitExpandContractButton.fadeAndToggleViewVisibility(desiredVisibility, 400L)
        } else {
            getLandscapeViews().forEach { it.fadeAndToggleViewVisibility(desiredVisibility, 400L) }
        }
    }

    private fun unregisterConnectivityReceiver() {
        unregisterReceiver(connectivityReceiver)
    }

    private fun unregisterLocalBroadcastActivityReceiver(receiver : BroadcastReceiver) {
        activity?.let {
            LocalBroadcastManager.getInstance(it).unregisterReceiver(receiver);
        }
    }

    /**
     * Refreshes the seekbar and header together; both are no-ops in portrait.
     */
    internal fun updateAll() {
        updateSeekBar()
        updateHeader()
    }

    /**
     * Landscape only. If the controller has no current item, mediaItem becomes null and the header
     * keeps its old text. Otherwise the loading view is hidden once the name and artist are set.
     */
    private fun updateHeader() {
        if (ScreenUtil.isLandscape()) {
            mediaItem = playbackController.currentMediaItem
            mediaItem?.let {
                landscapePlayerMetadataView.setText(
                    it.name,
                    it.artistName,
                    null
                )
                landscapePlayerMetadataView.displayLoadingView(false)
            }
        }
    }

    /**
     * Only the landscape seekbar is refreshed here; the portrait seekbar belongs to the parent
     * fragment.
     */
    private fun updateSeekBar() {
        if (ScreenUtil.isLandscape()) {
            landscapeSeekBar.updateProgressBar()
            landscapeSeekBar.updateSeekBar()
        }
    }

    override fun onConfigurationChanged(newConfig : Configuration) {
        super.onConfigurationChanged(newConfig)

        // In picture-in-picture, configuration changes are ignored entirely, so the small window
        // keeps its stripped-down views.
        if (!VideoUtil.isInPictureInPictureMode(activity)) {
            // Cleared so the style sheet subscription shows the controls once for the new
            // orientation.
            hasShownControlsOnce = false

            // updates the layout to be portrait or landscape
            setupTrickPlay()
            updateAll()
            setupViews()
            setupCaptions()
            initStyleSheet()
            handleUserControlsVisibility()

            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Applied directly after the other steps, so the layout matches newConfig without
                // waiting for a style emission; the landscape branch needs styleSheet already
                // assigned.
                adjustLandscapeViews()
            } else {
                adjustPortraitViews()
            }
        }
    }

    /**
     * Configures the player and registers the two local receivers and the connectivity receiver
     * before returning the single viewRoot.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Log.debug(TAG, "onCreateView()")
        startPlayback()

        registerLocalBroadcastActivityReceiver(homeActivityReceiver, IntentFilter("com.amazon.mp3.library.activity.nowplaying.handlePip"))
        registerLocalBroadcastActivityReceiver(dialogActivityReceiver, IntentFilter("com.amazon.mp3.library.activity.nowplaying.dialogDismiss"))
        registerConnectivityReceiver()
        initViewStyling()
        setupTrickPlay()

        return viewRoot
    }

    /**
     * Stops seekbar progress updates and the style subscription first. It then either releases or
     * hides the player, detaches the playback-started listener, unregisters every receiver, leaves
     * immersive mode, and drops any pending resume observer and auto-hide timer.
     */
    override fun onDestroy() {
        super.onDestroy()

        Log.debug(TAG, "onDestroy() NowPlayingUtil.isVideoPlaying(): ${NowPlayingUtil.isVideoPlaying()} videoPlayer.getContentState: ${videoPlayer?.contentState} videoPlayer.getPlaybackState: ${videoPlayer?.playbackState}")
        landscapeSeekBar.pauseSeekbarProgressUpdate()

        styleSheetSubscription?.unsubscribe()

        // Stop and release the player unless its content is ready and playing
        if (NowPlayingUtil.isVideoPlaying() && (videoPlayer?.contentState != ContentState.Ready || videoPlayer?.playbackState != PlaybackState.Playing)) {
            videoPlayer?.pause(ChangeReason.PLAY_PAUSE, ControlSource.APP_UI)
            videoPlayer?.destroy(true)
        } else {
            // Otherwise just hide the player
            videoPlayer?.setPlayerVisibility(false)
        }

        // Remove the playback-started listener from the player
        videoPlayer?.removeOnPlaybackStartedListener(onPlaybackStarted)

        unregisterLocalBroadcastActivityReceiver(homeActivityReceiver)
        unregisterLocalBroadcastActivityReceiver(dialogActivityReceiver)
        unregisterConnectivityReceiver()
        setImmersiveMode(false)

        resumeObserver?.let {
            lifecycle.removeObserver(it)
        }

        clearUserControlsAnimation()
    }

    /**
     * The resume flag is captured before anything changes the player. Outside picture-in-picture
     * the player is hidden and reinitialized on the next resume. In picture-in-picture it stays
     * visible, and only the listeners are removed.
     */
    override fun onPause() {
        super.onPause()

        this.shouldResumePlayback = !isPlayerPaused

        // Outside picture-in-picture, hide the player while paused
        if (!VideoUtil.isInPictureInPictureMode(activity)) {
            videoPlayer?.setPlayerVisibility(false)

            // Reinitialize the videoPlayer on onResume()
            resumeObserver = this@StageVideoPlayerFragment.doOnResume(true) {
                initPlayerAndResumePlaybackIfNeeded()
            }
        }

        playbackController.removeOnPlayStateChangedListener(playStateListener)
        playbackController.removeOnMetadataChangedListener(metadataChangedListener)
    }

    /**
     * setupCaptions restores captions when leaving picture-in-picture; entering it only hides the
     * controls.
     */
    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)
        setupCaptions()
        if (isInPictureInPictureMode) {
            hideUserControlsForPip()
        }
    }

    /**
     * Reapplies styling, attaches playback listeners and sets immersive mode for the current
     * orientation. When the app supports picture-in-picture, it also decides how to react when the
     * activity is being left.
     */
    override fun onResume() {
        super.onResume()

        initStyleSheet()

        if (AmazonApplication.getCapabilities().isPipEnabled) {
            leavingActivitySubscription?.unsubscribe()
            leavingActivitySubscription = ((activity as? NowPlayingFragmentActivity)?.mLeavingActivitySubject)?.subscribe(Action1<LeavingActivityReason> { leavingReason ->
                when (leavingReason) {
                    // On a user-leave hint the app enters picture-in-picture, unless playback was
                    // user-paused or the activity is unavailable. Captions are then hidden without
                    // changing the stored preference. Any other leaving reason hides the player
                    // and brings the launcher task forward.
                    LeavingActivityReason.USER_LEAVE_HINT -> {
                        if (activity.isAvailable() && playbackController.playStatus != PlayStatus.USER_PAUSED) {
                            enterPIPMode()
                            setCaptionsEnabled(false)
                        }
                    }
                    else -> {
                        videoPlayer?.setPlayerVisibility(false)
                        context?.let { navigateToLauncherTask(it) }
                    }
                }
            })
        }

        playbackController.addOnPlayStateChangedListener(playStateListener)
        playbackController.addOnMetadataChangedListener(metadataChangedListener)

        // Immersive mode and the audio/video toggle apply only in landscape; portrait restores the
        // system bars.
        if (ScreenUtil.isLandscape()) {
            addLandscapeAudioVideoToggle()
            setImmersiveMode(true)
        } else {
            setImmersiveMode(false)
        }
    }

    /**
     * A new orientation listener is created and enabled on each start; onStop removes it.
     */
    override fun onStart() {
        super.onStart()

        updateAll()

        orientationEventListener = ScreenUtil.getOrientationEventListener(activity)
        orientationEventListener.enable()

        isFragmentVisible = true
        // The player is shown on start and hidden in onStop and onPause, so it is visible only
        // while the fragment is started.
        videoPlayer?.setPlayerVisibility(true)
    }

    override fun onStop() {
        super.onStop()

        landscapeSeekBar.pauseSeekbarProgressUpdate()

        ScreenUtil.removeOrientationEventListener(orientationEventListener)
        videoPlayer?.setPlayerVisibility(false)

        // In picture-in-picture, onPause did not arrange reinitialization, so it is arranged here
        // for the next resume.
        if (VideoUtil.isInPictureInPictureMode(activity)) {
            resumeObserver = this@StageVideoPlayerFragment.doOnResume(true) {
                initPlayerAndResumePlaybackIfNeeded()
            }
        }

        isFragmentVisible = false
    }

    /**
     * Lays out views before the style sheet subscription fires, then applies picture-in-picture
     * hiding if needed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        initStyleSheet()
        handleUserControlsVisibility()
    }

    /**
     * Builds a now-playing-stage page view event for on-demand video. The given ASIN is the detail
     * item id, and the view type is taken from the current screen.
     */
    fun sendUiPageViewMetrics(isVideoOn: Boolean, asin: String) {
        val builder = UiPageViewEvent.builder(PageType.NOW_PLAYING_STAGE.metricValue)
            .withPageSubType(PageSubType.ONDEMAND_VIDEO.metricValue)
            .withDetailPageItemId(asin)
            .withDetailPageItemIdType(EntityIdType.ASIN.metricValue)
            .withViewType(ScreenUtil.getScreenViewType(context))

        val event = builder.build()
        MetricsHolder.getManager().handleEvent(event)
    }

    /**
     * Moves the preview to the seekbar thumb's x position. Its y is the bottom of viewRoot in
     * portrait and the thumb's y in landscape. Without a tracker the window is not moved, but its
     * timestamp is still updated and shown.
     */
    fun updateVideoPreviewWindow(currentTimeMs : Long) {
        val coords = videoPreviewSeekBarTracker?.thumbScreenCoords
        coords?.let { point -> val x = point.x; val y = point.y
            val location = intArrayOf(0, 0)
            viewRoot.getLocationOnScreen(location)
            // Specify how far below the timestamp bubble should show up
            val ypos : Int = if (ScreenUtil.isPortrait()) {
                viewRoot.bottom
            } else {
                y
            }
            videoPreviewWindow.move(x, ypos)
        }

        // DurationUtils chooses a format suited to the length of currentTimeMs, then writes the
        // formatted time into a new StringBuilder.
        val format = DurationUtils.getSuggestedFormat(currentTimeMs)
        val timeString = DurationUtils.format(currentTimeMs, format, StringBuilder(), true).toString()
        videoPreviewWindow.updateText(timeString)
        videoPreviewWindow.show()
    }

    companion object {
        /**
         * Duration that the [ViewGroup] with user controls will remain visible.
         */
        private const val USER_CONTROL_TIMEOUT = 5000L
        private val TAG = StageVideoPlayerFragment::class.java.simpleName

        /**
         * The given extras, possibly null, become the fragment's arguments unchanged.
         */
        fun newInstance(extras : Bundle?) : StageVideoPlayerFragment {
            val videoPlayerFragment = StageVideoPlayerFragment()
            videoPlayerFragment.arguments = extras
            return videoPlayerFragment
        }
    }

    init {
        // Fills both @Inject fields; this must run before onCreateView, where initViewStyling
        // passes videoPlayerStateProvider to the bottom buttons.
        DaggerSubcomponents.getNowPlayingComponent().inject(this)
    }
}
