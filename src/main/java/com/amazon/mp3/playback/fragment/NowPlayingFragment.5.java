package com.amazon.mp3.playback.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.amazon.mp3.dynamicbackground.DynamicBackgroundEffectUtils;
import com.amazon.mp3.dynamicbackground.DynamicBackgroundImageCondition;
import com.amazon.mp3.fragment.BaseFragment;
import com.amazon.mp3.fragment.contextmenu.shoveler.ContextMenuAddToPlaylistBaseFragment;
import com.amazon.mp3.fragment.contextmenu.shoveler.ShovelerExtensionFunctionsKt;
import com.amazon.mp3.library.fragment.DeleteContentHandler;
import com.amazon.mp3.library.fragment.LibraryBaseFragment;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.nowplaying.MediaItemHelper;
import com.amazon.mp3.navigation.DeeplinkIntentKey;
import com.amazon.mp3.playback.FrugalLyricsListener;
import com.amazon.mp3.playback.PlayerContextMenu;
import com.amazon.mp3.playback.playbackcontrol.ActionValidatedPlaybackController;
import com.amazon.mp3.playback.playbackcontrol.OnLyricsLineUpdateListener;
import com.amazon.mp3.playback.usecase.AudioVideoToggleUseCase;
import com.amazon.mp3.playback.view.lyrics.LyricsTextViewContainer;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.MediaPlaybackUtil;
import com.amazon.mp3.util.ScreenUtil;
import com.amazon.mp3.util.extensions.ActivityKt;
import com.amazon.mp3.util.extensions.ViewExtensions;
import com.amazon.mp3.view.AlbumArtAndSeekBarLayout;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.MediaItemId;
import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiPageViewEvent;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContentName;
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;
import com.amazon.music.views.library.styles.StyleSheet;
import com.amazon.music.views.library.styles.keys.AlphaKey;
import com.amazon.music.views.library.styles.keys.BlurStyleKey;
import com.amazon.music.views.library.styles.keys.ColorKey;
import com.amazon.music.views.library.styles.keys.GradientStyleKey;
import com.amazon.ui.foundations.utils.BitmapEffectUtils;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NowPlayingFragment extends LibraryBaseFragment implements View.OnClickListener, DeleteContentHandler,
        FrugalLyricsListener, OnLyricsLineUpdateListener, LyricsTextViewContainer.LyricsWindowInteractionListener {
    private static final String TAG;

    private static final IntentFilter PLAYBACK_ERROR_FILTER;

    /*=========================================================================*
     ** Receivers
     *=========================================================================*/
    /** Broadcast receiver to receive command to finish activity. */
    private final BroadcastReceiver mFinishBroadcastReceiver;


    private Subscription blurBackgroundSubscription;
    private FrameLayout mViewContainer;

    private BroadcastReceiver mPlaybackErrorReceiver;
    // This receiver listens for broadcast messages of IoT Skip count limit having been reached.
    private final BroadcastReceiver mIoTSkipCountMessageReceiver;

    // This receiver listens to broadcast messages of likes track
    private final BroadcastReceiver mLikesTrackReceiver;

    private AlbumArtAndSeekBarLayout mAlbumArtAndSeekBarLayout;
    private LyricsTextViewContainer mLyricsViewContainer;

    private View mViewRoot;

    private boolean mIsToggleVideoOn;

    // Indicates whether we will set the blocking upsell dialog on screen rotation.
    private boolean mShowBlockingUpsellOnRotation = false;
    private int mDefaultUpsellTimeout;

    /*=========================================================================*
     ** Dependencies to interactors and other objects
     /*=========================================================================*/
    private final ActionValidatedPlaybackController mPlaybackController;
    private LinearLayout mAdsUpsellBanner;
    private RelativeLayout mAdsUpsellArea;
    private RelativeLayout mAdsDismissableArea;
    private ImageButton mAdsCloseButton;

    /*=========================================================================*
     ** Native Player Controller
     /*=========================================================================*/
    private BaseFragment videoPlayerFragment;

    private StyleSheet mStyleSheet;

    private Boolean mHasRotated;
    private FrameLayout mLandscapeBackgroundArtFrame;

    private Subscription localTrackIdSubscription;

    private final View.OnClickListener mAdUpsellOnClickListener;
    private boolean isNonBlockingDialogueSFA;

    public PlayerContextMenu mPlayerContextMenu;

    protected AudioVideoToggleUseCase mAudioVideoToggleInteractor;

    private void prepareOverflowMenu(Menu menu) {
        // Outside the stage layout, video tracks get no overflow menu.
        if (!isStage() && isVideoTrack()){
            return;
        }
        final MediaItem mediaItem = mPlaybackController.getCurrentMediaItem();
        if (mediaItem == null) {
            return;
        }
        // The source is read from the current playback URI, not from the media item, and drives
        // both the id lookup and the URI built later.
        String source = MediaProvider.getSource(MediaItemHelper.getCurrentUri());
        MediaItemId asinMediaItemId = mediaItem.getMediaItemId(MediaItemId.Type.ASIN);
        MediaItem.Type mediaItemType = mediaItem.getType();
        // Customer-uploaded content is a "cirrus-local" owned item with no ASIN; this flag feeds
        // the add-to-playlist bundle built below.
        final boolean isCustomerUploadedContent = "cirrus-local".equals(source) && asinMediaItemId == null && mediaItemType == MediaItem.Type.OWNED_CONTENT;
        // Catalog tracks are keyed by ASIN, so the id lookup and the content URI below both branch
        // on this flag.
        final boolean isCatalogTrack = mediaItemType == MediaItem.Type.PRIME_CONTENT || mediaItemType == MediaItem.Type.UNLIMITED_CONTENT ||
                mediaItemType == MediaItem.Type.NIGHTWING_CONTENT;

        // As we are overflow menu makes interactions to get information about currently play track and populate menu
        // we make subscription on background scheduler to offload main thread
        localTrackIdSubscription = Observable.create(subscriber -> {
            // The id is resolved off the main thread; a null result reaches onNext and no overflow
            // menu is shown.
            String trackId = null;
            if (!"cirrus-local".equals(source)) {
                MediaItemId luidId = mediaItem.getMediaItemId(MediaItemId.Type.LUID);
                MediaItemId ownedId = mediaItem.getMediaItemId(MediaItemId.Type.OWNED);
                // Preference order is LUID, then OWNED, then ASIN; for a non-catalog item with
                // none of these, getId() throws and the error goes to onError.
                MediaItemId trackItemId = luidId != null ? luidId : (ownedId != null) ? ownedId : asinMediaItemId;
                // Catalog tracks always use the ASIN even when a LUID or OWNED id exists, which
                // assumes every catalog item carries an ASIN.
                trackId = isCatalogTrack ? asinMediaItemId.getId() : trackItemId.getId();
            } else {
                trackId = getLocalTrackId(mediaItem, isCatalogTrack, isCustomerUploadedContent);
            }
            subscriber.onNext(trackId);
            subscriber.onCompleted();
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.error(TAG, "Failed to get luid for the current play track", e);
                    }

                    @Override
                    public void onNext(String trackId) {
                        if (trackId != null) {
                            // A catalog track reached from a non-local source is addressed through
                            // the prime "cirrus"/"cta" URI; everything else uses the plain track
                            // URI for its own source.
                            final Uri trackUri = isCatalogTrack && !"cirrus-local".equals(source)
                                    ? MediaProvider.Tracks.getPrimeAdditionalTrackContentUri(
                                    "cirrus", "cta", trackId)
                                    : MediaProvider.Tracks.getContentUri(source, trackId);
                            Log.debug(TAG, "Currently play track: %s, source = %s, trackUri = %s",
                                    trackId, source, trackUri.toString());
                            final Bundle bundle = ContextMenuAddToPlaylistBaseFragment.Companion.getArgumentsBundle(trackUri, false, null, PageType.NOW_PLAYING, isCustomerUploadedContent);
                            // The screenshot is taken once and reused, so its width and height
                            // stay the scale target for the blurred result.
                            final Bitmap artwork = getBackgroundScreenshot();
                            // This subscription is only stored; the menu opens from onCompleted or
                            // onError, so a blur failure still shows the menu, only without a
                            // background.
                            blurBackgroundSubscription =
                                    DynamicBackgroundEffectUtils.INSTANCE.getTransformBlurredImageSubscription(
                                            artwork, getContext(), mStyleSheet, new DynamicBackgroundImageCondition(BlurStyleKey.BLUR_2, ColorKey.COLOR_PRIMARY, AlphaKey.GLASS_3, GradientStyleKey.GRADIENT_1))
                                            .flatMap(blurredBitmap ->
                                                    scaleBitmap(blurredBitmap, artwork.getWidth(), artwork.getHeight()))
                                            .subscribe(new Observer<Bitmap>() {
                                                @Override
                                                public void onCompleted() {
                                                    // The stream completes asynchronously, so the
                                                    // activity may be gone by now; the menu is only
                                                    // opened while it is still available.
                                                    if (ActivityKt.isAvailable(getActivity())) {
                                                        ShovelerExtensionFunctionsKt.showOverflowWhenResumed(NowPlayingFragment.this, bundle,
                                                                menu, mPlayerContextMenu, mStyleSheet);
                                                    }
                                                }
                                                @Override
                                                public void onError(Throwable e) {
                                                    Log.error(TAG, "Failed to get the background", e);
                                                    if (ActivityKt.isAvailable(getActivity())) {
                                                        ShovelerExtensionFunctionsKt.showOverflowWhenResumed(NowPlayingFragment.this, bundle,
                                                                menu, mPlayerContextMenu, mStyleSheet);
                                                    }
                                                }
                                                @Override
                                                public void onNext(Bitmap bitmap) {
                                                    // onNext runs before onCompleted, so the bitmap
                                                    // lands in the bundle before the menu reads it; the
                                                    // style sheet decides whether a background is
                                                    // attached at all.
                                                    boolean shouldDisplayOverflowMenu = ShovelerExtensionFunctionsKt.shouldDisplayOverflowMenu(requireContext(), mStyleSheet);
                                                    if (bitmap != null && shouldDisplayOverflowMenu) {
                                                        bundle.putParcelable("EXTRA_BACKGROUND", bitmap);
                                                    }
                                                }
                                            });
                        }
                    }
                });
    }

    private void registerReceivers() {
        // The finish and clear-and-finish actions share one receiver, so it must tell them apart
        // by action.
        IntentFilter filter = new IntentFilter("com.amazon.mp3.library.activity.nowplaying.finish");
        filter.addAction("com.amazon.mp3.library.activity.nowplaying.clear_and_finish");
        registerReceiver(mFinishBroadcastReceiver, filter);

        // Registering local receivers of broadcasts.
        if (getContext() != null) {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
            localBroadcastManager.registerReceiver(mIoTSkipCountMessageReceiver,
                    new IntentFilter("IOT_SKIP_LIMIT_BROADCAST"));
            localBroadcastManager.registerReceiver(mLikesTrackReceiver,
                    new IntentFilter("LIKE_TRACK_BROADCAST"));
        }

        // The playback error receiver is used only on stage layouts, so any unregister code must
        // follow the same condition.
        if (isStage()) {
            registerReceiver(mPlaybackErrorReceiver,PLAYBACK_ERROR_FILTER);
        }
    }

    /**
     * Removes all views from this fragment's parent view group.
     **/
    private void removeParentViews() {
        // The instanceof check also rules out a null parent; this clears every child of the
        // parent, not just this fragment's view.
        if(getView() != null && getView().getParent() instanceof ViewGroup) {
            final ViewGroup parent = (ViewGroup) getView().getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }
    }

    /**
     * Removes the toggle view from its parent.
     */
    private void removeToggleFromParent() {
        ViewExtensions.removeFromParent(mAudioVideoToggleInteractor.getToggleView());
    }

    /**
     * Resets the height and any margins that been set at different conditions
     * on mViewContainer as well as sets that it its entire parent's height
     */
    private void resetContainerHeightAndMargins() {
        // The cast assumes mViewContainer sits inside a FrameLayout; any other parent throws
        // ClassCastException.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mViewContainer.getLayoutParams();
        //resets margins
        lp.topMargin = 0;
        lp.bottomMargin = 0;
        //resets height
        lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
        mViewContainer.setLayoutParams(lp);
    }

    private void resizeArtworkForSmallScreen() {
            if (mAlbumArtAndSeekBarLayout == null) {
                return;
            }

            // Height is width times the factor, so a 1000 px wide layout with factor 0.8 gets a
            // height of 800 px.
            float artworkScalingFactor = getArtworkScalingFactor();
            int heightOfAlbumArtAndSeekbarLayoutBasedOnScalingFactor = Math
                    .round((artworkScalingFactor * mAlbumArtAndSeekBarLayout.getWidth()));

            // Setting the height field alone does not relayout; requestLayout at the end applies
            // it, after the lyrics view is invalidated.
            mAlbumArtAndSeekBarLayout.getLayoutParams().height = heightOfAlbumArtAndSeekbarLayoutBasedOnScalingFactor;
            mAlbumArtAndSeekBarLayout.setPortraitArtworkScalingFactor(getArtworkScalingFactor());
            // invalidate the lyrics view container so it is redrawn with the new size
            if (mLyricsViewContainer != null) {
                mLyricsViewContainer.invalidate();
            }
            mAlbumArtAndSeekBarLayout.requestLayout();
    }

    private void resizeVideoHeightForStage(int height) {
        // Nothing happens when the stage layout lacks this container.
        FrameLayout albumArtContainer = mViewRoot.findViewById(com.amazon.mp4.R.id.StageAlbumArtContainer);
        if (albumArtContainer != null) {
            // The cast assumes the container's parent is a ConstraintLayout.
            ConstraintLayout.LayoutParams lp =
                    (ConstraintLayout.LayoutParams)albumArtContainer.getLayoutParams();
            lp.height = height;
            albumArtContainer.setLayoutParams(lp);
        }
    }

    /**
     * This restores any state information that we need to remember on an orientation change
     * We use savedInstance State because we want this information to persist across the lifecycle
     * of the overall fragment.
     *
     * This includes the upsell dialog state and whether the orientation has changed
     **/
    private void restoreStateInformation(Bundle savedState) {

        // Posts a blocking dialog upsell if a dialog had been previously shown before.
        if (savedState.getBoolean("SHOW_BLOCKING_UPSELL_ON_ROTATION", false) &&
                !isNonBlockingDialogueSFA) {
            mShowBlockingUpsellOnRotation = true;
            mDefaultUpsellTimeout = savedState.getInt("REMAINING_UPSELL_TIME_OUT", 0);
        }
        // anything that needs to know whether the orientation has changed will use the boolean mHasRotated
        final int orientation = getContext().getResources().getConfiguration().orientation;

        // A missing saved orientation reads as 0, which differs from any real orientation, so it
        // counts as a rotation; mHasRotated is never set back to false here.
        if (savedState.getInt("CURRENT_ORIENTATION", 0) != orientation) {
            mHasRotated = true;
        }
    }

    /**
     * Called when the user clicks the ad close button on the upsell banner to save the
     * user preference so that we don't show the upsell banner to the user again.
     */
    private void saveAdCloseUserPref() {
        // getActivity() must be attached when this runs; the flag is saved with apply(), so it is
        // written asynchronously.
        SharedPreferences.Editor adsSettings = getActivity().getSharedPreferences(getSharedPrefName(),
                Context.MODE_PRIVATE).edit();
        adsSettings.putBoolean("HIDE_AD_UPSELL", true);
        adsSettings.apply();
    }

    /*
     * Save the user preference about whether the custom behavioral ads notification should show again to user.
     */
    private void saveBehavioralAdsNotificationState() {
        final Context context = getContext();
        // Clicks and callbacks can arrive after detach; both checks keep the preference write from
        // running without a context.
        if (context == null || !isAdded()) {
            // Only proceed while still attached to a context
            return;
        }

        final SharedPreferences.Editor settings = context.getSharedPreferences(
                getSharedPrefNameForAdsPrefs(),
                Context.MODE_PRIVATE).edit();
        // Writing false keeps the notification from showing again; nothing here sets it back to
        // true.
        settings.putBoolean("SHOW_BEHAVIORAL_ADS_NOTIFICATION", false);
        settings.apply();
    }

    private Observable<Bitmap> scaleBitmap(Bitmap bitmap, int toWidth, int toHeight) {
        // Scaling runs on the computation scheduler and the result is delivered on the main
        // thread, so callers may touch views in onNext.
        return Observable.<Bitmap>create(subscriber -> {
            subscriber.onNext(BitmapEffectUtils.INSTANCE.getScaledBitmap(bitmap, toWidth, toHeight));
            subscriber.onCompleted();
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private void sendAccessFullScreenLyricsUiClickEvent(InteractionType interactionType) {
        // A null controller or a missing ASIN leaves the entity id null in the event.
        String mediaItemId = null;
        if (mPlaybackController != null) {
            mediaItemId = MediaItem.getMediaItemIdString(mPlaybackController.getCurrentMediaItem(), MediaItemId.Type.ASIN, null);
        }
        UiClickEvent uiClickEvent = UiClickEvent.builder(ActionType.EXPAND_LYRICS_FULL)
                .withInteractionType(interactionType)
                .withPageType(PageType.NOW_PLAYING)
                .withEntityIdType(EntityIdType.ASIN)
                .withEntityId(mediaItemId)
                .withEntityType(EntityType.TRACK)
                .build();
        MetricsHolder.getManager().handleEvent(uiClickEvent);
    }

    /**
     * Sends a UI Page View metric, through the video player fragment when a video track is playing
     */
    private void sendUiPageViewMetric() {
        String externalRef = null;
        String associateTag = null;
        Bundle args = getArguments();

        // Deeplink arguments are optional; without them the reference marker and associate tag
        // stay null.
        if (args != null) {
            externalRef = args.getString(DeeplinkIntentKey.KEY_REF_MARKER.toString());
            associateTag = args.getString(DeeplinkIntentKey.KEY_ASSOCIATE_TAG.toString());
        }

        final String asin = MediaPlaybackUtil.getNowPlayingMediaItemAsin();

        // A video track uses the video fragment's own page-view metric; without that fragment or
        // an ASIN it falls back to the generic event below.
        if (isVideoTrack() && (videoPlayerFragment != null) && (asin != null)) {
            // The cast has to match the fragment type created for the layout: stage uses
            // StageVideoPlayerFragment, otherwise VideoPlayerFragment.
            if (isStage()) {
                ((StageVideoPlayerFragment)videoPlayerFragment).sendUiPageViewMetrics(mIsToggleVideoOn, asin);
            } else {
                ((VideoPlayerFragment)videoPlayerFragment).sendUiPageViewMetrics(mIsToggleVideoOn, asin);
            }
        } else {
            final PageType pageType = isStage() ? PageType.NOW_PLAYING_STAGE :
                    PageType.NOW_PLAYING;

            final UiPageViewEvent event =
                    UiPageViewEvent.builder(pageType.getMetricValue())
                            .withDetailPageItemId(getDetailPageItemId())
                            .withDetailPageItemIdType(getDetailPageItemIdType())
                            .withExternalReference(externalRef)
                            .withAssociateTag(associateTag)
                            .withViewType(ScreenUtil.getScreenViewType(getContext()))
                            .build();
            MetricsHolder.getManager().handleEvent(event);
        }
    }

   private void setAdUpsellInformation() {
       // Set up the Ad Upsell banner
       mAdsUpsellBanner = mViewRoot.findViewById(com.amazon.mp4.R.id.ads_upsell_banner);

       // Layouts without the banner skip all ad-upsell wiring.
       if (mAdsUpsellBanner == null) {
           Log.error(TAG, "mAdsUpsellBanner is null, cannot proceed to show set Ad Upsell");
           return;
       }

       // These child views are assumed to exist once the banner is found; a missing one throws on
       // setOnClickListener.
       mAdsUpsellArea = mAdsUpsellBanner.findViewById(com.amazon.mp4.R.id.feature_banner_upsell_area);
       mAdsDismissableArea = mAdsUpsellBanner.findViewById(com.amazon.mp4.R.id.feature_banner_dimissable_area);
       mAdsCloseButton = mAdsUpsellBanner.findViewById(com.amazon.mp4.R.id.AdCloseButton);

       mAdsUpsellArea.setOnClickListener(mAdUpsellOnClickListener);

       mAdsDismissableArea.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // The dismiss area and the close button do the same thing: hide, remember the
               // choice so the banner stays hidden, and log the refusal.
               mAdsUpsellBanner.setVisibility(View.GONE);
               saveAdCloseUserPref();

               MetricsLogger.emitUiClickMetricForUpsell(ActionType.NO_THANKS_ADS_UPSELL_DIALOG,
                       ContentName.BAUHAUS_UNLIMITED_UPSELL.getMetricValue());
           }
       });

       mAdsCloseButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               mAdsUpsellBanner.setVisibility(View.GONE);
               saveAdCloseUserPref();

               MetricsLogger.emitUiClickMetricForUpsell(ActionType.NO_THANKS_ADS_UPSELL_DIALOG,
                       ContentName.BAUHAUS_UNLIMITED_UPSELL.getMetricValue());
           }
       });
    }

    private void setAlbumArtAndSeekBarContainerHeight(int height) {
        FrameLayout container = mViewRoot.findViewById(com.amazon.mp4.R.id.AlbumArtAndSeekBarContainer);
        if (container != null) {
            // Only the height field is changed and requestLayout applies it; the parent must be a
            // ConstraintLayout.
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams)container.getLayoutParams();
            lp.height = height;
            container.requestLayout();
        }
    }

    private void setBackgroundFrameColor(int color) {
        // Only landscape layouts have this frame, so the call does nothing elsewhere.
        if (mLandscapeBackgroundArtFrame != null) {
            mLandscapeBackgroundArtFrame.setBackgroundColor(color);
        }
    }
}
