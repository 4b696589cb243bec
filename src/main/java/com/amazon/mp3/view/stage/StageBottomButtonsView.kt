/*
 * Builds and maintains the row of action buttons at the bottom of the now-playing stage, picking
 * which buttons appear from the playing media and the screen orientation. initViewStyling has to
 * run first: it stores the style sheet and icon builders, clears the container, chooses the audio,
 * portrait-video or landscape-video list, refreshes the enabled-state manager and then adds each
 * button. addButton creates a button, drops it unless its state is ENABLED, and applies margins
 * that depend on its position and orientation. Click handlers share media, flip orientation or
 * toggle captions, and validate keeps the overflow button's secondary icon state in line with
 * shuffle and repeat.
 */
package com.amazon.mp3.view.stage

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.casting.CastingBaseButton
import com.amazon.mp3.casting.CastingButtonHelper
import com.amazon.mp3.casting.CastingUtil
import com.amazon.mp3.library.provider.source.nowplaying.MediaItemHelper
import com.amazon.mp3.playback.activity.NowPlayingFragmentActivity
import com.amazon.mp3.playback.activity.NowPlayingUtil
import com.amazon.mp3.playback.fragment.NowPlayingFragment
import com.amazon.mp3.playback.playbackcontrol.ActionValidatedPlaybackController
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider
import com.amazon.mp3.playback.video.VideoUtil
import com.amazon.mp3.playback.view.PlayQueueButton
import com.amazon.mp3.starlight.provider.VideoPlayerStateProvider
import com.amazon.mp3.util.ChildUserUtil
import com.amazon.mp3.util.MediaPlaybackUtil
import com.amazon.mp3.util.ScreenUtil
import com.amazon.mp3.view.CompositeOverflowButton
import com.amazon.mp3.view.player.EnabledViewState
import com.amazon.mp3.view.player.PlayerViewAction
import com.amazon.mp3.view.player.PlayerViewEnabledStateManager
import com.amazon.mp4.R
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.Playback
import com.amazon.music.media.playback.RepeatMode
import com.amazon.music.media.playback.player.impl.PrimeVideoPlayer
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageSubType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.IconSizeKey
import com.amazon.music.views.library.styles.keys.IconStyleKey
import com.amazon.music.views.library.styles.keys.LandscapeType
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.ui.foundations.utils.LayoutParamUtils
import com.amazon.ui.foundations.views.BaseButton
import com.amazon.ui.foundations.views.BaseButton.StyleBuilder

class StageBottomButtonsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The captions button reads this for its starting active state and the captions toggle writes
     * it, so assign it before initViewStyling.
     */
    var videoPlayerStateProvider: VideoPlayerStateProvider? = null
    /**
     * addCompositeOverflowButton and updateOverflowMenuSecondaryIconTo read this state and
     * validate rewrites it; while it is null, no secondary icon is applied.
     */
    var stageOverflowMenuSecondaryIconStateProvider: StageOverflowMenuSecondaryIconStateProvider? = null

    init {
        // Property initializers and init blocks run in declaration order, so the layout is
        // inflated before any field below is set up.
        inflate(context, R.layout.stage_bottom_icons_layout, this)
    }

    /**
     * Supplies the current media item plus the shuffle and repeat state used by the share, casting
     * and overflow logic.
     */
    private val playbackController: ActionValidatedPlaybackController =
        PlaybackControllerProvider.getController(ControlSource.APP_UI)
    /**
     * Decides the PLAY_QUEUE and ALEXA states; initViewStyling re-targets it at the current media
     * item before buttons are added.
     */
    private val enabledStateManager = PlayerViewEnabledStateManager(playbackController)

    /**
     * Lazy so that the lookup runs after init has inflated the layout; every button ends up in
     * this container.
     */
    private val actionIconContainer: LinearLayout by lazy {
        findViewById(R.id.action_icon_container)
    }

    /**
     * getDrawable can return null, and then getButtonWithDrawable yields no button, so that button
     * is left out.
     */
    private val playQueueDrawable: Drawable? by lazy {
        AppCompatResources.getDrawable(context, R.drawable.ic_playback_playqueue)
    }
    private val shareDrawable: Drawable? by lazy {
        AppCompatResources.getDrawable(context, R.drawable.ic_action_share)
    }
    private val alexaDrawable: Drawable? by lazy {
        AppCompatResources.getDrawable(context, R.drawable.ic_alexa_bauhaus)
    }
    /**
     * The captions button needs both of these drawables; if either one is null, no captions button
     * is built.
     */
    private val closedCaptionsActiveDrawable: Drawable? by lazy {
        AppCompatResources.getDrawable(context, R.drawable.ic_other_closedcaptionsus_active)
    }
    private val closedCaptionsInactiveDrawable: Drawable? by lazy {
        AppCompatResources.getDrawable(context, R.drawable.ic_other_closedcaptionsus_inactive)
    }
    /**
     * Shown in portrait unless forceLandscapeVideoButtons is set; landscapeContractDrawable is
     * used in every other case.
     */
    private val portraitExpandDrawable: Drawable? by lazy {
        AppCompatResources.getDrawable(context, R.drawable.ic_other_expand)
    }
    private val landscapeContractDrawable: Drawable? by lazy {
        AppCompatResources.getDrawable(context, R.drawable.ic_other_contract)
    }

    /**
     * These stay null until initViewStyling runs, and builder calls on a null builder produce no
     * button.
     */
    private var tinyIconButtonBuilder: StyleBuilder? = null
    private var smallIconButtonBuilder: StyleBuilder? = null

    // Tiny glass icons on small screens, small glass icons otherwise.
    private var iconButtonBuilder: StyleBuilder? = null

    // Used for the landscape video buttons: small icons in tablet landscape, tiny icons otherwise.
    private var landscapeIconButtonBuilder: StyleBuilder? = null

    /**
     * When true, the landscape video list is used whatever the track type, and the expand/contract
     * button shows the contract icon even in portrait.
     */
    private var forceLandscapeVideoButtons: Boolean = false

    /**
     * List order is the order in which buttons are added, so the first entry that survives the
     * state check gets the MINI start margin.
     */
    private val audioButtons = listOf(StageBottomIconType.SHARE, StageBottomIconType.CASTING, StageBottomIconType.PLAY_QUEUE, StageBottomIconType.OVERFLOW)
    private val portraitVideoButtons = listOf(StageBottomIconType.SHARE, StageBottomIconType.PLAY_QUEUE, StageBottomIconType.OVERFLOW)
    private val landscapeVideoButtons = listOf(StageBottomIconType.CLOSED_CAPTIONS, StageBottomIconType.EXPAND_CONTRACT)
    /**
     * getCastingButton, addCompositeOverflowButton and the captions button read this, so reaching
     * them before initViewStyling throws UninitializedPropertyAccessException.
     */
    private lateinit var styleSheet: StyleSheet
    /**
     * by lazy caches its first result, including null, so if Playback has no player when this is
     * first read, it stays null for this view's lifetime.
     */
    private val videoPlayer: PrimeVideoPlayer? by lazy {
        Playback.getInstance()?.playbackConfig?.primeVideoPlayer as? PrimeVideoPlayer
    }

    companion object {
        private val TAG = StageBottomButtonsView::class.java.simpleName
    }

    // region public functions

    fun addButton(iconTypeStage: StageBottomIconType,
                  styleSheet: StyleSheet,
                  isEnabled: Boolean = true,
                  canClickWhenDisabled: Boolean = false,
                  onClickListener: OnClickListener? = null
    ) {
        // OVERFLOW has no branch here and falls to null; initViewStyling sends it to
        // addCompositeOverflowButton instead.
        val button: BaseButton? = when (iconTypeStage) {
            StageBottomIconType.PLAY_QUEUE -> getPlayQueueButton(icon = playQueueDrawable)
            StageBottomIconType.CASTING -> {
                getCastingButton()
            }
            StageBottomIconType.SHARE -> getShareButton()
            StageBottomIconType.ALEXA -> getButtonWithDrawable(alexaDrawable)?.apply {
                id = getResIdForButtonType(iconTypeStage)
            }
            StageBottomIconType.CLOSED_CAPTIONS -> getLandscapeClosedCaptionsButton()
            StageBottomIconType.EXPAND_CONTRACT -> getLandscapeExpandContractButton()
            else -> null
        }

        // SHARE is hidden for interlude items, captions and expand/contract are always enabled,
        // and unhandled types give null.
        val enabledViewState: EnabledViewState? = when (iconTypeStage) {
            StageBottomIconType.PLAY_QUEUE -> enabledStateManager.getEnabledViewState(PlayerViewAction.PLAY_QUEUE)
            StageBottomIconType.CASTING -> {
                if (button == null) {
                    null
                } else {
                    getCastingButtonEnableState()
                }
            }
            StageBottomIconType.SHARE -> if (!MediaItemHelper.isInterludeMediaItem(playbackController.currentMediaItem)) EnabledViewState.ENABLED else EnabledViewState.GONE
            StageBottomIconType.ALEXA -> enabledStateManager.getEnabledViewState(PlayerViewAction.ALEXA)
            StageBottomIconType.CLOSED_CAPTIONS -> EnabledViewState.ENABLED
            StageBottomIconType.EXPAND_CONTRACT -> EnabledViewState.ENABLED
            else -> null
        }
        // A GONE, DISABLED or null state returns here, before the container visibility is
        // recomputed, so that button is never added.
        if (enabledViewState != EnabledViewState.ENABLED) {
            return
        }

        button?.let {
            // enabledViewState is smart-cast to non-null here because the check above proved it is
            // ENABLED.
            enabledViewState.updateViewState(it, false)
        }

        // If videoPlayer is null, null == false is false, so the captions button stays visible.
        if(iconTypeStage == StageBottomIconType.CLOSED_CAPTIONS && videoPlayer?.hasCaptions() == false) {
            button?.visibility = View.GONE
        }

        // With canClickWhenDisabled, the button stays enabled so clicks still arrive, but it is
        // drawn at 30% opacity to look disabled.
        if (canClickWhenDisabled && !isEnabled) {
            button?.setLayerType(LAYER_TYPE_HARDWARE, null)
            button?.alpha = .3f
        } else {
            button?.isEnabled = isEnabled
        }

        button?.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        button?.let {
            // Both values come from spacer_8; marginHorizontal is applied as the bottom margin
            // below.
            val marginVertical = context.resources.getDimension(R.dimen.spacer_8).toInt()
            val marginHorizontal = context.resources.getDimension(R.dimen.spacer_8).toInt()
            // we need to handle cases: 1) the first button that is start aligned and 2) other buttons that are evenly aligned with gaps between each
            val startMargin = if (actionIconContainer.childCount == 0) {
                // this is the first button; optically align icon
                styleSheet.getSpacerInPixels(SpacerKey.MINI) ?: 0
            } else {
                // Buttons after the first get twice the MEDIUM spacer in portrait (a 12px MEDIUM
                // gives 24px) and SMALL in landscape; a missing spacer falls back to 0.
                if (isPortrait) {
                    styleSheet.getSpacerInPixels(SpacerKey.MEDIUM)?.let { 2 * it } ?: 0
                } else {
                    styleSheet.getSpacerInPixels(SpacerKey.SMALL) ?: 0
                }
            }
            when {
                // In landscape only the start margin is set; in portrait a spacer_8 top and bottom
                // margin is added as well.
                ScreenUtil.isLandscape() -> {
                    setMargins(it, left = startMargin, top = 0, right = 0, bottom = 0)
                }
                else -> {
                    setMargins(it, left = startMargin, top = marginVertical, right = 0, bottom = marginHorizontal)
                }
            }
            actionIconContainer.addView(it)
        }
        // hide icon container if no buttons are present
        actionIconContainer.visibility = if (actionIconContainer.childCount == 0) View.GONE else View.VISIBLE
    }

    /**
     * Safe to call again to rebuild the row: the container is cleared and every builder and list
     * choice is re-evaluated.
     */
    fun initViewStyling(styleSheet: StyleSheet, forceLandscapeVideoButtons: Boolean = false) {
        this.styleSheet = styleSheet
        this.forceLandscapeVideoButtons = forceLandscapeVideoButtons

        tinyIconButtonBuilder = styleSheet.getIconBuilder(IconSizeKey.TINY, IconStyleKey.GLASS)
        smallIconButtonBuilder = styleSheet.getIconBuilder(IconSizeKey.SMALL, IconStyleKey.GLASS)
        // Small screens get tiny icons and all others get small icons; this is the default builder
        // for getButtonWithDrawable.
        iconButtonBuilder = if (NowPlayingUtil.isSmallScreen(context)) tinyIconButtonBuilder else smallIconButtonBuilder
        // Only tablet landscape gets small icons for the captions and expand/contract buttons.
        landscapeIconButtonBuilder = if (styleSheet.getLandscapeType(context) == LandscapeType.TABLET_LANDSCAPE) smallIconButtonBuilder else tinyIconButtonBuilder

        // Clearing first stops repeated calls from stacking duplicate buttons, and it lets the
        // first added button get the first-button margin again.
        actionIconContainer.removeAllViews()

        // The forced flag wins, then video by orientation, then audio: a video in landscape gives
        // CLOSED_CAPTIONS then EXPAND_CONTRACT.
        val styleButtonList: List<StageBottomIconType> = when {
            forceLandscapeVideoButtons -> landscapeVideoButtons
            isVideoTrack() -> if (ScreenUtil.isPortrait()) portraitVideoButtons else landscapeVideoButtons
            else -> audioButtons
        }

        // This must happen before the loop so that PLAY_QUEUE and ALEXA states reflect the current
        // media item.
        enabledStateManager.setControlsAreEnabled(true)
        enabledStateManager.updateConfigForMediaItem(playbackController.currentMediaItem)

        styleButtonList.forEach {
            if (it == StageBottomIconType.OVERFLOW) {
                addCompositeOverflowButton()
            } else {
                addButton(it, styleSheet)
            }
        }
    }

    /**
     * Only buttons already in the hierarchy are affected; if the type was never added, the lookup
     * returns null and nothing changes.
     */
    fun updateButtonVisibility(buttonType: StageBottomIconType, show: Boolean) {
        getButtonForButtonType(buttonType)?.visibility = if (show) View.VISIBLE else View.GONE
    }

    // endregion public functions

    private fun getButtonForButtonType(buttonType: StageBottomIconType): BaseButton? {
        return findViewById(getResIdForButtonType(buttonType))
    }

    /**
     * Returns null when the icon or the builder is null; the default builder is read at call time,
     * so it reflects the latest initViewStyling.
     */
    private fun getButtonWithDrawable(
        icon: Drawable?,
        activeIcon: Drawable? = null,
        customBuilder: StyleBuilder? = iconButtonBuilder
    ): BaseButton? {
        val builder = if (icon != null) {
            customBuilder?.withIcon(icon)
        } else null

        if (activeIcon != null) {
            builder?.withActiveIcon(activeIcon)
        }

        return builder?.build(context)
    }

    /**
     * Always returns a button, so the null check in addButton's CASTING branch always takes the
     * state path.
     */
    private fun getCastingButton(): BaseButton {
       return (CastingBaseButton(context).apply {
            id = getResIdForButtonType(StageBottomIconType.CASTING)
            initStyleSheet(styleSheet)
            CastingButtonHelper(this)
       })
    }

    /**
     * The button is hidden if any one of these holds: casting unavailable, no current item, video
     * playing, or a child user.
     */
    private fun getCastingButtonEnableState(): EnabledViewState {
        val mediaItem = playbackController.currentMediaItem
        return if (!CastingUtil.isCastingAvailable() || mediaItem == null || NowPlayingUtil.isVideoPlaying() ||
            ChildUserUtil.isChildUser(AmazonApplication.getApplication().applicationContext)) {
            EnabledViewState.GONE
        } else {
            EnabledViewState.ENABLED
        }
    }

    /**
     * The button is still built when the icon or builder is missing; it just skips applying the
     * glass icon style.
     */
    private fun getPlayQueueButton(icon: Drawable?): PlayQueueButton {
        return PlayQueueButton(context).apply {
            setPageType(PageType.NOW_PLAYING)
            id = getResIdForButtonType((StageBottomIconType.PLAY_QUEUE))

            if (icon != null) {
                iconButtonBuilder?.withIcon(icon)?.applyStyle(this)
            }
        }
    }

    /**
     * This when is exhaustive over StageBottomIconType, so every new entry needs an ID here; the
     * same IDs are used to tag buttons and to find them later.
     */
    private fun getResIdForButtonType(buttonType: StageBottomIconType): Int {
        return when(buttonType) {
            StageBottomIconType.SHARE -> R.id.PersistentPlayerShareButton
            StageBottomIconType.CASTING -> R.id.CastingButton
            StageBottomIconType.PLAY_QUEUE -> R.id.PersistentPlayerPlayQueueButton
            StageBottomIconType.ALEXA -> R.id.StageLandscapeVideoAlexaButton
            StageBottomIconType.CLOSED_CAPTIONS -> R.id.StageVideoClosedCaptionsButton
            StageBottomIconType.EXPAND_CONTRACT -> R.id.VideoPlayerExpandContract
            StageBottomIconType.OVERFLOW -> R.id.StageCompositeButton
        }
    }

    /**
     * The click shares whatever item is current at click time, not the item that was current when
     * the button was built.
     */
    private fun getShareButton(): BaseButton? {
        return getButtonWithDrawable(shareDrawable)?.apply {
            id = getResIdForButtonType(StageBottomIconType.SHARE)
            setOnClickListener {
                shareButtonClicked()
            }
        }
    }

    private fun isVideoTrack(): Boolean = NowPlayingUtil.isVideoPlaying()

    /**
     * Unlike addButton, this runs no enabled-state check; the primary button copies this view's
     * isEnabled at build time.
     */
    private fun addCompositeOverflowButton() {
        val button = CompositeOverflowButton(context).apply {
            id = getResIdForButtonType(StageBottomIconType.OVERFLOW)
            initViewStyling(styleSheet)
            primaryButton.id = R.id.MoreOptions
            primaryButton.isEnabled = this@StageBottomButtonsView.isEnabled
        }

        // Only a button that follows others gets the spacer_32 start margin; as the first child,
        // it keeps its default params.
        if (actionIconContainer.childCount != 0) {
            val startMargin = context.resources.getDimension(R.dimen.spacer_32).toInt()
            setMargins(button, left = startMargin)
        }

        actionIconContainer.addView(button)

        // The click reaches the fragment only when the context is a NowPlayingFragmentActivity
        // showing a NowPlayingFragment; otherwise it does nothing.
        button.primaryButton.setOnClickListener {
            val activity = context as? NowPlayingFragmentActivity
            val nowPlayingFragment = activity?.currentFragment as? NowPlayingFragment
            nowPlayingFragment?.onStageOverflowMenuButtonClicked()
        }

        // The stored state is applied without validate; updateOverflowMenuSecondaryIconTo is the
        // path that reconciles it first.
        stageOverflowMenuSecondaryIconStateProvider?.stageOverflowMenuSecondaryIconState?.let {
            button.updateSecondaryIconTo(it)
        }
    }

    /**
     * Returns null when a drawable, the ACCENT_GLASS style or landscapeIconButtonBuilder is
     * missing; ACCENT_GLASS is used as the active style.
     */
    private fun getLandscapeClosedCaptionsButton(): BaseButton? {
        return if (closedCaptionsInactiveDrawable != null && closedCaptionsActiveDrawable != null) {
            val inactiveStyle = styleSheet.getIconStyle(IconStyleKey.ACCENT_GLASS) ?: return null

            val button = closedCaptionsInactiveDrawable?.let { inactive ->
                closedCaptionsActiveDrawable?.let { active ->
                    landscapeIconButtonBuilder?.withIcon(inactive)
                        ?.withActiveIcon(active)?.withActiveStyle(inactiveStyle)?.build(context)
                }
            }
            button?.apply {
                id = getResIdForButtonType(StageBottomIconType.CLOSED_CAPTIONS)

                // With no provider the button starts inactive, even if the player is already
                // showing captions.
                isActive = videoPlayerStateProvider?.isCaptionsEnabled == true

                // The active look flips from the button's own isActive value, not from the
                // player's caption state.
                setOnClickListener {
                    toggleCaptionsButton()
                    this.isActive = !this.isActive
                }
            }
        } else null
    }

    /**
     * Re-read on every access, so margins follow the orientation at the moment each button is
     * added.
     */
    private val isPortrait: Boolean
        get() = ScreenUtil.isPortrait()

    private fun getLandscapeExpandContractButton(): BaseButton? {
        // Example: forceLandscapeVideoButtons true in portrait gives the contract icon; plain
        // portrait gives expand.
        val drawableToUse = if (!ScreenUtil.isLandscape() && !forceLandscapeVideoButtons) portraitExpandDrawable else landscapeContractDrawable

        return getButtonWithDrawable(drawableToUse, customBuilder = landscapeIconButtonBuilder)?.apply {
            id = getResIdForButtonType(StageBottomIconType.EXPAND_CONTRACT)
            setOnClickListener {
                expandContractButtonClicked()
            }
        }
    }

    /**
     * Requests the opposite orientation, but only when the context is an Activity; the metric is
     * sent only when an ASIN is available.
     */
    private fun expandContractButtonClicked() {
        val asin = MediaPlaybackUtil.getNowPlayingMediaItemAsin()
        val action: ActionType
        if (ScreenUtil.isLandscape()) {
            (context as? Activity)?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            action = ActionType.SELECT_PORTRAIT_MODE
        } else {
            (context as? Activity)?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            action = ActionType.SELECT_LANDSCAPE_MODE
        }

        asin?.let {
            VideoUtil.sendUiClickMetric(asin = it, actionType = action,
                pageType = PageType.NOW_PLAYING_STAGE, pageSubType = PageSubType.ONDEMAND_VIDEO)
        }
    }

    private fun shareButtonClicked() {
        playbackController.currentMediaItem?.let { MediaItemHelper.shareMediaItem(context, it) }
    }

    /**
     * The player's current caption state decides the direction; with no player, isCaptionsOn is
     * false, so the ON metric is sent and the provider is set to true, but showCaptions is never
     * called.
     */
    private fun toggleCaptionsButton() {
        val asin = MediaPlaybackUtil.getNowPlayingMediaItemAsin()
        val isCaptionsOn = videoPlayer?.isShowingCaptions == true
        val actionType = if (isCaptionsOn) {
            ActionType.VIDEO_TOGGLE_CAPTION_OFF
        } else {
            ActionType.VIDEO_TOGGLE_CAPTION_ON
        }

        asin?.let { VideoUtil.sendUiClickMetric(asin = it, actionType = actionType,
            pageType = PageType.NOW_PLAYING_STAGE) }

        // The provider is updated too, so a rebuilt captions button starts in the matching active
        // state.
        videoPlayerStateProvider?.isCaptionsEnabled = !isCaptionsOn
        videoPlayer?.showCaptions(!isCaptionsOn)
    }

    /**
     * A null view is ignored; sides left as null are passed through to LayoutParamUtils, and width
     * and height default to wrap content.
     */
    private fun setMargins(view: View?, width: Int = ViewGroup.LayoutParams.WRAP_CONTENT, height: Int = ViewGroup.LayoutParams.WRAP_CONTENT, left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) {
        if (view == null) {
            return
        }

        LayoutParamUtils.setLayoutMargins(
            view = view,
            width = width,
            height = height,
            left = left,
            top = top,
            right = right,
            bottom = bottom
        )
    }

    /**
     * validate runs first so that a stale state is corrected before it is applied; if the overflow
     * button is not present, findViewById returns null and nothing is drawn.
     */
    fun updateOverflowMenuSecondaryIconTo() {
        validate()

        val overflowButton = findViewById<CompositeOverflowButton>(getResIdForButtonType(StageBottomIconType.OVERFLOW))

        stageOverflowMenuSecondaryIconStateProvider?.stageOverflowMenuSecondaryIconState?.let {
            overflowButton?.updateSecondaryIconTo(it)
        }
    }

    /**
     * Rewrites the provider's state only when it no longer matches the controller. Example:
     * REPEAT_ONE while the mode is now REPEAT_ALL and shuffle is on becomes SHUFFLE. NONE can only
     * be upgraded to SHUFFLE, never to a repeat state.
     */
    fun validate() {
        val secondaryIconState = stageOverflowMenuSecondaryIconStateProvider?.stageOverflowMenuSecondaryIconState
        when(secondaryIconState) {
            StageOverflowMenuSecondaryIconState.NONE -> {
                if (playbackController.isShuffled) {
                    stageOverflowMenuSecondaryIconStateProvider?.stageOverflowMenuSecondaryIconState = StageOverflowMenuSecondaryIconState.SHUFFLE
                }
            }
            // Any repeat mode other than REPEAT_ONE, including a switch to REPEAT_ALL, drops the
            // icon to SHUFFLE or NONE.
            StageOverflowMenuSecondaryIconState.REPEAT_ONE -> {
                if (playbackController.repeatMode != RepeatMode.REPEAT_ONE) {
                    val newState = if (playbackController.isShuffled) StageOverflowMenuSecondaryIconState.SHUFFLE else StageOverflowMenuSecondaryIconState.NONE
                    stageOverflowMenuSecondaryIconStateProvider?.stageOverflowMenuSecondaryIconState = newState
                }
            }
            StageOverflowMenuSecondaryIconState.REPEAT_ALL -> {
                if (playbackController.repeatMode != RepeatMode.REPEAT_ALL) {
                    val newState = if (playbackController.isShuffled) StageOverflowMenuSecondaryIconState.SHUFFLE else StageOverflowMenuSecondaryIconState.NONE
                    stageOverflowMenuSecondaryIconStateProvider?.stageOverflowMenuSecondaryIconState = newState
                }
            }
            // SHUFFLE is kept only while the controller is shuffled; repeat modes are not checked
            // here.
            StageOverflowMenuSecondaryIconState.SHUFFLE -> {
                if (!playbackController.isShuffled) {
                    stageOverflowMenuSecondaryIconStateProvider?.stageOverflowMenuSecondaryIconState = StageOverflowMenuSecondaryIconState.NONE
                }
            }
            else -> { /* No provider or no state; nothing to update */ }
        }
    }
}
