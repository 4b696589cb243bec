package com.amazon.mp3.view.stage

import android.content.Context
import android.view.View
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import com.amazon.mp3.casting.CastingBaseButton
import com.amazon.mp3.catalog.fragment.PlayQueueFragment
import com.amazon.mp3.playback.playbackcontrol.ActionValidatedPlaybackController
import com.amazon.mp3.playback.view.PlayQueueButton
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.extensions.MediaItemExtensions
import com.amazon.mp3.util.extensions.ViewExtensions
import com.amazon.mp3.view.stage.overlay.OverlayContainer
import com.amazon.mp3.view.stage.overlay.OverlaySelectionType
import com.amazon.mp3.view.stage.overlay.OverlayType
import com.amazon.mp3.view.stage.overlay.OverlayViewType
import com.amazon.mp4.R
import com.amazon.music.media.playback.MediaItem
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.ui.foundations.views.BaseButton
import java.lang.ref.WeakReference
import rx.subjects.PublishSubject

class StageViewPresenter {
    private val viewRoot: WeakReference<View>
    private val TAG = StageViewPresenter::class.java.simpleName
    private var playPauseProgressBar: ProgressBar? = null
    private var playPauseButton: BaseButton? = null
    private var nextButton: BaseButton? = null
    private var prevButton: BaseButton? = null
    private val overlayTypeSubject: PublishSubject<OverlayType> = PublishSubject.create()
    private var context: Context? = null
    private lateinit var stageViewModel: StageViewModel
    private val playbackController: ActionValidatedPlaybackController
    private var castingButtonClickListener: View.OnClickListener? = null
    private var playQueueOnClickListener = View.OnClickListener {
        // The container is positioned for PLAY_QUEUE before the overlay is added, so the fragment
        // is laid out in the right place.
        adjustOverlayContainerPosition(OverlayType.PLAY_QUEUE)
        addScreenOverlay(OverlayContainer(OverlayViewType.FragmentOverlay(PlayQueueFragment(), OverlayType.PLAY_QUEUE)), false)
        // The album art is made fully transparent while the play queue overlay covers the stage.
        stageAlbumArtContainer?.alpha = 0f
        val uiClickEvent = UiClickEvent
            .builder(ActionType.GO_PLAY_QUEUE)
            .withInteractionType(InteractionType.TAP)
            .withEventTime(System.currentTimeMillis())
            .apply { withPageType(PageType.NOW_PLAYING_STAGE) }
            .build()
        MetricsHolder.getManager().handleEvent(uiClickEvent)
    }

    private fun onXrayStateChanged(xrayPageAndSectionIndexPair: Pair<Int, Int>) {
        // The pair holds the x-ray page index first and the section index second.
        overlayXrayStateProvider.currentPageIndex = xrayPageAndSectionIndexPair.first
        overlayXrayStateProvider.currentSectionIndex = xrayPageAndSectionIndexPair.second
    }

    private fun presentInitialOverlays() {
        // Full-screen overlays and video tracks take the whole stage, so no partial overlay is
        // chosen for them and the current overlay state is left untouched.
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
            OverlaySelectionType.Lyrics -> {
                if (stageViewModel.stageDataModel?.isLyrics() == true) {
                    stageLyrics?.lyricsViewContainer?.setFrugalLyricsEnabled(true)
                    showHideLyricsPartialOverlay(true)
                } else {
                    Log.debug(TAG, "overlay state is lyrics & lyrics are NOT available")
                    // Lyrics were chosen but are missing for this track, so x-ray is pushed in
                    // their place, unless x-ray has already been shown for the current track.
                    if (stageViewModel.stageDataModel?.isXray() == true && !isXrayShownForCurrentTrack()) {
                        Log.debug(TAG, "overlay state is lyrics & lyrics are NOT available but xray is Available")
                        showHideXrayPartialOverlay(true, StageXRayManager.XrayState.PUSH_STATE)
                    } else {
                        Log.debug(TAG, "overlay state is lyrics but lyrics & xray are not Available")
                        hidePartialOverlay()
                    }
                }
            }
            OverlaySelectionType.Xray -> {
                if (stageViewModel.stageDataModel?.isXray() == true) {
                    // X-ray was chosen explicitly, yet it is shown only once per track; a second
                    // pass for the same track falls back to the album art.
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
            OverlaySelectionType.Automatic -> {
                // Automatic mode prefers lyrics over x-ray, and x-ray is used only when lyrics are
                // not shown.
                if (shouldShowLyrics()) {
                    stageLyrics?.lyricsViewContainer?.setFrugalLyricsEnabled(true)
                    showHideLyricsPartialOverlay(true)
                } else {
                    if (stageViewModel.stageDataModel?.isXray() == true && !isXrayShownForCurrentTrack()) {
                        showHideXrayPartialOverlay(true, StageXRayManager.XrayState.PUSH_STATE)
                        // Only the Automatic path emits XRAY_PARTIAL on the subject; the Lyrics
                        // and Xray fallbacks show the same overlay without emitting.
                        overlayTypeSubject.onNext(OverlayType.XRAY_PARTIAL)
                    } else {
                        Log.debug(TAG, "overlay state is Automatic but both lyrics & Xray are not available")
                        hidePartialOverlay()
                    }
                }
            }
        }
    }

    private fun refreshPortraitPlaybackControls() {
        // All controls are looked up again from the current view root, and each reference becomes
        // null if the root has been collected or a view is absent.
        val embeddedPortraitPlaybackControls : StagePortraitPlaybackControlsView? = viewRoot.get()?.findViewById(R.id.stage_portrait_controls)
        playPauseButton = embeddedPortraitPlaybackControls?.findViewById(R.id.PersistentPlayerPlayButton)
        nextButton = embeddedPortraitPlaybackControls?.findViewById(R.id.PersistentPlayerNextButton)
        prevButton = embeddedPortraitPlaybackControls?.findViewById(R.id.PersistentPlayerPrevButton)
        setPlayPauseProgressBar(viewRoot.get()?.findViewById(android.R.id.progress))
    }

    private fun removeOverlayFragment(fragment: Fragment) {
        // The fragment is removed first and its back stack entries are cleared after, so back
        // navigation cannot bring it back.
        fragmentController?.removeFragment(fragment)
        fragmentController?.clearBackStack(fragment)
    }

    private fun requestXray(){
        // When full-screen x-ray is open, its view is detached before a FULL_SCREEN request;
        // otherwise the request asks for HIDDEN so nothing shows on the stage.
        if(stageXrayManager?.isFullScreenXrayOpen() == true){
            stageXrayManager?.removeViewFromFullScreenFragment()
            stageXrayManager?.requestXrayOverlayIfXrayAvailable(StageXRayManager.XrayState.FULL_SCREEN)
        }else{
            stageXrayManager?.requestXrayOverlayIfXrayAvailable(StageXRayManager.XrayState.HIDDEN)
        }
    }

    private fun resetBackgrounds() {
        // The album art fades out only when some overlay is selected; with None the art stays
        // visible behind the cleared images.
        if (overlayTypeStateProvider.overlaySelectionType != OverlaySelectionType.None) {
            stageAlbumArtContainer?.let { ViewExtensions.fadeOut(it) }
        }
        albumArtBlurredView?.setImageDrawable(null)
        artistImageView?.setImageDrawable(null)
        artistImageViewBlurred?.setImageDrawable(null)
    }

    private fun resizeViewsForSmallScreens() {
        // Every size and margin falls back to 0 when no context is available, which collapses
        // those views.
        val screenTopSpacing = context?.resources?.getDimensionPixelSize(R.dimen.spacer_2) ?: 0
        albumArtView?.let { setViewSize(it, getContext()?.resources?.getDimensionPixelSize(R.dimen.stage_artwork_image_height_small) ?: 0, getContext()?.resources?.getDimensionPixelSize(R.dimen.stage_artwork_image_height_small) ?: 0) }
        playPauseProgressBar?.let { setViewSize(it, getContext()?.resources?.getDimensionPixelSize(R.dimen.spacer_48) ?: 0, getContext()?.resources?.getDimensionPixelSize(R.dimen.spacer_48) ?: 0) }
        stageContainerLayout?.let { setViewMargins(it, screenTopSpacing, screenTopSpacing) }
        bottomButtonsContainerView?.let { setViewMargins(it, screenTopSpacing, 0) }
        seekbarView?.let { setViewMargins(it, 0, screenTopSpacing) }
        playbackControlsView?.let { setViewMargins(it, 0, screenTopSpacing) }
        overlayButtonsContainerLayout?.let { setViewMargins(it, 0, 0) }
    }

    private fun setBottomButtonsOnClickListener() {
        val currentMediaItem: MediaItem? = playbackController.currentMediaItem
        // Casting and play queue listeners are bound only for non-video items; with no current
        // item or a video item, the buttons keep whatever listeners they had.
        if (currentMediaItem != null && !MediaItemExtensions.isVideo(currentMediaItem)) {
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

    private fun setPlayPauseProgressBar(value: ProgressBar?) {
        // Hides the progress bar being replaced before the reference is swapped, so a previously
        // bound bar is not left visible once nothing updates it.
        playPauseProgressBar?.visibility = View.GONE
        playPauseProgressBar = value
    }

    private fun setUpStateForAdOrInterlude() {
        // Ads and interludes have neither x-ray nor lyrics, so both availabilities are pushed as
        // UNAVAILABLE to clear the previous track's state.
        stageViewModel.stageDataModel?.xRayAvailability?.onNext(StageDataModel.State.UNAVAILABLE)
        stageViewModel.stageDataModel?.lyricsAvailability?.onNext(StageDataModel.State.UNAVAILABLE)
    }

    private fun setViewMargins(view: ConstraintLayout, topMargin: Int, bottomMargin: Int) {
        // This cast throws unless the view sits directly inside a ConstraintLayout.
        val marginLayoutParams =
            view.layoutParams as ConstraintLayout.LayoutParams
        marginLayoutParams.topMargin = topMargin
        marginLayoutParams.bottomMargin = bottomMargin
        // The params are assigned back so the view requests a new layout with the changed margins.
        view.layoutParams = marginLayoutParams
    }

    private fun setViewSize(view: View, height: Int, width: Int) {
        val layoutParams = view.layoutParams
        // A view without layout params is left unchanged, and assigning null back keeps it that
        // way.
        layoutParams?.height = height
        layoutParams?.width = width
        view.layoutParams = layoutParams
    }
}
