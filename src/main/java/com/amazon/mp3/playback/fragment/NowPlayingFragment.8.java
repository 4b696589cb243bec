package com.amazon.mp3.playback.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.animation.StationLoadingAnimation;
import com.amazon.mp3.cloudqueue.sequencer.AdMediaItem;
import com.amazon.mp3.fragment.BaseFragment;
import com.amazon.mp3.library.fragment.DeleteContentHandler;
import com.amazon.mp3.library.fragment.LibraryBaseFragment;
import com.amazon.mp3.library.provider.source.nowplaying.MediaItemHelper;
import com.amazon.mp3.playback.FrugalLyricsListener;
import com.amazon.mp3.playback.PlaylistTooltipExperience;
import com.amazon.mp3.playback.playbackcontrol.ActionValidatedPlaybackController;
import com.amazon.mp3.playback.playbackcontrol.OnLyricsLineUpdateListener;
import com.amazon.mp3.playback.usecase.AudioVideoToggleUseCase;
import com.amazon.mp3.playback.video.VideoUtil;
import com.amazon.mp3.playback.view.lyrics.LyricsTextViewContainer;
import com.amazon.mp3.prime.browse.BrowseFactory;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.store.dialog.NoConnectionDialog;
import com.amazon.mp3.styles.StyleSheetProvider;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.ScreenUtil;
import com.amazon.mp3.util.extensions.ActivityKt;
import com.amazon.mp3.view.AlbumArtAndSeekBarLayout;
import com.amazon.mp3.view.BauhausRibbon;
import com.amazon.mp3.view.BauhausSeekBarWidget;
import com.amazon.mp3.view.player.PlayerMetadataView;
import com.amazon.mp4.R;
import com.amazon.music.freetier.featuregating.FMPMFeatureGating;
import com.amazon.music.media.playback.MediaCollectionId;
import com.amazon.music.media.playback.MediaCollectionInfo;
import com.amazon.music.media.playback.MediaCollectionType;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.PlayStatus;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContainerType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContentName;
import com.amazon.music.views.library.styles.StyleSheet;
import com.amazon.ui.foundations.utils.SpacerParser;
import com.amazon.ui.foundations.views.BaseImage;
import com.squareup.picasso.Picasso;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NowPlayingFragment extends LibraryBaseFragment implements View.OnClickListener,
        DeleteContentHandler,
        FrugalLyricsListener, OnLyricsLineUpdateListener, LyricsTextViewContainer.LyricsWindowInteractionListener {
    private static final String TAG;
    private LinearLayout mAdsUpsellBanner;
    private BaseImage mAlbumArt;
    private AlbumArtAndSeekBarLayout mAlbumArtAndSeekBarLayout;
    private Drawable mAlbumArtDrawable;
    protected AudioVideoToggleUseCase mAudioVideoToggleInteractor;
    private ViewGroup mBauhausNowPlayingDialogView;
    private BauhausRibbon mBauhausRibbon;
    private int mBeatCount;
    private String mCachedAlbumAsin;
    private AlbumArtJob mCurrentAlbumArtJob;
    private ImageView mLandscapeBackgroundArt;
    private LyricsTextViewContainer mLyricsViewContainer;
    private PlayerMetadataView mMetadataView;
    private NoConnectionDialog mNoConnectionDialog;
    private ImageButton mOverflowMenuButton;
    private PlaylistTooltipExperience mPlaylistTooltipExperience;
    private BauhausSeekBarWidget mSeekBar;
    private StationLoadingAnimation mStationLoadingAnimation;
    private StyleSheet mStyleSheet;
    private FrameLayout mViewContainer;
    private View mViewRoot;
    private long mAlbumArtJobId;
    private Boolean mHasRotated;
    private Boolean mFragmentIsInitializing;
    private final ActionValidatedPlaybackController mPlaybackController;
    private boolean doesPortraitArtRequirePartialBlur;
    private BaseFragment videoPlayerFragment;
    private final BroadcastReceiver mLikesTrackReceiver;
    private BroadcastReceiver mPlaybackErrorReceiver;
    private final BroadcastReceiver mFinishBroadcastReceiver;

    private void showLyrics(MediaItem currentTrack) {
        if (VideoUtil.INSTANCE.isInPictureInPictureMode(getActivity())) {
            return;
        }
        if (mLyricsViewContainer != null) {
            // Lyrics stay hidden for ads, when lyrics are disabled for this device, or while the
            // Bauhaus dialog covers the player.
            if (currentTrack == null || currentTrack instanceof AdMediaItem ||
                    AmazonApplication.getCapabilities().shouldDisableLyrics(getApplication())
                    || (mBauhausNowPlayingDialogView != null &&
                    mBauhausNowPlayingDialogView.getVisibility() == View.VISIBLE)) {
                mLyricsViewContainer.show(false);
            } else {
                // Lyrics are hidden first and shown again only by the container once the
                // background work has prepared them for the new track.
                mLyricsViewContainer.show(false);
                // Preparing the lyrics for the item is expensive, so it runs on a background thread
                Observable.create(subscriber -> {
                    // The container may be cleared by the time the background task runs, so it is
                    // checked again here.
                    if (mLyricsViewContainer != null) {
                        mLyricsViewContainer.showLyricsForMediaItem(currentTrack);
                        mLyricsViewContainer.setPlayStatus(mPlaybackController.getPlayStatus());
                    }
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                }).subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .toCompletable()
                        .subscribe(() -> {
                        }, e -> Log.error(TAG, "Error setting up lyricsViewContainer", e));
            }
        }
    }

    private void showNoNetwork() {
        if (mNoConnectionDialog == null) {
            // The dialog is reused and shown only when it is not already showing, so repeated
            // network errors do not stack dialogs.
            mNoConnectionDialog = NoConnectionDialog.newInstance(false);
        }
        if (!mNoConnectionDialog.isShowing()) {
            mNoConnectionDialog.show(getFragmentManager(), "NoConnectionDialog");
        }
    }

    private void showTooltip(View anchorView, StyleSheet lookupStyleSheet) {
        // The tooltip is never shown on stage layouts.
        if (mPlaylistTooltipExperience != null && !isStage()) {
            mPlaylistTooltipExperience.showPlaylistTooltip(anchorView, mHasRotated, mFragmentIsInitializing, lookupStyleSheet, inImmersiveMode());
        }
    }

    private void showTooltipAsync(final View anchorView) {
        // Until the style sheet has loaded, a one-shot observer waits for it and removes itself
        // after showing the tooltip once.
        if (mStyleSheet != null) {
            showTooltip(anchorView, mStyleSheet);
        } else {
            androidx.lifecycle.Observer<StyleSheet> observer = new androidx.lifecycle.Observer<StyleSheet>() {
                @Override
                public void onChanged(final StyleSheet styleSheet) {
                    showTooltip(anchorView, styleSheet);
                    StyleSheetProvider.getStyleSheet().removeObserver(this);
                }
            };
            StyleSheetProvider.getStyleSheet().observe(this, observer);
        }
    }

    private void showVideoView() {
        Log.debug(TAG, "showVideoView()");
        if (mOverflowMenuButton != null) {
            mOverflowMenuButton.setVisibility(View.GONE);
        }
        if (ActivityKt.isAvailable(getActivity()) && getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            updateAlbumArtContainerHeight();
        }

        if (!isStage()) {
            mAlbumArtAndSeekBarLayout = (AlbumArtAndSeekBarLayout)mViewContainer.findViewById(R.id.AlbumArtAndSeekBar);
        }
        if (ActivityKt.isAvailable(getActivity())) {
            mLandscapeBackgroundArt = getActivity().findViewById(R.id.artwork_background);
        }

        // Hide album art and display video
        if (mAlbumArtAndSeekBarLayout != null) {
            mAlbumArtAndSeekBarLayout.setVisibility(View.GONE);
        }
        if (mLandscapeBackgroundArt != null) {
            mLandscapeBackgroundArt.setVisibility(View.GONE);
        }

        int id;
        String fragmentString;
        if (isStage()) {
            id = R.id.StageAlbumArtContainer;
            if (ScreenUtil.isPortrait()) {
                ViewGroup.LayoutParams layoutParams = mViewRoot.findViewById(R.id.StageAlbumArtContainer).getLayoutParams();
                if (BrowseFactory.isTabletDevice()) {
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    // On tablets in portrait the stage container gets a 16:9 height from the
                    // display width, for example 1600px wide gives 900px tall.
                    layoutParams.height = (int) ((float)displayMetrics.widthPixels / getResources().getFraction(R.fraction.aspect_ratio_16_9, 1, 1));
                } else {
                    layoutParams.height = getResources().getDimensionPixelSize(R.dimen.stage_artwork_image_height);
                }
                mViewRoot.findViewById(R.id.StageAlbumArtContainer).setLayoutParams(layoutParams);
            }
        } else {
            id = R.id.AlbumArtAndSeekBarContainer;
        }

        Fragment albumArtIsPlayingFragment = videoPlayerFragment;
        if (isStage()) {
            fragmentString = "STAGE_VIDEO_PLAYER_FRAGMENT_TAG";
            // Looks up the child fragment by tag first so a player restored after a configuration
            // change is reused instead of stacking a second one.
            albumArtIsPlayingFragment = (StageVideoPlayerFragment)getChildFragmentManager().findFragmentByTag(fragmentString);
            if (albumArtIsPlayingFragment == null) {
                albumArtIsPlayingFragment = StageVideoPlayerFragment.Companion.newInstance(getArguments());
            }
        } else {
            fragmentString = "VIDEO_PLAYER_FRAGMENT_TAG";
            // Only builds a new player when none is held and the container exists in this layout;
            // otherwise the held fragment, or null, is used and the method returns early on null.
            if (videoPlayerFragment == null && mViewRoot.findViewById(id) != null) {
                albumArtIsPlayingFragment = (VideoPlayerFragment)getChildFragmentManager().findFragmentByTag(fragmentString);
                if (albumArtIsPlayingFragment == null) {
                    albumArtIsPlayingFragment = VideoPlayerFragment.Companion.newInstance(getArguments());
                }
            }
        }

        if (albumArtIsPlayingFragment == null) {
            return;
        } else {
            videoPlayerFragment = (BaseFragment) albumArtIsPlayingFragment;
        }

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(id, videoPlayerFragment, fragmentString);
        // State loss is allowed so the swap can run even after the host saved its state;
        // executePendingTransactions then applies it at once so the child views exist before the
        // seek bar is raised below.
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();

        if (mSeekBar != null) {
            // The video fragment is added into the same container as the seek bar, so the seek bar
            // must be raised again or it is hidden behind the video.
            mSeekBar.bringToFront();
        }

        if (mMetadataView != null) {
            // Stage landscape hides the metadata; otherwise the view is looked up again because
            // the layout may have been replaced.
            if (isStage() && ScreenUtil.isLandscape()) {
                mMetadataView.setVisibility(View.GONE);
            } else {
                mMetadataView = (PlayerMetadataView) mViewRoot.findViewById(R.id.player_metadata);
                if (mMetadataView != null) {
                    mMetadataView.setVisibility(View.VISIBLE);
                }
            }
        }
        if (mAlbumArt != null && ScreenUtil.isLandscape()) {
            mAlbumArt.setVisibility(View.GONE);
        }

        setToolbarLayoutVisibility(!VideoUtil.INSTANCE.isInPictureInPictureMode(getActivity()) && ScreenUtil.isPortrait());

        if (ScreenUtil.isPortrait()) {
            addToggleToToolbarLayout();
            updateCastingButton();
        }

        if (ActivityKt.isAvailable(getActivity())) {
            getActivity().invalidateOptionsMenu();
        }

        mAudioVideoToggleInteractor.updateToggleState(getContext());
    }

    /**
     * Returns true only when art is already drawn and the new item has the same album ASIN as the
     * cached one, so the track change keeps the current image.
     */
    private boolean skipAlbumArtUpdate(MediaItem currentMediaItem) {
        boolean skipUpdate = false;

        if (mAlbumArtDrawable != null) {
            MediaCollectionInfo info = currentMediaItem.getMediaCollectionInfo(MediaCollectionType.ALBUM, MediaCollectionId.Type.ASIN);
            if (MediaItemHelper.isMCIDNonnull(info) && mCachedAlbumAsin != null && mCachedAlbumAsin.equals(info.getId().getId())) {
                skipUpdate = true;
            }
        }

        return skipUpdate;
    }

    private void startLoadingAnimation()
    {
        // The beat count restarts with each new loading animation.
        mBeatCount = 0;
        if (mStationLoadingAnimation != null) {
            mStationLoadingAnimation.reset();
            mStationLoadingAnimation.startHeartBeat(getContext());
        }
    }

    private void startPlaybackIfRequested() {
        Activity parentActivity = getActivity();
        if (parentActivity != null) {
            Intent intent = parentActivity.getIntent();
            boolean startPlayback = intent.getBooleanExtra("com.amazon.mp3.library.EXTRA_START_PLAYBACK", false);
            // The extra is removed right after reading so the request fires once; a later resume
            // or recreation with the same intent will not restart playback.
            intent.removeExtra("com.amazon.mp3.library.EXTRA_START_PLAYBACK");
            if (startPlayback) {
                MediaItem currentMediaItem = mPlaybackController.getCurrentMediaItem();
                if (currentMediaItem == null) {
                    Log.error(TAG, "NowPlayingFragment received start playback intent on null track");
                    return;
                }

                // Playback that is already rendering is left alone, so play() is not called twice.
                if (PlayStatus.RENDERING.equals(mPlaybackController.getPlayStatus()))
                    return;

                mPlaybackController.play();
            }
        }
    }

    private void unregisterReceivers() {
        unregisterReceiver(mFinishBroadcastReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mLikesTrackReceiver);
        // The playback error receiver is only registered for stage layouts, and unregistering it
        // may throw if it was never registered, so that error is logged.
        if (isStage()) {
            try {
                unregisterReceiver(mPlaybackErrorReceiver);
            } catch (Exception e) {
                Log.error(TAG, "Error while unregistering NowPlaying finished receiver", e);
            }
        }
    }

    private void updateAdVisibility(MediaItem currentTrack) {
        if (FMPMFeatureGating.PROJECT_PHOENIX_DISABLE_UPSELL_CTA.isDisabled()) {
            if (isStage()) {
                setUpAdsUpsellBauhausRibbon();
            } else {
                setAdUpsellInformation();
            }

            // A stored HIDE_AD_UPSELL flag keeps the banner hidden during ads but still dismisses
            // the tooltip and dialog.
            boolean hideUpsell = getActivity().getSharedPreferences(getSharedPrefName(), Context.MODE_PRIVATE).getBoolean("HIDE_AD_UPSELL", false);

            View adsUpsellBanner;
            if (isStage()) {
                adsUpsellBanner = mBauhausRibbon;
            } else {
                adsUpsellBanner = mAdsUpsellBanner;
            }

            // Outside ads the banner is always hidden.
            if (currentTrack instanceof AdMediaItem && adsUpsellBanner != null) {
                if (mPlaylistTooltipExperience != null) {
                    mPlaylistTooltipExperience.dismissPlaylistTooltip(false);
                }

                if (hideUpsell) {
                    adsUpsellBanner.setVisibility(View.GONE);
                } else {
                    // The view metric is sent only when the banner is actually shown.
                    MetricsLogger.sendUpsellContentViewEvent(ContainerType.AD_UPSELL_DIALOG, ContentName.BAUHAUS_HAWKFIRE_ADS_UPSELL);
                    adsUpsellBanner.setVisibility(View.VISIBLE);
                }

                if (mBauhausNowPlayingDialogView != null) {
                    displayDialogView(false);
                }
            } else if (adsUpsellBanner != null) {
                adsUpsellBanner.setVisibility(View.GONE);
            }
        }
    }

    private void updateAlbumArt(final MediaItem item) {
        if (item == null) {
            return;
        }

        if (VideoUtil.INSTANCE.isInPictureInPictureMode(getActivity())) {
            // In picture-in-picture mode a fixed placeholder is shown centered and no art is
            // loaded; this assumes the background view exists.
            mLandscapeBackgroundArt.setScaleType(ImageView.ScaleType.CENTER);
            mLandscapeBackgroundArt.setImageResource(R.drawable.ic_other_song);
            return;
        }

        // Stage layouts always reload art, even for the same album.
        if (skipAlbumArtUpdate(item) && !isStage()) {
            Log.verbose(TAG, "Skipping album art update (Track: %s)", item.getName());
            return;
        }

        // Any earlier art job is cancelled so a slow result for the previous track cannot
        // overwrite the new one.
        if (mCurrentAlbumArtJob != null) {
            mCurrentAlbumArtJob.cancel();
        }

        if (mAlbumArt != null) {
            if (mLandscapeBackgroundArt != null) {
                if (ScreenUtil.isLandscape()) {
                    mLandscapeBackgroundArt.setImageDrawable(mAlbumArtDrawable);
                } else {
                    mLandscapeBackgroundArt.setImageDrawable(null);
                }
            }
            Picasso.get().cancelRequest(mAlbumArt.getImage());
            if (!isVideoTrack()) {
                // The width is read in a posted runnable because the view may not be measured yet;
                // with a width of zero no job is queued.
                mAlbumArt.post(new Runnable() {
                    @Override
                    public void run() {
                        final int width = getAlbumArtWidth();

                        if (width > 0) {
                            mCurrentAlbumArtJob = new AlbumArtJob(item, width);
                            mAlbumArtJobId = addJob(mCurrentAlbumArtJob);
                        }
                    }
                });
            }
        } else if (mLandscapeBackgroundArt != null) {
            Picasso.get().cancelRequest(mLandscapeBackgroundArt);
            if (!isVideoTrack()) {
                mLandscapeBackgroundArt.post(new Runnable() {
                    @Override
                    public void run() {
                        final int width = getAlbumArtWidth();

                        if (width > 0) {
                            mCurrentAlbumArtJob = new AlbumArtJob(item, width);
                            mAlbumArtJobId = addJob(mCurrentAlbumArtJob);
                        }
                    }
                });
            }
        }

        MediaCollectionInfo info = item.getMediaCollectionInfo(MediaCollectionType.ALBUM, MediaCollectionId.Type.ASIN);
        // An empty string is cached when the item has no album ASIN, which never equals a real
        // ASIN, so the next item always reloads its art.
        mCachedAlbumAsin = MediaItemHelper.isMCIDNonnull(info) ? info.getId().getId() : "";
    }

    /**
     * For audio the container keeps its measured height unless the screen is small; for video it
     * fills the parent in landscape or picture-in-picture, and in portrait it shrinks when less
     * than 244dp would remain below it.
     */
    private void updateAlbumArtAndSeekBarContainerHeight() {
        int albumArtAndSeekBarContainerHeight = 0;
        boolean isVideoTrack = isVideoTrack();
        if (!isVideoTrack) {
            if (shouldResizeAlbumArtAndSeekBarContainer()) {
                resizeArtworkForSmallScreen();
                doesPortraitArtRequirePartialBlur = true;
                albumArtAndSeekBarContainerHeight = getResizedAlbumArtAndSeekBarContainerHeightForSmallScreen();
            } else if (mViewContainer != null) {
                FrameLayout albumArtAndSeekBarContainer = (FrameLayout) mViewContainer.findViewById(R.id.AlbumArtAndSeekBarContainer);
                if (albumArtAndSeekBarContainer != null) {
                    albumArtAndSeekBarContainerHeight = albumArtAndSeekBarContainer.getHeight();
                }
            }
        } else {
            albumArtAndSeekBarContainerHeight = getAlbumArtAndSeekBarContainerDefaultHeight();
            if (mViewContainer != null) {
                int viewContainerHeight = mViewContainer.getHeight();
                if (ScreenUtil.isLandscape() || VideoUtil.INSTANCE.isInPictureInPictureMode(getActivity())) {
                    albumArtAndSeekBarContainerHeight = ViewGroup.LayoutParams.MATCH_PARENT;
                } else if ((viewContainerHeight - albumArtAndSeekBarContainerHeight) < SpacerParser.INSTANCE.dpToPixels(getResources(), 244)) {
                    albumArtAndSeekBarContainerHeight = getResizedAlbumArtAndSeekBarContainerHeightForSmallScreen();
                }
            }
        }
        // Stage layouts size their container elsewhere, so the height is computed but not applied.
        if (!isStage()) {
            setAlbumArtAndSeekBarContainerHeight(albumArtAndSeekBarContainerHeight);
        }
    }


    private void updateAlbumArtContainerHeight() {
        // Heights are only valid after layout, so the update waits for the next global layout pass
        // and then removes itself so it runs once.
        mViewRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener can fire after the fragment is detached; in that case it returns
                // without removing itself.
                if (!isAdded () || mViewRoot == null) {
                    return;
                }
                mViewRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                updateAlbumArtAndSeekBarContainerHeight();
            }
        });


    }
}
