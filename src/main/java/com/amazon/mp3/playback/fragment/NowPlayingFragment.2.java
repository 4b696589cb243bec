package com.amazon.mp3.playback.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.WideDialogActivity;
import com.amazon.mp3.activity.WideDialogActivityPurpose;
import com.amazon.mp3.animation.StationLoadingAnimation;
import com.amazon.mp3.audioquality.nerdstats.AudioStatsFragmentActivity;
import com.amazon.mp3.casting.CastingButtonHelper;
import com.amazon.mp3.casting.CastingUtil;
import com.amazon.mp3.cloudqueue.metrics.CloudQueueUIMetricsManager;
import com.amazon.mp3.cloudqueue.sequencer.AdMediaItem;
import com.amazon.mp3.fragment.BaseFragment;
import com.amazon.mp3.fragment.FragmentAudioStats;
import com.amazon.mp3.hawkfire.upsell.SubscriptionManagerSingleton;
import com.amazon.mp3.hawkfire.upsell.UnlimitedUpsellActivity;
import com.amazon.mp3.inappmessaging.DynamicMessagingManager;
import com.amazon.mp3.library.activity.LibraryActivityFactory;
import com.amazon.mp3.library.cache.likes.LikesStateCacheManager;
import com.amazon.mp3.library.dialog.NetworkErrorDialog;
import com.amazon.mp3.library.fragment.DeleteContentHandler;
import com.amazon.mp3.library.fragment.LibraryBaseFragment;
import com.amazon.mp3.library.provider.source.nowplaying.MediaItemHelper;
import com.amazon.mp3.library.provider.source.nowplaying.NowPlayingManager;
import com.amazon.mp3.likes.LikesHelper;
import com.amazon.mp3.playback.FrugalLyricsListener;
import com.amazon.mp3.playback.PlayStateMutationReason;
import com.amazon.mp3.playback.PlaybackErrorReceiver;
import com.amazon.mp3.playback.SkipLimitTooltipPresenter;
import com.amazon.mp3.playback.activity.NowPlayingUtil;
import com.amazon.mp3.playback.harley.PlayQueueSequencer;
import com.amazon.mp3.playback.playbackcontrol.ActionValidatedPlaybackController;
import com.amazon.mp3.playback.playbackcontrol.OnLyricsLineUpdateListener;
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.mp3.playback.usecase.AudioVideoToggleUseCase;
import com.amazon.mp3.playback.view.NowPlayingContextMenu;
import com.amazon.mp3.playback.view.NowPlayingPersistentPlayer;
import com.amazon.mp3.playback.view.lyrics.LyricsTextViewContainer;
import com.amazon.mp3.prime.requester.HybridQueueType;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.util.BauhausDialogBuilder;
import com.amazon.mp3.util.BauhausToastUtils;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.RunnableDebouncer;
import com.amazon.mp3.util.UniqueCodeUtil;
import com.amazon.mp3.view.BauhausSeekBarWidget;
import com.amazon.mp3.view.TrackRatingListener;
import com.amazon.mp3.view.player.PlayerMetadataView;
import com.amazon.mp3.view.stage.StageViewPresenter;
import com.amazon.mp3.web.webtarget.WebTarget;
import com.amazon.mp4.R;
import com.amazon.music.connect.firefly.LikesService;
import com.amazon.music.inappmessaging.external.model.DynamicMessageEvent;
import com.amazon.music.inappmessaging.external.model.DynamicMessageMetricsAttributes;
import com.amazon.music.inappmessaging.external.model.Trigger;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaCollectionInfo;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.MediaItemId;
import com.amazon.music.media.playback.OnMetadataChangedListener;
import com.amazon.music.media.playback.OnPlayStateChangedListener;
import com.amazon.music.media.playback.OnPlaybackEventListener;
import com.amazon.music.media.playback.PlayStatus;
import com.amazon.music.media.playback.Playback;
import com.amazon.music.media.playback.SequencerPlaybackProvider;
import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContentName;
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import rx.Observer;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class NowPlayingFragment extends LibraryBaseFragment implements View.OnClickListener,
        DeleteContentHandler, FrugalLyricsListener, OnLyricsLineUpdateListener, LyricsTextViewContainer.LyricsWindowInteractionListener {
    private static final String TAG;
    private static final long NO_JOB = -1;
    private static final int UPSELL_TIMEOUT_CHECK_INTERVAL = 100;

    private String badgeText;
    private ViewGroup mBauhausNowPlayingDialogView;
    private RunnableDebouncer mRunnableDebouncer;
    private WebTarget webTarget;

    private ImageView mLandscapeBackgroundArt;
    private Drawable mAlbumArtDrawable;
    private boolean doesPortraitArtRequirePartialBlur;

    private StationLoadingAnimation mStationLoadingAnimation;
    private PersistentPlayerFragment mPlayerFragment;
    private NowPlayingPersistentPlayer mPersistentPlayer;
    private PlayerMetadataView mMetadataView;
    private MediaItem mMediaItem;

    private BauhausSeekBarWidget mSeekBar;
    private StageViewPresenter mStageViewPresenter;

    /**
     * NO_JOB (-1) marks that no album-art job is pending.
     */
    private long mAlbumArtJobId = NO_JOB;
    private int mUpsellTimeout = 0;

    private long mGetTrackPrimeStatusJobId = NO_JOB;
    private int mDefaultUpsellTimeout = 10000;

    private Boolean mHasRotated = false;
    private Boolean mFragmentIsInitializing = true;

    private int mBeatCount;

    private boolean mWasLastTrackThumbedDown;

    private final ActionValidatedPlaybackController mPlaybackController = PlaybackControllerProvider.getController(ControlSource.APP_UI);

    private CastingButtonHelper mCastingButtonHelper = new CastingButtonHelper();
    private int mInitialViewContainerHeight = -1;
    protected AudioVideoToggleUseCase mAudioVideoToggleInteractor;

    private PublishSubject<BitmapDrawable> artLoadSubject = PublishSubject.create();

    private LyricsTextViewContainer mLyricsViewContainer;

    private final BehaviorSubject<MediaItem> tooltipSubject = BehaviorSubject.create();
    private SkipLimitTooltipPresenter skipLimitTooltipPresenter = new SkipLimitTooltipPresenter();

    /**
     * Boolean flag to determine whether upsell has been dismissed in the history of the fragment.
     */
    private Boolean upsellDismissed = Boolean.FALSE;

    final CompositeSubscription subscription;

    private static final String TRACK_LIKE_STATE = "TRACK_LIKE_STATE";
    private static final String LIKE_TRACK_ASIN = "LIKE_TRACK_ASIN";

    /**
     * Evaluated once when the fragment is constructed; later subscription changes are not picked
     * up.
     */
    private final boolean isFreeTrialEligible = SubscriptionManagerSingleton.isInitialized() && SubscriptionManagerSingleton.getInstance().hasFreeTrial();
    private int mItemCount;
    private boolean mIsLoaded;
    private boolean mShowLoading;

    public NowPlayingFragment() {
        subscription = new CompositeSubscription();
    }

    @SuppressWarnings("deprecation")
    private Target albumArtLoadTarget = new Target() {
        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            Log.error(TAG, " Error loading album art bitmap", e);
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            Context context = getContext();
            // Picasso may deliver after the fragment is detached; skipping here avoids using
            // resources of a missing context.
            if (context != null && isAdded()) {
                mAlbumArtDrawable = new BitmapDrawable(context.getResources(), bitmap);
                // The cast holds because the drawable was created as a BitmapDrawable on the line
                // above.
                artLoadSubject.onNext((BitmapDrawable) mAlbumArtDrawable);
                if (mMediaItem instanceof AdMediaItem) {
                    CloudQueueUIMetricsManager.get().sendNowPlayingAdUIContentViewEvent((AdMediaItem) mMediaItem);
                }
            }
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    @SuppressWarnings("deprecation")
    Observer<Drawable> onAlbumArtLoadedObserver = new Observer<Drawable>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(final Throwable throwable) {
            Log.error(TAG, "An error has occoured while loading albumArtwork", throwable);
        }

        @Override
        public void onNext(final Drawable drawable) {
            onAlbumArtLoadFinished(drawable);
            if (isVideoTrack()) {
                if (mLandscapeBackgroundArt != null) {
                    mLandscapeBackgroundArt.setVisibility(View.GONE);
                }
            }
        }
    };

    /*
    * Listeners
    */
    final OnMetadataChangedListener mMetadataListener = new OnMetadataChangedListener() {
        @Override
        public void onMediaCollectionInfoChanged(MediaCollectionInfo mediaCollectionInfo) {

        }

        @Override
        public void onMetadataChanged(MediaItem item) {
            updateAlbumArt(item);
            updateMetaData(item);

            mSeekBar.updateSeekBar();
            updateProgressBar();
        }
    };

    final View.OnClickListener mAudioVideoToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MediaItem currentItem = mPlaybackController.getCurrentMediaItem();
            MediaItemId mediaItemId = currentItem == null ? null : currentItem.getMediaItemId(MediaItemId.Type.ASIN);
            // Without a current item or its ASIN, the toggle is ignored and no metrics are sent.
            if (mediaItemId == null) {
                return;
            }
            // The button's tag must hold the HybridQueueType to switch to; any other tag type
            // fails this cast.
            HybridQueueType mode = (HybridQueueType) v.getTag();
            mAudioVideoToggleInteractor.sendToggleMetrics(mediaItemId.getId(), mode, null);
            mAudioVideoToggleInteractor.doToggle(requireContext(), mode);
        }
    };

    private final OnPlaybackEventListener mPlaybackEventListener = new OnPlaybackEventListener() {
        @Override
        public void onPlaybackEvent(int eventCode, ControlSource controlSource) {
            if (eventCode == 28) {
                if (shouldShowSfaDialog()) {
                    setupAndShowSfaDialog();
                }
            }

            if (eventCode == 20
                    || eventCode == 21
                    || eventCode == 22
                    || eventCode == 23) {
                updateLikeButton();
            }

            if (eventCode == 1 && isStage()) {
                StageViewPresenter stageViewPresenter = mStageViewPresenter;
            }

            if (eventCode == 2 && isStage()) {
                StageViewPresenter stageViewPresenter = mStageViewPresenter;
            }
        }
    };

    private boolean mIsToggleVideoOn = true;
    private BaseFragment videoPlayerFragment = null;

    private final BroadcastReceiver mIoTSkipCountMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.info(TAG, "Update player button config after retrieving remaining skip count");
            // The player may not exist yet; the skip-count update is then dropped.
            if (mPersistentPlayer != null) {
                mPersistentPlayer.setControlsEnabled(true);
            }
        }
    };

    private final BroadcastReceiver mLikesTrackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent extras) {
            if (extras != null) {
                String trackAsin = extras.getStringExtra(LIKE_TRACK_ASIN);
                String trackLikeStateStr = extras.getStringExtra(TRACK_LIKE_STATE);

                // Scans the whole queue rather than stopping at the first match, so every entry
                // with this ASIN is updated. A missing ASIN extra matches nothing. Any state
                // string other than LIKE, including null, is stored as NEUTRAL.
                for (MediaItem item : mPlaybackController.getCurrentQueue()) {
                    String itemAsin = item.getMediaItemId() == null ? null : item.getMediaItemId().getId();
                    if (trackAsin != null && trackAsin.equals(itemAsin)) {
                        // update track's like state
                        LikesService.LikeState trackLikeState = LikesService.LikeState.LIKE.toString().equals(trackLikeStateStr) ? LikesService.LikeState.LIKE : LikesService.LikeState.NEUTRAL;
                        Boolean likeState = trackLikeState == LikesService.LikeState.LIKE;
                        item.setLikeState(trackLikeState);
                        // also update with the preference cache
                        LikesStateCacheManager.Companion.getInstance(getContext()).add(trackAsin, likeState);
                        Context appContext = AmazonApplication.getApplication().getApplicationContext();
                        LikesHelper.Companion.updateMyLikesDB(appContext, item, trackLikeState);

                        MediaItem mediaItem = mPlaybackController.getCurrentMediaItem();
                        // The like button is redrawn only when the changed track is the one
                        // playing now. Changes to other queue entries only update the item, the
                        // cache and the likes DB.
                        if (mediaItem != null && mediaItem.getMediaItemId() != null && mediaItem.getMediaItemId().getId().equals(trackAsin)) {
                            updateLikeButton();
                        }

                        Log.info(TAG, "Update the track\'s like state for asin: %s, like state = %s, ", trackAsin, trackLikeStateStr);
                    }
                }
            }
        }
    };

    private BroadcastReceiver mPlaybackErrorReceiver = new PlaybackErrorReceiver(new PlaybackErrorReceiver.PlaybackErrorReceiverListener() {
        @Override
        public void startActivityForIntent(Intent intent) {
            startActivity(intent);
        }

        @Override
        public void startNoNetworkDialog() {
            showNoNetwork();
        }
    });

    private StationLoadingAnimation.Listener mStationAnimationListener = new StationLoadingAnimation.Listener() {
        @Override
        public void onAnimationEnd() {
            mBeatCount++;

            // The loading animation ends only when playback has reported an item and at least two
            // beats have played. If loading finishes during the first beat, the heartbeat still
            // plays once more. If it never loads, the heartbeat restarts without limit.
            if (mIsLoaded && mBeatCount >= 2) {
                finishLoading();
            } else {
                mStationLoadingAnimation.startHeartBeat(getActivity());
            }
        }
    };

    final OnPlayStateChangedListener mPlayStateListener = new OnPlayStateChangedListener() {
        @Override
        public void onPlayStateChanged() {
            MediaItem currentItem = mPlaybackController.getCurrentMediaItem();
            if (currentItem != null) {
                mIsLoaded = true;
                if (!mStationLoadingAnimation.canShowStationLoadingAnimation(getContext())) {
                    updateSeekBarVisibility(mPlaybackController.getCurrentMediaItem());
                }

                // The heavy per-track refresh runs only when the current item differs from
                // mMediaItem. Repeated play-state callbacks for the same track skip it and fall
                // through to the status-only updates below.
                if (!currentItem.equals(mMediaItem)) {
                    if (isStage() && mStageViewPresenter != null && mStageViewPresenter.getStageViewModel() != null) {
                        mStageViewPresenter.getStageViewModel().onMediaItemChanged();
                    }

                    tooltipSubject.onNext(currentItem);

                    // Receives the previously shown item as its second argument, so it runs before
                    // the other updates in this block.
                    updatePlayer(currentItem, mMediaItem);
                    updateAlbumArt(currentItem);
                    updateMetaData(currentItem);
                    updateOptionsMenuVisibility(mMediaItem);

                    clearUserAdPref();
                    updateAdVisibility(mMediaItem);
                    updatePrimeUpsellVisibility(mMediaItem);
                    setupAdsPrefsNotification(currentItem);
                    updateAudioQualityBadge();

                    if (mCastingButtonHelper != null) {
                        mCastingButtonHelper.refreshVisibility();
                    }

                    mAudioVideoToggleInteractor.updateToggleState(getContext());

                    if (!isStation()) {
                        mAudioVideoToggleInteractor.loadTrackAssociationsBatch(getContext());
                    }

                    setupViewsForPipIfNeeded();

                    if (!isStage()) {
                        NowPlayingXrayManager xRayManager = getXrayManager();
                        if (xRayManager != null) {
                            xRayManager.checkIfXrayAvailable();
                        }
                    }
                }

                if (isStage() && mStageViewPresenter != null && mStageViewPresenter.getStageViewModel() != null) {
                    mStageViewPresenter.getStageViewModel().onPlayStatusChanged();
                }

                if (!isStage()) {
                    NowPlayingXrayManager xRayManager = getXrayManager();
                    if (xRayManager != null && !xRayManager.wasXrayCheckedForTrack()) {
                        xRayManager.checkIfXrayAvailable();
                    }
                }

                updateAudioQualityBadge();
                // Refreshes the like button only when shouldUpdateLikeButtonState reports a change
                // for this item.
                if (shouldUpdateLikeButtonState(currentItem)) {
                    updateLikeButton();
                }
            }

            // In stage mode the loading state clears once, the first time playback reports
            // RENDERING, and then the metadata text is redrawn.
            if (mShowLoading && isStage() && mPlaybackController.getPlayStatus() == PlayStatus.RENDERING) {
                mShowLoading = false;
                updateMetadataText();
            }

            mSeekBar.updateSeekBar();
            updateProgressBar();

            updateNowPlayingPlayer(false);

            if (mLyricsViewContainer != null) {
                PlayStatus playStatus = mPlaybackController.getPlayStatus();
                mLyricsViewContainer.setPlayStatus(playStatus);
                mLyricsViewContainer.setPlaybackTime(mPlaybackController.getPositionMillis());
            }

            SequencerPlaybackProvider provider = (SequencerPlaybackProvider)Playback.getInstance().getPlaybackProvider();
            // Counts as 0 while casting to Alexa or when the sequencer is not a
            // PlayQueueSequencer. The toggle state is refreshed only when this count changes, not
            // on every play-state callback.
            int itemCount = !CastingUtil.isCastingToAlexa() && provider.getSequencer() instanceof PlayQueueSequencer ? ((PlayQueueSequencer)provider.getSequencer()).getNumMediaItems() : 0;
            if (mItemCount != itemCount) {
                mItemCount = itemCount;
                mAudioVideoToggleInteractor.updateToggleState(requireContext());
            }

            // Reads the current item and status again rather than reusing currentItem, which may
            // be null at this point.
            handleVideoScreenOnFlags(mPlaybackController.getCurrentMediaItem(), mPlaybackController.getPlayStatus());

            if (shouldShowSfaDialog()) {
                setupAndShowSfaDialog();
            }
        }
    };

    private PersistentPlayerFragment.PlayerListener mPlayerListener = new PersistentPlayerFragment.PlayerListener() {
        @Override
        public void onPlayerCreated() {
            if (mPlayerFragment != null) {
                mPersistentPlayer = (NowPlayingPersistentPlayer) mPlayerFragment.getPersistentPlayer();
                mPersistentPlayer.addThumbsListener(mTrackRatingListener);
                // Player controls stay disabled while the loading state is shown.
                mPersistentPlayer.setControlsEnabled(!mShowLoading);

                if (!isStage()) {
                    NowPlayingXrayManager xRayManager = getXrayManager();
                    if (xRayManager != null) {
                        xRayManager.setXrayButtonTouchListener(mPersistentPlayer);
                    }
                }

                setSkipsRemainingTooltipSubscription();
            }
        }

    };

    private TrackRatingListener mTrackRatingListener = new TrackRatingListener() {
        @Override
        public void onThumbsDown() {
            BauhausToastUtils.showTextToast(requireActivity(), R.string.dmusic_prime_stations_thumbs_down_toast, Toast.LENGTH_SHORT);
            mWasLastTrackThumbedDown = true;
        }

        @Override
        public void onThumbsUp() {
            BauhausToastUtils.showTextToast(requireActivity(), R.string.dmusic_prime_stations_thumbs_up_toast, Toast.LENGTH_SHORT);
        }
    };
    private final View.OnClickListener mAdUpsellOnClickListener = view -> {
        Context context = getContext();
        DynamicMessagingManager dynamicMessagingManager = new DynamicMessagingManager(context);
        // Uses dynamic messaging when the capability is on; otherwise opens the upsell activity
        // with webTarget.
        if (AmazonApplication.getCapabilities().shouldUseDynamicMessagingForAdsSettingsOnDemandListeningUpsell()) {
            final DynamicMessageMetricsAttributes metricsAttributes = new DynamicMessageMetricsAttributes(ContentName.BAUHAUS_HAWKFIRE_ADS_UPSELL.getMetricValue(), null);
            dynamicMessagingManager.displayDynamicMessage(
                    (FragmentActivity) context,
                    new DynamicMessageEvent(Trigger.ADS_UPSELL),
                    metricsAttributes)
                    .subscribe();
        } else {
            final Intent intent = UnlimitedUpsellActivity.getStartIntent(getActivity(), webTarget);
            getActivity().startActivity(intent);
        }
        // The metric records which upsell path the tap leads to: trial when the user is eligible,
        // paid otherwise.
        if (isFreeTrialEligible) {
            MetricsLogger.emitUiClickMetricForUpsell(ActionType.START_TRIAL_BAUHAUS_ADS_UPSELL_DIALOG,
                    ContentName.BAUHAUS_UNLIMITED_UPSELL_TO_TRIAL.getMetricValue());
        } else {
            MetricsLogger.emitUiClickMetricForUpsell(ActionType.START_PAID_BAUHAUS_ADS_UPSELL_DIALOG,
                    ContentName.BAUHAUS_UNLIMITED_UPSELL_TO_PAID.getMetricValue());
        }
    };

    /**
     * Listens to a broadcast instructing this activity to finish.
     */
    private final BroadcastReceiver mFinishBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Activity activity = getActivity();
            // A broadcast arriving after the fragment detaches is ignored.
            if (activity == null) {
                return;
            }

            String action = intent.getAction();

            // Clear and finish Now Playing only while a cirrus track is current
            if ("com.amazon.mp3.library.activity.nowplaying.clear_and_finish".equals(action)) {
                // Clears only when the current track's source is "cirrus"; other sources ignore
                // the clear action.
                if (NowPlayingManager.getInstance().getCurrentTrack() != null
                        && "cirrus".equals(NowPlayingManager.getInstance().getCurrentTrack().getSource())) {
                    NowPlayingUtil.clearAndFinishNowPlaying(activity, PlayStateMutationReason.CLEAR_CACHE);
                }
            } else if ("com.amazon.mp3.library.activity.nowplaying.finish".equals(action)) {
                activity.finish();
            }
        }
    };

    private final View.OnCreateContextMenuListener mOnCreateContextMenuListener = new View.OnCreateContextMenuListener() {
        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            if (shouldDisplayContextMenu()) {
                NowPlayingContextMenu.onCreateContextMenu(menu, getActivity());
            }
        }
    };

    private final View.OnClickListener mOnQualityButtonClickListener = view -> {

        if (badgeText != null) {
            // Stats open when not casting, or when casting to a Chromecast that supports nerd
            // stats. Without a badge text nothing happens.
            if (!CastingUtil.isCasting() || CastingUtil.isCastingToChromecastWithNerdStats()) {
                // Chooses the stats screen in priority order: the spatial-audio activity first,
                // then the Bauhaus dialog fragment, then the wide dialog activity.
                if (AmazonApplication.getCapabilities().isSpatialAudioEnabled(getContext())) {
                    Intent i = new Intent(getContext(), AudioStatsFragmentActivity.class);
                    startActivity(i);
                } else if (BauhausDialogBuilder.Companion.isBauhausDialogEnabled()) {
                    FragmentAudioStats fragment = new FragmentAudioStats();
                    fragment.show(getChildFragmentManager(), FragmentAudioStats.Companion.getTAG());
                } else {
                    WideDialogActivity.showActivity(getContext(),
                            WideDialogActivityPurpose.SHOW_AUDIO_STATS_PAGE,
                            R.style.Theme_AmazonMP3_Dialog);
                }
                PageType pageType = isStage() ? PageType.NOW_PLAYING_STAGE : PageType.NOW_PLAYING;
                UiClickEvent streamingInformationEvent = UiClickEvent
                        .builder(ActionType.SELECT_STREAMING_INFORMATION)
                        .withInteractionType(InteractionType.TAP)
                        .withPageType(pageType)
                        .withEventTime(System.currentTimeMillis())
                        .build();
                MetricsHolder.getManager().handleEvent(streamingInformationEvent);
            }
        }
    };

    private final View.OnClickListener mOnArtistNameClickListener = view -> {
        FragmentActivity activity = getActivity();
        if (NowPlayingUtil.isSideLoadedTrackPlaying()) {
            return;
        }
        // Ads, interludes and the no-item case have no artist page to open.
        if (mMediaItem == null || mMediaItem instanceof AdMediaItem || MediaItemHelper.isInterludeMediaItem(mMediaItem)) {
            return;
        }
        // Same offline rule as the like button: downloaded tracks ignore the tap, others show the
        // network error dialog.
        if (!ConnectivityUtil.hasAnyInternetConnection()) {
            if (NowPlayingUtil.isDownloaded(mPlaybackController.getCurrentMediaItem())) {
                return;
            }
            Dialog dialog = NetworkErrorDialog.create(activity, this);
            showDialog(UniqueCodeUtil.nextUniqueCode(), dialog);
            return;
        }
        String artistAsin = MediaItemHelper.getArtistAsin(mMediaItem);
        activity.startActivity(LibraryActivityFactory
                .getArtistDetailsIntent(activity, mMediaItem.getArtistName(), artistAsin));
        UiClickEvent artistNameClickEvent = UiClickEvent.builder(ActionType.SELECT_ARTIST_NPS)
                .withInteractionType(InteractionType.TAP)
                .withPageType(PageType.NOW_PLAYING)
                .withEventTime(System.currentTimeMillis())
                .build();
        MetricsHolder.getManager().handleEvent(artistNameClickEvent);
    };

    private final View.OnClickListener mLikeButtonOnClickListener = view -> {
        FragmentActivity activity = getActivity();

        final MediaItem item = mPlaybackController.getCurrentMediaItem();
        if (item == null) {
            Log.error(TAG, "current media item is null, can't update like state");
            return;
        }

        // When offline, a downloaded track makes the tap a silent no-op. Anything else shows the
        // network error dialog and leaves the like state unchanged.
        if (!ConnectivityUtil.hasAnyInternetConnection()) {
            if (NowPlayingUtil.isDownloaded(mPlaybackController.getCurrentMediaItem())) {
                return;
            }
            Dialog dialog = NetworkErrorDialog.create(activity, this);
            showDialog(UniqueCodeUtil.nextUniqueCode(), dialog);
            return;
        }

        // Toggles the state. Anything other than LIKE, such as NEUTRAL, becomes LIKE, and LIKE
        // becomes NEUTRAL.
        LikesService.LikeState newLikeState = item.getLikeState() == LikesService.LikeState.LIKE ? LikesService.LikeState.NEUTRAL : LikesService.LikeState.LIKE;
        final boolean userLiked = newLikeState == LikesService.LikeState.LIKE;
        ActionType actionType =
                userLiked ? ActionType.THUMBS_UP : ActionType.THUMBS_UP_UNDO;
        int likeToastResId =
                userLiked ? R.string.dmusic_like_action_toast
                        : R.string.dmusic_un_like_action_toast;
        // The button is updated before the rating or like state is written, so the UI reflects the
        // tap at once.
        if (isStage()) {
            if (mStageViewPresenter != null) {
                mStageViewPresenter.setLikeButtonState(userLiked);
            }
        } else {
            mMetadataView.setLikeButtonState(userLiked);
            if (mPlayerFragment != null) {
                mPlayerFragment.setLikeButtonState(userLiked);
            }
        }

        if (mPlaybackController.canRateMediaItems()) {
            // Falls back to index 0 when the sequencer throws on getCurrentIndex.
            int sequencerIndex = 0;
            try {
                sequencerIndex = mPlaybackController.getCurrentIndex();
            } catch (Exception e) {
                Log.debug(TAG, "Sequencer does not support indices.");
            }
            // A like is sent as rating 1 and an unlike as rating 0. Items that cannot be rated
            // store the like state directly.
            item.setRating(userLiked ? 1 : 0, sequencerIndex);
        } else {
            item.setLikeState(newLikeState);
        }

        // also update with the preference cache
        final String trackAsin = MediaItem.getMediaItemIdString(item, MediaItemId.Type.ASIN, null);
        // Items without an ASIN skip both the preference cache and the likes DB; only the
        // in-memory state changes.
        if (trackAsin != null) {
            LikesStateCacheManager.Companion.getInstance(getContext()).add(trackAsin, userLiked);
            Context appContext = AmazonApplication.getApplication().getApplicationContext();
            LikesHelper.Companion.updateMyLikesDB(appContext, item, newLikeState);
        }

        // Show the like or unlike toast
        BauhausToastUtils.showTextToast(requireActivity(), likeToastResId, Toast.LENGTH_SHORT);

        // The sub type is "onDemand" only when the controller cannot rate items; otherwise it is
        // null.
        String pageSubType =
                !mPlaybackController.canRateMediaItems() ? "onDemand" :
                        null;
        PageType pageType = isStage() ? PageType.NOW_PLAYING_STAGE : PageType.NOW_PLAYING;
        // item.getMediaItemId() is dereferenced here without a null check, unlike the ASIN lookup
        // above.
        MetricsHolder.getManager().handleEvent(
                UiClickEvent.builder(actionType)
                        .withEntityId(item.getMediaItemId().getId())
                        .withInteractionType(InteractionType.TAP)
                        .withPageType(pageType)
                        .withEventTime(System.currentTimeMillis())
                        .withPageSubType(pageSubType)
                        .build());
    };

    /* Misc */
    private final View.OnTouchListener mAlbumArtOnTouchListener = new NowPlayingOnTouchListener(true, true);
    private final View.OnTouchListener mViewRootOnTouchListener = new NowPlayingOnTouchListener(false, true);

    /**
     * Polls every UPSELL_TIMEOUT_CHECK_INTERVAL ms by rescheduling itself, adding 100 to
     * mUpsellTimeout on each tick. With the default limit of 10000, the 101st tick (100 × 101 =
     * 10100 > 10000) hides a visible dialog view and marks the upsell dismissed. Until then it
     * keeps reposting, even while the view is hidden or null. mUpsellTimeout is not reset here, so
     * a second run carries on from the old count.
     */
    private final Runnable mUpsellTimeOutProgressRunnable = new Runnable() {
        @Override
        public void run() {
            mUpsellTimeout = mUpsellTimeout + UPSELL_TIMEOUT_CHECK_INTERVAL;

            // The comparison is strictly greater-than, so reaching exactly mDefaultUpsellTimeout
            // does not dismiss yet. Dismissal also needs the view to be VISIBLE; otherwise the
            // else branch reposts the check.
            if (mBauhausNowPlayingDialogView != null && mBauhausNowPlayingDialogView.getVisibility() == View.VISIBLE
                    && mUpsellTimeout > mDefaultUpsellTimeout) {
                displayDialogView(false);
                upsellDismissed = true;
            } else {
                mRunnableDebouncer.postDelayed(this, UPSELL_TIMEOUT_CHECK_INTERVAL);
            }
        }
    };
}
