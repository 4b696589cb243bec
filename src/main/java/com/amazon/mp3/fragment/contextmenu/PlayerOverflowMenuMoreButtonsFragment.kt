package com.amazon.mp3.fragment.contextmenu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.amazon.mp3.baseviews.model.configuration.PlayerModelConfiguration
import com.amazon.mp3.casting.CastingUtil
import com.amazon.mp3.library.provider.source.nowplaying.MediaItemHelper
import com.amazon.mp3.playback.activity.NowPlayingUtil
import com.amazon.mp3.playback.playbackcontrol.ActionValidatedPlaybackController
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider
import com.amazon.mp3.styles.StyleSheetProvider
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.mp3.view.player.EnabledViewState
import com.amazon.mp3.view.player.PlayerViewAction
import com.amazon.mp3.view.player.PlayerViewEnabledStateManager
import com.amazon.mp4.R
import com.amazon.music.connect.firefly.LikesService
import com.amazon.music.downloads.DownloadState
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.MediaItem
import com.amazon.music.media.playback.RepeatMode
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.AlphaKey
import com.amazon.music.views.library.styles.keys.IconSizeKey
import com.amazon.music.views.library.styles.keys.IconStyleKey
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.ui.foundations.styles.ButtonStyle
import com.amazon.ui.foundations.utils.LayoutParamUtils
import com.amazon.ui.foundations.views.BaseButton
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subjects.PublishSubject
import rx.Subscription

/**
 * Contains 5 buttons: repeat, shuffle, download, station from anything, thumbs down
 */
class PlayerOverflowMenuMoreButtonsFragment(
    private val overFlowMenuCloseObservable: PublishSubject<StageOverflowMenuMoreButtons>? = null
) : Fragment() {

    private val viewModel: PlayerOverflowMenuMoreButtonsViewModel by activityViewModels()
    private var styleSheet: StyleSheet? = null
    private var styleSheetSubscription: Subscription? = null
    private var iconButtonBuilder: BaseButton.StyleBuilder? = null
    private var activeButtonStyle: ButtonStyle? = null
    private val disposables = CompositeDisposable()
    private lateinit var buttonsContainer: LinearLayout

    private var repeatModeButton: BaseButton? = null
    private var shuffleButton: BaseButton? = null
    private var downloadButton: BaseButton? = null
    private var stationFromAnythingButton: BaseButton? = null
    private var dislikeButton: BaseButton? = null

    val playbackController: ActionValidatedPlaybackController = PlaybackControllerProvider.getController(ControlSource.APP_UI)
    private val enabledStateManager = PlayerViewEnabledStateManager(playbackController)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        styleSheetSubscription = StyleSheetProvider.getStyleSheetObservable().subscribe {
            styleSheet = it
        }
        val view = inflater.inflate(R.layout.fragment_overflow_menu_more_buttons, container, false)
        buttonsContainer = view.findViewById(R.id.overflow_menu_more_buttons_container)
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Release the stylesheet subscription and the view model subscriptions together when the
        // fragment is destroyed.
        styleSheetSubscription?.unsubscribe()
        disposables.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Initialize overflow state before subscribing, so the observables below emit values that
        // match the current playback.
        viewModel.initiaizeOverflowState()
        // styleSheet is only set if StyleSheetProvider has already emitted in onCreateView. If it
        // has not, both builders stay null and initializeButton returns null for every button,
        // which leaves the container empty and GONE.
        iconButtonBuilder = styleSheet?.getIconBuilder(IconSizeKey.SMALL, IconStyleKey.GLASS)
        activeButtonStyle = styleSheet?.getIconStyle(IconStyleKey.ACCENT_NORMAL)
        // The three subscriptions below build their buttons on the first emission. They are
        // expected to emit synchronously, so the buttons exist before the layout loop below reads
        // them. A button whose first value arrives later is created but never added to the
        // container.
        disposables.add(viewModel.repeatModeObservable.subscribe { repeatMode ->
            initializeOrUpdateRepeatButton(repeatMode)
        })
        disposables.add(viewModel.shuffleObservable.subscribe { shuffleMode ->
            initializeOrUpdateShuffleButton(shuffleMode)
        })
        disposables.add(viewModel.downloadStateObservable.subscribe { downloadState ->
            initializeOrUpdateDownloadButton(downloadState)
        })
        initializeStationFromAnythingButton()
        disposables.add(viewModel.dislikeStateObservable.subscribe { dislikeState ->
            initializeOrUpdateDislikeButton(dislikeState)
        })
        // Push the current like state by hand so the dislike button is built before layout. If
        // currentMediaItem or its likeState is null, a null goes into a stream of non-null
        // LikeState values.
        viewModel.dislikeStateObservable.onNext(viewModel.playbackController.currentMediaItem?.likeState ?: LikesService.LikeState.NEUTRAL)
        // While a video is playing, only repeat and shuffle are offered. Download, station and
        // dislike do not apply to video.
        val overflowMenuButtons = if (((NowPlayingUtil.isVideoPlaying()))) {
            listOf(StageOverflowMenuMoreButtons.REPEAT, StageOverflowMenuMoreButtons.SHUFFLE)
        } else {
            listOf(
                StageOverflowMenuMoreButtons.REPEAT,
                StageOverflowMenuMoreButtons.SHUFFLE,
                StageOverflowMenuMoreButtons.DOWNLOAD,
                StageOverflowMenuMoreButtons.STATION,
                StageOverflowMenuMoreButtons.DISLIKE
            )
        }
        // Set controlsAreEnabled before getAvailableButtons asks for the per-action enabled state.
        enabledStateManager.controlsAreEnabled = true
        // In the video case the enabled-state checks are skipped, so repeat and shuffle are added
        // whatever their enabled state.
        val availableButtons = if (((NowPlayingUtil.isVideoPlaying()))) {
            listOf(repeatModeButton, shuffleButton)
        } else {
            getAvailableButtons(overflowMenuButtons)
        }
        // Null buttons are skipped. These are buttons whose context, drawable or style builder was
        // missing.
        for (button in availableButtons) {
            if (button != null) {
                // Only buttons after the first get a leading BASE spacer, so the row has no margin
                // before its first button.
                if (buttonsContainer.childCount != 0)
                    setMargins(button, left = styleSheet?.getSpacerInPixels(SpacerKey.BASE))
                buttonsContainer.addView(button)
            }
        }
        // Hide the container when no button could be added, so it takes up no space.
        buttonsContainer.visibility = if (buttonsContainer.childCount == 0) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    private fun getAvailableButtons(buttons: List<StageOverflowMenuMoreButtons>): List<BaseButton?> {
        val availableButtons = mutableListOf<BaseButton?>()
        for (button in buttons) {
            when (button) {
                StageOverflowMenuMoreButtons.REPEAT -> {
                    if (enabledStateManager.getEnabledViewState(PlayerViewAction.REPEAT) == EnabledViewState.ENABLED) {
                        availableButtons.add(repeatModeButton)
                    }
                }

                StageOverflowMenuMoreButtons.SHUFFLE -> {
                    if (enabledStateManager.getEnabledViewState(PlayerViewAction.SHUFFLE) == EnabledViewState.ENABLED)
                        availableButtons.add(shuffleButton)
                }

                StageOverflowMenuMoreButtons.DOWNLOAD -> {
                    playbackController.currentMediaItem?.let { mediaItem ->
                        val entity = MediaItemHelper.getAbstractItem(mediaItem, true, null)

                        // Dim the download button when the subscription is free tier only and the
                        // track is not owned, or when the upsell rule for the entity calls for it.
                        // The button stays in the list either way.
                        if (isFreeTierNonPurchasedItem(mediaItem) ||
                            (entity != null && PlayerModelConfiguration().shouldShowContextMenuDownloadUpsellButton(
                                entity
                            ))
                        ) {
                            // This subscription is never added to the disposables and stays alive
                            // after the fragment is destroyed. Each call to getAvailableButtons
                            // opens another one.
                            downloadButton?.let { downloadButton ->
                                StyleSheetProvider.getStyleSheetObservable().subscribe {
                                    val alpha = it.getAlpha(AlphaKey.GLASS_3)
                                    if (alpha != null) {
                                        downloadButton.setAlpha(alpha)
                                    }
                                }
                            }
                        }
                    }
                    availableButtons.add(downloadButton)
                }

                StageOverflowMenuMoreButtons.STATION -> {
                    availableButtons.add(stationFromAnythingButton)
                }

                StageOverflowMenuMoreButtons.DISLIKE -> {
                    // Dislike is left out while casting.
                    if (!CastingUtil.isCasting()) {
                        availableButtons.add(dislikeButton)
                    }
                }

                else -> {}
            }
        }
        return availableButtons
    }

    private fun getDislikeButtonAttributes(dislikeState: LikesService.LikeState): Pair<Int, Int> {
        val buttonDescriptionResourceId: Int
        val iconResourceId: Int
        when (dislikeState) {
            LikesService.LikeState.DISLIKE -> {
                buttonDescriptionResourceId = R.string.thumbs_down_selected_content_description
                iconResourceId = R.drawable.ic_action_dislike_active
            }

            LikesService.LikeState.LIKE, LikesService.LikeState.NEUTRAL -> {
                buttonDescriptionResourceId = R.string.dmusic_like_button_neutral_state_desc
                iconResourceId = R.drawable.ic_action_dislike
            }
        }
        return Pair(buttonDescriptionResourceId, iconResourceId)
    }

    private fun getDownloadButtonAttributes(downloadState: DownloadState): Pair<Int, Int> {
        val buttonDescriptionResourceId: Int
        val iconResourceId: Int
        when (downloadState) {
            DownloadState.DOWNLOADED -> {
                buttonDescriptionResourceId = R.string.dmusic_download_state_downloaded
                iconResourceId = R.drawable.ic_download_complete
            }

            else -> {
                buttonDescriptionResourceId = R.string.dmusic_context_download
                iconResourceId = R.drawable.ic_action_download
            }

        }
        return Pair(buttonDescriptionResourceId, iconResourceId)
    }

    private fun getRepeatModeButtonAttributes(repeatMode: RepeatMode): Pair<Int, Int> {
        val buttonDescriptionResourceId: Int
        val iconResourceId: Int
        when (repeatMode) {
            RepeatMode.REPEAT_NONE -> {
                buttonDescriptionResourceId = R.string.dmusic_player_repeat_off_button_description
                iconResourceId = R.drawable.ic_playback_repeat
            }

            RepeatMode.REPEAT_ONE -> {
                buttonDescriptionResourceId = R.string.dmusic_player_repeat_one_song_button_description
                iconResourceId = R.drawable.ic_playback_repeat_one
            }

            RepeatMode.REPEAT_ALL -> {
                buttonDescriptionResourceId = R.string.dmusic_player_repeat_all_songs_button_description
                iconResourceId = R.drawable.ic_playback_repeat_all
            }
        }
        return Pair(buttonDescriptionResourceId, iconResourceId)
    }

    /**
     * Returns null when the fragment has no context, the drawable cannot be loaded, or
     * iconButtonBuilder is null because no stylesheet had arrived. Every caller must handle a null
     * button.
     */
    private fun initializeButton(iconDrawableResourceId: Int, activeButtonStyle: ButtonStyle? = null): BaseButton? {
        context?.let {
            val buttonIcon = ContextCompat.getDrawable(it, iconDrawableResourceId)
            if (buttonIcon != null) {
                val button = iconButtonBuilder?.withIcon(buttonIcon)
                    ?.run { activeButtonStyle?.let { activeButtonStyle?.let { withActiveStyle(it) } } ?: this }
                    ?.build(it)
                button?.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                return button
            }
        }
        return null
    }

    private fun initializeOrUpdateDislikeButton(dislikeState: LikesService.LikeState) {
        val (buttonDescriptionResourceId, iconResourceId) = getDislikeButtonAttributes(dislikeState)

        // The button is created once, on the first emission. Later emissions only update its icon,
        // description and active flag, so the instance already placed in the container stays
        // valid.
        if (dislikeButton == null) {
            dislikeButton = initializeButton(iconResourceId)
            dislikeButton?.setOnClickListener(dislikeButtonClickListener)
        }
        // The dislike, download and station buttons all get the same view id, section_name. A
        // lookup by that id cannot tell them apart.
        dislikeButton?.id = R.id.section_name

        // Only DISLIKE counts as active; LIKE and NEUTRAL both show the inactive dislike icon.
        val isActive = dislikeState == LikesService.LikeState.DISLIKE
        context?.let { context ->
            ContextCompat.getDrawable(context, iconResourceId)?.let {
                // The active state takes its icon through setActiveIcon, while the inactive state
                // sets the plain icon.
                if (isActive) {
                    dislikeButton?.setActiveIcon(it)
                } else {
                    dislikeButton?.icon = it
                }
            }
            dislikeButton?.contentDescription = context.getString(buttonDescriptionResourceId)
        }
        dislikeButton?.isActive = isActive
    }

    private fun initializeOrUpdateDownloadButton(downloadState: DownloadState) {
        val (buttonDescriptionResourceId, iconResourceId) = getDownloadButtonAttributes(downloadState)

        if (downloadButton == null) {
            downloadButton = initializeButton(iconResourceId)
            downloadButton?.setOnClickListener(downloadButtonClickListener)
        }
        downloadButton?.id = R.id.section_name

        context?.let { context ->
            ContextCompat.getDrawable(context, iconResourceId)?.let {
                downloadButton?.icon = it
            }
            downloadButton?.contentDescription = context.getString(buttonDescriptionResourceId)
        }
    }

    private fun initializeOrUpdateRepeatButton(repeatMode: RepeatMode) {
        val (buttonDescriptionResourceId, iconResourceId) = getRepeatModeButtonAttributes(repeatMode)

        if (repeatModeButton == null) {
            repeatModeButton = initializeButton(iconResourceId, activeButtonStyle)
            repeatModeButton?.setOnClickListener(repeatModeButtonClickListener)
        }
        // Both REPEAT_ONE and REPEAT_ALL show as active; only REPEAT_NONE is inactive.
        val isActive = repeatMode != RepeatMode.REPEAT_NONE
        context?.let { context ->
            ContextCompat.getDrawable(context, iconResourceId)?.let {
                if (isActive) {
                    repeatModeButton?.setActiveIcon(it)
                } else {
                    repeatModeButton?.icon = it
                }
            }
            repeatModeButton?.contentDescription = context.getString(buttonDescriptionResourceId)
        }
        repeatModeButton?.id = R.id.PersistentPlayerRepeatButton
        repeatModeButton?.isActive = isActive
    }

    private fun initializeOrUpdateShuffleButton(shuffleMode: Boolean) {
        // The description names the action a tap will perform. When shuffle is on, it reads "turn
        // off".
        val buttonDescriptionResourceId = if (shuffleMode) {
            R.string.dmusic_player_turn_off_shuffle_button_description
        } else {
            R.string.dmusic_player_turn_on_shuffle_button_description
        }

        if (shuffleButton == null) {
            // The shuffle icon is the same in both states. Only isActive and the description
            // change.
            shuffleButton = initializeButton(R.drawable.ic_playback_shuffle, activeButtonStyle)
            shuffleButton?.setOnClickListener(shuffleButtonClickListener)
        }
        shuffleButton?.id = R.id.PersistentPlayerShuffleButton
        shuffleButton?.isActive = shuffleMode
        shuffleButton?.contentDescription = context?.getString(buttonDescriptionResourceId)
    }

    /**
     * Built once in onViewCreated. It is not driven by any observable, so it has no later updates.
     */
    private fun initializeStationFromAnythingButton() {
        stationFromAnythingButton = initializeButton(R.drawable.ic_station_from_anything)
        stationFromAnythingButton?.id = R.id.section_name
        stationFromAnythingButton?.contentDescription = context?.getString(R.string.start_station_from_anything)
        stationFromAnythingButton?.setOnClickListener(stationFromAnythingButtonClickListener)
    }

    /**
     * A null media item is never treated as free tier, so the download button is not dimmed for
     * it.
     */
    private fun isFreeTierNonPurchasedItem(mediaItem: MediaItem?): Boolean {
        mediaItem ?: return false
        // Ownership defaults to false when access info is missing.
        val isOwned = mediaItem.mediaAccessInfo?.isOwned ?: false
        return UserSubscriptionUtil.isNightwingOnly() && !isOwned
    }

    private fun setMargins(
        view: View?,
        width: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
        height: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
        left: Int? = null,
        top: Int? = null,
        right: Int? = null,
        bottom: Int? = null
    ) {
        view ?: return
        LayoutParamUtils.setLayoutMargins(
            view,
            width,
            height,
            left = left,
            top = top,
            right = right,
            bottom = bottom
        )
    }

    private val repeatModeButtonClickListener = View.OnClickListener {
        onRepeatButtonClicked()
        // Each tap applies its action and then asks the host to close the overflow menu. Download
        // alone does not request a close.
        overFlowMenuCloseObservable?.onNext(StageOverflowMenuMoreButtons.REPEAT)
    }

    private val shuffleButtonClickListener = View.OnClickListener {
        onShuffleButtonClicked()
        overFlowMenuCloseObservable?.onNext(StageOverflowMenuMoreButtons.SHUFFLE)
    }

    private val downloadButtonClickListener = View.OnClickListener {
        onDownloadButtonClicked()
    }

    private val stationFromAnythingButtonClickListener = View.OnClickListener {
        onStationFromAnythingButtonClicked()
        overFlowMenuCloseObservable?.onNext(StageOverflowMenuMoreButtons.STATION)
    }

    private val dislikeButtonClickListener = View.OnClickListener {
        onDislikeButtonClicked()
        overFlowMenuCloseObservable?.onNext(StageOverflowMenuMoreButtons.DISLIKE)
    }

    private fun onRepeatButtonClicked() {
        viewModel.toggleRepeatMode()
    }

    private fun onShuffleButtonClicked() {
        viewModel.toggleShuffle()
    }

    private fun onDownloadButtonClicked() {
        // The download and station actions need a host activity. When the fragment is detached,
        // the tap does nothing.
        activity?.let { viewModel.downloadTrack(it) }
    }

    private fun onStationFromAnythingButtonClicked() {
        activity?.let { viewModel.stationFromAnything(it) }
    }

    private fun onDislikeButtonClicked() = viewModel.dislikeTrack()
}
