/*
 * Runs the video playback screen: it inflates one root layout, binds the shared video player to a
 * surface inside it, and lays the metadata, caption, orientation, share, queue and voice controls
 * over it, plus a nested persistent player fragment. onCreateView configures the player and
 * registers broadcast receivers, onViewCreated and onConfigurationChanged wire listeners and
 * rearrange views for portrait, landscape or picture-in-picture, and onResume attaches playback
 * listeners that onPause removes. When the screen is paused or stopped the player is hidden and a
 * resume callback is stored in resumeObserver to rebind the player on return; onDestroy decides
 * whether to pause and destroy the player or only hide it. Control visibility is tracked in
 * currentControllerVisibility and a timer in viewAnimationSubscription, which the click, seek bar
 * and play-state handlers all read or replace.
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
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.MenuItem
import android.view.OrientationEventListener
import android.view.SurfaceView
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.SeekBar

import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.lifecycle.LifecycleObserver
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.amazon.avod.util.playback.DurationUtils
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.dagger.DaggerSubcomponents
import com.amazon.mp3.fragment.BaseFragment
import com.amazon.mp3.library.provider.source.nowplaying.MediaItemHelper
import com.amazon.mp3.library.provider.source.nowplaying.NowPlayingQueueUtil
import com.amazon.mp3.playback.PlayerContextMenu
import com.amazon.mp3.playback.activity.LeavingActivityReason
import com.amazon.mp3.playback.activity.NowPlayingFragmentActivity
import com.amazon.mp3.playback.activity.NowPlayingUtil
import com.amazon.mp3.playback.usecase.AudioVideoToggleUseCase
import com.amazon.mp3.playback.util.VideoPreviewSeekBarTracker
import com.amazon.mp3.playback.video.VideoUtil
import com.amazon.mp3.playback.view.PersistentPlayer
import com.amazon.mp3.playback.view.VideoPreviewWindow
import com.amazon.mp3.starlight.provider.VideoPlayerStateProvider
import com.amazon.mp3.styles.StyleSheetProvider
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.MediaPlaybackUtil
import com.amazon.mp3.util.ScreenUtil
import com.amazon.mp3.util.extensions.doOnResume
import com.amazon.mp3.util.extensions.fadeAndToggleViewVisibility
import com.amazon.mp3.util.extensions.getAbsoluteRect
import com.amazon.mp3.util.extensions.isAvailable
import com.amazon.mp3.util.extensions.removeFromParent
import com.amazon.mp3.util.extensions.setImmersiveMode
import com.amazon.mp3.view.BauhausSeekBarWidget
import com.amazon.mp3.view.OnSwipeEventListener
import com.amazon.mp3.view.TouchEventHandler
import com.amazon.mp3.view.player.PlayerMetadataView
import com.amazon.mp3.voice.NowPlayingVoiceAccessProvider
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
import com.amazon.music.metrics.event.Event
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiPageViewEvent
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageSubType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.IconSizeKey
import com.amazon.music.views.library.styles.keys.IconStyleKey
import com.amazon.music.views.library.styles.keys.ScreenSizeKey
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.music.voice.AlexaEntryPoint
import com.amazon.ui.foundations.styles.GridSize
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

/**
 * Responsible for managing the video player (controlled by the video player library), the video
 * metadata view (i.e. the now playing metadata over the video), and the persistent player (now
 * playing.)
 */
class VideoPlayerFragment : BaseFragment() {
    companion object {
        private val TAG = VideoPlayerFragment::class.java.simpleName

        /**
         * Passes the given extras through as fragment arguments.
         */
        fun newInstance(extras: Bundle): VideoPlayerFragment {
            val videoPlayerFragment = VideoPlayerFragment()
            videoPlayerFragment.arguments = extras
            return videoPlayerFragment
        }
    }

    /**
     * Inflated with a null parent, so its layoutParams stay null until the fragment manager
     * attaches the view; updateVideoPlayerLayout relies on a null-safe access for that reason.
     * Every view lookup below goes through this lazy root, so the first access inflates it.
     */
    private val videoRootView by lazy { layoutInflater.inflate(R.layout.video_player_fragment_container, null) as RelativeLayout }

    private val videoSurfaceView : RelativeLayout by lazy { videoRootView.findViewById(R.id.VideoPlaybackSurfaceLayout) }
    private val captionsButton: ImageView by lazy { videoRootView.findViewById(R.id.VideoPlayerToggleCaptions) }
    private val expandContractButton: ImageView by lazy { videoRootView.findViewById(R.id.VideoPlayerExpandContract) }
    private val videoPlayerShareButton: ImageButton by lazy { videoRootView.findViewById(R.id.VideoPlayerShareButton) }
    private val overlayView: FrameLayout by lazy { videoRootView.findViewById(R.id.VideoBackgroundOverlay) }
    private val closeButton: ImageView by lazy { videoRootView.findViewById(R.id.VideoHeaderClose) }
    private val overflowButton: ImageView by lazy { videoRootView.findViewById(R.id.VideoHeaderOverflow) }
    private val playerMetadataView: PlayerMetadataView by lazy { videoRootView.findViewById(R.id.VideoMetadataView) }

    /**
     * Nullable through the safe cast, so every use below is null-safe and the screen still builds
     * its views when no such player is configured.
     */
    private val videoPlayer = Playback.getInstance()?.playbackConfig?.primeVideoPlayer as? PrimeVideoPlayer
    private val playbackController = Playback.getInstance().getPlaybackController(ControlSource.APP_UI)
    /**
     * Lazy so that activity is attached before the menu is built; used by both the overflow popup
     * and the root view's context menu.
     */
    private val playerContextMenu by lazy { PlayerContextMenu(activity) }

    private val controlsContainer: ViewGroup by lazy { videoRootView.findViewById(R.id.controlsContainer) }
    private val alexaButton : BaseButton by lazy { videoRootView.findViewById(R.id.iv_alexa) }
    private val shareButton : BaseButton by lazy { videoRootView.findViewById(R.id.iv_share) }
    private val playQueueButton : BaseButton by lazy { videoRootView.findViewById(R.id.PersistentPlayerPlayQueueButton) }
    private val bottomSpacing: View by lazy { videoRootView.findViewById(R.id.bottom_spacing) }
    /**
     * Its layout params are treated as ConstraintLayout params when margins are adjusted, so the
     * casts there are safe casts that do nothing on a mismatch.
     */
    private val videoPersistentPlayerContainer: FrameLayout? by lazy { videoRootView.findViewById(R.id.VideoPersistentPlayerContainer)}
    private val toolbarLayout: View? by lazy { activity?.findViewById<View>(R.id.toolbar_layout) }
    private val audioVideoToggleView : LinearLayout by lazy { videoRootView.findViewById(R.id.audioVideoToggleView) }
    /**
     * Only initialised and made visible when trick play is supported; otherwise it is left as
     * inflated.
     */
    private val mVideoPreviewWindow: VideoPreviewWindow? by lazy { videoRootView.findViewById(R.id.VideoPreviewWindow) }

    @Inject lateinit var audioVideoToggleInteractor : AudioVideoToggleUseCase
    @Inject lateinit var videoPlayerStateProvider : VideoPlayerStateProvider

    /**
     * Created in setupTrickPlay only when trick play is supported; updateVideoPreviewWindow skips
     * repositioning while it is null.
     */
    private var mVideoPreviewSeekBarTracker : VideoPreviewSeekBarTracker? = null
    /**
     * The item last shown in the header; the share buttons send it, and playStateListener compares
     * it with the controller's current item to detect a track change.
     */
    private var mediaItem : MediaItem? = null
    private var persistentPlayerFragment: PersistentPlayerFragment? = null
    private var voiceAccessProvider: NowPlayingVoiceAccessProvider? = null
    private var styleSheet: StyleSheet? = null

    private lateinit var orientationEventListener : OrientationEventListener

    /**
     * Records in onPause whether playback was active, read later by the resume callback.
     */
    private var shouldResumePlayback = false
    /**
     * True between onStart and onStop; onPlaybackStarted only rebinds an audio-only player while
     * this is set.
     */
    private var isFragmentVisible = false

    /**
     * Last visibility requested for the overlay controls; a tap on the video toggles based on it
     * and setupCaptions copies it to the captions button.
     */
    private var currentControllerVisibility = View.INVISIBLE
    /**
     * Set by the first toggleUserControls call; until then each stylesheet emission shows the
     * controls with a fade-out.
     */
    private var hasShownControlsOnce = false

    private var iconBuilder: BaseButton.StyleBuilder? = null

    private val seekBar: BauhausSeekBarWidget by lazy { videoRootView.findViewById(R.id.VideoPlayerCoverViewSeekBar) }
    /**
     * Runs on the UI thread each time playback starts. If the player was started with an
     * AUDIO_ONLY surface mode while this screen is visible, initPlayer rebinds it to the video
     * surface and the start config is cleared so later starts do not rebind again; captions are
     * refreshed on every start.
     */
    private val onPlaybackStarted: (Unit) -> Unit = {
        activity?.runOnUiThread {
            if ((videoPlayer?.startRenderingConfig?.surfaceHandlingMode == SurfaceHandlingMode.AUDIO_ONLY) && isFragmentVisible) {
                initPlayer()
                videoPlayer?.startRenderingConfig = null
            }
            setupCaptions()
        }
    }

    private var leavingActivitySubscription: Subscription? = null
    private var viewAnimationSubscription: Subscription? = null
    private var resumeObserver: LifecycleObserver? = null

    /**
     * Evaluated once, on first access, by the TrickPlaySupportCheck initializer; the same result
     * gates the preview window, seek bar tracking and trick-play images.
     */
    private val isTrickPlaySupported by lazy(TrickPlaySupportCheck())

    /**
     * Registered in onResume and removed in onPause together with playStateListener.
     */
    private val metadataChangedListener: OnMetadataChangedListener by lazy {
        MetadataChangedListener(this)
    }

    init {
        // Injection runs in the constructor, so audioVideoToggleInteractor and
        // videoPlayerStateProvider are set before any lifecycle callback reads them.
        DaggerSubcomponents.getNowPlayingComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        Log.debug(TAG, "onCreateView()")
        // Configures the player before the root view is returned; initPlayer reaches
        // videoSurfaceView, which inflates the root view, and needs an attached context.
        startPlayback()
        // Local broadcasts: the first lets a PiP request relaunch now playing, the second lets a
        // dialog dismissal cancel the pending resume callback; both are unregistered in onDestroy.
        registerLocalBroadcastActivityReceiver(homeActivityReceiver, IntentFilter("com.amazon.mp3.library.activity.nowplaying.handlePip"));
        registerLocalBroadcastActivityReceiver(dialogActivityReceiver, IntentFilter("com.amazon.mp3.library.activity.nowplaying.dialogDismiss"))
        registerConnectivityReceiver()
        initViewStyling()
        // Runs after the root view exists so the preview window can be initialised against it.
        setupTrickPlay()
        return videoRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets up listeners and orientation-specific layout first; replacePersistentPlayer then
        // fills the container those layouts position.
        setupViews()
        replacePersistentPlayer()
        initStyleSheet()
        handleUserControlsVisibility()
    }

    private fun setupTrickPlay() {
        if (isTrickPlaySupported) {
            mVideoPreviewWindow?.initialize(videoRootView)
            mVideoPreviewWindow?.setVisibility(View.VISIBLE)
            mVideoPreviewSeekBarTracker = VideoPreviewSeekBarTracker(seekBar)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Passes the new configuration so orientation is read from it rather than from resources
        // that may not yet reflect the change.
        setupViews(newConfig)
        replacePersistentPlayer()
        handleUserControlsVisibility()
        initStyleSheet(newConfig)
        // PiP overrides whatever handleUserControlsVisibility decided, hiding every control
        // including the seek bar.
        if (VideoUtil.isInPictureInPictureMode(activity)) {
            hideUserControls(true)
        }
    }

    override fun onPause() {
        super.onPause()
        // A player that is neither user- nor system-paused counts as playing; no player gives true
        // here since isPlayerPaused returns false.
        shouldResumePlayback = !isPlayerPaused()
        // In PiP the video keeps showing, so the player stays visible and the resume callback is
        // deferred to onStop instead.
        if(!VideoUtil.isInPictureInPictureMode(activity)) {
            videoPlayer?.setPlayerVisibility(false)
            // The returned observer is kept so onDestroy and dialogActivityReceiver can remove it
            // before it fires.
            resumeObserver = this.doOnResume(doOnlyOnce = true) { initPlayerAndResumePlaybackIfNeeded() }
        }

        playbackController.removeOnPlayStateChangedListener(playStateListener)
        playbackController.removeOnMetadataChangedListener(metadataChangedListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.debug(TAG, "onDestroy() NowPlayingUtil.isVideoPlaying(): ${NowPlayingUtil.isVideoPlaying()} videoPlayer.getContentState: ${videoPlayer?.contentState} videoPlayer.getPlaybackState: ${videoPlayer?.playbackState}")
        // Stops seek bar progress updates before deciding the player's fate.
        seekBar.pauseSeekbarProgressUpdate()
        if (NowPlayingUtil.isVideoPlaying()) {
            // A player that is Ready and Playing is only hidden so playback can go on; any other
            // state while video is playing is paused and destroyed.
            val doNotDestroy = videoPlayer?.contentState == ContentState.Ready && videoPlayer?.playbackState == PlaybackState.Playing
            if (!doNotDestroy) {
                videoPlayer?.pause(ChangeReason.PLAY_PAUSE, ControlSource.APP_UI)
                videoPlayer?.destroy(true)
            } else {
                videoPlayer?.setPlayerVisibility(false)
            }
        } else {
            // When no video is playing the player is only hidden.
            videoPlayer?.setPlayerVisibility(false)
        }
        // Pairs with the listener added in startPlayback.
        videoPlayer?.removeOnPlaybackStartedListener(onPlaybackStarted)
        unregisterLocalBroadcastActivityReceiver(homeActivityReceiver)
        unregisterLocalBroadcastActivityReceiver(dialogActivityReceiver)
        unregisterConnectivityReceiver()
        setImmersiveMode(false)
        // Drops any pending resume callback from onPause or onStop so it cannot run after
        // destruction.
        resumeObserver?.run { lifecycle.removeObserver(this) }
        leavingActivitySubscription?.unsubscribe()
        leavingActivitySubscription = null
        // Cancels a pending auto-hide timer so it does not fade views of a destroyed fragment.
        viewAnimationSubscription?.run {
            if (!isUnsubscribed) {
                unsubscribe()
                viewAnimationSubscription = null
            }
        }
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        super.onContextItemSelected(item)
        // The result of the superclass call is ignored; selection is handled by the shared player
        // context menu.
        return playerContextMenu.onOptionsItemSelected(item)
    }

    public override fun onStart() {
        super.onStart()
        // Refreshes the seek bar and header before the screen becomes visible.
        updateAll()

        // Created anew on each start and removed again in onStop, so only one listener is active
        // at a time.
        orientationEventListener = ScreenUtil.getOrientationEventListener(activity)
        orientationEventListener.enable()
        isFragmentVisible = true
        // Undoes the hiding done in onPause or onStop.
        videoPlayer?.setPlayerVisibility(true)
    }

    override fun onResume() {
        super.onResume()
        initStyleSheet()

        if (AmazonApplication.getCapabilities().isPipEnabled) {
            // Drops the subscription from an earlier resume so repeated resumes do not stack
            // handlers.
            leavingActivitySubscription?.unsubscribe()
            val activity: NowPlayingFragmentActivity? = activity as? NowPlayingFragmentActivity
            leavingActivitySubscription = activity?.mLeavingActivitySubject?.subscribe({
                if (it == LeavingActivityReason.USER_LEAVE_HINT) {
                    // Enters PiP on a user-leave hint only when the activity is still usable and
                    // playback was not paused by the user; captions are turned off in the small
                    // window.
                    if (activity.isAvailable() && playbackController.playStatus != PlayStatus.USER_PAUSED) {
                        toggleActionBar(false)
                        enterPIPMode()
                        setCaptionsEnabled(false)
                    }
                } else {
                    // Hide the video and bring the launcher task to the front
                    videoPlayer?.setPlayerVisibility(false)
                    // Any other leaving reason hides the video and moves the launcher task
                    // forward.
                    context?.let { navigateToLauncherTask(it) }
                }
            })
        }

        // Listeners are attached only while resumed; onPause removes the same two.
        playbackController.addOnPlayStateChangedListener(playStateListener)
        playbackController.addOnMetadataChangedListener(metadataChangedListener)

        // Landscape shows the audio/video toggle and hides system bars.
        if (ScreenUtil.isLandscape()) {
            addToggle()
            setImmersiveMode(true)
        }
    }

    override fun onStop() {
        super.onStop()

        seekBar.pauseSeekbarProgressUpdate()

        ScreenUtil.removeOrientationEventListener(orientationEventListener)
        videoPlayer?.setPlayerVisibility(false)
        if (VideoUtil.isInPictureInPictureMode(activity)) {
            resumeObserver = this.doOnResume(doOnlyOnce = true) {
                initPlayerAndResumePlaybackIfNeeded()
            }
        }
        isFragmentVisible = false
    }

    /**
     * Shows the hosting now playing activity's action bar, or hides it (landscape, PiP).
     */
    private fun toggleActionBar(show: Boolean) {
        (activity as? NowPlayingFragmentActivity)?.let {
            // Only acts when the host is a NowPlayingFragmentActivity; other hosts are left
            // unchanged.
            if (show) it.showActionBar() else it.hideActionBar()
        }
    }

    fun addToggle() {
        // The toggle view is shared, so it is detached from any previous parent first; Android
        // refuses to add a view that already has a parent.
        val toggleView = audioVideoToggleInteractor.getToggleView()
        toggleView.removeFromParent()
        audioVideoToggleView.addView(toggleView)
    }

    private fun initViewStyling() {
        StyleSheetProvider.getStyleSheet().observe(this) { styleSheet ->
            this.styleSheet = styleSheet
            // Compact icons are used only in portrait when the width size key is XSMALL or
            // smaller; context!! throws if the fragment is detached when the stylesheet emits.
            val isXSmall = (ScreenUtil.isPortrait() && styleSheet.getWidthScreenSizeKey(context!!) <= ScreenSizeKey.XSMALL)
            iconBuilder = if (isXSmall) styleSheet.getIconBuilder(IconSizeKey.TINY, IconStyleKey.PRIMARY)
                          else styleSheet.getIconBuilder(IconSizeKey.SMALL, IconStyleKey.PRIMARY)

            // Queue and share icons use the size chosen above; a missing drawable or builder skips
            // styling.
            context?.getDrawable(R.drawable.ic_playback_playqueue)?.let { iconBuilder?.withIcon(it)?.applyStyle(playQueueButton) }
            context?.getDrawable(R.drawable.ic_share)?.let { iconBuilder?.withIcon(it)?.applyStyle(shareButton) }
            context?.getDrawable(R.drawable.ic_alexa_bauhaus)?.let {
                // The voice button is one size larger than the other icons: SMALL instead of TINY
                // on compact screens, MEDIUM instead of SMALL otherwise.
                if (isXSmall)
                    styleSheet.getIconBuilder(IconSizeKey.SMALL, IconStyleKey.PRIMARY)?.withIcon(it)?.applyStyle(alexaButton)
                else
                    styleSheet.getIconBuilder(IconSizeKey.MEDIUM, IconStyleKey.PRIMARY)?.withIcon(it)?.applyStyle(alexaButton)
            }

            playerMetadataView.initViewStyling(styleSheet)
            // Badging is switched off in the metadata overlay.
            playerMetadataView.showBadging(false)
        }
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)
        // Captions are re-evaluated because setupCaptions forces them off while in PiP and
        // restores the stored preference afterwards.
        setupCaptions()
        if (isInPictureInPictureMode)
        {
            hideUserControls(true)
            // Passing null gives the captions button a left margin of 0 in the small window.
            adjustLandscapeViews(null)
        }
    }

    private fun setupViews(newConfig: Configuration? = null) {
        // Falls back to the root view's current configuration when no new one is given, as on the
        // first call from onViewCreated.
        val orientation = newConfig?.orientation ?: videoRootView.resources.configuration.orientation

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            expandContractButton.setImageResource(R.drawable.ic_other_contract)
        } else {
            expandContractButton.setImageResource(R.drawable.ic_other_expand)
        }

        // Landscape hides every control including the seek bar; portrait keeps the seek bar
        // visible.
        hideUserControls(orientation == Configuration.ORIENTATION_LANDSCAPE)
        updateVideoPlayerLayout(orientation)

        // In PiP the control layout is collapsed; otherwise the action bar shows only in portrait
        // and immersive mode applies only in landscape.
        if (VideoUtil.isInPictureInPictureMode(activity)) {
            setupPipView()
        } else {
            toggleActionBar(orientation == Configuration.ORIENTATION_PORTRAIT)
            setImmersiveMode(orientation == Configuration.ORIENTATION_LANDSCAPE)
        }

        // The icon mirrors the stored preference, not the player's live caption state.
        if (videoPlayerStateProvider.isCaptionsEnabled) {
            captionsButton.setImageResource(R.drawable.ic_other_closedcaptionsus_active)
        } else {
            captionsButton.setImageResource(R.drawable.ic_other_closedcaptionsus_inactive)
        }
        // Listeners are reassigned on each setupViews call, so closures that capture orientation
        // below always see the latest configuration.
        captionsButton.setOnClickListener {
            toggleCaptionsButton()
        }

        expandContractButton.setOnClickListener {
            // Read at click time so the metric refers to the item playing then.
            val asin = MediaPlaybackUtil.getNowPlayingMediaItemAsin()

            val actionType: ActionType
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // switch to portrait orientation
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                // The tag records which action the button last performed.
                expandContractButton.tag = "VideoPlayerExpand"
                actionType = ActionType.SELECT_PORTRAIT_MODE
            } else {
                // switch to landscape orientation
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                expandContractButton.tag = "VideoPlayerContract"
                actionType = ActionType.SELECT_LANDSCAPE_MODE
            }

            // The metric is sent only when an ASIN is available.
            asin?.run {
                VideoUtil.sendUiClickMetric(asin, actionType, null, PageType.NOW_PLAYING, pageSubType = PageSubType.ONDEMAND_VIDEO)
            }
        }

        videoPlayerShareButton.setOnClickListener {
            MediaItemHelper.shareMediaItem(context, mediaItem)
        }

        seekBar.updateProgressBar()

        // Accessing popupMenu here creates it on the first setup; on dismissal immersive mode is
        // re-applied for the captured orientation.
        popupMenu.setOnDismissListener {
            setImmersiveMode(orientation == Configuration.ORIENTATION_LANDSCAPE)
        }

        // A long press on the video opens the same player menu, built and refreshed on each
        // creation.
        videoRootView.setOnCreateContextMenuListener { menu, _, _ ->
            playerContextMenu.onCreateOptionMenu(menu, menuInflater)
            playerContextMenu.onUpdateOptionMenu(menu)
        }

        overflowButton.setOnClickListener {
            // Menu items are created once with the popup and refreshed before each show.
            playerContextMenu.onUpdateOptionMenu(popupMenu.menu)

            popupMenu.setOnMenuItemClickListener {
                playerContextMenu.onOptionsItemSelected(it)
            }

            popupMenu.show()
        }

        closeButton.setOnClickListener {
            // Closing delegates to the activity's back handling.
            activity?.onBackPressed()
        }

        playQueueButton.setOnClickListener {
            // The launcher task is brought forward before the queue screen is started.
            context?.let { navigateToLauncherTask(it) }
            NowPlayingQueueUtil.getNowPlayingQueueIntent(context)?.run {
                context?.startActivity(this)
            }
        }
        shareButton.setOnClickListener {
            MediaItemHelper.shareMediaItem(context, mediaItem)
        }
        alexaButton.setOnClickListener {
            (voiceAccessProvider ?: activity?.run {
                NowPlayingVoiceAccessProvider(this).also {
                    it.initAlexa()
                }
            })?.also {
                voiceAccessProvider = it
                it.onAlexaClicked(AlexaEntryPoint.NOW_PLAYING_VIDEO)
            }
        }
        // The button is removed from layout entirely when the capability is off.
        alexaButton.visibility = if (AmazonApplication.getCapabilities().isAlexaEnabled) View.VISIBLE else View.GONE

        TouchEventHandler().also {
            videoRootView.setOnTouchListener(it.touchEventListener)
            it.setOnSwipeEventListener(
                    object : OnSwipeEventListener {
                        override fun onSwipeUp(y: Float) {}
                        override fun onSwipeDown(y: Float) {}
                        override fun onSwipeLeft(x: Float) {
                            // Only swipes whose reported distance, truncated to an int, reaches
                            // 120 skip; a left swipe skips forward, a right swipe goes back.
                            if (x.toInt() >= 120)
                                skipVideo(true)
                        }

                        override fun onSwipeRight(x: Float) {
                            if (x.toInt() >= 120)
                                skipVideo(false)
                        }
                    })
            context?.let { context ->
                it.setOnClickListener(context) {
                    if (currentControllerVisibility == View.VISIBLE) {
                        toggleUserControls(View.INVISIBLE)
                    } else {
                        showControlsAndOptionallyFadeOut(true)
                    }
                }
            }
        }

        // The bottom share button is hidden in landscape, where the header share button is used.
        if (newConfig?.orientation == Configuration.ORIENTATION_LANDSCAPE || ScreenUtil.isLandscape()) {
            shareButton.visibility = View.INVISIBLE
        } else {
            shareButton.visibility = View.VISIBLE
        }

        seekBar.setTrackTouchListener(
            object : BauhausSeekBarWidget.TrackTouchListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // Preview work happens only with trick play and a non-null seek bar, and on
                    // every progress change, user or not.
                    if (isTrickPlaySupported && seekBar != null) {
                        // Maps thumb position to a time, computed in Long: progress 250 of max
                        // 1000 on a 200000 ms track gives 50000 ms.
                        val currentPosition: Long = (seekBar.progress * playbackController.durationMillis) / seekBar.max
                        videoPlayer?.trackPlayAssetForPosition(currentPosition)
                        updateVideoPreviewWindow(currentPosition)
                    }
                }

                override fun onStartTrackingTouch() {
                    // Controls stay up while dragging; no fade timer is started.
                    showControlsAndOptionallyFadeOut(false)
                }

                override fun onStopTrackingTouch() {
                    mVideoPreviewWindow?.hide()
                    // After release the fade-out is restarted only while rendering, so paused
                    // video keeps its controls shown.
                    if (playbackController.playStatus == PlayStatus.RENDERING) {
                        showControlsAndOptionallyFadeOut(true)
                    }
                }
            }
        )

        if (isTrickPlaySupported) {
            videoPlayer?.setTrickPlayListener(
                object : PrimeVideoPlayer.TrickPlayListener {
                    override fun didReceiveTrickPlayImage(image: Drawable?) {
                        // Null images from the player are ignored.
                        image?.let { mVideoPreviewWindow?.updateImage(it) }
                    }
                }
            )
        }
    }

    /**
     * Forward skips only when the controller allows it; back uses previousOrRestart gated by
     * canSkipPrevious.
     */
    private fun skipVideo(fwd: Boolean) {
        if(fwd) {
            if(playbackController.canSkipNext()) {
                playbackController.skipNext()
            }
        } else {
            if(playbackController.canSkipPrevious()) {
                playbackController.previousOrRestart()
            }
        }
    }

    private fun replacePersistentPlayer() {
        // A new persistent player fragment is made on each call, including every configuration
        // change, and replaces the previous one in the container.
        persistentPlayerFragment = PersistentPlayerFragment().also {
            it.registerForPlaybackError(false)
        }
        persistentPlayerFragment?.run {
            val transaction = this@VideoPlayerFragment.childFragmentManager.beginTransaction()
            setPersistentPlayerType(PersistentPlayer.PlayerType.VIDEO)
            transaction.replace(R.id.VideoPersistentPlayerContainer, this, PersistentPlayerFragment.getFragmentTag())
            transaction.commitAllowingStateLoss()
            // Running pending transactions at once makes the child fragment's view exist before
            // setupPipView or visibility code touches it.
            this@VideoPlayerFragment.childFragmentManager.executePendingTransactions()
        }
    }

    private fun initStyleSheet(newConfig: Configuration? = null) {
        // True when the new configuration is portrait, or when no configuration is given and the
        // screen is currently portrait.
        val useXSmallMargins =
            newConfig?.orientation == Configuration.ORIENTATION_PORTRAIT ||
            (newConfig == null && ScreenUtil.isPortrait())
        StyleSheetProvider.getStyleSheet().observe(this@VideoPlayerFragment) { styleSheet->
            this.styleSheet = styleSheet
            // Nothing is adjusted when the fragment has no context when the stylesheet emits.
            context?.let { styleSheet.getGridSize(it) }?.run {
                // Horizontal margin is grid margin plus column gutter, for example 16 + 8 = 24 px.
                val hMarginPx = marginSpace + columnSpace
                val spacerInPixels: Int? = if (ScreenUtil.isLandscape()) {
                    styleSheet.getSpacerInPixels(SpacerKey.MINI)
                } else null
                // The MINI spacer is used only in landscape; portrait gets 0.
                val mini = spacerInPixels ?: 0

                // controls container margins
                LayoutParamUtils.setLayoutMargins(
                        controlsContainer,
                        0,
                        if (useXSmallMargins)
                            0
                        else
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                        false,
                        hMarginPx,
                        0,
                        if (useXSmallMargins) 0 else hMarginPx,
                        mini
                )

                // In portrait the seek bar spans the width inset by the same horizontal margin on
                // both sides.
                if(useXSmallMargins)
                {
                    // seekbar margins
                    LayoutParamUtils.setLayoutMargins(
                        seekBar,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        false,
                        hMarginPx,
                        null,
                        hMarginPx,
                        null
                    )
                }

                // bottom spacing
                bottomSpacing.apply {
                    // The bottom spacer's height follows mini, so it collapses to 0 in portrait.
                    layoutParams = layoutParams.apply { height = mini }
                }

                // controls container margins
                controlsContainer.apply {
                    // The right margin is set again directly, overriding the earlier call; this
                    // cast is not null-safe and needs RelativeLayout params.
                    layoutParams = (layoutParams as RelativeLayout.LayoutParams).apply {
                        setMargins(0, 0, hMarginPx, 0)
                    }
                }

                // Adjust our other views after our margins were set
                if (useXSmallMargins && !VideoUtil.isInPictureInPictureMode(activity))
                    adjustPortraitViews()
                else
                    adjustLandscapeViews(this)

                // Shows the controls once on first styling, except in PiP.
                if (!hasShownControlsOnce && !VideoUtil.isInPictureInPictureMode(activity)) {
                    showControlsAndOptionallyFadeOut(true)
                }
            }
        }
    }

    private fun adjustPortraitViews() {
        context?.run {
            // Height from width and the aspect fraction resource: a width of 1080 with a fraction
            // of 2 gives 540.
            val videoHeight = (1f * getDeviceWidth() / this.resources.getFraction(R.fraction.aspect_ratio_16_9, 1, 1)).toInt()
            seekBar.apply {
                visibility = View.VISIBLE
                alpha = 1.0f
                layoutParams = (layoutParams as? RelativeLayout.LayoutParams)?.apply {
                    // -1 is RelativeLayout.TRUE, pinning the seek bar to the bottom and dropping
                    // the landscape anchors.
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1)
                    removeRule(RelativeLayout.ABOVE)
                    removeRule(RelativeLayout.ALIGN_LEFT)
                    removeRule(RelativeLayout.ALIGN_RIGHT)
                    // Keeps the horizontal margins set in initStyleSheet and clears the vertical
                    // ones.
                    setMargins(leftMargin, 0, rightMargin, 0)
                }
            }

            // The surface margin depends on the seek bar's measured height, so it waits for the
            // next layout pass and unregisters itself first so it runs only once.
            seekBar.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    seekBar.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    videoSurfaceView.apply {
                        layoutParams = (layoutParams as? RelativeLayout.LayoutParams)?.apply {
                            height = videoHeight

                            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1)
                            // With a 40 px seek bar the surface ends 20 px above the bottom,
                            // centering the seek bar on the video's lower edge.
                            setMargins(0, 0, 0, seekBar.height / 2)
                        }
                    }
                }
            })

            // One base margin insets both corner buttons from the video's top edge.
            val margin = this.resources.getDimension(R.dimen.video_player_base_margin).toInt()

            // Move caption & expand buttons to new position
            captionsButton.apply {
                layoutParams = (layoutParams as? RelativeLayout.LayoutParams)?.apply {
                    // The captions button moves to the surface's top-left corner.
                    addRule(RelativeLayout.ALIGN_TOP, R.id.VideoPlaybackSurfaceLayout)
                    removeRule(RelativeLayout.ALIGN_BOTTOM)
                    removeRule(RelativeLayout.ABOVE)
                    setMargins(margin, margin, 0, 0)
                }

                expandContractButton.apply {
                    // Inside this nested block layoutParams refers to expandContractButton, which
                    // moves to the surface's top-right corner.
                    layoutParams = (layoutParams as? RelativeLayout.LayoutParams)?.apply {
                        addRule(RelativeLayout.ALIGN_TOP, R.id.VideoPlaybackSurfaceLayout)
                        addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1)
                        removeRule(RelativeLayout.ALIGN_PARENT_TOP)
                        removeRule(RelativeLayout.LEFT_OF)
                        setMargins(0, margin, margin, 0)
                    }
                }

                videoPersistentPlayerContainer?.apply {
                    layoutParams = (layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                        // Portrait clears the persistent player's margins that landscape sets.
                        setMargins(0, 0, 0, 0)
                    }
                }
            }
        }
    }

    private fun adjustLandscapeViews(gridSize: GridSize?) {
        context?.run {
            videoSurfaceView.apply {
                layoutParams = (layoutParams as? RelativeLayout.LayoutParams)?.apply {
                    // The surface fills the whole root in landscape and PiP.
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                    width = ViewGroup.LayoutParams.MATCH_PARENT

                    setMargins(0, 0, 0, 0)
                }
            }

            seekBar.apply {
                layoutParams = (layoutParams as? RelativeLayout.LayoutParams)?.apply {
                    // The seek bar sits above the controls container, spanning from the captions
                    // button's left edge to the container's right edge.
                    addRule(RelativeLayout.ABOVE, R.id.controlsContainer)
                    addRule(RelativeLayout.ALIGN_LEFT, captionsButton.id)
                    addRule(RelativeLayout.ALIGN_RIGHT, controlsContainer.id)
                    addRule(RelativeLayout.CENTER_HORIZONTAL)

                    removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    setMargins(0, 0, 0, 0)
                }
            }

            captionsButton.apply {
                layoutParams = (layoutParams as? RelativeLayout.LayoutParams)?.apply {
                    removeRule(RelativeLayout.ALIGN_TOP)
                    removeRule(RelativeLayout.ALIGN_BOTTOM)
                    addRule(RelativeLayout.ABOVE, R.id.bottom_spacing)
                    val infoBarSpacing = resources.getDimension(R.dimen.spacer_4).toInt()
                    // Left margin is grid margin plus column gutter when a grid size is given, and
                    // 0 when called with null.
                    setMargins(gridSize?.marginSpace?.plus(gridSize.columnSpace) ?: 0, 0, rightMargin, infoBarSpacing)
                }
            }

            videoPlayerShareButton.apply{
                layoutParams = (layoutParams as? RelativeLayout.LayoutParams)?.apply {
                    // The header share button sits left of the overflow button and aligned with
                    // its top.
                    addRule(RelativeLayout.LEFT_OF, R.id.VideoHeaderOverflow)
                    addRule(RelativeLayout.ALIGN_TOP, R.id.VideoHeaderOverflow)
                    setMargins(0, 0, 0, 0)
                }
            }

            expandContractButton.apply {
                layoutParams = (layoutParams as? RelativeLayout.LayoutParams)?.apply {
                    // The expand button sits left of the header share button.
                    addRule(RelativeLayout.LEFT_OF, R.id.VideoPlayerShareButton)
                    addRule(RelativeLayout.ALIGN_TOP, R.id.VideoHeaderOverflow)
                    removeRule(RelativeLayout.ALIGN_TOP)
                    removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    setMargins(0, 0, 0, 0)
                }
            }

            videoPersistentPlayerContainer?.apply {
                layoutParams = (layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                    // Landscape indents the persistent player by the spacer_8 dimension on the
                    // left.
                    val playerControlMargin = resources.getDimension(R.dimen.spacer_8).toInt()
                    setMargins(playerControlMargin, 0, 0, 0)
                }
            }
        }
    }

    /**
     * Called from onStart; refreshes the seek bar then the header.
     */
    internal fun updateAll() {
        updateSeekBar()
        updateHeader()
    }

    private fun enterPIPMode() {
        // Prefer the SurfaceView that renders the video, falling back to the surface layout.
        val videoRootActiveView = videoSurfaceView.children.filterIsInstance<SurfaceView>().firstOrNull() ?: videoSurfaceView

        // Absolute screen rect of the view, used as the PiP source hint.
        val pipRect = videoRootActiveView.getAbsoluteRect()

        // The source rect hint lets the PiP transition start from the video's on-screen bounds.
        val params = PictureInPictureParams.Builder()
            .setSourceRectHint(pipRect)
            .build()
        activity?.enterPictureInPictureMode(params)
    }

    private fun updateVideoPlayerLayout(orientation: Int) {
        videoRootView.apply {
            layoutParams = layoutParams?.apply {
                // Portrait fixes the width to the device width; -1 is MATCH_PARENT. Nothing
                // happens while layoutParams is null.
                width = if (orientation == Configuration.ORIENTATION_PORTRAIT) getDeviceWidth() else -1
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
    }

    private fun getDeviceWidth(): Int {
        val display: Int? = activity?.run {
            val displayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            displayMetrics.widthPixels
        }
        // Uses the activity's display metrics, falling back to ScreenUtil when detached.
        return display ?: ScreenUtil.getDeviceWidth()
    }

    private fun updateSeekBar() {
        seekBar.apply{
            // Both refresh calls go to the seek bar widget itself, not to this method.
            updateProgressBar()
            updateSeekBar()
        }
    }

    private fun updateHeader() {
        // Stored even when null, which clears the item the share buttons send.
        mediaItem = playbackController.currentMediaItem
        mediaItem?.run {
            // Loading view is hidden once real metadata is set.
            playerMetadataView.setText(mediaItem?.name, mediaItem?.artistName, null)
            playerMetadataView.displayLoadingView(false)
        }
    }

    private fun handleUserControlsVisibility() {
        if (VideoUtil.isInPictureInPictureMode(activity)) {
            hideUserControls(true)
        } else if (ScreenUtil.isLandscape() && playbackController.playStatus != PlayStatus.RENDERING) {
            showControlsAndOptionallyFadeOut(false)
        }
    }

    private fun handleUserControlsVisibilityOnPlaybackStateChange() {
        val isInPipMode = VideoUtil.isInPictureInPictureMode(activity)
        if (isInPipMode) {
            hideUserControls(true)
        } else if (ScreenUtil.isLandscape()) {
            val isRendering = (playbackController.playStatus == PlayStatus.RENDERING)
            // On each play-state change in landscape, controls show and fade out only while
            // rendering.
            showControlsAndOptionallyFadeOut(isRendering)
        }
    }

    private fun showControlsAndOptionallyFadeOut(willFadeOut: Boolean) {
        // Any earlier fade timer is cancelled first, so only the latest request can hide the
        // controls.
        viewAnimationSubscription?.run {
            if (!isUnsubscribed) {
                unsubscribe()
                viewAnimationSubscription = null
            }
        }
        toggleUserControls(VISIBLE)

        if (willFadeOut) {
            // The timer is started only when the current play status will play; paused playback
            // keeps controls shown.
            if (playbackController.playStatus.willPlay()) {
                // Fires once after 4 seconds on the main thread, hiding the controls.
                viewAnimationSubscription = Observable
                        .timer(4, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                        .subscribe {
                            toggleUserControls(INVISIBLE)
                        }
            }
        }
    }

    private fun toggleUserControls(visibility: Int) {
        hasShownControlsOnce = true
        currentControllerVisibility = visibility
        // Header, metadata, bottom controls and seek bar fade only in landscape; portrait keeps
        // them as laid out.
        if (ScreenUtil.isLandscape()) {
            closeButton.fadeAndToggleViewVisibility(visibility, 400L)
            overflowButton.fadeAndToggleViewVisibility(visibility, 400L)
            playerMetadataView.fadeAndToggleViewVisibility(visibility, 400L)
            videoPersistentPlayerContainer?.run {
                this.fadeAndToggleViewVisibility(visibility, 400L)
            }
            controlsContainer.fadeAndToggleViewVisibility(visibility, 400L)
            audioVideoToggleView.fadeAndToggleViewVisibility(visibility, 400L)
            seekBar.fadeAndToggleViewVisibility(visibility, 400L)
            playQueueButton.fadeAndToggleViewVisibility(visibility, 400L)
            videoPlayerShareButton.fadeAndToggleViewVisibility(visibility, 400L)
        }

        // Enabled only when the player reports captions; a null player counts as none.
        captionsButton.isEnabled = videoPlayer?.hasCaptions() == true
        // A disabled captions button is always faded out, whatever visibility was requested.
        captionsButton.fadeAndToggleViewVisibility(
                if (captionsButton.isEnabled) {
                    visibility
                } else{
                    INVISIBLE
                },
                400L
        )
        expandContractButton.fadeAndToggleViewVisibility(visibility, 400L)
        overlayView.fadeAndToggleViewVisibility(visibility, 400L)
    }

    /**
     * Hides at once without fading, and sets currentControllerVisibility so the next tap shows the
     * controls.
     */
    private fun hideUserControls(isLandscape: Boolean) {
        currentControllerVisibility = INVISIBLE
        overlayView.visibility = INVISIBLE
        closeButton.visibility = INVISIBLE
        overflowButton.visibility = INVISIBLE
        playerMetadataView.visibility = INVISIBLE
        captionsButton.visibility = INVISIBLE
        expandContractButton.visibility = INVISIBLE
        videoPersistentPlayerContainer?.run {
            this.visibility = INVISIBLE
        }
        controlsContainer.visibility = INVISIBLE
        videoPlayerShareButton.visibility = INVISIBLE
        audioVideoToggleView.visibility = INVISIBLE
        // The seek bar is hidden only in landscape or PiP, so portrait keeps it on screen.
        if (isLandscape || VideoUtil.isInPictureInPictureMode(activity)) {
            seekBar.visibility = INVISIBLE
        }
    }

    private fun setImmersiveMode(isImmersiveMode: Boolean) {
        activity?.run {
            // The explicit receiver calls the Activity extension rather than this private method,
            // which would recurse.
            this.setImmersiveMode(isImmersiveMode)
        }
    }

    private fun navigateToLauncherTask(appContext: Context) {
        val am = appContext.getSystemService(Activity.ACTIVITY_SERVICE) as ActivityManager

        for (task in am.appTasks) {
            // A null task ends the whole search, not just this iteration; tasks without a base
            // intent are skipped.
            task ?: return
            val baseIntent = task.taskInfo?.baseIntent ?: continue
            baseIntent.categories?.run {
                // The first task whose base intent carries the launcher category is moved forward
                // and the search stops.
                if (contains(Intent.CATEGORY_LAUNCHER)) {
                    task.moveToFront()
                    return
                }
            }
        }
    }

    private fun toggleCaptionsButton() {
        val asin = MediaPlaybackUtil.getNowPlayingMediaItemAsin()
        // Decides from the player's live caption state, not from the stored preference.
        val captionsShowing = videoPlayer?.isShowingCaptions == true
        val actionType = if (captionsShowing) ActionType.VIDEO_TOGGLE_CAPTION_OFF else ActionType.VIDEO_TOGGLE_CAPTION_ON

        asin?.run {
            VideoUtil.sendUiClickMetric(asin, actionType, null, PageType.NOW_PLAYING)
        }

        // Persists the new choice so setupViews and setupCaptions restore it later.
        videoPlayerStateProvider.isCaptionsEnabled = !captionsShowing
        setCaptionsEnabled(!captionsShowing)
    }

    private fun setCaptionsEnabled(enableCaptions: Boolean) {
        // Sends the change to the player and then updates the icon; no player leaves only the icon
        // updated.
        videoPlayer?.showCaptions(enableCaptions)

        @DrawableRes val toggleCcResource =
                if (enableCaptions) R.drawable.ic_other_closedcaptionsus_active
                else R.drawable.ic_other_closedcaptionsus_inactive

        captionsButton.setImageResource(toggleCcResource)

        Log.info(TAG, "CC ${if (enableCaptions) "Enabled" else "Disabled"}")
    }

    private fun isPlayerPaused(): Boolean {
        // No player counts as not paused.
        return videoPlayer?.run { playStatus == PlayStatus.USER_PAUSED || playStatus == PlayStatus.SYSTEM_PAUSED } ?: false
    }

    private fun startPlayback() {
        initPlayer()
        // Removed again in onDestroy.
        videoPlayer?.addOnPlaybackStartedListener(onPlaybackStarted)
    }

    private fun initPlayerAndResumePlaybackIfNeeded() {
        // Rebinds the player to this fragment's surface when the fragment returns after a pause or
        // a PiP stop.
        initPlayer()
        if (shouldResumePlayback) {
            shouldResumePlayback = false
        }
    }

    // Feature configuration handed to the video player
    private val featureConfigs: FeatureConfigs
        get() = VideoPlayerFeatureConfigs()

    private fun initPlayer() {
        // requireContext throws if called while the fragment is detached.
        val playerConfigData = PlayerConfigData(
            requireContext(),
            featureConfigs,
            AdditionalPlayerConfigs(true)
        )

        // Uses CREATE surface handling on videoSurfaceView, with the root view's current system UI
        // flags.
        val renderingConfig = PlayerUtil.createRenderingConfig(
                SurfaceHandlingMode.CREATE,
                videoSurfaceView,
                null,
                videoRootView.systemUiVisibility,
                true
        )
        videoPlayer?.setPlayerConfig(playerConfigData, renderingConfig)
    }

    private fun unregisterConnectivityReceiver() {
        unregisterReceiver(connectivityReceiver)
    }

    private fun registerConnectivityReceiver() {
        // Listens for the platform connectivity change broadcast until onDestroy.
        registerReceiver(connectivityReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    private fun unregisterLocalBroadcastActivityReceiver(broadcastReceiver: BroadcastReceiver) {
        activity?.run {
            // Does nothing when detached; register and unregister each use the activity's
            // LocalBroadcastManager.
            val localBroadcastManager = LocalBroadcastManager.getInstance(this)
            localBroadcastManager.unregisterReceiver(broadcastReceiver)
        }
    }

    private fun registerLocalBroadcastActivityReceiver(broadcastReceiver: BroadcastReceiver, intentFilter: IntentFilter) {
        activity?.run {
            val localBroadcastManager = LocalBroadcastManager.getInstance(this)
            localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter)
        }
    }

    // Launches now playing when the PiP broadcast arrives while in picture-in-picture mode
    private val homeActivityReceiver : BroadcastReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The broadcast is acted on only while in PiP.
            if (VideoUtil.isInPictureInPictureMode(activity)) {
                VideoUtil.launchNowPlayingActivity(context)
            }
        }
    }

    private val connectivityReceiver : BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Playback is told connectivity was lost only when the connection is not Wi-Fi and the
            // streaming preference requires Wi-Fi.
            if (VideoUtil.isConnectivityOtherThanWifi(context) && VideoUtil.isVideoStreamingPreferenceWifi(context)) {
                videoPlayer?.onConnectivityLost()
            }
        }
    }

    private val dialogActivityReceiver : BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.extras != null) {
                // A missing extra gives -1, which never matches the checked id.
                val buttonRunnableId = intent.getIntExtra("com.amazon.mp3.activity.BROADCAST_BUTTON_RUNNABLE_ID", -1)
                if (buttonRunnableId == 10) {
                    // For id 10 the pending resume callback is dropped, so the player is not
                    // rebound on the next resume.
                    resumeObserver?.run { lifecycle.removeObserver(this) }
                }
            }
        }
    }

    private val menuInflater : MenuInflater by lazy { MenuInflater(activity) }
    private val popupMenu : PopupMenu by lazy {
        // Built against the overflow button, with menu items created once here.
        PopupMenu(requireContext(), overflowButton).also { popUpMenu ->
            playerContextMenu.onCreateOptionMenu(popUpMenu.menu, menuInflater)
        }
    }

    private val playStateListener = OnPlayStateChangedListener {
        updateSeekBar()
        // A new current item resets the preview window and reloads the header; the same item only
        // refreshes the seek bar and control visibility.
        playbackController.currentMediaItem?.run {
            if (this != mediaItem) {
                if (isTrickPlaySupported) mVideoPreviewWindow?.resetVideoPreviewWindow()
                updateHeader()
            }
        }
        // Control visibility follows every play-state change, not only track changes.
        handleUserControlsVisibilityOnPlaybackStateChange()
    }

    private fun setupPipView()
    {
        audioVideoToggleInteractor.hideToggle()
        // PiP uses GONE, removing these views from layout, unlike the INVISIBLE used elsewhere.
        controlsContainer.visibility = GONE
        expandContractButton.visibility = GONE
        captionsButton.visibility = GONE
        // The nested persistent player's view is hidden only if that fragment already has a view.
        persistentPlayerFragment?.view?.visibility = GONE
        videoPlayerShareButton.visibility = GONE
    }

    private fun setupCaptions(){
        val isVideoWithCaptions = videoPlayer?.hasCaptions() == true
        captionsButton.isEnabled = isVideoWithCaptions

        if(isVideoWithCaptions) {
            // The captions button follows the last requested control visibility.
            if (currentControllerVisibility == View.VISIBLE) {
                captionsButton.fadeAndToggleViewVisibility(View.VISIBLE, 400L)
            } else {
                captionsButton.fadeAndToggleViewVisibility(View.INVISIBLE, 400L)
            }

            // PiP forces captions off without changing the stored preference, so leaving PiP
            // restores it.
            val shouldEnableCC = videoPlayerStateProvider.isCaptionsEnabled && !VideoUtil.isInPictureInPictureMode(activity)
            videoPlayer?.showCaptions(shouldEnableCC)
        } else {
            // Without captions the button is hidden immediately, without fading.
            captionsButton.visibility = INVISIBLE
        }
    }

    fun sendUiPageViewMetrics(isVideoOn: Boolean, asin: String) {
        // Builds a now playing page view for on-demand video, keyed by ASIN and the current screen
        // view type.
        val event : UiPageViewEvent? = UiPageViewEvent.builder(PageType.NOW_PLAYING.metricValue)
                .withPageSubType(PageSubType.ONDEMAND_VIDEO.metricValue)
                .withDetailPageItemId(asin)
                .withDetailPageItemIdType(EntityIdType.ASIN.metricValue)
                .withViewType(ScreenUtil.getScreenViewType(context))
                .build()
        val metricsEvent : Event<*> = event as Event<*>
        MetricsHolder.getManager().handleEvent(metricsEvent)
    }

    fun updateVideoPreviewWindow(currentTimeMs: Long) {
        val tempPoint = mVideoPreviewSeekBarTracker?.thumbScreenCoords
        // The window is moved only when a tracker exists and reports thumb coordinates.
        if (tempPoint != null) {
            mVideoPreviewWindow?.move(tempPoint.x, tempPoint.y)
        }

        // The label formats the time in the format DurationUtils suggests for that duration, and
        // the window is then shown.
        mVideoPreviewWindow?.updateText(DurationUtils.format(currentTimeMs, DurationUtils.getSuggestedFormat(currentTimeMs), StringBuilder(), true))
        mVideoPreviewWindow?.show()
    }
}
