/*
 * Drives a compact player bar over an `ActionValidatedPlaybackController`. It wires the
 * play/pause, previous and next buttons to playback actions and click metrics. Play-state
 * callbacks keep the bar's visibility, icons, content descriptions and enabled states in step with
 * the controller; delayed statuses first show a spinner and are then applied 250 ms later.
 * Skip-limit updates repaint the next icon on the main thread, and blocked skip or previous taps
 * can open an upsell. A visibility flag and a next-click subject are static, so every instance
 * shares them. Subclasses start the two listeners and `close` removes them.
 */
package com.amazon.mp3.playback.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.amazon.mp3.cloudqueue.PlaybackActionCapability;
import com.amazon.mp3.cloudqueue.QueueEntityCapabilityTranslator;
import com.amazon.mp3.cloudqueue.sequencer.FreeTierSequencer;
import com.amazon.mp3.cloudqueue.sequencer.PlaybackActionCapabilityQueryable;
import com.amazon.mp3.featuregate.Feature;
import com.amazon.mp3.library.provider.source.nowplaying.MediaItemHelper;
import com.amazon.mp3.playback.playbackcontrol.ActionResult;
import com.amazon.mp3.playback.playbackcontrol.ActionValidatedPlaybackController;
import com.amazon.mp3.prime.upsell.nightwing.UpsellUtil;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellReason;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellSourceEntity;
import com.amazon.mp3.skiplimit.impl.SkipLimitProviderImpl;
import com.amazon.mp3.util.DynamicUpsellTranslator;
import com.amazon.mp3.util.EligibilityUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.ScreenUtil;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp3.view.player.PlayerViewAction;
import com.amazon.mp3.view.player.PlayerViewEnabledStateManager;
import com.amazon.mp3.voice.NowPlayingVoiceAccessProvider;
import com.amazon.mp4.R;
import com.amazon.music.media.playback.ActionAvailability;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.OnPlayStateChangedListener;
import com.amazon.music.media.playback.PlayStatus;
import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;
import com.amazon.music.platform.providers.EntityEligibilitiesProvider;
import com.amazon.music.views.library.styles.StyleSheet;
import com.amazon.music.views.library.styles.keys.IconSizeKey;
import com.amazon.music.views.library.styles.keys.IconStyleKey;
import com.amazon.music.views.library.styles.keys.LandscapeType;
import com.amazon.music.views.library.styles.keys.ScreenSizeKey;
import com.amazon.ui.foundations.styles.ButtonSize;
import com.amazon.ui.foundations.utils.LayoutParamUtils;
import com.amazon.ui.foundations.views.BaseButton;

import java.io.Closeable;

import rx.Observable;
import rx.subjects.PublishSubject;

@Deprecated
public abstract class PersistentPlayer implements Closeable {
    private static final String TAG = "PersistentPlayer";

    /**
     * Shared by every instance. `show` and `hide` write it, and both static accessors lock the
     * class monitor around it.
     */
    private static boolean sVisible;
    /**
     * Static, so subscribers obtained from any instance see next taps from every player.
     * `onNextButtonClick` emits true whatever the skip result.
     */
    private static PublishSubject<Boolean> sOnNextClickedSubject = PublishSubject.create();
    /**
     * Filled by `initStyle` from the style sheet. Any of these may be null, so each use checks
     * before applying a style.
     */
    protected BaseButton.StyleBuilder largeGlassIconBuilder;
    protected BaseButton.StyleBuilder mediumGlassIconBuilder;
    protected BaseButton.StyleBuilder mediumIconBuilder;
    protected BaseButton.StyleBuilder smallIconBuilder;
    protected BaseButton.StyleBuilder tinyIconBuilder;
    /**
     * Read through `getSecondaryIconBuilder` by the skip-limit repaint and by `updatePrevButton`.
     * Those paths can dereference it, so it must be set before they run.
     */
    protected StyleSheet styleSheet;
    /**
     * Last item for which the previous-button eligibility was looked up. The play-state listener
     * compares against it so the lookup only reruns when the item changes.
     */
    protected MediaItem mMediaItem;
    protected final Context mContext;
    protected final View.OnCreateContextMenuListener mCreateContextMenuListener;
    protected final View.OnLongClickListener mLongClickListener;
    /**
     * Bound to the looper of the thread that builds the player. It only carries the delayed
     * play-button update.
     */
    protected Handler mHandler = new Handler();
    protected ActionValidatedPlaybackController mPlaybackController;
    protected PlayerViewEnabledStateManager enabledStateManager;
    private final View mPlayerView;
    private final ProgressBar mProgressBar;
    protected final BaseButton mNextButton;
    protected View.OnClickListener mPlayerPlayButtonClickListener = view -> onPlayPauseButtonClick();
    protected final BaseButton mPlayPauseButton;
    protected final BaseButton mPrevButton;
    /**
     * `mCurrentStatus` is what the play button currently shows; `mPendingStatus` is a status
     * scheduled to be shown once `mButtonUpdateRunnable` fires.
     */
    private PlayStatus mCurrentStatus;
    private PlayStatus mPendingStatus;
    /**
     * Last computed previous-button eligibility. It gates `onPrevButtonClick` and lets
     * `updatePrevButton` skip restyling when nothing changed.
     */
    private boolean mPrevButtonEnabled = false;
    private final Runnable mButtonUpdateRunnable = () -> {
        // `updatePlaybackButton(PlayStatus)` clears the pending status when it applies one, so an
        // already-applied change makes this a no-op.
        if (mPendingStatus != null) {
            updatePlaybackButton(mPendingStatus);
        }
    };
    /**
     * Each play-state change runs in this order: visibility, play button, previous eligibility
     * (only for a new item), per-action enabled states, and finally descriptions via
     * `updateButtonState`.
     */
    private final OnPlayStateChangedListener mPlayStateChangedListener = () -> {
        showIfRequired();
        updatePlaybackButton();

        final MediaItem mediaItem = mPlaybackController.getCurrentMediaItem();

        // A null item keeps the previous one, so the previous button keeps its last state.
        if (mediaItem != null && !mediaItem.equals(PersistentPlayer.this.mMediaItem)) {
            PersistentPlayer.this.mMediaItem = mediaItem;
            // The lookup is asynchronous. The emitted item supplies the eligibilities for
            // `updatePrevButton`, and on error only a log entry is written, leaving the button as
            // it was.
            MediaItemHelper.getAbstractItemObservable(PersistentPlayer.this.mMediaItem).subscribe(abstractItem -> {
                updatePrevButton(abstractItem, mMediaItem);
            }, throwable -> {
                throwable.printStackTrace();
                Log.error(TAG, "Failed updating previous button", throwable);
            });
        }

        updateViewEnabledState();
        updateButtonState();
    };
    /**
     * The callback posts to the main looper before touching the next button, because views must be
     * changed on the main thread.
     */
    private final SkipLimitProviderImpl.OnSkipLimitUpdateListener mSkipLimitUpdateListener = () ->
            new Handler(Looper.getMainLooper()).post(() -> updateNextButtonImageState());
    private View.OnClickListener mPlayerPrevButtonClickListener = view -> onPrevButtonClick();
    private View.OnClickListener mPlayerNextButtonClickListener = view -> onNextButtonClick();

    public static PersistentPlayer create(PlayerType player, View playerView, ActionValidatedPlaybackController playbackController,
                                          View.OnCreateContextMenuListener createContextMenuListener, View.OnLongClickListener longClickListener,
                                          LifecycleOwner lifecycleOwner, StyleSheet styleSheet, NowPlayingVoiceAccessProvider provider) {
        // Always builds a `NowPlayingPersistentPlayer`; the player type is only passed through to
        // it.
        return new NowPlayingPersistentPlayer(playerView, playbackController, createContextMenuListener, longClickListener, player, lifecycleOwner, styleSheet, provider);
    }

    public enum PlayerType {
        GENERIC,
        NOW_PLAYING,
        PRIME_STATIONS,
        ALEXA,
        VIDEO,
        CLOUDQUEUE
    }

    protected PersistentPlayer(View playerView, ActionValidatedPlaybackController playbackController,
                               View.OnCreateContextMenuListener createContextMenuListener, View.OnLongClickListener longClickListener) {
        // The bar starts hidden until `show` or `showIfRequired` runs, and controls start enabled.
        // All four child views must exist in the layout, since each gets a click listener at once.
        // Tapping the spinner also toggles playback, so a tap during loading still works. No
        // listener is registered here.
        mContext = playerView.getContext();
        mCreateContextMenuListener = createContextMenuListener;
        mLongClickListener = longClickListener;
        mPlaybackController = playbackController;
        mPlayerView = playerView;
        mPlayerView.setVisibility(View.GONE);
        enabledStateManager = new PlayerViewEnabledStateManager(mPlaybackController);
        enabledStateManager.setControlsAreEnabled(true);

        mProgressBar = playerView.findViewById(android.R.id.progress);
        mProgressBar.setOnClickListener(mPlayerPlayButtonClickListener);

        mPlayPauseButton = playerView.findViewById(R.id.PersistentPlayerPlayButton);
        mPlayPauseButton.setOnClickListener(mPlayerPlayButtonClickListener);

        mPrevButton = playerView.findViewById(R.id.PersistentPlayerPrevButton);
        mPrevButton.setOnClickListener(mPlayerPrevButtonClickListener);

        mNextButton = playerView.findViewById(R.id.PersistentPlayerNextButton);
        mNextButton.setOnClickListener(mPlayerNextButtonClickListener);
    }

    private void onPlayPauseButtonClick() {
        mPlaybackController.togglePlaying();
        // The event type comes from the status read after the toggle: `willPlay()` true logs PLAY,
        // otherwise PAUSE.
        sendUiClickEvent(mPlaybackController.getPlayStatus().willPlay() ? ActionType.PLAY : ActionType.PAUSE);
    }

    private void displayBlockingUpsell(UpsellReason reason, MediaItem mediaItem) {
        String asin = UpsellUtil.getAsinFromMediaItem(mediaItem);
        // Requires the player view's context to be a `FragmentActivity`, because of the cast.
        UpsellUtil.showBlockingUpsell((FragmentActivity) getContext(), asin, reason, UpsellSourceEntity.TRACK);
    }

    // Medium icons for regular layouts, small ones for extra-small portrait and phone landscape
    private BaseButton.StyleBuilder getSecondaryIconBuilder(StyleSheet styleSheet) {
        // For example, a phone in portrait wider than XSMALL gets medium, a phone in landscape
        // gets small, and a tablet in landscape gets medium. The result is null if `initStyle`
        // left that builder null.
        return !isXSmallScreenPortrait(styleSheet) && (!ScreenUtil.isLandscape() || isTabletLandscape(styleSheet))
                ? mediumIconBuilder : smallIconBuilder;
    }

    private boolean isEquivalentPlayStatus(final PlayStatus playStatus1, final PlayStatus playStatus2) {
        // Null equals only null, and the same instance is always equivalent. Otherwise two
        // different statuses that agree on `willPlay` and `isDelayed` count as equal, so the
        // button is not repainted.
        if (playStatus1 == null || playStatus2 == null || playStatus1 == playStatus2) {
            return playStatus1 == playStatus2;
        } else {
            return playStatus1.willPlay() == playStatus2.willPlay()
                && playStatus1.isDelayed() == playStatus2.isDelayed();
        }
    }

    private boolean isNextButtonDisabled() {
        // Only the skip-limit case greys the icon; other availability values keep the normal icon.
        return mPlaybackController.getSkipNextAvailability() == ActionAvailability.UNAVAILABLE_SKIP_LIMIT;
    }

    public static synchronized boolean isVisible() {
        return PersistentPlayer.sVisible;
    }

    private void setLoadingImage() {
        // With controls disabled the spinner is not shown, and the play button keeps its previous
        // look.
        if (enabledStateManager.getControlsAreEnabled()) {
            mPlayPauseButton.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    private void setPlayButtonImage(final boolean playing) {
        // Hides the spinner. When playing is true the pause icon and description appear, because a
        // tap would pause.
        mProgressBar.setVisibility(View.GONE);
        mPlayPauseButton.setIcon(mContext.getDrawable(playing ? R.drawable.ic_playback_pause : R.drawable.ic_play_bauhaus));
        mPlayPauseButton.setContentDescription(mContext.getString(playing ? R.string.dmusic_player_btn_pause_description : R.string.dmusic_player_btn_play_description));
        mPlayPauseButton.setVisibility(View.VISIBLE);
    }

    public static synchronized void setVisible(boolean visible) {
        sVisible = visible;
    }

    private void updateNextButtonImageState() {
        BaseButton.StyleBuilder iconBuilder = getSecondaryIconBuilder(styleSheet);
        if (iconBuilder != null) {
            // Picks the icon from the current skip availability each time it runs, so repeated
            // skip-limit updates are harmless.
            iconBuilder.withIcon(isNextButtonDisabled() ? getContext().getDrawable(R.drawable.ic_playback_next_disabled) : getContext().getDrawable(R.drawable.ic_playback_next)).applyStyle(mNextButton);
        }
    }

    private void updateNextContentDescription() {
        // Reads the enabled flag that `updateViewEnabledState` set, so it must run after that call
        // to describe the button correctly.
        int nextDescriptionResId = mNextButton.isEnabled() ? R.string.dmusic_player_btn_next_description : R.string.dmusic_player_btn_next_description_disabled;
        mNextButton.setContentDescription(mContext.getString(nextDescriptionResId));
    }

    private void updatePlaybackButton() {
        PlayStatus currentPlayStatus = mPlaybackController.getPlayStatus();
        // Any delayed status is shown as RENDERING at first. A status that is RENDERING itself
        // maps to itself.
        final PlayStatus playStatus = currentPlayStatus.isDelayed() ? PlayStatus.RENDERING : currentPlayStatus;

        // The status on screen already matches, so any scheduled change is now stale and gets
        // cancelled.
        if (isEquivalentPlayStatus(mCurrentStatus, currentPlayStatus)) {
            // mCurrentStatus is the current, up-to-date view selected status. No pending changes!
            mPendingStatus = null;
            mHandler.removeCallbacks(mButtonUpdateRunnable);
        } else if (!isEquivalentPlayStatus(mPendingStatus, currentPlayStatus)) {
            // The view doesn't show the current status yet and no pending change represents it.
            final boolean isValidIntermediateState = mCurrentStatus == null || currentPlayStatus == playStatus;
            if (isValidIntermediateState) {
                // Nothing shown yet, or the status is not delayed: apply it right away
                mHandler.removeCallbacks(mButtonUpdateRunnable);
                updatePlaybackButton(currentPlayStatus);
            } else {
                // Delayed status: show the rendering state first if needed
                if (!isEquivalentPlayStatus(mCurrentStatus, playStatus)) {
                    updatePlaybackButton(playStatus);
                }

                // Apply the actual status after a short delay
                mPendingStatus = currentPlayStatus;
                // Only one delayed update is kept. A newer pending status replaces the older
                // callback.
                mHandler.removeCallbacks(mButtonUpdateRunnable);
                mHandler.postDelayed(mButtonUpdateRunnable, 250);
            }
        }
    }

    private void updatePlaybackButton(final PlayStatus status) {
        // Applying a status always clears the pending one, which makes an already-posted runnable
        // do nothing.
        mCurrentStatus = status;
        mPendingStatus = null;
        if (status.isDelayed()) {
            setLoadingImage();
        } else {
            setPlayButtonImage(status.willPlay());
        }
    }

    private void updatePreviousContentDescription() {
        // Like the next button, the description follows the enabled flag set by
        // `updateViewEnabledState`.
        int previousDescriptionResId = mPrevButton.isEnabled() ? R.string.dmusic_player_previous_button_description : R.string.dmusic_player_previous_button_description_disabled;
        mPrevButton.setContentDescription(mContext.getString(previousDescriptionResId));
    }

    @Override
    public void close() {
        // Undoes `startListeningToPlaybackEvents` and `startListeningToSkipLimitUpdates`.
        mPlaybackController.removeOnPlayStateChangedListener(mPlayStateChangedListener);
        SkipLimitProviderImpl.INSTANCE.removeOnSkipLimitUpdateListener(mSkipLimitUpdateListener);
    }

    public Context getContext() {
        return mContext;
    }

    public Observable<Boolean> getOnNextClickedSubject() {
        return sOnNextClickedSubject;
    }

    public void hide() {
        // Clears the shared flag as well, so `isVisible()` reports false for every instance.
        setVisible(false);
        mPlayerView.setVisibility(View.GONE);
    }

    protected void initStyle(StyleSheet styleSheet) {
        largeGlassIconBuilder = styleSheet.getIconBuilder(IconSizeKey.LARGE, IconStyleKey.GLASS);
        mediumGlassIconBuilder = styleSheet.getIconBuilder(IconSizeKey.MEDIUM, IconStyleKey.GLASS);
        mediumIconBuilder = styleSheet.getIconBuilder(IconSizeKey.MEDIUM, IconStyleKey.PRIMARY);
        smallIconBuilder = styleSheet.getIconBuilder(IconSizeKey.SMALL, IconStyleKey.PRIMARY);
        tinyIconBuilder = styleSheet.getIconBuilder(IconSizeKey.TINY, IconStyleKey.PRIMARY);

        // Same size rule as `getSecondaryIconBuilder`: regular layouts get LARGE, while
        // extra-small portrait and phone landscape get MEDIUM. The chosen icon size becomes the
        // spinner's layout margins.
        IconSizeKey progressSize = !isXSmallScreenPortrait(styleSheet) && (!ScreenUtil.isLandscape() || isTabletLandscape(styleSheet)) ? IconSizeKey.LARGE : IconSizeKey.MEDIUM;
        ButtonSize progressMargin = styleSheet.getIconSize(progressSize);
        if (progressMargin != null) {
            LayoutParamUtils.INSTANCE.setLayoutMargins(mProgressBar, progressMargin.getWidth(), progressMargin.getHeight(), false, 0, 0, 0, 0);
        }

        BaseButton.StyleBuilder playPauseButtonStyle = !isXSmallScreenPortrait(styleSheet) && (!ScreenUtil.isLandscape() || isTabletLandscape(styleSheet)) ? largeGlassIconBuilder : mediumGlassIconBuilder;
        if (playPauseButtonStyle != null) {
            playPauseButtonStyle.withIcon(getContext().getDrawable(R.drawable.ic_playback_play)).applyStyle(mPlayPauseButton);
        }

        BaseButton.StyleBuilder iconBuilder = getSecondaryIconBuilder(styleSheet);
        if (iconBuilder != null) {
            // The starting previous icon depends only on the subscription check; later
            // `updatePrevButton` calls restyle it when eligibility changes.
            iconBuilder.withIcon(UserSubscriptionUtil.isHawkfire() ?
                getContext().getDrawable(R.drawable.ic_playback_previous) :
                getContext().getDrawable(R.drawable.ic_playback_previous_disabled)).applyStyle(mPrevButton);

            iconBuilder.withIcon(isNextButtonDisabled() ? getContext().getDrawable(R.drawable.ic_playback_next_disabled) :
                getContext().getDrawable(R.drawable.ic_playback_next)).applyStyle(mNextButton);
        }
    }

    protected boolean isMediumOrLargerScreenPortrait(StyleSheet styleSheet) {
        // `compareTo` follows the enum's declaration order, so this holds for portrait widths of
        // MEDIUM or larger.
        return ScreenUtil.isPortrait()
                && styleSheet.getWidthScreenSizeKey(getContext()).compareTo(ScreenSizeKey.MEDIUM) >= 0;
    }

    protected boolean isTabletLandscape(StyleSheet styleSheet) {
        return styleSheet.getLandscapeType(mContext).equals(LandscapeType.TABLET_LANDSCAPE);
    }

    protected boolean isXSmallScreenPortrait(StyleSheet styleSheet) {
        // Holds in portrait when the width key is XSMALL or anything declared before it.
        return ScreenUtil.isPortrait()
                && styleSheet.getWidthScreenSizeKey(getContext()).compareTo(ScreenSizeKey.XSMALL) <= 0;
    }

    protected void onNextButtonClick() {
        // The metric and free-tier event are sent before the skip, so they are recorded even when
        // the skip is refused.
        sendUiClickEvent(ActionType.SKIP_NEXT);
        FreeTierSequencer.emitUnlimitedSkipsEvent(mContext);
        ActionResult actionResult = mPlaybackController.skipNextForResult();
        sOnNextClickedSubject.onNext(true);
        Log.debug(TAG, "onNextButtonClick actionResult: " + actionResult);
        // Any result other than OK opens the skip-limit upsell, but only when the feature flag is
        // on.
        if (actionResult != ActionResult.OK && Feature.skip_limit_blocking_upsell.isEnabled()) {
            displayBlockingUpsell(UpsellReason.TRACK_SKIP_LIMIT, mPlaybackController.getCurrentMediaItem());
        }
    }

    protected void onPrevButtonClick() {
        sendUiClickEvent(ActionType.SKIP_PREVIOUS);
        PlaybackActionCapability previousCapability = getActionCapability("PREVIOUS");
        Log.debug(TAG, "onPrevButtonClick capability: " + previousCapability);
        final MediaItem mediaItem = mPlaybackController.getCurrentMediaItem();

        // Uses eligibility cached by `updatePrevButton`, not a fresh lookup.
        boolean canGoPrevious = mPrevButtonEnabled;

        // A null capability, meaning the item answers no capability queries, counts as permitted.
        // Otherwise the action status must be 0.
        if (canGoPrevious && (previousCapability == null || previousCapability.getActionStatus() == 0)) {
            mPlaybackController.previousOrRestart();
        } else {
            // Users with that subscription get no upsell, so a blocked tap only logs the metric.
            if (!UserSubscriptionUtil.getUserSubscription().isHawkfireAllDevices()) {
                DynamicUpsellTranslator.showBlockingCapabilityUpsell((FragmentActivity) getContext(), mediaItem, QueueEntityCapabilityTranslator.QueueEntityCapability.PREVIOUS);
            }
        }
    }

    protected void sendUiClickEvent(final ActionType type) {
        // Every click is recorded as a tap on the now-playing page, stamped with wall-clock time
        // at send.
        final UiClickEvent event = UiClickEvent.builder(type)
                .withInteractionType(InteractionType.TAP)
                .withPageType(PageType.NOW_PLAYING)
                .withEventTime(System.currentTimeMillis())
                .build();
        MetricsHolder.getManager().handleEvent(event);
    }

    private PlaybackActionCapability getActionCapability(String action) {
        // Reads the item from the inner controller and returns null when the item does not
        // implement capability queries.
        MediaItem mediaItem = mPlaybackController.getController().getCurrentMediaItem();
        if (mediaItem instanceof PlaybackActionCapabilityQueryable) {
            return ((PlaybackActionCapabilityQueryable) mediaItem).getPlaybackActionCapability(action);
        }
        return null;
    }

    public void setControlsEnabled(boolean enabled) {
        enabledStateManager.setControlsAreEnabled(enabled);
        // Applies the change at once instead of waiting for the next play-state callback.
        updateViewEnabledState();
    }

    protected void setEnabledState(View view, PlayerViewAction viewAction) {
        setEnabledState(view, viewAction, false);
    }

    protected void setEnabledState(View view, PlayerViewAction viewAction, boolean animate) {
        // Null views are ignored. Otherwise the manager's state for that action decides how the
        // view looks.
        if (view != null) {
            enabledStateManager.getEnabledViewState(viewAction).updateViewState(view, animate);
        }
    }

    public void show() {
        setVisible(true);
        mPlayerView.setVisibility(View.VISIBLE);
    }

    public void showIfRequired() {
        // The bar stays visible while the controller can play or still has a current item, and
        // hides only when neither holds.
        boolean nowPlayingHasSongs = mPlaybackController.canPlay() || mPlaybackController.getCurrentMediaItem() != null;
        Log.debug(TAG, "showIfRequired: nowPlayingHasSongs=" + nowPlayingHasSongs);
        if (nowPlayingHasSongs) {
            show();
        } else {
            hide();
        }
    }

    protected void startListeningToPlaybackEvents() {
        // Must be balanced by `close`, which removes this listener.
        mPlaybackController.addOnPlayStateChangedListener(mPlayStateChangedListener);
    }

    protected void startListeningToSkipLimitUpdates() {
        // The provider is a singleton, so without `close` it keeps a reference to this player.
        SkipLimitProviderImpl.INSTANCE.addOnSkipLimitUpdateListener(mSkipLimitUpdateListener);
    }

    protected void updateButtonState() {
        // Recomputes the play button, then both descriptions from the buttons' current enabled
        // flags.
        updatePlaybackButton();
        updatePreviousContentDescription();
        updateNextContentDescription();
    }

    protected void updatePrevButton(EntityEligibilitiesProvider entityEligibilitiesProvider, MediaItem mediaItem) {
        // The feature flag is only the default; a non-null eligibility provider overrides it.
        boolean enabled = Feature.prev_button_enabled.isEnabled();

        if (entityEligibilitiesProvider != null) {
            EligibilityUtil eligibilityUtil = new EligibilityUtil();
            enabled = eligibilityUtil.getPrevButtonEnabled(entityEligibilitiesProvider);
        }

        // Example: a user with neither of these two subscriptions, with eligibility false on an
        // interlude item, gets true. A Nightwing-only user in the same case keeps false. A BOP
        // item then enables the button in every case. The `mediaItem` must be non-null here.
        boolean prevButtonEnabled = UserSubscriptionUtil.getUserSubscription().isNightwingOnly()
                || UserSubscriptionUtil.getUserSubscription().isSonicRush() ? enabled : enabled || mediaItem.isInterlude();

        prevButtonEnabled = prevButtonEnabled || mediaItem.isBOP();

        BaseButton.StyleBuilder iconBuilder = getSecondaryIconBuilder(styleSheet);
        // Restyles only when the value changed and a builder exists. The cached flag is updated
        // either way, so the click handler sees the new value.
        if (iconBuilder != null && prevButtonEnabled != mPrevButtonEnabled) {
            iconBuilder.withIcon(prevButtonEnabled ?
                    getContext().getDrawable(R.drawable.ic_playback_previous) :
                    getContext().getDrawable(R.drawable.ic_playback_previous_disabled)).applyStyle(mPrevButton);
        }
        mPrevButtonEnabled = prevButtonEnabled;
    }

    protected void updateViewEnabledState() {
        // Refreshes the manager's rules for the current item before applying them to the three
        // buttons.
        enabledStateManager.updateConfigForMediaItem(mPlaybackController.getController().getCurrentMediaItem());

        setEnabledState(mPlayPauseButton, PlayerViewAction.PLAY);
        setEnabledState(mPrevButton, PlayerViewAction.PREVIOUS);
        setEnabledState(mNextButton, PlayerViewAction.NEXT);
    }
}
