package com.amazon.mp3.view.stage

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import com.amazon.mp3.R
import com.amazon.mp3.dagger.DaggerSubcomponents
import com.amazon.mp3.playback.activity.NowPlayingUtil
import com.amazon.mp3.playback.playbackcontrol.ActionValidatedPlaybackController
import com.amazon.mp3.skiplimit.impl.SkipLimitProviderImpl
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.ScreenUtil
import com.amazon.mp3.view.stage.overlay.OverlayContainer
import com.amazon.mp3.view.stage.overlay.OverlaySelectionType
import com.amazon.mp3.view.stage.overlay.OverlayType
import com.amazon.music.media.playback.MediaItem
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.LandscapeType

import io.reactivex.rxjava3.disposables.Disposable
import java.util.BitSet
import java.util.Stack

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subjects.PublishSubject
import rx.subscriptions.CompositeSubscription

class StageViewPresenter(
    private val mFragment: StageFragment,
    private val mRoot: View,
    private val mImageViewFetcher: ImageViewFetcher,
    private val mPromoteModel: PromoteModel,
    private val mStageViewModel: StageViewModel,
    stageLocalBroadcaster: StageLocalBroadcaster,
    stageTransitionUtil: StageTransitionUtil,
    private val playbackController: ActionValidatedPlaybackController,
    private val mSkipLimitUpdateListener: SkipLimitProviderImpl.OnSkipLimitUpdateListener
) {
    /**
     * Starts as the injected view model. It is var so it can be replaced.
     */
    private var stageViewModel: StageViewModel = mStageViewModel

    private val videoPlaybackControlsView: StagePortraitPlaybackControlsView? =
        mRoot.findViewById(R.id.video_playback_control_black_container)

    private val xrayWindowInteractionListener =
        object : StageXRayManager.XrayWindowInteractionListener {
            override fun showLyricsFullScreen() {
                showHideLyricsFullscreen(true)
            }

            override fun showLyricsPartial() {
                showHideLyricsPartialOverlay(true)
            }

            override fun showNowPlaying() {
                dismissXray(true)
            }

            override fun showPartialOverlay() {
                dismissXray(true)
            }

            override fun showXrayFullScreen() {
                showXrayFullscreen(true)
            }

            override fun getMediaItem(): MediaItem? = playbackController.currentMediaItem

            override fun showXrayTip() {
                stageTooltipPresenter?.showOtherDetailsTipToolTip(
                    getOverlayButtonsContainerLayout()
                )
            }

            // Updates the like button after the like is applied, so the playback controls reflect
            // the new state.
            override fun performLikeClickAction(action: BitSet) {
                stageViewModel.performLike(action, null, anchor = getLikeButton())
                getPlaybackControlsView()?.updateLikeButton()
            }

            // The passed artist and follow state win over the current ones. When the follow state
            // is unknown (null), nothing happens.
            override fun performFollowClickAction(artist: Artist?, isArtistFollowed: Boolean?) {
                val currentArtist = artist ?: stageViewModel.getCurrentArtist()
                if (currentArtist != null) {
                    val isCurrentArtistFollowed =
                        isArtistFollowed ?: stageViewModel.getCurrentArtistFollowState()
                    if (isCurrentArtistFollowed == true) {
                        stageViewModel.performUnfollow(currentArtist, null)
                    } else if (isCurrentArtistFollowed == false) {
                        stageViewModel.performFollow(currentArtist, null)
                    }
                }
            }
        }

    /**
     * The hash code in the tag tells apart log lines from different presenter instances.
     */
    private val TAG = StageViewPresenter::class.java.simpleName + '@' + this.hashCode()
    private lateinit var styleSheet: StyleSheet
    /**
     * Blurred album art bitmaps pushed here are set on the blurred view. The subscription has no
     * observeOn, so bitmaps must be emitted on the main thread.
     */
    private val blurAlbumArtSubject = PublishSubject.create<Bitmap>()

    // Used to switch between a Lyrics partial and XRay partial
    private var partialOverlayContainer: OverlayContainer? = null

    /**
     * Holds the fullscreen overlays. The popOverlayFragmentFromBackstack method empties it in one
     * go.
     */
    private val fullscreenOverlayBackstack = Stack<OverlayContainer>()
    private val overlayTypeSubject = PublishSubject.create<OverlayType>()
    private val overlaySequenceSubject = PublishSubject.create<OverlaySequence>()

    private var context: Context? = null
    private var landscapeType: LandscapeType? = null
    private var stateSubscription: CompositeSubscription? = null

    private var lyricsDisposable: Disposable? = null

    private var stageTooltipPresenter: StageTooltipPresenter? = null

    init {
        context = mRoot.context
        stateSubscription = CompositeSubscription()
    }

    fun onCreate(styleSheet: StyleSheet) {
        Log.debug(TAG, "onCreate()")
        // Injection must run before any injected members are used in the rest of onCreate.
        DaggerSubcomponents.getNowPlayingComponent().inject(this)

        this.styleSheet = styleSheet
        // landscapeType stays null if context is already cleared, and then the tablet-landscape
        // checks never match.
        landscapeType = context?.let { styleSheet.getLandscapeType(it) }

        getBottomButtonsContainerView()?.setStageOverflowMenuSecondaryIconStateProvider(
            getStageOverflowMenuSecondaryIconStateProvider()
        )

        getBottomButtonsContainerView()?.let {
            it.initViewStyling(
                styleSheet
            )
        }
        setBottomButtonsOnClickListener()

        getPlaybackControlsView()?.initViewStyling(styleSheet)

        getOverlayButtonsContainerLayout()?.initViewStyling(styleSheet)

        getStageLyrics()?.lyricsViewContainer?.initStyleSheet(styleSheet)

        setupLikeButton(styleSheet)

        getStageXrayManager()?.setXrayWindowInteractionListener(xrayWindowInteractionListener)
        getStageXrayManager()?.initViewStyling(styleSheet)

        getStageXrayManager()?.setOverlayButtonContainer(
            overlayButtonContainerLayout = getOverlayButtonsContainerLayout()
        )

        // XRay containers arrive off the main thread and are moved onto it before being shown.
        // This subscription is not tracked in stateSubscription.
        getStageXrayManager()?.getXrayContainerSubject()
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe { showXray(it) }

        if (ScreenUtil.isLandscape()) {
            initLandscapeStageView(styleSheet)

            fadeInLandscapeViews()
        }
        stageViewModel.onCreate()
        stageViewModel.updatePlaybackButton()
        setupTouchHandlers()
        setupPlaybackControlsClickListeners()
        getLyricsOverlayButton()?.setOnClickListener { view ->
            showHideLyricsOverlay(
                view
            )
        }

        getAlexaButton()?.setOnClickListener(::showAlexa)

        setupLoadingStageBackground()

        initializeAlexa()

        getStageLyrics()?.startListeningToPlaybackChanges()

        // The toolbar is skipped only for a video track in landscape.
        if (ScreenUtil.isPortrait() || !isVideoTrack) {
            setupStageToolbar(styleSheet)
        }

        // Small-screen resizing applies in portrait only.
        if (NowPlayingUtil.isSmallScreen(
                context
            ) && ScreenUtil.isPortrait()
        ) {
            resizeViewsForSmallScreens()
        }

        stateSubscription?.add(
            blurAlbumArtSubject.subscribe(
                { bitmap -> getAlbumArtBlurredView()?.setImageBitmap(bitmap) })
        )

        stateSubscription?.add(
            overlayTypeSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { overlayType ->
                        showHideLyricsOverlay(
                            isLyricsOverlay = overlayType == OverlayType.LYRICS_PARTIAL || overlayType == OverlayType.LYRICS_FULL
                        )
                    },
                    { error -> Log.error(TAG, "Failed to emit overlay type", error) }
                )
        )

        stageViewModel.stageDataModel?.lyricsAvailability?.let { lyricsAvailabilitySource ->
            stateSubscription?.add(
                lyricsAvailabilitySource.subscribe(
                    { overlayState ->
                        if (overlayState == StageDataModel.State.LOADING) {
                            getStageLyrics()?.showLyricsLoadingState()
                        } else if (overlayState == StageDataModel.State.DISABLED) {
                            getStageLyrics()?.showNoLyricsState()
                        }
                    },
                    { error -> Log.error(TAG, "Failed to emit lyrics overlay state", error) }
                )
            )
        }

        stageViewModel.stageDataModel?.xRayAvailability?.let { xrayAvailabilitySource ->
            stateSubscription?.add(
                xrayAvailabilitySource.subscribe(
                    { overlayState ->
                        if (overlayState == StageDataModel.State.LOADING) {
                            getStageXrayManager()?.showXrayLoadingState()
                        } else if (overlayState == StageDataModel.State.DISABLED) {
                            getStageXrayManager()?.showNoXrayState()
                            getStageXrayManager()?.setXraySuccessful(false)
                        } else if (overlayState == StageDataModel.State.ENABLED) {
                            getStageXrayManager()?.setXraySuccessful(true)
                        }
                    },
                    { error -> Log.error(TAG, "Failed to emit XRay overlay state", error) }
                )
            )
        }

        stageViewModel.stageDataModel?.artistImageAvailability?.let { artistImageAvailabilitySource ->
            stateSubscription?.add(
                artistImageAvailabilitySource.subscribe(
                    { overlayState ->
                        if (overlayState == StageDataModel.State.DISABLED) {
                            getStageLyrics()?.resetArtist()
                        }
                    },
                    { error -> Log.error(TAG, "Failed to emit artistImage overlay state", error) }
                )
            )
        }

        // combineLatest emits nothing until all four availability sources have emitted at least
        // once. After that, distinctUntilChanged drops a sequence equal to the previous one, so
        // the overlay handling below runs only when a state actually changes.
        stateObservable =
            Observable.combineLatest(
                stageViewModel.stageDataModel?.lyricsAvailability,
                stageViewModel.stageDataModel?.xRayAvailability,
                stageViewModel.stageDataModel?.artistImageAvailability,
                stageViewModel.stageDataModel?.albumArtAvailability
            ) { lyricsOverlayState: StageDataModel.State?,
                xRayOverlayState: StageDataModel.State?,
                artistImageOverlayState: StageDataModel.State?,
                albumArtOverlayState: StageDataModel.State? ->
                    OverlaySequence(
                        lyricsOverlayState,
                        xRayOverlayState,
                        artistImageOverlayState,
                        albumArtOverlayState
                    )
            }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .distinctUntilChanged()

        // Results are forwarded into overlaySequenceSubject rather than handled here, so the
        // handler subscribed further down sees them on the main thread.
        stateSubscription?.add(
            stateObservable.subscribe(
                { overlays -> overlaySequenceSubject.onNext(overlays) },
                { error -> Log.error(TAG, "Failed to emit overlay states", error) })
        )

        // Moves lyrics scrolling off the main thread. Charts are disabled while lyrics scroll and
        // enabled again when they go idle, and other states are ignored.
        lyricsDisposable = getStageLyrics()?.lyricsObservable
            ?.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            ?.subscribe(
                { lyricsState ->
                    when (lyricsState) {
                        StageLyrics.LyricsState.SCROLLING -> {
                            disableLyricsCharts()
                        }
                        StageLyrics.LyricsState.IDLE -> {
                            enableLyricsCharts()
                        }
                        else -> {
                        }
                    }
                },
                { error -> Log.error(TAG, "Failed to process lyrics state", error) })

        // Video tracks hide the overlay buttons. In landscape the controls and bottom buttons are
        // hidden too, and in portrait they are explicitly shown.
        if (isVideoTrack) {
            getOverlayButtonsContainerLayout()?.visibility = View.GONE

            if (ScreenUtil.isLandscape()) {
                videoPlaybackControlsView?.visibility = View.GONE
                getBottomButtonsContainerView()?.visibility = View.GONE
            } else {
                videoPlaybackControlsView?.visibility = View.VISIBLE
                getBottomButtonsContainerView()?.visibility = View.VISIBLE
            }
        }

        stageViewModel.fetchArtistImage()

        // This subscription is not added to stateSubscription, so onDestroy does not unsubscribe
        // it.
        overlaySequenceSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { sequence: OverlaySequence ->
                    when {
                        sequence.lyricsOverlayState == StageDataModel.State.ENABLED
                                && !isVideoTrack-> {
                            getStageLyrics()?.refreshLyricsSmoothly()
                            notifyObservers(StageLyricsVisibilityChangedEvent(true))
                        }

                        sequence.xRayOverlayState == StageDataModel.State.ENABLED -> {

                            // XRay is set to non-fullscreen and its content fetched before the
                            // partial container is set up. The container in
                            // partialOverlayContainer is then shown only if one already exists.
                            getStageXrayManager()?.setIsXrayFullScreen(false)
                            getStageXrayManager()?.fetchAndPopulateXray(playbackController.currentMediaItem)

                            getBottomButtonsContainerView()?.visibility = View.VISIBLE
                            getOverlayButtonsContainerLayout()?.visibility = View.VISIBLE
                            getStageBackgroundFrame()?.visibility = View.GONE

                            getStageXrayManager()?.setContainerForPartialOverlays(playbackController.currentMediaItem)

                            getAlbumArtBlurredView()?.visibility = View.GONE

                            partialOverlayContainer?.let {
                                showPartialOverlay(it, OverlayType.XRAY_PARTIAL)
                            }
                        }

                        else -> {
                        }
                    }
                },
                { error -> Log.error(TAG, "Failed to process overlay sequence", error) })

        stageTooltipPresenter = context?.let { StageTooltipPresenter(it, styleSheet) }

        // A Lyrics overlay selection makes lyrics show in full on overlays from the start.
        if (getOverlayTypeStateProvider().overlaySelectionType == OverlaySelectionType.Lyrics) {
            getStageLyrics()?.setShowFullLyricsOnOverlays(true)
        }

        // get the current player controls data and update the view accordingly
        updatePlayerControls(stageViewModel.enabledStateManager)

        startListeningToSkipLimitUpdates()
        // Ads and interludes need their own control state, applied last so it overrides the
        // regular setup above.
        if (stageViewModel.isAdOrInterLude) {
            setUpStateForAdOrInterlude()
        }
    }

    /**
     * onDestroy clears the overlay backstack first, then nulls context and the partial container,
     * and finally unsubscribes all tracked streams. After this call the presenter should not be
     * reused.
     */
    fun onDestroy() {
        Log.debug(TAG, "onDestroy()")
        clearOverlayBackstack()
        clearLandscapeViewsAnimation()
        stageViewModel.onDestroy()
        getStageXrayManager()?.clearXrayManager()

        context = null
        partialOverlayContainer = null

        getStageLyrics()?.stopListeningToPlaybackChanges()
        getStageLyrics()?.unsubscribeFrugalLyricsCompletedSubscription()
        lyricsDisposable?.dispose()
        stageTooltipPresenter?.onDestroy()

        // Unsubscribing a CompositeSubscription also ends any subscription added to it later, so
        // it is set to null here.
        stateSubscription?.unsubscribe()
        stateSubscription = null

        stageTooltipPresenter?.dismissAllToolTips()

        // Removes the same skip-limit listener that was passed in at construction.
        SkipLimitProviderImpl.removeOnSkipLimitUpdateListener(mSkipLimitUpdateListener)
    }

    fun onNextButtonClick() = stageViewModel.onNextButtonClick()
    fun onPlayPauseButtonClick() = stageViewModel.onPlayPauseButtonClick()
    fun onPrevButtonClick() = stageViewModel.onPrevButtonClick()
    fun popOverlayFragmentFromBackstack(): Boolean {
        // Returns false when no fullscreen overlay is stacked, so the caller can handle the back
        // press itself. Returns true once the stack has been emptied and a partial overlay or
        // album art restored.
        if (fullscreenOverlayBackstack.isNotEmpty()) {
            getArtistImageViewBlurred()?.alpha = 0f
            // On tablet landscape the control tip and like button are shown again after leaving
            // fullscreen.
            if (landscapeType == LandscapeType.TABLET_LANDSCAPE) {
                getControlTipView()?.visibility = View.VISIBLE
                getLikeButton()?.visibility = View.VISIBLE
            }
            // Clears the whole fullscreen backstack in one step, so a single back press leaves
            // every stacked fullscreen overlay rather than just the top one.
            val topOfStack = emptyBackStackAndReturnLastElement()

            // Picks the partial overlay to restore for the fullscreen overlay that was on top
            val partialOverlayType = when (topOfStack?.overlayViewType?.overlayType) {
                OverlayType.LYRICS_FULL,
                OverlayType.LYRICS_PARTIAL,
                OverlayType.XRAY_PARTIAL,
                null -> OverlayType.LYRICS_PARTIAL
                OverlayType.XRAY_FULL -> OverlayType.XRAY_PARTIAL
                else -> when (getOverlayTypeStateProvider().overlaySelectionType) {
                    OverlaySelectionType.None -> OverlayType.ALBUM_ART
                    OverlaySelectionType.Lyrics -> OverlayType.LYRICS_PARTIAL
                    OverlaySelectionType.Xray -> OverlayType.XRAY_PARTIAL
                    // Automatic selection prefers lyrics, then XRay only when the track has XRay
                    // and it has not been shown for this track yet, and otherwise album art.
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
                OverlayType.XRAY_PARTIAL -> {
                    getStageXrayManager()?.setIsXrayFullScreen(false)
                    getStageBackgroundFrame()?.visibility = View.VISIBLE
                    getStageXrayManager()?.setContainerForPartialOverlays(playbackController.currentMediaItem)
                    getAlbumArtBlurredView()?.visibility = View.VISIBLE
                    partialOverlayContainer?.let {
                        showPartialOverlay(it, OverlayType.XRAY_PARTIAL)
                    }
                }
                OverlayType.ALBUM_ART -> {
                    getStageAlbumArtContainer()?.alpha = 1f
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
        getBottomButtonsContainerView()?.let {
            it.initViewStyling(
                styleSheet
            )
        }
        setBottomButtonsOnClickListener()
    }
    /*
    hides the casting button while a video is playing
     */
    fun refreshBottomButtonsVisibility() {
        // Recomputed on each call, so it should be called whenever video playback starts or stops.
        if (NowPlayingUtil.isVideoPlaying()) {
            getBottomButtonsContainerView()?.updateButtonVisibility(
                StageBottomIconType.CASTING,
                isVisible = false
            )
        } else {
            getBottomButtonsContainerView()?.updateButtonVisibility(
                StageBottomIconType.CASTING,
                isVisible = true
            )
        }
    }
}
