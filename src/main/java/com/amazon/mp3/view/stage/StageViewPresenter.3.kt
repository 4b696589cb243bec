package com.amazon.mp3.view.stage

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.amazon.mp3.activity.navigation.FragmentController
import com.amazon.mp3.casting.CastingFragment
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.ScreenUtil
import com.amazon.mp3.util.extensions.isAvailable
import com.amazon.mp3.util.extensions.ViewExtensions
import com.amazon.mp3.view.BauhausSeekBarWidget
import com.amazon.mp3.view.player.PlayerMetadataView
import com.amazon.mp3.view.stage.overlay.OverlayContainer
import com.amazon.mp3.view.stage.overlay.OverlaySelectionType
import com.amazon.mp3.view.stage.overlay.OverlayType
import com.amazon.mp3.view.stage.overlay.OverlayViewType
import com.amazon.music.castingviews.CastingUIMetricsLogger
import com.amazon.ui.foundations.views.BaseButton
import java.util.Stack
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class StageViewPresenter {
    enum class OverlaySequence {
        FRUGAL_LYRICS_FINISHED,
        FRUGAL_XRAY_FINISHED,
    }

    private val TAG = StageViewPresenter::class.java.simpleName

    // Activity-Specific Fragment Controller
    private val fragmentController: FragmentController? by lazy { null }

    // X-Ray manager
    private val stageXrayManager: StageXRayManager? by lazy { null }

    // Backstack for Fullscreen Overlays
    private val fullscreenOverlayBackstack = Stack<OverlayContainer>()

    // Parented Container for Partial Overlays
    private var partialOverlayContainer: OverlayContainer? = null

    private var landscapeControlsVisible = false
    private var landscapeControlsAnimationSubscription: Subscription? = null

    private var artworkVisible = false

    //////////////////////
    // View LazyVals
    /////////////////////

    private val landscapeAudioBackgroundOverlay: FrameLayout? by lazy { null }

    private val landscapeControlsView: StageLandscapeControlsView? by lazy { null }

    private val albumArtView: FrameLayout? by lazy { null }

    private val overlayContainerView: FrameLayout? by lazy { null }

    private val playerCoverViewRoot: ConstraintLayout? by lazy { null }

    private val bottomButtonsContainerView: StageBottomButtonsView? by lazy { null }

    private val playbackControlsView: StagePortraitPlaybackControlsView? by lazy { null }

    private val overlayButtonsContainerLayout: StageOverlayButtonsLayout? by lazy { null }

    private val lyricsOverlayButton: BaseButton? by lazy { null }

    private val overflowButton: BaseButton? by lazy { null }

    private val likeButton: BaseButton? by lazy { null }

    private val alexaButton: BaseButton? by lazy { null }

    private val backButton: BaseButton? by lazy { null }

    private val controlTipView: TextView? by lazy { null }

    private val stageBackgroundFrame: FrameLayout? by lazy { null }

    private val artistTreatmentView: FrameLayout? by lazy { null }

    private val artistImageView: ImageView? by lazy { null }

    private val artistImageViewBlurred: ImageView? by lazy { null }

    private val albumArtBlurredView: ImageView? by lazy { null }

    private val stageLyrics: StageLyrics? by lazy { null }

    private val playerMetadataContainer: LinearLayout? by lazy { null }

    private val landscapePlayerMetadata: PlayerMetadataView? by lazy { null }

    private val seekbarView: BauhausSeekBarWidget? by lazy { null }

    // Resolved from the hosting activity only while it is still available
    private val toolbarLayout: View?
        get() {
            // Null whenever the context is not an Activity or the activity is no longer available,
            // so toolbar and landscapeAudioViews then yield null entries.
            val activity = context as? Activity
            return if (activity?.isAvailable() == true) activity.findViewById(com.amazon.mp4.R.id.toolbar_layout) else null
        }

    private val toolbar: Toolbar?
        get() = toolbarLayout?.findViewById(com.amazon.mp4.R.id.toolbar)

    private val landscapeAudioViews: List<View?>
        get() = listOf(toolbar, stageContainerLayout, landscapeAudioBackgroundOverlay)

    /**
     * With no data model the next overlay is album art; X-Ray partial follows only when the track
     * has X-Ray.
     */
    private val nextOverlay: OverlayType
        get() {
            return stageViewModel.stageDataModel?.let { stageDataModel ->
                if (stageDataModel.isXray) OverlayType.XRAY_PARTIAL else OverlayType.ALBUM_ART
            } ?: OverlayType.ALBUM_ART
        }

    private var context: Context? = null

    private lateinit var stageViewModel: StageViewModel

    ////////////
    // Helpers
    ///////////

    /**
     * Top level handling for automatic overlay sequencing.
     *
     * @param overlaySequence determines the sequencing logic to apply
     */
    private fun handleAutomaticSequencing(overlaySequence: OverlaySequence) {
        if (overlaySequence == OverlaySequence.FRUGAL_LYRICS_FINISHED) {
            // Lyrics hand off to the X-Ray partial overlay once per track; if X-Ray was already
            // shown, or the track has none, the overlay closes instead.
            if (stageViewModel.stageDataModel?.isXray == true && !isXrayShownForCurrentTrack()) {
                showHideXrayPartialOverlay(true, StageXRayManager.XrayState.PUSH_STATE)
            } else {
                hidePartialOverlay()
            }
        } else if (overlaySequence == OverlaySequence.FRUGAL_XRAY_FINISHED) {
            // The pill is deselected before the overlay is removed so the button state never shows
            // X-Ray as selected with no overlay.
            stageXrayManager?.deselectXrayPillButton()
            hidePartialOverlay()
        }
    }

    // Toggles the landscape controls on a tap in the play area
    internal fun handleLandscapePlayAreaTap() {
        // The tap toggles on the tracked flag, not on the views' visibility.
        if (landscapeControlsVisible) {
            fadeOutLandscapeViews()
        } else {
            fadeInLandscapeViews()
        }
    }

    private fun handleOverlayTypeChange(overlayType: OverlayType) {
        // Video tracks keep their own background, so overlay changes never swap the stage
        // background.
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
     * Any hide resets the selection to None regardless of overlay type, while only lyrics toggles
     * full lyrics on overlays.
     */
    private fun handleOverlaySelectionChange(overlayType: OverlayType, show: Boolean) {
        if (show) {
            if (overlayType == OverlayType.LYRICS_PARTIAL) {
                overlayTypeStateProvider.setOverlaySelectionType(OverlaySelectionType.Lyrics)
                stageLyrics?.setShowFullLyricsOnOverlays(true)
            } else if (overlayType == OverlayType.XRAY_PARTIAL) {
                overlayTypeStateProvider.setOverlaySelectionType(OverlaySelectionType.Xray)
            }
        } else {
            overlayTypeStateProvider.setOverlaySelectionType(OverlaySelectionType.None)

            if (overlayType == OverlayType.LYRICS_PARTIAL) {
                stageLyrics?.setShowFullLyricsOnOverlays(false)
            }
        }
    }

    private fun adjustOverlayContainerPosition(overlayType: OverlayType) {
        // Adjust positioning
        val set = ConstraintSet()
        // Cloning first keeps every other constraint in the root; only the overlay container's
        // height and vertical anchors are rewritten before applyTo.
        set.clone(playerCoverViewRoot)

        when (overlayType) {
            // Lyrics partial wraps its content and is pinned top and bottom to the album art
            // container, so it centres over the artwork.
            OverlayType.LYRICS_PARTIAL -> {
                // When the container view is absent no constraint changes, and applyTo reapplies
                // the cloned set as is.
                overlayContainerView?.let { container ->
                    set.constrainHeight(container.id, ConstraintSet.WRAP_CONTENT)
                    stageAlbumArtContainer?.let { albumArtContainer ->
                        set.connect(container.id, ConstraintSet.TOP, albumArtContainer.id, ConstraintSet.TOP)
                        set.connect(container.id, ConstraintSet.BOTTOM, albumArtContainer.id, ConstraintSet.BOTTOM)
                    }
                }
            }
            // X-Ray partial spans from the parent top down to the top of the stage container; in
            // portrait it fills that span, in landscape it only wraps content.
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
            // These overlays take the full height of the root, parent top to parent bottom.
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
        }

        set.applyTo(playerCoverViewRoot)
    }

    /**
     * Clears all overlays from backstack
     */
    private fun clearOverlayBackstack() {
        // The inner call already empties the whole stack, so this loop body runs at most once; the
        // log names index 0, the bottom entry of the Stack.
        while (!fullscreenOverlayBackstack.isEmpty()) {
            Log.info(TAG, "Popping overlay fragment ${fullscreenOverlayBackstack[0]}")
            emptyBackStackAndReturnLastElement()
        }
    }

    /**
     * Pops every entry from the top down, removing each one's fragment before its pop, and returns
     * the entry popped last, which is the bottom of the stack; on an empty backstack nothing is
     * removed and the result is null.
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
            fullscreenOverlayBackstack.pop()
        }

        return lastNotNullElement
    }

    private fun hideControls() {
        overlayButtonsContainerLayout?.visibility = View.GONE

        // Portrait and landscape use different control views, so only the set for the current
        // orientation is hidden.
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
        // The flag is set before the views change so a tap arriving mid-fade toggles from the new
        // state.
        landscapeControlsVisible = false
        toggleLandscapeViews(View.INVISIBLE)
    }

    private fun fadeInLandscapeViews() {
        landscapeControlsVisible = true
        // Cancels any pending auto-hide first so an older timer cannot fade the controls out
        // early.
        clearLandscapeViewsAnimation()

        toggleLandscapeViews(View.VISIBLE)

        // Each fade-in restarts a five-second main-thread timer, so repeated taps keep the
        // controls up for five seconds after the most recent one.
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
        // The subscription is cleared only while still active; one that already fired stays
        // referenced until the next fadeIn replaces it.
        landscapeControlsAnimationSubscription?.let {
            if (!it.isUnsubscribed) {
                landscapeControlsAnimationSubscription?.unsubscribe()
                landscapeControlsAnimationSubscription = null
            }
        }
    }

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
        // Cleared even when the container held no fragment, so a later show always starts from no
        // partial overlay.
        partialOverlayContainer = null

        // Show album art if necessary
        if (forceHideAlbumArt) {
            return
        }

        // After lyrics finish on an X-Ray track the artwork is left hidden, since X-Ray comes next
        // in the sequence.
        if (frugalLyricsFinished && stageViewModel.stageDataModel?.isXray == true) {
            // Album art stays hidden when X-Ray is available
            return
        }

        // Otherwise, show album art view
        stageAlbumArtContainer?.let { container ->
            ViewExtensions.fadeIn(container)
        }
        // Set only on the path that actually fades the artwork in.
        artworkVisible = true
    }


    companion object {
        private fun castingButtonClickListener(
            presenter: StageViewPresenter,
            view: View
        ) {
            presenter.apply {
                // The container is positioned for casting before the overlay is added so it opens
                // full height.
                adjustOverlayContainerPosition(
                    OverlayType.CASTING
                )
                // The casting fragment is told it sits under the stage's custom toolbar before it
                // is added.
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

                // Artwork is hidden by alpha, not visibility, so it keeps its layout space beneath
                // the casting overlay.
                stageAlbumArtContainer?.alpha = 0f
            }

            // The metric is recorded after the overlay is added, tagged as coming from Now
            // Playing.
            CastingUIMetricsLogger.recordCastingButtonClickMetric(CastingUIMetricsLogger.ContentName.NOW_PLAYING)
        }
    }
}
