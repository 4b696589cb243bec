package com.amazon.mp3.playback.fragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.amazon.digitalmusicxp.models.Queue;
import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.casting.CastingButtonHelper;
import com.amazon.mp3.cloudqueue.sequencer.AdMediaItem;
import com.amazon.mp3.cloudqueue.sequencer.CloudQueueSequencer;
import com.amazon.mp3.cloudqueue.sequencer.FreeTierSequencer;
import com.amazon.mp3.explore.playback.HttpsMediaItem;
import com.amazon.mp3.library.fragment.DeleteContentHandler;
import com.amazon.mp3.library.fragment.LibraryBaseFragment;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.library.provider.source.nowplaying.MediaItemHelper;
import com.amazon.mp3.playback.FrugalLyricsListener;
import com.amazon.mp3.playback.KatanaNPSBadgeProvider;
import com.amazon.mp3.playback.activity.NowPlayingFragmentActivity;
import com.amazon.mp3.playback.activity.NowPlayingUtil;
import com.amazon.mp3.playback.playbackcontrol.ActionValidatedPlaybackController;
import com.amazon.mp3.playback.playbackcontrol.OnLyricsLineUpdateListener;
import com.amazon.mp3.playback.usecase.AudioVideoToggleUseCase;
import com.amazon.mp3.playback.video.VideoUtil;
import com.amazon.mp3.playback.view.PersistentPlayer;
import com.amazon.mp3.playback.view.lyrics.LyricsTextViewContainer;
import com.amazon.mp3.prime.cta.GetTrackPrimeStatusJob;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.util.AutoPlaySFAUtil;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.mp3.util.DefaultStringType;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.PrimeUpsellRecurrentExperience;
import com.amazon.mp3.util.ScreenUtil;
import com.amazon.mp3.util.StringUtil;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp3.util.extensions.MediaItemExtensions;
import com.amazon.mp3.view.AlbumArtAndSeekBarLayout;
import com.amazon.mp3.view.BauhausSeekBarWidget;
import com.amazon.mp3.view.player.PlayerMetadataView;
import com.amazon.mp3.view.stage.StageViewPresenter;
import com.amazon.mp4.R;
import com.amazon.music.ContentAccessType;
import com.amazon.music.media.playback.MediaCollectionInfo;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.MediaItemId;
import com.amazon.music.media.playback.Playback;
import com.amazon.music.media.playback.PlaybackProvider;
import com.amazon.music.media.playback.SequencerPlaybackProvider;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContainerType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContentName;
import com.amazon.music.views.library.styles.StyleSheet;
import com.amazon.music.views.library.styles.keys.SpacerKey;
import com.amazon.ui.foundations.styles.GridSize;
import com.amazon.ui.foundations.utils.LayoutParamUtils;
import com.amazon.ui.foundations.utils.SpacerParser;
import com.amazon.ui.foundations.views.BaseImage;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Now playing UI fragment
 */
public class NowPlayingFragment extends LibraryBaseFragment implements View.OnClickListener, DeleteContentHandler, FrugalLyricsListener, OnLyricsLineUpdateListener, LyricsTextViewContainer.LyricsWindowInteractionListener {
    private static final String TAG;

    private final ActionValidatedPlaybackController mPlaybackController;
    private CastingButtonHelper mCastingButtonHelper;

    // Ui
    private View mViewRoot;

    protected AudioVideoToggleUseCase mAudioVideoToggleInteractor;

    private boolean mShowLoading;
    private FrameLayout mViewContainer;

    // Persistent player
    private PersistentPlayerFragment mPlayerFragment;
    private PersistentPlayerFragment.PlayerListener mPlayerListener;
    private View mPersistentPlayerContainer;
    private ViewGroup mBauhausNowPlayingDialogView;
    private LyricsTextViewContainer mLyricsViewContainer;

    // Album art and seekbar
    private AlbumArtAndSeekBarLayout mAlbumArtAndSeekBarLayout;
    private BaseImage mAlbumArt;

    // Stage
    private FrameLayout mStageBackgroundFrame;
    private StageViewPresenter mStageViewPresenter;
    private String mTitleString;
    private String mSubtitleString;
    private String mTertiaryString;

    // Metadata
    private MediaItem mMediaItem;
    private String mCachedTrackTitle;
    private String mCachedArtistName;
    private String mCachedMediaSourceName;
    private PlayerMetadataView mMetadataView;

    private long mGetTrackPrimeStatusJobId;

    private String badgeText;
    private Subscription badgeSubscription;

    // Style
    private StyleSheet mStyleSheet;

    // SeekBar
    private BauhausSeekBarWidget mSeekBar;

    // Prime Upsell Related Views and Objects
    private LinearLayout mPrimeUpsellBanner;
    private PrimeUpsellRecurrentExperience recurrentExperience;

    private boolean isNonBlockingDialogueSFA;

    private final View.OnClickListener mLikeButtonOnClickListener;

    /**
     * Update all of the information being displayed.
     */
    private void updateAll(MediaItem mediaItem) {
        // Each step is timed with elapsedRealtime and logged at debug level; the metadata timing
        // also covers the badge request, which only starts an async fetch.
        long t  = 0;
        long preTime = SystemClock.elapsedRealtime();
        updatePlayer(mediaItem, mMediaItem);
        t = SystemClock.elapsedRealtime() - preTime;
        Log.debug(TAG, "updateAll: %s time=%d", "updatePlayer", t);

        preTime = SystemClock.elapsedRealtime();
        updateAlbumArt(mediaItem);
        t = SystemClock.elapsedRealtime() - preTime;
        Log.debug(TAG, "updateAll: %s time=%d", "updateAlbumArt", t);
        preTime = SystemClock.elapsedRealtime();
        updateMetaData(mediaItem);
        updateAudioQualityBadge();
        t = SystemClock.elapsedRealtime() - preTime;
        Log.debug(TAG, "updateAll: %s time=%d", "updateMetaData", t);

        preTime = SystemClock.elapsedRealtime();
        mSeekBar.updateSeekBar();
        t = SystemClock.elapsedRealtime() - preTime;

        Log.debug(TAG, "updateAll: %s time=%d", "updateSeekBar", t);
        preTime = SystemClock.elapsedRealtime();
        updateProgressBar();
        t = SystemClock.elapsedRealtime() - preTime;
        Log.debug(TAG, "updateAll: %s time=%d", "updateProgressBar", t);
        updateNowPlayingPlayer(false);
        // The unavailable-content dialog is only checked for a real item, while the other steps
        // also run for null.
        if (mediaItem != null) {
            showContentUnavailableDialogIfNeeded();
        }
    }

    /**
     * Fetches the audio quality badge and updates the UI.
     */
    private void updateAudioQualityBadge() {
        if (UserSubscriptionUtil.getUserSubscription().isKatana()) {
            AtomicInteger retries = new AtomicInteger();

            // Any earlier badge request is cancelled first so a slow result for a previous track
            // cannot overwrite the badge for the current one.
            if (badgeSubscription != null) {
                badgeSubscription.unsubscribe();
            }

            badgeSubscription = KatanaNPSBadgeProvider.getAudioQualityBadge(getContext())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(throwableObservable -> throwableObservable.flatMap(error -> {
                        // A retry will take place. Hide badge temporarily.
                        mMetadataView.setBadge(null, null);

                        int retryCount = retries.incrementAndGet();
                        if (retryCount <= 3) {
                            Log.warning(TAG, "updateAudioQualityBadge retry#" + retryCount, error);
                            // retry after 500ms
                            return Observable.timer(500L, TimeUnit.MILLISECONDS);
                        }
                        // Limit retries, let error propagate
                        return Observable.error(error);
                    }))
                    .subscribe(bestQualityBadge -> {
                        // isAdded() guards getResources(), which would throw once the fragment is
                        // detached, and a null badge falls through to clearing it.
                        if (bestQualityBadge != null && isAdded()) {
                            badgeText = AmazonApplication.getCapabilities().shouldDisplayDynamicBadging() ?
                                    NowPlayingUtil.getCurrentQualityBadgeTitle(getResources()) : getResources().getString(bestQualityBadge.getBadgeTitleResId());
                            String contentDescription = getResources().getString(bestQualityBadge.getContentDescription());
                            // On stage the badge is shown only in portrait; in landscape it is
                            // hidden even when a badge was found.
                            if (isStage()) {
                                if (mStageViewPresenter != null) {
                                    if (ScreenUtil.isPortrait()) {
                                        mStageViewPresenter.updateAudioQualityBadge(badgeText, contentDescription);
                                    } else {
                                        mStageViewPresenter.hideAudioQualityBadge();
                                    }
                                }
                            } else {
                                // Only the two Dolby Atmos badges get the tinted logo; every other
                                // badge shows text only.
                                Drawable dolbyLogo = (bestQualityBadge.ordinal() == KatanaNPSBadgeProvider.AudioQualityBadge.DOLBY_ATMOS.ordinal()
                                        || bestQualityBadge.ordinal() == KatanaNPSBadgeProvider.AudioQualityBadge.DOLBY_ATMOS_ALERT.ordinal())
                                        ? ResourcesCompat.getDrawable(getResources(), R.drawable.ic_dd_logo, null) : null;
                                if (dolbyLogo != null) {
                                    dolbyLogo.setTint(ResourcesCompat.getColor(getResources(), R.color.bauhaus_hd, null));
                                }
                                mMetadataView.setBadge(badgeText, dolbyLogo);
                                mMetadataView.setContentDescription(contentDescription);
                                KatanaNPSBadgeProvider.displayShowcaseIfNeeded(getActivity(), mMetadataView.getBadgeShowcaseTarget());
                            }
                        } else {
                            // Showing null badge, in case of failure
                            badgeText = null;
                            if (isStage()) {
                                if (mStageViewPresenter != null) {
                                    mStageViewPresenter.hideAudioQualityBadge();
                                }
                            } else {
                                mMetadataView.setBadge(null, null);
                            }
                        }
                    }, error -> {
                        Log.error(TAG, "Error setting Audio Quality Badge", error);
                    });
        }
    }

    private void updateCastingButton() {
        if (mCastingButtonHelper != null) {
            mCastingButtonHelper.refreshVisibility();
        }
    }

    /**
     * Updates grid layout
     */
    private void updateGridLayout() {
        if (!mShowLoading) {
            updateMetadataText();
        }
        GridSize gridSize = mStyleSheet.getGridSize(getContext());
        if (gridSize != null) {
            int maxWidth = SpacerParser.INSTANCE.dpToPixels(
                    getContext().getResources(), 500);
            WindowManager wm = (WindowManager) AmazonApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
            int screen = com.amazon.ui.foundations.utils.ScreenUtil.INSTANCE.getScreenWidthPixels(wm);

            int margin;
            // Landscape, or a screen no wider than 500 dp, uses the grid margins; a wider portrait
            // screen centres a 500 dp column. For example, a 1500 px screen with a 1000 px limit
            // gives 250 px on each side.
            if (!ScreenUtil.isPortrait() || screen <= maxWidth) {
                margin = gridSize.getMarginSpace() + gridSize.getColumnSpace();
            } else {
                int diff = screen - maxWidth;
                margin = diff / 2;
            }

            // Landscape adds a MINI spacer as bottom inset to the persistent player.
            int phoneRotationInset = ScreenUtil.isLandscape() ?
                    mStyleSheet.getSpacerInPixels(SpacerKey.MINI) : 0;

            if (mPersistentPlayerContainer != null) {
                LayoutParamUtils.INSTANCE.setLayoutMargins(mPersistentPlayerContainer, 0,
                        ScreenUtil.isPortrait() ? 0 : -2,
                        false, margin, 0, margin, phoneRotationInset);
            }

            if (ScreenUtil.isPortrait() && mAlbumArtAndSeekBarLayout != null) {
                LayoutParamUtils.INSTANCE.setLayoutMargins(mAlbumArtAndSeekBarLayout,
                        -1, -1, false, margin, 0, margin, 0);
            }
        }
    }

    /**
     * Update the Player with the specified media item
     *
     * @param mediaItem MediaItem to display.
     */
    private void updateMetaData(MediaItem mediaItem) {
        if (mediaItem == null) {
            return;
        }

        // The item is stored here, so updatePlayer in updateAll still sees the previous item as
        // oldItem; updateMetaData must run after it.
        mMediaItem = mediaItem;

        if(mLyricsViewContainer!= null && !mShowLoading) {
            showLyrics(mediaItem);
        }

        // update track title, artist, album
        mCachedTrackTitle = mediaItem.getName();
        mCachedArtistName = mediaItem.getArtistName();
        if (MediaItemHelper.isInterludeMediaItem(mediaItem) && TextUtils.isEmpty(mCachedArtistName)) {
            // For interludes with no artist, the subtitle of the first collection is used only if
            // that collection has a non-empty name; otherwise the album name. This assumes
            // getCollections() has at least one entry, and get(0) is evaluated more than once.
            mCachedArtistName = mediaItem.getCollections().get(0) != null && !mediaItem.getCollections().get(0).getName().isEmpty() ? mediaItem.getCollections().get(0).getSubtitle() : mediaItem.getAlbumName();
        }
        // Same first-collection rule as the interlude fallback: a named first collection wins over
        // the album name, so the tertiary line can show a playlist or station rather than the
        // album.
        mCachedMediaSourceName = mediaItem.getCollections().get(0) != null && !mediaItem.getCollections().get(0).getName().isEmpty() ? mediaItem.getCollections().get(0).getName() : mediaItem.getAlbumName();
        // Text is not pushed to the view while loading or in picture-in-picture; the cached fields
        // are kept, and updateGridLayout applies them later.
        if (!mShowLoading && !VideoUtil.INSTANCE.isInPictureInPictureMode(getActivity())) {
            updateMetadataText();
        }

        /* Track duration handling */
        StringUtil.getCachedFormattedTime(mPlaybackController.getDurationMillis());

        /* Track rating handling */
        // Request the prime status of the item.
        if (!mPlaybackController.canRateMediaItems() &&
                mediaItem.getMediaAccessInfo().getContentAccessTypes().contains(ContentAccessType.PRIME)) {

            MediaItemId mediaItemId = mediaItem.getMediaItemId(MediaItemId.Type.ASIN);
            if (mediaItemId != null && mediaItemId.getId() != null) {
                mGetTrackPrimeStatusJobId = addJob(new GetTrackPrimeStatusJob(
                        CirrusDatabase.getWritableDatabase(getActivity()), mediaItemId.getId()));
            }
        }

        updateLikeButton();
    }

    private void updateMetadataText() {
        // Nothing has been cached before the first updateMetaData, so the view is left unchanged.
        if (mCachedTrackTitle == null) {
            return;
        }
        mTitleString = mCachedTrackTitle;
        mSubtitleString = DefaultStringType.ARTIST.isPlatformOrCirrusDefault(mCachedArtistName) ? DefaultStringType.ARTIST.getDefault() : mCachedArtistName;

        mTertiaryString = DefaultStringType.ALBUM.isPlatformOrCirrusDefault(mCachedMediaSourceName) ? DefaultStringType.ALBUM.getDefault() : mCachedMediaSourceName;

        // Child users see the album title without its explicit label.
        if (ChildUserUtil.INSTANCE.isChildUser(getContext())) {
            mTertiaryString = StringUtil.removeExplicitLabelFromAlbumTitle(mTertiaryString);
        }

        updatemTertiaryString(mPlaybackController.getCurrentMediaItem());
        Queue queue = CloudQueueSequencer.Companion.getCurrentPlayingQueueObject();
        String queueTitle = queue != null ? queue.getTitle() : null;

        // A title from the current cloud queue replaces the tertiary line when one exists.
        mMetadataView.setText(mTitleString, mSubtitleString, queueTitle != null ? queueTitle : mTertiaryString);
    }

    private void updateNowPlayingPlayer(boolean forced) {
        PersistentPlayer.PlayerType playerType;
        // Hide the SFA dialog while SFA is playing
        if(AutoPlaySFAUtil.shouldNotSeeSFADialogWhileSFAPlaying()) {
            mBauhausNowPlayingDialogView.setVisibility(View.GONE);
            isNonBlockingDialogueSFA = false;
        }
        boolean canRate = mPlaybackController.canRateMediaItems();
        PlaybackProvider playbackProvider = Playback.getInstance().getPlaybackProvider();
        // The checks run in priority order: a free-tier sequencer wins over rateable items, then
        // Alexa, then video, with NOW_PLAYING as the fallback. Reordering them changes which
        // player a session gets.
        boolean isSequenceFlay = playbackProvider instanceof SequencerPlaybackProvider &&
                ((SequencerPlaybackProvider) playbackProvider).getSequencer() instanceof FreeTierSequencer;
        if (isSequenceFlay) {
            playerType = PersistentPlayer.PlayerType.CLOUDQUEUE;
        }
        else if (canRate) {
            playerType = PersistentPlayer.PlayerType.PRIME_STATIONS;
        }
        else if (NowPlayingUtil.isAlexaPlaying()) {
            playerType = PersistentPlayer.PlayerType.ALEXA;
        }
        else if (isVideoTrack()){
            playerType = PersistentPlayer.PlayerType.VIDEO;
        }
        else {
            playerType = PersistentPlayer.PlayerType.NOW_PLAYING;
        }

        // Rebuilding the player fragment is skipped when the computed type matches the one already
        // shown, unless forced; updatePlayer always forces, so a track change always rebuilds it.
        if (!forced && mPlayerFragment != null && playerType.equals(mPlayerFragment.getPersistentPlayerType())) {
            // Already showing the correct player type.
            return;
        }

        // No fragment swap happens in picture-in-picture or on the stage layout; in those cases
        // mPlayerFragment keeps its previous value, possibly null.
        if(getActivity() != null && VideoUtil.INSTANCE.isInPictureInPictureMode(getActivity())) {
            return;
        }

        if (isStage()) {
            return;
        }
        mPlayerFragment = new PersistentPlayerFragment();
        mPlayerFragment.setPersistentPlayerType(playerType);
        mPlayerFragment.setLikeButtonOnClickListener(mLikeButtonOnClickListener);
        if(getXrayManager() != null){
            getXrayManager().setPersistentPlayerFragment(mPlayerFragment);
        }
        if (canRate) {
            mPlayerFragment.addPlayerListener(mPlayerListener);
        }

        if (mPersistentPlayerContainer instanceof ViewGroup) {
            ((ViewGroup) mPersistentPlayerContainer).removeAllViews();
        }

        // The transaction is committed allowing state loss and then executed at once, so the new
        // fragment is attached before this method returns, even if state was already saved.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.NowPlayingPersistentPlayerContainer, mPlayerFragment, PersistentPlayerFragment.getFragmentTag());
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    private void updateOptionsMenuVisibility(MediaItem mediaItem) {
        if (getActivity() instanceof NowPlayingFragmentActivity) {
            ((NowPlayingFragmentActivity) getActivity()).showShareButton(!isStage() && !MediaItemHelper.isInterludeMediaItem(mediaItem));
        }

        // Ads and interludes get no options menu, and the share button is also hidden on stage.
        if (mediaItem instanceof AdMediaItem || MediaItemHelper.isInterludeMediaItem(mediaItem)) {
            setHasOptionsMenu(false);
        } else {
            setHasOptionsMenu(true);
        }
    }

    /**
     * Update the correct player (Audio/Video) based on the type of playback.
     *
     * @param mediaItem MediaItem to display.
     */
    private void updatePlayer(final MediaItem mediaItem, MediaItem oldItem) {
        // The layout only switches on a change between audio and video, or on the first item. In
        // landscape the content view is always reinflated for video; in portrait only when
        // shouldReinflateWhenUpdatingPlayer agrees.
        if (MediaItemExtensions.isVideo(mediaItem) &&  (MediaItemExtensions.isAudio(oldItem) || oldItem == null)) {
            if (ScreenUtil.isLandscape() || (ScreenUtil.isPortrait() && shouldReinflateWhenUpdatingPlayer(mediaItem))) {
                mViewContainer.removeAllViews();
                resetContainerHeightAndMargins();
                mViewRoot = getLayoutInflater().inflate(getContentViewId(), mViewContainer, true);
            }

            showVideoView();
            if (isStage()) {
                // Clear the background color for video
                setBackgroundFrameColor(Color.TRANSPARENT);
                if (mStageBackgroundFrame != null) {
                    mStageBackgroundFrame.setVisibility(View.GONE);
                }
                if (mAlbumArt != null) {
                    mAlbumArt.setVisibility(View.GONE);
                }
                if (mStageViewPresenter != null) {
                    mStageViewPresenter.showVideoView(mStyleSheet);
                }
                if (ScreenUtil.isLandscape()) {
                    resizeVideoHeightForStage(WindowManager.LayoutParams.MATCH_PARENT);
                }
            }
        }
        else if(MediaItemExtensions.isAudio(mediaItem) && (MediaItemExtensions.isVideo(oldItem) || oldItem == null)){
            showAudioView();
        }

        updateNowPlayingPlayer(true);

        if (MediaItemExtensions.isAudio(mediaItem)) {

            updateAlbumArt(mediaItem);

            // In stage full-screen overlay mode, seek bar visibility is left unchanged.
            if (!isStage() || mStageViewPresenter == null || !mStageViewPresenter.isInFullScreenOverlayMode()) {
                updateSeekBarVisibility(mediaItem);
            }

            mSeekBar.updateSeekBar();
        }
        if(!(mediaItem instanceof HttpsMediaItem)) {
            mAudioVideoToggleInteractor.addToggleMetricsToMediaItem();
        }
    }

    private void updatePrimeUpsellVisibility(MediaItem mediaItem) {
        if (!isMediaItemEligibleForPrimeUpsell(mediaItem) || !isCustomerEligibleForPrimeUpsell()) {
            if (mPrimeUpsellBanner != null) {
                mPrimeUpsellBanner.setVisibility(View.GONE);
            }
            return;
        }

        // If the mPrimeUpsellBanner is null inflated has not yet occurred
        if (mPrimeUpsellBanner == null) {
            setPrimeUpsellInformation();
        }

        PrimeUpsellRecurrentExperience.Visibility visibility = recurrentExperience.isViewEligibleSurface();
        mPrimeUpsellBanner.setVisibility(visibility.getVisibility());

        // An auto-dismiss and a visible banner each emit their own metric; other visibility states
        // emit none.
        if (visibility == PrimeUpsellRecurrentExperience.Visibility.AUTO_DISMISSED) {
            MetricsLogger.emitUiClickMetricForUpsell(ActionType.PRIME_UPSELL_BANNER_AUTO_DISMISSED, ContentName.PRIME_UPSELL_BANNER.getMetricValue());
        }

        if (visibility == PrimeUpsellRecurrentExperience.Visibility.VISIBLE) {
            MetricsLogger.emitUIContentViewMetric(ContentName.PRIME_UPSELL_BANNER, ContainerType.PRIME_UPSELL_DIALOG);
        }
    }

}
