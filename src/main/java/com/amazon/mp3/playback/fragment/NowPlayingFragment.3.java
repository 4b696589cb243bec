package com.amazon.mp3.playback.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import com.amazon.mp3.animation.ImageViewAnimations;
import com.amazon.mp3.animation.StationLoadingAnimation;
import com.amazon.mp3.capability.FeatureFlagsProvider;
import com.amazon.mp3.casting.CastingUtil;
import com.amazon.mp3.fragment.contextmenu.shoveler.ShovelerExtensionFunctionsKt;
import com.amazon.mp3.library.fragment.DeleteContentHandler;
import com.amazon.mp3.library.fragment.LibraryBaseFragment;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.library.service.sync.TrackSyncUtil;
import com.amazon.mp3.playback.FrugalLyricsListener;
import com.amazon.mp3.playback.activity.NowPlayingFragmentActivity;
import com.amazon.mp3.playback.playbackcontrol.ActionValidatedPlaybackController;
import com.amazon.mp3.playback.playbackcontrol.OnLyricsLineUpdateListener;
import com.amazon.mp3.playback.usecase.AudioVideoToggleUseCase;
import com.amazon.mp3.playback.view.NowPlayingPersistentPlayer;
import com.amazon.mp3.playback.view.lyrics.LyricsTextViewContainer;
import com.amazon.mp3.prime.upsell.nightwing.UpsellUtil;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellInformation;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellMessagingDialog;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellSourceEntity;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.util.ArtworkSizeUtil;
import com.amazon.mp3.util.DefaultStringType;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.RunnableDebouncer;
import com.amazon.mp3.util.ScreenUtil;
import com.amazon.mp3.util.StringUtil;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp3.util.extensions.ActivityKt;
import com.amazon.mp3.util.extensions.MediaItemExtensions;
import com.amazon.mp3.util.extensions.ViewExtensions;
import com.amazon.mp3.view.AlbumArtAndSeekBarLayout;
import com.amazon.mp3.view.BauhausSeekBarWidget;
import com.amazon.mp3.view.player.PlayerMetadataView;
import com.amazon.mp4.R;
import com.amazon.music.ContentAccessType;
import com.amazon.music.featureflag.FeatureFlagUnavailableException;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.MediaItemId;
import com.amazon.music.media.playback.PlayStatus;
import com.amazon.music.media.playback.Playback;
import com.amazon.music.media.playback.SequencerPlaybackProvider;
import com.amazon.music.media.playback.sequencer.impl.StationSequencer;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContainerType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContentName;
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType;
import com.amazon.music.views.library.styles.StyleSheet;
import com.amazon.music.views.library.styles.keys.LandscapeType;
import com.amazon.ui.foundations.utils.SpacerParser;
import com.amazon.ui.foundations.views.BaseImage;

public class NowPlayingFragment extends LibraryBaseFragment implements View.OnClickListener, DeleteContentHandler, FrugalLyricsListener, OnLyricsLineUpdateListener, LyricsTextViewContainer.LyricsWindowInteractionListener {
    private ImageView mLandscapeBackgroundArt;
    private FrameLayout mLandscapeBackgroundArtFrame;
    protected AudioVideoToggleUseCase mAudioVideoToggleInteractor;
    private View mArtworkSectionLayout;
    private BauhausSeekBarWidget mSeekBar;
    private View mPersistentPlayerContainer;
    private PlayerMetadataView mMetadataView;
    private String mCachedMediaSourceName;
    private StyleSheet mStyleSheet;
    private BaseImage mAlbumArt;
    private boolean mShowLoading;
    private FrameLayout mViewContainer;
    UpsellInformation mUpsellInformation;
    private ViewGroup mBauhausNowPlayingDialogView;
    private static final String TAG;
    private final Runnable mUpsellTimeOutProgressRunnable;
    private RunnableDebouncer mRunnableDebouncer;

    private final ActionValidatedPlaybackController mPlaybackController;
    private StationLoadingAnimation mStationLoadingAnimation;
    private NowPlayingPersistentPlayer mPersistentPlayer;
    private PersistentPlayerFragment mPlayerFragment;
    private LyricsTextViewContainer mLyricsViewContainer;
    private AlbumArtAndSeekBarLayout mAlbumArtAndSeekBarLayout;

    private void addToggleToToolbarLayout() {
        final View toolbarLayout = getToolbarLayout();
        if (toolbarLayout != null) {
            final ViewGroup toggleViewContainer = (ViewGroup) toolbarLayout.findViewById(R.id.audioVideoToggleView);
            if (toggleViewContainer != null) {
                View toggleView = mAudioVideoToggleInteractor.getToggleView();
                // The toggle view is detached from any previous parent first, since a view can
                // have only one parent and addView would otherwise throw.
                ViewExtensions.removeFromParent(toggleView);
                toggleViewContainer.addView(toggleView);
            }
        }
    }

    /**
     * Are behavioral ads supported for this media?
     */
    private boolean canShowBehavioralAdsForMedia(MediaItem mediaItem) {
        // Only Nightwing-only subscribers can see behavioral ads; everyone else returns false
        // without consulting the feature flag.
        if (!UserSubscriptionUtil.getUserSubscription().isNightwingOnly()) {
            return false;
        } else {
            final boolean isOwnedByUser = mediaItem.getMediaAccessInfo().getContentAccessTypes().contains(ContentAccessType.OWNED);
            try {
                return FeatureFlagsProvider.getFeatureFlagProvider()
                        .isBehavioralAdsNotificationSupported() &&
                        !isOwnedByUser;
            } catch (FeatureFlagUnavailableException exception) {
                // On an unavailable flag provider the answer comes from the no-op provider rather
                // than propagating the exception.
                Log.error(TAG, "Feature flag provider unavailable ", exception);
                return FeatureFlagsProvider.getNoOpProvider().isBehavioralAdsNotificationSupported();
            }
        }
    }

    private void clearUserAdPref() {
        // Uses the per-class preference file from getSharedPrefName, not the ads file from
        // getSharedPrefNameForAdsPrefs. Needs an attached activity.
        SharedPreferences.Editor editor = getActivity().getSharedPreferences(getSharedPrefName(), Context.MODE_PRIVATE).edit();
        editor.remove("HIDE_AD_UPSELL");
        editor.apply();
    }

    private void displayBlockingUpsell() {
        // Can't display if no container view
        if (mBauhausNowPlayingDialogView != null) {
            // Showing the dialog blocks and hides lyrics, then the debouncer schedules the upsell
            // timeout runnable.
            displayDialogView(true);
            mRunnableDebouncer.post(mUpsellTimeOutProgressRunnable);
        }
    }

    /**
     * Callers must ensure the dialog view is non-null; displayBlockingUpsell checks it, this
     * method does not.
     */
    private void displayDialogView(boolean shouldDisplay) {
        mBauhausNowPlayingDialogView.setVisibility(shouldDisplay ? View.VISIBLE : View.GONE);
        if (mLyricsViewContainer != null) {
            mLyricsViewContainer.setIsBlocked(shouldDisplay);
            mLyricsViewContainer.show(!shouldDisplay);
        }
        // Lyrics are re-evaluated after the blocked state changes so they reflect the new
        // visibility.
        MediaItem currentMediaItem = mPlaybackController.getCurrentMediaItem();
        if (currentMediaItem != null) {
            showLyrics(currentMediaItem);
        }
    }

    private void finishLoading() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            // Returning early leaves mShowLoading true and controls disabled.
            return; // loading has been canceled because activity is null
        }

        setHasOptionsMenu(getHasOptionsMenu());

        if (mPlayerFragment != null && mPlayerFragment.getPersistentPlayer() != null) {
            mPlayerFragment.getPersistentPlayer().setControlsEnabled(true);
        }

        // Loading UI is torn down and metadata refreshed before the upsell check so the dialog
        // appears over final content.
        mMetadataView.displayLoadingView(false);
        updateMetadataText();
        updateAudioQualityBadge();
        mStationLoadingAnimation.finish(activity);

        if (CastingUtil.isCastingToAlexa()) {
            ImageViewAnimations.fade(mAlbumArt.getImage(), 1.0F);
        } else {
            Log.info(TAG, "initiating crossfade for mAlbumArt with placeholder mSwapArtwork");
        }

        updateSeekBarVisibility(mPlaybackController.getCurrentMediaItem());

        // The upsell is shown only once loading finishes and only if upsell information was set
        // beforehand.
        if (mUpsellInformation != null) {
            UpsellUtil.emitEligibilityCheckRequestedMetric(mUpsellInformation);
            displayBlockingUpsell();
            MetricsLogger.sendUpsellContentViewEvent(ContainerType.NON_BLOCKING_UPSELL_DIALOG, ContentName.BAUHAUS_HAWKFIRE_NONBLOCKING_UPSELL);
        }

        MediaItem currentMediaItem = mPlaybackController.getCurrentMediaItem();
        if (currentMediaItem != null) {
            showLyrics(currentMediaItem);
        }
        // Cleared after all updates so code checking mShowLoading sees loading until the view is
        // complete.
        mShowLoading = false;
        if (mPersistentPlayer != null) {
            mPersistentPlayer.setControlsEnabled(true);
        }
    }

    private int getAlbumArtAndSeekBarContainerDefaultHeight() {
        return (mAlbumArtAndSeekBarLayout != null) ? mAlbumArtAndSeekBarLayout.getDefaultHeight() : 0;
    }

    /**
     * Get AlbumArt Height for full width.
     */
    private int getAlbumArtHeight() {
        FragmentActivity context = getActivity();
        boolean activityUnavailable = !ActivityKt.isAvailable(context);
        if (activityUnavailable) {
            Log.error(TAG, "Activity is null. Can't display albumArt.");
            return 0;
        }

        int effectiveHeight;

        // Portrait uses the full-width artwork size; landscape uses the measured artwork section
        // on tablets, otherwise the background art frame.
        if (ScreenUtil.isPortrait()) {
            effectiveHeight = ArtworkSizeUtil.getFullWidthArtworkSize(context);
        } else {
            if (mStyleSheet != null &&
                    mStyleSheet.getLandscapeType(context) == LandscapeType.TABLET_LANDSCAPE &&
                    mArtworkSectionLayout != null) {
                effectiveHeight = mArtworkSectionLayout.getHeight();
            } else {
                effectiveHeight = mLandscapeBackgroundArtFrame != null ? mLandscapeBackgroundArtFrame.getHeight() : 0;
            }
        }

        // If we are unable to derive artwork dimensions, we will default to the device height
        if (effectiveHeight == 0) {
            effectiveHeight = ScreenUtil.getDeviceHeight();
        }

        return effectiveHeight;
    }

    /**
     * @return The album art image view
     */
    private ImageView getAlbumArtImageView() {
        FragmentActivity context = getActivity();
        boolean activityUnavailable = !ActivityKt.isAvailable(context);
        if (activityUnavailable) {
            Log.error(TAG, "Activity is null. Can't get album art imageview.");
            return null;
        }
        // Stage devices always use the album art image regardless of orientation.
        if (isStage() && mAlbumArt != null) {
            return mAlbumArt.getImage();
        }
        if(ScreenUtil.isPortrait() && mAlbumArt != null) {
            return mAlbumArt.getImage();
        } else if (ScreenUtil.isLandscape() && mStyleSheet != null) {
            // Landscape shows the background art even when the tablet branch then returns the
            // album art instead.
            mLandscapeBackgroundArt.setVisibility(View.VISIBLE);
            if (mStyleSheet.getLandscapeType(context) == LandscapeType.TABLET_LANDSCAPE && mAlbumArt != null) {
                if (mArtworkSectionLayout != null) {
                    mArtworkSectionLayout.setVisibility(View.VISIBLE);
                }
                return mAlbumArt.getImage();
            } else {
                return mLandscapeBackgroundArt;
            }
        }
        // Returns null when the activity is unavailable or no view fits the orientation; callers
        // must handle it.
        return null;
    }

    /**
     * Get AlbumArt Width for full width.
     */
    private int getAlbumArtWidth() {
        FragmentActivity context = getActivity();
        boolean activityUnavailable = !ActivityKt.isAvailable(context);
        if (activityUnavailable) {
            Log.error(TAG, "Activity is null or unavailable. Can't display albumArt.");
            return 0;
        }
        int effectiveWidth;
        if(ScreenUtil.isPortrait()) {
            effectiveWidth = ArtworkSizeUtil.getFullWidthArtworkSize(context);
        } else {

            if (mStyleSheet != null &&
                    mStyleSheet.getLandscapeType(context) == LandscapeType.TABLET_LANDSCAPE &&
                    mArtworkSectionLayout != null) {
                effectiveWidth = mArtworkSectionLayout.getWidth();
            } else {
                effectiveWidth = mLandscapeBackgroundArtFrame != null ? mLandscapeBackgroundArtFrame.getWidth() : 0;
            }
        }
        // If we are unable to derive artwork dimensions, we will default to the device width
        if (effectiveWidth == 0) {
            effectiveWidth = ScreenUtil.getDeviceWidth();
        }
        return effectiveWidth;
    }

    private float getArtworkScalingFactor() {
        // Reads measured sizes, so before layout these are 0 and a zero width divides by zero,
        // giving infinity or NaN as a float rather than throwing.
        int containerHeightDP = SpacerParser.INSTANCE.pixelsToDp(getResources(), mAlbumArtAndSeekBarLayout.getHeight());
        int containerWidthDP = SpacerParser.INSTANCE.pixelsToDp(getResources(), mAlbumArtAndSeekBarLayout.getWidth());
        int metadataAndControlContainerHeightDP = getMetadataAndControlContainerHeightDP();
        // Fixed dp budget for the control area; the measured metadata and control height is
        // subtracted from it, so a taller control block leaves more room for artwork.
        int controlContainerSpacerHeightDP = 244;
        int seekBarHeightConvertedDP = SpacerParser.INSTANCE.pixelsToDp(getResources(), mSeekBar.getHeight());
        // Worked example with a 600 dp tall, 360 dp wide container, 200 dp of metadata and
        // controls and a 20 dp seek bar: (600 - (244 - 200) - 10) / 360 = 546 / 360, about 1.52.
        // The division is float only after the cast, so the half seek bar height is itself rounded
        // down as an int.
        return (float) (containerHeightDP - (controlContainerSpacerHeightDP - metadataAndControlContainerHeightDP) - (seekBarHeightConvertedDP / 2)) / containerWidthDP;
    }


    /**
     * Return a screenshot of the background
     */
    private Bitmap getBackgroundScreenshot() {
        // Each step of the chain is checked so a detached fragment or missing window yields null
        // instead of throwing.
        return (getActivity() != null && getActivity().getWindow() != null && getActivity().getWindow().getDecorView() != null && getActivity().getWindow().getDecorView().findViewById(android.R.id.content) != null) ?
                ShovelerExtensionFunctionsKt.getScreenShot(getActivity().getWindow().getDecorView().findViewById(android.R.id.content)) : null;
    }

    private String getBasedOnString() {
        String based_on = mCachedMediaSourceName;
        // A platform or Cirrus default album name is replaced by the display default before
        // formatting; this dereferences the cached name, so it must be set before this is called.
        if (DefaultStringType.ALBUM.isPlatformOrCirrusDefault(based_on)) {
            based_on = DefaultStringType.ALBUM.getDefault();
        }

        String stringFormat = getString(R.string.dmusic_now_playing_based_on);

        // Compares against the format string with its placeholders cleaned so a source name that
        // already contains the "based on" wording is not wrapped a second time.
        if (!based_on.contains(StringUtil.cleanFormatString(stringFormat))) {
            return String.format(stringFormat, based_on);
        } else {
            return based_on;
        }

    }

    private UpsellMessagingDialog getContextualUpsellMessagingDialog(final UpsellSourceEntity upsellSourceEntity) {
        String bannerText = getString(R.string.dmusic_hawkfire_account_nightwing_nonblocking_upsell_dialog_header);
        String bannerSubtext = getString(R.string.dmusic_hawkfire_account_nightwing_upsell_nowplaying_message);
        // Unknown source entities keep the generic header and message set above.
        switch (upsellSourceEntity) {
            case TRACK:
                bannerText = getString(R.string.dmusic_hawkfire_account_nightwing_nonblocking_upsell_dialog_header_track);
                bannerSubtext = getString(R.string.dmusic_hawkfire_account_nightwing_upsell_nowplaying_message_track);
                break;
            case ALBUM:
                bannerText = getString(R.string.dmusic_hawkfire_account_nightwing_nonblocking_upsell_dialog_header_album);
                bannerSubtext = getString(R.string.dmusic_hawkfire_account_nightwing_upsell_nowplaying_message_album);
                break;
            case PLAYLIST:
                bannerText = getString(R.string.dmusic_hawkfire_account_nightwing_nonblocking_upsell_dialog_header_playlist);
                bannerSubtext = getString(R.string.dmusic_hawkfire_account_nightwing_upsell_nowplaying_message_playlist);
                break;
            case ARTIST:
                bannerText = getString(R.string.dmusic_hawkfire_account_nightwing_nonblocking_upsell_dialog_header_artist);
                bannerSubtext = getString(R.string.dmusic_hawkfire_account_nightwing_upsell_nowplaying_message_artist);
                break;
            default:
                break;
        }
        return new UpsellMessagingDialog(bannerText, bannerSubtext);
    }

    private String getDetailPageItemId() {
        // Only stations have a detail page id; every other playback returns null for both id and
        // type.
        if (isStation()) {
            return getStationKey();
        }

        return null;
    }

    private String getDetailPageItemIdType() {
        if (isStation()) {
            return EntityIdType.STATION_KEY.getMetricValue();
        }

        return null;
    }

    private String getLocalTrackId(MediaItem mediaItem, boolean isDMEO, boolean isOwnedContent) {
        MediaItemId asinId = mediaItem.getMediaItemId(MediaItemId.Type.ASIN);
        String localTrackId = null;

        if (isOwnedContent) {
            MediaItemId ownedId = mediaItem.getMediaItemId(MediaItemId.Type.OWNED);
            if (ownedId != null) {
                localTrackId = ownedId.getId();
            }
        } else if (asinId != null) {
            // Look up an existing local luid for the ASIN; for DMEO tracks the
            // ASIN itself is used when no luid exists yet.
            SQLiteDatabase database = CirrusDatabase.getWritableDatabase(getContext());
            // DMEO lookups are restricted to source 1 and fall back to the ASIN itself, so this
            // branch never returns null for a non-null ASIN.
            if (isDMEO) {
                String asin = asinId.getId();
                String selection = "source=? AND asin=?";
                String[] selectionArgs = new String[] {
                    String.valueOf(1), asin
                };
                localTrackId = TrackSyncUtil.getExistingLocalTrackLuidForAsin(database, selection, selectionArgs);
                if (localTrackId == null) {
                    localTrackId = asin;
                }
            } else {
                // Non-DMEO content uses the unfiltered lookup and may return null when no local
                // track exists.
                localTrackId = TrackSyncUtil.getExistingLocalTrackLuidForAsin(database, asinId.getId());
            }
        }
        return localTrackId;
    }

    private int getMetadataAndControlContainerHeightDP() {
        int heightInPixels = mPersistentPlayerContainer.getHeight() + mMetadataView.getHeight();

        return SpacerParser.INSTANCE.pixelsToDp(getResources(), heightInPixels);
    }

    private int getResizedAlbumArtAndSeekBarContainerHeightForSmallScreen() {
        // Returns 0 when the container is absent, the same value
        // getAlbumArtAndSeekBarContainerDefaultHeight gives when its layout is missing.
        if (mViewContainer != null) {
            int maxHeightInDp = SpacerParser.INSTANCE.pixelsToDp(getResources(), mViewContainer.getHeight());
            int sumContainerMargin = 244;
            // The same 244 dp margin as the scaling factor; a view container shorter than 244 dp
            // gives a negative height here.
            int resizedAlbumArtAndSeekbarHeightDP = maxHeightInDp - sumContainerMargin;
            return SpacerParser.INSTANCE.dpToPixels(getResources(), resizedAlbumArtAndSeekbarHeightDP);
        }

        return 0;
    }

    private String getSharedPrefName() {
        // Name depends on the runtime class, so a subclass reads and writes a different preference
        // file.
        return "com.amazon.mp3_" + this.getClass().getSimpleName();
    }

    private String getSharedPrefNameForAdsPrefs() {
        return "com.amazon.mp3_" + "InAppMessageClientApiImpl";
    }

    private String getStationKey() {
        // The cast assumes the playback provider is a SequencerPlaybackProvider; any other
        // provider throws ClassCastException.
        SequencerPlaybackProvider provider = (SequencerPlaybackProvider) Playback.getInstance().getPlaybackProvider();
        if (provider.getSequencer() instanceof StationSequencer &&
            ((StationSequencer) provider.getSequencer()).getStationItem() != null) {
            return ((StationSequencer) provider.getSequencer()).getStationItem().getKey();
        }

        return null;
    }

    private Toolbar getToolbar() {
        final View toolbarLayout = getToolbarLayout();
        if (toolbarLayout != null) {
            return toolbarLayout.findViewById(R.id.toolbar);
        }

        return null;
    }

    private View getToolbarLayout() {
        final FragmentActivity activity = getActivity();
        if (ActivityKt.isAvailable(activity)) {
            return activity.findViewById(R.id.toolbar_layout);
        }

        return null;
    }

    private NowPlayingXrayManager getXrayManager() {
        // Unchecked cast; only valid while hosted by NowPlayingFragmentActivity, unlike
        // goToLyricsFragment which checks first.
        return ((NowPlayingFragmentActivity) getActivity()).getXrayManager();
    }

    private void goToLyricsFragment() {
        if (getActivity() instanceof NowPlayingFragmentActivity) {
            ((NowPlayingFragmentActivity) getActivity()).goToLyricsFragment();

            if (mLyricsViewContainer != null) {
                mLyricsViewContainer.setHasUserInteracted(true);
            }
        }
    }

    /**
     * The screen is kept on only for video that will play; audio or paused video always clears the
     * flag.
     */
    private void handleVideoScreenOnFlags(MediaItem mediaItem, PlayStatus playStatus) {
        if (getActivity() == null) {
            return;
        }

        if (MediaItemExtensions.isVideo(mediaItem)) {
            if (playStatus.willPlay()) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } else {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private boolean inImmersiveMode() {
        return ActivityKt.inImmersiveMode(getActivity());
    }
}
