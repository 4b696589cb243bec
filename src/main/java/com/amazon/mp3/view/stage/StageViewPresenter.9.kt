package com.amazon.mp3.view.stage

import android.content.Context
import android.view.View
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.amazon.mp3.library.provider.source.nowplaying.MediaItemHelper
import com.amazon.mp3.playback.playbackcontrol.ActionValidatedPlaybackController
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.ScreenUtil
import com.amazon.mp3.view.OnSwipeEventListener
import com.amazon.mp3.view.TouchEventHandler
import com.amazon.mp3.view.player.PlayerViewAction
import com.amazon.mp3.view.player.PlayerViewEnabledStateManager
import com.amazon.mp3.view.stage.overlay.OverlayContainer
import com.amazon.mp4.R
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.ui.foundations.views.BaseButton
import java.lang.ref.WeakReference
import rx.Observable

/**
 * Presenter for the stage player screen, holding only a weak reference to the root view so the
 * view hierarchy is not kept alive by this object.
 */
class StageViewPresenter(root: View) {
    enum class OverlaySequence {
        FRUGAL_LYRICS_FINISHED,
        FRUGAL_XRAY_FINISHED
    }

    lateinit var stateObservable: Observable<Quadruple<StageDataModel.State, StageDataModel.State, StageDataModel.State, StageDataModel.State>>
    private var context: Context? = null
    private var nextButton: BaseButton? = null
    private var partialOverlayContainer: OverlayContainer? = null
    private var playPauseButton: BaseButton? = null
    private var playPauseProgressBar: ProgressBar? = null
    private var prevButton: BaseButton? = null
    private var stageTooltipPresenter: StageTooltipPresenter? = null
    private var videoPlaybackControlsView: StagePortraitPlaybackControlsView? = null
    private val TAG = StageViewPresenter::class.java.getSimpleName()
    private lateinit var playbackController: ActionValidatedPlaybackController
    private lateinit var stageViewModel: StageViewModel
    private lateinit var touchEventHandler: TouchEventHandler
    private val viewRoot: WeakReference<View> = WeakReference(root)

    /**
     * Offline marks X-Ray unavailable; an ad or interlude hides both overlay buttons; otherwise
     * X-Ray is cleared and re-requested only when the current media item differs from the one the
     * X-Ray state was built for. The lyrics and background resets after the branches run in every
     * case.
     */
    fun resetOverlayState() {
        Log.debug(TAG, "resetOverlayState")
        if (isOffline()) {
            stageViewModel.stageDataModel?.xRayAvailability?.onNext(StageDataModel.State.UNAVAILABLE)
        } else if (stageViewModel.isAdOrInterLude()) {
            setUpStateForAdOrInterlude()
            lyricsOverlayButton?.setVisibility(View.GONE)
            stageXrayManager?.xrayPillButton?.setVisibility(View.GONE)
        } else if (playbackController.getCurrentMediaItem() != null
            && overlayXrayStateProvider.mediaItem != playbackController.getCurrentMediaItem()
        ) {
            // The old pill button and container views are removed before the state provider is
            // reset, so the new request does not stack views onto old ones.
            stageXrayManager?.removeXrayPillButtonIfAlreadyExists(overlayButtonsContainerLayout)
            stageXrayManager?.xrayContainer?.removeAllViews()
            overlayXrayStateProvider.reset()
            stageXrayManager?.clearXray()
            requestXray()
        }
        // Full-screen overlays are left open; only a partial overlay is dismissed on reset.
        if (!isInFullScreenOverlayMode()) {
            hidePartialOverlay(shouldHideToolBar = true)
        }
        // Clearing the frugal flag lets the lyrics overlay sequence run again for the new item.
        overlayLyricsStateProvider.setFrugalLyricsCompleted(false)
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
        val trackText: Int
        trackText =
            if (activeState) R.string.dmusic_like_button_liked_state_desc else R.string.dmusic_like_button_neutral_state_desc
        likeButton?.setContentDescription(context?.getResources()?.getString(trackText))
    }

    fun setLoadingImage() {
        val enabledStateManager = stageViewModel.getEnabledStateManager()
        // The spinner replaces the play button only while controls are enabled, so disabled
        // controls never show a loading state.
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
     * Hides the spinner shown by setLoadingImage and restores the button with the icon and
     * description matching the playing state.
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
     * Each swipe acts only past SWIPE_MIN_DISTANCE (120), so short drags do nothing. Down goes
     * back, left skips next, right goes previous, up is ignored.
     */
    fun setupSwipeGestures(touchEventHandler: TouchEventHandler) {
        touchEventHandler.setOnSwipeEventListener(object : OnSwipeEventListener() {
            override fun onSwipeDown(swipeDownLength: Float) {
                if (swipeDownLength > SWIPE_MIN_DISTANCE) {
                    // Back is only sent when the context is a FragmentActivity; any other context
                    // makes swipe-down a no-op.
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

    fun setupTouchHandlers() {
        setupSwipeGestures(touchEventHandler)
        // Touches on the root are dropped silently if the view has already been collected.
        viewRoot.get()?.setOnTouchListener(touchEventHandler.touchEventListener)
    }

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
     * The dialog is added with no tag, and commitAllowingStateLoss lets it be shown even after the
     * activity has saved its state, at the cost of that transaction being lost on restore.
     */
    fun showDialog(activity: FragmentActivity, dialog: DialogFragment) {
        val fragmentManager: FragmentManager = activity.getSupportFragmentManager()
        val ft: FragmentTransaction = fragmentManager.beginTransaction()
        ft.add(dialog, null)
        ft.commitAllowingStateLoss()
    }

    fun showHideControls(show: Boolean) {
        if (show) {
            bottomButtonsContainerView?.setVisibility(View.VISIBLE)
            playerMetadataContainer?.setVisibility(View.VISIBLE)
            // The overlay buttons stay hidden even when showing the other controls.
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
     * Unlike the audio view, the overlay buttons and overlay container are hidden and the audio
     * quality badge is removed; in landscape the portrait controls and bottom buttons are hidden
     * as well.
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
     * Each button is updated only when both it and the state manager exist; a null manager leaves
     * every button as it is.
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
        // The like button is enabled only when the current media item resolves to a non-null item;
        // an error is logged and leaves the button state unchanged.
        val abstractItemObservable =
            MediaItemHelper.getAbstractItemObservable(playbackController.getCurrentMediaItem())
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
     * In landscape the button fields are repointed to the landscape controls view, so later state
     * updates and listeners target those buttons; portrait reloads its own. Listeners and playback
     * state are reapplied after the swap so they bind to the buttons now held.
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
         * Swipe length threshold, in the units the touch handler reports, that a gesture must
         * exceed to count.
         */
        private const val SWIPE_MIN_DISTANCE = 120f
    }
}
