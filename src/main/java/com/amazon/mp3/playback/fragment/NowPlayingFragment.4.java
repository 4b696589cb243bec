package com.amazon.mp3.playback.fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.amazon.mp3.cloudqueue.FreeTierPlaybackUtil;
import com.amazon.mp3.cloudqueue.metrics.CloudQueueUIMetricsManager;
import com.amazon.mp3.cloudqueue.sequencer.AdMediaItem;
import com.amazon.mp3.cloudqueue.sequencer.CloudQueueSequencer;
import com.amazon.mp3.cloudqueue.sequencer.FreeTierSequencer;
import com.amazon.mp3.library.cache.image.CacheManager;
import com.amazon.mp3.library.fragment.DeleteContentHandler;
import com.amazon.mp3.library.fragment.LibraryBaseFragment;
import com.amazon.mp3.library.fragment.LyricsFragment;
import com.amazon.mp3.library.provider.source.nowplaying.MediaItemHelper;
import com.amazon.mp3.playback.FrugalLyricsListener;
import com.amazon.mp3.playback.activity.NowPlayingUtil;
import com.amazon.mp3.playback.playbackcontrol.ActionValidatedPlaybackController;
import com.amazon.mp3.playback.playbackcontrol.OnLyricsLineUpdateListener;
import com.amazon.mp3.playback.view.lyrics.LyricsTextViewContainer;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellInformation;
import com.amazon.mp3.store.util.ImageCache;
import com.amazon.mp3.styles.StyleSheetProvider;
import com.amazon.mp3.util.BitmapUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.ScreenUtil;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp3.util.extensions.MediaItemExtensions;
import com.amazon.mp3.view.AlbumArtAndSeekBarLayout;
import com.amazon.mp3.view.BauhausSeekBarWidget;
import com.amazon.mp3.view.MessagingDialog;
import com.amazon.mp3.view.player.PlayerMetadataView;
import com.amazon.mp3.view.stage.StageViewPresenter;
import com.amazon.mp3.weblab.Weblab;
import com.amazon.mp4.R;
import com.amazon.music.explore.fragment.StageSwipeablePagesFragment;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.Playback;
import com.amazon.music.media.playback.SequencerPlaybackProvider;
import com.amazon.music.media.playback.sequencer.impl.StationSequencer;
import com.amazon.music.platform.data.WeblabTreatment;
import com.amazon.music.platform.locator.Providers;
import com.amazon.music.platform.providers.WeblabProvider;
import com.amazon.music.views.library.styles.StyleSheet;
import com.amazon.music.views.library.styles.keys.BlurStyleKey;
import com.amazon.music.views.library.styles.keys.CornerSizeKey;
import com.amazon.music.views.library.styles.keys.LandscapeType;
import com.amazon.ui.foundations.utils.SpacerParser;
import com.amazon.ui.foundations.views.BaseImage;
import com.squareup.picasso.Picasso;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Displays the now playing media item with art, metadata and lyrics.
 *
 */
public class NowPlayingFragment extends LibraryBaseFragment implements View.OnClickListener,
                                                                       DeleteContentHandler,
                                                                       FrugalLyricsListener,
                                                                       OnLyricsLineUpdateListener,
                                                                       LyricsTextViewContainer.LyricsWindowInteractionListener {
    private static final String TAG;

    /** Stage view presenter responsible for presenting the current now playing state */
    private StageViewPresenter mStageViewPresenter;

    /** The style sheet for styling the view */
    private StyleSheet mStyleSheet;

    /** Cache manager for storing an image */
    private CacheManager mArtCache;

    private final ActionValidatedPlaybackController mPlaybackController;

    /** container for views */
    private FrameLayout mViewContainer;

    /** Root view of the fragment */
    private View mViewRoot;

    /** album art and seek bar container. */
    private AlbumArtAndSeekBarLayout mAlbumArtAndSeekBarLayout;

    /** album art container. */
    private BaseImage mAlbumArt;

    /** album art container to display the incoming and outgoing track art. */
    private BaseImage mSwapArtwork;

    // inner container view for music info.
    private View mArtworkSectionLayout;

    /** Container for landscape background art */
    private ImageView mLandscapeBackgroundArt;

    /** seek bar */
    private BauhausSeekBarWidget mSeekBar;

    /** lyrics view */
    private LyricsTextViewContainer mLyricsViewContainer;

    /** Container (for a Toast) for app messages */
    private CoordinatorLayout mToastContainer;

    /** Drawable of the album art */
    private Drawable mAlbumArtDrawable;

    /** Album art bitmap with blur radius */
    private Bitmap mAlbumArtBitmapBlurred;

    /** Background Subscription **/
    private Subscription backgroundArtLoad;

    /** metadata */
    private PlayerMetadataView mMetadataView;

    /** MediaItem associated with album art */
    private MediaItem mMediaItem;

    /** true if a loading image should be shown instead of content */
    private boolean mShowLoading;

    /** The upsell content */
    UpsellInformation mUpsellInformation;

    private ImageCache mUrlAlbumArtImageCache;

    /** The dialog holding a user facing dialog for this fragment */
    private ViewGroup mBauhausNowPlayingDialogView;

    /** The dialog controller for the messaging dialog */
    private MessagingDialog mMessagingDialog;

    private View mPersistentPlayerContainer;

    /** Determines whether or not the fragment was open during a rotation and therefore should present the blocking upsell */
    private boolean mShowBlockingUpsellOnRotation;

    /** True if we have viewed a Non blocking dialogue */
    private boolean isNonBlockingDialogueSFA;

    private int mInitialViewContainerHeight;

    /** True if we upsell was dismissed and we do not display anymore */
    private Boolean upsellDismissed;

    private final View.OnClickListener mLikeButtonOnClickListener;

    private final View.OnCreateContextMenuListener mOnCreateContextMenuListener;

    private final View.OnClickListener mOnQualityButtonClickListener;

    private final View.OnClickListener mOnArtistNameClickListener;

    /**
     * Binds the views inflated into mViewContainer and wires their listeners; it runs again after
     * each audio configuration change and after a video change to portrait, so every step here
     * must tolerate a second call on the same fragment.
     */
    private void init()
    {
        mViewRoot.setOnClickListener(this);
        mAlbumArtAndSeekBarLayout = mViewContainer.findViewById(R.id.AlbumArtAndSeekBar);
        if (ScreenUtil.isPortrait()) {
            mViewContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Context context = getContext();
                    if (context != null) {
                        // The listener removes itself only once a context exists, so a layout pass
                        // while detached leaves it registered for the next pass.
                        mViewContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int frugalLyricsHeight = SpacerParser.INSTANCE.dpToPixels(context.getResources(), 840);
                        // -1 marks the height as unmeasured; it is captured once so later passes,
                        // after the container has been shrunk, do not measure the reduced height.
                        if (mInitialViewContainerHeight == -1) {
                            mInitialViewContainerHeight = mViewContainer.getHeight();
                        }
                        // Caps the portrait container at 840dp and centres it: for a 1000px
                        // container and an 840px cap, each of the top and bottom margins is (1000
                        // - 840) / 2 = 80px.
                        if (!isStage() && mInitialViewContainerHeight > frugalLyricsHeight) {
                            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT, frugalLyricsHeight);
                            // Integer division drops an odd leftover pixel, so a 1001px container
                            // still gets 80px margins.
                            params.bottomMargin = params.topMargin = (mInitialViewContainerHeight - frugalLyricsHeight) / 2;
                            mViewContainer.setLayoutParams(params);
                        }
                    }
                }
            });

            updateAlbumArtContainerHeight();
        } else {
            resetContainerHeightAndMargins();
        }

        setUpArtLoadSubscription();

        mMetadataView = mViewRoot.findViewById(R.id.player_metadata);
        if (mMetadataView != null && isStage() && isVideoTrack() && ScreenUtil.isLandscape()) {
            mMetadataView.setVisibility(android.view.View.GONE);
        }

        if(UserSubscriptionUtil.getUserSubscription().isKatana() && !isStage()) {
            if(mMetadataView != null) {
                mMetadataView.showBadging(true);
                mMetadataView.setBadgeOnClickListener(mOnQualityButtonClickListener);
            }
        }

        WeblabProvider weblabProvider = Providers.INSTANCE.get(WeblabProvider.class);
        // The AA treatment is fetched and its result dropped; only the AB treatment decides
        // whether the artist name becomes a link.
        weblabProvider.getTreatment(Weblab.DM_ASTERIX_ARTIST_NAME_DETAIL_LINK_AA.toString(), true);
        final WeblabTreatment artistNameDetailLinkTreatment = weblabProvider
                .getTreatment(Weblab.DM_ASTERIX_ARTIST_NAME_DETAIL_LINK_AB.toString(),
                        true);
        if(artistNameDetailLinkTreatment == WeblabTreatment.T1) {
            if(mMetadataView != null) {
                mMetadataView.setArtistNameTextOnClickLIstener(mOnArtistNameClickListener);
            }
        }

        // initialize the lyrics view container.
        if (!isStage()) {
            // The lyrics container is only set outside the stage; every later use checks it for
            // null for that reason.
            mLyricsViewContainer = initLyricsViewContainer((LyricsTextViewContainer) mViewRoot.findViewById(R.id.LyricsViewContainer));
        }

        mSwapArtwork = mViewRoot.findViewById(R.id.swap_art);
        if (isStage()) {
            mSeekBar = mViewRoot.findViewById(R.id.stage_seekbar);
        } else {
            mSeekBar = mViewRoot.findViewById(R.id.PlayerCoverViewSeekBar);
        }
        // Set up the album art UI
        mAlbumArt = mViewRoot.findViewById(R.id.PlayerCoverViewAlbumArt);
        // The landscape background comes from the activity layout, not this fragment's view, and
        // may be absent, so later uses check it for null.
        mLandscapeBackgroundArt = getActivity().findViewById(R.id.artwork_background);

        // Container for toasts
        mToastContainer = mViewRoot.findViewById(R.id.toast_container);

        mArtworkSectionLayout = mViewRoot.findViewById(R.id.artwork_section_layout);

        mBauhausNowPlayingDialogView = (LinearLayout) mViewRoot.findViewById(R.id.bauhausNowPlayingNonBlockingView);

        mMessagingDialog = mViewRoot.findViewById(R.id.messagingDialog);

        mPersistentPlayerContainer = mViewContainer.findViewById(R.id.NowPlayingPersistentPlayerContainer);
        if (mPersistentPlayerContainer != null) {
            // The persistent player is only updated and given a touch listener when its container
            // exists in the inflated layout.
            updateNowPlayingPlayer(true);
            if (!isStage() && getXrayManager() != null) {
                getXrayManager().setPersistentPlayerTouchListener(mPersistentPlayerContainer);
            }
        }

        initViewStyling();

        // mMetadataView is dereferenced here without the null checks used above, so the layout
        // must contain R.id.player_metadata.
        mMetadataView.setLikeButtonOnClickListener(mLikeButtonOnClickListener);

        // add on long click listener to the album art view
        if (!isStage()) {
            mAlbumArt.setOnCreateContextMenuListener(mOnCreateContextMenuListener);
        }

        // open the ad link for ads, or pass the touch to the stage view.
        mAlbumArt.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Ads take priority: a tap on ad art opens the ad link, and only non-ad items on
                // the stage forward the tap to the presenter.
                MediaItem mediaItem = mPlaybackController.getCurrentMediaItem();
                if (mediaItem instanceof AdMediaItem) {
                    final AdMediaItem ad = (AdMediaItem) mediaItem;
                    final Uri adUri = ad.getAdClickUri();
                    // The click metric is sent and the link opened only when the ad URI can be
                    // handled; otherwise the tap does nothing.
                    if (FreeTierPlaybackUtil.canHandleAdClick(adUri)) {
                        CloudQueueUIMetricsManager.get().sendAdClickingEvent(ad);
                        final Intent intent = new Intent(Intent.ACTION_VIEW, adUri);
                        startActivity(intent);
                    }
                }
                else if (isStage()){
                    if (mStageViewPresenter != null) {
                        mStageViewPresenter.handleTouchEvent();
                    }
                }
            }
        });

        mArtCache = CacheManager.getInstance();

        // Loading metadata is shown when ratings are possible even if mShowLoading is false, but
        // lyrics and the seek bar are hidden only in the real loading state.
        final boolean shouldShowLoading = mPlaybackController.canRateMediaItems()
                || mShowLoading;
        // Observe the style sheet
        initStyleSheet();

        // Update the view for the media item
        if (shouldShowLoading) {
            if (mShowLoading) {
                // hide lyrics while loading
                if (mLyricsViewContainer != null) {
                    mLyricsViewContainer.setVisibility(android.view.View.INVISIBLE);
                }
                mSeekBar.setVisibility(View.INVISIBLE);

            }
            showLoadingMetadata();

        }

        // Content is applied after the loading state so a known media item replaces the
        // placeholder metadata.
        if (mMediaItem != null) {
            updateAll(mMediaItem);
        }

        if (mUpsellInformation != null || mShowBlockingUpsellOnRotation) {
            setNonBlockingUpsellInformation();
        }

        showActionBar();
        if (mLyricsViewContainer != null) {
            mLyricsViewContainer.setFrugalLyricsEnabled(true);
            mLyricsViewContainer.setLyricsWindowInteractionListener(this);
            mLyricsViewContainer.setFrugalLyricsListener(this);
        }

        // Reset on each init so the non-blocking dialogue is treated as unseen after the views are
        // rebuilt.
        isNonBlockingDialogueSFA = false;
    }

    private void initStyleSheet() {
        StyleSheetProvider.getStyleSheet().observe(this, styleSheet -> {
            mStyleSheet = styleSheet;
        });
    }

    /**
     * If no style sheet has arrived yet, this registers an observer and retries when one is
     * delivered; each delivery while still null adds another observer.
     */
    private void initViewStyling() {
        if (mStyleSheet == null) {
            StyleSheetProvider.getStyleSheet().observe(this, styleSheet -> {
                mStyleSheet = styleSheet;
                initViewStyling();
            });
            return;
        }
        mMetadataView.initViewStyling(mStyleSheet);

        if (mShowLoading) {
            // Show the loading state.
            showLoadingMetadata();
        }
        else {
            // Corner radii are applied only outside the loading state.
            mAlbumArt.applyCornerRadius(mStyleSheet.getCornerSize(CornerSizeKey.MEDIUM));
            mSwapArtwork.applyCornerRadius(mStyleSheet.getCornerSize(CornerSizeKey.MEDIUM));
        }
        updateGridLayout();

        if (mLyricsViewContainer != null) {
            mLyricsViewContainer.initStyleSheet(mStyleSheet);
        }

        mMessagingDialog.initViewStyling(mStyleSheet);

        if (isStage()) {
            setupStageViews();
        } else {
            // mPersistentPlayerContainer is used without a null check here, so outside the stage
            // the layout must contain it.
            mPersistentPlayerContainer.setVisibility(android.view.View.VISIBLE);
        }

    }

    /**
     * Only prime-only subscribers whose layout has the upsell banner qualify; the AA treatment is
     * fetched and ignored, and the AB treatment must be T1.
     */
    private boolean isCustomerEligibleForPrimeUpsell() {
        if (!UserSubscriptionUtil.getUserSubscription().isPrimeOnly() || isLayoutNullForPrimeUpsell()) {
            return false;
        }
        WeblabProvider weblabProvider = Providers.INSTANCE.get(WeblabProvider.class);
        weblabProvider.getTreatment(Weblab.DM_ASTERIX_ANDROID_NOWPLAYING_UPSELL_PRIME_AA.toString(), true);
        final WeblabTreatment primeUpsellTreatment = weblabProvider
                .getTreatment(Weblab.DM_ASTERIX_ANDROID_NOWPLAYING_UPSELL_PRIME_AB.toString(), true);
        return primeUpsellTreatment == WeblabTreatment.T1;
    }

    private boolean isLayoutNullForPrimeUpsell() {
        return (LinearLayout) mViewRoot.findViewById(R.id.prime_upsell_banner_design) == null;
    }

    private boolean isLyricsOrXrayFullScreenOpen() {
        boolean isLyricsOrXrayFullScreenOpen = false;
        // Treats the full-screen overlay as open only when the overlay container holds lyrics or
        // the swipeable stage pages.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        if (fragmentManager != null) {
            Fragment artWorkOverlay = fragmentManager.findFragmentById(R.id.OverlayContainer);
            if (artWorkOverlay instanceof LyricsFragment ||
                    artWorkOverlay instanceof StageSwipeablePagesFragment) {
                isLyricsOrXrayFullScreenOpen = true;
            }
        }
        return isLyricsOrXrayFullScreenOpen;
    }

    private boolean isMediaItemEligibleForPrimeUpsell(MediaItem mediaItem) {
        return !MediaItemExtensions.isVideo(mediaItem)
                && !MediaItemHelper.isInterludeMediaItem(mediaItem)
                && !(mediaItem instanceof AdMediaItem);
    }

    /**
     * Returns true if the current play queue is a station or an online interaction cloudqueue
     */
    private boolean isStation() {
        // Assumes the playback provider is a SequencerPlaybackProvider; the cast throws otherwise.
        SequencerPlaybackProvider sequencerPlaybackProvider = (SequencerPlaybackProvider) Playback.getInstance().getPlaybackProvider();
        // Station sequencers, free-tier station playback and online-interaction cloud queues all
        // count as stations.
        if (sequencerPlaybackProvider.getSequencer() instanceof StationSequencer) {
            return true;
        } else if (sequencerPlaybackProvider.getSequencer() instanceof FreeTierSequencer &&
                ((FreeTierSequencer) sequencerPlaybackProvider.getSequencer()).isStationPlayback()) {
            return true;
        }
        if (sequencerPlaybackProvider.getSequencer() instanceof CloudQueueSequencer &&
                ((CloudQueueSequencer) sequencerPlaybackProvider.getSequencer()).isOnlineInteraction()) {
            return true;
        }
        return false;
    }

    private boolean isVideoTrack() {
        return NowPlayingUtil.isVideoPlaying();
    }

    /**
     * Loads a blurred image of the current item into the tablet landscape background.
     */
    private void loadHeroImageArtForTabletLandscape() {
        // Cancels any earlier background load so a slower previous request cannot overwrite the
        // art for the current item.
        if (backgroundArtLoad != null) {
            backgroundArtLoad.unsubscribe();
        }
        // The image URI and request are built on the io thread, and the request is applied to the
        // view on the main thread; a null result, from a missing item or URI, leaves the
        // background unchanged.
        backgroundArtLoad = Observable.fromCallable(() -> {
            MediaItem currentMediaItem = mPlaybackController.getCurrentMediaItem();
            if (currentMediaItem == null) {
                return null;
            }

            // Artist art is asked for first, with album art as the alternative type.
            Uri imageUri = currentMediaItem.createImageUri(getAlbumArtWidth(),
                    getAlbumArtHeight(),
                    MediaItem.ImageType.ARTIST,
                    MediaItem.ImageType.ALBUM);
            if (imageUri != null) {
                return Picasso.get()
                        .load(imageUri)
                        .resize(getAlbumArtWidth(), getAlbumArtHeight())
                        .transform(new BitmapUtil.BlurImageTransformation(getContext(), mStyleSheet.getBlurStyle(BlurStyleKey.BLUR_1)));
            }
            return null;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(f -> {
                            if (f != null && mLandscapeBackgroundArt != null) {
                                f.into(mLandscapeBackgroundArt);
                            }
                        }
                        , e -> Log.error(TAG, "Error trying to load tablet landscape background art", e));

    }

    public static NowPlayingFragment newInstance(Bundle args) {
        NowPlayingFragment fragment = new NowPlayingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows the loaded art, then the blocking upsell, the tablet background and the stage blur,
     * each only when its own condition holds.
     */
    private void onAlbumArtLoadFinished(Drawable waterColor) {
        // Show the art view. This may kick off an animation to hide the loading view as well.
        final ImageView albumArt = getAlbumArtImageView();
        if (albumArt != null) {
            if (ScreenUtil.isLandscape()) {
                if (isStage()) {
                    // On the stage in landscape the art is rescaled to a square 23% of the screen
                    // width, e.g. 2000px wide gives 460x460px.
                    int displayWidth = (int) (com.amazon.ui.foundations.utils.ScreenUtil.INSTANCE.getScreenWidthPixels(
                            (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)) * 0.23);
                    Bitmap resizedBitmap = Bitmap.createScaledBitmap(BitmapUtil.convertDrawableToBitmap(waterColor), displayWidth, displayWidth, true);
                    waterColor = new BitmapDrawable(getResources(), resizedBitmap);
                }
                albumArt.setImageDrawable(waterColor);
                albumArt.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                albumArt.setImageDrawable(waterColor);
            }
        }

        // Show the blocking upsell unless it was dismissed.
        if (mUpsellInformation != null || mShowBlockingUpsellOnRotation) {
            // upsellDismissed is a Boolean, so it must be set before this point; unboxing null
            // throws.
            if (!upsellDismissed) {
                // Posted to the UI thread so the dialog is shown from the main thread whichever
                // thread finished the art load.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        displayBlockingUpsell();
                    }
                });
            }
        }

        // Background art is loaded only for the tablet landscape style and only when the activity
        // has the background view.
        if (mLandscapeBackgroundArt != null
                && mStyleSheet.getLandscapeType(getActivity()) == LandscapeType.TABLET_LANDSCAPE) {
            loadHeroImageArtForTabletLandscape();
        }


        if (isStage() && mStageViewPresenter != null) {
            Bitmap bitmapDrawable = mStageViewPresenter.getBitmapFromDrawable(waterColor);
            // A mutable ARGB_8888 copy is blurred so the bitmap taken from the drawable itself is
            // left unchanged.
            Bitmap albumArtBitmap = bitmapDrawable.copy(Bitmap.Config.ARGB_8888, true);
            // Blur the art twice
            mAlbumArtBitmapBlurred = mStageViewPresenter.getBlurBitmap(albumArtBitmap, 24.0F);
            // A second pass over the first result deepens the blur beyond a single 24-radius pass.
            mAlbumArtBitmapBlurred = mStageViewPresenter.getBlurBitmap(mAlbumArtBitmapBlurred, 24.0F);
            mStageViewPresenter.getBlurAlbumArtSubject().onNext(mAlbumArtBitmapBlurred);
        }
    }

    /**
     * Rebuilds the audio layout from scratch: the caches and drawable are cleared and the height
     * marker reset to -1 so init() measures the new container again.
     */
    private void onConfigurationChangedAudio(Configuration newConfig) {
        mUrlAlbumArtImageCache = null;
        mViewContainer.removeAllViews();
        mViewRoot = getLayoutInflater().inflate(getContentViewId(), mViewContainer, true);
        mAlbumArtDrawable = null;
        mInitialViewContainerHeight = -1;
        resetContainerHeightAndMargins();
        init();
        updateAlbumArt(mMediaItem);
        setupViewsForPipIfNeeded();

        updateSystemUIVisibility(newConfig);
    }

    /**
     * Video keeps its layout; only a change to portrait rebinds views through init(), and
     * landscape only resets the container sizing.
     */
    private void onConfigurationChangedVideo(Configuration newConfig) {
        showVideoView();
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            init();
        } else {
            resetContainerHeightAndMargins();
            updateAlbumArtContainerHeight();
        }
        updateStageOrientation(newConfig.orientation);
    }
}
