package com.amazon.mp3.playback.view;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.LifecycleOwner;

import com.amazon.mp3.casting.CastingUtil;
import com.amazon.mp3.cloudqueue.sequencer.CloudQueueSequencer;
import com.amazon.mp3.library.provider.source.nowplaying.MediaItemHelper;
import com.amazon.mp3.playback.playbackcontrol.ActionValidatedPlaybackController;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.ScreenUtil;
import com.amazon.mp3.util.extensions.MediaItemExtensions;
import com.amazon.mp3.view.TrackRatingListener;
import com.amazon.mp3.view.player.EnabledViewState;
import com.amazon.mp3.view.player.NowPlayingViewConfig;
import com.amazon.mp3.view.player.PlayerRatingViewManager;
import com.amazon.mp3.view.player.PlayerViewAction;
import com.amazon.mp3.voice.NowPlayingVoiceAccessProvider;
import com.amazon.mp4.R;
import com.amazon.music.explore.widgets.views.IngressButtonView;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.RepeatMode;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;
import com.amazon.music.views.library.styles.StyleSheet;
import com.amazon.music.views.library.styles.keys.IconStyleKey;
import com.amazon.music.voice.AlexaEntryPoint;
import com.amazon.music.voice.VoiceManagerSingleton;
import com.amazon.ui.foundations.styles.ButtonStyle;
import com.amazon.ui.foundations.utils.SpacerParser;
import com.amazon.ui.foundations.views.BaseButton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *  Persistent player view for Now Playing
 */
@Deprecated
public class NowPlayingPersistentPlayer extends PersistentPlayer {

private static final Logger LOG = LoggerFactory.getLogger(NowPlayingPersistentPlayer.class);

private final String TAG = this.getClass().getSimpleName();

private NowPlayingVoiceAccessProvider voiceAccessProvider = null;

private final PlayerRatingViewManager ratingViewManager =
        new PlayerRatingViewManager(mPlaybackController);

/**
 * Content type of the current media item; DEFAULT is the catch-all
 */
private NowPlayingViewConfig.PlayerContentType mPlayerContentType = NowPlayingViewConfig.PlayerContentType.DEFAULT;

/**
 * Keep track of the type of the player.
 */
private PersistentPlayer.PlayerType mPlayerType;

private View mPlayerView;
/**
 * Container holding the player controls
 */
private final ConstraintLayout mPersistentPlayer;
private LifecycleOwner mLifecycleOwner;
private BaseButton mOuterLeftButton;
private BaseButton mOuterRightButton;
protected PlayQueueButton mPlayQueueButton;
private BaseButton mAlexaButton;
protected BaseButton mThumbsDownButton;
protected BaseButton mThumbsUpButton;
private final LinearLayout xrayIngressButtonContainer;

protected BaseButton mRepeatButton;
protected BaseButton mShuffleButton;

private final Handler mHandler;

/**
 * Listener for share click to show share dialog
 */
private final View.OnClickListener mShareListener = view -> MediaItemHelper.shareMediaItem(
        getContext(), mPlaybackController.getCurrentMediaItem());

/**
 * Listener for launching Alexa UI
 */
private final View.OnClickListener mAlexaListener = view -> {
    // Clicks are ignored until the voice singleton is initialized. The entry point depends on
    // whether the current item is video.
    if (!VoiceManagerSingleton.isInitialized()) {
        return;
    }
    voiceAccessProvider.onAlexaClicked(MediaItemExtensions.isVideo(mPlaybackController.getCurrentMediaItem())
            ? AlexaEntryPoint.NOW_PLAYING_VIDEO :  AlexaEntryPoint.NOW_PLAYING_AUDIO);
};

/**
 * The listener for the shuffle button click
 */
private View.OnClickListener mPlayerShuffleButtonClickListener = view -> onShuffleButtonClick();

/**
 * The listener for the repeat button click
 */
private View.OnClickListener mPlayerRepeatButtonClickListener = view -> onRepeatButtonClick();

public NowPlayingPersistentPlayer(final View playerView,
                                  final ActionValidatedPlaybackController playbackController,
                                  final View.OnCreateContextMenuListener menuListener,
                                  final View.OnLongClickListener longClickListener,
                                  final PersistentPlayer.PlayerType playerType,
                                  final LifecycleOwner lifeCycleOwner,
                                  final StyleSheet styleSheet,
                                  final NowPlayingVoiceAccessProvider nowPlayingVoiceAccessProvider) {
    super(playerView, playbackController, menuListener, longClickListener);

    mPlayerType = playerType;

    mPlayerView = playerView;
    mLifecycleOwner = lifeCycleOwner;
    voiceAccessProvider = nowPlayingVoiceAccessProvider;

    this.styleSheet = styleSheet;

    // UI updates from playback callbacks are posted to the main looper, so they may run on the UI
    // thread after the state that triggered them has already changed.
    mHandler = new Handler(getContext().getMainLooper());

    // Bind to the "container" that holds all the player controls
    mPersistentPlayer = playerView.findViewById(R.id.PersistentPlayerControls);

    // outer left button is used for rating or repeat
    mOuterLeftButton = playerView.findViewById(R.id.PersistentPlayerOuterLeftButton);

    // outer right button is used for rating or shuffle
    mOuterRightButton = playerView.findViewById(R.id.PersistentPlayerOuterRightButton);

    // Play queue button
    mPlayQueueButton = playerView.findViewById(R.id.PersistentPlayerPlayQueueButton);
    mPlayQueueButton.setPageType(PageType.NOW_PLAYING);

    // Alexa button and adds click listener
    mAlexaButton = playerView.findViewById(R.id.iv_alexa);
    mAlexaButton.setOnClickListener(mAlexaListener);

    xrayIngressButtonContainer = playerView.findViewById(R.id.xray_ingress_button);

    // apply style before updating button visibility
    initStyle(styleSheet);

    // update enabled condition of various views
    updateViewEnabledState();

    // update button states
    updateButtonState();

    startListeningToPlaybackEvents();
    startListeningToSkipLimitUpdates();

    // Resize player based on screen size
    resizePersistentPlayer(((ConstraintLayout)playerView), styleSheet);
}

/**
 * View config may vary according to the current track type. This checks the media item in the
 * playback queue to determine the type, updates the enabled view action config and the visibility
 * of various controls.
 */
private void initContentTypeDependentControls() {
    final MediaItem mediaItem = mPlaybackController.getController().getCurrentMediaItem();
    mPlayerContentType = NowPlayingViewConfig.PlayerContentType.fromMediaItem(mediaItem);
    // The DEFAULT content type leaves the outer buttons, the enabled config and the previous
    // button untouched, so whatever was set up earlier stays bound.
    if (mPlayerContentType.equals(NowPlayingViewConfig.PlayerContentType.DEFAULT)) {
        // we don't need to change anything for the default config
        return;
    }

    enabledStateManager.updateConfigForMediaItem(mPlaybackController.getController().getCurrentMediaItem());

    final boolean isRatingSupported = enabledStateManager.isSupported(PlayerViewAction.RATE);
    // Outer buttons show rating when supported, otherwise shuffle and repeat
    if (isRatingSupported) {
        mThumbsUpButton = mOuterRightButton;
        mThumbsDownButton = mOuterLeftButton;
        mShuffleButton = null;
        mRepeatButton = null;
        ratingViewManager.setRatingButtons(mThumbsUpButton, mThumbsDownButton,
                mLifecycleOwner, getContext());
    } else {
        final ButtonStyle accentButtonStyle = styleSheet.getIconStyle(IconStyleKey.ACCENT);
        final BaseButton.StyleBuilder styleBuilder =
                isXSmallScreenPortrait(styleSheet) ? tinyIconBuilder : smallIconBuilder;

        // outer right button is used for shuffle
        mShuffleButton = mOuterRightButton;
        if (mShuffleButton != null) {
            mShuffleButton.setOnClickListener(mPlayerShuffleButtonClickListener);
            // The id is reassigned so this view can be found as the shuffle button while it plays
            // that role. The repeat button below gets the same treatment.
            mShuffleButton.setId(R.id.PersistentPlayerShuffleButton);
            mShuffleButton.setContentDescription(mContext.getResources()
                    .getString(R.string.dmusic_player_turn_on_shuffle_button_description));
            styleBuilder
                    .withIcon(getContext().getDrawable(R.drawable.ic_playback_shuffle))
                    .withActiveStyle(accentButtonStyle)
                    .applyStyle(mShuffleButton);
        }
        // outer left button is used for repeat
        mRepeatButton = mOuterLeftButton;
        if (mRepeatButton != null) {
            mRepeatButton.setOnClickListener(mPlayerRepeatButtonClickListener);
            mRepeatButton.setId(R.id.PersistentPlayerRepeatButton);
            mRepeatButton.setContentDescription(mContext.getResources()
                    .getString(R.string.dmusic_player_repeat_all_songs_button_description));
            styleBuilder
                    .withIcon(getContext().getDrawable(R.drawable.ic_playback_repeat))
                    .withActiveStyle(accentButtonStyle)
                    .applyStyle(mRepeatButton);
        }
        mThumbsUpButton = null;
        mThumbsDownButton = null;
        // Passing nulls clears the rating manager's hold on buttons that have just been repurposed
        // for shuffle and repeat.
        ratingViewManager.setRatingButtons(null, null,
                mLifecycleOwner, getContext());
    }

    // Update the previous button once the item is resolved
    MediaItemHelper.getAbstractItemObservable(mediaItem)
            .subscribe(abstractItem -> {
                updatePrevButton(abstractItem, mediaItem);
            }, error -> {
                error.printStackTrace();
                Log.error(TAG, "Failed updating previous button", error);
            });
}

private void resizePersistentPlayer(final ConstraintLayout playerView, final StyleSheet styleSheet) {
    // Update player width to show full Play Queue and Alexa buttons depending on screen size/orientation
    int maxPlayerWidth = SpacerParser.INSTANCE.dpToPixels(getContext().getResources(), 256);
    if (isMediumOrLargerScreenPortrait(styleSheet) || isTabletLandscape(styleSheet)){
        maxPlayerWidth = SpacerParser.INSTANCE.dpToPixels(getContext().getResources(), 336);
    }

    // Measuring with a zero (UNSPECIFIED) spec in both directions yields the width the controls
    // want unconstrained, so currentWidth is their natural width, not the width of the current
    // layout.
    mPersistentPlayer.measure(0,0);
    final int currentWidth = mPersistentPlayer.getMeasuredWidth();
    if (ScreenUtil.isPortrait()) {
        mPersistentPlayer.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Constraints are cloned from the root, re-pinned to the parent's left, right and top and
        // to the bottom guideline, then applied back, because replacing the layout params drops
        // the container's existing constraints.
        ConstraintSet constraints = new ConstraintSet();
        constraints.clone(playerView);
        constraints.connect(R.id.PersistentPlayerContainer,ConstraintSet.LEFT,
                ConstraintSet.PARENT_ID,ConstraintSet.LEFT);
        constraints.connect(R.id.PersistentPlayerContainer,ConstraintSet.RIGHT,
                ConstraintSet.PARENT_ID,ConstraintSet.RIGHT);
        constraints.connect(R.id.PersistentPlayerContainer,ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,ConstraintSet.TOP);
        constraints.connect(R.id.PersistentPlayerContainer, ConstraintSet.BOTTOM,
                R.id.bottom_guideline,ConstraintSet.TOP);
        constraints.applyTo(playerView);
    } if (!(ScreenUtil.isPortrait() && !isMediumOrLargerScreenPortrait(styleSheet)) &&
            currentWidth > maxPlayerWidth) {
        mPersistentPlayer.setLayoutParams(new ConstraintLayout.LayoutParams(maxPlayerWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ConstraintSet constraints = new ConstraintSet();
        constraints.clone(playerView);
        constraints.connect(R.id.PersistentPlayerContainer,ConstraintSet.LEFT,
                ConstraintSet.PARENT_ID,ConstraintSet.LEFT);
        constraints.connect(R.id.PersistentPlayerContainer,ConstraintSet.RIGHT,
                ConstraintSet.PARENT_ID,ConstraintSet.RIGHT);
        constraints.connect(R.id.PersistentPlayerContainer,ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,ConstraintSet.TOP);
        constraints.connect(R.id.PersistentPlayerContainer,ConstraintSet.BOTTOM,
                R.id.bottom_guideline,ConstraintSet.TOP);
        constraints.applyTo(playerView);
    }
}

/**
 * set visibility of the Alexa button
 *
 * @param isVisible   whether the button is visible
 */
private void showAlexa(boolean isVisible) {
    if (mAlexaButton == null) {
        return;
    }

    if (isVisible) {
        mAlexaButton.setVisibility(View.VISIBLE);
    } else {
        mAlexaButton.setVisibility(View.GONE);
    }
}

/**
 * set visibility of the PlayQueue button
 *
 * @param isVisible boolean value
 */
private void showPlayQueue(boolean isVisible) {
    if (mPlayQueueButton == null) {
        return;
    }
    // Hiding only disables the button and never sets it GONE or INVISIBLE, so it stays laid out
    // but inert.
    mPlayQueueButton.setEnabled(isVisible);
    if (isVisible) {
        mPlayQueueButton.setVisibility(View.VISIBLE);
    }
}

/**
 * set visibility of the Repeat button
 *
 * @param isVisible   whether the button is visible
 */
private void showRepeat(boolean isVisible) {
    if (mRepeatButton == null) {
        return;
    }

    if (isVisible) {
        mRepeatButton.setVisibility(View.VISIBLE);
    } else {
        mRepeatButton.setVisibility(View.GONE);
    }
}

/**
 * set visibility of the Share button
 *
 * @param isVisible whether the button is visible
 */
private void showShare(boolean isVisible) {}

/**
 * set visibility of the Shuffle button
 *
 * @param isVisible whether the button is visible
 */
private void showShuffle(boolean isVisible) {
    if (mShuffleButton == null) {
        return;
    }

    if (isVisible) {
        mShuffleButton.setVisibility(View.VISIBLE);
    } else {
        mShuffleButton.setVisibility(View.GONE);
    }
}

/**
 * set visibility of the Thumbs Up button
 *
 * @param isVisible   whether the button is visible
 */
private void showThumbsUp(boolean isVisible) {
    if (mThumbsUpButton == null) {
        return;
    }
    if (isVisible) {
        mThumbsUpButton.setVisibility(View.VISIBLE);
    } else {
        mThumbsUpButton.setVisibility(View.GONE);
    }
}

public void addThumbsListener(final TrackRatingListener thumbsListener) {
    ratingViewManager.addThumbsListener(thumbsListener);
}

public void addXrayIngressButton(IngressButtonView ingressButtonView) {
    // Each call appends another view. The container is never cleared here.
    xrayIngressButtonContainer.addView(ingressButtonView);
    xrayIngressButtonContainer.setVisibility(View.VISIBLE);
}

public LinearLayout getXrayIngressContainer() {
    return xrayIngressButtonContainer;
}

@Override
protected void initStyle(final StyleSheet styleSheet) {
    if (styleSheet == null) {
        return;
    }

    super.initStyle(styleSheet);

    // Set small icon style for PlayQueue button and Alexa button
    final BaseButton.StyleBuilder playQueueStyleBuilder =
            isXSmallScreenPortrait(styleSheet) ? tinyIconBuilder : smallIconBuilder;
    // Either builder may be null before the superclass initializes it, in which case that button
    // keeps its current style.
    if (playQueueStyleBuilder != null) {
        playQueueStyleBuilder
                .withIcon(getContext().getDrawable(R.drawable.ic_playback_playqueue))
                .applyStyle(mPlayQueueButton);
    }
    final BaseButton.StyleBuilder alexaButtonStyleBuilder =
            isXSmallScreenPortrait(styleSheet) ? smallIconBuilder : mediumIconBuilder;
    if (alexaButtonStyleBuilder != null) {
        alexaButtonStyleBuilder
                .withIcon(getContext().getDrawable(R.drawable.ic_alexa_bauhaus))
                .applyStyle(mAlexaButton);
    }
}

/**
 * called from the repeat button click listener
 */
protected void onRepeatButtonClick() {
    // The toggle happens first, so the metrics event reports the mode the user has just switched
    // to.
    mPlaybackController.toggleRepeatMode();
    switch(mPlaybackController.getRepeatMode()) {
        case REPEAT_ALL:
            sendUiClickEvent(ActionType.REPEAT_ALL_ON);
            break;
        case REPEAT_ONE:
            sendUiClickEvent(ActionType.REPEAT_ONE);
            break;
        case REPEAT_NONE:
            sendUiClickEvent(ActionType.REPEAT_OFF);
            break;
        default:
            break;
    }
}
/**
 * called from the shuffle button click listener
 */
protected void onShuffleButtonClick() {
    mPlaybackController.setShuffled(!mPlaybackController.isShuffled());

    // The cloud queue sequencer is told separately, using the controller's new shuffle flag.
    if (CloudQueueSequencer.isCloudQueuePlaying()) {
        CloudQueueSequencer.shuffleAll(mPlaybackController.isShuffled());
    }

    if (mPlaybackController.isShuffled()) {
        sendUiClickEvent(ActionType.SHUFFLE_ON);
    } else {
        sendUiClickEvent(ActionType.SHUFFLE_OFF);
    }
}

public void removeThumbsListener(final TrackRatingListener thumbsListener) {
    ratingViewManager.removeThumbsListener(thumbsListener);
}

/**
 * Hide unnecessary buttons because playing interlude media
 */
public void showInterludeControls() {
    showShuffle(false);
    showShare(false);

    final EnabledViewState playQueueState = enabledStateManager.getEnabledViewState(PlayerViewAction.PLAY_QUEUE);
    // Play queue is hidden outright unless its state is exactly ENABLED. Otherwise it is shown
    // only when a cloud queue is playing and casting supports the play queue.
    if (mPlayQueueButton != null && playQueueState != EnabledViewState.ENABLED) {
        mPlayQueueButton.setVisibility(View.GONE);
    } else {
        final boolean isPlayQueueVisible = CloudQueueSequencer.isCloudQueuePlaying()
                && CastingUtil.isPlayQueueSupported();
        showPlayQueue(isPlayQueueVisible);
    }

    showAlexa(enabledStateManager.isSupported(PlayerViewAction.ALEXA));

    showRepeat(false);
    showThumbsUp(false);
}

/**
 * Hide unnecessary buttons because playing video media
 */
public void showVideoControls() {
    showShuffle(true);
    showShare(false);
    // In landscape, video keeps play queue and Alexa off. showPlayQueue(false) only disables the
    // button.
    showPlayQueue(ScreenUtil.isPortrait());

    showAlexa(ScreenUtil.isPortrait() && enabledStateManager.isSupported(PlayerViewAction.ALEXA));

    showRepeat(true);
    showThumbsUp(false);
}

@Override
protected void updateButtonState() {
    // update play/pause button image
    super.updateButtonState();

    updateRepeatAndShuffleState();

    if (mThumbsUpButton != null) {
        ratingViewManager.updateThumbState();
    }
}

protected void updateRepeatAndShuffleState() {
    // The refresh is skipped for hidden or disabled buttons, and also when the outer buttons
    // currently hold the rating role.
    if (mRepeatButton != null && mRepeatButton.isEnabled() &&
            mRepeatButton.getVisibility() == View.VISIBLE) {
        // we will update to the correct image/description in updateRepeatImage
        updateRepeatImage(mPlaybackController.getRepeatMode());
    }

    if (mShuffleButton != null && mShuffleButton.isEnabled() &&
            mShuffleButton.getVisibility() == View.VISIBLE) {
        // we will update the correct image/description in updateShuffleImage
        updateShuffleImage(mPlaybackController.isShuffled());
    }
}

/**
 * UI update of the repeat button
 * Called when the repeat state is refreshed
 */
protected void updateRepeatImage(final RepeatMode repeatMode) {
    mHandler.post(() -> {
        if (mRepeatButton == null) {
            return;
        }

        final int contentDescription;
        // The content description names the state the next click moves to: ALL, then ONE, then
        // NONE, then back to ALL. Any other mode throws on the UI thread.
        switch(repeatMode) {
            case REPEAT_ALL:
                mRepeatButton.setActiveIcon(getContext().getDrawable(R.drawable.ic_playback_repeat));
                mRepeatButton.setActive(true);
                contentDescription = R.string.dmusic_player_repeat_one_song_button_description;
                break;
            case REPEAT_ONE:
                mRepeatButton.setActiveIcon(getContext().getDrawable(R.drawable.ic_playback_repeat_one));
                mRepeatButton.setActive(true);
                contentDescription = R.string.dmusic_player_repeat_off_button_description;
                break;
            case REPEAT_NONE:
                mRepeatButton.setActive(false);
                contentDescription = R.string.dmusic_player_repeat_all_songs_button_description;
                break;
            default:
                throw new IllegalArgumentException("Invalid repeat state: " + repeatMode);
        }
        // the description names the action of the next click
        mRepeatButton.setContentDescription(mContext.getString(contentDescription));
    });
}

/**
 * UI update of the shuffle button
 * Called when the shuffle state is refreshed
 */
protected void updateShuffleImage(final boolean isShuffled) {
    mHandler.post(() -> {
        if (mShuffleButton == null) {
            return;
        }

        final int desc;
        // The shuffle description describes the toggle action, for example "turn off" while
        // shuffled.
        mShuffleButton.setActive(isShuffled);
        desc = isShuffled ? R.string.dmusic_player_turn_off_shuffle_button_description
                : R.string.dmusic_player_turn_on_shuffle_button_description;
        mShuffleButton.setContentDescription(mContext.getString(desc));
    });
}

@Override
protected void updateViewEnabledState() {
    super.updateViewEnabledState();
    final NowPlayingViewConfig.PlayerContentType updatedContentType =
            NowPlayingViewConfig.PlayerContentType.fromMediaItem(mPlaybackController.getController().getCurrentMediaItem());
    // The content-dependent controls are rebuilt only when the content type changes or the rating
    // manager requests it, which avoids rebinding listeners and styles on every update.
    if (!mPlayerContentType.equals(updatedContentType) ||
            ratingViewManager.shouldUpdateButtonInit(enabledStateManager)) {
        // when content type changes (i.e. index moves from song to video), or the rating buttons need
        // re-initialization, reset enabled state of various view actions and the associated views
        initContentTypeDependentControls();
    }
    // Video and interlude items override the enabled config with fixed visibility. Only other
    // items are driven by the enabled-state config.
    if (MediaItemExtensions.isVideo(mPlaybackController.getCurrentMediaItem())) {
        // if content type is video, override the configuration and hide various views
        showVideoControls();
    } else if (MediaItemHelper.isInterludeMediaItem(mPlaybackController.getCurrentMediaItem())) {
        // hide various views if content type is interlude
        showInterludeControls();
    } else {
        setEnabledState(mRepeatButton, PlayerViewAction.REPEAT, true);
        setEnabledState(mShuffleButton, PlayerViewAction.SHUFFLE, true);
        setEnabledState(mPlayQueueButton, PlayerViewAction.PLAY_QUEUE, true);
        setEnabledState(mAlexaButton, PlayerViewAction.ALEXA);

        ratingViewManager.updateEnabledState(enabledStateManager);
    }
}

}
