package com.amazon.mp3.view.stage

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.activity.navigation.FragmentController
import com.amazon.mp3.fragment.contextmenu.shoveler.getActivity
import com.amazon.mp3.playback.playbackcontrol.ActionValidatedPlaybackController
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider
import com.amazon.mp3.skiplimit.impl.SkipLimitProviderImpl
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.ScreenUtil
import com.amazon.mp3.view.BauhausSeekBarWidget
import com.amazon.mp3.view.TouchEventHandler
import com.amazon.mp3.view.player.PlayerMetadataView
import com.amazon.mp3.view.stage.overlay.OverlayContainer
import com.amazon.mp3.view.stage.overlay.OverlayType
import com.amazon.mp4.R
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.ui.foundations.utils.BitmapEffectUtils
import com.amazon.ui.foundations.views.BaseButton
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import java.lang.ref.WeakReference
import java.util.Stack
import rx.subjects.PublishSubject
import rx.subscriptions.CompositeSubscription

class StageViewPresenter(
    private val viewRoot: WeakReference<View>,
    fragmentActivity: WeakReference<FragmentActivity>
) {

    enum class OverlaySequence {
        /** The lyrics overlay has finished displaying */
        FRUGAL_LYRICS_FINISHED,

        /** The xray overlay has finished displaying */
        FRUGAL_XRAY_FINISHED
    }

    private val TAG = StageViewPresenter::class.java.simpleName

    private val fullscreenOverlayBackstack: Stack<OverlayContainer> = Stack<OverlayContainer>()

    /**
     * Resolved once on first access: null if the root view, the overlay container or the activity
     * is gone at that moment, and it stays null for the presenter's lifetime.
     */
    private val fragmentController by lazy {
        var fragmentController: FragmentController? = null
        viewRoot.get()?.let { view ->
            view.findViewById<View>(R.id.OverlayContainer)?.let {
                fragmentActivity.get()?.let { activity ->
                    fragmentController = FragmentController(activity, R.id.OverlayContainer)
                }
            }
        }
        fragmentController
    }

    /**
     * Created only when the capability is on and a context exists; completion is reported through
     * overlaySequenceSubject so the overlay sequence can move to the next step.
     */
    private val stageLyrics by lazy {
        var stageLyrics: StageLyrics? = null
        if (AmazonApplication.getCapabilities().isLyricsSupported) {
            stageLyrics = getContext()?.let {
                StageLyrics(it) { overlaySequenceSubject.onNext(OverlaySequence.FRUGAL_LYRICS_FINISHED) }
            }
        }
        stageLyrics
    }

    /**
     * Reading fragmentController here forces that lazy to resolve first, so the manager gets null
     * if the overlay container was missing at that time.
     */
    private val stageXrayManager by lazy {
        var xRay: StageXRayManager? = null
        if (AmazonApplication.getCapabilities().isXRayEnabled) {
            xRay = getContext()?.let {
                StageXRayManager(
                    it,
                    fragmentActivity,
                    fragmentController,
                    getStageViewModel(),
                    { overlaySequenceSubject.onNext(OverlaySequence.FRUGAL_XRAY_FINISHED) },
                    { xrayWindowInteractionListener.onXrayWindowClicked() }
                )
            }
        }
        xRay
    }

    /**
     * Looked up on the hosting activity rather than under viewRoot, because the background overlay
     * lives outside the stage view hierarchy.
     */
    private val landscapeAudioBackgroundOverlay by lazy {
        var overlay: FrameLayout? = null
        viewRoot.get()?.let { view ->
            view.getActivity()?.let { overlay = it.findViewById(R.id.AudioBackgroundOverlay) }
        }
        overlay
    }

    private val stageContainerLayout by lazy {
        viewRoot.get()?.findViewById<ConstraintLayout>(R.id.stage_controls)
    }

    private val landscapeControlsView by lazy {
        viewRoot.get()?.findViewById<StageLandscapeControlsView>(R.id.stage_landscape_controls)
    }

    private val stageAlbumArtContainer by lazy {
        viewRoot.get()?.findViewById<FrameLayout>(R.id.StageAlbumArtContainer)
    }

    private val albumArtView by lazy {
        viewRoot.get()?.findViewById<FrameLayout>(R.id.PlayerCoverViewAlbumArt)
    }

    private val overlayContainerView by lazy {
        viewRoot.get()?.findViewById<FrameLayout>(R.id.OverlayContainer)
    }

    private val playerCoverViewRoot by lazy {
        viewRoot.get()?.findViewById<ConstraintLayout>(R.id.PlayerCoverViewRoot)
    }

    val bottomButtonsContainerView by lazy {
        viewRoot.get()?.findViewById<StageBottomButtonsView>(R.id.stage_bottom_buttons_view)
    }

    private val playbackControlsView: StagePortraitPlaybackControlsView? by lazy {
        viewRoot.get()?.findViewById<StagePortraitPlaybackControlsView>(
            R.id.stage_portrait_controls
        )
    }

    /**
     * Initializers run in declaration order, so this reads the lazy playbackControlsView while the
     * presenter is being built; it holds the same view instance, or null if viewRoot was already
     * cleared.
     */
    private val videoPlaybackControlsView: StagePortraitPlaybackControlsView? = playbackControlsView

    private val overlayButtonsContainerLayout: StageOverlayButtonsLayout? by lazy {
        viewRoot.get()?.findViewById<StageOverlayButtonsLayout>(R.id.stage_overlay_button_layout)
    }

    private val lyricsOverlayButton: BaseButton? by lazy {
        overlayButtonsContainerLayout?.getLyricsOverlayButton()
    }

    /**
     * Unlike the lazy views, the playback buttons are looked up eagerly at construction, so the
     * root view must already hold them; if viewRoot is empty at that point they stay null.
     */
    private var playPauseProgressBar =
        viewRoot.get()?.findViewById<ProgressBar>(android.R.id.progress)

    private var playPauseButton =
        viewRoot.get()?.findViewById<BaseButton>(R.id.PersistentPlayerPlayButton)

    private var nextButton =
        viewRoot.get()?.findViewById<BaseButton>(R.id.PersistentPlayerNextButton)

    private var prevButton =
        viewRoot.get()?.findViewById<BaseButton>(R.id.PersistentPlayerPrevButton)

    private val overflowButton: BaseButton? by lazy {
        viewRoot.get()?.findViewById<BaseButton>(R.id.MoreOptions)
    }

    private val likeButton: BaseButton? by lazy {
        viewRoot.get()?.findViewById<BaseButton>(R.id.StageLikeButton)
    }

    private val alexaButton: BaseButton? by lazy {
        getToolbar()?.findViewById<BaseButton>(R.id.iv_alexa)
    }

    private val backButton: BaseButton? by lazy {
        getToolbar()?.findViewById<BaseButton>(R.id.StageBackButton)
    }

    val controlTipView: TextView? by lazy {
        viewRoot.get()?.findViewById<TextView>(R.id.stage_control_tip)
    }

    /**
     * Like the other background views, this is found through the activity, not viewRoot.
     */
    val stageBackgroundFrame: FrameLayout? by lazy {
        var stageBackground: FrameLayout? = null
        viewRoot.get()?.let { view ->
            view.getActivity()?.let {
                stageBackground = it.findViewById<FrameLayout>(R.id.stage_background_frame)
            }
        }
        stageBackground
    }

    val artistTreatmentView: FrameLayout? by lazy {
        var background: FrameLayout? = null
        viewRoot.get()?.let { view ->
            view.getActivity()?.let {
                background = it.findViewById<FrameLayout>(R.id.artist_background_treatment_view)
            }
        }
        background
    }

    private val artistImageView: ImageView? by lazy {
        var artistBackground: ImageView? = null
        viewRoot.get()?.let { view ->
            view.getActivity()?.let {
                artistBackground = it.findViewById<ImageView>(R.id.artist_image_background)
            }
        }
        artistBackground
    }

    private val artistImageViewBlurred: ImageView? by lazy {
        var artistBackground: ImageView? = null
        viewRoot.get()?.let { view ->
            view.getActivity()?.let {
                artistBackground = it.findViewById<ImageView>(R.id.artist_image_background_blurred)
            }
        }
        artistBackground
    }

    private val albumArtBlurredView: ImageView? by lazy {
        var albumArtBackground: ImageView? = null
        viewRoot.get()?.let { view ->
            view.getActivity()?.let {
                albumArtBackground = it.findViewById<ImageView>(R.id.album_art_background_blurred)
            }
        }
        albumArtBackground
    }

    val playerMetadataContainer: LinearLayout? by lazy {
        var container: LinearLayout? = null
        viewRoot.get()?.let { view ->
            view.getActivity()?.let {
                container = it.findViewById<LinearLayout>(R.id.stage_player_metadata_container)
            }
        }
        container
    }

    private val seekbarView by lazy {
        viewRoot.get()?.findViewById<BauhausSeekBarWidget>(R.id.stage_seekbar)
    }

    private val landscapePlayerMetadata by lazy {
        getToolbar()?.findViewById<PlayerMetadataView>(R.id.player_metadata)
    }

    /**
     * Orientation is sampled once, on first access; after a rotation the cached view is kept until
     * a new presenter is created.
     */
    private val playerMetadata: PlayerMetadataView? by lazy {
        if (ScreenUtil.isPortrait()) viewRoot.get()?.findViewById<PlayerMetadataView>(R.id.player_metadata)
        else landscapePlayerMetadata
    }

    private val onNextClickedSubject = PublishSubject.create<Boolean>()

    private val blurAlbumArtSubject = PublishSubject.create<Bitmap>()
    private val overlayTypeSubject = PublishSubject.create<OverlayType>()

    private val overlaySequenceSubject = PublishSubject.create<OverlaySequence>()

    /**
     * Captured once at construction; if viewRoot is cleared before this runs, context stays null
     * and everything derived from it (stageAnimations, lazily built overlays) is skipped.
     */
    private var context: Context? = viewRoot.get()?.context
    /**
     * The view model receives this presenter before the properties declared below are initialized,
     * so it must not call back into the presenter from its constructor.
     */
    private var stageViewModel = StageViewModel(this)
    private var artworkVisible = true

    private var stateSubscription = CompositeSubscription()

    /**
     * Built only when a context existed at construction; stays null otherwise and is never
     * retried.
     */
    private val stageAnimations = context?.let { StageAnimations(it) }

    // Playback Controller
    private val playbackController: ActionValidatedPlaybackController =
        PlaybackControllerProvider.getController(ControlSource.APP_UI)

    /**
     * The click listener is attached only if a context is available when the handler is created;
     * without one the handler never reports clicks.
     */
    private val touchEventHandler = TouchEventHandler().apply {
        getContext()?.let { setOnClickListener(it) { v: View -> onTouchEventHandlerClicked(v) } }
    }

    private var castingButtonClickListener =
            View.OnClickListener { v: View -> onCastingButtonClicked(v) }

    private var playQueueOnClickListener =
            View.OnClickListener { v: View -> onPlayQueueClicked(v) }

    /**
     * Skip limit updates may arrive off the main thread, so the control refresh is posted to the
     * main looper before it touches views.
     */
    private val mSkipLimitUpdateListener: SkipLimitProviderImpl.OnSkipLimitUpdateListener =
        object : SkipLimitProviderImpl.OnSkipLimitUpdateListener {
            override fun onSkipLimitUpdated() {
                val handler = Handler(Looper.getMainLooper())
                handler.post { updatePlayerControls(getStageViewModel().enabledStateManager) }
            }
        }

    /**
     * Held in a field so Picasso, which keeps only a weak reference to its targets, cannot let it
     * be collected mid-load.
     */
    private val artistImageTarget: Target = object : Target {
        override fun onBitmapLoaded(drawable: Bitmap?, from: Picasso.LoadedFrom?) {
            Log.debug(TAG, "onBitmapLoaded drawable = $drawable loadedFrom = $from")
            getContext()?.let {
                // A null bitmap still yields a BitmapDrawable, while the blurred drawable stays
                // null; both are stored and the image is still reported as AVAILABLE.
                val bitmapDrawable = BitmapDrawable(it.resources, drawable)
                val blurBitmapDrawable = drawable
                    ?.let { bitmap ->
                        val blurBitmap = BitmapEffectUtils.getBlurBitmap(it, bitmap, 24.0f)
                        BitmapEffectUtils.getBlurBitmapDrawable(it, blurBitmap, 24.0f)
                    }
                getStageViewModel().stageDataModel?.artistImage = bitmapDrawable
                getStageViewModel().stageDataModel?.blurArtistImage = blurBitmapDrawable
                getStageViewModel().stageDataModel?.artistImageAvailability?.onNext(StageDataModel.State.AVAILABLE)
            }
        }

        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
            Log.debug(TAG, "onBitmapFailed drawable = $errorDrawable exception = $e")
            // Failure only flips availability to UNAVAILABLE; any artist images stored earlier are
            // left untouched.
            getStageViewModel().stageDataModel?.artistImageAvailability?.onNext(StageDataModel.State.UNAVAILABLE)
        }

        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
            Log.debug(TAG, "onPrepareLoad drawable = $placeHolderDrawable")
        }
    }

    /**
     * In portrait a tap expands the xray container to a full screen overlay and logs
     * EXPAND_XRAY_FULL; in landscape it is handled like any tap on the play area.
     */
    private val xrayWindowInteractionListener = object : StageXRayManager.XrayWindowInteractionListener {
        override fun onXrayWindowClicked() {
            if (ScreenUtil.isPortrait()) {
                // The cast throws if the manager or its container is null, so this relies on the
                // tap only being possible when the xray window exists.
                showXrayFullScreenOverlay(stageXrayManager?.getXrayContainer() as View)
                getStageViewModel().sendUiClickEvent(ActionType.EXPAND_XRAY_FULL)
            } else {
                handleLandscapePlayAreaTap()
            }
        }
    }
}
