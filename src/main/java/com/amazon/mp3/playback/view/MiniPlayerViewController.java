/*
 * Binds the mini player view to the activity-scoped PlayerViewModel and to the app-UI playback
 * controller. The constructor registers listeners for playback errors, casting connection, library
 * changes and two broadcasts, then calls init, which attaches LiveData observers that push each
 * view-model value into the PlayerView. The content-list observer takes a three-slot
 * prev/current/next list, animates the strip when the new current item was a neighbour before,
 * fills the three content views and reports visibility through an optional listener. Clicks,
 * skips, swipes and context-menu actions become controller calls plus UI interaction metrics, or
 * blocking upsells when the subscription or the skip result forbids the action. clear undoes the
 * constructor's registrations but leaves the observers added in init in place.
 */
package com.amazon.mp3.playback.view;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.amazon.mp3.casting.CastingFragment;
import com.amazon.mp3.cloudqueue.QueueEntityCapabilityTranslator;
import com.amazon.mp3.cloudqueue.metrics.CloudQueueUIMetricsManager;
import com.amazon.mp3.cloudqueue.sequencer.AdMediaItem;
import com.amazon.mp3.cloudqueue.sequencer.FreeTierSequencer;
import com.amazon.mp3.library.provider.source.nowplaying.MediaItemHelper;
import com.amazon.mp3.library.provider.source.nowplaying.NowPlayingQueueUtil;
import com.amazon.mp3.playback.PlayerContextMenu;
import com.amazon.mp3.playback.PlayerDispatcher;
import com.amazon.mp3.playback.PlayerNavigationListener;
import com.amazon.mp3.playback.PlayerVerticalSwipeListener;
import com.amazon.mp3.playback.PlayerViewModel;
import com.amazon.mp3.playback.PlayerViewModel.PlayerContentViewModel;
import com.amazon.mp3.playback.activity.NowPlayingUtil;
import com.amazon.mp3.playback.harley.LibraryAccessProviderImpl;
import com.amazon.mp3.playback.playbackcontrol.ActionResult;
import com.amazon.mp3.playback.playbackcontrol.ActionValidatedPlaybackController;
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.mp3.prime.upsell.nightwing.UpsellUtil;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellReason;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellSourceEntity;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.styles.BauhausTextStyler;
import com.amazon.mp3.util.DynamicUpsellTranslator;
import com.amazon.mp3.util.EligibilityUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.StringUtil;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp4.R;
import com.amazon.music.casting.CastingDevice;
import com.amazon.music.casting.CastingException;
import com.amazon.music.casting.session.CastingConnectionCallback;
import com.amazon.music.casting.session.CastingSessionManager;
import com.amazon.music.castingviews.CastingUIMetricsLogger;
import com.amazon.music.events.UserInteractionAppEvent;
import com.amazon.music.events.types.InteractionType;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.MediaItemId;
import com.amazon.music.media.playback.OnLibraryChangedListener;
import com.amazon.music.media.playback.OnPlaybackErrorListener;
import com.amazon.music.media.playback.PlayStatus;
import com.amazon.music.media.playback.Playback;
import com.amazon.music.media.playback.PlaybackException;
import com.amazon.music.media.playback.RepeatMode;
import com.amazon.music.media.playback.config.PlaybackConfig;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType;

import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * The {@code MiniPlayerViewController} controls {@link PlayerView} which is a small player view. It manages
 * player views' states according to player information and responds to user interactions happening in
 * {@link PlayerView}.
 */
public class MiniPlayerViewController implements PlayerNavigationListener, PlayerVerticalSwipeListener,
        OnPlayerClickListener, OnPlaybackErrorListener {

    private static final String TAG = MiniPlayerViewController.class.getSimpleName();

    /**
     * Static, so every controller instance emits into the same subject; it emits true after each
     * accepted skip-next, and as a BehaviorSubject it replays the most recent value to each new
     * subscriber.
     */
    private static BehaviorSubject<Boolean> sOnNextClickedSubject = BehaviorSubject.create();

    /**
     * The last content list applied to the view. It is null until the first non-null list arrives,
     * and the next update compares its neighbours against it.
     */
    private List<PlayerContentViewModel> mPlayerContentViewModels;

    private final Observer<List<PlayerContentViewModel>> mPlayerContentViewModelsObserver = new Observer<List<PlayerContentViewModel>>() {
        @Override
        public void onChanged(@Nullable List<PlayerContentViewModel> playerContentViewModels) {
            if(playerContentViewModels != null) {
                // The list must have at least three slots, in the order previous, current, next; a
                // shorter list throws here. Any slot may be null, which the view shows as loading.
                PlayerContentViewModel prev = playerContentViewModels.get(0);
                PlayerContentViewModel curr = playerContentViewModels.get(1);
                PlayerContentViewModel next = playerContentViewModels.get(2);

                // Visibility and animation are skipped for the very first list, since there is
                // nothing to compare against. They are also skipped for the one update after a
                // drag skip, because onPrevClicked and onNextClicked set mDragged in that case.
                if(mPlayerContentViewModels != null && !mDragged) {
                    PlayerContentViewModel oldPrev = mPlayerContentViewModels.get(0);
                    PlayerContentViewModel oldNext = mPlayerContentViewModels.get(2);

                    if(curr != null) {
                        // We have stuff to play!
                        if(mOnPlayerVisibilityChangedListener != null) {
                            mOnPlayerVisibilityChangedListener.onVisibilityChanged(View.VISIBLE);
                        }
                        // Example: the old list is A, B, C. A new current of A plays
                        // animateToPrev, a new current of C plays animateToNext, and any other
                        // item changes the content without animation.
                        if(curr.equals(oldPrev)) {
                            mPlayerView.animateToPrev();
                        } else if (curr.equals(oldNext)) {
                            mPlayerView.animateToNext();
                        }
                    } else {
                        // A null current item hides the player only when the controller is
                        // inactive. Otherwise the player stays visible, and updateContentView
                        // shows the empty slot as loading.
                        if(!isActive()) {
                            // There's nothing to play, hide the mini player!
                            if(mOnPlayerVisibilityChangedListener != null) {
                                mOnPlayerVisibilityChangedListener.onVisibilityChanged(View.GONE);
                            }
                        } else {
                            // You want to see 'loading'? Well here you go!
                            if(mOnPlayerVisibilityChangedListener != null) {
                                mOnPlayerVisibilityChangedListener.onVisibilityChanged(View.VISIBLE);
                            }
                        }
                    }
                }
                // Cleared on every update, so only the first list after a drag is exempt from
                // animation.
                mDragged = false;
                updateContentView(mPlayerView.getPrevContentView(), prev);
                updateContentView(mPlayerView.getCurrentContentView(), curr);
                updateContentView(mPlayerView.getNextContentView(), next);

                mPlayerDispatcher.updateMediaItemArtwork();

                // Stored only after the comparison above, so the next update compares against this
                // list.
                mPlayerContentViewModels = playerContentViewModels;

                // Library state is read from the controller's current item, not from the list, so
                // it is refreshed on every list change.
                mPlayerView.addedToLibrary(isAddedToLibrary());
            }
        }
    };

    /**
     * A null view model puts the slot in loading state with the default artwork and leaves the
     * title and subtitle untouched. A non-null one sets text only, because artwork reaches the
     * view through the bitmap observers.
     */
    private void updateContentView(PlayerContentView view, PlayerContentViewModel viewModel) {
        if(viewModel == null) {
            view.setLoading(true);
            view.setDefaultArtwork();
        } else {
            view.setLoading(false);
            view.setTitle(viewModel.getTitle());
            view.setSubtitle(getNewSubtitle(viewModel.getSubtitle()));
        }
    }

    /**
     * Handles both the hide action and the now-playing clear_and_finish action. It only reports
     * GONE to the listener and does not touch playback.
     */
    private final BroadcastReceiver mFinishBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mOnPlayerVisibilityChangedListener != null) {
                mOnPlayerVisibilityChangedListener.onVisibilityChanged(View.GONE);
            }
        }
    };

    /**
     * Handles both show actions. refreshPlayer then decides visibility from isActive instead of
     * always showing the player.
     */
    private final BroadcastReceiver mShowMiniPlayerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mPlayerView != null) {
                refreshPlayer();
            }
        }
    };

    /**
     * Called from the current-bitmap observer, so the ad content-view metric goes out each time a
     * new current bitmap arrives while an ad is playing.
     */
    private void trySendAdUIContentViewEvent() {
        MediaItem curr = mPlaybackController.getCurrentMediaItem();
        if (curr instanceof AdMediaItem) {
            CloudQueueUIMetricsManager.get().sendMiniPlayerAdUIContentViewEvent((AdMediaItem)curr);
        }
    }

    /**
     * Keeps the view model's casting flag in step with the session. Casting errors are ignored
     * here.
     */
    private final CastingConnectionCallback mCastingConnectionCallback = new CastingConnectionCallback() {
        @Override
        public void onConnected(CastingDevice castingDevice) {
            if(mPlayerViewModel != null) {
                mPlayerViewModel.updateIsCasting(true);
            }
        }

        @Override
        public void onDisconnected() {
            if(mPlayerViewModel != null) {
                mPlayerViewModel.updateIsCasting(false);
            }
        }

        @Override
        public void onError(CastingException e) {

        }
    };

    /**
     * Any library change re-checks whether the current item is in the library.
     */
    private final OnLibraryChangedListener mOnLibraryChangedListener = new OnLibraryChangedListener() {
        @Override
        public void OnLibraryChanged() {
            if (mPlayerView != null) {
                mPlayerView.addedToLibrary(isAddedToLibrary());
            }
        }
    };

    /**
     * Construct a {@code MiniPlayerViewController} object.
     *
     * @param activity
     * @param miniPlayerView
     */
    public MiniPlayerViewController(@NonNull FragmentActivity activity, @NonNull PlayerView miniPlayerView) {
        // The activity also serves as the lifecycle owner for the LiveData observers.
        this(activity, miniPlayerView, activity);
    }

    /**
     * Construct a {@code MiniPlayerViewController} object.
     *
     * @param activity
     * @param miniPlayerView
     * @param owner
     */
    public MiniPlayerViewController(@NonNull FragmentActivity activity, @NonNull PlayerView miniPlayerView,
                                    @NonNull LifecycleOwner owner) {
        mActivity = activity;

        mPlayerView = miniPlayerView;

        // Scoped to the activity, so every component that asks this activity for PlayerViewModel
        // shares the same instance.
        mPlayerViewModel = ViewModelProviders.of(mActivity)
                .get(PlayerViewModel.class);

        mPlayerDispatcher = new PlayerDispatcher(mPlayerViewModel);
        mPlayerDispatcher.attachtoPlaybackListener();

        mPlayerContextMenu = new PlayerContextMenu(mActivity);

        // mPlaybackController is a field initializer, so it already exists before the constructor
        // body runs.
        mPlaybackController.addOnPlaybackErrorListener(this);

        mPlayerView.addPlayerClickListener(this);
        mPlayerView.addPlayerNavigationListener(this);
        mPlayerView.addPlayerVerticalSwipeListener(this);

        mCastingSessionManager = CastingSessionManager.getInstance();
        mCastingSessionManager.registerListener(mCastingConnectionCallback);

        mLibraryAccessProvider = LibraryAccessProviderImpl.getInstance(mActivity);
        mLibraryAccessProvider.addOnLibraryChangedListener(mOnLibraryChangedListener);

        // Each filter matches two actions: the hide filter feeds mFinishBroadcastReceiver and the
        // show filter feeds mShowMiniPlayerReceiver.
        IntentFilter hideFilter = new IntentFilter("com.amazon.mp3.playback.view.miniplayer.hide");
        IntentFilter showFilter = new IntentFilter("com.amazon.mp3.playback.view.miniplayer.show");
        hideFilter.addAction("com.amazon.mp3.library.activity.nowplaying.clear_and_finish");
        showFilter.addAction("com.amazon.mp3.library.activity.nowplaying.show");
        // Both receivers stay registered on the activity until clear runs. Calling clear a second
        // time would throw, because unregisterReceiver rejects a receiver that is not registered.
        mActivity.registerReceiver(mFinishBroadcastReceiver, hideFilter);
        mActivity.registerReceiver(mShowMiniPlayerReceiver, showFilter);

        // Runs last, so observers that deliver a current value right away find the dispatcher,
        // listeners and view already set up.
        init(owner);
    }

    /**
     * Initialize all LiveData Observers. MiniPlayerViewController has not been initialized due to one of
     * mPlayerViewModel or mPlayerView or owner is null, this method would not take any effect.
     *
     * @param owner
     */
    public void init(@NonNull LifecycleOwner owner) {
        // Under the constructor all three are non-null, so this guard only matters when init is
        // called directly.
        if (mPlayerViewModel != null && mPlayerView != null && owner != null) {
            // Every observer below drops null emissions, so the view keeps its previous state for
            // that value.
            mPlayerViewModel.setHasNextObserver(owner, (hasNext) -> {
                if(hasNext != null) {
                    mPlayerView.hasNextTrack(hasNext);
                }
            });
            mPlayerViewModel.setHasPrevObserver(owner, (hasPrev) -> {
                if(hasPrev != null) {
                    mPlayerView.hasPrevTrack(hasPrev);
                }
            });
            mPlayerViewModel.setPlayerViewConfigObserver(owner, (playerViewConfig) -> {
                if(playerViewConfig != null) {
                    mPlayerView.updatePlaybackControl(playerViewConfig);
                }
            });
            // The three-slot content observer defined above. It drives animation, visibility and
            // the text of the three content views.
            mPlayerViewModel.setPlayerContentListObserver(owner, mPlayerContentViewModelsObserver);

            mPlayerViewModel.setRepeatModeObserver(owner, (repeatMode) -> {
                if(repeatMode != null) {
                    mPlayerView.repeatStateChanged(repeatMode);
                }
            });
            mPlayerViewModel.setShuffleObserver(owner, (shuffleMode) -> {
                if(shuffleMode != null) {
                    mPlayerView.shuffleStateChanged(shuffleMode);
                }
            });
            mPlayerViewModel.setIsCastingObserver(owner, (isCasting) -> {
                if(isCasting != null) {
                    mPlayerView.castingStateChanged(isCasting);
                }
            });
            mPlayerViewModel.setProgressObserver(owner, (progress) -> {
                if(progress != null) {
                    mPlayerView.updateProgress(progress);
                }
            });
            mPlayerViewModel.setDurationObserver(owner, (duration) -> {
                if (duration != null) {
                    mPlayerView.updateDuration(duration);
                }
            });
            mPlayerViewModel.setRatingObserver(owner, (rating) -> {
                if (rating != null) {
                    mPlayerView.ratingChanged(rating);
                }
            });
            mPlayerViewModel.setPlayerStateObserver(owner, (playerState) -> {
                if (playerState != null) {
                    mPlayerView.setPlayerState(playerState);
                }
            });
            // The ad metric is tied to the current bitmap, so it fires only once artwork for the
            // current item has loaded.
            mPlayerViewModel.setCurrentBitmapObserver(owner, (bitmap) -> {
                if(bitmap != null) {
                    mPlayerView.setCurrentBitmap(bitmap);
                    trySendAdUIContentViewEvent();
                }
            });
            mPlayerViewModel.setPrevBitmapObserver(owner, (bitmap) -> {
                if(bitmap != null) {
                    mPlayerView.setPrevBitmap(bitmap);
                }
            });
            mPlayerViewModel.setNextBitmapObserver(owner, (bitmap) -> {
                if(bitmap != null) {
                    mPlayerView.setNextBitmap(bitmap);
                }
            });
        }
    }

    /**
     * Must pair with the constructor's registrations. The visibility listener is nulled first so
     * callbacks that arrive later report nothing. View listeners and view-model observers are not
     * removed here.
     */
    public void clear() {
        mOnPlayerVisibilityChangedListener = null;

        mActivity.unregisterReceiver(mFinishBroadcastReceiver);
        mActivity.unregisterReceiver(mShowMiniPlayerReceiver);

        mPlayerDispatcher.detachPlaybackListener();

        mPlaybackController.removeOnPlaybackErrorListener(this);

        mLibraryAccessProvider.removeOnLibraryChangedListener(mOnLibraryChangedListener);

        mCastingSessionManager.unregisterListener(mCastingConnectionCallback);
    }

    /**
     * Set up OnPlayerVisibilityChangedListener. OnPlayerVisibilityChangedListener could be used to listen
     * to the MiniPlayerViewController's views' visibility.
     *
     * @param onPlayerVisibilityChangedListener
     */
    public void setOnPlayerVisibilityChangedListener(@Nullable OnPlayerVisibilityChangedListener onPlayerVisibilityChangedListener) {
        mOnPlayerVisibilityChangedListener = onPlayerVisibilityChangedListener;
    }

    /**
     * PlaybackController has been paused or stopped without a MediItem to be played, MiniPlayerViewController should be
     * considered to be inactive.
     *
     * @return MiniPlayerViewController is active or inactive
     */
    public boolean isActive() {
        // The player counts as active if any one holds: there is a current item, there is
        // collection info, or the status is something other than USER_PAUSED. Example: with no
        // item, no collection and USER_PAUSED the result is false, but any other status with no
        // item is true, which shows as loading.
        return mPlaybackController.getCurrentMediaItem() != null
                || mPlaybackController.getMediaCollectionInfo() != null
                || mPlaybackController.getPlayStatus() != PlayStatus.USER_PAUSED;
    }

    /**
     * Manually refresh the view
     */
    public void refreshPlayer() {
        // Visibility is reported even when inactive. The dispatcher refresh and the casting flag
        // resync happen only when active, reading the connection state directly from the session
        // manager.
        boolean isActive = isActive();
        if (mOnPlayerVisibilityChangedListener != null) {
            mOnPlayerVisibilityChangedListener.onVisibilityChanged(isActive ? View.VISIBLE : View.GONE);
        }
        if (isActive) {
            mPlayerDispatcher.refresh();
            mPlayerViewModel.updateIsCasting(mCastingSessionManager.isConnected());
        }
    }

    @Override
    public void onPlaybackError(PlaybackException exception) {
        // Any playback error hides the mini player; playback itself is left as it is.
        Log.info(TAG, "receieved Playback error, clearing the mini player", exception);

        if (mOnPlayerVisibilityChangedListener != null) {
            mOnPlayerVisibilityChangedListener.onVisibilityChanged(View.GONE);
        }
    }

    // OnPlayerClickListener implementations begins
    @Override
    public void onPlayPauseClicked() {
        // The metric names the action the tap performs: if the status will play, the tap pauses,
        // so "pause" is sent.
        String currentState = null;
        if (mPlaybackController.getPlayStatus().willPlay()) {
            currentState = "pause";
        } else {
            currentState = "play";
        }
        sendUiClickMetric(currentState, InteractionType.TAP);
        // The metric is sent before the toggle, so willPlay above reflects the state before the
        // tap.
        mPlaybackController.togglePlaying();
    }

    @Override
    public void onPlayerClicked() {
        showNowPlaying(InteractionType.TAP);
    }

    @Override
    public void onRepeatClicked() {
        // Nightwing-only users get a blocking upsell instead of a repeat change, and no metric is
        // sent.
        if (UserSubscriptionUtil.isNightwingOnly()) {
            UpsellUtil.raiseBlockingUpsell(mActivity,
                    UpsellUtil.getAsinFromMediaItem(mPlaybackController.getCurrentMediaItem()),
                    UpsellReason.TRACK_REPEAT);
        } else {
            // The next mode is computed only to choose the metric. The actual change is made by
            // toggleRepeatMode, so both must follow the same order of modes. A mode outside the
            // three cases sends no metric.
            RepeatMode nextRepeatMode =
                    RepeatMode.getNextRepeatMode(mPlaybackController.getRepeatMode(),
                            mPlaybackController.getAvailableRepeatModes());
            switch (nextRepeatMode) {
                case REPEAT_NONE:
                    sendUiClickMetric(ActionType.REPEAT_OFF.getMetricValue(), InteractionType.TAP);
                    break;
                case REPEAT_ALL:
                    sendUiClickMetric(ActionType.REPEAT_ALL_ON.getMetricValue(), InteractionType.TAP);
                    break;
                case REPEAT_ONE:
                    sendUiClickMetric(ActionType.REPEAT_ONE.getMetricValue(), InteractionType.TAP);
                    break;
            }
            mPlaybackController.toggleRepeatMode();
        }
    }

    @Override
    public void onShuffleClicked() {
        if (UserSubscriptionUtil.isNightwingOnly()) {
            UpsellUtil.raiseBlockingUpsell(mActivity,
                    UpsellUtil.getAsinFromMediaItem(mPlaybackController.getCurrentMediaItem()),
                    UpsellReason.TRACK_SHUFFLE_PLAY);
        } else {
            // When shuffling is not possible the tap does nothing, with no metric and no upsell.
            if (mPlaybackController.canShuffle()) {
                ActionType actionType;
                if (mPlaybackController.isShuffled()) {
                    actionType = ActionType.SHUFFLE_OFF;
                } else {
                    actionType = ActionType.SHUFFLE_ON;
                }
                sendUiClickMetric(actionType.getMetricValue(), InteractionType.TAP);
                // Reads isShuffled again and sets the opposite, matching the SHUFFLE_ON or
                // SHUFFLE_OFF metric chosen above.
                mPlaybackController.setShuffled(!mPlaybackController.isShuffled());
            }
        }
    }

    @Override
    public void showCastingView() {
        Intent intent = CastingFragment.getStartIntent(mActivity);
        // Records the casting button metric with the mini player as the source before the casting
        // screen opens.
        CastingUIMetricsLogger.recordCastingButtonClickMetric(CastingUIMetricsLogger.ContentName.MINI_PLAYER);
        mActivity.startActivity(intent);
    }

    @Override
    public void onThumbsUpClicked() {
        // Toggle thumbs up
        if (mPlaybackController.canRateCurrentItem()) {
            // When the item cannot be rated, the tap is silently ignored.
            mPlaybackController.toggleThumbsUp();
        }
    }

    @Override
    public void onThumbsDownClicked() {
        // Toggle thumbs down
        if (mPlaybackController.canRateCurrentItem()) {
            mPlaybackController.toggleThumbsDown();
        }
    }
    // OnPlayerClickListener implementations ends

    // PlayerNavigationListener implementations begins
    @Override
    public boolean canRestart() {
        // Reads the current value held by the view model instead of asking the controller.
        return mPlayerViewModel.getCanRestartValue();
    }

    @Override
    public boolean onPrevClicked(InteractionType interactionType) {
        MediaItem currentItem = mPlaybackController.getCurrentMediaItem();
        boolean canSkipPrevious = mPlaybackController.canSkipPrevious();
        // Going back is allowed if the controller can either skip to the previous item or restart
        // the current one; previousOrRestart picks which.
        boolean canPrev = canSkipPrevious || mPlaybackController.canRestartItem();
        boolean success = false;
        if (canPrev) {
            // Either we can skip or restart item
            if (interactionType == InteractionType.DRAG) {
                // Set before the controller call, so the list update it causes skips the
                // visibility and animation step.
                mDragged = true;
            }
            sendUiClickMetric("prev", interactionType);
            mPlaybackController.previousOrRestart();

            success = true;
        } else {
            // We can neither skip nor restart
            if (currentItem instanceof AdMediaItem) {
                displayBlockingUpsell(UpsellReason.AD_SKIP, currentItem);
            } else {
                DynamicUpsellTranslator.showBlockingCapabilityUpsell(
                        mActivity, currentItem, QueueEntityCapabilityTranslator.QueueEntityCapability.PREVIOUS);
            }
            success = false;
        }
        return success;
    }

    @Override
    public boolean onNextClicked(InteractionType interactionType) {
        // The skip is attempted first. The current item is read afterwards and is only used on the
        // rejected paths, where isAd decides which upsell to show.
        ActionResult actionResult = mPlaybackController.skipNextForResult();
        MediaItem currentItem = mPlaybackController.getCurrentMediaItem();
        boolean isAd = currentItem instanceof AdMediaItem;

        switch (actionResult) {
            case OK:
                if (interactionType == InteractionType.DRAG) {
                    mDragged = true;
                }
                sendUiClickMetric("next", interactionType);
                FreeTierSequencer.emitUnlimitedSkipsEvent(mActivity.getApplicationContext());
                // Notifies every subscriber of the shared static subject.
                sOnNextClickedSubject.onNext(true);
                return true;
            case REJECTED_SHOULD_UPSELL:
                // Reaching the skip limit shows the upsell and returns true, the same value as a
                // successful skip.
                displayBlockingUpsell(UpsellReason.TRACK_SKIP_LIMIT, currentItem);
                return true;
            case REJECTED:
                // An ad gets the ad-skip upsell. Otherwise the TRACK_NEXT upsell appears only when
                // the eligibility check yields a reason; with no reason nothing is shown. This
                // case then falls into default, so it returns false like any other result.
                if (isAd) {
                    displayBlockingUpsell(UpsellReason.AD_SKIP, currentItem);
                } else if (getCapabilityUpsellReason() != null) {
                    displayBlockingUpsell(UpsellReason.TRACK_NEXT, currentItem);
                }
                // Fall through
            default:
                return false;
        }
    }

    /**
     * Displays a blocking upsell
     * @param upsellReason
     * @param currentItem
     */
    private void displayBlockingUpsell(UpsellReason upsellReason, MediaItem currentItem) {
        // The ASIN is taken from the item given, and every blocking upsell shown from here uses
        // TRACK as its source entity.
        String titleAsin = UpsellUtil.getAsinFromMediaItem(currentItem);
        UpsellUtil.showBlockingUpsell(mActivity, titleAsin, upsellReason,
                UpsellSourceEntity.TRACK);
    }

    @Override
    public void onRewindClicked() {

    }

    @Override
    public void onForwardClicked() {

    }

    @Nullable
    private com.amazon.music.platform.playback.capabilities.UpsellReason getCapabilityUpsellReason()
    {
        return mEligibilityUtil.getUpsell(MediaItemHelper.getCurrentUri(), mActivity.getApplicationContext());
    }
    // PlayerNavigationListener implementations ends

    // PlayerVerticalSwipeListener implementations begins
    @Override
    public void onSwipeUp() {
        // A swipe up opens Now Playing the same way as a tap, but is recorded as SWIPE.
        showNowPlaying(InteractionType.SWIPE);
    }

    @Override
    public void onSwipeDown() {

    }

    @Override
    public void showPlayQueue() {
        // The queue metric reads the current item's ASIN id after the queue is started, and
        // is skipped when no current item exists.
        Intent intent = NowPlayingQueueUtil.getNowPlayingQueueIntent(mActivity);
        // When no queue intent is available, nothing opens and no metric is sent.
        if (intent != null) {
            mActivity.startActivity(intent);

            MediaItem currentItem = mPlaybackController.getCurrentMediaItem();
            if (currentItem != null) {
                PlayerContextMenu.sendMetricEvent(ActionType.GO_PLAY_QUEUE,
                        com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType.TAP,
                        currentItem
                                .getMediaItemId(MediaItemId.Type.ASIN)
                                .getId(),
                        EntityIdType.PLAYLIST_ID);
            }
        }
    }

    @Override
    public void showNowPlaying(InteractionType interactionType) {
        try {
            // Use the PendingIntent from the Playback Config to open the Now Playing screen
            PlaybackConfig playbackConfig = Playback.getInstance().getPlaybackConfig();
            if (playbackConfig != null) {
                playbackConfig.getClickAction().send();
            }
            // A null interaction type is recorded as TAP.
            if (interactionType == null) {
                interactionType = InteractionType.TAP;
            }
            sendUiClickMetric(ActionType.GO_NOW_PLAYING.getMetricValue(), interactionType);
        } catch (PendingIntent.CanceledException e) {
            Log.warning(TAG, "could not restore Now Playing screen", e);
        }
    }

    /**
     * Returns false when there is no provider. Otherwise it asks the provider even when the
     * current item is null.
     */
    private boolean isAddedToLibrary() {
        if (mLibraryAccessProvider != null) {
            MediaItem mediaItem = mPlaybackController.getCurrentMediaItem();
            boolean isInLibrary = mLibraryAccessProvider.isInLibrary(mediaItem);
            return isInLibrary;
        }
        return false;
    }

    @Override
    public void addTrackToLibrary() {
        MediaItem currentItem = mPlaybackController.getCurrentMediaItem();
        // The metric is sent before the subscription check, so it is recorded for Nightwing-only
        // users too, even though they get an upsell instead of an add.
        if (currentItem != null) {
            PlayerContextMenu.sendMetricEvent(ActionType.ADD_TRACK_TO_LIBRARY,
                    com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType.TAP,
                    currentItem
                            .getMediaItemId(MediaItemId.Type.ASIN)
                            .getId(),
                    EntityIdType.ASIN);
        }
        if (UserSubscriptionUtil.isNightwingOnly()) {
            UpsellUtil.raiseBlockingUpsell(mActivity,
                    UpsellUtil.getAsinFromMediaItem(mPlaybackController.getCurrentMediaItem()),
                    UpsellReason.ADD_TO_LIBRARY);
        } else {
            mLibraryAccessProvider.addToLibrary(mPlaybackController.getCurrentMediaItem());
        }

    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu) {
        // Items are inflated first and then updated, so their state matches the current item.
        mPlayerContextMenu.onCreateOptionMenu(contextMenu, mActivity.getMenuInflater());
        mPlayerContextMenu.onUpdateOptionMenu(contextMenu);

        // Styles the menu after it is built, so the updated items are styled as well.
        new BauhausTextStyler().styleMenu(contextMenu);
    }

    public boolean onContextItemSelected(MenuItem item) {
        // Selection is handled entirely by the shared context menu helper.
        return mPlayerContextMenu.onOptionsItemSelected(item);
    }
    // PlayerVerticalSwipeListener implementations ends
    
    /**
     * Publishes a UI interaction metric for the mini player.
     * @param action
     * @param interactionType
     */
    private void sendUiClickMetric(String action, InteractionType interactionType) {
        // Each mini player metric carries the content info for the mini player name, so events can
        // be told apart from those of other players.
        UserInteractionAppEvent.builder(action)
            .withInteractionType(interactionType)
            .withContentInfo(MetricsLogger.getContentInfo(CastingUIMetricsLogger.ContentName.MINI_PLAYER.getMetricName()))
            .publish();
    }

    /**
     * The static subject is exposed as an Observable, so callers can subscribe but cannot emit.
     */
    public Observable<Boolean> getOnNextClickedSubject() {
        return sOnNextClickedSubject;
    }

    private String getNewSubtitle(String subtitle) {
        String newSubtitle;

        // The subtitle is rewritten for an SFA or AMF station, unless a user or golden playlist is
        // playing, and for a Prime or AMU station. Every other case keeps the subtitle unchanged.
        if ((NowPlayingUtil.isSFAStationPlaying() || NowPlayingUtil.isAMFStationPlaying())
                && !NowPlayingUtil.isUserPlaylistPlaying() && !NowPlayingUtil.isGoldenPlaylistPlaying()) {
            newSubtitle = createNewSubtitle(subtitle);
        } else if (NowPlayingUtil.isPrimeOrAMUStationPlaying()) {
            newSubtitle = createNewSubtitle(subtitle);
        } else {
            newSubtitle = subtitle;
        }
        return newSubtitle;
    }

    private String createNewSubtitle(String subtitle) {
        String newSubtitle;

        String separator = " - ";
        // The subtitle is split on the separator. Only the first two parts are kept, so "A - B -
        // C" becomes A plus the formatted B.
        List<String> valuesList = Arrays.asList(subtitle.split(separator));

        if (valuesList.size() >= 2) {
            String artistName = valuesList.get(0);
            String contentName = valuesList.get(1);
            String basedOn = mActivity.getString(R.string.dmusic_now_playing_based_on);
            // Skips wrapping when the content name already contains the based-on text with its
            // format placeholder stripped, so a name is never wrapped twice.
            if (!contentName.contains(StringUtil.cleanFormatString(basedOn))) {
                // The based-on resource is used as a format string with the content name as its
                // argument. Example: "Artist - Mix" becomes "Artist - " followed by the resource
                // formatted with "Mix".
                contentName = String.format(basedOn, contentName);
            }

            newSubtitle = artistName + separator + contentName;
        } else {
            // A subtitle without the separator yields one part and is returned as it is.
            newSubtitle = subtitle;
        }
        return newSubtitle;
    }

    /**
     * Optional; every visibility report checks it for null, and clear sets it back to null.
     */
    private OnPlayerVisibilityChangedListener mOnPlayerVisibilityChangedListener;

    private FragmentActivity mActivity;
    protected PlayerViewModel mPlayerViewModel;
    /**
     * Set by a drag skip and cleared by the next content-list update.
     */
    private boolean mDragged;

    protected PlayerView mPlayerView;

    private PlayerDispatcher mPlayerDispatcher;
    private PlayerContextMenu mPlayerContextMenu;

    private CastingSessionManager mCastingSessionManager;

    private LibraryAccessProviderImpl mLibraryAccessProvider;

    private final EligibilityUtil mEligibilityUtil = new EligibilityUtil();

    /**
     * Obtained with the APP_UI control source at field initialization, so it is ready before the
     * constructor body runs.
     */
    protected final ActionValidatedPlaybackController mPlaybackController = PlaybackControllerProvider.getController(ControlSource.APP_UI);
}
