package com.amazon.mp3.playback.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.SubscriptionTier;
import com.amazon.mp3.animation.StationLoadingAnimation;
import com.amazon.mp3.casting.CastingButtonHelper;
import com.amazon.mp3.dagger.DaggerSubcomponents;
import com.amazon.mp3.fragment.BaseFragment;
import com.amazon.mp3.library.cache.image.CacheManager;
import com.amazon.mp3.library.fragment.DeleteContentHandler;
import com.amazon.mp3.library.fragment.LibraryBaseFragment;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.playback.FrugalLyricsListener;
import com.amazon.mp3.playback.PlayerContextMenu;
import com.amazon.mp3.playback.PlaylistTooltipExperience;
import com.amazon.mp3.playback.SkipLimitTooltipPresenter;
import com.amazon.mp3.playback.activity.NowPlayingUtil;
import com.amazon.mp3.playback.casting.CastingMediaItem;
import com.amazon.mp3.playback.harley.LibraryAccessProviderImpl;
import com.amazon.mp3.playback.playbackcontrol.ActionValidatedPlaybackController;
import com.amazon.mp3.playback.playbackcontrol.OnLyricsLineUpdateListener;
import com.amazon.mp3.playback.video.VideoUtil;
import com.amazon.mp3.playback.view.NowPlayingContextMenu;
import com.amazon.mp3.playback.view.NowPlayingPersistentPlayer;
import com.amazon.mp3.playback.view.PlayerViewConfig;
import com.amazon.mp3.playback.view.lyrics.LyricsTextViewContainer;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellInformation;
import com.amazon.mp3.upsellweb.OfferPageWebTargetBuilderFactory;
import com.amazon.mp3.util.BauhausToastUtils;
import com.amazon.mp3.util.DefaultStringType;
import com.amazon.mp3.util.PrimeUpsellRecurrentExperience;
import com.amazon.mp3.util.RunnableDebouncer;
import com.amazon.mp3.util.ScreenUtil;
import com.amazon.mp3.view.BauhausSeekBarWidget;
import com.amazon.mp3.view.TrackRatingListener;
import com.amazon.mp3.view.stage.StageViewPresenter;
import com.amazon.mp3.web.webtarget.WebTarget;
import com.amazon.mp4.R;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.OnMetadataChangedListener;
import com.amazon.music.media.playback.OnPlayStateChangedListener;
import com.amazon.music.media.playback.OnPlaybackEventListener;
import com.amazon.music.metrics.mts.event.definition.latency.LatencyEventDescriptor;
import com.amazon.music.metrics.mts.event.definition.latency.LatencyTracker;
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.LatencyTrackingLeg;
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.PageLoadLatencyCode;
import com.amazon.podcast.Podcast;
import com.squareup.picasso.Picasso;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class NowPlayingFragment extends LibraryBaseFragment implements View.OnClickListener, DeleteContentHandler, FrugalLyricsListener, OnLyricsLineUpdateListener, LyricsTextViewContainer.LyricsWindowInteractionListener {

    private Subscription blurBackgroundSubscription;
    private Drawable mAlbumArtDrawable;
    private CacheManager mArtCache;
    private ImageView mArtistImageBackground;
    private boolean mBlockingPlaybackOnRotation;
    private String mCachedMediaSourceName;
    private AlbumArtJob mCurrentAlbumArtJob;
    public Menu mFragmentMenu;
    private ImageView mLandscapeBackgroundArt;
    private FrameLayout mLandscapeBackgroundArtFrame;
    private LyricsTextViewContainer mLyricsViewContainer;
    private MediaItem mMediaItem;
    private ImageButton mOverflowMenuButton;
    private NowPlayingPersistentPlayer mPersistentPlayer;
    public PlayerContextMenu mPlayerContextMenu;
    private PersistentPlayerFragment mPlayerFragment;
    private PlaylistTooltipExperience mPlaylistTooltipExperience;
    private RunnableDebouncer mRunnableDebouncer;
    private BauhausSeekBarWidget mSeekBar;
    private boolean mShowLoading;
    private FrameLayout mStageBackgroundFrame;
    private StageViewPresenter mStageViewPresenter;
    private StationLoadingAnimation mStationLoadingAnimation;
    private String mTertiaryString;
    private Subscription mToggleSuccessfulSubscription;
    UpsellInformation mUpsellInformation;
    private FrameLayout mViewContainer;
    private View mViewRoot;
    private PrimeUpsellRecurrentExperience recurrentExperience;
    private Subscription skipsRemainingSubscription;
    private WebTarget webTarget;
    private final Handler mHandler = AmazonApplication.getDefaultHandler();
    final CompositeSubscription subscription;
    private final ActionValidatedPlaybackController mPlaybackController;
    private CastingButtonHelper mCastingButtonHelper;
    private SkipLimitTooltipPresenter skipLimitTooltipPresenter;
    final OnMetadataChangedListener mMetadataListener;
    private final OnPlaybackEventListener mPlaybackEventListener;
    private BaseFragment videoPlayerFragment;
    private final BroadcastReceiver mIoTSkipCountMessageReceiver;
    private StationLoadingAnimation.Listener mStationAnimationListener;
    final OnPlayStateChangedListener mPlayStateListener;
    private PersistentPlayerFragment.PlayerListener mPlayerListener;
    private TrackRatingListener mTrackRatingListener;
    private final Runnable mUpsellTimeOutProgressRunnable;

    private void updateProgressBar() {
        // The debouncer is created in onCreate, so its presence is used as a sign the fragment has
        // been created before the seek bar is touched.
        if (mSeekBar != null && mRunnableDebouncer != null) {
            mSeekBar.updateProgressBar();
        }
    }

    // The seek bar is hidden while a casting interlude is playing
    private void updateSeekBarVisibility(MediaItem displayedItem) {
        mSeekBar.setVisibility(displayedItem instanceof CastingMediaItem && ((CastingMediaItem) displayedItem).isInterlude() ? View.INVISIBLE : View.VISIBLE);
    }

    private void updateStageOrientation(int newOrientation) {
        if (isStage() && mStageViewPresenter != null) {
            if (newOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                resizeVideoHeightForStage(ViewGroup.LayoutParams.MATCH_PARENT);
                mStageViewPresenter.showHideControls(false);
            } else if (newOrientation == Configuration.ORIENTATION_PORTRAIT) {
                resizeVideoHeightForStage(getResources().getDimensionPixelSize(R.dimen.stage_artwork_image_width));
                mStageViewPresenter.showHideControls(true);
            }
        }
    }

    /**
     * Portrait leaves immersive mode only if the screen utility also reports portrait; any other
     * orientation value leaves the mode unchanged.
     */
    private void updateSystemUIVisibility(Configuration newConfig) {
        // We always go into immersive mode when switching to landscape,
        // and leave it when back in portrait.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setImmersiveMode(true);
        }
        else if (ScreenUtil.isPortrait()) {
            setImmersiveMode(false);
        }
    }

    /**
     * Updates the mTertiaryString variable that is displayed as a subtitle in the now playing screen.
     * <p>Most of the time mTertiaryString will display the cached media source.</p>
     * <p>If the user is in an AMF, SFA or Prime station the mTertiaryString will display
     * the "based on" string instead. Ads keep the cached media source.</p>
     */
    private void updatemTertiaryString(MediaItem item) {
        // The source name is the fallback for every item; a platform or cloud default album name
        // is swapped for the generic album default string.
        mTertiaryString = (DefaultStringType.ALBUM.isPlatformOrCirrusDefault(mCachedMediaSourceName)) ?
                DefaultStringType.ALBUM.getDefault() : mCachedMediaSourceName;
        // Ads return here and keep the media source text, even while a station is playing.
        if (item != null && PlayerViewConfig.PlayerViewContentType.fromMediaItem(item) == PlayerViewConfig.PlayerViewContentType.AD) {
            return;
        }
        // SFA and AMF stations show the "based on" text only when neither a user playlist nor a
        // golden playlist is playing.
        if ((NowPlayingUtil.isSFAStationPlaying() || NowPlayingUtil.isAMFStationPlaying()) && !NowPlayingUtil.isUserPlaylistPlaying() && !NowPlayingUtil.isGoldenPlaylistPlaying()) {
            mTertiaryString = getBasedOnString();
        } else if (NowPlayingUtil.isPrimeOrAMUStationPlaying()) {
            mTertiaryString = getBasedOnString();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // In picture-in-picture only the container sizes are reset; the orientation handling,
        // metrics, dialogs and tooltip work below are skipped entirely.
        if (VideoUtil.INSTANCE.isInPictureInPictureMode(getActivity())) {
            resetContainerHeightAndMargins();
            updateAlbumArtContainerHeight();
            return;
        }

        if (isVideoTrack()) {
            onConfigurationChangedVideo(newConfig);
        } else {
            onConfigurationChangedAudio(newConfig);
        }

        // Runs after the video or audio layout has been adjusted, so the player and toggle button
        // are rebuilt against the new orientation.
        updateNowPlayingPlayer(true);
        setupToggleButton(newConfig.orientation);

        sendUiPageViewMetric();

        if (shouldShowSfaDialog()) {
            setupAndShowSfaDialog();
        }

        if (isVideoTrack()) {
            // The landscape background art is not shown for video
            if (mLandscapeBackgroundArt != null) {
                mLandscapeBackgroundArt.setVisibility(View.GONE);
            }
        }
        if (!isStage()) {
            if (getXrayManager() != null) {
                getXrayManager().checkIfXrayAvailable();
            }
        }

        if (mPlaylistTooltipExperience != null) {
            mPlaylistTooltipExperience.onConfigurationChanged(getToolbar(), inImmersiveMode());
        }

        // Skip-limit tooltips are anchored to the old layout, so they are always dismissed on any
        // non-picture-in-picture configuration change.
        skipLimitTooltipPresenter.dismissTooltips();

        // Stage mode forces the seek bar visible here, overriding any earlier interlude hiding
        // until updateSeekBarVisibility runs again.
        if (isStage()) {
            // in Stage, we should always show the seek bar on orientation change.
            mSeekBar.setVisibility(View.VISIBLE);

            // In Stage, hide the AudioBackgroundOverlay in portrait.
            if (ScreenUtil.isPortrait() && getActivity() != null && getActivity().findViewById(R.id.AudioBackgroundOverlay) != null) {
                getActivity().findViewById(R.id.AudioBackgroundOverlay).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Stage uses the portrait layout for video in every orientation; landscape layout applies only
     * to Stage audio.
     */
    protected int getContentViewId() {
        if (isStage()) {
            if (ScreenUtil.isPortrait() || isVideoTrack()) {
                return R.layout.stage_now_playing;
            }
            return R.layout.stage_now_playing_land;
        }

        int layout;

        // Video always gets the portrait library layout; only audio switches to the landscape
        // variant.
        if (isVideoTrack()) {
            layout = R.layout.library_now_playing;
        } else {
            if (ScreenUtil.isPortrait()) {
                layout = R.layout.library_now_playing;
            } else {
                layout = R.layout.library_now_playing_land;
            }
        }
        return layout;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return NowPlayingContextMenu.onContextItemSelected(item, getActivity(), this);
    }

    @Override
    public void deleteContent() {
        LibraryAccessProviderImpl.getInstance(getActivity())
            .removeFromLibrary(mPlaybackController.getCurrentMediaItem());
    }

    public void dismissTooltipOnOverflowOpened() {
        if (mPlaylistTooltipExperience != null) {
            mPlaylistTooltipExperience.dismissPlaylistTooltip(true);
        }
    }

    @Override
    public Uri getContentUri() {
        return MediaProvider.NowPlaying.CONTENT_URI;
    }

    public StageViewPresenter getStageViewPresenter() {
        return mStageViewPresenter;
    }

    @Override
    public boolean onBackPressed() {
        // In Stage, an open fullscreen overlay is popped first and consumes the back press; with
        // no overlays the whole fragment back stack is cleared before the base class handles the
        // press.
        if (isStage() && mStageViewPresenter != null) {
            if (mStageViewPresenter.getFullscreenOverlayBackstack().size() > 0) {
                sendUiPageViewMetric();
                return mStageViewPresenter.popOverlayFragmentFromBackstack();
            } else {
                FragmentManager nowPlayingFragmentManager = getActivity().getSupportFragmentManager();
                if (nowPlayingFragmentManager != null) {
                    nowPlayingFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            }
        }
        return super.onBackPressed();
    }

    @Override
    public boolean getHasOptionsMenu() {
        return true;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public String getSourceId() {
        return "nowplaying";
    }

    @Override
    public void onAttach(final Context activity) {
        // Injection happens before super.onAttach so injected fields such as the playback
        // controller exist before any lifecycle callback uses them.
        DaggerSubcomponents.INSTANCE.getNowPlayingComponent().inject(this);
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mLandscapeBackgroundArtFrame = (FrameLayout) getActivity().findViewById(R.id.landscape_background_artwork_frame);

        // the loading animation sits on the root view in portrait and on the background art frame in landscape
        if (ScreenUtil.isPortrait()) {
            mStationLoadingAnimation = new StationLoadingAnimation(mViewRoot);
        } else {
            mStationLoadingAnimation = new StationLoadingAnimation(mLandscapeBackgroundArtFrame);
        }
        mStationLoadingAnimation.addListener(mStationAnimationListener);

        if (mShowLoading) {
            startLoadingAnimation();
        }

        if (isStage()) {
            mStageBackgroundFrame = (FrameLayout) getActivity().findViewById(R.id.stage_background_frame);
            mArtistImageBackground = (ImageView) getActivity().findViewById(R.id.artist_image_background);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // clear any podcast playback before the music now playing screen takes over
        final com.amazon.podcast.media.playback.Playback podcastPlayback = Podcast.getPlayback();
        if (podcastPlayback != null) {
            podcastPlayback.clear();
        }

        LatencyTracker.INSTANCE.track(new LatencyEventDescriptor(LatencyTrackingLeg.PROCESSING, PageLoadLatencyCode.NOW_PLAYING));

        initStyleSheet();

        mPlayerContextMenu = new PlayerContextMenu(getActivity());

        mViewContainer = new FrameLayout(getActivity());

        mRunnableDebouncer = new RunnableDebouncer(mHandler);

        webTarget = new OfferPageWebTargetBuilderFactory(getActivity())
            .newBuilder()
            .applyTier(SubscriptionTier.UNLIMITED_INDIVIDUAL)
            .build();

        // Paired with removal in onDestroy; this listener lives for the fragment's whole lifetime,
        // not just its view.
        mPlaybackController.addOnPlaybackEventListener(mPlaybackEventListener);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        mPlayerContextMenu.onCreateOptionMenu(menu, inflater);
        mFragmentMenu = menu;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LatencyTracker.INSTANCE.track(new LatencyEventDescriptor(LatencyTrackingLeg.RENDERING, PageLoadLatencyCode.NOW_PLAYING));
        final Intent intent = getActivity().getIntent();
        // Cached item and art are reset so the recreated view reloads them instead of showing
        // stale state.
        mMediaItem = null;
        mAlbumArtDrawable = null;
        // The container is reused across view recreations, so old children are removed before the
        // new layout is inflated into it.
        mViewContainer.removeAllViews();

        mViewRoot = View.inflate(getActivity(), getContentViewId(), mViewContainer);

        mPlaylistTooltipExperience = new PlaylistTooltipExperience.PlaylistTooltipExperienceBuilder()
                .setRootView(mViewRoot)
                .setNumViews(PlaylistTooltipExperience.PlaylistTooltipExperienceBuilder.Companion.getMAX_NUM_NOW_PLAYING_PAGE_VIEWS())
                .createPlaylistTooltipExperience(getContext());
        recurrentExperience = PrimeUpsellRecurrentExperience.Companion.get(getContext());
        skipLimitTooltipPresenter.setSkipLimitTooltipExperiences(mViewRoot, getContext());
        // Station loading runs only on a fresh creation that was asked for it; a restored instance
        // (rotation, process death) has saved state and never replays the animation, even if the
        // intent extra were still present.
        mShowLoading = (savedInstanceState == null) && intent.getBooleanExtra("com.amazon.music.station.EXTRA_SHOW_STATION_LOADING", false);

        if (intent.getExtras() != null) {
            mUpsellInformation = (UpsellInformation)intent.getExtras().getParcelable("com.amazon.music.playback.EXTRA_SHOW_UNLIMITED_UPSELL");
            String pullAlbum = intent.getExtras().getString("PULL_TRANSFER_TOAST", "");
            if (!TextUtils.isEmpty(pullAlbum)) {
                // The final argument 1 is passed as the toast duration.
                BauhausToastUtils.showTextToast(getActivity(), getResources().getString(R.string.cloudqueue_pull_confirm_toast, pullAlbum), 1);
            }
        }
        if (savedInstanceState != null) {
            // restore states if orientation changed
            restoreStateInformation(savedInstanceState);
            // Playback is paused again on recreation when the saved state flags it, so a rotation
            // cannot resume audio that was held back before the configuration change.
            if (savedInstanceState.getBoolean("BLOCK_PLAYBACK_ON_ROTATION", false)) {
                mPlaybackController.pause();
                mBlockingPlaybackOnRotation = true;
            }
        }

        // Options are only enabled when no loading animation is shown, so the overflow menu stays
        // hidden during station loading.
        if (!mShowLoading) {
            // if we are displaying the loading animation, avoid showing the overflow menu
            setHasOptionsMenu(getHasOptionsMenu());
        }
        // the (re)creation of this Fragment handles the loading so remove the extra
        // after we've latched on to it so that when the user returns to the page it doesn't
        // happen again
        intent.removeExtra("com.amazon.music.station.EXTRA_SHOW_STATION_LOADING");

        sendUiPageViewMetric();
        return mViewRoot;
    }

    /**
     * Returns null when lyrics are not supported, so callers must treat a null container as lyrics
     * being off.
     */
    protected LyricsTextViewContainer initLyricsViewContainer(final LyricsTextViewContainer lyricsViewContainer) {
        if (AmazonApplication.getCapabilities().isLyricsSupported()) {
            return lyricsViewContainer;
        }else{
            return null;
        }
    }

    public boolean isStage(){
        return AmazonApplication.getCapabilities().isYAImmerseEnabled();
    }

    @Override
    public void onFrugalLyricsDisplayed() {
        // Once frugal lyrics are shown, per-line updates are no longer needed, so the listener is
        // dropped.
        mPlaybackController.removeOnLyricsLineUpdateListener(this);
    }


    @Override
    public void onDestroy() {
        unregisterReceivers();

        if (mCurrentAlbumArtJob != null) {
            mCurrentAlbumArtJob.cancel();
        }

        // Play state and metadata listeners are only removed in Stage mode, matching their
        // registration being Stage-only.
        if (isStage()) {
            mPlaybackController.removeOnPlayStateChangedListener(mPlayStateListener);
            mPlaybackController.removeOnMetadataChangedListener(mMetadataListener);
        }

        // The pending upsell timeout runnable is dropped so it cannot fire after the fragment is
        // destroyed.
        mRunnableDebouncer.remove(mUpsellTimeOutProgressRunnable);

        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        removeHeaderView();
        mPlaybackController.removeOnPlaybackEventListener(mPlaybackEventListener);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mIoTSkipCountMessageReceiver);

        if (mLyricsViewContainer != null) {
            mLyricsViewContainer.setFrugalLyricsListener(null);
        }

        if (mToggleSuccessfulSubscription != null) {
            mToggleSuccessfulSubscription.unsubscribe();
        }

        if (blurBackgroundSubscription != null && !blurBackgroundSubscription.isUnsubscribed()) {
            blurBackgroundSubscription.unsubscribe();
        }
        mCastingButtonHelper.unregisterListeners();

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        final ImageView albumArtImageView = getAlbumArtImageView();
        if (albumArtImageView != null) {
            // Any in-flight image load into the album art view is cancelled before the view
            // hierarchy is torn down.
            Picasso.get().cancelRequest(albumArtImageView);
        }
        removeParentViews();
        super.onDestroyView();
        if (mPersistentPlayer != null) {
            mPersistentPlayer.removeThumbsListener(mTrackRatingListener);
        }

        if (mPlayerFragment != null) {
            mPlayerFragment.removePlayerListener(mPlayerListener);
        }

        if (skipsRemainingSubscription != null) {
            skipsRemainingSubscription.unsubscribe();
        }

        // The listener added in onActivityCreated is removed with the view, since a new animation
        // is built on the next view creation.
        mStationLoadingAnimation.removeListener(mStationAnimationListener);
        mSeekBar.pauseSeekbarProgressUpdate();

        if (getActivity() instanceof AppCompatActivity) {
            ActionBar ab = ((AppCompatActivity)getActivity()).getSupportActionBar();
            if (ab != null) {
                // The action bar background is reset to the dark blue colour when leaving this
                // screen.
                ab.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.background_dark_blue)));
            }
        }

        if (mPlaylistTooltipExperience != null) {
            mPlaylistTooltipExperience.onDestroy();
        }
        skipLimitTooltipPresenter.destroyExperiences();

        if (mLyricsViewContainer != null) {
            mLyricsViewContainer.onDestroy();
        }

        if (videoPlayerFragment != null) {
            // Removal allows state loss because the view may be torn down after state has already
            // been saved.
            getChildFragmentManager().beginTransaction().remove(videoPlayerFragment).commitAllowingStateLoss();
            videoPlayerFragment = null;
        }

        if (mStageViewPresenter != null) {
            mStageViewPresenter.onDestroy();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The overflow button may belong to a view that outlives this fragment, so it is hidden on
        // detach.
        if (mOverflowMenuButton != null) {
            mOverflowMenuButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivated() {
        super.onActivated();
        registerReceivers();

        // The art cache is resumed whenever the fragment becomes active again, after receivers are
        // registered.
        mArtCache.unpause();
    }

}
