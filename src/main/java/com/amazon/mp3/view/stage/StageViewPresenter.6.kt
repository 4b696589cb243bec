package com.amazon.mp3.view.stage

import android.app.Activity
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.text.format.DateUtils
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.library.fragment.LyricsFragment
import com.amazon.mp3.playback.activity.NowPlayingFragmentActivity
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.ScreenUtil
import com.amazon.mp3.util.extensions.crossFade
import com.amazon.mp3.util.extensions.fadeIn
import com.amazon.mp3.util.extensions.fadeOut
import com.amazon.mp3.util.extensions.getCompatColor
import com.amazon.mp3.view.stage.extensions.attachToToolbarLayout
import com.amazon.mp3.view.stage.extensions.initAlexaButtonStyle
import com.amazon.mp3.view.stage.extensions.initStageBackButtonStyle
import com.amazon.mp3.view.stage.overlay.OverlayContainer
import com.amazon.mp3.view.stage.overlay.OverlayPosition
import com.amazon.mp3.view.stage.overlay.OverlaySelectionType
import com.amazon.mp3.view.stage.overlay.OverlayType
import com.amazon.mp3.view.stage.overlay.OverlayViewType
import com.amazon.mp4.R
import com.amazon.music.media.playback.util.AndroidUtils
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.IconSizeKey
import com.amazon.music.views.library.styles.keys.IconStyleKey
import com.amazon.music.views.library.styles.keys.LandscapeType
import com.amazon.ui.foundations.views.BaseButton
import java.util.Stack
import rx.subjects.PublishSubject

internal class StageViewPresenter {
    companion object {
        /**
         * Two seconds, shared by both directions of the background cross fade.
         */
        private const val ALBUM_ART_CROSS_FADE_DURATION = 2L * DateUtils.SECOND_IN_MILLIS
    }

    private val TAG = StageViewPresenter::class.java.simpleName

    private val fullscreenOverlayBackstack = Stack<OverlayContainer>()

    private var playPauseButton: BaseButton? = null
    private var nextButton: BaseButton? = null
    private var prevButton: BaseButton? = null
    private var landscapeType: LandscapeType? = null
    private var context: Context? = null

    private lateinit var stageViewModel: StageViewModel
    private val overlaySequenceSubject: PublishSubject<OverlaySequence> = PublishSubject.create()

    private var artworkVisible: Boolean = true

    private var partialOverlayContainer:OverlayContainer? = null

    internal enum class OverlaySequence {
        FRUGAL_LYRICS_FINISHED, FRUGAL_XRAY_FINISHED
    }

    private fun setupInitialStageBackground() {
        // Video tracks manage their own stage, so none of the image backgrounds are prepared.
        if (isVideoTrack) {
            return
        }
        // Offline playback only shows the blurred album art and never loads or animates artist
        // images.
        if (isOffline) {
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
        // Compared with true so that a null data model takes the fallback branch.
        if (isArtistImageAvailable == true) {
            artistImageView?.setImageDrawable(stageViewModel.stageDataModel?.artistImage)
            artistImageViewBlurred?.setImageDrawable(stageViewModel.stageDataModel?.blurArtistImage)
        } else {
            // Fall back to blurred album art as the background image.
            Log.debug(TAG, "Artist Image is not available, falling back to full screen blurred Album artwork")
            // With no artist image, both artist views reuse the blurred album art so the stage
            // never shows an empty image.
            artistImageView?.setImageBitmap(stageViewModel.stageDataModel?.blurAlbumArt)
            artistImageViewBlurred?.setImageBitmap(stageViewModel.stageDataModel?.blurAlbumArt)
        }

        // Both views start hidden so the cross fade chosen below always begins from a known state.
        artistTreatmentView?.visibility = View.GONE
        albumArtBlurredView?.visibility = View.GONE

        // Both backgrounds were just set to GONE; in fullscreen overlay mode only the artist
        // treatment is restored and the selection-based animation is skipped.
        if (isInFullScreenOverlayMode) {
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

            OverlaySelectionType.Xray -> {
                // In Xray mode the artist image animation runs only when X-Ray is known absent
                // (false, not null) and lyrics are present; a null data model falls through to the
                // blurred album art.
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

    private fun setupLikeButton(styleSheet: StyleSheet) {
        val iconBuilder = when {
            ScreenUtil.isPortrait() -> {
                styleSheet.getIconBuilder(IconSizeKey.MEDIUM, IconStyleKey.PRIMARY)
            }
            // Tablet landscape gets a small glass icon; any other landscape layout, including a
            // null landscapeType, gets the tiny one.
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
                // The filter is applied to the same drawable instance passed to withActiveIcon, so
                // the tint affects the active icon.
                getContext()?.resources?.getColor(R.color.cyan_accent)?.let { color ->
                    activeIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
                }
            }
        }
        likeButton?.let { iconBuilder?.applyStyle(it) }
        // The view model is asked to refresh the like state after the style is applied, because
        // applying a style does not set it.
        stageViewModel.updateLikeButton()
    }

    private fun setupLoadingStageBackground() {
        if (isVideoTrack) {
            stageAlbumArtContainer?.alpha = 1f
            overlayContainerView?.visibility = View.GONE
            // In landscape a video fills the screen, so the stage container is hidden; portrait
            // keeps it visible.
            if (ScreenUtil.isLandscape()) {
                stageContainerLayout?.visibility = View.GONE
            } else {
                stageContainerLayout?.visibility = View.VISIBLE
            }
        } else {
            // If stage artwork is visible, make sure to give it the opacity.
            if(overlayTypeStateProvider.overlaySelectionType == OverlaySelectionType.None){
                stageAlbumArtContainer?.fadeIn()
            } else if (!stageViewModel.isAdOrInterLude) {
                // Otherwise hide the artwork, unless an ad or interlude is playing.
                stageAlbumArtContainer?.visibility = View.GONE
            }
            stageContainerLayout?.visibility = View.VISIBLE
        }
    }

    private fun setupPlaybackControlsClickListeners() {
        playPauseButton?.setOnClickListener { onPlayPauseButtonClick() }
        nextButton?.setOnClickListener { onNextButtonClick() }
        prevButton?.setOnClickListener { onPrevButtonClick() }
    }

    private fun setupStageToolbar(styleSheet: StyleSheet) {
        toolbar?.let {
            it.findViewById<ConstraintLayout>(R.id.toolbar_inner_layout)?.let { toolbarInnerLayout ->
                it.attachToToolbarLayout(toolbarInnerLayout, getContext() as Activity)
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

    private fun shouldShowLyrics(): Boolean{
        val frugalLyricsCompleted = overlayLyricsStateProvider.frugalLyricsCompleted
        val isLyricsAvailable = stageViewModel.stageDataModel?.isLyrics ?: false
        // A null data model counts as no lyrics. Once the frugal lyrics sequence has completed,
        // Automatic mode stops preferring lyrics even when they exist.
        return isLyricsAvailable && !frugalLyricsCompleted
    }

    private fun showActionBar() {
        (AndroidUtils.getCurrentActivity() as? NowPlayingFragmentActivity)?.let { activity ->
            activity.supportActionBar?.setBackgroundDrawable(
                getContext()?.getCompatColor(R.color.transparent)?.let { ColorDrawable(it) })
            activity.showActionBar()
        }
    }

    private fun showFullScreenArtistImage() {
        // Skip the artist image for offline playback.
        if (isOffline) {
            return
        }

        albumArtBlurredView?.let { view ->
            artistTreatmentView?.let {
                // Cross fades from the blurred album art to the artist treatment over two seconds,
                // ending at 0.9 opacity.
                view.crossFade(it, ALBUM_ART_CROSS_FADE_DURATION, 0.9f)
            }
        }
    }

    private fun showFullScreenBlurAlbumArt() {
        // Ignore showing the blurred album art for offline playback.
        // For offline playback, the blurred album art is shown by default and doesn't need to be explicitly shown.
        if (isOffline) {
            return
        }

        artistTreatmentView?.let { view ->
            albumArtBlurredView?.let {
                view.crossFade(it, ALBUM_ART_CROSS_FADE_DURATION, 0.9f)
            }
        }
    }

    private fun showHideAlexaButton() {
        // The Alexa button needs both the Alexa capability and portrait orientation.
        alexaButton?.visibility = if (AmazonApplication.getCapabilities().isAlexaEnabled && ScreenUtil.isPortrait()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun showHideLyricsPartialOverlay(show: Boolean, frugalLyricsFinished: Boolean = false) {
        if (show) {
            stageLyrics?.startListeningToPlaybackChanges()
            lyricsOverlayButton?.isActive = true

            // Obtain the lyrics view container.
            val lyricsView = stageLyrics?.getLyricsViewContainer() ?: return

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
                // Only Automatic mode emits the frugal lyrics finished event, so subscribers can
                // advance the overlay sequence; manual lyrics and X-Ray selections never publish
                // it.
                overlaySequenceSubject.onNext(OverlaySequence.FRUGAL_LYRICS_FINISHED)
            }
            hidePartialOverlay(frugalLyricsFinished = frugalLyricsFinished)
        }
    }

    private fun showHideXrayPartialOverlay(show: Boolean, xrayState: StageXRayManager.XrayState) {
        if(show){
            // Showing X-Ray stops lyrics playback tracking and deactivates the lyrics button,
            // since only one partial overlay is shown at a time.
            stageXrayManager?.requestXrayOverlayIfXrayAvailable(xrayState)
            stageLyrics?.stopListeningToPlaybackChanges()
            lyricsOverlayButton?.isActive = false
        } else {
            stageXrayManager?.deselectXrayPillButton()
            hidePartialOverlay()
        }
    }

    fun showLyricsFullScreenOverlay() {
        stageLyrics?.let {
            it.getLyricsViewContainer()?.setHasUserInteracted(true)
        }
        overlayTypeStateProvider.setOverlaySelectionType(OverlaySelectionType.Lyrics)
        // Checked before adding so that a repeat request while lyrics fullscreen is already on top
        // of the backstack does not stack a second LyricsFragment; the overlay selection type and
        // container position are still updated either way.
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
                    overlayFragment = LyricsFragment().apply { isTransparent = true },
                    overlayType = OverlayType.LYRICS_FULLSCREEN
                )
            ))
        }
    }


    private fun showPartialOverlay(overlayContainer: OverlayContainer, overlayType: OverlayType){

        // Any fragment held by the previous partial overlay is removed first so two partial
        // overlays never share the container.
        partialOverlayContainer?.getOverlayFragment()?.let {
            removeOverlayFragment(it)
        }

        stageAlbumArtContainer?.fadeOut()

        // Recorded so later code knows the album art is hidden behind a partial overlay.
        artworkVisible = false

        adjustOverlayContainerPosition(overlayType)

        // Without a context nothing is added and the stored partial container is left unchanged,
        // although the artwork has already faded out and artworkVisible is false.
        context?.let {
            addScreenOverlay(overlayContainer, false, false)
            setPartialOverlayContainer(overlayContainer)
        }

    }
}
