package com.amazon.mp3.view.stage

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.Fragment
import com.amazon.mp3.cloudqueue.FreeTierPlaybackUtil
import com.amazon.mp3.cloudqueue.metrics.CloudQueueUIMetricsManager
import com.amazon.mp3.cloudqueue.sequencer.AdMediaItem
import com.amazon.mp3.library.item.AbstractItem
import com.amazon.mp3.playback.playbackcontrol.ActionValidatedPlaybackController
import com.amazon.mp3.skiplimit.impl.SkipLimitProviderImpl
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.ScreenUtil
import com.amazon.mp3.util.extensions.crossFade
import com.amazon.mp3.util.extensions.fadeAndToggleViewVisibility
import com.amazon.mp3.view.TouchEventHandler
import com.amazon.mp3.view.player.PlayerMetadataView
import com.amazon.mp3.view.stage.overlay.OverlayContainer
import com.amazon.mp3.view.stage.overlay.OverlayLyricsStateProvider
import com.amazon.mp3.view.stage.overlay.OverlayPosition
import com.amazon.mp3.view.stage.overlay.OverlaySelectionType
import com.amazon.mp3.view.stage.overlay.OverlayType
import com.amazon.mp3.view.stage.overlay.OverlayTypeStateProvider
import com.amazon.mp3.view.stage.overlay.OverlayViewType
import com.amazon.mp3.view.stage.overlay.OverlayXrayStateProvider
import com.amazon.music.explore.views.swipeablePages.StageSwipeablePagesView
import com.amazon.music.media.playback.MediaItem
import com.amazon.music.platform.providers.EntityEligibilitiesProvider
import com.amazon.ui.foundations.utils.BitmapEffectUtils
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import java.util.Stack
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.subjects.PublishSubject

class StageViewPresenter(
    var context: Context?,
    var stageViewModel: StageViewModel,
    private val playbackController: ActionValidatedPlaybackController
) {
    private val TAG = StageViewPresenter::class.java.simpleName

    /**
     * Taps go to handleTouchEvent, and hiding controls is delegated through hideControls.
     */
    val touchEventHandler = TouchEventHandler(::hideControls) { _: View -> handleTouchEvent() }

    lateinit var stageOverflowMenuSecondaryIconStateProvider: StageOverflowMenuSecondaryIconStateProvider
    lateinit var overlayTypeStateProvider: OverlayTypeStateProvider
    lateinit var overlayXrayStateProvider: OverlayXrayStateProvider
    lateinit var overlayLyricsStateProvider: OverlayLyricsStateProvider
    /**
     * Must be assigned before first use; reading a lateinit property early throws
     * UninitializedPropertyAccessException.
     */
    lateinit var stateObservable: @JvmSuppressWildcards Observable<Quadruple<StageDataModel.State, StageDataModel.State, StageDataModel.State, StageDataModel.State>>

    val fullscreenOverlayBackstack = Stack<OverlayContainer>()
    private var partialOverlayContainer: OverlayContainer? = null

    /**
     * Lazy views need a non-null context on first access; requireNotNull throws
     * IllegalArgumentException if context was cleared before then.
     */
    val stageContainerLayout: ConstraintLayout by lazy { ConstraintLayout(requireNotNull(context)) }
    val stageAlbumArtContainer: FrameLayout by lazy { FrameLayout(requireNotNull(context)) }
    val playerMetadata: PlayerMetadataView by lazy { PlayerMetadataView(requireNotNull(context)) }

    val onNextClickedSubject: PublishSubject<Boolean> = PublishSubject.create()
    val blurAlbumArtSubject: PublishSubject<Bitmap> = PublishSubject.create()
    private val overlaySequenceSubject: PublishSubject<OverlaySequence> = PublishSubject.create()

    /**
     * Only an updated skip limit clears the limit UI; reaching the limit does nothing here.
     */
    private val mSkipLimitUpdateListener = object : SkipLimitProviderImpl.OnSkipLimitUpdateListener {
        override fun onSkipLimitUpdated() {
            onSkipLimitGone()
        }
        override fun onSkipLimitReached() {
        }
    }

    /**
     * Bitmap failures and placeholders are ignored, so the artist image and its animation stay
     * unchanged when loading fails.
     */
    val artistImageTarget: Target = object : Target {
        override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
            getArtistImageView()?.setImageBitmap(bitmap)
            startInitialArtistImageAnimation()
        }

        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
        }

        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
        }
    }

    enum class OverlaySequence {
        FRUGAL_LYRICS_FINISHED,
        FRUGAL_XRAY_FINISHED
    }

    private fun showXrayPartialOverlay(view: View) {
        getStageXrayManager()?.selectXrayPillButton()

        val overlayContainer = OverlayContainer(
            OverlayViewType.ViewOverlay(view, OverlayPosition.Top, OverlayType.XRAY_PARTIAL))
        showPartialOverlay(overlayContainer, OverlayType.XRAY_PARTIAL)
        // Observed on the main thread because onXrayFinished changes views; a new subscription is
        // added on each call.
        getStageXrayManager()?.xrayFinishEvent?.observeOn(AndroidSchedulers.mainThread())?.let {
            it.subscribe(
                Action1 { finished: Boolean -> onXrayFinished(finished) })
        }
    }

    /**
     * The blurred artist image starts at alpha 0 so it can be faded in later, while the blurred
     * album art cross-fades to the artist treatment over 2000 ms to an alpha of 0.9.
     */
    private fun startInitialArtistImageAnimation() {
        Log.debug(TAG,"startInitialArtistImageAnimation")
        getArtistImageView()?.visibility = View.VISIBLE
        getArtistImageViewBlurred()?.visibility = View.VISIBLE
        getArtistImageViewBlurred()?.alpha = 0F
        getAlbumArtBlurredView()?.let { albumArtBlurredView ->
            getArtistTreatmentView()?.let { artistTreatmentView ->
                albumArtBlurredView.crossFade(artistTreatmentView, 2000, 0.9F)
            }
        }
    }

    private fun startListeningToSkipLimitUpdates() {
        SkipLimitProviderImpl.addOnSkipLimitUpdateListener(mSkipLimitUpdateListener)
    }

    private fun toggleLandscapeViews(visibility: Int) {
        val views = getLandscapeAudioViews()
        for (view in views) {
            // Null entries in the landscape view list are skipped.
            view?.fadeAndToggleViewVisibility(
                visibility,
                LANDSCAPE_VIEW_FADE_ANIMATION_DURATION.toLong()
            )
        }
    }

    fun addScreenOverlay(
        overlayContainer: OverlayContainer,
        hideControls: Boolean = false,
        addToBackStack: Boolean = false,
        animate: Boolean = false
    ) {
        val fragment = overlayContainer.getOverlayFragment()
        // Clear any partial overlay
        this.partialOverlayContainer?.getOverlayFragment()?.let {
            removeOverlayFragment(it)
        }

        getFragmentController()?.changeScreenFragment(fragment, true, true, animate)
        // Only backstacked overlays count toward isInFullScreenOverlayMode; an overlay added
        // without addToBackStack leaves that check false.
        if (addToBackStack) {
            fullscreenOverlayBackstack.add(overlayContainer)
        }

        if (hideControls) {
            this.hideControls()
        }
    }

    private fun showXrayFullScreenOverlay(xrayView: View) {
        adjustOverlayContainerPosition(OverlayType.XRAY_FULLSCREEN)
        getStageXrayManager()?.hasUserInteracted = true
        overlayTypeStateProvider.overlaySelectionType = OverlaySelectionType.Xray
        getToolbarLayout()?.visibility = View.GONE
        getStageXrayManager()?.setIsXrayFullScreen(true)
        // The partial overlay is dropped first so it never stays on top of the new fullscreen
        // fragment.
        getStageBackgroundFrame()?.visibility = View.GONE
        // Reuse the open fullscreen fragment, otherwise open a new one
        if (getStageXrayManager()?.isFullScreenXrayOpen() == true) {
            getStageXrayManager()?.addViewInFullScreenFragment(xrayView)
        } else {

            val swipeableViewFragment = getStageXrayManager()?.getXrayFullScreenFragment(xrayView)
            // The cast throws if the xray manager is missing and the fragment is null.
            val stageXrayOverlayContainer =
                OverlayContainer(OverlayViewType.FragmentOverlay(swipeableViewFragment as Fragment, OverlayType.XRAY_FULLSCREEN))
            addScreenOverlay(stageXrayOverlayContainer)
        }
    }

    private fun showXray(mediaItemViewPair: Pair<MediaItem, View>) {
        // Only swipeable pages can be shown as xray; anything else ends the xray step
        if(mediaItemViewPair.second is StageSwipeablePagesView) {
            overlayXrayStateProvider.swipeablePagesTemplate = (mediaItemViewPair.second as StageSwipeablePagesView).getTemplate()
            overlayXrayStateProvider.hasUserInteracted = (mediaItemViewPair.second as StageSwipeablePagesView).getHasUserInteracted()
            overlayXrayStateProvider.mediaItem = mediaItemViewPair.first
            // Reset for each new media item so state from a previous preview does not carry over.
            overlayXrayStateProvider.wasXrayShownInPreview = false
            // Null when the xray pill button is not found in the overlay buttons container.
            overlayXrayStateProvider.pillNavigatorWidgetItemElement = getStageXrayManager()?.findXrayButton(getOverlayButtonsContainerLayout())?.pillNavigatorWidgetItemElement
            (mediaItemViewPair.second as StageSwipeablePagesView).getXrayStateEvent()?.let {
                it.observeOn(AndroidSchedulers.mainThread()).subscribe(
                    Action1 { pair ->
                        onXrayStateChanged(pair)
                    }
                )
            }

            // An already open fullscreen xray takes the new view in place, so switching tracks
            // keeps the user in fullscreen instead of falling back to the partial overlay.
            if (getStageXrayManager()?.isFullScreenXrayOpen() == true) {
                showXrayFullScreenOverlay(mediaItemViewPair.second)
            } else {
                showXrayPartialOverlay(mediaItemViewPair.second)
            }
        } else {
            // Emitting FRUGAL_XRAY_FINISHED lets the overlay sequence move on when the view cannot
            // be shown as xray, so the sequence does not stall on an unsupported view.
            overlaySequenceSubject.onNext(OverlaySequence.FRUGAL_XRAY_FINISHED)
        }
    }

    fun getBitmapFromDrawable(drawable: Drawable): Bitmap {
        return drawable.toBitmap()
    }

    /**
     * Returns null when the presenter no longer has a context.
     */
    fun getBlurBitmap(bitmap: Bitmap, blurRadius: Float): Bitmap? {
        val context = this.context ?: return null
        return BitmapEffectUtils.getBlurBitmap(context, bitmap, blurRadius)
    }

    /**
     * Video tracks ignore these taps. An ad tap opens the ad URI only when FreeTierPlaybackUtil
     * accepts it, sending the click metric just before; other taps in landscape toggle the play
     * area.
     */
    fun handleTouchEvent() {
        if (!isVideoTrack()) {
            val currentMediaItem = playbackController.currentMediaItem
            if (currentMediaItem is AdMediaItem) {
                val adClickUri = currentMediaItem.adClickUri
                if (FreeTierPlaybackUtil.canHandleAdClick(adClickUri)) {
                    CloudQueueUIMetricsManager.get().sendAdClickingEvent(currentMediaItem)
                    // Nothing is launched when context is null.
                    context?.startActivity(Intent(Intent.ACTION_VIEW, adClickUri))
                }
            } else if (ScreenUtil.isLandscape()) {
                handleLandscapePlayAreaTap()
            }
        }
    }

    fun hideAudioQualityBadge() {
        getSeekbarView()?.hideAudioQualityBadge()
    }

    fun hideLandscapePlayerMetadata() {
        getLandscapePlayerMetadata()?.visibility = View.GONE
    }

    fun initializeAlexa() {
        stageViewModel.initializeAlexa()
        showHideAlexaButton()
    }

    fun isInFullScreenOverlayMode(): Boolean {
        // True while at least one fullscreen overlay is on the backstack.
        return fullscreenOverlayBackstack.isNotEmpty()
    }

    fun isLikeButtonActive(): Boolean {
        // Reads as inactive when the like button view is absent.
        return getLikeButton()?.isActive ?: false
    }

    fun onAlexaButtonClick() {
        stageViewModel.onAlexaButtonClick()
    }

    private fun updateNextAndPreviousButtons(item : AbstractItem) {
        // The cast throws ClassCastException when the item does not implement
        // EntityEligibilitiesProvider.
        val value = stageViewModel.isPrevButtonEnabled(item as EntityEligibilitiesProvider)
        // Portrait and landscape controls get the same enabled state so both stay in step.
        getPlaybackControlsView()?.updateControls(stageViewModel.isNextButtonEnabled(), value)
        getLandscapeControlsView()?.updateControls(stageViewModel.isNextButtonEnabled(), value)
    }

    private fun onUpdatePlayerControlsError(item : Throwable) {
        item.printStackTrace()
        Log.error(TAG, "Failed updating previous button", item)
    }

    companion object {
        /**
         * Milliseconds, converted to Long for the fade call.
         */
        private const val LANDSCAPE_VIEW_FADE_ANIMATION_DURATION = 400
    }

}
