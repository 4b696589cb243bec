package com.amazon.mp3.view.stage

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.amazon.mp3.playback.activity.NowPlayingUtil
import com.amazon.mp3.playback.playbackcontrol.ActionValidatedPlaybackController
import com.amazon.mp3.util.ConnectivityUtil
import com.amazon.mp3.util.Log
import com.amazon.mp3.view.stage.overlay.OverlaySelectionType
import com.amazon.mp3.view.stage.overlay.OverlayType
import com.amazon.mp4.R
import com.amazon.music.media.playback.MediaItem
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.AlphaKey
import com.amazon.music.views.library.styles.keys.ColorKey
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.LandscapeType
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.ui.foundations.utils.FontUtil
import com.amazon.ui.foundations.utils.LayoutParamUtils
import java.lang.ref.WeakReference
import rx.subjects.PublishSubject

class StageViewPresenter {

  private val TAG: String = StageViewPresenter::class.java.simpleName

  private val viewRoot: WeakReference<View>

  private var stageViewModel: StageViewModel

  private val playbackController: ActionValidatedPlaybackController

  private var context: Context? = null

  private var playPauseProgressBar: ProgressBar? = null

  private var landscapeType: LandscapeType? = null

  private val overlayTypeSubject: PublishSubject<OverlayType>

  private val overlaySequenceSubject: PublishSubject<OverlaySequence>

  enum class OverlaySequence {
    FRUGAL_LYRICS_FINISHED,
    FRUGAL_XRAY_FINISHED
  }

  private fun initLandscapeStageView(styleSheet: StyleSheet) {
    // Video tracks skip metadata styling; the controls are styled either way.
    if (!isVideoTrack()) {
      landscapePlayerMetadata?.initViewStyling(styleSheet)
    }

    landscapeControlsView?.initViewStyling(styleSheet)

    // Throws if the root view has been collected or the stage_controls view is missing, since the
    // cast is not safe-nullable.
    val stageControlsView: ConstraintLayout =
        viewRoot.get()?.findViewById(R.id.stage_controls) as ConstraintLayout

    val layoutParams = stageControlsView.layoutParams as ConstraintLayout.LayoutParams

    // Tablet landscape uses a large bottom margin and shows the control tip; other layouts get a
    // small margin. Missing spacer values fall back to 0.
    if (landscapeType == LandscapeType.TABLET_LANDSCAPE) {
      // If we are in tablet landscape, we will be using margins for the controls layout
      layoutParams.bottomMargin = styleSheet.getSpacerInPixels(SpacerKey.HUGE)?.toInt() ?: 0
      controlTipView?.apply {
        visibility = View.VISIBLE
        styleSheet.getColor(ColorKey.COLOR_PRIMARY, AlphaKey.GLASS_5)?.let { bgColor ->
          styleSheet.getFontStyle(FontStyleKey.LABEL)?.let { style ->
            val updatedStyle = style.copy(_color = bgColor)
            FontUtil.applyFontStyle(this, updatedStyle)
          }
        }
      }
      // A missing context gives a 0 margin around the progress bar.
      val margin =
          context?.resources?.getDimension(R.dimen.spacer_48)?.toInt() ?: 0
      // The cast throws if the progress bar has not been set.
      LayoutParamUtils.setLayoutMargins(playPauseProgressBar as View, margin, margin)
    } else {
      layoutParams.bottomMargin = styleSheet.getSpacerInPixels(SpacerKey.MINI)?.toInt() ?: 0
    }

    // Reassigning the params makes the margin change take effect.
    stageControlsView.layoutParams = layoutParams
  }

  internal fun initializeXrayContainer() {
    // Without a connection X-ray is reported UNAVAILABLE so the combined stage state can still
    // leave UNINITIALIZED.
    if (isOffline()) {
      stageViewModel.stageDataModel?.xRayAvailability?.onNext(StageDataModel.State.UNAVAILABLE)
      return
    }
    val mediaItem: MediaItem? = playbackController.currentMediaItem

    // Stored X-ray state is reused only when it belongs to the item now playing; a null current
    // item always takes the reset path.
    if (mediaItem != null && overlayXrayStateProvider.getMediaItem() == mediaItem) {
      stageXrayManager?.setXrayPillButtonView(
          overlayXrayStateProvider.getPillNavigatorWidgetItemElement()
      )

      stageXrayManager?.setXrayContainerView(
          overlayXrayStateProvider.getSwipeablePagesTemplate(),
          overlayXrayStateProvider.getCurrentPageIndex(),
          overlayXrayStateProvider.getCurrentSectionIndex(),
          overlayXrayStateProvider.getHasUserInteracted()
      )

      stageViewModel.stageDataModel?.xRayAvailability?.onNext(StageDataModel.State.AVAILABLE)
    } else {
      // The stored X-ray state is not for the current track: drop the pill and container,
      // reset the state and request the overlay again if X-ray is available

      stageXrayManager?.removeXrayPillButtonIfAlreadyExists(overlayButtonsContainerLayout)

      // Old X-ray content is removed before the state reset so nothing from the previous track
      // stays visible.
      stageXrayManager?.xrayContainer?.removeAllViews()

      overlayXrayStateProvider.reset()

      // Requested as HIDDEN so fresh data loads without showing the overlay straight away.
      stageXrayManager?.requestXrayOverlayIfXrayAvailable(StageXRayManager.XrayState.HIDDEN)
    }
  }

  private fun isOffline(): Boolean = !ConnectivityUtil.hasAnyInternetConnection(context)

  private fun isVideoTrack(): Boolean = NowPlayingUtil.isVideoPlaying()

  /**
   * True only when the stored state matches the current item and X-ray was already shown in
   * preview; a null stored item never matches.
   */
  private fun isXrayShownForCurrentTrack(): Boolean =
      overlayXrayStateProvider.getMediaItem() != null &&
          overlayXrayStateProvider.getMediaItem() == playbackController.currentMediaItem &&
          overlayXrayStateProvider.getWasXrayShownInPreview() == true

  companion object {
    private const val BLUR_FALLBACK_DIMMING_LEVEL = 0.9f

    private fun onCreateLambda10(presenter: StageViewPresenter, img: Bitmap?) {
      // The blurred bitmap is stored before album art is reported AVAILABLE, so subscribers
      // reacting to that state can read it.
      presenter.stageViewModel.stageDataModel?.setBlurAlbumArt(img)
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

    /**
     * Null overlay types are dropped.
     */
    private fun onCreateLambda12(presenter: StageViewPresenter, overlayType: OverlayType?) {
      overlayType?.let { presenter.handleOverlayTypeChange(it) }
    }

    private fun onCreateLambda13(presenter: StageViewPresenter, throwable: Throwable) {
      Log.error(presenter.TAG, "overlayTypeSubject failed", throwable)
    }

    private fun onCreateLambda16Lambda14(presenter: StageViewPresenter, state: StageDataModel.State) {
      // UNINITIALIZED leaves the lyrics flag untouched; only a settled state updates it.
      if (state == StageDataModel.State.AVAILABLE) {
        presenter.stageViewModel.stageDataModel?.setLyrics(true)
      } else if (state == StageDataModel.State.UNAVAILABLE) {
        presenter.stageViewModel.stageDataModel?.setLyrics(false)
      }
    }

    private fun onCreateLambda16Lambda15(presenter: StageViewPresenter, throwable: Throwable) {
      Log.error(presenter.TAG, "lyricsAvailability failed", throwable)
    }

    private fun onCreateLambda19Lambda17(presenter: StageViewPresenter, state: StageDataModel.State) {
      // UNINITIALIZED leaves the X-ray flag untouched.
      if (state == StageDataModel.State.AVAILABLE) {
        presenter.stageViewModel.stageDataModel?.setXray(true)
      } else if (state == StageDataModel.State.UNAVAILABLE) {
        presenter.stageViewModel.stageDataModel?.setXray(false)
      }
    }

    private fun onCreateLambda19Lambda18(presenter: StageViewPresenter, throwable: Throwable) {
      Log.error(presenter.TAG, "xRayAvailability failed", throwable)
    }

    private fun onCreateLambda22Lambda20(
        presenter: StageViewPresenter,
        availability: StageDataModel.State
    ) {
      // UNINITIALIZED leaves the artist image flag untouched.
      if (availability == StageDataModel.State.AVAILABLE) {
        presenter.stageViewModel.stageDataModel?.setArtistImage(true)
      } else if (availability == StageDataModel.State.UNAVAILABLE) {
        presenter.stageViewModel.stageDataModel?.setArtistImage(false)
      }
    }

    private fun onCreateLambda22Lambda21(
        presenter: StageViewPresenter,
        throwable: Throwable
    ) {
      Log.error(presenter.TAG, "artistImageAvailability failed", throwable)
    }

    /**
     * Bundles the latest lyrics, X-ray, artist image and album art states in that order;
     * onCreateLambda24 reads them as first, second, third and fourth.
     */
    private fun onCreateLambda23(
        lyrics: StageDataModel.State,
        xray: StageDataModel.State,
        artistImage: StageDataModel.State,
        albumArt: StageDataModel.State
    ): Quadruple<StageDataModel.State, StageDataModel.State, StageDataModel.State, StageDataModel.State> =
        Quadruple(lyrics, xray, artistImage, albumArt)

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
      // Stage UI is set up only once all four availability states have left UNINITIALIZED; any one
      // still pending holds back the background and initial overlays, so each source must
      // eventually report AVAILABLE or UNAVAILABLE.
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

    private fun onCreateLambda26(presenter: StageViewPresenter, state: StageLyrics.LyricsState?) {
      // A null or any other lyrics state is ignored.
      when (state) {
        StageLyrics.LyricsState.UNSYNCED_LYRICS_AVAILABLE -> {
          presenter.lyricsOverlayButton?.visibility = View.VISIBLE
          presenter.stageViewModel.stageDataModel?.lyricsAvailability?.onNext(StageDataModel.State.AVAILABLE)
        }
        // Instrumental and unsupported tracks both hide the button and count as unavailable, which
        // still settles the lyrics state.
        StageLyrics.LyricsState.INSTRUMENTAL_TRACK, StageLyrics.LyricsState.UNSUPPORTED_TRACK -> {
          presenter.lyricsOverlayButton?.visibility = View.GONE
          presenter.stageViewModel.stageDataModel?.lyricsAvailability?.onNext(StageDataModel.State.UNAVAILABLE)
        }
        // Frugal lyrics finishing only advances the sequence when the user has not picked lyrics;
        // a user selection keeps the lyrics overlay in place.
        StageLyrics.LyricsState.UNSYNCED_LYRICS_COMPLETED_DISPLAY -> {
          if (presenter.overlayTypeStateProvider.getOverlaySelectionType() !=
              OverlaySelectionType.Lyrics) {
            presenter.showHideLyricsPartialOverlay(
                show = false, frugalLyricsFinished = true
            )
            // The next overlay is published before the sequence event so overlay-type subscribers
            // react ahead of automatic sequencing.
            presenter.overlayTypeSubject.onNext(presenter.nextOverlay)
            presenter.overlaySequenceSubject.onNext(OverlaySequence.FRUGAL_LYRICS_FINISHED)
            presenter.overlayLyricsStateProvider.setFrugalLyricsCompleted(true)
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
  }

  private fun onLyricsOverlayButtonClick() {
    // Any manual overlay choice stops the frugal lyrics preview so automatic sequencing does not
    // override the user.
    stageLyrics?.lyricsViewContainer?.setFrugalLyricsEnabled(false)

    stageXrayManager?.deselectXrayPillButton()

    // Toggles against the button's current state: an active button means this click hides lyrics.
    // A missing button counts as hide.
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

  internal fun onXRayOverlayButtonClick() {
    stageLyrics?.lyricsViewContainer?.setFrugalLyricsEnabled(false)

    // Deselect lyrics button
    lyricsOverlayButton?.isActive = false
    // Toggles against the pill's current state; with no manager or no pill the click falls back to
    // album art.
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

  private fun onXrayFinished(shouldOverlayPresent: Boolean) {
    // Marks the preview as shown so X-ray is not previewed again for the same track, then lets
    // sequencing move on.
    if (shouldOverlayPresent) {
      overlayXrayStateProvider.wasXrayShownInPreview = true
      overlaySequenceSubject.onNext(OverlaySequence.FRUGAL_XRAY_FINISHED)
    }
  }
}
