package com.amazon.mp3.playback.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.capability.FeatureFlagsProvider;
import com.amazon.mp3.cloudqueue.sequencer.AdMediaItem;
import com.amazon.mp3.dialog.fragment.FragmentBehavioralAdsNotificationDialog;
import com.amazon.mp3.featuregate.Feature;
import com.amazon.mp3.fragment.BaseFragment;
import com.amazon.mp3.inappmessaging.DynamicMessagingManager;
import com.amazon.mp3.library.fragment.DeleteContentHandler;
import com.amazon.mp3.library.fragment.LibraryBaseFragment;
import com.amazon.mp3.library.provider.source.nowplaying.MediaItemHelper;
import com.amazon.mp3.playback.FrugalLyricsListener;
import com.amazon.mp3.playback.activity.NowPlayingFragmentActivity;
import com.amazon.mp3.playback.playbackcontrol.ActionValidatedPlaybackController;
import com.amazon.mp3.playback.playbackcontrol.OnLyricsLineUpdateListener;
import com.amazon.mp3.playback.usecase.AudioVideoToggleUseCase;
import com.amazon.mp3.playback.video.VideoUtil;
import com.amazon.mp3.playback.view.NowPlayingPersistentPlayer;
import com.amazon.mp3.playback.view.lyrics.LyricsTextViewContainer;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellInformation;
import com.amazon.mp3.util.AutoPlaySFAUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.PlatformUtil;
import com.amazon.mp3.util.ScreenUtil;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp3.util.extensions.ActivityKt;
import com.amazon.mp3.util.extensions.CollectionKt;
import com.amazon.mp3.util.extensions.MediaItemExtensions;
import com.amazon.mp3.view.AlbumArtAndSeekBarLayout;
import com.amazon.mp3.view.BauhausSeekBarWidget;
import com.amazon.mp3.view.player.PlayerMetadataView;
import com.amazon.mp3.view.stage.StageViewPresenter;
import com.amazon.mp3.weblab.Weblab;
import com.amazon.mp4.R;
import com.amazon.music.ContentAccessType;
import com.amazon.music.connect.firefly.LikesService;
import com.amazon.music.featureflag.FeatureFlagUnavailableException;
import com.amazon.music.media.playback.MediaCollectionInfo;
import com.amazon.music.media.playback.MediaCollectionType;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.platform.data.WeblabTreatment;
import com.amazon.music.platform.locator.Providers;
import com.amazon.music.platform.providers.ExperimentFeatureGateProvider;
import com.amazon.music.platform.providers.InterfaceProvider;
import com.amazon.music.platform.providers.WeblabProvider;
import com.amazon.music.views.library.styles.StyleSheet;
import com.amazon.music.views.library.styles.keys.ScreenSizeKey;
import com.amazon.music.views.library.styles.keys.SpacerKey;
import com.amazon.ui.foundations.views.BaseImage;

import java.lang.ref.WeakReference;
import rx.Subscription;

public class NowPlayingFragment extends LibraryBaseFragment implements View.OnClickListener, DeleteContentHandler, FrugalLyricsListener, OnLyricsLineUpdateListener, LyricsTextViewContainer.LyricsWindowInteractionListener {
    private static final String TAG;

    private final ActionValidatedPlaybackController mPlaybackController;
    private MediaItem mMediaItem;
    private PlayerMetadataView mMetadataView;
    private BauhausSeekBarWidget mSeekBar;
    private View mViewRoot;
    private FrameLayout mViewContainer;
    private View mPersistentPlayerContainer;
    private BaseImage mAlbumArt;
    private LyricsTextViewContainer mLyricsViewContainer;
    private AlbumArtAndSeekBarLayout mAlbumArtAndSeekBarLayout;
    private FrameLayout mStageBackgroundFrame;
    private NowPlayingPersistentPlayer mPersistentPlayer;
    private ImageView mLandscapeBackgroundArt;
    private FrameLayout mLandscapeBackgroundArtFrame;
    private BaseFragment videoPlayerFragment;
    private StageViewPresenter mStageViewPresenter;
    protected AudioVideoToggleUseCase mAudioVideoToggleInteractor;
    private Subscription mToggleSuccessfulSubscription;
    private String mCachedTrackTitle;
    private String mCachedArtistName;
    private String mCachedAlbumAsin;
    private boolean mShowBlockingUpsellOnRotation;
    UpsellInformation mUpsellInformation;
    private StyleSheet mStyleSheet;
    final View.OnClickListener mAudioVideoToggleListener;
    private final View.OnClickListener mOnQualityButtonClickListener;
    private final View.OnClickListener mLikeButtonOnClickListener;

    private void setupStageViews() {
        // An earlier presenter is destroyed first so rebuilding stage views does not leave two
        // presenters on the same root.
        if (mStageViewPresenter != null) {
            mStageViewPresenter.onDestroy();
        }
        // Weak references keep the presenter from holding the root view and activity past their
        // lifetime.
        mStageViewPresenter = new StageViewPresenter(new WeakReference<>(this.mViewRoot), new WeakReference<>(getActivity()));
        mStageViewPresenter.onCreate(mStyleSheet);
        mStageViewPresenter.setLikeButtonOnClickListener(mLikeButtonOnClickListener);
        mStageViewPresenter.setAudioQualityBadgeClickListener(mOnQualityButtonClickListener);
        if (!isVideoTrack()) {
            //Stage audio is being played, show the stage background
            if (mStageBackgroundFrame != null) {
                mStageBackgroundFrame.setVisibility(View.VISIBLE);
            }
            // The stage background replaces the landscape art, so the two are never shown together
            // for stage audio.
            mLandscapeBackgroundArtFrame.setVisibility(View.GONE);
            if (ScreenUtil.isLandscape()) {
                if (mMetadataView != null) {
                    mMetadataView.setVisibility(View.GONE);
                }
                // In landscape the stage presenter supplies its own metadata view, which then
                // replaces mMetadataView for later updates.
                final PlayerMetadataView landscapeMetadata = mStageViewPresenter.getPlayerMetadata();
                if (landscapeMetadata != null){
                    mMetadataView = landscapeMetadata;
                    mMetadataView.setVisibility(View.VISIBLE);
                    if (mMediaItem == null) {
                        mMediaItem = mPlaybackController.getCurrentMediaItem();
                    }
                    mMetadataView.switchToStageLandscape();
                    updateMetaData(mMediaItem);
                }
                int widthPixels = com.amazon.ui.foundations.utils.ScreenUtil.INSTANCE.getScreenWidthPixels((WindowManager)AmazonApplication.getContext().getSystemService(Context.WINDOW_SERVICE));
                ScreenSizeKey screenSizeKey = mStyleSheet.getScreenSizeKey(widthPixels);
                // Only screens larger than MEDIUM get the extra bottom margin under the seek bar.
                if(screenSizeKey != ScreenSizeKey.XSMALL && screenSizeKey != ScreenSizeKey.SMALL && screenSizeKey != ScreenSizeKey.MEDIUM){
                    final ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mSeekBar.getLayoutParams();
                    layoutParams.bottomMargin = mStyleSheet.getSpacerInPixels(SpacerKey.HUGE);
                    mSeekBar.setLayoutParams(layoutParams);
                }
            } else {
                mStageViewPresenter.hideLandscapePlayerMetadata();
            }
        }
    }

    private void setupToggleButton(int configuration) {
        if (!AmazonApplication.getCapabilities().isVideosEnabled() || VideoUtil.INSTANCE.isInPictureInPictureMode(getActivity())) {
            // Hide the whole toggle layout when videos are off or in floating window (Pip).
            removeToggleFromParent();
        } else {
            // In landscape with a video fragment, the toggle lives inside that fragment; without
            // one, it falls back to the toolbar even in landscape.
            if (configuration == Configuration.ORIENTATION_LANDSCAPE && videoPlayerFragment != null) {
                if (isStage()) {
                    ((StageVideoPlayerFragment) videoPlayerFragment).addLandscapeAudioVideoToggle();
                } else {
                    ((VideoPlayerFragment) videoPlayerFragment).addToggle();
                }
            } else {
                setToolbarLayoutVisibility(true);
                addToggleToToolbarLayout();
                mAudioVideoToggleInteractor.updateToggleState(getContext());
            }
            // Runs for both landscape and portrait paths, so the listener is attached whichever
            // view hosts the toggle.
            mAudioVideoToggleInteractor.setAudioVideoToggleListener(mAudioVideoToggleListener);
            mAudioVideoToggleInteractor.updateToggleState(getContext());
            if (mToggleSuccessfulSubscription != null) {
                mToggleSuccessfulSubscription.unsubscribe();
            }
            // The previous subscription is dropped first so repeated calls leave exactly one
            // listener refreshing the options menu.
            mToggleSuccessfulSubscription = mAudioVideoToggleInteractor.getToggleSuccessfulObservable().subscribe(audioStreamingVideoConfiguration -> {
                        if (ActivityKt.isAvailable(getActivity())) {
                            getActivity().invalidateOptionsMenu();
                        }
                    },
                    throwable -> {
                        Log.error(TAG, "Error while toggling audio/video %s",
                                CollectionKt.toString(throwable.getStackTrace(), "\n"));
                    });
            // Only the enabled branch reaches here; the disabled branch removes the toggle and
            // falls through.
            return;
        }
    }

    private void setupViewsForPipIfNeeded() {
        setupViewsForPipIfNeeded(VideoUtil.INSTANCE.isInPictureInPictureMode(getActivity()));
    }

    /**
     * Does nothing outside picture-in-picture; views hidden here are not restored by this method.
     */
    private void setupViewsForPipIfNeeded(boolean isInPipMode) {
        if (!isInPipMode) {
            return;
        }
        // Update the layout for floating window (Pip).
        setToolbarLayoutVisibility(false);
        if (mSeekBar != null) {
            mSeekBar.setVisibility(View.GONE);
        }
        if (mLyricsViewContainer != null) {
            mLyricsViewContainer.setVisibility(View.GONE);
        }
        if(mMetadataView != null) {
            mMetadataView.setVisibility(View.GONE);
        }
        if (mPersistentPlayer != null) {
            mPersistentPlayer.hide();
        }
        // With no video in the floating window, the landscape art is the only thing left visible.
        if (!isVideoTrack()) {
            mLandscapeBackgroundArt.setVisibility(View.VISIBLE);
        }

        if (isStage()) {
            if(mStageViewPresenter != null) {
                mStageViewPresenter.getStageContainerLayout().setVisibility(View.GONE);
            }
        }
    }

    /*
     * Determines whether the context menu should be shown for the current item.
     *
     * @returns true if this MediaItem is not null, not an AdMediaItem and not an interlude
     * MediaItem, otherwise false
     */
    private boolean shouldDisplayContextMenu() {
        return mMediaItem != null && !(mMediaItem instanceof AdMediaItem) &&
                !MediaItemHelper.isInterludeMediaItem(mMediaItem);
    }

    /*
     * Determine whether or not to display the overflow menu with features like mobile download
     * and add to playlist (shoveler). This logic applies to video to audio and audio.
     */
    private boolean shouldDisplayOverflowMenuWithShoveler() {
        // Stage video is included so the overflow menu still appears in the landscape metadata
        // view.
        if (isStage() || !isVideoTrack()) {
            // We still want to show overflow menu for Stage video to audio, in the landscape
            // mode in the metadata view.
            InterfaceProvider provider = Providers.INSTANCE.get(ExperimentFeatureGateProvider.class);
            if (provider != null) {
                ExperimentFeatureGateProvider experimentFeatureGateProvider = (ExperimentFeatureGateProvider) provider;
                WeblabTreatment treatment;
                // Fire OS and other platforms are evaluated against separate experiment pairs for
                // the same feature.
                if (PlatformUtil.isFireOS()) {
                    treatment = experimentFeatureGateProvider.evaluateFeatureAndGetTreatment(
                            Feature.shoveler_add_to_playlist,
                            Weblab.DM_CURATE_NOW_PLAYING_IMPROVEMENTS_FIRE_TABLET_AB.toString(),
                            Weblab.DM_CURATE_NOW_PLAYING_IMPROVEMENTS_FIRE_TABLET_AA.toString());
                } else {
                    treatment = experimentFeatureGateProvider.evaluateFeatureAndGetTreatment(
                            Feature.shoveler_add_to_playlist,
                            Weblab.DM_CURATE_NOW_PLAYING_IMPROVEMENTS_AB.toString(),
                            Weblab.DM_CURATE_NOW_PLAYING_IMPROVEMENTS_AA.toString());
                }

                // Only treatment T1 turns the feature on; control and any other treatment do not.
                return WeblabTreatment.T1 == treatment;
            }
        }
        return false;
    }

    /**
     * This is to specify whether a re-fresh of the player layout is needed.
     * If the player container is already showing the audio layout, and
     * we are in audio mode, no re-fresh is needed.
     */
    private boolean shouldReinflateWhenUpdatingPlayer(MediaItem mediaItem) {
        // If we are in stage then we need to check for the stage album art.
        if (isStage()) {
            return (MediaItemExtensions.isVideo(mediaItem) && mViewContainer.findViewById(R.id.StageAlbumArtContainer) == null);
        }
        return  (MediaItemExtensions.isVideo(mediaItem) && mViewContainer.findViewById(R.id.AlbumArtAndSeekBarContainer) == null);
    }

    private boolean shouldResizeAlbumArtAndSeekBarContainer() {
        if (isStage()) {
            return false;
        }

        int height = getMetadataAndControlContainerHeightDP();
        // Below 244 dp of height for metadata and controls, the album art and seek bar block is
        // resized; stage never is.
        return (height < 244);
    }

    private boolean shouldShowBehavioralAdsNotification(boolean isPhoneInLandscape, MediaItem mediaItem) {
        // Don't show the message if the user isn't Nightwing-only
        if (!UserSubscriptionUtil.getUserSubscription().isNightwingOnly()) {
            return false;
        }

        // Owned content never shows the notification, as it is excluded below.
        boolean isOwned = mediaItem.getMediaAccessInfo().getContentAccessTypes().contains(ContentAccessType.OWNED);
        try {
            return FeatureFlagsProvider.getFeatureFlagProvider().isBehavioralAdsNotificationSupported() &&
                    isPhoneInLandscape && !isOwned;
        } catch (FeatureFlagUnavailableException e) {
            Log.error(TAG, "Feature flag provider unavailable ", e);
            // Checking if behavioral ads notification is supported if feature flag provider is unavailable
            return FeatureFlagsProvider.getNoOpProvider().isBehavioralAdsNotificationSupported();
        }
    }

    private boolean shouldShowSfaDialog() {
        return AutoPlaySFAUtil.shouldShowSfaDialog()
                && SettingsUtil.isSfaSettingEnabled(getContext())
                && !AutoPlaySFAUtil.didCustomerDismissDialog(getContext())
                && !AutoPlaySFAUtil.shouldNotSeeSFADialogWhileSFAPlaying();
    }

    /**
     * Tooltips appear only for plain audio tracks: not video, interlude or ad items.
     */
    private boolean shouldShowTooltip(final MediaItem mediaItem) {
        return !MediaItemExtensions.isVideo(mediaItem) && !MediaItemHelper.isInterludeMediaItem(mediaItem) && !(mediaItem instanceof AdMediaItem);
    }

    /*
     * Determines whether or not we need to update the like button state. In stage, the like
     * button of the stage presenter is checked instead of the metadata view's. If the button
     * doesn't match the track's like state, we should update.
     *
     * @returns true if we need to update
     */
    private boolean shouldUpdateLikeButtonState(MediaItem mediaItem) {
        // A null item counts as not liked.
        final boolean isLiked = mediaItem != null && mediaItem.getLikeState() == LikesService.LikeState.LIKE;
        // Stage uses the presenter's button only when a presenter exists; otherwise the metadata
        // view is checked.
        final boolean isViewLiked = isStage() && mStageViewPresenter != null? mStageViewPresenter.isLikeButtonActive() : mMetadataView.isLikeButtonActive();
        return isViewLiked != isLiked;
    }

    /*
     * Checks if Dynamic Messaging can be used: the behavioral ads migration weblab is in
     * treatment and dynamic messaging is supported.
     *
     * @return boolean true if Dynamic Messaging can be used, false otherwise
     */
    private boolean shouldUseDynamicMessaging(){
        final WeblabProvider weblabProvider = (WeblabProvider) Providers.INSTANCE.get(WeblabProvider.class);
        if(null != weblabProvider) {
            // Looks up the behavioral ads migration experiment; a missing weblab provider means
            // dynamic messaging is not used.
            final WeblabTreatment treatment = weblabProvider.getTreatment(Weblab.DM_CCMP_ANDROID_BEHAVIORAL_ADS_MIGRATION.toString(), true);
            return treatment == WeblabTreatment.T1 && DynamicMessagingManager.isDynamicMessagingSupported();
        }
        return false;
    }

    private void showActionBar() {
        // Only the now-playing activity exposes this action bar; in other hosts nothing happens.
        if (getActivity() instanceof NowPlayingFragmentActivity){
            final NowPlayingFragmentActivity fragmentActivity = (NowPlayingFragmentActivity) getActivity();
            final ActionBar actionBar = fragmentActivity.getSupportActionBar();
            if (actionBar != null) {
                // A transparent background lets the player art show through the action bar.
                ColorDrawable transBackground = new ColorDrawable(getResources().getColor(R.color.transparent));
                actionBar.setBackgroundDrawable(transBackground);
            }
            fragmentActivity.showActionBar();
        }
    }

    private void showAudioView() {
        Log.debug(TAG, "showAudioView()");
        // Show the album layout and seekbars
        if (mAlbumArtAndSeekBarLayout != null && !isStage()) {
            mAlbumArtAndSeekBarLayout.setVisibility(View.VISIBLE);
        }
        FragmentActivity activity = getActivity();
        if (ActivityKt.isAvailable(activity)) {
            Configuration configuration = activity.getResources().getConfiguration();
            if (videoPlayerFragment != null && videoPlayerFragment.isAdded()) {
                // Remove video fragment
                FragmentManager fragmentManager = getChildFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // The removal is executed at once so the view checks and layout changes below see
                // the fragment gone rather than pending.
                transaction.remove(videoPlayerFragment);
                // Allowing state loss lets the switch back to audio go through even after the
                // activity has saved its state.
                transaction.commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();

                // Stage and landscape need the audio layout rebuilt for the current configuration
                // after the video view goes.
                if (isStage()) {
                    onConfigurationChangedAudio(configuration);
                } else if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    onConfigurationChangedAudio(configuration);
                } else {
                    // Clearing the cache forces the next metadata update to redraw, since the
                    // portrait path does not rebuild the layout.
                    mCachedTrackTitle = mCachedArtistName = mCachedAlbumAsin = null;
                }
                // Refreshed only when the persistent player container has been set up.
                if (mPersistentPlayerContainer != null) {
                    updateNowPlayingPlayer(true);
                }
            } else {
                updateSystemUIVisibility(configuration);
            }
        }

        // Cleared whether or not the fragment was added, so later toggle setup treats the screen
        // as audio.
        videoPlayerFragment = null;

        if (VideoUtil.INSTANCE.isInPictureInPictureMode(getActivity())) {
            setToolbarLayoutVisibility(false);
        } else {
            setToolbarLayoutVisibility(true);
            addToggleToToolbarLayout();
            mAudioVideoToggleInteractor.updateToggleState(getContext());
        }

        // The controller's current item is the fallback when nothing has been set yet; it may
        // still be null.
        if (null == mMediaItem) {
            mMediaItem = mPlaybackController.getCurrentMediaItem();
        }
        updateMetaData(mMediaItem);
        updateAlbumArt(mMediaItem);
        updateCastingButton();

        initStyleSheet();
        if (isStage() && mStageViewPresenter != null) {
            if (mStageBackgroundFrame != null) {
                mStageBackgroundFrame.setVisibility(View.VISIBLE);
            }

            if(mAlbumArt != null) {
                // In portrait the stage art container is set to wrap its content; landscape keeps
                // its existing height.
                if (ScreenUtil.isPortrait()) {
                    ViewGroup.LayoutParams params = mStageViewPresenter.getStageAlbumArtContainer().getLayoutParams();
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mStageViewPresenter.getStageAlbumArtContainer().setLayoutParams(params);
                }
                mAlbumArt.setVisibility(View.VISIBLE);
            }
            mStageViewPresenter.showControls();
            mStageViewPresenter.showAudioView(mStyleSheet);
        }

    }


    private void showBehavioralAdsNotification(final String messageHeader, final String messageBody, final String doneButtonText) {
        final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        final DialogFragment myFragmentDialog = FragmentBehavioralAdsNotificationDialog.Companion.newInstance(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Playback resumes when the notification is dismissed, and the dismissal is then
                // recorded.
                mPlaybackController.play();
                saveBehavioralAdsNotificationState();
            }
        },messageHeader, messageBody, doneButtonText);
        myFragmentDialog.show(fragmentManager, myFragmentDialog.getTag());
    }

    private void showContentUnavailableDialogIfNeeded() {

    }

    private void showLoadingMetadata() {
        MediaCollectionInfo info = mPlaybackController.getMediaCollectionInfo();
        if(info != null) {
            // Golden playlists show a loading-playlist line; every other collection shows a
            // loading-station line with its name.
            if(info.getType() == MediaCollectionType.GOLDEN_PLAYLIST) {
                mMetadataView.setPrimaryText(getResources().getString(
                        R.string.dmusic_loading_playlist));
            } else {
                mMetadataView.setText(getResources().getString(R.string.dmusic_loading_station, ""),
                        info.getName(), getResources().getString(R.string.dmusic_library_item_name_station));
            }
        } else {
            mMetadataView.setPrimaryText(getResources().getString(R.string.dmusic_loading_station, ""));
        }
        // Refresh the views for the current item, only if mMediaItem exists
        if (null != mMediaItem){
            updateAll(mMediaItem);
        }

        // Ensuring that the (potential) previous upsell information has been passed on to
        // the metadata view
        if (mUpsellInformation != null || mShowBlockingUpsellOnRotation) {
            setNonBlockingUpsellInformation();
        }

        // Refresh the options menu whenever the audio/video toggle succeeds
        mAudioVideoToggleInteractor.getToggleSuccessfulObservable().subscribe(audioStreamingVideoConfiguration -> {
                    if (ActivityKt.isAvailable(getActivity())) {
                        getActivity().invalidateOptionsMenu();
                    }
                },
                throwable -> {
                    Log.error(TAG, "Error while toggling audio/video %s", CollectionKt.toString(throwable.getStackTrace(), "\n"));
                });

        showActionBar();
        if (mLyricsViewContainer != null) {
            mLyricsViewContainer.setFrugalLyricsListener(this);
        }
    }

}
