/*
 * Shows the current playback item full screen: artwork, metadata, seek bar, lyrics, a persistent
 * or stage player, a child video player fragment, and several upsell banners and dialogs. Playback
 * callbacks (mPlayStateListener, mMetadataListener, mPlaybackEventListener) and broadcast
 * receivers feed changes into updatePlayer, updateAlbumArt and updateMetaData. These swap the
 * audio and video layouts, queue an AlbumArtJob and refresh the text. Artwork from AlbumArtJob or
 * a Picasso Target goes into artLoadSubject, is debounced, is optionally blurred off the main
 * thread, and ends in onAlbumArtLoadFinished. Lifecycle order matters: onCreate builds
 * mViewContainer and the debouncer, onCreateView inflates the layout, onViewCreated runs init, and
 * onResume attaches the listeners that onPause, onStop and onDestroy detach again. Rotation state,
 * such as upsell visibility and blocked playback, travels through onSaveInstanceState into
 * restoreStateInformation.
 */
package com.amazon.mp3.playback.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.animation.StationLoadingAnimation;
import com.amazon.mp3.casting.CastingButtonHelper;
import com.amazon.mp3.casting.CastingImageButton;
import com.amazon.mp3.fragment.BaseFragment;
import com.amazon.mp3.library.cache.image.CacheManager;
import com.amazon.mp3.library.fragment.DeleteContentHandler;
import com.amazon.mp3.library.fragment.LibraryBaseFragment;
import com.amazon.mp3.playback.FrugalLyricsListener;
import com.amazon.mp3.playback.PlayerContextMenu;
import com.amazon.mp3.playback.PlaylistTooltipExperience;
import com.amazon.mp3.playback.SkipLimitTooltipPresenter;
import com.amazon.mp3.playback.playbackcontrol.ActionValidatedPlaybackController;
import com.amazon.mp3.playback.playbackcontrol.OnLyricsLineUpdateListener;
import com.amazon.mp3.playback.usecase.AudioVideoToggleUseCase;
import com.amazon.mp3.playback.view.NowPlayingPersistentPlayer;
import com.amazon.mp3.playback.view.lyrics.LyricsTextViewContainer;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellInformation;
import com.amazon.mp3.store.dialog.NoConnectionDialog;
import com.amazon.mp3.store.util.ImageCache;
import com.amazon.mp3.util.PrimeUpsellRecurrentExperience;
import com.amazon.mp3.util.RunnableDebouncer;
import com.amazon.mp3.view.AlbumArtAndSeekBarLayout;
import com.amazon.mp3.view.BauhausRibbon;
import com.amazon.mp3.view.BauhausSeekBarWidget;
import com.amazon.mp3.view.MessagingDialog;
import com.amazon.mp3.view.TrackRatingListener;
import com.amazon.mp3.view.player.PlayerMetadataView;
import com.amazon.mp3.view.stage.StageViewPresenter;
import com.amazon.mp3.web.webtarget.WebTarget;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.OnMetadataChangedListener;
import com.amazon.music.media.playback.OnPlayStateChangedListener;
import com.amazon.music.media.playback.OnPlaybackEventListener;
import com.amazon.music.views.library.styles.StyleSheet;
import com.amazon.ui.foundations.views.BaseImage;
import com.squareup.picasso.Target;
import rx.Observer;
import rx.Subscription;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.ContextMenu;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import com.amazon.mp3.activity.WideDialogActivity;
import com.amazon.mp3.activity.WideDialogActivityPurpose;
import com.amazon.mp3.audioquality.nerdstats.AudioStatsFragmentActivity;
import com.amazon.mp3.casting.CastingUtil;
import com.amazon.mp3.cloudqueue.metrics.CloudQueueUIMetricsManager;
import com.amazon.mp3.cloudqueue.sequencer.AdMediaItem;
import com.amazon.mp3.fragment.FragmentAudioStats;
import com.amazon.mp3.hawkfire.upsell.SubscriptionManagerSingleton;
import com.amazon.mp3.hawkfire.upsell.UnlimitedUpsellActivity;
import com.amazon.mp3.inappmessaging.DynamicMessagingManager;
import com.amazon.mp3.library.activity.LibraryActivityFactory;
import com.amazon.mp3.library.cache.likes.LikesStateCacheManager;
import com.amazon.mp3.library.dialog.NetworkErrorDialog;
import com.amazon.mp3.library.provider.source.nowplaying.MediaItemHelper;
import com.amazon.mp3.library.provider.source.nowplaying.NowPlayingManager;
import com.amazon.mp3.likes.LikesHelper;
import com.amazon.mp3.playback.PlayStateMutationReason;
import com.amazon.mp3.playback.PlaybackErrorReceiver;
import com.amazon.mp3.playback.activity.NowPlayingUtil;
import com.amazon.mp3.playback.harley.PlayQueueSequencer;
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.mp3.playback.view.NowPlayingContextMenu;
import com.amazon.mp3.prime.requester.HybridQueueType;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.util.BauhausDialogBuilder;
import com.amazon.mp3.util.BauhausToastUtils;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.UniqueCodeUtil;
import com.amazon.mp4.R;
import com.amazon.music.connect.firefly.LikesService;
import com.amazon.music.inappmessaging.external.model.DynamicMessageEvent;
import com.amazon.music.inappmessaging.external.model.DynamicMessageMetricsAttributes;
import com.amazon.music.inappmessaging.external.model.Trigger;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaCollectionInfo;
import com.amazon.music.media.playback.MediaItemId;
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
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.view.WindowManager;
import androidx.appcompat.widget.Toolbar;
import com.amazon.mp3.animation.ImageViewAnimations;
import com.amazon.mp3.capability.FeatureFlagsProvider;
import com.amazon.mp3.fragment.contextmenu.shoveler.ShovelerExtensionFunctionsKt;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.library.service.sync.TrackSyncUtil;
import com.amazon.mp3.playback.activity.NowPlayingFragmentActivity;
import com.amazon.mp3.prime.upsell.nightwing.UpsellUtil;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellMessagingDialog;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellSourceEntity;
import com.amazon.mp3.util.ArtworkSizeUtil;
import com.amazon.mp3.util.DefaultStringType;
import com.amazon.mp3.util.ScreenUtil;
import com.amazon.mp3.util.StringUtil;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp3.util.extensions.ActivityKt;
import com.amazon.mp3.util.extensions.MediaItemExtensions;
import com.amazon.mp3.util.extensions.ViewExtensions;
import com.amazon.music.ContentAccessType;
import com.amazon.music.featureflag.FeatureFlagUnavailableException;
import com.amazon.music.media.playback.sequencer.impl.StationSequencer;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContainerType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType;
import com.amazon.music.views.library.styles.keys.LandscapeType;
import com.amazon.ui.foundations.utils.SpacerParser;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewTreeObserver;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.amazon.mp3.cloudqueue.FreeTierPlaybackUtil;
import com.amazon.mp3.cloudqueue.sequencer.CloudQueueSequencer;
import com.amazon.mp3.cloudqueue.sequencer.FreeTierSequencer;
import com.amazon.mp3.library.fragment.LyricsFragment;
import com.amazon.mp3.styles.StyleSheetProvider;
import com.amazon.mp3.util.BitmapUtil;
import com.amazon.mp3.weblab.Weblab;
import com.amazon.music.explore.fragment.StageSwipeablePagesFragment;
import com.amazon.music.platform.data.WeblabTreatment;
import com.amazon.music.platform.locator.Providers;
import com.amazon.music.platform.providers.WeblabProvider;
import com.amazon.music.views.library.styles.keys.BlurStyleKey;
import com.amazon.music.views.library.styles.keys.CornerSizeKey;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.amazon.mp3.dynamicbackground.DynamicBackgroundEffectUtils;
import com.amazon.mp3.dynamicbackground.DynamicBackgroundImageCondition;
import com.amazon.mp3.fragment.contextmenu.shoveler.ContextMenuAddToPlaylistBaseFragment;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.navigation.DeeplinkIntentKey;
import com.amazon.mp3.util.MediaPlaybackUtil;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiPageViewEvent;
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityType;
import com.amazon.music.views.library.styles.keys.AlphaKey;
import com.amazon.music.views.library.styles.keys.ColorKey;
import com.amazon.music.views.library.styles.keys.GradientStyleKey;
import com.amazon.ui.foundations.utils.BitmapEffectUtils;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.activity.settings.SettingsActivity;
import com.amazon.mp3.featuregate.Feature;
import com.amazon.mp3.util.AutoPlaySFAUtil;
import com.amazon.music.freetier.featuregating.FMPMFeatureGating;
import com.amazon.music.media.playback.MediaCollectionType;
import java.util.concurrent.TimeUnit;
import rx.functions.Action1;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.dialog.fragment.FragmentBehavioralAdsNotificationDialog;
import com.amazon.mp3.playback.video.VideoUtil;
import com.amazon.mp3.util.PlatformUtil;
import com.amazon.mp3.util.extensions.CollectionKt;
import com.amazon.music.platform.providers.ExperimentFeatureGateProvider;
import com.amazon.music.platform.providers.InterfaceProvider;
import com.amazon.music.views.library.styles.keys.ScreenSizeKey;
import com.amazon.music.views.library.styles.keys.SpacerKey;
import java.lang.ref.WeakReference;
import android.util.DisplayMetrics;
import com.amazon.mp3.prime.browse.BrowseFactory;
import com.amazon.music.media.playback.MediaCollectionId;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import androidx.core.content.res.ResourcesCompat;
import com.amazon.digitalmusicxp.models.Queue;
import com.amazon.mp3.explore.playback.HttpsMediaItem;
import com.amazon.mp3.playback.KatanaNPSBadgeProvider;
import com.amazon.mp3.playback.view.PersistentPlayer;
import com.amazon.mp3.prime.cta.GetTrackPrimeStatusJob;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.music.media.playback.PlaybackProvider;
import com.amazon.ui.foundations.styles.GridSize;
import com.amazon.ui.foundations.utils.LayoutParamUtils;
import java.util.concurrent.atomic.AtomicInteger;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import androidx.appcompat.app.AppCompatActivity;
import com.amazon.mp3.account.SubscriptionTier;
import com.amazon.mp3.dagger.DaggerSubcomponents;
import com.amazon.mp3.playback.casting.CastingMediaItem;
import com.amazon.mp3.playback.harley.LibraryAccessProviderImpl;
import com.amazon.mp3.playback.view.PlayerViewConfig;
import com.amazon.mp3.upsellweb.OfferPageWebTargetBuilderFactory;
import com.amazon.music.metrics.mts.event.definition.latency.LatencyEventDescriptor;
import com.amazon.music.metrics.mts.event.definition.latency.LatencyTracker;
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.LatencyTrackingLeg;
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.PageLoadLatencyCode;
import com.amazon.podcast.Podcast;
import com.amazon.mp3.likes.LikeStateListener;
import com.amazon.mp3.service.job.Job;
import com.amazon.mp3.util.extensions.FragmentKt;
import java.util.Objects;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import rx.functions.Func1;
import android.view.MotionEvent;
import androidx.core.view.MotionEventCompat;
import com.amazon.mp3.cloudqueue.sequencer.CloudQueueLibraryTrackMediaItem;
import com.amazon.mp3.cloudqueue.sequencer.StormTrackMediaItem;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory;
import com.amazon.mp3.library.item.TrackType;
import com.amazon.mp3.library.provider.source.nowplaying.AlexaMediaItem;
import com.amazon.mp3.library.provider.source.nowplaying.LibraryMediaItem;
import com.amazon.mp3.prime.CTAPrimeCache;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellReason;
import com.amazon.mp3.util.ImageUrlModifier;
import com.squareup.picasso.RequestCreator;

/**
 * The fragment is also its own click, delete, lyrics-line and lyrics-window listener. onClick on
 * the root view does nothing, and deleteContent removes the controller's current item from the
 * library. onFrugalLyricsDisplayed and onFrugalLyricsHidden take the fragment off, and put it back
 * on, the controller's lyrics line updates.
 */
public class NowPlayingFragment extends LibraryBaseFragment implements
        View.OnClickListener,
        DeleteContentHandler,
        FrugalLyricsListener,
        OnLyricsLineUpdateListener,
        LyricsTextViewContainer.LyricsWindowInteractionListener {
    private static final String TAG = "NowPlayingFragment";

    /**
     * Registered only in stage mode by registerReceivers and unregistered under the same condition
     * in unregisterReceivers; the receiver it routes to is mPlaybackErrorReceiver.
     */
    private static final IntentFilter PLAYBACK_ERROR_FILTER = new IntentFilter("com.amazon.mp3.playbackerror");

    /**
     * Application-wide handler. AlbumArtJob posts its Picasso and ad art requests through it, so
     * that view sizes are read and loads are started on the main thread, and mRunnableDebouncer
     * wraps it for the upsell timeout polling.
     */
    private final Handler mHandler = AmazonApplication.getDefaultHandler();
    /**
     * Set once the play state listener sees a non-null current item. The station loading animation
     * finishes only when this is true and at least two heartbeats have completed.
     */
    private boolean mIsLoaded;

    /**
     * True until the end of the first onResume; handed to the playlist and skip limit tooltips
     * together with mHasRotated.
     */
    private Boolean mFragmentIsInitializing = true;
    /**
     * Set by restoreStateInformation when the orientation saved in the bundle differs from the
     * current one; read by the playlist and skip limit tooltip presenters.
     */
    private Boolean mHasRotated = false;
    /**
     * Set in onCreateView only when there is no saved state and the intent asks for station
     * loading, so a recreated fragment does not replay the loading state. finishLoading clears it,
     * and so does the play state listener once a stage screen reaches RENDERING. While it is true,
     * metadata text, artwork corners and player controls stay in their loading form.
     */
    private boolean mShowLoading = false;
    /**
     * Set when playback is paused for the legacy behavioral ads dialog or for a pause restored
     * from a bundle. onSaveInstanceState writes it so the next instance pauses again in
     * onCreateView.
     */
    private boolean mBlockingPlaybackOnRotation;
    // Indicates whether we will set the blocking upsell dialog on screen rotation.
    private boolean mShowBlockingUpsellOnRotation = false;

    private View mArtworkSectionLayout;
    private BaseImage mAlbumArt;
    private BaseImage mSwapArtwork;
    private AlbumArtAndSeekBarLayout mAlbumArtAndSeekBarLayout;
    /**
     * Stage-only copy of the current art after two blur passes; it is also pushed into the
     * presenter's blur subject.
     */
    private Bitmap mAlbumArtBitmapBlurred;
    /**
     * Last artwork drawable produced by a load. When it is non-null and mCachedAlbumAsin matches,
     * skipAlbumArtUpdate skips reloading, so paths that must force a reload set it to null first,
     * as onCreateView and onConfigurationChangedAudio do.
     */
    private Drawable mAlbumArtDrawable;

    /**
     * Passed as the toggle state to the video player fragments' page view metrics.
     */
    private boolean mIsToggleVideoOn = true;
    /**
     * Not assigned in this class; onAttach runs the now-playing injector before any later
     * lifecycle method touches it. It owns the audio/video toggle view, the toggle state, track
     * association loading and toggle metrics.
     */
    protected AudioVideoToggleUseCase mAudioVideoToggleInteractor;
    /**
     * Toggle success stream subscription; setupToggleButton replaces it and onDestroy ends it.
     */
    private Subscription mToggleSuccessfulSubscription;

    /**
     * Created by setupStageViews only when isStage() is true, so non-stage code paths see null
     * here and guard on it.
     */
    private StageViewPresenter mStageViewPresenter;

    private View mPersistentPlayerContainer;
    /**
     * Player view taken from mPlayerFragment once it reports creation. It is only set for
     * rating-capable queues, because updateNowPlayingPlayer attaches mPlayerListener only then.
     */
    private NowPlayingPersistentPlayer mPersistentPlayer;
    // overflow menus
    public PlayerContextMenu mPlayerContextMenu;
    private MessagingDialog mMessagingDialog;
    /**
     * Refreshes the casting button's visibility after item and view changes; its listeners are
     * released in onDestroy.
     */
    private CastingButtonHelper mCastingButtonHelper = new CastingButtonHelper();
    private CastingImageButton mCastingButton;
    private PlaylistTooltipExperience mPlaylistTooltipExperience;

    /**
     * Title, artist and source lines last composed by updateMetadataText; updatemTertiaryString
     * also rewrites mTertiaryString for station playback.
     */
    private String mTitleString;
    private String mSubtitleString;
    private String mTertiaryString;

    /**
     * Set by a thumbs down; the next rating-capable Picasso load in the prime browse loader takes
     * the thumbed-down branch and clears it.
     */
    private boolean mWasLastTrackThumbedDown;

    /**
     * Created in onActivityCreated, attached to the root view in portrait and to the landscape art
     * frame otherwise; its end callback drives mBeatCount and eventually finishLoading.
     */
    private StationLoadingAnimation mStationLoadingAnimation;

    //Player fragments
    private PersistentPlayerFragment mPlayerFragment;
    /**
     * Holds a StageVideoPlayerFragment in stage mode and a VideoPlayerFragment otherwise, and the
     * casts in sendUiPageViewMetric and setupToggleButton depend on that pairing. It is null while
     * audio is shown.
     */
    private BaseFragment videoPlayerFragment = null;

    //seek bar widget
    private BauhausSeekBarWidget mSeekBar;
    /**
     * True while mBauhausNowPlayingDialogView shows the SFA prompt rather than an upsell;
     * onSaveInstanceState and restoreStateInformation then leave the upsell rotation state alone.
     */
    private boolean isNonBlockingDialogueSFA;


    /**
     * Created lazily by the first AlbumArtJob, sized square to that job's art width in RGB_565.
     * onConfigurationChangedAudio drops it so the next job creates one for the new size.
     */
    private ImageCache mUrlAlbumArtImageCache;
    /**
     * Shared artwork cache, set in init, read by the library and prime playlist loaders, and
     * unpaused in onActivated.
     */
    private CacheManager mArtCache;

    public Menu mFragmentMenu;
    /**
     * Filled asynchronously by StyleSheetProvider observers and null until the first emission.
     * initViewStyling and showTooltipAsync wait for it, while several other methods, such as the
     * tablet background loader and updateGridLayout, read it directly and so need it set.
     */
    private StyleSheet mStyleSheet;


    // - BAUHAUS
    private PlayerMetadataView mMetadataView;
    /**
     * Shared host for the non-blocking upsell and the SFA prompt shown through mMessagingDialog.
     * While it is visible, lyrics are blocked and hidden, and the timeout runnable may hide it.
     */
    private ViewGroup mBauhausNowPlayingDialogView;
    /**
     * Stage-mode ads upsell banner; setUpAdsUpsellBauhausRibbon looks it up and wires it, and
     * updateAdVisibility shows or hides it.
     */
    private BauhausRibbon mBauhausRibbon;

    /**
     * Created once in onCreate and reused across every inflation. Each inflation attaches the
     * layout to this container, and LayoutInflater then returns the container itself, so mViewRoot
     * ends up referring to it.
     */
    private FrameLayout mViewContainer;
    /**
     * Stage background frame from the activity layout, found in onActivityCreated; shown for stage
     * audio and hidden for video.
     */
    private FrameLayout mStageBackgroundFrame;

    // Player fragment background art
    private ImageView mArtistImageBackground;
    /**
     * Background art view that lives in the activity layout, not the fragment's, so it is found
     * through getActivity(). On landscape phone layouts it is also the album art target returned
     * by getAlbumArtImageView.
     */
    private ImageView mLandscapeBackgroundArt;
    /**
     * Activity-level frame holding the landscape art, looked up in onActivityCreated and used for
     * landscape art sizing, the loading animation host and the background color.
     */
    private FrameLayout mLandscapeBackgroundArtFrame;

    //Overflow popup menu
    private PopupMenu mPopupMenu;
    /**
     * Taken from the toolbar in onResume and null until then; most uses check for null first.
     */
    private ImageButton mOverflowMenuButton;

    private View mViewRoot;
    /**
     * Item the screen currently shows. The play state listener compares the controller's current
     * item against it to detect a track change, and updateMetaData is the main place that replaces
     * it.
     */
    private MediaItem mMediaItem;
    /**
     * URL last handed to Picasso by the prime browse loader; null when the item has no image URI.
     */
    private String mUrl;
    /**
     * Container for toasts, found in init.
     */
    private CoordinatorLayout mToastContainer;

    // Ads upsell views
    private ImageButton mAdsCloseButton;
    private RelativeLayout mAdsDismissableArea;
    private RelativeLayout mAdsUpsellArea;
    private LinearLayout mAdsUpsellBanner;

    // Prime upsell views
    private RelativeLayout mPrimeUpsellArea;
    private LinearLayout mPrimeUpsellBanner;
    private ImageButton mPrimeUpsellCloseButton;
    private RelativeLayout mPrimeUpsellDismissableArea;
    /**
     * Decides whether the prime banner is visible or was auto-dismissed, and records banner
     * closes; created in onCreateView.
     */
    private PrimeUpsellRecurrentExperience recurrentExperience;
    /**
     * Offer page target for the unlimited individual tier, built once in onCreate and used when
     * the dynamic messaging path is not chosen.
     */
    private WebTarget webTarget;

    /**
     * Label of the last audio quality badge. It is null when no badge is shown, and then the badge
     * click listener does nothing.
     */
    private String badgeText;
    /**
     * Current badge request; updateAudioQualityBadge replaces it and onStop ends it.
     */
    private Subscription badgeSubscription;

    /**
     * Wraps mHandler and drives the upsell timeout polling. It is created in onCreate, and
     * updateProgressBar does nothing while it is missing.
     */
    private RunnableDebouncer mRunnableDebouncer;

    /**
     * Background track id lookup started by prepareOverflowMenu; it is ended when the overflow
     * button detaches from the window.
     */
    private Subscription localTrackIdSubscription;

    private Subscription skipsRemainingSubscription;
    /**
     * Throttled overflow click stream built in onPrepareOptionsMenu; ended when the button
     * detaches.
     */
    private Subscription onMenuClickSubscription;

    /**
     * Tablet landscape blurred background load. Each new load unsubscribes the previous one, and
     * onPause ends it.
     */
    private Subscription backgroundArtLoad;

    //For playlist tooltip
    private Subscription tooltipSubscription;
    /**
     * A BehaviorSubject replays its latest value to new subscribers, so the tooltip subscription
     * made in onResume still receives the most recent track change that the play state listener
     * pushed.
     */
    private final BehaviorSubject<MediaItem> tooltipSubject = BehaviorSubject.create();
    /**
     * Set true in updateAlbumArtAndSeekBarContainerHeight when the small-screen resize runs; the
     * art load pipeline then wraps bitmaps in a blurred overlay from mAlbumArtAndSeekBarLayout.
     */
    private boolean doesPortraitArtRequirePartialBlur;

    /**
     * Evaluated once when the fragment is constructed, and false whenever the subscription manager
     * is not yet initialized. It selects the trial or paid variant of the upsell click metrics.
     */
    private final boolean isFreeTrialEligible = SubscriptionManagerSingleton.isInitialized() && SubscriptionManagerSingleton.getInstance().hasFreeTrial();
    private Subscription blurBackgroundSubscription;
    /**
     * Forwards playback errors from the stage-only broadcast into either an activity start or the
     * no-network dialog.
     */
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

    /**
     * Shows and dismisses the skip limit tooltips; its experiences are set up in onCreateView and
     * destroyed in onDestroyView.
     */
    private SkipLimitTooltipPresenter skipLimitTooltipPresenter = new SkipLimitTooltipPresenter();

    /**
     * Created in the constructor and unsubscribed in onDestroy while still active.
     */
    final CompositeSubscription subscription;

    /**
     * Job currently loading art; updateAlbumArt cancels it before queueing another, and onDestroy
     * cancels it.
     */
    private AlbumArtJob mCurrentAlbumArtJob;

    /**
     * Ids of the jobs last queued through addJob; NO_JOB (-1) means none is outstanding, and
     * onJobFinished resets them.
     */
    private long mAlbumArtJobId = NO_JOB;
    private long mGetTrackPrimeStatusJobId = NO_JOB;

    /**
     * Controller tagged with the APP_UI control source; playback queries and commands in this
     * class go through it.
     */
    private final ActionValidatedPlaybackController mPlaybackController = PlaybackControllerProvider.getController(ControlSource.APP_UI);

    /**
     * Reacts to numeric event codes from the controller: one code can open the SFA dialog when
     * shouldShowSfaDialog allows it, and a group of four codes refreshes the like button. It is
     * added in onCreate and removed in onDestroy.
     */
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

    /**
     * Timeout budget in milliseconds for the blocking upsell dialog; restoreStateInformation
     * replaces it with the time that was left before rotation.
     */
    private int mDefaultUpsellTimeout = 10000;
    /**
     * Milliseconds counted by the polling runnable in 100 ms steps; a new instance starts at zero.
     */
    private int mUpsellTimeout = 0;

    /**
     * Local broadcast receiver that re-enables the persistent player controls once the remaining
     * skip count arrives. It is registered in registerReceivers and unregistered in onDestroy.
     */
    private final BroadcastReceiver mIoTSkipCountMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.info(TAG, "Update player button config after retrieving remaining skip count");
            if (mPersistentPlayer != null) {
                mPersistentPlayer.setControlsEnabled(true);
            }
        }
    };

    /**
     * Local broadcast receiver that applies a like state change made elsewhere to every queue item
     * with the same id, then to the likes cache and the likes database.
     */
    private final BroadcastReceiver mLikesTrackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent extras) {
            if (extras != null) {
                String trackAsin = extras.getStringExtra(LIKE_TRACK_ASIN);
                String trackLikeStateStr = extras.getStringExtra(TRACK_LIKE_STATE);

                // The whole current queue is scanned, so duplicate entries of one track all
                // receive the new state.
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

                        // The button is refreshed only when the changed id is the item now
                        // playing, since the loop can match queue items that are not current.
                        MediaItem mediaItem = mPlaybackController.getCurrentMediaItem();
                        if (mediaItem != null && mediaItem.getMediaItemId() != null && mediaItem.getMediaItemId().getId().equals(trackAsin)) {
                            updateLikeButton();
                        }

                        Log.info(TAG, "Update the track\'s like state for asin: %s, like state = %s, ", trackAsin, trackLikeStateStr);
                    }
                }
            }
        }
    };

    /**
     * Polls the upsell dialog every 100 ms and adds the step before checking. For example, after a
     * rotation left 3000 ms, the count must exceed 3000, so the dialog hides on the 31st tick at
     * 3100 ms. The runnable reposts itself on every branch except the one that hides the dialog,
     * and onDestroy removes it.
     */
    private final Runnable mUpsellTimeOutProgressRunnable = new Runnable() {
        @Override
        public void run() {
            mUpsellTimeout = mUpsellTimeout + UPSELL_TIMEOUT_CHECK_INTERVAL;

            if (mBauhausNowPlayingDialogView != null && mBauhausNowPlayingDialogView.getVisibility() == View.VISIBLE
                    && mUpsellTimeout > mDefaultUpsellTimeout) {
                displayDialogView(false);
                upsellDismissed = true;
            } else {
                mRunnableDebouncer.postDelayed(this, UPSELL_TIMEOUT_CHECK_INTERVAL);
            }
        }
    };

    /**
     * Heartbeat animations completed since startLoadingAnimation reset the count to zero.
     */
    private int mBeatCount;
    /**
     * Queue size seen on the last play state change; a different count refreshes the toggle state.
     * It is zero when CastingUtil.isCastingToAlexa() is true or the sequencer is not a
     * PlayQueueSequencer.
     */
    private int mItemCount;
    /**
     * Raw metadata captured by updateMetaData and turned into display strings by
     * updateMetadataText. mCachedAlbumAsin is an empty string when the item has no album id, and
     * null after showAudioView clears it.
     */
    private String mCachedArtistName;
    private String mCachedAlbumAsin;
    private String mCachedTrackTitle;
    private String mCachedMediaSourceName;

    /**
     * Upsell requested by the launching intent. When it is non-null, the blocking upsell is shown
     * after loading finishes, and again on art arrival unless it was dismissed.
     */
    UpsellInformation mUpsellInformation;

    /**
     * -1 means not measured. The first portrait layout pass records the container height, it is
     * kept across later init calls, and onConfigurationChangedAudio resets it.
     */
    private int mInitialViewContainerHeight = -1;
    /**
     * Boolean flag to determine whether upsell has been dismissed in the history of the fragment.
     */
    private Boolean upsellDismissed = Boolean.FALSE;

    /**
     * Every art source pushes its drawable here, and the subscription debounces and finishes it.
     * Because this is a PublishSubject, drawables emitted while no subscription is active, such as
     * between onPause and onResume, are dropped.
     */
    private PublishSubject<BitmapDrawable> artLoadSubject = PublishSubject.create();
    private Subscription albumArtLoadSubscription;

    @SuppressWarnings("deprecation")
    private Target albumArtLoadTarget = new Target() {
        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            Log.error(TAG, " Error loading album art bitmap", e);
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            Context context = getContext();
            // Ignores the result when the fragment is detached, since a late bitmap can arrive
            // after the view is gone.
            if (context != null && isAdded()) {
                mAlbumArtDrawable = new BitmapDrawable(context.getResources(), bitmap);
                artLoadSubject.onNext((BitmapDrawable) mAlbumArtDrawable);
                // Ads report their content view only once their art has actually loaded.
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

    private NoConnectionDialog mNoConnectionDialog;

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

    /**
     * Each toggle button carries its HybridQueueType mode as the view tag. Items without an ASIN
     * id are ignored, so no metrics or toggle happen for them.
     */
    final View.OnClickListener mAudioVideoToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MediaItem currentItem = mPlaybackController.getCurrentMediaItem();
            MediaItemId mediaItemId = currentItem == null ? null : currentItem.getMediaItemId(MediaItemId.Type.ASIN);
            if (mediaItemId == null) {
                return;
            }
            HybridQueueType mode = (HybridQueueType) v.getTag();
            mAudioVideoToggleInteractor.sendToggleMetrics(mediaItemId.getId(), mode, null);
            mAudioVideoToggleInteractor.doToggle(requireContext(), mode);
        }
    };

    /**
     * Central play state handler, added in onResume and onPictureInPictureModeChanged. A new
     * current item triggers the full refresh; every call also updates the seek bar, player type,
     * lyrics time, toggle state, keep-screen-on flag and SFA dialog.
     */
    final OnPlayStateChangedListener mPlayStateListener = new OnPlayStateChangedListener() {
        @Override
        public void onPlayStateChanged() {
            MediaItem currentItem = mPlaybackController.getCurrentMediaItem();
            if (currentItem != null) {
                mIsLoaded = true;
                // While the station animation can show, seek bar visibility is left to
                // finishLoading.
                if (!mStationLoadingAnimation.canShowStationLoadingAnimation(getContext())) {
                    updateSeekBarVisibility(mPlaybackController.getCurrentMediaItem());
                }

                // Uses MediaItem equality, so a replaced but equal item does not count as a track
                // change.
                if (!currentItem.equals(mMediaItem)) {
                    if (isStage() && mStageViewPresenter != null && mStageViewPresenter.getStageViewModel() != null) {
                        mStageViewPresenter.getStageViewModel().onMediaItemChanged();
                    }

                    // Pushing the new item here feeds any tooltip subscription waiting from
                    // onResume.
                    tooltipSubject.onNext(currentItem);

                    // updatePlayer needs the previous item as its second argument, so it must run
                    // before updateMetaData overwrites mMediaItem; the calls after updateMetaData
                    // already see the new item in mMediaItem.
                    updatePlayer(currentItem, mMediaItem);
                    updateAlbumArt(currentItem);
                    updateMetaData(currentItem);
                    updateOptionsMenuVisibility(mMediaItem);

                    // Removing HIDE_AD_UPSELL on each track change means closing the ads banner
                    // hides it only until the next item.
                    clearUserAdPref();
                    updateAdVisibility(mMediaItem);
                    updatePrimeUpsellVisibility(mMediaItem);
                    setupAdsPrefsNotification(currentItem);
                    updateAudioQualityBadge();

                    if (mCastingButtonHelper != null) {
                        mCastingButtonHelper.refreshVisibility();
                    }

                    mAudioVideoToggleInteractor.updateToggleState(getContext());

                    // Track associations are loaded only for non-station queues.
                    if (!isStation()) {
                        mAudioVideoToggleInteractor.loadTrackAssociationsBatch(getContext());
                    }

                    // Re-hides the full-size views if the activity is in picture-in-picture.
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

                // Checks x-ray once per track even when the item did not change, using the
                // manager's own checked flag, which onResume resets.
                if (!isStage()) {
                    NowPlayingXrayManager xRayManager = getXrayManager();
                    if (xRayManager != null && !xRayManager.wasXrayCheckedForTrack()) {
                        xRayManager.checkIfXrayAvailable();
                    }
                }

                updateAudioQualityBadge();
                if (shouldUpdateLikeButtonState(currentItem)) {
                    updateLikeButton();
                }
            }

            // On stage screens, loading ends when playback reaches RENDERING rather than through
            // the heartbeat animation.
            if (mShowLoading && isStage() && mPlaybackController.getPlayStatus() == PlayStatus.RENDERING) {
                mShowLoading = false;
                updateMetadataText();
            }

            mSeekBar.updateSeekBar();
            updateProgressBar();

            updateNowPlayingPlayer(false);

            // Keeps the lyrics view's play status and position in step with playback on every
            // state change.
            if (mLyricsViewContainer != null) {
                PlayStatus playStatus = mPlaybackController.getPlayStatus();
                mLyricsViewContainer.setPlayStatus(playStatus);
                mLyricsViewContainer.setPlaybackTime(mPlaybackController.getPositionMillis());
            }

            // Casts the provider directly, so this listener requires a SequencerPlaybackProvider
            // to be installed.
            SequencerPlaybackProvider provider = (SequencerPlaybackProvider)Playback.getInstance().getPlaybackProvider();
            int itemCount = !CastingUtil.isCastingToAlexa() && provider.getSequencer() instanceof PlayQueueSequencer ? ((PlayQueueSequencer)provider.getSequencer()).getNumMediaItems() : 0;
            if (mItemCount != itemCount) {
                mItemCount = itemCount;
                mAudioVideoToggleInteractor.updateToggleState(requireContext());
            }

            // Keeps the screen on only while a video is set to play.
            handleVideoScreenOnFlags(mPlaybackController.getCurrentMediaItem(), mPlaybackController.getPlayStatus());

            if (shouldShowSfaDialog()) {
                setupAndShowSfaDialog();
            }
        }
    };

    /**
     * Counts heartbeats and restarts until the item has loaded and two beats are done. For
     * example, beat 1 always restarts; beat 2 finishes if mIsLoaded is true, otherwise beats
     * continue until it is.
     */
    private StationLoadingAnimation.Listener mStationAnimationListener = new StationLoadingAnimation.Listener() {
        @Override
        public void onAnimationEnd() {
            mBeatCount++;

            if (mIsLoaded && mBeatCount >= 2) {
                finishLoading();
            } else {
                mStationLoadingAnimation.startHeartBeat(getActivity());
            }
        }
    };

    /**
     * Attached only for rating-capable queues. On creation it wires thumbs feedback, enables the
     * controls unless still loading, hooks x-ray touches, and retries the skip tooltip
     * subscription that could not start while the player was missing.
     */
    private PersistentPlayerFragment.PlayerListener mPlayerListener = new PersistentPlayerFragment.PlayerListener() {
        @Override
        public void onPlayerCreated() {
            if (mPlayerFragment != null) {
                mPersistentPlayer = (NowPlayingPersistentPlayer) mPlayerFragment.getPersistentPlayer();
                mPersistentPlayer.addThumbsListener(mTrackRatingListener);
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

    /**
     * Shows a toast for each rating; a thumbs down also flags the next station art load.
     */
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

    /**
     * Ads upsell tap. The capability flag picks either dynamic messaging with the ADS_UPSELL
     * trigger or the unlimited upsell activity with webTarget; a trial or paid click metric
     * follows, chosen by isFreeTrialEligible.
     */
    private final View.OnClickListener mAdUpsellOnClickListener = view -> {
        Context context = getContext();
        DynamicMessagingManager dynamicMessagingManager = new DynamicMessagingManager(context);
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
            if (activity == null) {
                return;
            }

            String action = intent.getAction();

            // Clear and finish Now Playing only while a cirrus track is current
            if ("com.amazon.mp3.library.activity.nowplaying.clear_and_finish".equals(action)) {
                if (NowPlayingManager.getInstance().getCurrentTrack() != null
                        && "cirrus".equals(NowPlayingManager.getInstance().getCurrentTrack().getSource())) {
                    NowPlayingUtil.clearAndFinishNowPlaying(activity, PlayStateMutationReason.CLEAR_CACHE);
                }
            } else if ("com.amazon.mp3.library.activity.nowplaying.finish".equals(action)) {
                activity.finish();
            }
        }
    };
    /**
     * Non-stage album art long-press menu, offered only for regular items (not null, not ads, not
     * interludes).
     */
    private final View.OnCreateContextMenuListener mOnCreateContextMenuListener = new View.OnCreateContextMenuListener() {
        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            if (shouldDisplayContextMenu()) {
                NowPlayingContextMenu.onCreateContextMenu(menu, getActivity());
            }
        }
    };
    /**
     * Opens audio stats only when a badge is shown and either no casting is active or the cast
     * target supports stats. The target is the stats activity when spatial audio is enabled, else
     * a stats dialog fragment when dialogs are enabled, else the wide dialog activity; a click
     * metric follows in every case.
     */
    private final View.OnClickListener mOnQualityButtonClickListener = view -> {

        if (badgeText != null) {
            if (!CastingUtil.isCasting() || CastingUtil.isCastingToChromecastWithNerdStats()) {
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
    /**
     * Opens the artist details for the shown item. Sideloaded, ad and interlude items are ignored;
     * offline, downloaded items silently do nothing while others get a network error dialog.
     */
    private final View.OnClickListener mOnArtistNameClickListener = view -> {
        FragmentActivity activity = getActivity();
        if (NowPlayingUtil.isSideLoadedTrackPlaying()) {
            return;
        }
        if (mMediaItem == null || mMediaItem instanceof AdMediaItem || MediaItemHelper.isInterludeMediaItem(mMediaItem)) {
            return;
        }
        if (!ConnectivityUtil.hasAnyInternetConnection()) {
            if (NowPlayingUtil.isDownloaded(mPlaybackController.getCurrentMediaItem())) {
                return;
            }
            Dialog dialog = NetworkErrorDialog.create(activity, this);
            showDialog(UniqueCodeUtil.nextUniqueCode(), dialog);
            return;
        }
        // The artist ASIN may be missing; the intent still carries the artist name.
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
    /**
     * Toggles the like on the controller's current item. The UI changes optimistically first, then
     * the rating or like state, the cache and the likes database are updated, a toast shows and a
     * metric is sent. Offline, downloaded items do nothing and others get a network error dialog.
     */
    private final View.OnClickListener mLikeButtonOnClickListener = view -> {
        FragmentActivity activity = getActivity();

        final MediaItem item = mPlaybackController.getCurrentMediaItem();
        if (item == null) {
            Log.error(TAG, "current media item is null, can't update like state");
            return;
        }

        if (!ConnectivityUtil.hasAnyInternetConnection()) {
            if (NowPlayingUtil.isDownloaded(mPlaybackController.getCurrentMediaItem())) {
                return;
            }
            Dialog dialog = NetworkErrorDialog.create(activity, this);
            showDialog(UniqueCodeUtil.nextUniqueCode(), dialog);
            return;
        }

        // Flips between LIKE and NEUTRAL; any state other than LIKE counts as not liked and
        // becomes LIKE.
        LikesService.LikeState newLikeState = item.getLikeState() == LikesService.LikeState.LIKE ? LikesService.LikeState.NEUTRAL : LikesService.LikeState.LIKE;
        final boolean userLiked = newLikeState == LikesService.LikeState.LIKE;
        ActionType actionType =
                userLiked ? ActionType.THUMBS_UP : ActionType.THUMBS_UP_UNDO;
        int likeToastResId =
                userLiked ? R.string.dmusic_like_action_toast
                        : R.string.dmusic_un_like_action_toast;
        // Stage screens update only the presenter's button; other screens update both the metadata
        // view and the persistent player.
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

        // Rating-capable queues record the like as rating 1 or 0 at the sequencer index; if the
        // sequencer rejects index lookups, index 0 is used.
        if (mPlaybackController.canRateMediaItems()) {
            int sequencerIndex = 0;
            try {
                sequencerIndex = mPlaybackController.getCurrentIndex();
            } catch (Exception e) {
                Log.debug(TAG, "Sequencer does not support indices.");
            }
            item.setRating(userLiked ? 1 : 0, sequencerIndex);
        } else {
            item.setLikeState(newLikeState);
        }

        // also update with the preference cache
        final String trackAsin = MediaItem.getMediaItemIdString(item, MediaItemId.Type.ASIN, null);
        // Without an ASIN nothing is cached or written to the likes database; only the item itself
        // changed.
        if (trackAsin != null) {
            LikesStateCacheManager.Companion.getInstance(getContext()).add(trackAsin, userLiked);
            Context appContext = AmazonApplication.getApplication().getApplicationContext();
            LikesHelper.Companion.updateMyLikesDB(appContext, item, newLikeState);
        }

        // Show the like or unlike toast
        BauhausToastUtils.showTextToast(requireActivity(), likeToastResId, Toast.LENGTH_SHORT);

        // pageSubType is onDemand only when the queue cannot rate items, otherwise null.
        String pageSubType =
                !mPlaybackController.canRateMediaItems() ? "onDemand" :
                        null;
        PageType pageType = isStage() ? PageType.NOW_PLAYING_STAGE : PageType.NOW_PLAYING;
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
     * Sentinel job id meaning no job is pending.
     */
    private static final long NO_JOB = -1;

    /**
     * Polling step in milliseconds for the upsell timeout.
     */
    private static final int UPSELL_TIMEOUT_CHECK_INTERVAL = 100;

    private LyricsTextViewContainer mLyricsViewContainer;

    /**
     * Extra keys read from LIKE_TRACK_BROADCAST intents.
     */
    private static final String TRACK_LIKE_STATE = "TRACK_LIKE_STATE";

    private static final String LIKE_TRACK_ASIN = "LIKE_TRACK_ASIN";

    /**
     * Creates the composite subscription that onDestroy ends.
     */
    public NowPlayingFragment() {
        subscription = new CompositeSubscription();
    }

    /**
     * Moves the shared toggle view into the toolbar slot. It is detached first because Android
     * rejects adding a view that already has a parent.
     */
    private void addToggleToToolbarLayout() {
        final View toolbarLayout = getToolbarLayout();
        if (toolbarLayout != null) {
            final ViewGroup toggleViewContainer = (ViewGroup) toolbarLayout.findViewById(R.id.audioVideoToggleView);
            if (toggleViewContainer != null) {
                View toggleView = mAudioVideoToggleInteractor.getToggleView();
                ViewExtensions.removeFromParent(toggleView);
                toggleViewContainer.addView(toggleView);
            }
        }
    }

    /**
     * Are behavioral ads supported for this media?
     */
    private boolean canShowBehavioralAdsForMedia(MediaItem mediaItem) {
        if (!UserSubscriptionUtil.getUserSubscription().isNightwingOnly()) {
            return false;
        } else {
            final boolean isOwnedByUser = mediaItem.getMediaAccessInfo().getContentAccessTypes().contains(ContentAccessType.OWNED);
            try {
                return FeatureFlagsProvider.getFeatureFlagProvider()
                        .isBehavioralAdsNotificationSupported() &&
                        !isOwnedByUser;
            } catch (FeatureFlagUnavailableException exception) {
                Log.error(TAG, "Feature flag provider unavailable ", exception);
                return FeatureFlagsProvider.getNoOpProvider().isBehavioralAdsNotificationSupported();
            }
        }
    }

    /**
     * Clears the saved ads banner dismissal from this fragment's preference file.
     */
    private void clearUserAdPref() {
        SharedPreferences.Editor editor = getActivity().getSharedPreferences(getSharedPrefName(), Context.MODE_PRIVATE).edit();
        editor.remove("HIDE_AD_UPSELL");
        editor.apply();
    }

    /**
     * Shows the dialog and starts the timeout polling; with no dialog view in the layout nothing
     * happens.
     */
    private void displayBlockingUpsell() {
        // Can't display if no container view
        if (mBauhausNowPlayingDialogView != null) {
            displayDialogView(true);
            mRunnableDebouncer.post(mUpsellTimeOutProgressRunnable);
        }
    }

    /**
     * Requires mBauhausNowPlayingDialogView to be set. Lyrics are blocked and hidden while the
     * dialog is visible; showLyrics then keeps them hidden for the same reason, or rebuilds them
     * once the dialog is gone.
     */
    private void displayDialogView(boolean shouldDisplay) {
        mBauhausNowPlayingDialogView.setVisibility(shouldDisplay ? View.VISIBLE : View.GONE);
        if (mLyricsViewContainer != null) {
            mLyricsViewContainer.setIsBlocked(shouldDisplay);
            mLyricsViewContainer.show(!shouldDisplay);
        }
        MediaItem currentMediaItem = mPlaybackController.getCurrentMediaItem();
        if (currentMediaItem != null) {
            showLyrics(currentMediaItem);
        }
    }

    /**
     * Ends the loading state: it re-enables the menu that onCreateView withheld, enables controls,
     * refreshes text and badge, and finishes the animation, then shows any requested upsell and
     * the lyrics. It returns early if the activity is gone.
     */
    private void finishLoading() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return; // loading has been canceled because activity is null
        }

        // getHasOptionsMenu returns true, so this turns the options menu on.
        setHasOptionsMenu(getHasOptionsMenu());

        if (mPlayerFragment != null && mPlayerFragment.getPersistentPlayer() != null) {
            mPlayerFragment.getPersistentPlayer().setControlsEnabled(true);
        }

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

        // The requested upsell appears here, after loading, together with its eligibility and
        // content view metrics.
        if (mUpsellInformation != null) {
            UpsellUtil.emitEligibilityCheckRequestedMetric(mUpsellInformation);
            displayBlockingUpsell();
            MetricsLogger.sendUpsellContentViewEvent(ContainerType.NON_BLOCKING_UPSELL_DIALOG, ContentName.BAUHAUS_HAWKFIRE_NONBLOCKING_UPSELL);
        }

        MediaItem currentMediaItem = mPlaybackController.getCurrentMediaItem();
        if (currentMediaItem != null) {
            showLyrics(currentMediaItem);
        }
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
        if (isStage() && mAlbumArt != null) {
            return mAlbumArt.getImage();
        }
        if(ScreenUtil.isPortrait() && mAlbumArt != null) {
            return mAlbumArt.getImage();
        } else if (ScreenUtil.isLandscape() && mStyleSheet != null) {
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

    /**
     * Ratio of the room left for art to the container width, in dp. For example, a 600 by 360 dp
     * container, 200 dp of metadata plus controls and a 20 dp seek bar give (600 - (244 - 200) -
     * 10) / 360 = 546 / 360 ≈ 1.52. The seek bar half uses integer division.
     */
    private float getArtworkScalingFactor() {
        int containerHeightDP = SpacerParser.INSTANCE.pixelsToDp(getResources(), mAlbumArtAndSeekBarLayout.getHeight());
        int containerWidthDP = SpacerParser.INSTANCE.pixelsToDp(getResources(), mAlbumArtAndSeekBarLayout.getWidth());
        int metadataAndControlContainerHeightDP = getMetadataAndControlContainerHeightDP();
        int controlContainerSpacerHeightDP = 244;
        int seekBarHeightConvertedDP = SpacerParser.INSTANCE.pixelsToDp(getResources(), mSeekBar.getHeight());
        return (float) (containerHeightDP - (controlContainerSpacerHeightDP - metadataAndControlContainerHeightDP) - (seekBarHeightConvertedDP / 2)) / containerWidthDP;
    }

    /**
     * Return a screenshot of the background
     */
    private Bitmap getBackgroundScreenshot() {
        return (getActivity() != null && getActivity().getWindow() != null && getActivity().getWindow().getDecorView() != null && getActivity().getWindow().getDecorView().findViewById(android.R.id.content) != null) ?
                ShovelerExtensionFunctionsKt.getScreenShot(getActivity().getWindow().getDecorView().findViewById(android.R.id.content)) : null;
    }

    /**
     * Wraps the source name in the based-on format. Platform or cirrus default album names become
     * the album default first. When the name already contains the format's cleaned text it is
     * returned unchanged, so a name built with this format is not wrapped twice.
     */
    private String getBasedOnString() {
        String based_on = mCachedMediaSourceName;
        if (DefaultStringType.ALBUM.isPlatformOrCirrusDefault(based_on)) {
            based_on = DefaultStringType.ALBUM.getDefault();
        }

        String stringFormat = getString(R.string.dmusic_now_playing_based_on);

        if (!based_on.contains(StringUtil.cleanFormatString(stringFormat))) {
            return String.format(stringFormat, based_on);
        } else {
            return based_on;
        }

    }

    /**
     * Chooses header and message strings by the upsell source entity; any other entity keeps the
     * generic pair.
     */
    private UpsellMessagingDialog getContextualUpsellMessagingDialog(final UpsellSourceEntity upsellSourceEntity) {
        String bannerText = getString(R.string.dmusic_hawkfire_account_nightwing_nonblocking_upsell_dialog_header);
        String bannerSubtext = getString(R.string.dmusic_hawkfire_account_nightwing_upsell_nowplaying_message);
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

    /**
     * Detail page id and type for page view metrics exist only for stations; the key can still be
     * null when the sequencer is not a StationSequencer.
     */
    private String getDetailPageItemId() {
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

    /**
     * Owned content uses its OWNED id. Otherwise, with an ASIN, the cirrus database is searched
     * for an existing local id; when isDMEO is set, the search is narrowed by a source and asin
     * selection and the ASIN itself is the fallback. It returns null without an OWNED or ASIN id,
     * and its only caller runs it on a computation thread because of the queries.
     */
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
                localTrackId = TrackSyncUtil.getExistingLocalTrackLuidForAsin(database, asinId.getId());
            }
        }
        return localTrackId;
    }

    /**
     * Sum of the persistent player container and metadata view heights, in dp.
     */
    private int getMetadataAndControlContainerHeightDP() {
        int heightInPixels = mPersistentPlayerContainer.getHeight() + mMetadataView.getHeight();

        return SpacerParser.INSTANCE.pixelsToDp(getResources(), heightInPixels);
    }

    /**
     * Shrinks the container by the fixed 244 dp margin. For example, a 700 dp view container gives
     * 456 dp, which is converted back to pixels. It returns 0 before mViewContainer exists.
     */
    private int getResizedAlbumArtAndSeekBarContainerHeightForSmallScreen() {
        if (mViewContainer != null) {
            int maxHeightInDp = SpacerParser.INSTANCE.pixelsToDp(getResources(), mViewContainer.getHeight());
            int sumContainerMargin = 244;
            int resizedAlbumArtAndSeekbarHeightDP = maxHeightInDp - sumContainerMargin;
            return SpacerParser.INSTANCE.dpToPixels(getResources(), resizedAlbumArtAndSeekbarHeightDP);
        }

        return 0;
    }

    /**
     * Preference file named after the runtime class; it holds HIDE_AD_UPSELL.
     */
    private String getSharedPrefName() {
        return "com.amazon.mp3_" + this.getClass().getSimpleName();
    }

    /**
     * Preference file under another component's name. This class writes only
     * SHOW_BEHAVIORAL_ADS_NOTIFICATION to it; the other keys it reads are not written here.
     */
    private String getSharedPrefNameForAdsPrefs() {
        return "com.amazon.mp3_" + "InAppMessageClientApiImpl";
    }

    /**
     * Key of the current station item, or null for any other sequencer or a missing station item.
     */
    private String getStationKey() {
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

    /**
     * The toolbar layout belongs to the activity, so it is found there; null when the activity is
     * unavailable.
     */
    private View getToolbarLayout() {
        final FragmentActivity activity = getActivity();
        if (ActivityKt.isAvailable(activity)) {
            return activity.findViewById(R.id.toolbar_layout);
        }

        return null;
    }

    /**
     * Casts the host activity, so callers depend on it being a NowPlayingFragmentActivity.
     */
    private NowPlayingXrayManager getXrayManager() {
        return ((NowPlayingFragmentActivity) getActivity()).getXrayManager();
    }

    /**
     * Opens full-screen lyrics through the host activity and marks the lyrics view as interacted
     * with; other host activities do nothing.
     */
    private void goToLyricsFragment() {
        if (getActivity() instanceof NowPlayingFragmentActivity) {
            ((NowPlayingFragmentActivity) getActivity()).goToLyricsFragment();

            if (mLyricsViewContainer != null) {
                mLyricsViewContainer.setHasUserInteracted(true);
            }
        }
    }

    /**
     * Keeps the screen on only while a video item is set to play; audio and paused video clear the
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

    /**
     * Wires the freshly inflated layout: sizing, art pipeline, metadata, lyrics, seek bar, dialog,
     * persistent player, styling and click handlers, then applies the loading, current item and
     * upsell state. It runs again after reinflations and in video portrait reconfiguration, so
     * every step must tolerate repeated calls.
     */
    private void init()
    {
        mViewRoot.setOnClickListener(this);
        mAlbumArtAndSeekBarLayout = mViewContainer.findViewById(R.id.AlbumArtAndSeekBar);
        if (ScreenUtil.isPortrait()) {
            // Portrait only: once the container has a real height, non-stage layouts taller than
            // 840 dp are capped to it and centred with equal margins. For example, a 2000 px
            // container and a 1680 px cap give 160 px margins at the top and bottom.
            mViewContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Context context = getContext();
                    if (context != null) {
                        // The listener is removed only once a context exists, so a layout pass
                        // while detached leaves it in place for the next pass.
                        mViewContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int frugalLyricsHeight = SpacerParser.INSTANCE.dpToPixels(context.getResources(), 840);
                        // The first measurement is kept until onConfigurationChangedAudio resets
                        // it, so re-running init on an already capped container does not measure
                        // the capped height.
                        if (mInitialViewContainerHeight == -1) {
                            mInitialViewContainerHeight = mViewContainer.getHeight();
                        }
                        if (!isStage() && mInitialViewContainerHeight > frugalLyricsHeight) {
                            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT, frugalLyricsHeight);
                            params.bottomMargin = params.topMargin = (mInitialViewContainerHeight - frugalLyricsHeight) / 2;
                            mViewContainer.setLayoutParams(params);
                        }
                    }
                }
            });

            // Portrait sizes the art container after layout; landscape clears any cap and margins
            // instead.
            updateAlbumArtContainerHeight();
        } else {
            resetContainerHeightAndMargins();
        }

        setUpArtLoadSubscription();

        mMetadataView = mViewRoot.findViewById(R.id.player_metadata);
        // Stage video in landscape hides the metadata view.
        if (mMetadataView != null && isStage() && isVideoTrack() && ScreenUtil.isLandscape()) {
            mMetadataView.setVisibility(android.view.View.GONE);
        }

        // Quality badging shows only for isKatana() subscriptions outside stage.
        if(UserSubscriptionUtil.getUserSubscription().isKatana() && !isStage()) {
            if(mMetadataView != null) {
                mMetadataView.showBadging(true);
                mMetadataView.setBadgeOnClickListener(mOnQualityButtonClickListener);
            }
        }

        // Two treatments are fetched; the first result is discarded, and only a T1 treatment of
        // the second wires the artist name link.
        WeblabProvider weblabProvider = Providers.INSTANCE.get(WeblabProvider.class);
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
            // Null here when lyrics are unsupported, and stage screens never create it.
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
        // Found in the activity layout because the background art is not part of the fragment's
        // views.
        mLandscapeBackgroundArt = getActivity().findViewById(R.id.artwork_background);

        // Container for toasts
        mToastContainer = mViewRoot.findViewById(R.id.toast_container);

        mArtworkSectionLayout = mViewRoot.findViewById(R.id.artwork_section_layout);

        mBauhausNowPlayingDialogView = (LinearLayout) mViewRoot.findViewById(R.id.bauhausNowPlayingNonBlockingView);

        mMessagingDialog = mViewRoot.findViewById(R.id.messagingDialog);

        mPersistentPlayerContainer = mViewContainer.findViewById(R.id.NowPlayingPersistentPlayerContainer);
        if (mPersistentPlayerContainer != null) {
            // Forces a fresh persistent player into the new container, since the old one was
            // inflated into views that are gone.
            updateNowPlayingPlayer(true);
            if (!isStage() && getXrayManager() != null) {
                getXrayManager().setPersistentPlayerTouchListener(mPersistentPlayerContainer);
            }
        }

        initViewStyling();

        mMetadataView.setLikeButtonOnClickListener(mLikeButtonOnClickListener);

        // add on long click listener to the album art view
        if (!isStage()) {
            mAlbumArt.setOnCreateContextMenuListener(mOnCreateContextMenuListener);
        }

        // open the ad link for ads, or pass the touch to the stage view.
        mAlbumArt.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                MediaItem mediaItem = mPlaybackController.getCurrentMediaItem();
                if (mediaItem instanceof AdMediaItem) {
                    final AdMediaItem ad = (AdMediaItem) mediaItem;
                    final Uri adUri = ad.getAdClickUri();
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

        // Rating-capable queues show loading metadata even when the loading flag is off; only the
        // real loading state also hides lyrics and the seek bar.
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

        // Restores the item already shown before a reinflation; a fresh view has none yet.
        if (mMediaItem != null) {
            updateAll(mMediaItem);
        }

        // Reapplies upsell dialog text after a reinflation when an upsell was requested or is
        // being restored.
        if (mUpsellInformation != null || mShowBlockingUpsellOnRotation) {
            setNonBlockingUpsellInformation();
        }

        showActionBar();
        if (mLyricsViewContainer != null) {
            mLyricsViewContainer.setFrugalLyricsEnabled(true);
            mLyricsViewContainer.setLyricsWindowInteractionListener(this);
            mLyricsViewContainer.setFrugalLyricsListener(this);
        }

        // A fresh layout starts without the SFA flag.
        isNonBlockingDialogueSFA = false;
    }

    private void initStyleSheet() {
        StyleSheetProvider.getStyleSheet().observe(this, styleSheet -> {
            mStyleSheet = styleSheet;
        });
    }

    /**
     * When the style sheet is missing, waits for it by observing the provider and re-entering.
     * That observer stays registered, so each later style sheet emission re-runs the whole
     * styling.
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

        // While loading, the loading text is shown and the artwork corners are left unstyled.
        if (mShowLoading) {
            // Show the loading state.
            showLoadingMetadata();
        }
        else {
            mAlbumArt.applyCornerRadius(mStyleSheet.getCornerSize(CornerSizeKey.MEDIUM));
            mSwapArtwork.applyCornerRadius(mStyleSheet.getCornerSize(CornerSizeKey.MEDIUM));
        }
        updateGridLayout();

        if (mLyricsViewContainer != null) {
            mLyricsViewContainer.initStyleSheet(mStyleSheet);
        }

        mMessagingDialog.initViewStyling(mStyleSheet);

        // Stage layouts rebuild the presenter; other layouts only reveal the persistent player
        // container.
        if (isStage()) {
            setupStageViews();
        } else {
            mPersistentPlayerContainer.setVisibility(android.view.View.VISIBLE);
        }

    }

    /**
     * Requires an isPrimeOnly() subscription, a layout that includes the banner, and a T1
     * treatment of the second experiment; the first experiment's treatment is fetched and
     * discarded.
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

    /**
     * Full-screen lyrics or stage swipeable pages in the overlay container count as open; the
     * toolbar then stays hidden.
     */
    private boolean isLyricsOrXrayFullScreenOpen() {
        boolean isLyricsOrXrayFullScreenOpen = false;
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

    /**
     * Video, interludes and ads are not eligible for the prime banner.
     */
    private boolean isMediaItemEligibleForPrimeUpsell(MediaItem mediaItem) {
        return !MediaItemExtensions.isVideo(mediaItem)
                && !MediaItemHelper.isInterludeMediaItem(mediaItem)
                && !(mediaItem instanceof AdMediaItem);
    }

    /**
     * Returns true if the current play queue is a station or an online interaction cloudqueue
     */
    private boolean isStation() {
        SequencerPlaybackProvider sequencerPlaybackProvider = (SequencerPlaybackProvider) Playback.getInstance().getPlaybackProvider();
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
        if (backgroundArtLoad != null) {
            backgroundArtLoad.unsubscribe();
        }
        backgroundArtLoad = Observable.fromCallable(() -> {
            MediaItem currentMediaItem = mPlaybackController.getCurrentMediaItem();
            if (currentMediaItem == null) {
                return null;
            }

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

    /**
     * Arguments are kept for the video fragments and the page view metric.
     */
    public static NowPlayingFragment newInstance(Bundle args) {
        NowPlayingFragment fragment = new NowPlayingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Places the finished drawable, shows the blocking upsell unless it was dismissed, starts the
     * tablet landscape background, and feeds the stage blur. mStyleSheet must be set whenever the
     * landscape background view exists.
     */
    private void onAlbumArtLoadFinished(Drawable waterColor) {
        // Show the art view. This may kick off an animation to hide the loading view as well.
        final ImageView albumArt = getAlbumArtImageView();
        if (albumArt != null) {
            if (ScreenUtil.isLandscape()) {
                if (isStage()) {
                    // Stage landscape art becomes a square at 23% of the screen width. For
                    // example, a 2000 px screen gives a 460 by 460 bitmap.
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
            if (!upsellDismissed) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        displayBlockingUpsell();
                    }
                });
            }
        }

        if (mLandscapeBackgroundArt != null
                && mStyleSheet.getLandscapeType(getActivity()) == LandscapeType.TABLET_LANDSCAPE) {
            loadHeroImageArtForTabletLandscape();
        }


        if (isStage() && mStageViewPresenter != null) {
            Bitmap bitmapDrawable = mStageViewPresenter.getBitmapFromDrawable(waterColor);
            // A mutable ARGB_8888 copy is blurred, then blurred again at the same 24 radius before
            // being published.
            Bitmap albumArtBitmap = bitmapDrawable.copy(Bitmap.Config.ARGB_8888, true);
            // Blur the art twice
            mAlbumArtBitmapBlurred = mStageViewPresenter.getBlurBitmap(albumArtBitmap, 24.0F);
            mAlbumArtBitmapBlurred = mStageViewPresenter.getBlurBitmap(mAlbumArtBitmapBlurred, 24.0F);
            mStageViewPresenter.getBlurAlbumArtSubject().onNext(mAlbumArtBitmapBlurred);
        }
    }

    /**
     * Rebuilds the audio layout from scratch. Clearing mAlbumArtDrawable defeats
     * skipAlbumArtUpdate so the art reloads, and dropping the image cache lets the next job size
     * it for the new orientation.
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
     * Video keeps its fragment: portrait re-runs init on the existing views, while landscape
     * resets the sizes and recomputes the art container once laid out.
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

    /**
     * Resolves the current track's content id off the main thread, builds the add-to-playlist
     * arguments, blurs a screenshot for the background, and finally opens the overflow sheet. It
     * does nothing for non-stage video or without a current item.
     */
    private void prepareOverflowMenu(Menu menu) {
        if (!isStage() && isVideoTrack()){
            return;
        }
        final MediaItem mediaItem = mPlaybackController.getCurrentMediaItem();
        if (mediaItem == null) {
            return;
        }
        String source = MediaProvider.getSource(MediaItemHelper.getCurrentUri());
        MediaItemId asinMediaItemId = mediaItem.getMediaItemId(MediaItemId.Type.ASIN);
        MediaItem.Type mediaItemType = mediaItem.getType();
        // Customer uploads are cirrus-local owned content without an ASIN; catalog tracks are
        // prime, unlimited or nightwing content.
        final boolean isCustomerUploadedContent = "cirrus-local".equals(source) && asinMediaItemId == null && mediaItemType == MediaItem.Type.OWNED_CONTENT;
        final boolean isCatalogTrack = mediaItemType == MediaItem.Type.PRIME_CONTENT || mediaItemType == MediaItem.Type.UNLIMITED_CONTENT ||
                mediaItemType == MediaItem.Type.NIGHTWING_CONTENT;

        // As we are overflow menu makes interactions to get information about currently play track and populate menu
        // we make subscription on background scheduler to offload main thread
        localTrackIdSubscription = Observable.<String>create(subscriber -> {
            String trackId = null;
            // Other sources use the ASIN for catalog tracks, otherwise the LUID, then the OWNED
            // id, then the ASIN; cirrus-local sources need the database lookup in getLocalTrackId.
            if (!"cirrus-local".equals(source)) {
                MediaItemId luidId = mediaItem.getMediaItemId(MediaItemId.Type.LUID);
                MediaItemId ownedId = mediaItem.getMediaItemId(MediaItemId.Type.OWNED);
                MediaItemId trackItemId = luidId != null ? luidId : (ownedId != null) ? ownedId : asinMediaItemId;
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
                            // Catalog tracks outside cirrus-local map to a cirrus cta track URI;
                            // everything else uses the plain track URI for the source.
                            final Uri trackUri = isCatalogTrack && !"cirrus-local".equals(source)
                                    ? MediaProvider.Tracks.getPrimeAdditionalTrackContentUri(
                                    "cirrus", "cta", trackId)
                                    : MediaProvider.Tracks.getContentUri(source, trackId);
                            Log.debug(TAG, "Currently play track: %s, source = %s, trackUri = %s",
                                    trackId, source, trackUri.toString());
                            final Bundle bundle = ContextMenuAddToPlaylistBaseFragment.Companion.getArgumentsBundle(trackUri, false, null, PageType.NOW_PLAYING, isCustomerUploadedContent);
                            final Bitmap artwork = getBackgroundScreenshot();
                            // The blurred screenshot is scaled back to the screenshot's own size
                            // before it is placed in the bundle.
                            blurBackgroundSubscription =
                                    DynamicBackgroundEffectUtils.INSTANCE.getTransformBlurredImageSubscription(
                                            artwork, getContext(), mStyleSheet, new DynamicBackgroundImageCondition(BlurStyleKey.BLUR_2, ColorKey.COLOR_PRIMARY, AlphaKey.GLASS_3, GradientStyleKey.GRADIENT_1))
                                            .flatMap(blurredBitmap ->
                                                    scaleBitmap(blurredBitmap, artwork.getWidth(), artwork.getHeight()))
                                            .subscribe(new Observer<Bitmap>() {
                                                @Override
                                                public void onCompleted() {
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
                                                    // onNext runs before onCompleted, so the blurred
                                                    // background is already in the bundle when the sheet
                                                    // opens; on error the sheet opens without it.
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

    /**
     * Called from onActivated. The finish actions use the base class registration, the skip count
     * and likes broadcasts use LocalBroadcastManager, and the playback error filter is registered
     * only in stage mode.
     */
    private void registerReceivers() {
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

        if (isStage()) {
            registerReceiver(mPlaybackErrorReceiver,PLAYBACK_ERROR_FILTER);
        }
    }

    /**
     * Removes all views from this fragment's parent view group.
     **/
    private void removeParentViews() {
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
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mViewContainer.getLayoutParams();
        //resets margins
        lp.topMargin = 0;
        lp.bottomMargin = 0;
        //resets height
        lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
        mViewContainer.setLayoutParams(lp);
    }

    /**
     * Sets the container height to the scaling factor times its width. For example, a factor of
     * 1.52 on a 1080 px wide layout gives round(1641.6) = 1642 px. The factor is also handed to
     * the layout, then the lyrics and the layout are redrawn.
     */
    private void resizeArtworkForSmallScreen() {
            if (mAlbumArtAndSeekBarLayout == null) {
                return;
            }

            float artworkScalingFactor = getArtworkScalingFactor();
            int heightOfAlbumArtAndSeekbarLayoutBasedOnScalingFactor = Math
                    .round((artworkScalingFactor * mAlbumArtAndSeekBarLayout.getWidth()));

            mAlbumArtAndSeekBarLayout.getLayoutParams().height = heightOfAlbumArtAndSeekbarLayoutBasedOnScalingFactor;
            mAlbumArtAndSeekBarLayout.setPortraitArtworkScalingFactor(getArtworkScalingFactor());
            // invalidate the lyrics view container so it is redrawn with the new size
            if (mLyricsViewContainer != null) {
                mLyricsViewContainer.invalidate();
            }
            mAlbumArtAndSeekBarLayout.requestLayout();
    }

    /**
     * Only touches the stage container when it exists in the current layout.
     */
    private void resizeVideoHeightForStage(int height) {
        FrameLayout albumArtContainer = mViewRoot.findViewById(com.amazon.mp4.R.id.StageAlbumArtContainer);
        if (albumArtContainer != null) {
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

        // Compares against the orientation written by onSaveInstanceState, so any difference since
        // the last save counts as a rotation.
        if (savedState.getInt("CURRENT_ORIENTATION", 0) != orientation) {
            mHasRotated = true;
        }
    }

    /**
     * Called when the user clicks the ad close button on the upsell banner to save the
     * user preference so that we don't show the upsell banner to the user again.
     */
    private void saveAdCloseUserPref() {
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
        if (context == null || !isAdded()) {
            // Only proceed while still attached to a context
            return;
        }

        final SharedPreferences.Editor settings = context.getSharedPreferences(
                getSharedPrefNameForAdsPrefs(),
                Context.MODE_PRIVATE).edit();
        settings.putBoolean("SHOW_BEHAVIORAL_ADS_NOTIFICATION", false);
        settings.apply();
    }

    /**
     * Scales on a computation thread and delivers on the main thread.
     */
    private Observable<Bitmap> scaleBitmap(Bitmap bitmap, int toWidth, int toHeight) {
        return Observable.<Bitmap>create(subscriber -> {
            subscriber.onNext(BitmapEffectUtils.INSTANCE.getScaledBitmap(bitmap, toWidth, toHeight));
            subscriber.onCompleted();
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Metric for opening full-screen lyrics; the entity id is null without a current ASIN.
     */
    private void sendAccessFullScreenLyricsUiClickEvent(InteractionType interactionType) {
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

        if (args != null) {
            externalRef = args.getString(DeeplinkIntentKey.KEY_REF_MARKER.toString());
            associateTag = args.getString(DeeplinkIntentKey.KEY_ASSOCIATE_TAG.toString());
        }

        final String asin = MediaPlaybackUtil.getNowPlayingMediaItemAsin();

        if (isVideoTrack() && (videoPlayerFragment != null) && (asin != null)) {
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

    /**
     * Looks up the banner views and rewires them on every call. Both dismiss targets hide the
     * banner, save the preference and send the same metric.
     */
    private void setAdUpsellInformation() {
        // Set up the Ad Upsell banner
        mAdsUpsellBanner = mViewRoot.findViewById(com.amazon.mp4.R.id.ads_upsell_banner);

        if (mAdsUpsellBanner == null) {
            Log.error(TAG, "mAdsUpsellBanner is null, cannot proceed to show set Ad Upsell");
            return;
        }

        mAdsUpsellArea = mAdsUpsellBanner.findViewById(com.amazon.mp4.R.id.feature_banner_upsell_area);
        mAdsDismissableArea = mAdsUpsellBanner.findViewById(com.amazon.mp4.R.id.feature_banner_dimissable_area);
        mAdsCloseButton = mAdsUpsellBanner.findViewById(com.amazon.mp4.R.id.AdCloseButton);

        mAdsUpsellArea.setOnClickListener(mAdUpsellOnClickListener);

        mAdsDismissableArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    /**
     * Applies the height and requests layout only when the container is part of the current
     * layout.
     */
    private void setAlbumArtAndSeekBarContainerHeight(int height) {
        FrameLayout container = mViewRoot.findViewById(com.amazon.mp4.R.id.AlbumArtAndSeekBarContainer);
        if (container != null) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams)container.getLayoutParams();
            lp.height = height;
            container.requestLayout();
        }
    }

    /**
     * Used with a transparent color when stage switches to video.
     */
    private void setBackgroundFrameColor(int color) {
        if (mLandscapeBackgroundArtFrame != null) {
            mLandscapeBackgroundArtFrame.setBackgroundColor(color);
        }
    }

    private void setImmersiveMode(boolean immersiveMode) {
        ActivityKt.setImmersiveMode(getActivity(), immersiveMode);
    }

    /**
     * A true argument shows the toolbar layout unless full-screen lyrics or x-ray pages are open;
     * false hides it.
     */
    private void setToolbarLayoutVisibility(boolean immersiveMode) {
        boolean shouldSetToolbarVisible = immersiveMode && !isLyricsOrXrayFullScreenOpen();
        View layout = getToolbarLayout();
        if (layout != null) {
            layout.setVisibility(shouldSetToolbarVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * With either flag, the upsell's own source entity picks the strings. Otherwise the queue's
     * collection type does: AMF station seeds use the track strings, and both playlist types share
     * the playlist strings.
     */
    private void setContextualNonBlockingUpsellInformation() {
        if (AmazonApplication.getCapabilities().isFreeTierToCqeStationsEnabled() || Feature.sonic_rush.isEnabled()) {
            if (mUpsellInformation != null) {
                UpsellMessagingDialog upsellMessagingDialog = getContextualUpsellMessagingDialog(mUpsellInformation.getUpsellSourceEntity());
                mMessagingDialog.setTitle(upsellMessagingDialog.getUpsellInfoHeader());
                mMessagingDialog.setMessage(upsellMessagingDialog.getUpsellInfoText());
            }
        } else {
            MediaCollectionInfo collectionInfo = mPlaybackController.getMediaCollectionInfo();
            String title = getString(R.string.dmusic_hawkfire_account_nightwing_nonblocking_upsell_dialog_header);
            String message = getString(R.string.dmusic_hawkfire_account_nightwing_upsell_nowplaying_message);
            if (collectionInfo != null) {
                final MediaCollectionType type = collectionInfo.getType();
                title = getString(R.string.dmusic_hawkfire_account_nightwing_nonblocking_upsell_dialog_header);
                message = getString(R.string.dmusic_hawkfire_account_nightwing_upsell_nowplaying_message);
                if (type == MediaCollectionType.AMF_STATION_SEED) {
                    title = getString(R.string.dmusic_hawkfire_account_nightwing_nonblocking_upsell_dialog_header_track);
                    message = getString(R.string.dmusic_hawkfire_account_nightwing_upsell_nowplaying_message_track);
                } else if (type == MediaCollectionType.ALBUM) {
                    title = getString(R.string.dmusic_hawkfire_account_nightwing_nonblocking_upsell_dialog_header_album);
                    message = getString(R.string.dmusic_hawkfire_account_nightwing_upsell_nowplaying_message_album);
                } else if (type == MediaCollectionType.PRIME_PLAYLIST ||
                        type == MediaCollectionType.USER_PLAYLIST) {
                    title = getString(R.string.dmusic_hawkfire_account_nightwing_nonblocking_upsell_dialog_header_playlist);
                    message = getString(R.string.dmusic_hawkfire_account_nightwing_upsell_nowplaying_message_playlist);
                } else if (type == MediaCollectionType.ARTIST) {
                    title = getString(R.string.dmusic_hawkfire_account_nightwing_nonblocking_upsell_dialog_header_artist);
                    message = getString(R.string.dmusic_hawkfire_account_nightwing_upsell_nowplaying_message_artist);
                }
            }
            mMessagingDialog.setMessage(message);
            mMessagingDialog.setTitle(title);
        }
    }

    /**
     * Starts from the generic text, lets contextual text override it, then configures the
     * call-to-action and the close button.
     */
    private void setNonBlockingUpsellInformation() {
        // Bauhaus based HawkFire title and message
        String title;
        String message = getString(R.string.dmusic_hawkfire_account_nightwing_upsell_nowplaying_message);
        mMessagingDialog.setMessage(message);

        title = getString(R.string.dmusic_hawkfire_account_nightwing_nonblocking_upsell_dialog_header);
        mMessagingDialog.setTitle(title);

        if (AmazonApplication.getCapabilities().isFreeTierContextualUpsellsEnabled()
                || Feature.sonic_rush.isEnabled()) {
            setContextualNonBlockingUpsellInformation();
        }

        // When the upsell CTA gate is not disabled, or the subscription is home-only, the button
        // gets an empty label and no click listener.
        if (!FMPMFeatureGating.PROJECT_PHOENIX_DISABLE_UPSELL_CTA.isDisabled()
                || UserSubscriptionUtil.getUserSubscription().isHomeOnly()) {
            mMessagingDialog.setButton("");
        } else {
            mMessagingDialog.setButton(getString(R.string.dmusic_hawkfire_account_nightwing_upsell_nowplaying_btn));
            mMessagingDialog.setButtonOnClickListener(v -> {
                final Context locContext = getContext();
                DynamicMessagingManager dmgr = new DynamicMessagingManager(locContext);

                // Same choice as the ads upsell, using the ON_DEMAND_LISTENING_UPSELL trigger and
                // the non-blocking metrics.
                if (AmazonApplication.getCapabilities().shouldUseDynamicMessagingForAdsSettingsOnDemandListeningUpsell()) {
                    DynamicMessageMetricsAttributes dynamicMessageMetricsAttributes = new DynamicMessageMetricsAttributes(
                            ContentName.BAUHAUS_HAWKFIRE_NONBLOCKING_UPSELL.getMetricValue(),
                            null
                    );
                    dmgr.displayDynamicMessage(
                            (FragmentActivity) locContext,
                            new DynamicMessageEvent(Trigger.ON_DEMAND_LISTENING_UPSELL),
                            dynamicMessageMetricsAttributes)
                            .subscribe();
                } else {
                    Intent upsellIntent = UnlimitedUpsellActivity.getStartIntent(getActivity(), webTarget);
                    getActivity().startActivity(upsellIntent);
                }

                if (isFreeTrialEligible) {
                    MetricsLogger.emitUiClickMetricForUpsell(
                            ActionType.START_TRIAL_BAUHAUS_NONBLOCKING_UPSELL_DIALOG,
                            ContentName.BAUHAUS_UNLIMITED_UPSELL_TO_TRIAL.getMetricValue()
                    );
                } else {
                    MetricsLogger.emitUiClickMetricForUpsell(
                            ActionType.START_PAID_BAUHAUS_NONBLOCKING_UPSELL_DIALOG,
                            ContentName.BAUHAUS_UNLIMITED_UPSELL_TO_PAID.getMetricValue()
                    );
                }
            });
        }

        // Closing marks the upsell dismissed, so later art loads do not bring it back.
        mMessagingDialog.setCloseButtonOnClickListener(v -> {
            upsellDismissed = true;
            displayDialogView(false);
            MetricsLogger.emitUiClickMetricForUpsell(
                    ActionType.NO_THANKS_BAUHAUS_NONBLOCKING_UPSELL_DIALOG,
                    ContentName.BAUHAUS_UNLIMITED_UPSELL.getMetricValue()
            );
        });
    }

    private void setOverflowButtonClickListener(View.OnClickListener onClickListener) {
        if (isStage()) {
            if (mStageViewPresenter != null) {
                mStageViewPresenter.setOverflowButtonOnClickListener(onClickListener);
            }
        } else {
            if (mOverflowMenuButton != null) {
                mOverflowMenuButton.setOnClickListener(onClickListener);
            }
        }
    }

    /**
     * Only reached after isCustomerEligibleForPrimeUpsell confirmed the banner layout exists.
     * Tapping the banner opens the persistent upsell dynamic message, and both dismiss targets
     * hide it and record the close.
     */
    private void setPrimeUpsellInformation() {
        mPrimeUpsellBanner = (LinearLayout) mViewRoot.findViewById(R.id.prime_upsell_banner_design);
        mPrimeUpsellArea = (RelativeLayout) mPrimeUpsellBanner.findViewById(R.id.prime_upsell_banner_area);
        mPrimeUpsellDismissableArea = (RelativeLayout) mPrimeUpsellBanner.findViewById(R.id.prime_upsell_banner_dismissable_area);
        mPrimeUpsellCloseButton = (ImageButton) mPrimeUpsellBanner.findViewById(R.id.PrimeUpsellCloseButton);

        final Context locContext = getContext();

        mPrimeUpsellArea.setOnClickListener(v -> {
            DynamicMessagingManager dmgr = new DynamicMessagingManager(locContext);
            DynamicMessageMetricsAttributes dynamicMessageMetricsAttributes = new DynamicMessageMetricsAttributes(
                    PageType.NOW_PLAYING.getMetricValue(),
                    null
            );
            dmgr.displayDynamicMessage(
                    (FragmentActivity) locContext,
                    new DynamicMessageEvent(Trigger.PERSISTENT_UPSELL),
                    dynamicMessageMetricsAttributes)
                    .subscribe();

            if (isFreeTrialEligible) {
                MetricsLogger.emitUiClickMetricForUpsell(
                        ActionType.PRIME_UPSELL_BANNER_FREE_TRIAL,
                        ContentName.PRIME_UPSELL_BANNER.getMetricValue()
                );
            } else {
                MetricsLogger.emitUiClickMetricForUpsell(
                        ActionType.PRIME_UPSELL_BANNER_PAID_TRIAL,
                        ContentName.PRIME_UPSELL_BANNER.getMetricValue()
                );
            }
        });
        mPrimeUpsellDismissableArea.setOnClickListener(v -> {
            mPrimeUpsellBanner.setVisibility(View.GONE);
            recurrentExperience.bannerClosed();
            MetricsLogger.emitUiClickMetricForUpsell(
                    ActionType.PRIME_UPSELL_BANNER_DISMISSED,
                    ContentName.PRIME_UPSELL_BANNER.getMetricValue()
            );
        });
        mPrimeUpsellCloseButton.setOnClickListener(v -> {
            mPrimeUpsellBanner.setVisibility(View.GONE);
            recurrentExperience.bannerClosed();
            MetricsLogger.emitUiClickMetricForUpsell(
                    ActionType.PRIME_UPSELL_BANNER_DISMISSED,
                    ContentName.PRIME_UPSELL_BANNER.getMetricValue()
            );
        });
    }

    /**
     * Keeps at most one active subscription. The next-click stream comes from the stage presenter
     * or, outside stage, from the persistent player, which may not exist yet; onPlayerCreated
     * calls this again.
     */
    private void setSkipsRemainingTooltipSubscription() {
        if (skipsRemainingSubscription == null || skipsRemainingSubscription.isUnsubscribed()) {
            Observable obs = null;

            if (isStage() && mStageViewPresenter != null) {
                obs = mStageViewPresenter.getOnNextClickedSubject();
            } else {
                if (mPersistentPlayer != null) {
                    obs = mPersistentPlayer.getOnNextClickedSubject();
                }
            }

            if (obs != null) {
                skipsRemainingSubscription = obs.
                        subscribe((Action1<Boolean>) nextClicked -> {
                            if (nextClicked) {
                                skipLimitTooltipPresenter.showSkipTooltip(
                                        mViewRoot, mStyleSheet, inImmersiveMode(), mHasRotated, mFragmentIsInitializing
                                );
                            }
                        });
            }
        }
    }

    /**
     * Needs the style sheet; without it the ribbon stays unconfigured and an error is logged.
     */
    private void setUpAdsUpsellBauhausRibbon() {
        if (mStyleSheet != null) {
            mBauhausRibbon = (BauhausRibbon) mViewRoot.findViewById(R.id.upsell_bauhaus_ribbon);
            mBauhausRibbon.initViewStyling(mStyleSheet);
            mBauhausRibbon.setRibbonText(R.string.dmusic_hawkfire_account_nightwing_upsell_ads_upsell_message);
            mBauhausRibbon.setRibbonClickListener(mAdUpsellOnClickListener);
            mBauhausRibbon.setNavigationButtonClickListener(mAdUpsellOnClickListener);
            mBauhausRibbon.setDismissButtonClickListener(v -> {
                mBauhausRibbon.setVisibility(View.GONE);
                saveAdCloseUserPref();
                MetricsLogger.emitUiClickMetricForUpsell(
                    ActionType.NO_THANKS_ADS_UPSELL_DIALOG,
                    ContentName.BAUHAUS_UNLIMITED_UPSELL.getMetricValue());
            });
        } else {
            Log.error(TAG, "Cannot setup Ads Upsell Bauhaus Ribbon since mStyle is null");
        }
    }

    // Debounces requests to generate drawables for album art
    private void setUpArtLoadSubscription() {
        if (albumArtLoadSubscription != null) {
            albumArtLoadSubscription.unsubscribe();
        }
        // For example, three drawables within 100 ms yield one result, the last. The optional blur
        // runs on a computation thread and delivery happens on the main thread.
        albumArtLoadSubscription = artLoadSubject
                .debounce(100, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.computation())
                .map(apiDrawable -> {
                    if (doesPortraitArtRequirePartialBlur) {
                        if (mAlbumArtAndSeekBarLayout != null) {
                            return mAlbumArtAndSeekBarLayout.createDrawableOverlayWithBlurBackground(apiDrawable);
                        } else {
                            return apiDrawable;
                        }
                    } else {
                        return apiDrawable;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onAlbumArtLoadedObserver);
    }

    /**
     * Runs on each item change. The dynamic messaging path shows the FIRST_STREAM message and
     * records the notification as done right away. Otherwise, when the legacy check passes,
     * playback pauses, the pause is marked for rotation, and the legacy dialog opens with the
     * stored JSON, the reference and the territory-formatted ref marker.
     */
    private void setupAdsPrefsNotification(MediaItem item) {
        Context context = getContext();
        if (context != null && isAdded()) {
            SharedPreferences settings = context.getSharedPreferences(getSharedPrefNameForAdsPrefs(), Context.MODE_PRIVATE);
            String behavioralAdsJson = settings.getString("BEHAVIORAL_ADS_JSON", null);
            String iamRef = settings.getString("IAM_REF", null);
            String territory = AccountDetailUtil.getMusicTerritoryOfResidence();
            String defaultTargetedAdsSettingRefMarker = String
                    .format(
                            getResources().getString(R.string.setting_key_targeted_ads_default_ref_marker),
                            territory
                    );

            boolean showNotification = settings.getBoolean("SHOW_BEHAVIORAL_ADS_NOTIFICATION", false);

            if (shouldUseDynamicMessaging() && canShowBehavioralAdsForMedia(item)) {
                DynamicMessagingManager dmgr = new DynamicMessagingManager(context);
                DynamicMessageMetricsAttributes dynamicMessageMetricsAttributes = new DynamicMessageMetricsAttributes(
                        PageType.NOW_PLAYING.getMetricValue(),
                        null
                );

                dmgr.displayDynamicMessage(
                        (FragmentActivity) context,
                        new DynamicMessageEvent(Trigger.FIRST_STREAM),
                        dynamicMessageMetricsAttributes)
                        .subscribe();
                saveBehavioralAdsNotificationState();
            } else if (shouldShowBehavioralAdsNotification(showNotification, item)) {
                // Pause playback
                mBlockingPlaybackOnRotation = true;
                mPlaybackController.pause();
                showBehavioralAdsNotification(behavioralAdsJson, iamRef, defaultTargetedAdsSettingRefMarker);
            }
        }
    }

    /**
     * Reuses the shared dialog for the SFA prompt. The button opens playback settings; closing
     * also records that the customer should not see it again, clears the SFA flag and sends a
     * cancel metric.
     */
    private void setupAndShowSfaDialog() {
        // set text
        String messageDialogueTitle = getString(R.string.dmusic_nowplaying_sfa_dialog_title);
        mMessagingDialog.setMessage(messageDialogueTitle);

        String messageDialogueHeader = getString(R.string.dmusic_nowplaying_sfa_dialog_header);
        mMessagingDialog.setTitle(messageDialogueHeader);

        String messageDialogueButton = getString(R.string.dmusic_nowplaying_sfa_dialog_button);
        mMessagingDialog.setButton(messageDialogueButton);

        mMessagingDialog.setButtonOnClickListener(v -> {
            displayDialogView(false);
            AutoPlaySFAUtil.onSfaDialogShown();

            final Intent startSettingsActivityIntent = SettingsActivity.getStartAndScrollToIntent(
                    getApplication(),
                    R.string.setting_key_category_playback);
            startActivity(startSettingsActivityIntent);
        });

        mMessagingDialog.setCloseButtonOnClickListener(v -> {
            displayDialogView(false);
            AutoPlaySFAUtil.onSfaDialogShown();
            AutoPlaySFAUtil.customerDismissedDialogAndShouldNotSeeItAgain(getContext());
            isNonBlockingDialogueSFA = false;
            MetricsLogger.emitUiClickMetricForCancelSfa(ActionType.CANCEL_BAUHAUS_NONBLOCKING_SFA_DIALOG);
        });

        displayDialogView(true);
        // Marking the dialog as SFA keeps onSaveInstanceState from saving it as an upsell.
        isNonBlockingDialogueSFA = true;
        MetricsLogger.emitUIContentViewMetric(ContentName.SFA_DIALOG_FRAGMENT,
                ContainerType.DIALOG);
    }

    /**
     * Replaces any previous presenter. For stage audio it shows the stage background, hides the
     * landscape art frame and, in landscape, swaps mMetadataView to the presenter's landscape
     * metadata. Screens larger than MEDIUM get a HUGE bottom margin on the seek bar.
     */
    private void setupStageViews() {
        if (mStageViewPresenter != null) {
            mStageViewPresenter.onDestroy();
        }
        mStageViewPresenter = new StageViewPresenter(new WeakReference<>(this.mViewRoot), new WeakReference<>(getActivity()));
        mStageViewPresenter.onCreate(mStyleSheet);
        mStageViewPresenter.setLikeButtonOnClickListener(mLikeButtonOnClickListener);
        mStageViewPresenter.setAudioQualityBadgeClickListener(mOnQualityButtonClickListener);
        if (!isVideoTrack()) {
            //Stage audio is being played, show the stage background
            if (mStageBackgroundFrame != null) {
                mStageBackgroundFrame.setVisibility(View.VISIBLE);
            }
            mLandscapeBackgroundArtFrame.setVisibility(View.GONE);
            if (ScreenUtil.isLandscape()) {
                if (mMetadataView != null) {
                    mMetadataView.setVisibility(View.GONE);
                }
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

    /**
     * Without video support, or in picture-in-picture, the toggle is removed. Otherwise landscape
     * video hosts it in the video fragment and everything else in the toolbar, followed by the
     * listener, the state and a fresh success subscription that refreshes the options menu.
     */
    private void setupToggleButton(int configuration) {
        if (!AmazonApplication.getCapabilities().isVideosEnabled() || VideoUtil.INSTANCE.isInPictureInPictureMode(getActivity())) {
            // Hide the whole toggle layout when videos are off or in floating window (Pip).
            removeToggleFromParent();
        } else {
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
            mAudioVideoToggleInteractor.setAudioVideoToggleListener(mAudioVideoToggleListener);
            mAudioVideoToggleInteractor.updateToggleState(getContext());
            if (mToggleSuccessfulSubscription != null) {
                mToggleSuccessfulSubscription.unsubscribe();
            }
            mToggleSuccessfulSubscription = mAudioVideoToggleInteractor.getToggleSuccessfulObservable().subscribe(audioStreamingVideoConfiguration -> {
                        if (ActivityKt.isAvailable(getActivity())) {
                            getActivity().invalidateOptionsMenu();
                        }
                    },
                    throwable -> {
                        Log.error(TAG, "Error while toggling audio/video %s",
                                CollectionKt.toString(throwable.getStackTrace(), "\n"));
                    });
            return;
        }
    }

    private void setupViewsForPipIfNeeded() {
        setupViewsForPipIfNeeded(VideoUtil.INSTANCE.isInPictureInPictureMode(getActivity()));
    }

    /**
     * Acts only when entering picture-in-picture: it hides the toolbar, seek bar, lyrics,
     * metadata, player and stage container, and shows the background art for audio.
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
        if (isStage() || !isVideoTrack()) {
            // We still want to show overflow menu for Stage video to audio, in the landscape
            // mode in the metadata view.
            InterfaceProvider provider = Providers.INSTANCE.get(ExperimentFeatureGateProvider.class);
            if (provider != null) {
                ExperimentFeatureGateProvider experimentFeatureGateProvider = (ExperimentFeatureGateProvider) provider;
                WeblabTreatment treatment;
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
            // Audio items never need reinflation; video needs it only when the layout lacks the
            // container the video fragment goes into.
            return (MediaItemExtensions.isVideo(mediaItem) && mViewContainer.findViewById(R.id.StageAlbumArtContainer) == null);
        }
        return  (MediaItemExtensions.isVideo(mediaItem) && mViewContainer.findViewById(R.id.AlbumArtAndSeekBarContainer) == null);
    }

    /**
     * Non-stage only. For example, metadata plus controls measuring 200 dp is below the 244 dp
     * threshold, so the art shrinks.
     */
    private boolean shouldResizeAlbumArtAndSeekBarContainer() {
        if (isStage()) {
            return false;
        }

        int height = getMetadataAndControlContainerHeightDP();
        return (height < 244);
    }

    /**
     * The caller passes the stored SHOW_BEHAVIORAL_ADS_NOTIFICATION value as isPhoneInLandscape.
     * The result is true only for isNightwingOnly() users with the flag, that value and unowned
     * content, and a failing provider falls back to the no-op answer.
     */
    private boolean shouldShowBehavioralAdsNotification(boolean isPhoneInLandscape, MediaItem mediaItem) {
        // Don't show the message if the user isn't Nightwing-only
        if (!UserSubscriptionUtil.getUserSubscription().isNightwingOnly()) {
            return false;
        }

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

    /**
     * All four checks must pass: the util allows it, the setting is on, the customer has not
     * dismissed it, and SFA is not currently playing.
     */
    private boolean shouldShowSfaDialog() {
        return AutoPlaySFAUtil.shouldShowSfaDialog()
                && SettingsUtil.isSfaSettingEnabled(getContext())
                && !AutoPlaySFAUtil.didCustomerDismissDialog(getContext())
                && !AutoPlaySFAUtil.shouldNotSeeSFADialogWhileSFAPlaying();
    }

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
        final boolean isLiked = mediaItem != null && mediaItem.getLikeState() == LikesService.LikeState.LIKE;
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
        final WeblabProvider weblabProvider = Providers.INSTANCE.get(WeblabProvider.class);
        if(null != weblabProvider) {
            final WeblabTreatment treatment = weblabProvider.getTreatment(Weblab.DM_CCMP_ANDROID_BEHAVIORAL_ADS_MIGRATION.toString(), true);
            return treatment == WeblabTreatment.T1 && DynamicMessagingManager.isDynamicMessagingSupported();
        }
        return false;
    }

    /**
     * Makes the action bar transparent; onDestroyView restores a dark background.
     */
    private void showActionBar() {
        if (getActivity() instanceof NowPlayingFragmentActivity){
            final NowPlayingFragmentActivity fragmentActivity = (NowPlayingFragmentActivity) getActivity();
            final ActionBar actionBar = fragmentActivity.getSupportActionBar();
            if (actionBar != null) {
                ColorDrawable transBackground = new ColorDrawable(getResources().getColor(R.color.transparent));
                actionBar.setBackgroundDrawable(transBackground);
            }
            fragmentActivity.showActionBar();
        }
    }

    /**
     * Switches back to audio. An attached video fragment is removed synchronously; stage or
     * landscape screens then rebuild the audio layout, while portrait only clears the cached
     * metadata.
     */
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
                transaction.remove(videoPlayerFragment);
                transaction.commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();

                if (isStage()) {
                    onConfigurationChangedAudio(configuration);
                } else if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    onConfigurationChangedAudio(configuration);
                } else {
                    // Clearing mCachedAlbumAsin makes skipAlbumArtUpdate fail, which forces the
                    // art reload below.
                    mCachedTrackTitle = mCachedArtistName = mCachedAlbumAsin = null;
                }
                if (mPersistentPlayerContainer != null) {
                    updateNowPlayingPlayer(true);
                }
            } else {
                updateSystemUIVisibility(configuration);
            }
        }

        videoPlayerFragment = null;

        if (VideoUtil.INSTANCE.isInPictureInPictureMode(getActivity())) {
            setToolbarLayoutVisibility(false);
        } else {
            setToolbarLayoutVisibility(true);
            addToggleToToolbarLayout();
            mAudioVideoToggleInteractor.updateToggleState(getContext());
        }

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
                if (ScreenUtil.isPortrait()) {
                    // Stage portrait lets the art container wrap its content again after the
                    // video's fixed height.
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

    /**
     * Dismissing the dialog resumes playback and records that the notification was shown.
     */
    private void showBehavioralAdsNotification(final String messageHeader, final String messageBody, final String doneButtonText) {
        final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        final DialogFragment myFragmentDialog = FragmentBehavioralAdsNotificationDialog.Companion.newInstance(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mPlaybackController.play();
                saveBehavioralAdsNotificationState();
            }
        },messageHeader, messageBody, doneButtonText);
        myFragmentDialog.show(fragmentManager, myFragmentDialog.getTag());
    }

    private void showContentUnavailableDialogIfNeeded() {

    }

    /**
     * Shows loading text: a playlist message for golden playlists, otherwise a station line with
     * the collection name.
     */
    private void showLoadingMetadata() {
        MediaCollectionInfo info = mPlaybackController.getMediaCollectionInfo();
        if(info != null) {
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

    /**
     * Hides lyrics first, then prepares them on a computation thread for real items when lyrics
     * are allowed and no dialog covers them. In picture-in-picture the lyrics are left as they
     * are.
     */
    private void showLyrics(MediaItem currentTrack) {
        if (VideoUtil.INSTANCE.isInPictureInPictureMode(getActivity())) {
            return;
        }
        if (mLyricsViewContainer != null) {
            if (currentTrack == null || currentTrack instanceof AdMediaItem ||
                    AmazonApplication.getCapabilities().shouldDisableLyrics(getApplication())
                    || (mBauhausNowPlayingDialogView != null &&
                    mBauhausNowPlayingDialogView.getVisibility() == View.VISIBLE)) {
                mLyricsViewContainer.show(false);
            } else {
                mLyricsViewContainer.show(false);
                // Preparing the lyrics for the item is expensive, so it runs on a background thread
                Observable.create(subscriber -> {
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

    /**
     * Reuses one dialog instance and shows it only when it is not already showing.
     */
    private void showNoNetwork() {
        if (mNoConnectionDialog == null) {
            mNoConnectionDialog = NoConnectionDialog.newInstance(false);
        }
        if (!mNoConnectionDialog.isShowing()) {
            mNoConnectionDialog.show(getFragmentManager(), "NoConnectionDialog");
        }
    }

    private void showTooltip(View anchorView, StyleSheet lookupStyleSheet) {
        if (mPlaylistTooltipExperience != null && !isStage()) {
            mPlaylistTooltipExperience.showPlaylistTooltip(anchorView, mHasRotated, mFragmentIsInitializing, lookupStyleSheet, inImmersiveMode());
        }
    }

    /**
     * Without a style sheet, waits for one with an observer that removes itself after the first
     * emission.
     */
    private void showTooltipAsync(final View anchorView) {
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

    /**
     * Hides the audio art and installs the video fragment. Stage portrait sizes the container:
     * tablets divide the display width by the aspect_ratio_16_9 fraction, and phones use the stage
     * artwork height dimension.
     */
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
            // An existing fragment with this tag is reused, so recreation does not add a second
            // player.
            albumArtIsPlayingFragment = (StageVideoPlayerFragment)getChildFragmentManager().findFragmentByTag(fragmentString);
            if (albumArtIsPlayingFragment == null) {
                albumArtIsPlayingFragment = StageVideoPlayerFragment.Companion.newInstance(getArguments());
            }
        } else {
            fragmentString = "VIDEO_PLAYER_FRAGMENT_TAG";
            // Non-stage reuses the current videoPlayerFragment; a new one is looked up or created
            // only when none is held and the container exists.
            if (videoPlayerFragment == null && mViewRoot.findViewById(id) != null) {
                albumArtIsPlayingFragment = (VideoPlayerFragment)getChildFragmentManager().findFragmentByTag(fragmentString);
                if (albumArtIsPlayingFragment == null) {
                    albumArtIsPlayingFragment = VideoPlayerFragment.Companion.newInstance(getArguments());
                }
            }
        }

        // Nothing to install, for example a non-stage layout without the container.
        if (albumArtIsPlayingFragment == null) {
            return;
        } else {
            videoPlayerFragment = (BaseFragment) albumArtIsPlayingFragment;
        }

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(id, videoPlayerFragment, fragmentString);
        // executePendingTransactions attaches the fragment at once, so the seek bar can be brought
        // in front of the video.
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();

        if (mSeekBar != null) {
            mSeekBar.bringToFront();
        }

        if (mMetadataView != null) {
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
     * Skips only when a drawable is already loaded and the item's album ASIN equals the cached
     * one. For example, two tracks of the same album in a row reuse the art.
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
        mBeatCount = 0;
        if (mStationLoadingAnimation != null) {
            mStationLoadingAnimation.reset();
            mStationLoadingAnimation.startHeartBeat(getContext());
        }
    }

    /**
     * The start playback extra is removed after reading, so it fires once per intent; it is
     * ignored while playback is already rendering.
     */
    private void startPlaybackIfRequested() {
        Activity parentActivity = getActivity();
        if (parentActivity != null) {
            Intent intent = parentActivity.getIntent();
            boolean startPlayback = intent.getBooleanExtra("com.amazon.mp3.library.EXTRA_START_PLAYBACK", false);
            intent.removeExtra("com.amazon.mp3.library.EXTRA_START_PLAYBACK");
            if (startPlayback) {
                MediaItem currentMediaItem = mPlaybackController.getCurrentMediaItem();
                if (currentMediaItem == null) {
                    Log.error(TAG, "NowPlayingFragment received start playback intent on null track");
                    return;
                }

                if (PlayStatus.RENDERING.equals(mPlaybackController.getPlayStatus()))
                    return;

                mPlaybackController.play();
            }
        }
    }

    /**
     * The skip count receiver is unregistered separately in onDestroy.
     */
    private void unregisterReceivers() {
        unregisterReceiver(mFinishBroadcastReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mLikesTrackReceiver);
        if (isStage()) {
            try {
                unregisterReceiver(mPlaybackErrorReceiver);
            } catch (Exception e) {
                Log.error(TAG, "Error while unregistering NowPlaying finished receiver", e);
            }
        }
    }

    /**
     * Runs only while the upsell CTA gate reports disabled. Ad items show the banner unless the
     * user closed it, dismiss the playlist tooltip and hide the upsell dialog; other items hide
     * the banner.
     */
    private void updateAdVisibility(MediaItem currentTrack) {
        if (FMPMFeatureGating.PROJECT_PHOENIX_DISABLE_UPSELL_CTA.isDisabled()) {
            if (isStage()) {
                setUpAdsUpsellBauhausRibbon();
            } else {
                setAdUpsellInformation();
            }

            boolean hideUpsell = getActivity().getSharedPreferences(getSharedPrefName(), Context.MODE_PRIVATE).getBoolean("HIDE_AD_UPSELL", false);

            View adsUpsellBanner;
            if (isStage()) {
                adsUpsellBanner = mBauhausRibbon;
            } else {
                adsUpsellBanner = mAdsUpsellBanner;
            }

            if (currentTrack instanceof AdMediaItem && adsUpsellBanner != null) {
                if (mPlaylistTooltipExperience != null) {
                    mPlaylistTooltipExperience.dismissPlaylistTooltip(false);
                }

                if (hideUpsell) {
                    adsUpsellBanner.setVisibility(View.GONE);
                } else {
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

    /**
     * In picture-in-picture a placeholder icon replaces the art. Otherwise the previous job is
     * cancelled and a new AlbumArtJob is queued after the target view's next layout, so that a
     * real width is known; a zero width queues nothing. The album ASIN is recorded right away for
     * the next skip check.
     */
    private void updateAlbumArt(final MediaItem item) {
        if (item == null) {
            return;
        }

        if (VideoUtil.INSTANCE.isInPictureInPictureMode(getActivity())) {
            mLandscapeBackgroundArt.setScaleType(ImageView.ScaleType.CENTER);
            mLandscapeBackgroundArt.setImageResource(R.drawable.ic_other_song);
            return;
        }

        // Stage screens reload even for the same album.
        if (skipAlbumArtUpdate(item) && !isStage()) {
            Log.verbose(TAG, "Skipping album art update (Track: %s)", item.getName());
            return;
        }

        if (mCurrentAlbumArtJob != null) {
            mCurrentAlbumArtJob.cancel();
        }

        // While the new art loads, landscape shows the last drawable in the background view and
        // portrait clears it.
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
        mCachedAlbumAsin = MediaItemHelper.isMCIDNonnull(info) ? info.getId().getId() : "";
    }

    /**
     * Audio either shrinks for small screens or keeps the measured height. Video uses the default
     * height, matches the parent in landscape or picture-in-picture, or shrinks when under 244 dp
     * would remain. For example, a 1600 px container and a 1200 px default leave 400 px, under the
     * 488 px of 244 dp at density 2, so it shrinks.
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
        if (!isStage()) {
            setAlbumArtAndSeekBarContainerHeight(albumArtAndSeekBarContainerHeight);
        }
    }

    /**
     * Defers the height calculation to the next layout pass, runs it once, and skips it when the
     * fragment is no longer added.
     */
    private void updateAlbumArtContainerHeight() {
        mViewRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!isAdded () || mViewRoot == null) {
                    return;
                }
                mViewRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                updateAlbumArtAndSeekBarContainerHeight();
            }
        });


    }

    /**
     * Update all of the information being displayed.
     */
    private void updateAll(MediaItem mediaItem) {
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
                        // A null badge or a detached fragment clears badgeText and hides the
                        // badge.
                        if (bestQualityBadge != null && isAdded()) {
                            badgeText = AmazonApplication.getCapabilities().shouldDisplayDynamicBadging() ?
                                    NowPlayingUtil.getCurrentQualityBadgeTitle(getResources()) : getResources().getString(bestQualityBadge.getBadgeTitleResId());
                            String contentDescription = getResources().getString(bestQualityBadge.getContentDescription());
                            if (isStage()) {
                                if (mStageViewPresenter != null) {
                                    // Stage shows the badge only in portrait.
                                    if (ScreenUtil.isPortrait()) {
                                        mStageViewPresenter.updateAudioQualityBadge(badgeText, contentDescription);
                                    } else {
                                        mStageViewPresenter.hideAudioQualityBadge();
                                    }
                                }
                            } else {
                                // Only the two DOLBY_ATMOS badge variants get the tinted logo.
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
            if (!ScreenUtil.isPortrait() || screen <= maxWidth) {
                margin = gridSize.getMarginSpace() + gridSize.getColumnSpace();
            } else {
                int diff = screen - maxWidth;
                margin = diff / 2;
            }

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

        mMediaItem = mediaItem;

        if(mLyricsViewContainer!= null && !mShowLoading) {
            showLyrics(mediaItem);
        }

        // update track title, artist, album
        mCachedTrackTitle = mediaItem.getName();
        mCachedArtistName = mediaItem.getArtistName();
        // Interludes without an artist take the first collection's subtitle when that collection
        // has a name, else the album name.
        if (MediaItemHelper.isInterludeMediaItem(mediaItem) && TextUtils.isEmpty(mCachedArtistName)) {
            mCachedArtistName = mediaItem.getCollections().get(0) != null && !mediaItem.getCollections().get(0).getName().isEmpty() ? mediaItem.getCollections().get(0).getSubtitle() : mediaItem.getAlbumName();
        }
        mCachedMediaSourceName = mediaItem.getCollections().get(0) != null && !mediaItem.getCollections().get(0).getName().isEmpty() ? mediaItem.getCollections().get(0).getName() : mediaItem.getAlbumName();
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

    /**
     * Builds the display strings from cached metadata. Platform defaults are replaced, child users
     * lose explicit labels on the source, and a cloud queue title overrides the third line. It
     * does nothing before any title is cached.
     */
    private void updateMetadataText() {
        if (mCachedTrackTitle == null) {
            return;
        }
        mTitleString = mCachedTrackTitle;
        mSubtitleString = DefaultStringType.ARTIST.isPlatformOrCirrusDefault(mCachedArtistName) ? DefaultStringType.ARTIST.getDefault() : mCachedArtistName;

        mTertiaryString = DefaultStringType.ALBUM.isPlatformOrCirrusDefault(mCachedMediaSourceName) ? DefaultStringType.ALBUM.getDefault() : mCachedMediaSourceName;

        if (ChildUserUtil.INSTANCE.isChildUser(getContext())) {
            mTertiaryString = StringUtil.removeExplicitLabelFromAlbumTitle(mTertiaryString);
        }

        updatemTertiaryString(mPlaybackController.getCurrentMediaItem());
        Queue queue = CloudQueueSequencer.Companion.getCurrentPlayingQueueObject();
        String queueTitle = queue != null ? queue.getTitle() : null;

        mMetadataView.setText(mTitleString, mSubtitleString, queueTitle != null ? queueTitle : mTertiaryString);
    }

    /**
     * Chooses the player type in this order: free tier sequencer, rating-capable queue,
     * NowPlayingUtil.isAlexaPlaying(), video, then the default. Unforced calls return when the
     * current fragment already has that type; picture-in-picture and stage never build a player.
     */
    private void updateNowPlayingPlayer(boolean forced) {
        PersistentPlayer.PlayerType playerType;
        // Hide the SFA dialog while SFA is playing
        if(AutoPlaySFAUtil.shouldNotSeeSFADialogWhileSFAPlaying()) {
            mBauhausNowPlayingDialogView.setVisibility(View.GONE);
            isNonBlockingDialogueSFA = false;
        }
        boolean canRate = mPlaybackController.canRateMediaItems();
        PlaybackProvider playbackProvider = Playback.getInstance().getPlaybackProvider();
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

        if (!forced && mPlayerFragment != null && playerType.equals(mPlayerFragment.getPersistentPlayerType())) {
            // Already showing the correct player type.
            return;
        }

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
        // Only rating-capable players report creation back through mPlayerListener.
        if (canRate) {
            mPlayerFragment.addPlayerListener(mPlayerListener);
        }

        // Old player views are cleared before the replace.
        if (mPersistentPlayerContainer instanceof ViewGroup) {
            ((ViewGroup) mPersistentPlayerContainer).removeAllViews();
        }

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.NowPlayingPersistentPlayerContainer, mPlayerFragment, PersistentPlayerFragment.getFragmentTag());
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    /**
     * Ads and interludes hide the options menu, and stage or interludes hide the share button.
     */
    private void updateOptionsMenuVisibility(MediaItem mediaItem) {
        if (getActivity() instanceof NowPlayingFragmentActivity) {
            ((NowPlayingFragmentActivity) getActivity()).showShareButton(!isStage() && !MediaItemHelper.isInterludeMediaItem(mediaItem));
        }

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

            // An open stage full-screen overlay keeps control of the seek bar's visibility.
            if (!isStage() || mStageViewPresenter == null || !mStageViewPresenter.isInFullScreenOverlayMode()) {
                updateSeekBarVisibility(mediaItem);
            }

            mSeekBar.updateSeekBar();
        }
        if(!(mediaItem instanceof HttpsMediaItem)) {
            mAudioVideoToggleInteractor.addToggleMetricsToMediaItem();
        }
    }

    /**
     * Hidden when the item or the customer is ineligible. The banner is set up lazily, then the
     * recurring experience decides visibility and the matching metric.
     */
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

        if (visibility == PrimeUpsellRecurrentExperience.Visibility.AUTO_DISMISSED) {
            MetricsLogger.emitUiClickMetricForUpsell(ActionType.PRIME_UPSELL_BANNER_AUTO_DISMISSED, ContentName.PRIME_UPSELL_BANNER.getMetricValue());
        }

        if (visibility == PrimeUpsellRecurrentExperience.Visibility.VISIBLE) {
            MetricsLogger.emitUIContentViewMetric(ContentName.PRIME_UPSELL_BANNER, ContainerType.PRIME_UPSELL_DIALOG);
        }
    }

    private void updateProgressBar() {
        if (mSeekBar != null && mRunnableDebouncer != null) {
            mSeekBar.updateProgressBar();
        }
    }

    // The seek bar is hidden while a casting interlude is playing
    private void updateSeekBarVisibility(MediaItem displayedItem) {
        mSeekBar.setVisibility(displayedItem instanceof CastingMediaItem && ((CastingMediaItem) displayedItem).isInterlude() ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Stage landscape fills the height and hides the controls; portrait uses the artwork width
     * dimension as the height and shows the controls.
     */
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
     * Landscape enters immersive mode; immersive mode is left only when the screen reports
     * portrait.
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
        mTertiaryString = (DefaultStringType.ALBUM.isPlatformOrCirrusDefault(mCachedMediaSourceName)) ?
                DefaultStringType.ALBUM.getDefault() : mCachedMediaSourceName;
        if (item != null && PlayerViewConfig.PlayerViewContentType.fromMediaItem(item) == PlayerViewConfig.PlayerViewContentType.AD) {
            return;
        }
        if ((NowPlayingUtil.isSFAStationPlaying() || NowPlayingUtil.isAMFStationPlaying()) && !NowPlayingUtil.isUserPlaylistPlaying() && !NowPlayingUtil.isGoldenPlaylistPlaying()) {
            mTertiaryString = getBasedOnString();
        } else if (NowPlayingUtil.isPrimeOrAMUStationPlaying()) {
            mTertiaryString = getBasedOnString();
        }
    }

    /**
     * Picture-in-picture only resizes. Otherwise the audio or video path rebuilds, the player is
     * forced, the toggle and metrics refresh, and tooltips, x-ray and stage details are adjusted
     * for the new orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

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

        skipLimitTooltipPresenter.dismissTooltips();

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
     * Stage uses the portrait layout for portrait or any video, else the landscape one. Non-stage
     * uses the portrait layout for video in either orientation and picks by orientation for audio.
     */
    protected int getContentViewId() {
        if (isStage()) {
            if (ScreenUtil.isPortrait() || isVideoTrack()) {
                return R.layout.stage_now_playing;
            }
            return R.layout.stage_now_playing_land;
        }

        int layout;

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

    /**
     * In stage, an open overlay is popped and its result returned; otherwise the activity's back
     * stack is emptied and the base handling decides the result.
     */
    @Override
    public boolean onBackPressed() {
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

    /**
     * Always true; finishLoading and onCreateView use it to turn the menu on.
     */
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

    /**
     * The injection runs before super.onAttach, so injected members are set before any later
     * lifecycle step.
     */
    @Override
    public void onAttach(final Context activity) {
        DaggerSubcomponents.INSTANCE.getNowPlayingComponent().inject(this);
        super.onAttach(activity);
    }

    /**
     * The landscape frame and the stage views live in the activity layout, which is available by
     * this point.
     */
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

    /**
     * Clears podcast playback, starts latency tracking, and sets up the style sheet, context menu,
     * view container, debouncer, offer target and playback event listener before any view exists.
     */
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

        mPlaybackController.addOnPlaybackEventListener(mPlaybackEventListener);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        mPlayerContextMenu.onCreateOptionMenu(menu, inflater);
        mFragmentMenu = menu;
    }

    /**
     * Inflates into the reusable container. Loading and upsell state come from the intent,
     * rotation state from the bundle, and the loading extra is removed so returning to the screen
     * does not replay it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LatencyTracker.INSTANCE.track(new LatencyEventDescriptor(LatencyTrackingLeg.RENDERING, PageLoadLatencyCode.NOW_PLAYING));
        final Intent intent = getActivity().getIntent();
        mMediaItem = null;
        mAlbumArtDrawable = null;
        mViewContainer.removeAllViews();

        mViewRoot = View.inflate(getActivity(), getContentViewId(), mViewContainer);

        mPlaylistTooltipExperience = new PlaylistTooltipExperience.PlaylistTooltipExperienceBuilder()
                .setRootView(mViewRoot)
                .setNumViews(PlaylistTooltipExperience.PlaylistTooltipExperienceBuilder.Companion.getMAX_NUM_NOW_PLAYING_PAGE_VIEWS())
                .createPlaylistTooltipExperience(getContext());
        recurrentExperience = PrimeUpsellRecurrentExperience.Companion.get(getContext());
        skipLimitTooltipPresenter.setSkipLimitTooltipExperiences(mViewRoot, getContext());
        // Only a fresh creation can start loading, so rotation never restarts the animation.
        mShowLoading = (savedInstanceState == null) && intent.getBooleanExtra("com.amazon.music.station.EXTRA_SHOW_STATION_LOADING", false);

        if (intent.getExtras() != null) {
            mUpsellInformation = (UpsellInformation)intent.getExtras().getParcelable("com.amazon.music.playback.EXTRA_SHOW_UNLIMITED_UPSELL");
            String pullAlbum = intent.getExtras().getString("PULL_TRANSFER_TOAST", "");
            if (!TextUtils.isEmpty(pullAlbum)) {
                BauhausToastUtils.showTextToast(getActivity(), getResources().getString(R.string.cloudqueue_pull_confirm_toast, pullAlbum), Toast.LENGTH_LONG);
            }
        }
        if (savedInstanceState != null) {
            // restore states if orientation changed
            restoreStateInformation(savedInstanceState);
            if (savedInstanceState.getBoolean("BLOCK_PLAYBACK_ON_ROTATION", false)) {
                mPlaybackController.pause();
                mBlockingPlaybackOnRotation = true;
            }
        }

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
     * Returns null when lyrics are unsupported, which turns off every lyrics path guarded by a
     * null check.
     */
    protected LyricsTextViewContainer initLyricsViewContainer(final LyricsTextViewContainer lyricsViewContainer) {
        if (AmazonApplication.getCapabilities().isLyricsSupported()) {
            return lyricsViewContainer;
        }else{
            return null;
        }
    }

    /**
     * Read from capabilities on every call rather than cached.
     */
    public boolean isStage(){
        return AmazonApplication.getCapabilities().isYAImmerseEnabled();
    }

    /**
     * While the frugal lyrics window shows, line updates stop; onFrugalLyricsHidden adds them
     * back.
     */
    @Override
    public void onFrugalLyricsDisplayed() {
        mPlaybackController.removeOnLyricsLineUpdateListener(this);
    }

    /**
     * Unregisters what onActivated registered, cancels the art job, stops the upsell polling, and
     * ends the remaining subscriptions, receivers and listeners.
     */
    @Override
    public void onDestroy() {
        unregisterReceivers();

        if (mCurrentAlbumArtJob != null) {
            mCurrentAlbumArtJob.cancel();
        }

        // Play state and metadata listeners are removed in every mode, since they may still be
        // registered from onResume or picture-in-picture.
        mPlaybackController.removeOnPlayStateChangedListener(mPlayStateListener);
        mPlaybackController.removeOnMetadataChangedListener(mMetadataListener);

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

    /**
     * Cancels Picasso work for the art view, empties the parent container, and tears down the
     * listeners, tooltips, lyrics, video fragment and stage presenter tied to this view.
     */
    @Override
    public void onDestroyView() {
        final ImageView albumArtImageView = getAlbumArtImageView();
        if (albumArtImageView != null) {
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

        mStationLoadingAnimation.removeListener(mStationAnimationListener);
        mSeekBar.pauseSeekbarProgressUpdate();

        if (getActivity() instanceof AppCompatActivity) {
            ActionBar ab = ((AppCompatActivity)getActivity()).getSupportActionBar();
            if (ab != null) {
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
        if (mOverflowMenuButton != null) {
            mOverflowMenuButton.setVisibility(View.GONE);
        }
    }

    /**
     * Registers the broadcast receivers and resumes the art cache.
     */
    @Override
    public void onActivated() {
        super.onActivated();
        registerReceivers();

        mArtCache.unpause();
    }

    @Override
    public void onFrugalLyricsHidden() {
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
        // The album art job is cleared only on success. Any other result keeps its id and job.
        // The prime status id is cleared on any result.
        if (jobId == this.mAlbumArtJobId && result == Job.RESULT_SUCCESS) {
            this.mAlbumArtJobId = NO_JOB;
            this.mCurrentAlbumArtJob = null;
        } else if (jobId == this.mGetTrackPrimeStatusJobId) {
            this.mGetTrackPrimeStatusJobId = NO_JOB;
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

    /**
     * Swipe-up opens lyrics only in portrait.
     */
    @Override
    public void onLyricsWindowSwipedUp() {
        if (ScreenUtil.isPortrait()) {
            goToLyricsFragment();
            sendAccessFullScreenLyricsUiClickEvent(InteractionType.SWIPE);
        }
    }

    /**
     * The context menu's answer is returned, whatever the base class returns.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        return this.mPlayerContextMenu.onOptionsItemSelected(item);
    }

    /**
     * Dismisses the popup, ends the tooltip, skip, background and art subscriptions, and hides the
     * toggle. Outside stage the playback listeners come off here; stage keeps them until
     * onDestroy.
     */
    @Override
    public void onPause() {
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
        if (!isStage()) {
            this.mPlaybackController.removeOnPlayStateChangedListener(this.mPlayStateListener);
            this.mPlaybackController.removeOnMetadataChangedListener(this.mMetadataListener);
        }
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

    /**
     * Entering re-adds the playback listeners, which onPause may have removed, and hides the
     * persistent player in landscape. Leaving replays onConfigurationChanged once the fragment
     * resumes.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        setupViewsForPipIfNeeded(isInPictureInPictureMode);
        if (isInPictureInPictureMode) {
            this.mPlaybackController.addOnMetadataChangedListener(this.mMetadataListener);
            this.mPlaybackController.addOnPlayStateChangedListener(this.mPlayStateListener);
            // In landscape the persistent player bar is hidden.
            if (ScreenUtil.isLandscape()) {
                PersistentPlayerFragment persistentPlayerFragment = this.mPlayerFragment;
                if (!(persistentPlayerFragment == null || persistentPlayerFragment.getView() == null)) {
                    this.mPlayerFragment.getView().setVisibility(View.GONE);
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
                    NowPlayingFragment.this.onConfigurationChanged(NowPlayingFragment.this.getContext().getResources().getConfiguration());
                    return null;
                }
            });
        }
    }

    /**
     * With likes support, a dislike from the context menu clears the like buttons when it matches
     * the item captured when the menu was prepared. When the overflow with shoveler applies, every
     * menu item is hidden and the overflow button takes over.
     */
    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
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
            for (int i = 0; i < menu.size(); i++) {
                menu.getItem(i).setVisible(false);
            }
            if (!isStage() || this.mStageViewPresenter == null) {
                this.mOverflowMenuButton.setVisibility(View.VISIBLE);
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

                public void onNext(View v) {
                    NowPlayingFragment.this.mPlayerContextMenu.onUpdateOptionMenu(menu);
                    NowPlayingFragment.this.prepareOverflowMenu(menu);
                }
            });
            // Detaching the button ends the click stream and any overflow work still running.
            this.mOverflowMenuButton.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                public void onViewAttachedToWindow(View v) {
                }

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
        if (currentMediaItem != null) {
            updateOptionsMenuVisibility(currentMediaItem);
            updateAdVisibility(currentMediaItem);
            updatePrimeUpsellVisibility(currentMediaItem);
        }
    }

    /**
     * Order matters: the art pipeline is rebuilt before updateAlbumArt queues a load, and toolbar
     * buttons are found before tooltips and casting use them. Listeners are added and then invoked
     * once, so the screen matches current playback before the initializing flag clears.
     */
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
        Subscription previousSubscription = this.albumArtLoadSubscription;
        if (previousSubscription != null) {
            previousSubscription.unsubscribe();
        }
        // Same pipeline as setUpArtLoadSubscription, except that drawables which are not
        // BitmapDrawable pass through unblurred.
        this.albumArtLoadSubscription = this.artLoadSubject.debounce(100, TimeUnit.MILLISECONDS).observeOn(Schedulers.computation()).map(new Func1<Drawable, Drawable>() {
            @Override
            public Drawable call(Drawable d) {
                // The blurred overlay is built only when portrait art needs partial blur, the
                // layout exists and the art is a bitmap. Otherwise the drawable passes through
                // unchanged.
                return (!NowPlayingFragment.this.doesPortraitArtRequirePartialBlur || NowPlayingFragment.this.mAlbumArtAndSeekBarLayout == null || !(d instanceof BitmapDrawable)) ? d : NowPlayingFragment.this.mAlbumArtAndSeekBarLayout.createDrawableOverlayWithBlurBackground((BitmapDrawable) d);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(this.onAlbumArtLoadedObserver);
        if (!isVideoTrack()) {
            updateAlbumArt(this.mMediaItem);
        }
        if (!isStage() && getXrayManager() != null) {
            getXrayManager().setWasXrayCheckedForTrack(false);
        }
        final View toolbar = getToolbar();
        if (toolbar != null) {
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
            this.mCastingButton = (CastingImageButton) toolbar.findViewById(com.amazon.mp4.R.id.CastingButton);
            this.mOverflowMenuButton = (ImageButton) toolbar.findViewById(com.amazon.mp4.R.id.MoreOptions);
            // Stage mode hides casting, overflow and share.
            if (isStage()) {
                this.mCastingButton.setVisibility(View.GONE);
                this.mOverflowMenuButton.setVisibility(View.GONE);
                if (getActivity() instanceof NowPlayingFragmentActivity) {
                    ((NowPlayingFragmentActivity) getActivity()).showShareButton(false);
                }
            } else {
                this.mCastingButtonHelper.setCastingButton(this.mCastingButton);
            }
        }
        setToolbarLayoutVisibility(!VideoUtil.INSTANCE.isInPictureInPictureMode(getActivity()) && (ScreenUtil.isPortrait() || !isVideoTrack()));
        MediaItem mediaItem = this.mMediaItem;
        if (mediaItem instanceof AdMediaItem) {
            updateAdVisibility(mediaItem);
        }
        updatePrimeUpsellVisibility(this.mMediaItem);
        startPlaybackIfRequested();
        Subscription artSubscription = this.albumArtLoadSubscription;
        // Rebuilds only when the chain above has already ended.
        if (artSubscription == null || artSubscription.isUnsubscribed()) {
            setUpArtLoadSubscription();
        }
        this.mPlaybackController.addOnPlayStateChangedListener(this.mPlayStateListener);
        this.mPlaybackController.addOnMetadataChangedListener(this.mMetadataListener);
        // A manual call syncs the screen to the current state instead of waiting for the next
        // change.
        this.mPlayStateListener.onPlayStateChanged();
        this.mFragmentIsInitializing = false;
        if (shouldShowSfaDialog()) {
            setupAndShowSfaDialog();
        }
        setSkipsRemainingTooltipSubscription();
        setupToggleButton(getResources().getConfiguration().orientation);
        LatencyTracker.INSTANCE.track(new LatencyEventDescriptor(LatencyTrackingLeg.LOAD_COMPLETE, PageLoadLatencyCode.NOW_PLAYING));
    }

    /**
     * A loading screen with a requested upsell always saves it; otherwise the dialog's current
     * visibility decides, unless it holds the SFA prompt. For example, a 10000 ms budget with 4000
     * ms elapsed saves 6000 ms as remaining.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.mShowLoading && this.mUpsellInformation != null) {
            outState.putBoolean("SHOW_BLOCKING_UPSELL_ON_ROTATION", true);
            outState.putInt("REMAINING_UPSELL_TIME_OUT", this.mDefaultUpsellTimeout - this.mUpsellTimeout);
        } else if (this.mBauhausNowPlayingDialogView != null && !this.isNonBlockingDialogueSFA) {
            this.mShowBlockingUpsellOnRotation = this.mBauhausNowPlayingDialogView.getVisibility() == View.VISIBLE;
            outState.putBoolean("SHOW_BLOCKING_UPSELL_ON_ROTATION", this.mShowBlockingUpsellOnRotation);
            outState.putInt("REMAINING_UPSELL_TIME_OUT", this.mDefaultUpsellTimeout - this.mUpsellTimeout);
        }
        outState.putInt("CURRENT_ORIENTATION", getContext().getResources().getConfiguration().orientation);
        if (this.mBlockingPlaybackOnRotation) {
            outState.putBoolean("BLOCK_PLAYBACK_ON_ROTATION", true);
        }
    }

    /**
     * Stage overflow taps refresh the menu and open the same overflow flow; nothing happens before
     * the menu exists.
     */
    public void onStageOverflowMenuButtonClicked() {
        Menu menu = this.mFragmentMenu;
        if (menu != null && this.mPlayerContextMenu != null) {
            this.mPlayerContextMenu.onUpdateOptionMenu(this.mFragmentMenu);
            prepareOverflowMenu(this.mFragmentMenu);
        }
    }

    /**
     * Non-stage screens get swipe handling, the view is refreshed for the controller's item, and
     * lyrics line updates start.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!isStage()) {
            this.mViewRoot.setOnTouchListener(this.mViewRootOnTouchListener);
            this.mAlbumArt.setOnTouchListener(this.mAlbumArtOnTouchListener);
        }
        updateAll(this.mPlaybackController.getCurrentMediaItem());
        if (!isStage()) {
            this.mPlaybackController.addOnLyricsLineUpdateListener(this);
        }
    }

    /**
     * Removes touch handling, pauses seek bar updates, stops lyrics updates outside stage,
     * dismisses tooltips and ends the badge request.
     */
    @Override
    public void onStop() {
        super.onStop();
        this.mViewRoot.setOnTouchListener(null);
        this.mAlbumArt.setOnTouchListener(null);
        this.mSeekBar.pauseSeekbarProgressUpdate();
        if (!isStage()) {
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
     * Stage screens and a missing controller hide the metadata like button. Otherwise it appears
     * only for eligible items in portrait, shows the LIKE state, and is disabled while offline.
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

    /**
     * Classifies a down-to-up gesture by the distance travelled. For example, dx -200 with dy 30
     * skips to the next item; dx 150 with dy 130 skips back because |dx| is not less than dy; dx
     * 150 with dy 200 is not a skip, and since dy exceeds 120 it triggers back navigation.
     */
    private class NowPlayingOnTouchListener implements View.OnTouchListener {

        private boolean allowSwipeToSkipPortrait = false;
        private boolean allowSwipeToSkipLandscape = false;

        private float startX;
        private float startY;
        private float endX;
        private float endY;

        public NowPlayingOnTouchListener(final boolean allowSwipeToSkipPortrait,
                final boolean allowSwipeToSkipLandscape) {
            this.allowSwipeToSkipPortrait = allowSwipeToSkipPortrait;
            this.allowSwipeToSkipLandscape = allowSwipeToSkipLandscape;
        }

        private boolean isSwipeToSkipAllowed() {
            return (allowSwipeToSkipPortrait && ScreenUtil.isPortrait()) || (allowSwipeToSkipLandscape && ScreenUtil.isLandscape());
        }


        @Override
        public boolean onTouch(View view, MotionEvent event) {
            final int actionIndex = MotionEventCompat.getActionMasked(event);
            switch (actionIndex) {
                case MotionEvent.ACTION_DOWN:
                    startX = event.getX();
                    startY = event.getY();
                    break;

                case MotionEvent.ACTION_UP:
                    endX = event.getX();
                    endY = event.getY();

                    float distanceX = endX - startX;
                    float distanceY = endY - startY;

                    //  skip
                    if (Math.abs(distanceX) > 120 && !(distanceY > 120 && Math.abs(distanceX) < distanceY)
                            && isSwipeToSkipAllowed()) {
                        if (distanceX > 0) {
                            // isNightwingOnly() users who may not skip get a blocking upsell
                            // instead, with AD_SKIP as the reason for ads.
                            if (UserSubscriptionUtil.isNightwingOnly() && !mPlaybackController.getController().canSkipPrevious()) {
                                UpsellUtil.raiseBlockingUpsell(
                                        getContext(),
                                        UpsellUtil.getAsinFromMediaItem(mPlaybackController.getCurrentMediaItem()),
                                        mPlaybackController.getCurrentMediaItem() instanceof AdMediaItem ? UpsellReason.AD_SKIP : UpsellReason.TRACK_PREVIOUS);
                            } else {
                                mPlaybackController.skipPrevious();
                            }
                        } else {
                            if (UserSubscriptionUtil.isNightwingOnly() && !mPlaybackController.getController().canSkipNext()) {
                                UpsellUtil.raiseBlockingUpsell(
                                        getContext(),
                                        UpsellUtil.getAsinFromMediaItem(mPlaybackController.getCurrentMediaItem()),
                                        mPlaybackController.getCurrentMediaItem() instanceof AdMediaItem ? UpsellReason.AD_SKIP : UpsellReason.TRACK_NEXT);
                            } else {
                                mPlaybackController.skipNextForResult();
                            }
                        }
                    } // swipe down to exit
                    else if (distanceY > 120) {
                        FragmentActivity nowPlayingActivity = getActivity();
                        if (nowPlayingActivity != null) {
                            // Returning true consumes the up event only on this path; every other
                            // gesture returns false.
                            nowPlayingActivity.onBackPressed();
                            return true;
                        }
                    }
                    break;
            }
            return false;
        }
    }

    /**
     * Background loading of album art.
     */
    private class AlbumArtJob extends Job {
        /** Item that should have its album art loaded by this job */
        private final MediaItem mMediaItem;

        /** Flag to determine whether or not to actually perform the loading */
        private boolean mShouldCancelJob;

        /**
         * @param mediaItem - The MediaItem we want to load the image of.
         * @param artSize  - the desired image size
         */
        public AlbumArtJob(final MediaItem mediaItem, int artSize) {
            mMediaItem = mediaItem;
            final FragmentActivity activity = getActivity();

            if (mUrlAlbumArtImageCache == null && activity != null) {
                mUrlAlbumArtImageCache = new ImageCache(activity, artSize, artSize, Bitmap.Config.RGB_565);
            }

            updateAdVisibility(mediaItem);
            updatePrimeUpsellVisibility(mediaItem);
            final ImageView image = getAlbumArtImageView();
            if (image != null && mediaItem instanceof AdMediaItem && ScreenUtil.isPortrait()) {
                image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        }

        @Override
        public void cancel() {
            mShouldCancelJob = true;
        }

        /** Returns 1 when the artwork was loaded or its loading was started, 3 otherwise. */
        @Override
        public int run() throws Exception {
            if (!mShouldCancelJob && mMediaItem != null) {
                final MediaItem mediaItem = mPlaybackController.getCurrentMediaItem();

                if(mediaItem instanceof AlexaMediaItem) {
                    return loadArtworkForAlbumASIN();
                }
                if (mediaItem instanceof AdMediaItem || MediaItemHelper.isInterludeMediaItem(mediaItem)) {
                    return loadAdMediaItemArt(mediaItem);
                }
                if (mediaItem instanceof StormTrackMediaItem
                        || mediaItem instanceof CloudQueueLibraryTrackMediaItem) {
                    return loadArtworkForCloudQueueItem(mediaItem);
                }
                if (mPlaybackController.canRateCurrentItem()) {
                    return loadArtworkForPrimeBrowseMediaItem();
                }
                // Album ids of 3L and NO_ALBUM_ID fall through to the track type checks.
                if (MediaItemHelper.getAlbumId(mMediaItem) != 3L && MediaItemHelper.getAlbumId(mMediaItem) != LibraryMediaItem.NO_ALBUM_ID) {
                    return loadArtworkForLibraryMediaItem();
                } else {
                    if (mediaItem instanceof LibraryMediaItem) {
                        if (TrackType.CATALOG_PLAYLIST_TRACK.equals(((LibraryMediaItem) mediaItem).getTrackType())) {
                            return loadArtworkForPrimePlaylistMediaItem();
                        } else {
                            return loadArtworkForPrimeBrowseMediaItem();
                        }
                    }
                }
                return loadArtworkForPrimeBrowseMediaItem();
            }

            return 3;
        }

        /**
         * Looks up the album ASIN's artwork URL and caches it synchronously; any missing piece
         * returns 3.
         */
        private int loadArtworkForAlbumASIN() {
            final MediaItem mediaItem = mPlaybackController.getCurrentMediaItem();
            if (mediaItem == null || MediaItemExtensions.isVideo(mediaItem)) {
                return 3;
            }

            final MediaCollectionInfo mediaCollectionInfo = mediaItem.getMediaCollectionInfo(MediaCollectionType.ALBUM, MediaCollectionId.Type.ASIN);
            if (mediaCollectionInfo == null) {
                return 3;
            }

            final MediaCollectionId mediaCollectionId = mediaCollectionInfo.getId(MediaCollectionId.Type.ASIN);
            if (mediaCollectionId == null) {
                return 3;
            }

            final String asin = mediaCollectionId.getId();
            if (TextUtils.isEmpty(asin)) {
                return 3;
            }

            final CTAPrimeCache ctaPrimeCache = new CTAPrimeCache(getActivity());
            final String imageUrl = ctaPrimeCache.getArtworkUrlForAsin(asin);
            mAlbumArtDrawable = mUrlAlbumArtImageCache.cacheOnCurrentThread(imageUrl);
            if (mAlbumArtDrawable == null) {
                return 3;
            }

            artLoadSubject.onNext((BitmapDrawable) mAlbumArtDrawable);
            return 1;
        }

        /**
         * Offline items fall back to the library loader. Without an image URI, an album ASIN URL
         * from the prime cache is tried; after that, prime playlist queues use the playlist cache
         * and the rest use the browse loader.
         */
        private int loadArtworkForCloudQueueItem(MediaItem mediaItem) {
            if (!ConnectivityUtil.hasAnyInternetConnection(getActivity())) {
                return loadArtworkForLibraryMediaItem();
            }

            int artworkSize = getAlbumArtWidth();
            Uri imageUri = mediaItem.createImageUri(artworkSize, artworkSize);
            String imageUrl = imageUri != null ? imageUri.toString() : "";

            if (TextUtils.isEmpty(imageUrl)) {
                String asin = MediaItemHelper.getAlbumAsin(mediaItem);
                if (!TextUtils.isEmpty(asin)) {
                    CTAPrimeCache ctaPrimeCache = new CTAPrimeCache(getActivity());
                    imageUrl = ctaPrimeCache.getArtworkUrlForAsin(asin);
                    if (!TextUtils.isEmpty(imageUrl)) {
                        mAlbumArtDrawable = mUrlAlbumArtImageCache.cacheOnCurrentThread(imageUrl);
                        artLoadSubject.onNext((BitmapDrawable) mAlbumArtDrawable);
                        return 1;
                    }

                    return loadArtworkForPrimePlaylistMediaItem();
                }
            }

            // Determines if the CloudQueueItem is in a prime playlist
            CloudQueueSequencer sequencer = CloudQueueSequencer.Companion.getCloudQueueSequencer();
            Uri sequencedUri = sequencer != null ? sequencer.getContentUri() : null;

            if (MediaProvider.PrimePlaylists.isPrimePlaylist(sequencedUri)) {
                return loadArtworkForPrimePlaylistMediaItem();
            }

            return loadArtworkForPrimeBrowseMediaItem();
        }

        /**
         * Items without a LUID load by album ASIN from the prime cache; others load from the album
         * art cache by album id. It returns 1 only when the art view exists.
         */
        private int loadArtworkForLibraryMediaItem() {
            final MediaItem mediaItem = mPlaybackController.getCurrentMediaItem();
            long albumId = MediaItemHelper.getAlbumId(mediaItem);

            if (albumId == 3L) {
                return 3;
            }
            if (albumId != -1L) {
                if(mediaItem != null) {
                    if (TextUtils.isEmpty(MediaItem.getMediaItemIdString(mediaItem, MediaItemId.Type.LUID, null))) {
                        CTAPrimeCache ctaPrimeCache = new CTAPrimeCache(getActivity());
                        final MediaCollectionInfo mediaCollectionInfo = mediaItem.getMediaCollectionInfo(MediaCollectionType.ALBUM, MediaCollectionId.Type.ASIN);
                        if (mediaCollectionInfo != null) {
                            final MediaCollectionId mediaCollectionId = mediaCollectionInfo.getId(MediaCollectionId.Type.ASIN);
                            if (mediaCollectionId != null) {
                                final String asin = mediaCollectionId.getId();

                                if (!TextUtils.isEmpty(asin)) {
                                    final String imageUrl = ctaPrimeCache.getArtworkUrlForAsin(asin);
                                    mAlbumArtDrawable = mUrlAlbumArtImageCache.cacheOnCurrentThread(imageUrl);
                                }
                            }
                        }
                    } else {
                        loadArtworkFromCache(Long.toString(albumId));
                    }
                }


                if (mAlbumArt != null) {
                    artLoadSubject.onNext((BitmapDrawable) mAlbumArtDrawable);
                    return 1;
                }
            }
            return 3;
        }

        /**
         * Returns 1 as soon as the load is scheduled; the Picasso load runs later on the main
         * handler and re-reads the size. Owned items keep their URL unscaled, and others are
         * scaled to the longest side.
         */
        private int loadArtworkForPrimeBrowseMediaItem() {
            int artworkSize = getAlbumArtWidth();
            if (mMediaItem != null && !MediaItemExtensions.isVideo(mMediaItem)) {
                Uri imageUri = mMediaItem.createImageUri(artworkSize, artworkSize);
                final String imageUrl = imageUri != null ? imageUri.toString() : "";
                Log.verbose(TAG, "Loading artwork from URL");
                Log.debugBuildOnly(TAG, "%s", imageUrl);

                if(mShowBlockingUpsellOnRotation) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            displayBlockingUpsell();
                        }
                    });
                }

                if (artworkSize > 0) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            int currentSize = getAlbumArtWidth();
                            if (currentSize <= 0) {
                                return;
                            }

                            mAlbumArtDrawable = null;
                            if(!imageUrl.isEmpty()) {
                                if (mMediaItem.getMediaItemId(MediaItemId.Type.OWNED) == null) {
                                    mUrl = ImageUrlModifier.with(imageUrl)
                                            .scaleToLongest(artworkSize)
                                            .toUrl();
                                } else {
                                    mUrl = ImageUrlModifier.with(imageUrl)
                                            .toUrl();
                                }
                            } else {
                                mUrl = null;
                            }

                            if(mPlaybackController.canRateMediaItems() && !CastingUtil.isCastingToAlexa()) {
                                if(mWasLastTrackThumbedDown) {
                                    Picasso.get().load(mUrl).noFade().resize(currentSize, currentSize).
                                            placeholder(com.amazon.mp4.R.drawable.station_placeholder_detail)
                                            .into(albumArtLoadTarget);
                                    mWasLastTrackThumbedDown = false;
                                } else {
                                    if (mShowLoading) {
                                        mSwapArtwork.getImage();
                                    } else {
                                        getAlbumArtImageView();
                                    }

                                    Picasso.get().load(mUrl).noFade().resize(currentSize, currentSize).
                                            placeholder(com.amazon.mp4.R.drawable.station_placeholder_detail)
                                            .into(albumArtLoadTarget);
                                }
                            } else {
                                Picasso.get().load(mUrl).noFade().resize(currentSize, currentSize).
                                placeholder(com.amazon.mp4.R.drawable.placeholder_large)
                                        .into(albumArtLoadTarget);
                            }
                        }
                    });
                }
                return 1;
            }
            return 3;
        }

        /**
         * Posts the load and returns 1 at once. The post bails only when both sizes are
         * non-positive, requests a square image of the width, and resizes it with a centre crop.
         */
        private int loadAdMediaItemArt(final MediaItem mediaItem) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    int width = getAlbumArtWidth();
                    int height = getAlbumArtHeight();

                    if (width <= 0 && height <= 0) {
                        Log.debug(TAG, "Invalid Artwork dimension; width=%d height=%d", width, height);
                        return;
                    }

                    final RequestCreator requestCreator = Picasso.get().load(mediaItem.getImageUri(width, width, MediaItem.ImageType.ALBUM));

                    requestCreator.resize(width, height)
                            .centerCrop()
                            .into(albumArtLoadTarget);
                }
            });
            return 1;
        }

        /**
         * Uses the prime playlist cache, keyed by the source name, the width and the ASIN string's
         * hashCode.
         */
        private int loadArtworkForPrimePlaylistMediaItem() {
            MediaItem mediaItem = mPlaybackController.getCurrentMediaItem();

            if (mediaItem == null || MediaItemExtensions.isVideo(mediaItem) || mediaItem.getMediaItemId(MediaItemId.Type.ASIN) == null) {
                return 3;
            }
            String collectionName = MediaItemHelper.getSource(mediaItem);
            String persistentId = mediaItem.getMediaItemId(MediaItemId.Type.ASIN).getId();
            int width = getAlbumArtWidth();

            if (persistentId == null || width <= 0) {
                return 3;
            }

            mAlbumArtDrawable = mArtCache.getOnCurrentThread(ImageLoaderFactory.ItemType.PRIME_PLAYLIST_TRACK, collectionName, width,
                    Long.toString(persistentId.hashCode()), true);
            artLoadSubject.onNext((BitmapDrawable) mAlbumArtDrawable);
            return 1;
        }

        /**
         * Loads album art from the cache by album id once a width is known.
         */
        private void loadArtworkFromCache(final String persistentId) {
            int width = getAlbumArtWidth();

            if (width > 0) {
                mAlbumArtDrawable = mArtCache.getOnCurrentThread(ImageLoaderFactory.ItemType.ALBUM, width, persistentId, true);
                artLoadSubject.onNext((BitmapDrawable) mAlbumArtDrawable);
            }
        }

    }
}
