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

/**
 * Now Playing screen fragment. It handles view clicks, delete requests, lyrics updates and lyrics
 * window interaction. Its callbacks, receivers and subscriptions are held in fields so the same
 * instances can be detached later.
 */
public class NowPlayingFragment extends LibraryBaseFragment implements
        View.OnClickListener,
        DeleteContentHandler,
        FrugalLyricsListener,
        OnLyricsLineUpdateListener,
        LyricsTextViewContainer.LyricsWindowInteractionListener {
    private static final String TAG = "NowPlayingFragment";

    /**
     * A static, shared filter. It matches only broadcasts whose action is exactly this string.
     */
    private static final IntentFilter PLAYBACK_ERROR_FILTER = new IntentFilter("com.amazon.mp3.playbackerror");

    /**
     * Taken from the application rather than created here, so posted runnables share the
     * application's handler and its looper.
     */
    private final Handler mHandler = AmazonApplication.getDefaultHandler();
    private boolean mIsLoaded;

    /**
     * A boxed Boolean, so it is null until first assigned. Code reading it must handle null, not
     * just true or false.
     */
    private Boolean mFragmentIsInitializing;
    /**
     * Also a boxed Boolean and null until set, so "not yet known" is kept apart from false.
     */
    private Boolean mHasRotated;
    private boolean mShowLoading;
    private boolean mBlockingPlaybackOnRotation;
    private boolean mShowBlockingUpsellOnRotation;

    private View mArtworkSectionLayout;
    private BaseImage mAlbumArt;
    private BaseImage mSwapArtwork;
    private AlbumArtAndSeekBarLayout mAlbumArtAndSeekBarLayout;
    private Bitmap mAlbumArtBitmapBlurred;
    private Drawable mAlbumArtDrawable;

    private boolean mIsToggleVideoOn;
    protected AudioVideoToggleUseCase mAudioVideoToggleInteractor;
    private Subscription mToggleSuccessfulSubscription;

    private StageViewPresenter mStageViewPresenter;

    private View mPersistentPlayerContainer;
    private NowPlayingPersistentPlayer mPersistentPlayer;
    // overflow menus
    public PlayerContextMenu mPlayerContextMenu;
    private MessagingDialog mMessagingDialog;
    private CastingButtonHelper mCastingButtonHelper;
    private CastingImageButton mCastingButton;
    private PlaylistTooltipExperience mPlaylistTooltipExperience;

    private String mTitleString;
    private String mSubtitleString;
    private String mTertiaryString;

    private boolean mWasLastTrackThumbedDown;

    private StationLoadingAnimation mStationLoadingAnimation;

    //Player fragments
    private PersistentPlayerFragment mPlayerFragment;
    private BaseFragment videoPlayerFragment;

    //seek bar widget
    private BauhausSeekBarWidget mSeekBar;
    private boolean isNonBlockingDialogueSFA;


    private ImageCache mUrlAlbumArtImageCache;
    private CacheManager mArtCache;

    public Menu mFragmentMenu;
    private StyleSheet mStyleSheet;


    // - BAUHAUS
    private PlayerMetadataView mMetadataView;
    private ViewGroup mBauhausNowPlayingDialogView;
    private BauhausRibbon mBauhausRibbon;

    private FrameLayout mViewContainer;
    private FrameLayout mStageBackgroundFrame;

    // Player fragment background art
    private ImageView mArtistImageBackground;
    private ImageView mLandscapeBackgroundArt;
    private FrameLayout mLandscapeBackgroundArtFrame;

    //Overflow popup menu
    private PopupMenu mPopupMenu;
    private ImageButton mOverflowMenuButton;

    private View mViewRoot;
    private MediaItem mMediaItem;
    private String mUrl;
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
    private PrimeUpsellRecurrentExperience recurrentExperience;
    private WebTarget webTarget;

    private String badgeText;
    private Subscription badgeSubscription;

    private RunnableDebouncer mRunnableDebouncer;

    private Subscription localTrackIdSubscription;

    private Subscription skipsRemainingSubscription;
    private Subscription onMenuClickSubscription;

    private Subscription backgroundArtLoad;

    //For playlist tooltip
    private Subscription tooltipSubscription;
    /**
     * A BehaviorSubject replays its latest MediaItem to each new subscriber. A tooltip
     * subscription made after a track change still sees the current item. It is final, so one
     * subject serves the whole fragment lifetime.
     */
    private final BehaviorSubject<MediaItem> tooltipSubject;
    private boolean doesPortraitArtRequirePartialBlur;

    /**
     * Final, so eligibility is fixed when the fragment is constructed and does not follow later
     * changes.
     */
    private final boolean isFreeTrialEligible;
    private Subscription blurBackgroundSubscription;
    private BroadcastReceiver mPlaybackErrorReceiver;

    private SkipLimitTooltipPresenter skipLimitTooltipPresenter;

    /**
     * Unsubscribing this composite ends every subscription added to it. Once it has been
     * unsubscribed, any subscription added later is unsubscribed at once, so it cannot be reused
     * after teardown.
     */
    final CompositeSubscription subscription;

    private AlbumArtJob mCurrentAlbumArtJob;

    // Unique ID for AlbumArt Job
    private long mAlbumArtJobId;
    /**
     * A separate id from the album art job, so a prime status result can be matched to its own
     * request.
     */
    private long mGetTrackPrimeStatusJobId;

    private final ActionValidatedPlaybackController mPlaybackController;

    private final OnPlaybackEventListener mPlaybackEventListener;

    private int mDefaultUpsellTimeout;
    private int mUpsellTimeout;

    private final BroadcastReceiver mIoTSkipCountMessageReceiver;

    private final BroadcastReceiver mLikesTrackReceiver;

    private final Runnable mUpsellTimeOutProgressRunnable;

    private int mBeatCount;
    private int mItemCount;
    private String mCachedArtistName;
    private String mCachedAlbumAsin;
    private String mCachedTrackTitle;
    private String mCachedMediaSourceName;

    UpsellInformation mUpsellInformation;

    private int mInitialViewContainerHeight;
    /**
     * A boxed Boolean. Null means the dismissal state has not been recorded yet, which is
     * different from false.
     */
    private Boolean upsellDismissed;

    /**
     * A PublishSubject does not replay. Art emitted before a subscriber attaches is lost to that
     * subscriber.
     */
    private PublishSubject<BitmapDrawable> artLoadSubject;
    private Subscription albumArtLoadSubscription;

    /**
     * Picasso keeps only a weak reference to a Target. Holding it in a field stops it from being
     * garbage collected before the image loads.
     */
    private Target albumArtLoadTarget;

    /**
     * Package-private rather than private, so other classes in this package can reach it.
     */
    Observer<Drawable> onAlbumArtLoadedObserver;

    private NoConnectionDialog mNoConnectionDialog;

    /**
     * Kept as a final field so the same listener instance that was registered can later be
     * removed.
     */
    final OnMetadataChangedListener mMetadataListener;

    final View.OnClickListener mAudioVideoToggleListener;

    final OnPlayStateChangedListener mPlayStateListener;

    private StationLoadingAnimation.Listener mStationAnimationListener;

    private PersistentPlayerFragment.PlayerListener mPlayerListener;

    private TrackRatingListener mTrackRatingListener;

    // Click, touch and broadcast handlers
    private final View.OnClickListener mAdUpsellOnClickListener;
    /**
     * Final, so registration and unregistration always refer to the same receiver instance.
     */
    private final BroadcastReceiver mFinishBroadcastReceiver;
    private final View.OnCreateContextMenuListener mOnCreateContextMenuListener;
    private final View.OnClickListener mOnQualityButtonClickListener;
    private final View.OnClickListener mOnArtistNameClickListener;
    private final View.OnClickListener mLikeButtonOnClickListener;
    private final View.OnTouchListener mAlbumArtOnTouchListener;
    private final View.OnTouchListener mViewRootOnTouchListener;

}
