package com.amazon.mp3.playback.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.casting.CastingButtonHelper;
import com.amazon.mp3.casting.CastingImageButton;
import com.amazon.mp3.cloudqueue.sequencer.AdMediaItem;
import com.amazon.mp3.library.fragment.DeleteContentHandler;
import com.amazon.mp3.library.fragment.LibraryBaseFragment;
import com.amazon.mp3.likes.LikeStateListener;
import com.amazon.mp3.likes.LikesHelper;
import com.amazon.mp3.playback.FrugalLyricsListener;
import com.amazon.mp3.playback.PlayerContextMenu;
import com.amazon.mp3.playback.PlaylistTooltipExperience;
import com.amazon.mp3.playback.SkipLimitTooltipPresenter;
import com.amazon.mp3.playback.activity.NowPlayingFragmentActivity;
import com.amazon.mp3.playback.playbackcontrol.ActionValidatedPlaybackController;
import com.amazon.mp3.playback.playbackcontrol.OnLyricsLineUpdateListener;
import com.amazon.mp3.playback.usecase.AudioVideoToggleUseCase;
import com.amazon.mp3.playback.video.VideoUtil;
import com.amazon.mp3.playback.view.lyrics.LyricsTextViewContainer;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellInformation;
import com.amazon.mp3.service.job.Job;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.ScreenUtil;
import com.amazon.mp3.util.extensions.FragmentKt;
import com.amazon.mp3.view.AlbumArtAndSeekBarLayout;
import com.amazon.mp3.view.BauhausSeekBarWidget;
import com.amazon.mp3.view.player.PlayerMetadataView;
import com.amazon.mp3.view.stage.StageViewPresenter;
import com.amazon.music.connect.firefly.LikesService;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.OnMetadataChangedListener;
import com.amazon.music.media.playback.OnPlayStateChangedListener;
import com.amazon.music.metrics.mts.event.definition.latency.LatencyEventDescriptor;
import com.amazon.music.metrics.mts.event.definition.latency.LatencyTracker;
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.LatencyTrackingLeg;
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.PageLoadLatencyCode;
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType;
import com.amazon.ui.foundations.views.BaseImage;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class NowPlayingFragment extends LibraryBaseFragment implements View.OnClickListener, DeleteContentHandler, FrugalLyricsListener, OnLyricsLineUpdateListener, LyricsTextViewContainer.LyricsWindowInteractionListener {
    private static final String TAG;
    private Subscription albumArtLoadSubscription;
    private Subscription backgroundArtLoad;
    private Subscription badgeSubscription;
    private Subscription blurBackgroundSubscription;
    private boolean isNonBlockingDialogueSFA;
    private Subscription localTrackIdSubscription;
    private BaseImage mAlbumArt;
    private AlbumArtAndSeekBarLayout mAlbumArtAndSeekBarLayout;
    protected AudioVideoToggleUseCase mAudioVideoToggleInteractor;
    private ViewGroup mBauhausNowPlayingDialogView;
    private boolean mBlockingPlaybackOnRotation;
    private CastingImageButton mCastingButton;
    private AlbumArtJob mCurrentAlbumArtJob;
    public Menu mFragmentMenu;
    private LyricsTextViewContainer mLyricsViewContainer;
    private MediaItem mMediaItem;
    private PlayerMetadataView mMetadataView;
    private ImageButton mOverflowMenuButton;
    public PlayerContextMenu mPlayerContextMenu;
    private PersistentPlayerFragment mPlayerFragment;
    private PlaylistTooltipExperience mPlaylistTooltipExperience;
    private PopupMenu mPopupMenu;
    private BauhausSeekBarWidget mSeekBar;
    private boolean mShowBlockingUpsellOnRotation;
    private boolean mShowLoading;
    private StageViewPresenter mStageViewPresenter;
    UpsellInformation mUpsellInformation;
    private View mViewRoot;
    private Subscription onMenuClickSubscription;
    private Subscription skipsRemainingSubscription;
    private Subscription tooltipSubscription;
    private long mAlbumArtJobId;
    private int mUpsellTimeout;
    private long mGetTrackPrimeStatusJobId;
    private int mDefaultUpsellTimeout;
    private Boolean mFragmentIsInitializing;
    private final ActionValidatedPlaybackController mPlaybackController;
    private CastingButtonHelper mCastingButtonHelper;
    private boolean doesPortraitArtRequirePartialBlur;
    private PublishSubject<BitmapDrawable> artLoadSubject;
    private final BehaviorSubject<MediaItem> tooltipSubject;
    private SkipLimitTooltipPresenter skipLimitTooltipPresenter;
    Observer<Drawable> onAlbumArtLoadedObserver;
    final OnMetadataChangedListener mMetadataListener;
    final OnPlayStateChangedListener mPlayStateListener;
    private final View.OnTouchListener mAlbumArtOnTouchListener;
    private final View.OnTouchListener mViewRootOnTouchListener;

    @Override
    public void onFrugalLyricsHidden() {
        // When frugal lyrics are hidden, this fragment takes the lyrics line updates back.
        this.mPlaybackController.addOnLyricsLineUpdateListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showActionBar();
        }
    }

    @Override
    protected void onJobFinished(long jobId, Job job, int result, Bundle data) {
        // The album art job is cleared only on result 1. Any other result keeps its id and job.
        // The prime status id is cleared on any result.
        if (jobId == this.mAlbumArtJobId && result == 1) {
            // -1 marks that no job is pending.
            this.mAlbumArtJobId = -1;
            this.mCurrentAlbumArtJob = null;
        } else if (jobId == this.mGetTrackPrimeStatusJobId) {
            this.mGetTrackPrimeStatusJobId = -1;
        }
        super.onJobFinished(jobId, job, result, data);
    }

    @Override
    public void onLyricsLineUpdated(long timePosition) {
        LyricsTextViewContainer lyricsTextViewContainer = this.mLyricsViewContainer;
        if (lyricsTextViewContainer != null) {
            lyricsTextViewContainer.setPlaybackTime(timePosition);
        }
    }

    @Override
    public void onLyricsWindowClicked() {
        goToLyricsFragment();
        sendAccessFullScreenLyricsUiClickEvent(InteractionType.TAP);
    }

    @Override
    public void onLyricsWindowSwipedUp() {
        // Swiping up opens full-screen lyrics only in portrait. A tap works in any orientation.
        if (ScreenUtil.isPortrait()) {
            goToLyricsFragment();
            sendAccessFullScreenLyricsUiClickEvent(InteractionType.SWIPE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The result of super is ignored, and the context menu decides whether the item was
        // handled.
        super.onOptionsItemSelected(item);
        return this.mPlayerContextMenu.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // The popup is dismissed before the pause so it does not stay attached to a hidden window.
        PopupMenu popupMenu = this.mPopupMenu;
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
        super.onPause();
        Subscription subscription = this.tooltipSubscription;
        if (subscription != null) {
            subscription.unsubscribe();
        }
        Subscription skipsSubscription = this.skipsRemainingSubscription;
        if (skipsSubscription != null) {
            skipsSubscription.unsubscribe();
        }
        // In stage mode these listeners are kept across pause.
        if (!isStage()) {
            this.mPlaybackController.removeOnPlayStateChangedListener(this.mPlayStateListener);
            this.mPlaybackController.removeOnMetadataChangedListener(this.mMetadataListener);
        }
        // The audio/video toggle is hidden and detached here, and setupToggleButton in onResume
        // sets it up again.
        this.mAudioVideoToggleInteractor.hideToggle();
        removeToggleFromParent();
        Subscription backgroundSubscription = this.backgroundArtLoad;
        if (backgroundSubscription != null) {
            backgroundSubscription.unsubscribe();
        }
        Subscription albumArtSubscription = this.albumArtLoadSubscription;
        if (albumArtSubscription != null) {
            albumArtSubscription.unsubscribe();
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        setupViewsForPipIfNeeded(isInPictureInPictureMode);
        if (isInPictureInPictureMode) {
            // In picture-in-picture the listeners stay registered, since onPause removes them but
            // playback updates must keep reaching the small window.
            this.mPlaybackController.addOnMetadataChangedListener(this.mMetadataListener);
            this.mPlaybackController.addOnPlayStateChangedListener(this.mPlayStateListener);
            // In landscape the persistent player bar is hidden. 8 is View.GONE.
            if (ScreenUtil.isLandscape()) {
                PersistentPlayerFragment persistentPlayerFragment = this.mPlayerFragment;
                if (!(persistentPlayerFragment == null || persistentPlayerFragment.getView() == null)) {
                    this.mPlayerFragment.getView().setVisibility(8);
                }
            }
        } else {
            // Reapply the current configuration once the fragment resumes after leaving picture-in-picture
            FragmentKt.doOnResume(this, true, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    if (NowPlayingFragment.this.getContext() == null || NowPlayingFragment.this.getContext().getResources() == null) {
                        return null;
                    }
                    NowPlayingFragment nowPlayingFragment = NowPlayingFragment.this;
                    nowPlayingFragment.onConfigurationChanged(nowPlayingFragment.getContext().getResources().getConfiguration());
                    return null;
                }
            });
        }
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        // A detached fragment has no activity to build the menu against, so preparation stops
        // before super is called.
        if (getActivity() == null) {
            Log.warning(TAG, "Can't show now playing menu because fragment is detached");
            return;
        }
        super.onPrepareOptionsMenu(menu);
        final MediaItem currentMediaItem = this.mPlaybackController.getCurrentMediaItem();
        if (AmazonApplication.getCapabilities().isNPSLikesSupported()) {
            this.mPlayerContextMenu.setLikeStateListener(new LikeStateListener() {
                @Override
                public void onDislike(String mediaItemId) {
                    MediaItem mediaItem;
                    // The button is reset only if the disliked id matches the item captured when
                    // the menu was prepared.
                    if (NowPlayingFragment.this.mMetadataView != null && (mediaItem = currentMediaItem) != null && mediaItem.getMediaItemId() != null && Objects.equals(mediaItemId, currentMediaItem.getMediaItemId().getId())) {
                        NowPlayingFragment.this.mMetadataView.setLikeButtonState(false);
                        if (NowPlayingFragment.this.mPlayerFragment != null) {
                            NowPlayingFragment.this.mPlayerFragment.setLikeButtonState(false);
                        }
                    }
                }
            });
            updateLikeButton();
        }
        this.mPlayerContextMenu.onUpdateOptionMenu(menu);
        if (shouldDisplayOverflowMenuWithShoveler() && this.mOverflowMenuButton != null) {
            // The toolbar items are hidden because the overflow button shows the same menu.
            for (int i = 0; i < menu.size(); i++) {
                menu.getItem(i).setVisible(false);
            }
            if (!isStage() || this.mStageViewPresenter == null) {
                this.mOverflowMenuButton.setVisibility(0);
            } else {
                this.mStageViewPresenter.showOverflowButton(true);
            }
            // Overflow button clicks are throttled to one per second
            this.onMenuClickSubscription = Observable.<View>create(subscriber -> setOverflowButtonClickListener(view -> {
                if (subscriber == null || !subscriber.isUnsubscribed()) {
                    subscriber.onNext(view);
                }
            })).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<View>() {
                public void onCompleted() {
                }

                public void onError(Throwable e) {
                }

                // The menu is refreshed before each showing so its items match the current track.
                public void onNext(View v) {
                    NowPlayingFragment.this.mPlayerContextMenu.onUpdateOptionMenu(menu);
                    NowPlayingFragment.this.prepareOverflowMenu(menu);
                }
            });
            this.mOverflowMenuButton.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                public void onViewAttachedToWindow(View v) {
                }

                // Detaching the overflow button ends the click stream and the blur and local track
                // id subscriptions, so none of them outlive the toolbar view.
                public void onViewDetachedFromWindow(View v) {
                    if (!(NowPlayingFragment.this.onMenuClickSubscription == null || NowPlayingFragment.this.onMenuClickSubscription.isUnsubscribed())) {
                        NowPlayingFragment.this.onMenuClickSubscription.unsubscribe();
                    }
                    if (!(NowPlayingFragment.this.blurBackgroundSubscription == null || NowPlayingFragment.this.blurBackgroundSubscription.isUnsubscribed())) {
                        NowPlayingFragment.this.blurBackgroundSubscription.unsubscribe();
                    }
                    if (NowPlayingFragment.this.localTrackIdSubscription != null && !NowPlayingFragment.this.localTrackIdSubscription.isUnsubscribed()) {
                        NowPlayingFragment.this.localTrackIdSubscription.unsubscribe();
                    }
                }
            });
        }
        // With no current item, the per-item menu, ad and upsell visibility is left as it is.
        if (currentMediaItem != null) {
            updateOptionsMenuVisibility(currentMediaItem);
            updateAdVisibility(currentMediaItem);
            updatePrimeUpsellVisibility(currentMediaItem);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isStage()) {
            StageViewPresenter stageViewPresenter = this.mStageViewPresenter;
            if (!(stageViewPresenter == null || stageViewPresenter.getTouchEventHandler() == null)) {
                this.mStageViewPresenter.getTouchEventHandler().setOnClickListener(this.mStageViewPresenter.getContext(), new View.OnClickListener() {
                    public void onClick(View v) {
                        NowPlayingFragment.this.mStageViewPresenter.handleTouchEvent();
                    }
                });
                this.mStageViewPresenter.setupTouchHandlers();
            }
        }
        // Any earlier art subscription is dropped first, so repeated resumes never leave two
        // observers on artLoadSubject.
        Subscription previousSubscription = this.albumArtLoadSubscription;
        if (previousSubscription != null) {
            previousSubscription.unsubscribe();
        }
        // Album art drawables are debounced by 100 ms, so a burst of art loads only delivers the
        // last one. The optional blur overlay is built on the computation scheduler, and the
        // result is handed to the observer on the main thread.
        this.albumArtLoadSubscription = this.artLoadSubject.debounce(100, TimeUnit.MILLISECONDS).observeOn(Schedulers.computation()).map(new Func1<Drawable, Drawable>() {
            @Override
            public Drawable call(Drawable d) {
                // The blurred overlay is built only when portrait art needs partial blur and the
                // layout exists. Otherwise the drawable passes through unchanged.
                return (!NowPlayingFragment.this.doesPortraitArtRequirePartialBlur || NowPlayingFragment.this.mAlbumArtAndSeekBarLayout == null) ? d : NowPlayingFragment.this.mAlbumArtAndSeekBarLayout.createDrawableOverlayWithBlurBackground(d);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(this.onAlbumArtLoadedObserver);
        // Video tracks do not show album art.
        if (!isVideoTrack()) {
            updateAlbumArt(this.mMediaItem);
        }
        if (!isStage() && getXrayManager() != null) {
            getXrayManager().setWasXrayCheckedForTrack(false);
        }
        final View toolbar = getToolbar();
        if (toolbar != null) {
            // With no item yet, the tooltip waits for tooltipSubject to emit one. Otherwise it is
            // checked at once.
            if (this.mMediaItem == null) {
                this.tooltipSubscription = this.tooltipSubject.subscribe(new Action1<MediaItem>() {
                    @Override
                    public void call(MediaItem mediaItem) {
                        if (mediaItem != null && NowPlayingFragment.this.shouldShowTooltip(mediaItem)) {
                            NowPlayingFragment.this.showTooltipAsync(toolbar);
                        }
                    }
                });
            } else if (shouldShowTooltip(this.mMediaItem)) {
                showTooltipAsync(toolbar);
            }
            // The casting and overflow buttons are looked up from the toolbar on every resume, and
            // these calls assume the toolbar contains both.
            this.mCastingButton = (CastingImageButton) toolbar.findViewById(com.amazon.mp4.R.id.CastingButton);
            this.mOverflowMenuButton = (ImageButton) toolbar.findViewById(com.amazon.mp4.R.id.MoreOptions);
            // Stage mode hides casting, overflow and share. 8 is View.GONE.
            if (isStage()) {
                this.mCastingButton.setVisibility(8);
                this.mOverflowMenuButton.setVisibility(8);
                if (getActivity() instanceof NowPlayingFragmentActivity) {
                    ((NowPlayingFragmentActivity) getActivity()).showShareButton(false);
                }
            } else {
                this.mCastingButtonHelper.setCastingButton(this.mCastingButton);
            }
        }
        // The toolbar is shown outside picture-in-picture, and only in portrait or for non-video
        // tracks.
        setToolbarLayoutVisibility(!VideoUtil.INSTANCE.isInPictureInPictureMode(getActivity()) && (ScreenUtil.isPortrait() || !isVideoTrack()));
        MediaItem mediaItem = this.mMediaItem;
        if (mediaItem instanceof AdMediaItem) {
            updateAdVisibility(mediaItem);
        }
        updatePrimeUpsellVisibility(this.mMediaItem);
        startPlaybackIfRequested();
        // albumArtLoadSubscription was assigned above, so this fallback runs only if that
        // subscription has already ended by this point.
        Subscription artSubscription = this.albumArtLoadSubscription;
        if (artSubscription == null || artSubscription.isUnsubscribed()) {
            setUpArtLoadSubscription();
        }
        this.mPlaybackController.addOnPlayStateChangedListener(this.mPlayStateListener);
        this.mPlaybackController.addOnMetadataChangedListener(this.mMetadataListener);
        // The listener is called once by hand so the UI reflects the current play state right
        // away, without waiting for the next change event.
        this.mPlayStateListener.onPlayStateChanged();
        // Cleared only after listeners are registered and the first state has been applied.
        this.mFragmentIsInitializing = false;
        if (shouldShowSfaDialog()) {
            setupAndShowSfaDialog();
        }
        setSkipsRemainingTooltipSubscription();
        setupToggleButton(getResources().getConfiguration().orientation);
        LatencyTracker.INSTANCE.track(new LatencyEventDescriptor(LatencyTrackingLeg.LOAD_COMPLETE, PageLoadLatencyCode.NOW_PLAYING));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The blocking upsell is saved as shown while loading with upsell information present.
        // Otherwise the flag follows the visibility of the blocking dialog, and nothing is written
        // for the non-blocking SFA variant.
        if (this.mShowLoading && this.mUpsellInformation != null) {
            outState.putBoolean("SHOW_BLOCKING_UPSELL_ON_ROTATION", true);
            // The value stored is mDefaultUpsellTimeout minus mUpsellTimeout. For example, a
            // default of 30 and a current value of 10 store 20.
            outState.putInt("REMAINING_UPSELL_TIME_OUT", this.mDefaultUpsellTimeout - this.mUpsellTimeout);
        } else if (this.mBauhausNowPlayingDialogView != null && !this.isNonBlockingDialogueSFA) {
            // 0 is View.VISIBLE.
            this.mShowBlockingUpsellOnRotation = this.mBauhausNowPlayingDialogView.getVisibility() == 0;
            outState.putBoolean("SHOW_BLOCKING_UPSELL_ON_ROTATION", this.mShowBlockingUpsellOnRotation);
            outState.putInt("REMAINING_UPSELL_TIME_OUT", this.mDefaultUpsellTimeout - this.mUpsellTimeout);
        }
        // The orientation is saved so a restore can tell whether a rotation happened. This needs
        // an attached context.
        outState.putInt("CURRENT_ORIENTATION", getContext().getResources().getConfiguration().orientation);
        if (this.mBlockingPlaybackOnRotation) {
            outState.putBoolean("BLOCK_PLAYBACK_ON_ROTATION", true);
        }
    }

    public void onStageOverflowMenuButtonClicked() {
        Menu menu = this.mFragmentMenu;
        if (menu != null && this.mPlayerContextMenu != null) {
            this.mPlayerContextMenu.onUpdateOptionMenu(this.mFragmentMenu);
            prepareOverflowMenu(this.mFragmentMenu);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!isStage()) {
            // Touch listeners are set only outside stage mode, while onStop clears them in every
            // mode.
            this.mViewRoot.setOnTouchListener(this.mViewRootOnTouchListener);
            this.mAlbumArt.setOnTouchListener(this.mAlbumArtOnTouchListener);
        }
        updateAll(this.mPlaybackController.getCurrentMediaItem());
        if (!isStage()) {
            this.mPlaybackController.addOnLyricsLineUpdateListener(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        this.mViewRoot.setOnTouchListener(null);
        this.mAlbumArt.setOnTouchListener(null);
        // Seek bar progress updates stop while the fragment is not visible.
        this.mSeekBar.pauseSeekbarProgressUpdate();
        if (!isStage()) {
            // This pairs with the registration in onStart, which is also skipped in stage mode.
            this.mPlaybackController.removeOnLyricsLineUpdateListener(this);
        }
        PlaylistTooltipExperience playlistTooltipExperience = this.mPlaylistTooltipExperience;
        if (playlistTooltipExperience != null) {
            playlistTooltipExperience.dismissPlaylistTooltip(false);
        }
        this.skipLimitTooltipPresenter.dismissTooltips();
        Subscription subscription = this.badgeSubscription;
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        sendUiPageViewMetric();
    }

    /**
     * The like button is hidden with no controller, in stage mode, in landscape, or when the item
     * does not support likes. Otherwise it shows the item's LIKE state and is enabled only when
     * there is an internet connection.
     */
    public void updateLikeButton() {
        if (this.mMetadataView != null) {
            boolean isLiked = false;
            if (this.mPlaybackController == null) {
                this.mMetadataView.showLikeButton(false);
            } else if (isStage()) {
                this.mMetadataView.showLikeButton(false);
            } else {
                MediaItem mediaItem = this.mPlaybackController.getCurrentMediaItem();
                if (!LikesHelper.Companion.shouldShowLikesFeature(mediaItem) || ScreenUtil.isLandscape()) {
                    this.mMetadataView.showLikeButton(false);
                    return;
                }
                // A null item or any state other than LIKE counts as not liked.
                if (!(mediaItem == null || mediaItem.getLikeState() != LikesService.LikeState.LIKE)) {
                    isLiked = true;
                }
                boolean isOnline = ConnectivityUtil.hasAnyInternetConnection();
                this.mMetadataView.setLikeButtonState(isLiked);
                this.mMetadataView.showLikeButton(true);
                this.mMetadataView.setLikeButtonEnabledState(isOnline);
            }
        }
    }
}
