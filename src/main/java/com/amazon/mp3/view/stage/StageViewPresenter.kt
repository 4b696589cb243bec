/*
 * Drives the now-playing stage screen: the presenter finds its views under a weakly held root and
 * styles them. It switches the area over the album art between the artwork, a partial lyrics or
 * X-ray overlay, and fullscreen fragment overlays. The constructor only looks up a few views, so
 * onCreate must run next: it injects the lateinit providers, wires clicks and swipes, and
 * subscribes to the data model's availability subjects. Once none of the four combined states is
 * UNINITIALIZED, it sets up the background and the first overlay. Partial overlays live in
 * partialOverlayContainer, fullscreen ones in fullscreenOverlayBackstack, and the lasting choice
 * in overlayTypeStateProvider. overlayTypeSubject and overlaySequenceSubject carry overlay changes
 * back to handlers on the main thread, and onDestroy tears down the backstack, the landscape
 * timer, the subscriptions and the skip-limit listener.
 */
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
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.activity.navigation.FragmentController
import com.amazon.mp3.fragment.contextmenu.shoveler.getActivity
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.ScreenUtil
import com.amazon.mp3.view.BauhausSeekBarWidget
import com.amazon.mp3.view.player.PlayerMetadataView
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.ui.foundations.utils.BitmapEffectUtils
import android.app.Activity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintSet
import com.amazon.mp3.casting.CastingFragment
import com.amazon.mp3.util.extensions.isAvailable
import com.amazon.mp3.view.stage.overlay.OverlaySelectionType
import com.amazon.mp3.view.stage.overlay.OverlayViewType
import com.amazon.music.castingviews.CastingUIMetricsLogger
import java.util.concurrent.TimeUnit
import rx.android.schedulers.AndroidSchedulers
import com.amazon.mp3.playback.activity.NowPlayingUtil
import com.amazon.mp3.util.ConnectivityUtil
import com.amazon.music.media.playback.MediaItem
import com.amazon.music.views.library.styles.keys.AlphaKey
import com.amazon.music.views.library.styles.keys.ColorKey
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.ui.foundations.utils.FontUtil
import com.amazon.ui.foundations.utils.LayoutParamUtils
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import com.amazon.mp3.casting.CastingBaseButton
import com.amazon.mp3.catalog.fragment.PlayQueueFragment
import com.amazon.mp3.playback.view.PlayQueueButton
import com.amazon.mp3.util.extensions.isVideo
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.text.format.DateUtils
import androidx.core.content.ContextCompat
import com.amazon.mp3.library.fragment.LyricsFragment
import com.amazon.mp3.playback.activity.NowPlayingFragmentActivity
import com.amazon.mp3.util.extensions.crossFade
import com.amazon.mp3.util.extensions.fadeIn
import com.amazon.mp3.util.extensions.fadeOut
import com.amazon.mp3.util.extensions.getCompatColor
import com.amazon.mp3.view.stage.extensions.attachToToolbarLayout
import com.amazon.mp3.view.stage.extensions.initAlexaButtonStyle
import com.amazon.mp3.view.stage.extensions.initStageBackButtonStyle
import com.amazon.mp3.view.stage.overlay.OverlayPosition
import com.amazon.music.media.playback.util.AndroidUtils
import com.amazon.music.views.library.styles.keys.IconSizeKey
import com.amazon.music.views.library.styles.keys.IconStyleKey
import android.content.Intent
import androidx.core.graphics.drawable.toBitmap
import com.amazon.mp3.cloudqueue.FreeTierPlaybackUtil
import com.amazon.mp3.cloudqueue.metrics.CloudQueueUIMetricsManager
import com.amazon.mp3.cloudqueue.sequencer.AdMediaItem
import com.amazon.mp3.library.item.AbstractItem
import com.amazon.mp3.util.extensions.fadeAndToggleViewVisibility
import com.amazon.music.explore.views.swipeablePages.StageSwipeablePagesView
import com.amazon.music.platform.providers.EntityEligibilitiesProvider
import rx.functions.Action1
import com.amazon.mp3.dagger.DaggerSubcomponents
import java.util.BitSet
import rx.schedulers.Schedulers
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.amazon.mp3.library.provider.source.nowplaying.MediaItemHelper
import com.amazon.mp3.view.OnSwipeEventListener
import com.amazon.mp3.view.player.PlayerViewAction
import com.amazon.mp3.view.player.PlayerViewEnabledStateManager

/**
 * Every lazy view property dereferences viewRoot.get() with !!, so the first access to one of them
 * after the root view has been collected throws a NullPointerException; each lookup is cached from
 * its first access on.
 */
class StageViewPresenter {

    /**
     * Values posted to overlaySequenceSubject when a frugal lyrics or X-ray run ends;
     * handleAutomaticSequencing decides what the stage shows next.
     */
    enum class OverlaySequence {
        FRUGAL_LYRICS_FINISHED,
        FRUGAL_XRAY_FINISHED
    }

    /**
     * The pending timer that hides the landscape controls five seconds after they are shown; it is
     * replaced each time fadeInLandscapeViews runs and cancelled in onDestroy.
     */
    private var landscapeControlsAnimationSubscription: Subscription? = null
    /**
     * Lets a tap in the landscape play area toggle the controls; only fadeInLandscapeViews and
     * fadeOutLandscapeViews change it.
     */
    private var landscapeControlsVisible = false
    /**
     * Starts as NOT_LANDSCAPE in the constructor and is replaced in onCreate from the style sheet;
     * if the context is already null there it becomes null, and then no TABLET_LANDSCAPE branch is
     * taken.
     */
    private var landscapeType: LandscapeType?
    private var lyricsDisposable: Disposable? = null
    /**
     * This provider and the other lateinit providers are filled by the inject call at the start of
     * onCreate; reading any of them before that throws UninitializedPropertyAccessException.
     */
    lateinit var overlayLyricsStateProvider: OverlayLyricsStateProvider
    lateinit var overlayTypeStateProvider: OverlayTypeStateProvider
    lateinit var overlayXrayStateProvider: OverlayXrayStateProvider
    /**
     * At most one partial overlay is recorded at a time; addScreenOverlay removes its fragment but
     * leaves the field set, so popOverlayFragmentFromBackstack can show the same container again.
     */
    private var partialOverlayContainer: OverlayContainer? = null
    lateinit var stageOverflowMenuSecondaryIconStateProvider: StageOverflowMenuSecondaryIconStateProvider
    private var stageTooltipPresenter: StageTooltipPresenter? = null
    /**
     * Assigned in onCreate from combineLatest over the four availability subjects.
     */
    lateinit var stateObservable: Observable<Quadruple<StageDataModel.State, StageDataModel.State, StageDataModel.State, StageDataModel.State>>
    /**
     * Kept from onCreate so refreshBottomButtons can restyle later; while it is null that method
     * skips the styling.
     */
    private var styleSheet: StyleSheet? = null
    /**
     * Held weakly so the presenter does not keep the view tree alive; the context field below is a
     * strong reference until onDestroy clears it.
     */
    private val viewRoot: WeakReference<View>
    private val TAG: String = javaClass.simpleName
    /**
     * A non-empty stack is what isInFullScreenOverlayMode reports; addScreenOverlay pushes onto it
     * and emptyBackStackAndReturnLastElement pops every entry.
     */
    val fullscreenOverlayBackstack: Stack<OverlayContainer>
    /**
     * Evaluated once: if the root is not a Stage, or is already gone at first access, the cached
     * null makes every fragment add and remove a no-op for the presenter's lifetime.
     */
    val fragmentController: FragmentController? by lazy { if (viewRoot.get() is Stage) ((viewRoot.get()) as Stage).fragmentController else null }
    /**
     * The lyrics and X-ray helpers are made once, on first access, with the presenter's own
     * actions; the lazy view lookups below likewise search the root once and then reuse the
     * cached view. A later change of root is never seen.
     */
    private val stageLyrics: StageLyrics by lazy { StageLyrics(viewRoot.get()!!.context, StageLyricsExpandAction(this)) }
    /**
     * Falls back to a WeakReference of the context cast to FragmentActivity when the second
     * constructor was not used; if the context is not one, the manager gets a reference to null.
     */
    private val stageXrayManager: StageXRayManager by lazy {
        StageXRayManager(
            viewRoot.get()!!.context,
            fragmentActivity ?: WeakReference<FragmentActivity>(context as? FragmentActivity),
            fragmentController,
            stageViewModel,
            StageXrayInitAction(this),
            StageXrayOverlayClickAction(this)
        )
    }
    private val landscapeAudioBackgroundOverlay: LandscapeAudioBackgroundOverlay by lazy { viewRoot.get()!!.findViewById(R.id.landscape_audio_background) }
    val stageContainerLayout: ConstraintLayout by lazy { viewRoot.get()!!.findViewById(R.id.stage_container_layout) }
    val landscapeControlsView: StageLandscapeControlsView by lazy { viewRoot.get()!!.findViewById(R.id.landscape_controls_view) }
    val stageAlbumArtContainer: ViewGroup by lazy { viewRoot.get()!!.findViewById(R.id.stage_album_art_view_container) }
    /**
     * The cast throws ClassCastException if the view with that id has another type.
     */
    val albumArtView: ForegroundSquareImageView by lazy { viewRoot.get()!!.findViewById<View>(R.id.album_art_view) as ForegroundSquareImageView }
    val overlayContainerView: OverlayContainerView by lazy { viewRoot.get()!!.findViewById(R.id.stage_overlay_container_view) }
    val playerCoverViewRoot: ConstraintLayout by lazy { viewRoot.get()!!.findViewById(R.id.player_cover_view_root) }
    val bottomButtonsContainerView: StageBottomButtonsView by lazy { viewRoot.get()!!.findViewById(R.id.bottom_buttons_container) }
    val playbackControlsView: StagePortraitPlaybackControlsView by lazy { viewRoot.get()!!.findViewById(R.id.playback_controls) }
    /**
     * Looked up once in the constructor, unlike the lazily found views.
     */
    private val videoPlaybackControlsView: StagePortraitPlaybackControlsView
    val overlayButtonsContainerLayout: StageOverlayButtonsLayout by lazy { viewRoot.get()!!.findViewById(R.id.overlay_buttons_container_layout) }
    val lyricsOverlayButton: BaseButton by lazy { overlayButtonsContainerLayout.lyricsOverlayButton }
    /**
     * These four fields are reassigned when the controls layout changes:
     * updateVideoPlaybackControls points them at the landscape video controls or, through
     * refreshPortraitPlaybackControls, at the portrait controls.
     */
    private var playPauseProgressBar: ProgressBar? = null
    private var playPauseButton: BaseButton? = null
    private var nextButton: BaseButton? = null
    private var prevButton: BaseButton? = null
    private val overflowButton: BaseButton by lazy { viewRoot.get()!!.findViewById<View>(R.id.stage_overflow_button) as BaseButton }
    val likeButton: BaseButton by lazy { viewRoot.get()!!.findViewById(R.id.like_button) }
    private val alexaButton: BaseButton by lazy { viewRoot.get()!!.findViewById<View>(R.id.alexa_overlay_button) as BaseButton }
    private val backButton: BaseButton by lazy { viewRoot.get()!!.findViewById(R.id.stage_header_back_button) }
    val controlTipView: StageControlTipView by lazy { viewRoot.get()!!.findViewById(R.id.stage_control_tip_view) }
    private val stageBackgroundFrame: ForegroundSquareImageView by lazy { viewRoot.get()!!.findViewById<View>(R.id.stage_background_frame) as ForegroundSquareImageView }
    val artistTreatmentView: FrameLayout by lazy { viewRoot.get()!!.findViewById(R.id.artist_treatment_view) }
    val artistImageView: LoadBitmapImageView by lazy { viewRoot.get()!!.findViewById<View>(R.id.artist_image_view) as LoadBitmapImageView }
    val artistImageViewBlurred: BlurView by lazy { viewRoot.get()!!.findViewById(R.id.artist_image_view_blurred) }
    val albumArtBlurredView: BlurView by lazy { viewRoot.get()!!.findViewById<View>(R.id.stage_blur_view) as BlurView }
    val playerMetadataContainer: RelativeLayout by lazy { viewRoot.get()!!.findViewById(R.id.player_metadata_container) }
    val seekbarView: BauhausSeekBarWidget by lazy { viewRoot.get()!!.findViewById(R.id.stage_seekbar) }
    val landscapePlayerMetadata: PlayerMetadataView by lazy { viewRoot.get()!!.findViewById(R.id.landscape_player_metadata) }
    val playerMetadata: PlayerMetadataView by lazy { viewRoot.get()!!.findViewById(R.id.player_metadata) }
    /**
     * Exposed through getOnNextClickedSubject; PublishSubject only delivers values emitted after a
     * subscriber attaches.
     */
    private val onNextClickedSubject = PublishSubject.create<Boolean>()

    fun getOnNextClickedSubject(): PublishSubject<Boolean> = onNextClickedSubject

    fun getContext(): Context? = context

    /**
     * Hands out the Target below to image loads that should fill the artist treatment.
     */
    fun getArtistImageTarget(): Target = artistImageTarget
    /**
     * Callers push a blurred album-art bitmap here; the onCreate subscriber stores it in the data
     * model and marks album art AVAILABLE, which can complete the combined state stream.
     */
    val blurAlbumArtSubject = PublishSubject.create<Bitmap>()
    /**
     * Carries the overlay type now being shown; its main-thread subscriber picks the background
     * (artist image or blurred album art) through handleOverlayTypeChange.
     */
    private val overlayTypeSubject = PublishSubject.create<OverlayType>()
    /**
     * Its subscriber runs handleAutomaticSequencing; because it observes on the main thread, the
     * handler runs after the posting method returns rather than inside it.
     */
    private val overlaySequenceSubject = PublishSubject.create<OverlaySequence>()
    /**
     * Cleared in onDestroy; afterwards every step that reads the context through ?. quietly does
     * nothing, and getBlurBitmap returns null.
     */
    private var context: Context? = null
    /**
     * Created during property initialization, before either constructor body runs, so at that
     * moment this presenter's viewRoot and context are not yet assigned.
     */
    val stageViewModel: StageViewModel = StageViewModel(this)
    /**
     * Set true when hidePartialOverlay fades the album art in and false when showPartialOverlay
     * covers it.
     */
    private var artworkVisible = false
    /**
     * Holds the subscriptions that onCreate adds; onDestroy unsubscribes them all at once and
     * drops the composite.
     */
    private var stateSubscription: CompositeSubscription? = null
    private val stageAnimations: StageAnimations
    /**
     * Gives the presenter the current media item; the ControlSource.APP_UI tag marks its calls as
     * coming from the app UI.
     */
    private val playbackController: ActionValidatedPlaybackController = PlaybackControllerProvider.getController(ControlSource.APP_UI)
    /**
     * setupTouchHandlers attaches this handler's listener to the root and registers the swipe
     * callbacks on it.
     */
    val touchEventHandler: TouchEventHandler = TouchEventHandler()
    private var castingButtonClickListener: View.OnClickListener? = null
    private var playQueueOnClickListener: View.OnClickListener? = null
    /**
     * Recomputes the next and previous buttons' enabled state whenever the skip limit changes;
     * registered at the end of onCreate and removed in onDestroy.
     */
    private val mSkipLimitUpdateListener = SkipLimitProviderImpl.OnSkipLimitUpdateListener {
        updateSkipButtonState()
    }
    /**
     * Kept in a field because Picasso holds a Target only weakly; a successful load shows the
     * artist treatment and a failure clears the image and removes the treatment from layout.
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

        // No placeholder is shown while the artist image loads.
        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
    }

    // A tap on the X-Ray window opens it full screen in portrait, as a tap on the lyrics window
    // does for lyrics; in landscape it toggles the controls.
    private val xrayWindowInteractionListener = object : StageXRayManager.XrayWindowInteractionListener {
        override fun onXrayWindowClicked() {
            if (!ScreenUtil.isPortrait()) {
                handleLandscapePlayAreaTap()
                return
            }
            // Without an X-ray container the tap does nothing in portrait.
            stageXrayManager.xrayContainer?.let { xrayView ->
                showXrayFullScreenOverlay(xrayView)
                stageViewModel.sendUiClickEvent(ActionType.EXPAND_XRAY_FULL)
            }
        }
    }

    /**
     * Only a few views are looked up here; the rest are found lazily on first use, so the root
     * must still be alive when onCreate runs.
     */
    constructor(root: View) {
        // Starts as not landscape until a landscape layout is applied.
        landscapeType = LandscapeType.NOT_LANDSCAPE
        fullscreenOverlayBackstack = Stack()
        stageAnimations = StageAnimations(root.context)
        viewRoot = WeakReference(root)
        context = root.context
        videoPlaybackControlsView = root.findViewById(R.id.video_playback_controls)
        // The playback buttons are looked up eagerly too: the first ones the root holds, which
        // are the landscape controls' in the landscape layout and the portrait controls' otherwise.
        playPauseProgressBar = root.findViewById(android.R.id.progress)
        // Only this constructor and the two replacement paths assign the playback buttons;
        // setupPlaybackControlsClickListeners must run again after any reassignment.
        playPauseButton = root.findViewById(R.id.PersistentPlayerPlayButton)
        nextButton = root.findViewById(R.id.PersistentPlayerNextButton)
        prevButton = root.findViewById(R.id.PersistentPlayerPrevButton)
    }

    /**
     * The form the now-playing fragment calls: the root view is held weakly and the activity
     * hosts the overlay fragments.
     */
    constructor(viewRoot: WeakReference<View>, fragmentActivity: WeakReference<FragmentActivity>) :
        this(viewRoot.get() ?: throw IllegalStateException("Stage root view is gone")) {
        // Runs after the delegated constructor, so fields set there, such as context, are already
        // in place.
        this.fragmentActivity = fragmentActivity
    }

    /**
     * Its null initializer runs during property initialization, before either constructor body, so
     * the value set by the second constructor is not overwritten.
     */
    private var fragmentActivity: WeakReference<FragmentActivity>? = null

    // Resolved from the hosting activity only while it is still available
    private val toolbarLayout: View?
        get() {
            val activity = context as? Activity
            // Null when the context is not an Activity or the activity is no longer available,
            // which makes toolbar null too.
            return if (activity?.isAvailable() == true) activity.findViewById(com.amazon.mp4.R.id.toolbar_layout) else null
        }

    private val toolbar: Toolbar?
        get() = toolbarLayout?.findViewById(com.amazon.mp4.R.id.toolbar)

    /**
     * The three views that fade in and out together in landscape audio mode; a null toolbar is
     * skipped by toggleLandscapeViews.
     */
    private val landscapeAudioViews: List<View?>
        get() = listOf(toolbar, stageContainerLayout, landscapeAudioBackgroundOverlay)

    /**
     * Used after frugal lyrics end: XRAY_PARTIAL when the data model reports X-ray, otherwise
     * ALBUM_ART, which is also the result when there is no data model.
     */
    private val nextOverlay: OverlayType
        get() {
            return stageViewModel.stageDataModel?.let { stageDataModel ->
                if (stageDataModel.isXray) OverlayType.XRAY_PARTIAL else OverlayType.ALBUM_ART
            } ?: OverlayType.ALBUM_ART
        }

    ////////////
    // Helpers
    ///////////

    /**
     * Top level handling for automatic overlay sequencing.
     *
     * @param overlaySequence determines the sequencing logic to apply
     */
    private fun handleAutomaticSequencing(overlaySequence: OverlaySequence) {
        // Lyrics finished: an X-ray preview follows only if X-ray is available and not yet shown
        // for this track, otherwise the album art returns. X-ray finished: the pill is deselected
        // and the album art returns.
        if (overlaySequence == OverlaySequence.FRUGAL_LYRICS_FINISHED) {
            if (stageViewModel.stageDataModel?.isXray == true && !isXrayShownForCurrentTrack()) {
                showHideXrayPartialOverlay(true, StageXRayManager.XrayState.PUSH_STATE)
            } else {
                hidePartialOverlay()
            }
        } else if (overlaySequence == OverlaySequence.FRUGAL_XRAY_FINISHED) {
            stageXrayManager?.deselectXrayPillButton()
            hidePartialOverlay()
        }
    }

    // Toggles the landscape controls on a tap in the play area
    internal fun handleLandscapePlayAreaTap() {
        // Each call flips the state: visible controls fade out at once, hidden ones fade in and
        // restart the five-second auto-hide timer.
        if (landscapeControlsVisible) {
            fadeOutLandscapeViews()
        } else {
            fadeInLandscapeViews()
        }
    }

    /**
     * Video tracks keep their own background. Lyrics switch to the full-screen artist image; album
     * art and partial X-ray switch to the blurred album art; fullscreen and casting types leave
     * the background alone.
     */
    private fun handleOverlayTypeChange(overlayType: OverlayType) {
        if (isVideoTrack()) {
            return
        }

        if (overlayType == OverlayType.LYRICS_PARTIAL) {
            showFullScreenArtistImage()
        } else if (overlayType == OverlayType.ALBUM_ART || overlayType == OverlayType.XRAY_PARTIAL) {
            showFullScreenBlurAlbumArt()
        }
    }

    /**
     * Records the user's choice in overlayTypeStateProvider so later tracks and re-created stages
     * reopen the same overlay. Hiding sets None whatever the type, and only lyrics also leave
     * full-lyrics mode.
     */
    private fun handleOverlaySelectionChange(overlayType: OverlayType, show: Boolean) {
        if (show) {
            if (overlayType == OverlayType.LYRICS_PARTIAL) {
                overlayTypeStateProvider.overlaySelectionType = OverlaySelectionType.Lyrics
                stageLyrics?.setShowFullLyricsOnOverlays(true)
            } else if (overlayType == OverlayType.XRAY_PARTIAL) {
                overlayTypeStateProvider.overlaySelectionType = OverlaySelectionType.Xray
            }
        } else {
            overlayTypeStateProvider.overlaySelectionType = OverlaySelectionType.None

            if (overlayType == OverlayType.LYRICS_PARTIAL) {
                stageLyrics?.setShowFullLyricsOnOverlays(false)
            }
        }
    }

    /**
     * Starts from a copy of the player cover root's current constraints and changes only the
     * overlay container's height and vertical anchors, so every other view keeps its layout when
     * the set is applied.
     */
    private fun adjustOverlayContainerPosition(overlayType: OverlayType) {
        // Adjust positioning
        val set = ConstraintSet()
        set.clone(playerCoverViewRoot)

        when (overlayType) {
            OverlayType.LYRICS_PARTIAL -> {
                // Partial lyrics wrap their content and are anchored to both the top and the
                // bottom of the album art container, which centres them over the artwork.
                overlayContainerView?.let { container ->
                    set.constrainHeight(container.id, ConstraintSet.WRAP_CONTENT)
                    stageAlbumArtContainer?.let { albumArtContainer ->
                        set.connect(container.id, ConstraintSet.TOP, albumArtContainer.id, ConstraintSet.TOP)
                        set.connect(container.id, ConstraintSet.BOTTOM, albumArtContainer.id, ConstraintSet.BOTTOM)
                    }
                }
            }
            // Partial X-ray spans from the parent's top to the top of the stage container; in
            // portrait it fills that span with MATCH_CONSTRAINT, in landscape it wraps its content
            // within it.
            OverlayType.XRAY_PARTIAL -> {
                overlayContainerView?.let { container ->
                    if (ScreenUtil.isPortrait()) {
                        set.constrainHeight(container.id, ConstraintSet.MATCH_CONSTRAINT)
                    } else {
                        set.constrainHeight(container.id, ConstraintSet.WRAP_CONTENT)
                    }

                    set.connect(
                        container.id,
                        ConstraintSet.TOP,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.TOP
                    )
                    stageContainerLayout?.let { layout ->
                        set.connect(
                            container.id,
                            ConstraintSet.BOTTOM,
                            layout.id,
                            ConstraintSet.TOP
                        )
                    }
                }
            }
            // Fullscreen lyrics, casting and the play queue fill the whole parent from top to
            // bottom.
            OverlayType.LYRICS_FULLSCREEN,
            OverlayType.CASTING,
            OverlayType.PLAY_QUEUE -> {
                overlayContainerView?.let { container ->
                    set.constrainHeight(container.id, ConstraintSet.MATCH_CONSTRAINT)
                    set.connect(
                        container.id,
                        ConstraintSet.TOP,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.TOP
                    )
                    set.connect(
                        container.id,
                        ConstraintSet.BOTTOM,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.BOTTOM
                    )
                }
            }
            OverlayType.XRAY_FULLSCREEN -> {
                overlayContainerView?.let { container ->
                    set.constrainHeight(container.id, ConstraintSet.MATCH_CONSTRAINT)
                    set.connect(
                        container.id,
                        ConstraintSet.TOP,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.TOP
                    )
                    set.connect(
                        container.id,
                        ConstraintSet.BOTTOM,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.BOTTOM
                    )
                }
            }
            // Album art shows no overlay, so the container keeps its place.
            OverlayType.ALBUM_ART -> Unit
        }

        // Applying the edited set to the root triggers the re-layout with the new anchors.
        set.applyTo(playerCoverViewRoot)
    }

    /**
     * Clears all overlays from backstack
     */
    private fun clearOverlayBackstack() {
        // One call to emptyBackStackAndReturnLastElement pops every entry, so the loop body runs
        // at most once; the log names index 0, the first overlay pushed.
        while (!fullscreenOverlayBackstack.isEmpty()) {
            Log.info(TAG, "Popping overlay fragment ${fullscreenOverlayBackstack[0]}")
            emptyBackStackAndReturnLastElement()
        }
    }

    /**
     * Pops entries until the stack is empty, removing each entry's fragment on the way. The value
     * returned is the last one popped, which is the bottom entry: after pushing fullscreen lyrics
     * and then casting, casting is removed first, then lyrics, and the lyrics container is
     * returned.
     */
    private fun emptyBackStackAndReturnLastElement(): OverlayContainer? {
        var lastNotNullElement: OverlayContainer? = null

        while (!fullscreenOverlayBackstack.isEmpty()) {
            lastNotNullElement = fullscreenOverlayBackstack.peek()
            lastNotNullElement?.also { element ->
                element.overlayFragment?.also { fragment ->
                    removeOverlayFragment(fragment)
                }
            }
            // Popping after the fragment removal keeps the loop moving through every entry,
            // including ones without a fragment.
            fullscreenOverlayBackstack.pop()
        }

        return lastNotNullElement
    }

    /**
     * Called when a fullscreen overlay covers the stage; the bottom buttons are hidden only in
     * portrait, and showControls is the counterpart that makes these views visible again.
     */
    private fun hideControls() {
        overlayButtonsContainerLayout?.visibility = View.GONE

        if (ScreenUtil.isPortrait()) {
            bottomButtonsContainerView?.visibility = View.GONE
            playbackControlsView?.visibility = View.GONE
        } else {
            landscapeControlsView?.visibility = View.GONE
        }

        seekbarView?.visibility = View.GONE
        playerMetadataContainer?.visibility = View.GONE
    }

    private fun fadeOutLandscapeViews() {
        // Clearing the flag before the fade means a tap during the animation shows the controls
        // again.
        landscapeControlsVisible = false
        toggleLandscapeViews(View.INVISIBLE)
    }

    private fun fadeInLandscapeViews() {
        landscapeControlsVisible = true
        // Cancelling the old timer first keeps only one pending auto-hide, so a second tap
        // restarts the full five seconds.
        clearLandscapeViewsAnimation()

        toggleLandscapeViews(View.VISIBLE)

        // The timer fires on the main thread because the fade touches views.
        landscapeControlsAnimationSubscription = Observable
            .timer(
                5000L,
                TimeUnit.MILLISECONDS,
                AndroidSchedulers.mainThread()
            )
            .subscribe {
                fadeOutLandscapeViews()
            }
    }

    /**
     * Cancel landscape animation if running
     */
    private fun clearLandscapeViewsAnimation() {
        // Only a still-active timer is cancelled and the field cleared; a timer that has already
        // fired stays in the field until the next fadeInLandscapeViews overwrites it.
        landscapeControlsAnimationSubscription?.let {
            if (!it.isUnsubscribed) {
                landscapeControlsAnimationSubscription?.unsubscribe()
                landscapeControlsAnimationSubscription = null
            }
        }
    }

    /**
     * forceHideAlbumArt stops right after the removal, leaving the artwork hidden.
     * frugalLyricsFinished together with available X-ray also keeps it hidden, because an X-ray
     * preview is about to take the space.
     */
    private fun hidePartialOverlay(
        frugalLyricsFinished: Boolean = false,
        forceHideAlbumArt: Boolean = false
    ) {
        // Remove partial overlay
        partialOverlayContainer?.let { container ->
            container.overlayFragment?.also { fragment ->
                removeOverlayFragment(fragment)
            }
        }
        // Cleared even when the container had no fragment, so no later method treats it as the
        // current partial overlay.
        partialOverlayContainer = null

        // Show album art if necessary
        if (forceHideAlbumArt) {
            return
        }

        if (frugalLyricsFinished && stageViewModel.stageDataModel?.isXray == true) {
            // Album art stays hidden when X-Ray is available
            return
        }

        // Otherwise, show album art view
        stageAlbumArtContainer?.let { container ->
            container.fadeIn()
        }
        // Reached only when the album art is faded back in.
        artworkVisible = true
    }

    /**
     * Tablet landscape gets the HUGE spacer as bottom margin, a visible control tip in the label
     * font coloured with the primary colour at GLASS_5, and spacer_48 margins around the
     * play/pause progress bar; other landscapes get the MINI spacer. A missing spacer counts as 0.
     */
    private fun initLandscapeStageView(styleSheet: StyleSheet) {
      if (!isVideoTrack()) {
        landscapePlayerMetadata?.initViewStyling(styleSheet)
      }

      landscapeControlsView?.initViewStyling(styleSheet)

      // Needs the root alive and holding a stage_controls view: a null result fails the cast to
      // the non-null ConstraintLayout type.
      val stageControlsView: ConstraintLayout =
          viewRoot.get()?.findViewById(R.id.stage_controls) as ConstraintLayout

      val layoutParams = stageControlsView.layoutParams as ConstraintLayout.LayoutParams

      if (landscapeType == LandscapeType.TABLET_LANDSCAPE) {
        // If we are in tablet landscape, we will be using margins for the controls layout
        layoutParams.bottomMargin = styleSheet.getSpacerInPixels(SpacerKey.HUGE)?.toInt() ?: 0
        controlTipView?.apply {
          visibility = View.VISIBLE
          styleSheet.getColor(ColorKey.COLOR_PRIMARY, AlphaKey.GLASS_5)?.let { bgColor ->
            styleSheet.getFontStyle(FontStyleKey.LABEL)?.let { style ->
              val updatedStyle = style.copy(color = bgColor)
              FontUtil.applyFontStyle(this, updatedStyle)
            }
          }
        }
        val margin =
            context?.resources?.getDimension(R.dimen.spacer_48)?.toInt() ?: 0
        // The cast to View fails if no progress bar was found, so tablet landscape layouts need
        // one.
        LayoutParamUtils.setLayoutMargins(playPauseProgressBar as View, margin, margin)
      } else {
        layoutParams.bottomMargin = styleSheet.getSpacerInPixels(SpacerKey.MINI)?.toInt() ?: 0
      }

      // Assigning the params back makes the view request a new layout with the changed margin.
      stageControlsView.layoutParams = layoutParams
    }

    /**
     * Offline marks X-ray unavailable at once. If the saved X-ray state belongs to the current
     * item, the pill and container are rebuilt at the saved page, section and interaction flag and
     * X-ray is marked AVAILABLE.
     */
    internal fun initializeXrayContainer() {
      if (isOffline()) {
        stageViewModel.stageDataModel?.xRayAvailability?.onNext(StageDataModel.State.UNAVAILABLE)
        return
      }
      val mediaItem: MediaItem? = playbackController.currentMediaItem

      // A null current item never matches, so it always takes the reset branch.
      if (mediaItem != null && overlayXrayStateProvider.mediaItem == mediaItem) {
        overlayXrayStateProvider.pillNavigatorWidgetItemElement?.let { stageXrayManager?.setXrayPillButtonView(it) }

        overlayXrayStateProvider.swipeablePagesTemplate?.let { template -> stageXrayManager?.setXrayContainerView(
            template,
            overlayXrayStateProvider.currentPageIndex,
            overlayXrayStateProvider.currentSectionIndex,
            overlayXrayStateProvider.hasUserInteracted
        ) }

        stageViewModel.stageDataModel?.xRayAvailability?.onNext(StageDataModel.State.AVAILABLE)
      } else {
        // The stored X-ray state is not for the current track: drop the pill and container,
        // reset the state and request the overlay again if X-ray is available

        stageXrayManager?.removeXrayPillButtonIfAlreadyExists(overlayButtonsContainerLayout)

        // Emptying the container keeps the old track's X-ray pages out of the new request.
        stageXrayManager?.xrayContainer?.removeAllViews()

        overlayXrayStateProvider.reset()

        // The HIDDEN state asks for content without showing it; showXray later decides how to
        // present it.
        stageXrayManager?.requestXrayOverlayIfXrayAvailable(StageXRayManager.XrayState.HIDDEN)
      }
    }

    /**
     * Any network connection counts as online; the offline case drives the fallbacks to blurred
     * album art.
     */
    private fun isOffline(): Boolean = !ConnectivityUtil.hasAnyInternetConnection(context)

    private fun isVideoTrack(): Boolean = NowPlayingUtil.isVideoPlaying()

    /**
     * True only when the saved X-ray state belongs to the playing item and its preview has already
     * run, so each track shows the X-ray preview once.
     */
    private fun isXrayShownForCurrentTrack(): Boolean =
        overlayXrayStateProvider.mediaItem != null &&
            overlayXrayStateProvider.mediaItem == playbackController.currentMediaItem &&
            overlayXrayStateProvider.wasXrayShownInPreview == true

    /**
     * The button's current active state decides the toggle: an inactive button means show. A null
     * button gives false and is treated as hide. Frugal lyrics are switched off first so the
     * user's choice replaces the automatic run.
     */
    private fun onLyricsOverlayButtonClick() {
      stageLyrics?.lyricsViewContainer?.setFrugalLyricsEnabled(false)

      stageXrayManager?.deselectXrayPillButton()

      // Example: the button is inactive, so show is true, the choice becomes Lyrics, the partial
      // overlay opens, LYRICS_PARTIAL is emitted and SELECT_LYRICS_OVERLAY_ON is logged.
      val shouldShowLyricsOverlay = lyricsOverlayButton?.let { !it.isActive } ?: false

      handleOverlaySelectionChange(OverlayType.LYRICS_PARTIAL, shouldShowLyricsOverlay)

      showHideLyricsPartialOverlay(show = shouldShowLyricsOverlay)
      if (shouldShowLyricsOverlay) {
        overlayTypeSubject.onNext(OverlayType.LYRICS_PARTIAL)
      } else {
        overlayTypeSubject.onNext(OverlayType.ALBUM_ART)
      }

      val metricsAction =
          if (shouldShowLyricsOverlay) ActionType.SELECT_LYRICS_OVERLAY_ON
          else ActionType.SELECT_LYRICS_OVERLAY_OFF
      stageViewModel.sendUiClickEvent(metricsAction)
    }

    /**
     * Mirrors the lyrics button: the pill's active state decides the toggle, and a missing pill
     * counts as hide. The overlay type is emitted before the choice is saved and the overlay
     * shown.
     */
    internal fun onXRayOverlayButtonClick() {
      stageLyrics?.lyricsViewContainer?.setFrugalLyricsEnabled(false)

      // Deselect lyrics button
      lyricsOverlayButton?.isActive = false
      val shouldShowXrayOverlay: Boolean = stageXrayManager?.xrayPillButton?.let { !it.isActive } ?: false

      if (shouldShowXrayOverlay) {
        overlayTypeSubject.onNext(OverlayType.XRAY_PARTIAL)
      } else {
        overlayTypeSubject.onNext(OverlayType.ALBUM_ART)
      }

      handleOverlaySelectionChange(OverlayType.XRAY_PARTIAL, shouldShowXrayOverlay)

      showHideXrayPartialOverlay(
          show = shouldShowXrayOverlay,
          xrayState = StageXRayManager.XrayState.USER_INITIATED_STATE
      )
      val metricsAction =
          if (shouldShowXrayOverlay) ActionType.SELECT_XRAY_OVERLAY_ON
          else ActionType.SELECT_XRAY_OVERLAY_OFF
      stageViewModel.sendUiClickEvent(metricsAction)
    }

    /**
     * Only a finished run marks the preview as shown for this track and posts
     * FRUGAL_XRAY_FINISHED; false does nothing.
     */
    private fun onXrayFinished(shouldOverlayPresent: Boolean) {
      if (shouldOverlayPresent) {
        overlayXrayStateProvider.wasXrayShownInPreview = true
        overlaySequenceSubject.onNext(OverlaySequence.FRUGAL_XRAY_FINISHED)
      }
    }

    /**
     * Saves the position on every page or section change so initializeXrayContainer can rebuild
     * the container at the same spot.
     */
    private fun onXrayStateChanged(xrayPageAndSectionIndexPair: Pair<Int, Int>) {
        overlayXrayStateProvider.currentPageIndex = xrayPageAndSectionIndexPair.first
        overlayXrayStateProvider.currentSectionIndex = xrayPageAndSectionIndexPair.second
    }

    /**
     * Picks the first overlay for a track from the saved choice and what is available; it does
     * nothing while a fullscreen overlay is open or a video plays.
     */
    private fun presentInitialOverlays() {
        if (isInFullScreenOverlayMode()) {
            return
        }
        if (isVideoTrack()) {
            return
        }
        Log.debug(TAG, "presentInitialOverlays - overlay state is - ${overlayTypeStateProvider.overlaySelectionType}")
        when (overlayTypeStateProvider.overlaySelectionType) {
            OverlaySelectionType.None -> {
                Log.debug(TAG, "overlay state is none, show album art & return ")
                hidePartialOverlay()
            }
            // Lyrics choice: lyrics available shows frugal lyrics; otherwise an unseen X-ray is
            // pushed in PUSH_STATE; otherwise the album art returns.
            OverlaySelectionType.Lyrics -> {
                if (stageViewModel.stageDataModel?.isLyrics == true) {
                    stageLyrics?.lyricsViewContainer?.setFrugalLyricsEnabled(true)
                    showHideLyricsPartialOverlay(true)
                } else {
                    Log.debug(TAG, "overlay state is lyrics & lyrics are NOT available")
                    if (stageViewModel.stageDataModel?.isXray == true && !isXrayShownForCurrentTrack()) {
                        Log.debug(TAG, "overlay state is lyrics & lyrics are NOT available but xray is Available")
                        showHideXrayPartialOverlay(true, StageXRayManager.XrayState.PUSH_STATE)
                    } else {
                        Log.debug(TAG, "overlay state is lyrics but lyrics & xray are not Available")
                        hidePartialOverlay()
                    }
                }
            }
            // X-ray choice: an unseen X-ray opens as user-initiated, an X-ray already previewed
            // for this track leaves the album art, and without X-ray the code falls back to frugal
            // lyrics when shouldShowLyrics allows.
            OverlaySelectionType.Xray -> {
                if (stageViewModel.stageDataModel?.isXray == true) {
                    if (!isXrayShownForCurrentTrack()) {
                        showHideXrayPartialOverlay(true, StageXRayManager.XrayState.USER_INITIATED_STATE)
                    } else {
                        hidePartialOverlay()
                    }
                } else {
                    Log.debug(TAG, "overlay state is xray & xray is NOT Available")
                    if (shouldShowLyrics()) {
                        Log.debug(TAG, "overlay state is xray & xray is NOT available but Lyrics are Available")
                        stageLyrics?.lyricsViewContainer?.setFrugalLyricsEnabled(true)
                        showHideLyricsPartialOverlay(true)
                    } else {
                        Log.debug(TAG, "overlay state is xray & lyrics & xray is not Available")
                        hidePartialOverlay()
                    }
                }
            }
            // Automatic choice: lyrics come first while their frugal run has not completed, then
            // an unseen X-ray; this branch alone also emits XRAY_PARTIAL so the background changes
            // to the blurred album art.
            OverlaySelectionType.Automatic -> {
                if (shouldShowLyrics()) {
                    stageLyrics?.lyricsViewContainer?.setFrugalLyricsEnabled(true)
                    showHideLyricsPartialOverlay(true)
                } else {
                    if (stageViewModel.stageDataModel?.isXray == true && !isXrayShownForCurrentTrack()) {
                        showHideXrayPartialOverlay(true, StageXRayManager.XrayState.PUSH_STATE)
                        overlayTypeSubject.onNext(OverlayType.XRAY_PARTIAL)
                    } else {
                        Log.debug(TAG, "overlay state is Automatic but both lyrics & Xray are not available")
                        hidePartialOverlay()
                    }
                }
            }
        }
    }

    /**
     * Searches inside the portrait controls view, so the buttons come from that view even when the
     * root holds other controls; the progress bar is still the first one in the root.
     */
    private fun refreshPortraitPlaybackControls() {
        val embeddedPortraitPlaybackControls : StagePortraitPlaybackControlsView? = viewRoot.get()?.findViewById(R.id.playback_controls)
        playPauseButton = embeddedPortraitPlaybackControls?.findViewById(R.id.PersistentPlayerPlayButton)
        nextButton = embeddedPortraitPlaybackControls?.findViewById(R.id.PersistentPlayerNextButton)
        prevButton = embeddedPortraitPlaybackControls?.findViewById(R.id.PersistentPlayerPrevButton)
        setPlayPauseProgressBar(viewRoot.get()?.findViewById(android.R.id.progress))
    }

    /**
     * Both calls are skipped when there is no fragment controller; the fragment's back stack
     * entries are cleared along with the fragment.
     */
    private fun removeOverlayFragment(fragment: Fragment) {
        fragmentController?.removeFragment(fragment)
        fragmentController?.clearBackStack(fragment)
    }

    /**
     * With fullscreen X-ray open, the current view is detached from the fullscreen fragment and
     * the request uses FULL_SCREEN so the new content goes there; otherwise the request uses
     * HIDDEN.
     */
    private fun requestXray(){
        if(stageXrayManager?.isFullScreenXrayOpen() == true){
            stageXrayManager?.removeViewFromFullScreenFragment()
            stageXrayManager?.requestXrayOverlayIfXrayAvailable(StageXRayManager.XrayState.FULL_SCREEN)
        }else{
            stageXrayManager?.requestXrayOverlayIfXrayAvailable(StageXRayManager.XrayState.HIDDEN)
        }
    }

    /**
     * Clears the previous track's images. The album art fades out only when an overlay is
     * selected, because with None it is meant to stay visible.
     */
    private fun resetBackgrounds() {
        if (overlayTypeStateProvider.overlaySelectionType != OverlaySelectionType.None) {
            stageAlbumArtContainer?.fadeOut()
        }
        albumArtBlurredView?.setImageDrawable(null)
        artistImageView?.setImageDrawable(null)
        artistImageViewBlurred?.setImageDrawable(null)
    }

    /**
     * Portrait small screens get smaller album art, a spacer_48 progress bar and tighter margins.
     * A null context turns every size into 0. The two dimension values for album art and progress
     * bar are height and width, which keeps them square.
     */
    private fun resizeViewsForSmallScreens() {
        val screenTopSpacing = context?.resources?.getDimensionPixelSize(R.dimen.spacer_2) ?: 0
        albumArtView?.let { setViewSize(it, context?.resources?.getDimensionPixelSize(R.dimen.stage_artwork_image_height_small) ?: 0, context?.resources?.getDimensionPixelSize(R.dimen.stage_artwork_image_height_small) ?: 0) }
        playPauseProgressBar?.let { setViewSize(it, context?.resources?.getDimensionPixelSize(R.dimen.spacer_48) ?: 0, context?.resources?.getDimensionPixelSize(R.dimen.spacer_48) ?: 0) }
        stageContainerLayout?.let { setViewMargins(it, screenTopSpacing, screenTopSpacing) }
        bottomButtonsContainerView?.let { setViewMargins(it, screenTopSpacing, 0) }
        seekbarView?.let { setViewMargins(it, 0, screenTopSpacing) }
        playbackControlsView?.let { setViewMargins(it, 0, screenTopSpacing) }
        overlayButtonsContainerLayout?.let { setViewMargins(it, 0, 0) }
    }

    /**
     * Only non-video items get casting and play-queue listeners; with no current item nothing is
     * wired.
     */
    private fun setBottomButtonsOnClickListener() {
        val currentMediaItem: MediaItem? = playbackController.currentMediaItem
        if (currentMediaItem != null && !currentMediaItem.isVideo()) {
            bottomButtonsContainerView?.let {
                val castingButton = it.findViewById<CastingBaseButton?>(R.id.CastingButton)
                castingButton?.setOnCastingButtonClickListener(castingButtonClickListener)
            }

            bottomButtonsContainerView?.let {
                val playQueueButton = it.findViewById<PlayQueueButton?>(R.id.PersistentPlayerPlayQueueButton)
                playQueueButton?.setOnClickListener(playQueueOnClickListener)
            }
        }
    }

    /**
     * The old bar is hidden before the swap, so a loading spinner from the previous controls does
     * not stay on screen.
     */
    private fun setPlayPauseProgressBar(value: ProgressBar?) {
        playPauseProgressBar?.visibility = View.GONE
        playPauseProgressBar = value
    }

    /**
     * Ads and interludes have neither lyrics nor X-ray; marking both UNAVAILABLE settles two of
     * the four combined states.
     */
    private fun setUpStateForAdOrInterlude() {
        stageViewModel.stageDataModel?.xRayAvailability?.onNext(StageDataModel.State.UNAVAILABLE)
        stageViewModel.stageDataModel?.lyricsAvailability?.onNext(StageDataModel.State.UNAVAILABLE)
    }

    /**
     * The view's layout params must be ConstraintLayout.LayoutParams, meaning its parent is a
     * ConstraintLayout, or the cast throws; both margins are replaced, not added to.
     */
    private fun setViewMargins(view: ConstraintLayout, topMargin: Int, bottomMargin: Int) {
        val marginLayoutParams =
            view.layoutParams as ConstraintLayout.LayoutParams
        marginLayoutParams.topMargin = topMargin
        marginLayoutParams.bottomMargin = bottomMargin
        view.layoutParams = marginLayoutParams
    }

    /**
     * Height is the second argument and width the third; with no layout params, null is assigned
     * back unchanged.
     */
    private fun setViewSize(view: View, height: Int, width: Int) {
        val layoutParams = view.layoutParams
        layoutParams?.height = height
        layoutParams?.width = width
        view.layoutParams = layoutParams
    }

    /**
     * Runs when all availability states are known. Video skips it. Offline shows only the blurred
     * album art, whose image onCreateLambda10 already set. Otherwise it loads the images and then
     * animates according to the saved choice.
     */
    private fun setupInitialStageBackground() {
        if (isVideoTrack()) {
            return
        }
        if (isOffline()) {
            Log.debug(TAG, "setupInitialStageBackground handle offline mode")
            albumArtBlurredView?.visibility = View.VISIBLE
            return
        }
        Log.debug(TAG, "setupArtistImageBackground , overlay state type - ${overlayTypeStateProvider.overlaySelectionType}")

        // Show the blurred album art in the background.
        albumArtBlurredView?.setImageBitmap(stageViewModel.stageDataModel?.blurAlbumArt)

        // Try to show an artist image on foreground.
        val isArtistImageAvailable = stageViewModel.stageDataModel?.isArtistImage
        Log.debug(TAG, "setupArtistImageBackground , artistImage available? - $isArtistImageAvailable")
        if (isArtistImageAvailable == true) {
            artistImageView?.setImageDrawable(stageViewModel.stageDataModel?.artistImage)
            artistImageViewBlurred?.setImageDrawable(stageViewModel.stageDataModel?.blurArtistImage)
        } else {
            // Fall back to blurred album art as the background image.
            Log.debug(TAG, "Artist Image is not available, falling back to full screen blurred Album artwork")
            artistImageView?.setImageBitmap(stageViewModel.stageDataModel?.blurAlbumArt)
            artistImageViewBlurred?.setImageBitmap(stageViewModel.stageDataModel?.blurAlbumArt)
        }

        // Both are reset before the choice below decides which one appears.
        artistTreatmentView?.visibility = View.GONE
        albumArtBlurredView?.visibility = View.GONE

        // Under a fullscreen overlay the artist treatment is shown directly, without the opening
        // cross-fade.
        if (isInFullScreenOverlayMode()) {
            artistTreatmentView?.visibility = View.VISIBLE
            return
        }

        when (overlayTypeStateProvider.overlaySelectionType) {
            OverlaySelectionType.Lyrics -> {
                if (stageViewModel.stageDataModel?.isLyrics == true) {
                    startInitialArtistImageAnimation()
                } else {
                    showFullScreenBlurAlbumArt()
                }
            }

            // Example: with X-ray unavailable and lyrics available, the artist image animates in;
            // with X-ray available, or with no data model, the blurred album art is shown.
            OverlaySelectionType.Xray -> {
                if (stageViewModel.stageDataModel?.isXray == false && stageViewModel.stageDataModel?.isLyrics == true) {
                    startInitialArtistImageAnimation()
                } else {
                    showFullScreenBlurAlbumArt()
                }
            }

            OverlaySelectionType.None -> {
                showFullScreenBlurAlbumArt()
            }

            OverlaySelectionType.Automatic -> {
                if (shouldShowLyrics()) {
                    startInitialArtistImageAnimation()
                } else {
                    showFullScreenBlurAlbumArt()
                }
            }
        }
    }

    /**
     * Portrait uses MEDIUM PRIMARY icons, tablet landscape SMALL GLASS and other landscapes TINY
     * GLASS. The active heart is tinted cyan with MULTIPLY before the style is applied, and the
     * view model then sets the liked state.
     */
    private fun setupLikeButton(styleSheet: StyleSheet) {
        val iconBuilder = when {
            ScreenUtil.isPortrait() -> {
                styleSheet.getIconBuilder(IconSizeKey.MEDIUM, IconStyleKey.PRIMARY)
            }
            landscapeType == LandscapeType.TABLET_LANDSCAPE -> {
                styleSheet.getIconBuilder(IconSizeKey.SMALL, IconStyleKey.GLASS)
            }
            else -> {
                styleSheet.getIconBuilder(IconSizeKey.TINY, IconStyleKey.GLASS)
            }
        }
        context?.let {
            ContextCompat.getDrawable(it, R.drawable.ic_action_favorite_svg)?.let { icon ->
                iconBuilder?.withIcon(icon)
            }
            ContextCompat.getDrawable(it, R.drawable.ic_action_favoriteon_svg)?.let { activeIcon ->
                iconBuilder?.withActiveIcon(activeIcon)
                context?.resources?.getColor(R.color.cyan_accent)?.let { color ->
                    activeIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
                }
            }
        }
        likeButton?.let { iconBuilder?.applyStyle(it) }
        stageViewModel.updateLikeButton()
    }

    /**
     * Video shows the opaque album-art container and hides the overlay container, and in landscape
     * also the stage container. Audio fades the artwork in only when no overlay is chosen.
     */
    private fun setupLoadingStageBackground() {
        if (isVideoTrack()) {
            stageAlbumArtContainer?.alpha = 1f
            overlayContainerView?.visibility = View.GONE
            if (ScreenUtil.isLandscape()) {
                stageContainerLayout?.visibility = View.GONE
            } else {
                stageContainerLayout?.visibility = View.VISIBLE
            }
        } else {
            // If stage artwork is visible, make sure to give it the opacity.
            if(overlayTypeStateProvider.overlaySelectionType == OverlaySelectionType.None){
                stageAlbumArtContainer?.fadeIn()
            } else if (!stageViewModel.isAdOrInterLude()) {
                // Otherwise hide the artwork, unless an ad or interlude is playing.
                stageAlbumArtContainer?.visibility = View.GONE
            }
            stageContainerLayout?.visibility = View.VISIBLE
        }
    }

    /**
     * Must run again whenever the button fields are replaced, because listeners are set on the
     * view instances.
     */
    private fun setupPlaybackControlsClickListeners() {
        playPauseButton?.setOnClickListener { onPlayPauseButtonClick() }
        nextButton?.setOnClickListener { onNextButtonClick() }
        prevButton?.setOnClickListener { onPrevButtonClick() }
    }

    /**
     * toolbar is non-null only when the context is an available Activity, so the Activity cast
     * inside reaches an Activity. The back button is made visible before it is styled.
     */
    private fun setupStageToolbar(styleSheet: StyleSheet) {
        toolbar?.let {
            it.findViewById<ConstraintLayout>(R.id.toolbar_inner_layout)?.let { toolbarInnerLayout ->
                it.attachToToolbarLayout(toolbarInnerLayout, context as Activity)
            }
            it.alpha = 1f
        }
        context?.let { c ->
            toolbar?.initAlexaButtonStyle(styleSheet, alexaButton, c)
        }
        backButton?.visibility = View.VISIBLE
        context?.let { c ->
            toolbar?.initStageBackButtonStyle(styleSheet, backButton, c)
        }
    }

    /**
     * Example: lyrics available with frugal lyrics not completed gives true; once onCreateLambda26
     * marks them completed it gives false until resetOverlayState clears the flag.
     */
    private fun shouldShowLyrics(): Boolean{
        val frugalLyricsCompleted = overlayLyricsStateProvider.frugalLyricsCompleted
        val isLyricsAvailable = stageViewModel.stageDataModel?.isLyrics ?: false
        return isLyricsAvailable && !frugalLyricsCompleted
    }

    /**
     * Acts only when the current activity is a NowPlayingFragmentActivity; a null context gives a
     * null background drawable.
     */
    private fun showActionBar() {
        (AndroidUtils.getCurrentActivity() as? NowPlayingFragmentActivity)?.let { activity ->
            activity.supportActionBar?.setBackgroundDrawable(
                context?.getCompatColor(R.color.transparent)?.let { ColorDrawable(it) })
            activity.showActionBar()
        }
    }

    /**
     * Cross-fades from the blurred album art to the artist treatment over
     * ALBUM_ART_CROSS_FADE_DURATION (2000 ms).
     */
    private fun showFullScreenArtistImage() {
        // Skip the artist image for offline playback.
        if (isOffline()) {
            return
        }

        albumArtBlurredView?.let { view ->
            artistTreatmentView?.let {
                view.crossFade(it, ALBUM_ART_CROSS_FADE_DURATION, 0.9f)
            }
        }
    }

    /**
     * The reverse of showFullScreenArtistImage, with the same duration.
     */
    private fun showFullScreenBlurAlbumArt() {
        // Ignore showing the blurred album art for offline playback.
        // For offline playback, the blurred album art is shown by default and doesn't need to be explicitly shown.
        if (isOffline()) {
            return
        }

        artistTreatmentView?.let { view ->
            albumArtBlurredView?.let {
                view.crossFade(it, ALBUM_ART_CROSS_FADE_DURATION, 0.9f)
            }
        }
    }

    private fun showHideAlexaButton() {
        // Shown only when the capability is enabled and the screen is in portrait; both are
        // checked on each call.
        alexaButton?.visibility = if (AmazonApplication.getCapabilities().isAlexaEnabled && ScreenUtil.isPortrait()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Show starts lyrics tracking and marks the button active before checking for a view, so
     * without a view the button stays active with nothing shown. Hide stops tracking and clears
     * the button; under Automatic it also posts FRUGAL_LYRICS_FINISHED, whose main-thread handler
     * runs after hidePartialOverlay below.
     */
    private fun showHideLyricsPartialOverlay(show: Boolean, frugalLyricsFinished: Boolean = false) {
        if (show) {
            stageLyrics?.startListeningToPlaybackChanges()
            lyricsOverlayButton?.isActive = true

            // Obtain the lyrics view container.
            val lyricsView = stageLyrics?.lyricsViewContainer ?: return

            showPartialOverlay(
                OverlayContainer(
                    overlayViewType = OverlayViewType.ViewOverlay(
                        view = lyricsView,
                        overlayPosition = OverlayPosition.Top,
                        overlayType = OverlayType.LYRICS_PARTIAL
                    )
                ),
                overlayType = OverlayType.LYRICS_PARTIAL
            )
        } else {
            stageLyrics?.stopListeningToPlaybackChanges()
            lyricsOverlayButton?.isActive = false
            if (overlayTypeStateProvider.overlaySelectionType == OverlaySelectionType.Automatic) {
                overlaySequenceSubject.onNext(OverlaySequence.FRUGAL_LYRICS_FINISHED)
            }
            hidePartialOverlay(frugalLyricsFinished = frugalLyricsFinished)
        }
    }

    /**
     * Show only asks the manager for content; the overlay itself appears when the manager emits on
     * xrayContainerSubject and showXray runs. Lyrics tracking stops so the two overlays do not
     * compete.
     */
    private fun showHideXrayPartialOverlay(show: Boolean, xrayState: StageXRayManager.XrayState) {
        if(show){
            stageXrayManager?.requestXrayOverlayIfXrayAvailable(xrayState)
            stageLyrics?.stopListeningToPlaybackChanges()
            lyricsOverlayButton?.isActive = false
        } else {
            stageXrayManager?.deselectXrayPillButton()
            hidePartialOverlay()
        }
    }

    /**
     * Marks user interaction, saves Lyrics as the choice and positions the container for
     * fullscreen. A LyricsFragment is pushed only if fullscreen lyrics are not already on top, so
     * repeated calls do not stack duplicates.
     */
    fun showLyricsFullScreenOverlay() {
        stageLyrics?.let {
            it.lyricsViewContainer.setHasUserInteracted(true)
        }
        overlayTypeStateProvider.overlaySelectionType = OverlaySelectionType.Lyrics
        // Example: with a casting overlay on top, the check is false and a new lyrics fragment is
        // pushed above it.
        val isLyricsFullscreenOnTop = !fullscreenOverlayBackstack.isEmpty() && fullscreenOverlayBackstack.peek().overlayViewType.overlayType == OverlayType.LYRICS_FULLSCREEN
        adjustOverlayContainerPosition(OverlayType.LYRICS_FULLSCREEN)

        if (!isLyricsFullscreenOnTop) {
            // Hides Control Tip View & Like button in tablet lyrics fullscreen mode
            if(landscapeType == LandscapeType.TABLET_LANDSCAPE) {
                controlTipView?.visibility = View.GONE
                likeButton?.visibility = View.GONE
            }

            // Show LyricsFragment
            addScreenOverlay(OverlayContainer(
                overlayViewType = OverlayViewType.FragmentOverlay(
                    fragment = LyricsFragment().apply { transparent = true },
                    overlayType = OverlayType.LYRICS_FULLSCREEN
                )
            ))
        }
    }

    /**
     * Removes the previous partial fragment, fades out the artwork and repositions the container.
     * The overlay is then added without hiding controls or joining the fullscreen backstack. With
     * a null context nothing is added or recorded.
     */
    private fun showPartialOverlay(overlayContainer: OverlayContainer, overlayType: OverlayType){

        partialOverlayContainer?.overlayFragment?.let {
            removeOverlayFragment(it)
        }

        stageAlbumArtContainer?.fadeOut()

        artworkVisible = false

        adjustOverlayContainerPosition(overlayType)

        context?.let {
            addScreenOverlay(overlayContainer, false, false)
            // Recorded after addScreenOverlay, which removes the fragment of whatever partial
            // container is recorded at that moment, so that removal still targets the previous
            // overlay.
            setPartialOverlayContainer(overlayContainer)
        }

    }

    /**
     * Each call subscribes to the manager's finish event; a true value marks the preview as shown
     * and posts FRUGAL_XRAY_FINISHED.
     */
    private fun showXrayPartialOverlay(view: View) {
        stageXrayManager?.selectXrayPillButton()

        val overlayContainer = OverlayContainer(
            OverlayViewType.ViewOverlay(view, OverlayPosition.Top, OverlayType.XRAY_PARTIAL))
        showPartialOverlay(overlayContainer, OverlayType.XRAY_PARTIAL)
        stageXrayManager?.getXrayFinishEvent()?.observeOn(AndroidSchedulers.mainThread())?.let {
            it.subscribe(
                Action1 { finished: Boolean -> onXrayFinished(finished) })
        }
    }

    /**
     * The blurred artist image starts at alpha 0 so only the sharp image shows at first; the
     * cross-fade takes 2000 ms.
     */
    private fun startInitialArtistImageAnimation() {
        Log.debug(TAG,"startInitialArtistImageAnimation")
        artistImageView?.visibility = View.VISIBLE
        artistImageViewBlurred?.visibility = View.VISIBLE
        artistImageViewBlurred?.alpha = 0F
        albumArtBlurredView?.let { albumArtBlurredView ->
            artistTreatmentView?.let { artistTreatmentView ->
                albumArtBlurredView.crossFade(artistTreatmentView, 2000, 0.9F)
            }
        }
    }

    private fun startListeningToSkipLimitUpdates() {
        SkipLimitProviderImpl.addOnSkipLimitUpdateListener(mSkipLimitUpdateListener)
    }

    /**
     * Each landscape view fades to the requested visibility over
     * LANDSCAPE_VIEW_FADE_ANIMATION_DURATION (400 ms).
     */
    private fun toggleLandscapeViews(visibility: Int) {
        val views = landscapeAudioViews
        for (view in views) {
            view?.fadeAndToggleViewVisibility(
                visibility,
                LANDSCAPE_VIEW_FADE_ANIMATION_DURATION.toLong()
            )
        }
    }

    /**
     * Defaults suit fullscreen overlays: controls hidden and the container pushed onto the
     * backstack; showPartialOverlay passes false for both. The partial overlay's fragment is
     * removed first, but partialOverlayContainer is left set so it can be restored.
     */
    fun addScreenOverlay(
        overlayContainer: OverlayContainer,
        hideControls: Boolean = true,
        addToBackStack: Boolean = true,
        animate: Boolean = false
    ) {
        val fragment = overlayContainer.overlayFragment
        // Clear any partial overlay
        this.partialOverlayContainer?.overlayFragment?.let {
            removeOverlayFragment(it)
        }

        // The flag arguments are passed straight to the fragment controller; with no controller
        // nothing is shown, yet the container is still pushed.
        fragmentController?.changeScreenFragment(fragment, true, true, animate)
        if (addToBackStack) {
            fullscreenOverlayBackstack.add(overlayContainer)
        }

        if (hideControls) {
            this.hideControls()
        }
    }

    /**
     * Sets the container for fullscreen, records interaction and the Xray choice, and hides the
     * toolbar and background frame. An open fullscreen fragment takes the new view; otherwise a
     * new fragment is pushed. The Fragment cast throws if the manager returns no fragment.
     */
    private fun showXrayFullScreenOverlay(xrayView: View) {
        adjustOverlayContainerPosition(OverlayType.XRAY_FULLSCREEN)
        stageXrayManager?.setHasUserInteracted(true)
        overlayTypeStateProvider.overlaySelectionType = OverlaySelectionType.Xray
        toolbarLayout?.visibility = View.GONE
        stageXrayManager?.setIsXrayFullScreen(true)
        stageBackgroundFrame?.visibility = View.GONE
        // Reuse the open fullscreen fragment, otherwise open a new one
        if (stageXrayManager?.isFullScreenXrayOpen() == true) {
            stageXrayManager?.addViewInFullScreenFragment(xrayView)
        } else {

            val swipeableViewFragment = stageXrayManager?.getXrayFullScreenFragment(xrayView)
            val stageXrayOverlayContainer =
                OverlayContainer(OverlayViewType.FragmentOverlay(swipeableViewFragment as Fragment, OverlayType.XRAY_FULLSCREEN))
            addScreenOverlay(stageXrayOverlayContainer)
        }
    }

    /**
     * Saves everything initializeXrayContainer needs to rebuild this X-ray later: template,
     * interaction flag, media item and pill. wasXrayShownInPreview is reset so the new item's
     * preview can run once.
     */
    private fun showXray(mediaItemViewPair: kotlin.Pair<MediaItem, View>) {
        // Only swipeable pages can be shown as xray; anything else ends the xray step
        if(mediaItemViewPair.second is StageSwipeablePagesView) {
            overlayXrayStateProvider.swipeablePagesTemplate = (mediaItemViewPair.second as StageSwipeablePagesView).getTemplate()
            overlayXrayStateProvider.hasUserInteracted = (mediaItemViewPair.second as StageSwipeablePagesView).getHasUserInteracted()
            overlayXrayStateProvider.mediaItem = mediaItemViewPair.first
            overlayXrayStateProvider.wasXrayShownInPreview = false
            overlayXrayStateProvider.pillNavigatorWidgetItemElement = stageXrayManager?.findXrayButton(overlayButtonsContainerLayout)?.pillNavigatorWidgetItemElement
            (mediaItemViewPair.second as StageSwipeablePagesView).getXrayStateEvent()?.let {
                it.observeOn(AndroidSchedulers.mainThread()).subscribe(
                    Action1 { pair ->
                        onXrayStateChanged(pair)
                    }
                )
            }

            // An open fullscreen X-ray receives the new content in place; otherwise it becomes the
            // partial overlay.
            if (stageXrayManager?.isFullScreenXrayOpen() == true) {
                showXrayFullScreenOverlay(mediaItemViewPair.second)
            } else {
                showXrayPartialOverlay(mediaItemViewPair.second)
            }
        } else {
            // Posting X-ray finished lets the sequencing restore the album art when no usable view
            // arrived.
            overlaySequenceSubject.onNext(OverlaySequence.FRUGAL_XRAY_FINISHED)
        }
    }

    fun getBitmapFromDrawable(drawable: Drawable): Bitmap {
        // Converts with androidx toBitmap, which uses the drawable's intrinsic width and height.
        return drawable.toBitmap()
    }

    fun getBlurBitmap(bitmap: Bitmap, blurRadius: Float): Bitmap? {
        // Returns null once onDestroy has cleared the context.
        val context = this.context ?: return null
        return BitmapEffectUtils.getBlurBitmap(context, bitmap, blurRadius)
    }

    /**
     * Ignored for video. On an ad with a click URI the helper accepts, the click metric is sent
     * before the browser intent starts. On other items it toggles the controls in landscape and
     * does nothing in portrait.
     */
    fun handleTouchEvent() {
        if (!isVideoTrack()) {
            val currentMediaItem = playbackController.currentMediaItem
            if (currentMediaItem is AdMediaItem) {
                val adClickUri = currentMediaItem.adClickUri
                if (FreeTierPlaybackUtil.canHandleAdClick(adClickUri)) {
                    CloudQueueUIMetricsManager.get().sendAdClickingEvent(currentMediaItem)
                    context?.startActivity(Intent(Intent.ACTION_VIEW, adClickUri))
                }
            } else if (ScreenUtil.isLandscape()) {
                handleLandscapePlayAreaTap()
            }
        }
    }

    fun hideAudioQualityBadge() {
        seekbarView?.hideAudioQualityBadge()
    }

    fun hideLandscapePlayerMetadata() {
        landscapePlayerMetadata?.visibility = View.GONE
    }

    fun initializeAlexa() {
        stageViewModel.initializeAlexa()
        showHideAlexaButton()
    }

    fun isInFullScreenOverlayMode(): Boolean {
        return fullscreenOverlayBackstack.isNotEmpty()
    }

    fun isLikeButtonActive(): Boolean {
        return likeButton?.isActive ?: false
    }

    fun onAlexaButtonClick() {
        stageViewModel.onAlexaButtonClick()
    }

    /**
     * The cast requires the item to implement EntityEligibilitiesProvider; both portrait and
     * landscape controls receive the same next and previous enabled values.
     */
    private fun updateNextAndPreviousButtons(item : AbstractItem) {
        val value = stageViewModel.isPrevButtonEnabled(item as EntityEligibilitiesProvider)
        playbackControlsView?.updateControls(stageViewModel.isNextButtonEnabled(), value)
        landscapeControlsView?.updateControls(stageViewModel.isNextButtonEnabled(), value)
    }

    // Resolves the current item and refreshes next and previous from its eligibilities.
    private fun updateSkipButtonState() {
        // Errors go to onUpdatePlayerControlsError instead of reaching RxJava's default error
        // handling.
        MediaItemHelper.getAbstractItemObservable(playbackController.currentMediaItem)
            .subscribe({ item -> updateNextAndPreviousButtons(item) }, { error -> onUpdatePlayerControlsError(error) })
    }

    private fun onUpdatePlayerControlsError(item : Throwable) {
        // The stack trace is printed as well as logged.
        item.printStackTrace()
        Log.error(TAG, "Failed updating previous button", item)
    }

    /**
     * Initializers and init blocks run in declaration order, so this replaces the null from the
     * field declaration before either constructor body runs.
     */
    init {
        stateSubscription = CompositeSubscription()
    }

    /**
     * Order matters here. Injection comes first because the lateinit providers are read right
     * after. landscapeType is set before setupLikeButton and initLandscapeStageView read it, and
     * the casting listener exists before setBottomButtonsOnClickListener hands it to the button.
     */
    fun onCreate(styleSheet: StyleSheet) {
        Log.debug(TAG, "onCreate()")
        DaggerSubcomponents.getNowPlayingComponent().inject(this)

        this.styleSheet = styleSheet
        landscapeType = context?.let { styleSheet.getLandscapeType(it) }

        bottomButtonsContainerView?.stageOverflowMenuSecondaryIconStateProvider =
            stageOverflowMenuSecondaryIconStateProvider

        bottomButtonsContainerView?.let {
            it.initViewStyling(
                styleSheet
            )
        }
        // The listener is routed through the companion helper with this presenter passed in
        // explicitly.
        castingButtonClickListener = View.OnClickListener { view -> Companion.castingButtonClickListener(this, view) }
        setBottomButtonsOnClickListener()

        playbackControlsView?.initViewStyling(styleSheet)

        overlayButtonsContainerLayout?.initViewStyling(styleSheet)

        // The first access here creates stageLyrics, so the root must still be alive.
        stageLyrics?.lyricsViewContainer?.initStyleSheet(styleSheet)

        setupLikeButton(styleSheet)

        // The first access here creates the X-ray manager. The tap listener is installed before
        // the manager can emit content.
        stageXrayManager?.setXrayWindowInteractionListener(xrayWindowInteractionListener)
        stageXrayManager?.initViewStyling(styleSheet)

        stageXrayManager?.setOverlayButtonContainer(
            overlayButtonsLayout = overlayButtonsContainerLayout
        )

        // Every container the manager emits is presented through showXray on the main thread.
        stageXrayManager?.xrayContainerSubject
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe { showXray(it) }

        // Landscape starts with the controls visible and the five-second auto-hide running.
        if (ScreenUtil.isLandscape()) {
            initLandscapeStageView(styleSheet)

            fadeInLandscapeViews()
        }
        stageViewModel.onCreate()
        stageViewModel.updatePlaybackButton()
        setupTouchHandlers()
        setupPlaybackControlsClickListeners()
        // Clicks are forwarded to companion helpers that receive the presenter as an argument.
        lyricsOverlayButton?.setOnClickListener { view -> onCreateLambda8(this, view) }

        alexaButton?.setOnClickListener { view -> onCreateLambda9(this, view) }

        setupLoadingStageBackground()

        initializeAlexa()

        stageLyrics?.startListeningToPlaybackChanges()

        // Only landscape video leaves the toolbar unstyled.
        if (ScreenUtil.isPortrait() || !isVideoTrack()) {
            setupStageToolbar(styleSheet)
        }

        // Small screens are resized only in portrait.
        if (NowPlayingUtil.isSmallScreen(
                context
            ) && ScreenUtil.isPortrait()
        ) {
            resizeViewsForSmallScreens()
        }

        // There is no observeOn here, so this handler runs on the thread that calls onNext and
        // touches views from there.
        stateSubscription?.add(
            blurAlbumArtSubject.subscribe { img -> onCreateLambda10(this, img) }
        )

        stateSubscription?.add(
            overlayTypeSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { overlayType -> onCreateLambda12(this, overlayType) },
                    { throwable -> onCreateLambda13(this, throwable) }
                )
        )

        // This subscriber and the two below copy each availability state into the data model's
        // booleans; states other than AVAILABLE and UNAVAILABLE leave the boolean as it was.
        stageViewModel.stageDataModel?.lyricsAvailability?.let { lyricsAvailabilitySource ->
            stateSubscription?.add(
                lyricsAvailabilitySource.subscribe(
                    { state -> onCreateLambda16Lambda14(this, state) },
                    { throwable -> onCreateLambda16Lambda15(this, throwable) }
                )
            )
        }

        stageViewModel.stageDataModel?.xRayAvailability?.let { xrayAvailabilitySource ->
            stateSubscription?.add(
                xrayAvailabilitySource.subscribe(
                    { state -> onCreateLambda19Lambda17(this, state) },
                    { throwable -> onCreateLambda19Lambda18(this, throwable) }
                )
            )
        }

        stageViewModel.stageDataModel?.artistImageAvailability?.let { artistImageAvailabilitySource ->
            stateSubscription?.add(
                artistImageAvailabilitySource.subscribe(
                    { availability -> onCreateLambda22Lambda20(this, availability) },
                    { throwable -> onCreateLambda22Lambda21(this, throwable) }
                )
            )
        }

        // combineLatest emits nothing until all four availability sources have emitted at least
        // once. After that, distinctUntilChanged drops a tuple equal to the previous one, so
        // the stage setup below runs only when a state actually changes.
        stateObservable =
            Observable.combineLatest(
                stageViewModel.stageDataModel?.lyricsAvailability,
                stageViewModel.stageDataModel?.xRayAvailability,
                stageViewModel.stageDataModel?.artistImageAvailability,
                stageViewModel.stageDataModel?.albumArtAvailability
            ) { lyrics: StageDataModel.State, xray: StageDataModel.State,
                artistImage: StageDataModel.State, albumArt: StageDataModel.State ->
                onCreateLambda23(lyrics, xray, artistImage, albumArt)
            }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .distinctUntilChanged()

        // The handler sets up the background and initial overlay only when no state is
        // UNINITIALIZED, so a tuple that still holds one is logged and skipped.
        stateSubscription?.add(
            stateObservable.subscribe(
                { states -> onCreateLambda24(this, states) },
                { throwable -> onCreateLambda25(this, throwable) })
        )

        // Lyrics states show or hide the lyrics button and feed lyricsAvailability, which in turn
        // feeds the combined stream.
        lyricsDisposable = stageLyrics?.lyricsObservable
            ?.observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            ?.subscribe(
                { state -> onCreateLambda26(this, state) },
                { throwable -> onCreateLambda27(this, throwable) })

        overlaySequenceSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { overlaySequence -> onCreateLambda28(this, overlaySequence) },
                { throwable -> onCreateLambda29(this, throwable) })

        // Video shows no overlay buttons; in landscape the video controls and bottom buttons also
        // go, in portrait they are shown.
        if (isVideoTrack()) {
            overlayButtonsContainerLayout?.visibility = View.GONE

            if (ScreenUtil.isLandscape()) {
                videoPlaybackControlsView?.visibility = View.GONE
                bottomButtonsContainerView?.visibility = View.GONE
            } else {
                videoPlaybackControlsView?.visibility = View.VISIBLE
                bottomButtonsContainerView?.visibility = View.VISIBLE
            }
        }

        stageViewModel.fetchArtistImage()

        stageTooltipPresenter = context?.let { StageTooltipPresenter(it, styleSheet) }

        // A saved Lyrics choice reopens in full-lyrics mode rather than the frugal preview.
        if (overlayTypeStateProvider.overlaySelectionType == OverlaySelectionType.Lyrics) {
            stageLyrics?.setShowFullLyricsOnOverlays(true)
        }

        // get the current player controls data and update the view accordingly
        updatePlayerControls(stageViewModel.getEnabledStateManager())

        // Registered last and removed in onDestroy.
        startListeningToSkipLimitUpdates()
        // Ads and interludes settle lyrics and X-ray as unavailable at once, so the combined
        // stream does not wait on them.
        if (stageViewModel.isAdOrInterLude()) {
            setUpStateForAdOrInterlude()
        }
    }

    /**
     * The backstack is cleared while the fragment controller can still remove fragments, and
     * before the context is dropped. Subscriptions, the lyrics disposable, the tooltips and the
     * skip-limit listener follow.
     */
    fun onDestroy() {
        Log.debug(TAG, "onDestroy()")
        clearOverlayBackstack()
        clearLandscapeViewsAnimation()
        stageViewModel.onDestroy()
        stageXrayManager?.clearXrayManager()

        context = null
        partialOverlayContainer = null

        stageLyrics?.stopListeningToPlaybackChanges()
        stageLyrics?.unsubscribeFrugalLyricsCompletedSubscription()
        lyricsDisposable?.dispose()
        stageTooltipPresenter?.onDestroy()

        stateSubscription?.unsubscribe()
        stateSubscription = null

        stageTooltipPresenter?.dismissAllToolTips()

        SkipLimitProviderImpl.removeOnSkipLimitUpdateListener(mSkipLimitUpdateListener)
    }

    fun onNextButtonClick() = stageViewModel.onNextButtonClick()

    fun onPlayPauseButtonClick() = stageViewModel.onPlayPauseButtonClick()

    fun onPrevButtonClick() = stageViewModel.onPrevButtonClick()

    /**
     * Returns true when a fullscreen overlay was closed, false when there was none. Every
     * fullscreen entry is removed at once, not just the top one. The entry returned is the first
     * pushed, and its type chooses which partial overlay comes back.
     */
    fun popOverlayFragmentFromBackstack(): Boolean {
        if (fullscreenOverlayBackstack.isNotEmpty()) {
            artistImageViewBlurred?.alpha = 0f
            if (landscapeType == LandscapeType.TABLET_LANDSCAPE) {
                controlTipView?.visibility = View.VISIBLE
                likeButton?.visibility = View.VISIBLE
            }
            // Example: casting opened with the choice None yields ALBUM_ART, and the album art's
            // alpha, set to 0 by the casting click, goes back to 1.
            val topOfStack = emptyBackStackAndReturnLastElement()

            // Picks the partial overlay to restore for the fullscreen overlay that was on top
            val partialOverlayType = when (topOfStack?.overlayViewType?.overlayType) {
                // Lyrics types, partial X-ray and a missing container all restore partial lyrics;
                // fullscreen X-ray restores partial X-ray; casting and the play queue fall back to
                // the saved choice.
                OverlayType.LYRICS_FULLSCREEN,
                OverlayType.LYRICS_PARTIAL,
                OverlayType.XRAY_PARTIAL,
                null -> OverlayType.LYRICS_PARTIAL
                OverlayType.XRAY_FULLSCREEN -> OverlayType.XRAY_PARTIAL
                else -> when (overlayTypeStateProvider.overlaySelectionType) {
                    OverlaySelectionType.None -> OverlayType.ALBUM_ART
                    OverlaySelectionType.Lyrics -> OverlayType.LYRICS_PARTIAL
                    OverlaySelectionType.Xray -> OverlayType.XRAY_PARTIAL
                    // Automatic follows presentInitialOverlays: lyrics first while their frugal
                    // run is incomplete, then an unseen X-ray, else the album art.
                    OverlaySelectionType.Automatic -> {
                        if (shouldShowLyrics()) {
                            OverlayType.LYRICS_PARTIAL
                        } else if (stageViewModel.stageDataModel?.isXray == true && !isXrayShownForCurrentTrack()) {
                            OverlayType.XRAY_PARTIAL
                        } else {
                            OverlayType.ALBUM_ART
                        }
                    }
                    else -> OverlayType.LYRICS_PARTIAL
                }
            }

            when (partialOverlayType) {
                OverlayType.LYRICS_PARTIAL -> {
                    showHideLyricsPartialOverlay(true)
                }
                // Leaves fullscreen mode in the manager, brings back the frames hidden by
                // showXrayFullScreenOverlay and re-shows the recorded partial container, which
                // addScreenOverlay did not clear; with none recorded, only the frames return.
                OverlayType.XRAY_PARTIAL -> {
                    stageXrayManager?.setIsXrayFullScreen(false)
                    stageBackgroundFrame?.visibility = View.VISIBLE
                    stageXrayManager?.setContainerForPartialOverlays(playbackController.currentMediaItem)
                    albumArtBlurredView?.visibility = View.VISIBLE
                    partialOverlayContainer?.let {
                        showPartialOverlay(it, OverlayType.XRAY_PARTIAL)
                    }
                }
                OverlayType.ALBUM_ART -> {
                    stageAlbumArtContainer?.alpha = 1f
                }
                else -> {
                }
            }

            // Always force showing the tool bar
            showControls()
            showActionBar()

            return true
        }
        return false
    }

    /**
     * Refreshes the styling and click listeners of the bottom buttons
     */
    fun refreshBottomButtons() {
        // Without a stored style sheet the styling is skipped, but the listeners below are still
        // set.
        bottomButtonsContainerView?.let {
            it.initViewStyling(
                styleSheet ?: return@let
            )
        }
        setBottomButtonsOnClickListener()
    }

    /*
    hides the casting button while a video is playing
     */
    fun refreshBottomButtonsVisibility() {
        // Decided from current playback on each call.
        if (NowPlayingUtil.isVideoPlaying()) {
            bottomButtonsContainerView?.updateButtonVisibility(
                StageBottomIconType.CASTING,
                show = false
            )
        } else {
            bottomButtonsContainerView?.updateButtonVisibility(
                StageBottomIconType.CASTING,
                show = true
            )
        }
    }

    /**
     * Offline marks X-ray unavailable; an ad or interlude marks both overlays unavailable and
     * hides their buttons. Otherwise a new item drops the old X-ray and requests fresh content. In
     * every case the partial overlay closes, unless a fullscreen one is open, and the backgrounds
     * are cleared.
     */
    fun resetOverlayState() {
        Log.debug(TAG, "resetOverlayState")
        if (isOffline()) {
            stageViewModel.stageDataModel?.xRayAvailability?.onNext(StageDataModel.State.UNAVAILABLE)
        } else if (stageViewModel.isAdOrInterLude()) {
            setUpStateForAdOrInterlude()
            lyricsOverlayButton?.setVisibility(View.GONE)
            stageXrayManager?.xrayPillButton?.setVisibility(View.GONE)
        } else if (playbackController.currentMediaItem != null
            && overlayXrayStateProvider.mediaItem != playbackController.currentMediaItem
        ) {
            stageXrayManager?.removeXrayPillButtonIfAlreadyExists(overlayButtonsContainerLayout)
            stageXrayManager?.xrayContainer?.removeAllViews()
            overlayXrayStateProvider.reset()
            stageXrayManager?.clearXray()
            requestXray()
        }
        if (!isInFullScreenOverlayMode()) {
            hidePartialOverlay()
        }
        // Clearing the flag lets the next track run its frugal lyrics once.
        overlayLyricsStateProvider.frugalLyricsCompleted = false
        stageLyrics?.startListeningToPlaybackChanges()
        resetBackgrounds()
    }

    fun setAudioQualityBadgeClickListener(onClickListener: View.OnClickListener) {
        seekbarView?.setAudioQualityBadgeClickListener(onClickListener)
    }

    fun setLikeButtonEnabledState(enabledState: Boolean) {
        likeButton?.setEnabled(enabledState)
    }

    fun setLikeButtonOnClickListener(onClickListener: View.OnClickListener) {
        likeButton?.setOnClickListener(onClickListener)
    }

    fun setLikeButtonState(activeState: Boolean) {
        likeButton?.setActive(activeState)
        // The content description follows the active state so screen readers announce liked or not
        // liked.
        val trackText: Int
        trackText =
            if (activeState) R.string.dmusic_like_button_liked_state_desc else R.string.dmusic_like_button_neutral_state_desc
        likeButton?.setContentDescription(context?.getResources()?.getString(trackText))
    }

    /**
     * The spinner replaces the play button only when the enabled-state manager exists and reports
     * the controls enabled; setPlayButtonImage undoes it.
     */
    fun setLoadingImage() {
        val enabledStateManager = stageViewModel.getEnabledStateManager()
        if (enabledStateManager != null && enabledStateManager.getControlsAreEnabled()) {
            playPauseButton?.setVisibility(View.INVISIBLE)
            playPauseProgressBar?.setVisibility(View.VISIBLE)
        }
    }

    fun setOverflowButtonOnClickListener(onClickListener: View.OnClickListener) {
        overflowButton?.setOnClickListener(onClickListener)
    }

    fun setPartialOverlayContainer(container: OverlayContainer?) {
        this.partialOverlayContainer = container
    }

    /**
     * Hides the spinner, shows pause while playing and play otherwise, and makes the button
     * visible again after setLoadingImage.
     */
    fun setPlayButtonImage(isCurrentlyPlaying: Boolean) {
        playPauseProgressBar?.setVisibility(View.GONE)
        playPauseButton?.setIcon(
            context?.getDrawable(
                if (isCurrentlyPlaying) R.drawable.ic_playback_pause else R.drawable.ic_play_bauhaus
            )
        )
        val trackText =
            if (isCurrentlyPlaying) R.string.dmusic_player_btn_pause_description else R.string.dmusic_player_btn_play_description
        playPauseButton?.setContentDescription(context?.getString(trackText))
        playPauseButton?.setVisibility(View.VISIBLE)
    }

    /**
     * A swipe acts only when its length exceeds SWIPE_MIN_DISTANCE (120): down runs the activity's
     * back handling, left skips to next, right to previous, up is ignored. Example: a left swipe
     * of 119 does nothing, one of 121 skips.
     */
    fun setupSwipeGestures(touchEventHandler: TouchEventHandler) {
        touchEventHandler.setOnSwipeEventListener(object : OnSwipeEventListener {
            override fun onSwipeDown(swipeDownLength: Float) {
                if (swipeDownLength > SWIPE_MIN_DISTANCE) {
                    val activity: FragmentActivity? = context as? FragmentActivity
                    activity?.onBackPressed()
                }
            }

            override fun onSwipeLeft(swipeLeftLength: Float) {
                if (swipeLeftLength > SWIPE_MIN_DISTANCE) {
                    onNextButtonClick()
                }
            }

            override fun onSwipeRight(swipeRightLength: Float) {
                if (swipeRightLength > SWIPE_MIN_DISTANCE) {
                    onPrevButtonClick()
                }
            }

            override fun onSwipeUp(swipeUpLength: Float) {}
        })
    }

    /**
     * Does nothing once the root is gone.
     */
    fun setupTouchHandlers() {
        setupSwipeGestures(touchEventHandler)
        viewRoot.get()?.setOnTouchListener(touchEventHandler.touchEventListener)
    }

    /**
     * Brings back the audio layout: overlay buttons and container visible, bottom buttons and
     * lyrics restyled, lyrics tracking restarted and the like button re-styled.
     */
    fun showAudioView(styleSheet: StyleSheet) {
        Log.debug(TAG, "showAudioView()")
        setupLoadingStageBackground()
        overlayButtonsContainerLayout?.setVisibility(View.VISIBLE)
        bottomButtonsContainerView?.initViewStyling(styleSheet)
        setBottomButtonsOnClickListener()
        overlayContainerView?.setVisibility(View.VISIBLE)
        stageLyrics?.lyricsViewContainer?.initStyleSheet(styleSheet)
        stageLyrics?.startListeningToPlaybackChanges()
        setupLikeButton(styleSheet)
    }

    fun showControls() {
        overlayButtonsContainerLayout?.setVisibility(View.VISIBLE)
        bottomButtonsContainerView?.setVisibility(View.VISIBLE)
        if (ScreenUtil.isLandscape()) {
            landscapeControlsView?.setVisibility(View.VISIBLE)
        } else {
            playbackControlsView?.setVisibility(View.VISIBLE)
        }
        seekbarView?.setVisibility(View.VISIBLE)
        playerMetadataContainer?.setVisibility(View.VISIBLE)
    }

    /**
     * commitAllowingStateLoss lets the dialog be added even after the activity saved its state, at
     * the cost of the addition not being kept in that saved state.
     */
    fun showDialog(activity: FragmentActivity, dialog: DialogFragment) {
        val fragmentManager: FragmentManager = activity.getSupportFragmentManager()
        val ft: FragmentTransaction = fragmentManager.beginTransaction()
        ft.add(dialog, null)
        ft.commitAllowingStateLoss()
    }

    /**
     * The overlay buttons are hidden in both branches; show only brings back the bottom buttons,
     * metadata and portrait playback controls.
     */
    fun showHideControls(show: Boolean) {
        if (show) {
            bottomButtonsContainerView?.setVisibility(View.VISIBLE)
            playerMetadataContainer?.setVisibility(View.VISIBLE)
            overlayButtonsContainerLayout?.setVisibility(View.GONE)
            playbackControlsView?.setVisibility(View.VISIBLE)
        } else {
            bottomButtonsContainerView?.setVisibility(View.GONE)
            playerMetadataContainer?.setVisibility(View.GONE)
            overlayButtonsContainerLayout?.setVisibility(View.GONE)
            playbackControlsView?.setVisibility(View.GONE)
        }
    }

    fun showLikeButton(show: Boolean) {
        likeButton?.setVisibility(if (show) View.VISIBLE else View.GONE)
    }

    fun showOverflowButton(show: Boolean) {
        overflowButton?.setVisibility(if (show) View.VISIBLE else View.GONE)
    }

    /**
     * Switches to the video layout: overlays and overlay buttons hidden, artwork visible, and in
     * landscape the video controls and bottom buttons hidden; the audio-quality badge is removed.
     */
    fun showVideoView(styleSheet: StyleSheet) {
        Log.debug(TAG, "showVideoView()")
        setupLoadingStageBackground()
        overlayButtonsContainerLayout?.setVisibility(View.GONE)
        bottomButtonsContainerView?.initViewStyling(styleSheet)
        setBottomButtonsOnClickListener()
        stageAlbumArtContainer?.setVisibility(View.VISIBLE)
        overlayContainerView?.setVisibility(View.GONE)
        if (ScreenUtil.isLandscape()) {
            videoPlaybackControlsView?.setVisibility(View.GONE)
            bottomButtonsContainerView?.setVisibility(View.GONE)
        }
        setupLikeButton(styleSheet)
        hideAudioQualityBadge()
    }

    fun updateAudioQualityBadge(quality: String?, contentDescription: String?) {
        seekbarView?.updateAudioQualityBadge(quality, contentDescription, stageTooltipPresenter)
    }

    fun updateOverflowMenuButtonSecondaryIcon() {
        bottomButtonsContainerView?.updateOverflowMenuSecondaryIconTo()
    }

    /**
     * Each playback button takes its enabled look from the manager only when both exist; the like
     * button is then enabled exactly when the current item resolves to a library item, and a
     * failed lookup is only logged.
     */
    fun updatePlayerControls(enabledStateManager: PlayerViewEnabledStateManager?) {
        val nextButton = this.nextButton
        if (nextButton != null && enabledStateManager != null) {
            enabledStateManager.getEnabledViewState(PlayerViewAction.NEXT)?.updateViewState(
                nextButton, false
            )
        }
        val prevButton = this.prevButton
        if (prevButton != null && enabledStateManager != null) {
            enabledStateManager.getEnabledViewState(PlayerViewAction.PREVIOUS)?.updateViewState(
                prevButton, false
            )
        }
        val playPauseButton = this.playPauseButton
        if (playPauseButton != null && enabledStateManager != null) {
            enabledStateManager.getEnabledViewState(PlayerViewAction.PLAY)?.updateViewState(
                playPauseButton, false
            )
        }
        val abstractItemObservable =
            MediaItemHelper.getAbstractItemObservable(playbackController.currentMediaItem)
        abstractItemObservable?.subscribe(
            { item -> setLikeButtonEnabledState(item != null) },
            { throwable ->
                Log.debug(
                    TAG,
                    "updateLikeButton() failed to update like button"
                )
            })
    }

    /**
     * Landscape takes the buttons and progress bar from the landscape video controls; portrait
     * looks them up again in the portrait controls. Listeners are then re-bound and the playback
     * state is pushed again so the new buttons show the right icons.
     */
    fun updateVideoPlaybackControls(
        isLandscape: Boolean,
        stageLandscapeVideoControlsView: StageLandscapeControlsView?,
        progressBar: ProgressBar?
    ) {
        if (isLandscape) {
            playPauseButton = stageLandscapeVideoControlsView?.playPauseButton
            nextButton = stageLandscapeVideoControlsView?.nextButton
            prevButton = stageLandscapeVideoControlsView?.prevButton

            // Here we need to set the progress bar that is shown when the play button is pressed before playback starts.
            // This is for landscape video playback specifically
            // The progress bar is toggled on/off when the play button is pressed in 'setLoadingImage'
            setPlayPauseProgressBar(progressBar)
        } else {
            refreshPortraitPlaybackControls()
        }
        setupPlaybackControlsClickListeners()
        stageViewModel.resetAndUpdatePlaybackState()
    }

    companion object {
        /**
         * Positions the container for casting, then pushes a CastingFragment with the stage
         * toolbar onto the backstack, which hides the controls. The album art is made fully
         * transparent until popOverlayFragmentFromBackstack restores it, and the click metric is
         * recorded.
         */
        private fun castingButtonClickListener(
            presenter: StageViewPresenter,
            view: View
        ) {
            presenter.apply {
                adjustOverlayContainerPosition(
                    OverlayType.CASTING
                )
                val castingFragment = CastingFragment().apply {
                    isStageCustomToolbar = true
                }
                addScreenOverlay(
                    OverlayContainer(
                        OverlayViewType.FragmentOverlay(
                            castingFragment,
                            OverlayType.CASTING
                        )
                    )
                )

                stageAlbumArtContainer?.alpha = 0f
            }

            CastingUIMetricsLogger.recordCastingButtonClickMetric(CastingUIMetricsLogger.ContentName.NOW_PLAYING)
        }

        /**
         * Alpha for the offline blurred background: 0.9 leaves it 10% see-through.
         */
        private const val BLUR_FALLBACK_DIMMING_LEVEL = 0.9f

        /**
         * Stores the bitmap before marking album art AVAILABLE, so the setup triggered through the
         * combined stream finds the image already in the data model.
         */
        private fun onCreateLambda10(presenter: StageViewPresenter, img: Bitmap?) {
          presenter.stageViewModel.stageDataModel?.blurAlbumArt = img
          presenter.stageViewModel.stageDataModel?.albumArtAvailability?.onNext(StageDataModel.State.AVAILABLE)

          // Offline: show the blurred album art, dimmed, as the background
          if (presenter.isOffline()) {
            presenter.albumArtBlurredView?.visibility = View.VISIBLE
            presenter.albumArtBlurredView?.setImageBitmap(
                presenter.stageViewModel.stageDataModel?.blurAlbumArt
            )
            presenter.albumArtBlurredView?.alpha = BLUR_FALLBACK_DIMMING_LEVEL
          }
        }

        private fun onCreateLambda12(presenter: StageViewPresenter, overlayType: OverlayType?) {
          overlayType?.let { presenter.handleOverlayTypeChange(it) }
        }

        private fun onCreateLambda13(presenter: StageViewPresenter, throwable: Throwable) {
          Log.error(presenter.TAG, "overlayTypeSubject failed", throwable)
        }

        /**
         * Only AVAILABLE and UNAVAILABLE change the flag; UNINITIALIZED keeps the previous value.
         */
        private fun onCreateLambda16Lambda14(presenter: StageViewPresenter, state: StageDataModel.State) {
          if (state == StageDataModel.State.AVAILABLE) {
            presenter.stageViewModel.stageDataModel?.isLyrics = true
          } else if (state == StageDataModel.State.UNAVAILABLE) {
            presenter.stageViewModel.stageDataModel?.isLyrics = false
          }
        }

        private fun onCreateLambda16Lambda15(presenter: StageViewPresenter, throwable: Throwable) {
          Log.error(presenter.TAG, "lyricsAvailability failed", throwable)
        }

        private fun onCreateLambda19Lambda17(presenter: StageViewPresenter, state: StageDataModel.State) {
          if (state == StageDataModel.State.AVAILABLE) {
            presenter.stageViewModel.stageDataModel?.isXray = true
          } else if (state == StageDataModel.State.UNAVAILABLE) {
            presenter.stageViewModel.stageDataModel?.isXray = false
          }
        }

        private fun onCreateLambda19Lambda18(presenter: StageViewPresenter, throwable: Throwable) {
          Log.error(presenter.TAG, "xRayAvailability failed", throwable)
        }

        private fun onCreateLambda22Lambda20(
            presenter: StageViewPresenter,
            availability: StageDataModel.State
        ) {
          if (availability == StageDataModel.State.AVAILABLE) {
            presenter.stageViewModel.stageDataModel?.isArtistImage = true
          } else if (availability == StageDataModel.State.UNAVAILABLE) {
            presenter.stageViewModel.stageDataModel?.isArtistImage = false
          }
        }

        private fun onCreateLambda22Lambda21(
            presenter: StageViewPresenter,
            throwable: Throwable
        ) {
          Log.error(presenter.TAG, "artistImageAvailability failed", throwable)
        }

        /**
         * Packs the four latest states into one value for distinctUntilChanged to compare.
         */
        private fun onCreateLambda23(
            lyrics: StageDataModel.State,
            xray: StageDataModel.State,
            artistImage: StageDataModel.State,
            albumArt: StageDataModel.State
        ): Quadruple<StageDataModel.State, StageDataModel.State, StageDataModel.State, StageDataModel.State> =
            Quadruple(lyrics, xray, artistImage, albumArt)

        /**
         * Waits until all four states are known, then sets up the background before the initial
         * overlays so the overlay's background change starts from a prepared view.
         */
        private fun onCreateLambda24(
            presenter: StageViewPresenter,
            states: Quadruple<
                StageDataModel.State,
                StageDataModel.State,
                StageDataModel.State,
                StageDataModel.State>) {
          Log.debug(
              presenter.TAG,
              "stateObservable- lyrics ${states.first}" +
                  ", xray - ${states.second}" +
                  ", artistImage - ${states.third}" +
                  ", albumArt - ${states.fourth}"
          )
          if (states.first != StageDataModel.State.UNINITIALIZED &&
              states.second != StageDataModel.State.UNINITIALIZED &&
              states.third != StageDataModel.State.UNINITIALIZED &&
              states.fourth != StageDataModel.State.UNINITIALIZED
          ) {
            Log.debug(
                presenter.TAG,
                "stateObservable- Ready to setup stage UI with StageDataModel - " +
                    presenter.stageViewModel.stageDataModel
            )
            presenter.setupInitialStageBackground()
            presenter.presentInitialOverlays()
          }
        }

        private fun onCreateLambda25(presenter: StageViewPresenter, throwable: Throwable) {
          Log.error(presenter.TAG, "stateObservable failed", throwable)
        }

        /**
         * Lyrics states: available or absent lyrics set the button and feed lyricsAvailability.
         * After the frugal lyrics run, unless the user picked Lyrics, the lyrics overlay closes
         * keeping the artwork hidden, the next overlay type is emitted, sequencing is posted and
         * the run is marked completed.
         */
        private fun onCreateLambda26(presenter: StageViewPresenter, state: StageLyrics.LyricsState?) {
          when (state) {
            StageLyrics.LyricsState.LYRICS_AVAILABLE -> {
              presenter.lyricsOverlayButton?.visibility = View.VISIBLE
              presenter.stageViewModel.stageDataModel?.lyricsAvailability?.onNext(StageDataModel.State.AVAILABLE)
            }
            // A track with no lyrics hides the button and counts as unavailable, which still settles
            // the lyrics state.
            StageLyrics.LyricsState.NO_LYRICS -> {
              presenter.lyricsOverlayButton?.visibility = View.GONE
              presenter.stageViewModel.stageDataModel?.lyricsAvailability?.onNext(StageDataModel.State.UNAVAILABLE)
            }
            StageLyrics.LyricsState.FRUGAL_DISPLAYED -> {
              if (presenter.overlayTypeStateProvider.overlaySelectionType !=
                  OverlaySelectionType.Lyrics) {
                presenter.showHideLyricsPartialOverlay(
                    show = false, frugalLyricsFinished = true
                )
                presenter.overlayTypeSubject.onNext(presenter.nextOverlay)
                presenter.overlaySequenceSubject.onNext(OverlaySequence.FRUGAL_LYRICS_FINISHED)
                presenter.overlayLyricsStateProvider.frugalLyricsCompleted = true
              }
            }
            else -> {}
          }
        }

        private fun onCreateLambda27(presenter: StageViewPresenter, throwable: Throwable) {
          Log.error(presenter.TAG, "stageLyrics lyricsObservable failed", throwable)
        }

        private fun onCreateLambda28(presenter: StageViewPresenter, overlaySequence: OverlaySequence) {
          presenter.handleAutomaticSequencing(overlaySequence)
        }

        private fun onCreateLambda29(presenter: StageViewPresenter, throwable: Throwable) {
          Log.error(presenter.TAG, "overlay sequence observable failed", throwable)
        }

        private fun onCreateLambda8(presenter: StageViewPresenter, v: View) {
          presenter.onLyricsOverlayButtonClick()
        }

        private fun onCreateLambda9(presenter: StageViewPresenter, v: View) {
          presenter.onAlexaButtonClick()
        }

        /**
         * 2 × DateUtils.SECOND_IN_MILLIS = 2 × 1000 = 2000 ms for the background cross-fades.
         */
        private const val ALBUM_ART_CROSS_FADE_DURATION = 2L * DateUtils.SECOND_IN_MILLIS

        /**
         * Milliseconds; converted to Long in toggleLandscapeViews.
         */
        private const val LANDSCAPE_VIEW_FADE_ANIMATION_DURATION = 400

        /**
         * Swipe lengths must be strictly greater than this to count.
         */
        private const val SWIPE_MIN_DISTANCE = 120f
    }
}
