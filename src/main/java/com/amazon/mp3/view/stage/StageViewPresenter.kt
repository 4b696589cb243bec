package com.amazon.mp3.view.stage

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.amazon.mp3.R
import com.amazon.mp3.playback.playbackcontrol.ActionValidatedPlaybackController
import com.amazon.mp3.skiplimit.impl.SkipLimitProviderImpl
import com.amazon.mp3.view.TouchEventHandler
import com.amazon.mp3.view.stage.overlay.OverlayContainer
import com.amazon.mp3.view.stage.overlay.OverlayLyricsStateProvider
import com.amazon.mp3.view.stage.overlay.OverlayType
import com.amazon.mp3.view.stage.overlay.OverlayTypeStateProvider
import com.amazon.mp3.view.stage.overlay.OverlayXrayStateProvider
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.LandscapeType
import com.amazon.ui.foundations.views.BaseButton
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import io.reactivex.rxjava3.disposables.Disposable
import java.lang.ref.WeakReference
import java.util.Stack
import rx.Observable
import rx.Subscription
import rx.subjects.PublishSubject
import rx.subscriptions.CompositeSubscription

class StageViewPresenter {

    /**
     * Marks which frugal overlay has just completed, so the next step in the overlay sequence can
     * follow.
     */
    enum class OverlaySequence {
        FRUGAL_LYRICS_FINISHED,
        FRUGAL_XRAY_FINISHED
    }

    private var landscapeControlsAnimationSubscription: Subscription? = null
    /**
     * Tracks whether the landscape controls are currently shown, so animations know which
     * direction to run.
     */
    private var landscapeControlsVisible = false
    private var landscapeType: LandscapeType
    private var lyricsDisposable: Disposable? = null
    lateinit var overlayLyricsStateProvider: OverlayLyricsStateProvider
    lateinit var overlayTypeStateProvider: OverlayTypeStateProvider
    lateinit var overlayXrayStateProvider: OverlayXrayStateProvider
    private var partialOverlayContainer: OverlayContainer? = null
    lateinit var stageOverflowMenuSecondaryIconStateProvider: StageOverflowMenuSecondaryIconStateProvider
    private var stageTooltipPresenter: StageTooltipPresenter? = null
    /**
     * Emits four StageDataModel.State values together in one tuple.
     */
    lateinit var stateObservable: Observable<Quadruple<StageDataModel.State, StageDataModel.State, StageDataModel.State, StageDataModel.State>>
    private var styleSheet: StyleSheet? = null
    /**
     * Held weakly so the presenter does not keep the view hierarchy alive once the screen is torn
     * down.
     */
    private val viewRoot: WeakReference<View>
    private val TAG: String = javaClass.simpleName
    /**
     * Fullscreen overlays are stacked, so the most recently opened one is on top and is the first
     * to be popped.
     */
    private val fullscreenOverlayBackstack: Stack<OverlayContainer>
    /**
     * Resolves only when the root view is a Stage and is null for any other root. Because it is
     * lazy, the first result is cached, even if that result was null.
     */
    val fragmentController: FragmentController? by lazy { if (viewRoot.get() is Stage) ((viewRoot.get()) as Stage).fragmentController else null }
    /**
     * Like the other lazy view lookups below, this searches the root once on first access and then
     * reuses the cached view. A later change of root is never seen.
     */
    private val stageLyrics: StageLyrics by lazy { viewRoot.get().findViewById(R.id.stage_lyrics) }
    private val stageXrayManager: StageXrayManager by lazy { viewRoot.get().findViewById(R.id.item_menu_stage_xray) }
    private val landscapeAudioBackgroundOverlay: LandscapeAudioBackgroundOverlay by lazy { viewRoot.get().findViewById(R.id.landscape_audio_background) }
    val stageContainerLayout: ViewGroup by lazy { viewRoot.get().findViewById(R.id.stage_container_layout) }
    val landscapeControlsView: ViewGroup by lazy { viewRoot.get().findViewById(R.id.landscape_controls_view) }
    val stageAlbumArtContainer: ViewGroup by lazy { viewRoot.get().findViewById(R.id.stage_album_art_view_container) }
    val albumArtView: ForegroundSquareImageView by lazy { viewRoot.get().findViewById<View>(R.id.album_art_view) as ForegroundSquareImageView }
    val overlayContainerView: OverlayContainerView by lazy { viewRoot.get().findViewById(R.id.stage_overlay_container_view) }
    val playerCoverViewRoot: View by lazy { viewRoot.get().findViewById(R.id.player_cover_view_root) }
    val bottomButtonsContainerView: View by lazy { viewRoot.get().findViewById(R.id.bottom_buttons_container) }
    val playbackControlsView: StagePlaybackControlsView by lazy { viewRoot.get().findViewById(R.id.playback_controls) }
    /**
     * Assigned only in the constructor.
     */
    private val videoPlaybackControlsView: StagePortraitPlaybackControlsView
    val overlayButtonsContainerLayout: RelativeLayout by lazy { viewRoot.get().findViewById(R.id.overlay_buttons_container_layout) }
    val lyricsOverlayButton: BaseButton by lazy { viewRoot.get().findViewById<View>(R.id.lyrics_overlay_button) as BaseButton }
    private lateinit var playPauseProgressBar: ProgressBar
    private lateinit var playPauseButton: BaseButton
    private lateinit var nextButton: BaseButton
    private lateinit var prevButton: BaseButton
    private val overflowButton: BaseButton by lazy { viewRoot.get().findViewById<View>(R.id.stage_overflow_button) as BaseButton }
    val likeButton: FourStateButton by lazy { viewRoot.get().findViewById(R.id.like_button) }
    private val alexaButton: BaseButton by lazy { viewRoot.get().findViewById<View>(R.id.alexa_overlay_button) as BaseButton }
    private val backButton: AmazonTextView by lazy { viewRoot.get().findViewById(R.id.stage_header_back_button) }
    val controlTipView: StageControlTipView by lazy { viewRoot.get().findViewById(R.id.stage_control_tip_view) }
    private val stageBackgroundFrame: ForegroundSquareImageView by lazy { viewRoot.get().findViewById<View>(R.id.stage_background_frame) as ForegroundSquareImageView }
    val artistTreatmentView: FrameLayout by lazy { viewRoot.get().findViewById(R.id.artist_treatment_view) }
    val artistImageView: LoadBitmapImageView by lazy { viewRoot.get().findViewById<View>(R.id.artist_image_view) as LoadBitmapImageView }
    val artistImageViewBlurred: FrameLayout by lazy { viewRoot.get().findViewById(R.id.artist_image_view_blurred) }
    val albumArtBlurredView: BlurView by lazy { viewRoot.get().findViewById<View>(R.id.stage_blur_view) as BlurView }
    val playerMetadataContainer: RelativeLayout by lazy { viewRoot.get().findViewById(R.id.player_metadata_container) }
    val seekbarView: StageSeekBarView by lazy { viewRoot.get().findViewById(R.id.player_cover_view_seekbar_view) }
    val landscapePlayerMetadata: PlayerMetadataView by lazy { viewRoot.get().findViewById(R.id.landscape_player_metadata) }
    val playerMetadata: PlayerMetadataView by lazy { viewRoot.get().findViewById(R.id.player_metadata) }
    /**
     * PublishSubject replays nothing, so a subscriber added after an emission never sees that
     * emission. The same holds for the subjects below.
     */
    private val onNextClickedSubject = PublishSubject.create<Boolean>()
    private val blurAlbumArtSubject = PublishSubject.create<Bitmap>()
    private val overlayTypeSubject = PublishSubject.create<OverlayType>()
    private val overlaySequenceSubject = PublishSubject.create<OverlaySequence>()
    private var context: Context? = null
    private var stageViewModel: StageViewModel? = null
    private var artworkVisible = false
    private var stateSubscription: CompositeSubscription? = null
    private val stageAnimations: StageAnimations
    private val playbackController: ActionValidatedPlaybackController = ActionValidatedPlaybackController()
    private val touchEventHandler: TouchEventHandler = TouchEventHandler()
    private var castingButtonClickListener: View.OnClickListener? = null
    private var playQueueOnClickListener: View.OnClickListener? = null
    /**
     * Each skip-limit change refreshes the skip button, so it reflects the current allowance
     * without waiting for a playback event.
     */
    private val mSkipLimitUpdateListener = SkipLimitProviderImpl.OnSkipLimitUpdateListener {
        updateSkipButtonState()
    }
    /**
     * Picasso callback for the artist image. On success the treatment view is shown. On failure
     * the image is cleared and the treatment is hidden, so a stale bitmap is never left on screen.
     */
    private val artistImageTarget: Target = object : Target {
        override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
            artistImageView.setBitmap(bitmap)
            artistTreatmentView.setVisibility(View.VISIBLE)
        }

        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
            artistImageView.setImageDrawable(null)
            artistTreatmentView.setVisibility(View.GONE)
        }

        // No placeholder is used, so there is nothing to do before loading.
        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
    }

    // Fades the lyrics while the X-Ray window is open and shows the window shower once data arrives.
    private val xrayWindowInteractionListener = object : XrayWindowInteractionListener {
        override fun onWindowOpened() {
            // Dims the lyrics so the open X-Ray window reads above them.
            stageAnimations.animateLyricsFade(AnimationType.FADING.getType())
        }

        override fun onWindowClosed() {
            // Restores full lyrics visibility once the window closes.
            stageAnimations.animateLyricsFade(AnimationType.FADE_IN.getType())
        }

        override fun onWindowShowerClicked() {}

        override fun onWindowHiderClicked() {}

        override fun onDataAvailable() {
            stageXrayManager.show()
            // Shows the shower only when neither the shower nor the hider is mid-animation, so two
            // animations never run on the window at once.
            if (!stageXrayManager.windowShower.isAnimating && !stageXrayManager.windowHider.isAnimating) {
                stageXrayManager.showXrayWindowShower()
            }
        }
    }

    constructor(root: View) {
        // Starts in NONE until a landscape layout is applied.
        landscapeType = LandscapeType.NONE
        fullscreenOverlayBackstack = Stack()
        stageAnimations = StageAnimations()
        viewRoot = WeakReference(root)
        // Looked up eagerly here, unlike the lazy views, so it is bound while the root is
        // certainly still strongly referenced.
        videoPlaybackControlsView = root.findViewById(R.id.video_playback_controls)
    }

}
