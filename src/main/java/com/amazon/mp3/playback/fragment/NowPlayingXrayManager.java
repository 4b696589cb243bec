package com.amazon.mp3.playback.fragment;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.BootstrapSingletonTask;
import com.amazon.mp3.dmsfcore.providers.DMSFEnvironmentProvider;
import com.amazon.mp3.dmsfcore.providers.DMSFNavigationProvider;
import com.amazon.mp3.dmsfcore.providers.DMSFStorageProvider;
import com.amazon.mp3.dmsfcore.providers.DMSFUserSubscriptionProvider;
import com.amazon.mp3.explore.providers.ExploreCastingProvider;
import com.amazon.mp3.explore.providers.ExplorePlaybackProvider;
import com.amazon.mp3.platform.providers.AuthenticationProviderImpl;
import com.amazon.mp3.platform.providers.CustomerMetadataProviderImpl;
import com.amazon.mp3.playback.activity.NowPlayingFragmentActivity;
import com.amazon.mp3.playback.activity.NowPlayingUtil;
import com.amazon.mp3.playback.playbackcontrol.ActionValidatedPlaybackController;
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.mp3.playback.view.MiniPlayerView;
import com.amazon.mp3.playback.view.MiniPlayerViewController;
import com.amazon.mp3.playback.view.NowPlayingPersistentPlayer;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.view.OnSwipeEventListener;
import com.amazon.mp3.view.TouchEventHandler;
import com.amazon.mp3.weblab.LegacyWeblabController;
import com.amazon.mp3.weblab.Weblab;
import com.amazon.mp4.R;
import com.amazon.music.explore.fragment.SwipeablePagesFragment;
import com.amazon.music.explore.managers.ExploreManagerFactory;
import com.amazon.music.explore.managers.ExploreXrayManager;
import com.amazon.music.explore.widgets.views.IngressButtonView;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.MediaItemId;
import com.amazon.music.media.playback.OnPlayStateChangedListener;
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent;
import com.amazon.music.platform.data.WeblabTreatment;
import com.amazon.music.platform.locator.Providers;
import com.amazon.music.platform.providers.BuildInfoProvider;
import com.amazon.music.platform.providers.DeviceInfoProvider;
import com.amazon.music.platform.providers.MetricsProvider;

import rx.Subscription;

/**
 * Now Playing X-ray manager class.
 *
 * <p>
 * This manager handles the following:
 *     1. Listens to track changes
 *     2. Queries X-ray on track change
 *     3. Handles X-ray touch events (click & swipe)
 *     4. Shows or hides Ingress button based on the track X-ray availability
 *     5. Opens & closes X-ray page
 * </p>
 */

@Deprecated
public class NowPlayingXrayManager implements OnPlayStateChangedListener {

    /**
     * The fragment tag doubles as the open flag: isXrayOpen and getXrayFragment look the fragment
     * up by this tag, so every X-ray fragment must be added under it.
     */
    private static final String XRAY_TAG = SwipeablePagesFragment.class.getSimpleName();

    private IngressButtonView ingressButton;
    private ExploreXrayManager exploreXrayManager;
    private ActionValidatedPlaybackController playbackController;
    private NowPlayingFragmentActivity activity;
    private MediaItem mediaItem;
    private Subscription subscription;
    private PersistentPlayerFragment persistentPlayerFragment;
    private MiniPlayerViewController xrayMiniPlayerViewController;

    private SharedPreferences mDefaultSharedPreference;

    // Whether X-ray availability has already been checked for the current track.
    private boolean wasXrayCheckedForTrack;

    // Set when X-ray could not be requested; the check is retried once the X-ray manager is created.
    private boolean couldNotRequestXray;

    // This flag is used to decide if we can open X-ray. Swiping up on the player does nothing
    // if this flag is set to false.
    private boolean isXrayAvailableForTrack;

    /**
     * Touch handles for now playing.
     */
    private TouchEventHandler persistentPlayerTouchHandler;
    private TouchEventHandler xrayIngressButtonTouchHandler;

    /**
     * Swipe listener for the persistent player and the X-ray ingress button.
     */
    private final OnSwipeEventListener mPersistentPlayerOnSwipeListener =
            new OnSwipeEventListener() {
                @Override
                public void onSwipeDown(final float velocityY) {
                }

                @Override
                public void onSwipeUp(final float velocityY) {
                    // Swipe up does nothing until an ingress button has arrived for the current
                    // track; checkIfXrayAvailable resets this flag to false on every check.
                    if (isXrayAvailableForTrack) {
                        openXray();
                    }
                }

                @Override
                public void onSwipeLeft(final float velocityX) {
                }

                @Override
                public void onSwipeRight(final float velocityX) {
                }
            };

    /**
     * The X-ray manager is built asynchronously after the first user emission, so
     * exploreXrayManager may still be null when checks or taps arrive.
     */
    public NowPlayingXrayManager(final NowPlayingFragmentActivity activity, final SharedPreferences defaultSharedPreference) {
        this.activity = activity;

        // take(1) limits creation to the first user event; clear() unsubscribes if that event
        // never came.
        subscription = BootstrapSingletonTask.get()
                .registerUserObserver()
                .take(1)
                .subscribe(user -> createXrayManager());

        persistentPlayerTouchHandler = new TouchEventHandler();
        persistentPlayerTouchHandler.setOnSwipeEventListener(mPersistentPlayerOnSwipeListener);

        // The ingress button handles both swipes and clicks.
        xrayIngressButtonTouchHandler = new TouchEventHandler();
        // Both handlers share one swipe listener, so a swipe up on either the player or the button
        // opens X-ray.
        xrayIngressButtonTouchHandler.setOnSwipeEventListener(mPersistentPlayerOnSwipeListener);
        xrayIngressButtonTouchHandler.setOnClickListener(activity, view -> openXray());

        playbackController = PlaybackControllerProvider.getController(ControlSource.APP_UI);

        mDefaultSharedPreference = defaultSharedPreference;
    }

    /**
     * Returns true only when the stored open flag is set, a non-empty stored ASIN exists, and it
     * matches the current item's ASIN ignoring case; a null preferences object or no current item
     * gives false.
     */
    private boolean checkXrayOpeningState() {
        boolean xrayOpenState = false;
        boolean ret = false;

        if (null != mDefaultSharedPreference) {
            xrayOpenState = mDefaultSharedPreference.getBoolean("com.amazon.mp3.activity.nowplaying.isXrayOpen", false);
        }

        String trackASIN = null != mDefaultSharedPreference
                ? mDefaultSharedPreference.getString("com.amazon.mp3.activity.nowplaying.trackASIN", "")
                : "";
        MediaItem currentMediaItem = playbackController.getCurrentMediaItem();

        if (currentMediaItem != null && xrayOpenState && !trackASIN.isEmpty()) {
            MediaItemId mediaItemId = currentMediaItem.getMediaItemId(MediaItemId.Type.ASIN);

            if (null != mediaItemId) {
                if (mediaItemId.getId() != null && mediaItemId.getId().equalsIgnoreCase(trackASIN)) {
                    ret = true;
                }
            }
        }
        return ret;
    }

    /**
     * Creates & attaches a SwipeablePagesFragment instance to Now Playing screen.
     */
    private SwipeablePagesFragment createXrayFragment() {
        SwipeablePagesFragment swipeablePagesFragment = new SwipeablePagesFragment();
        // Registering here means track changes are followed only once an X-ray fragment has been
        // created.
        addOnPlayStateChangedListener();

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.FragmentContainer, swipeablePagesFragment, XRAY_TAG);
        // Adding to the back stack is what lets onBackPressed, used throughout this class, close
        // X-ray by popping this fragment.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

        return swipeablePagesFragment;
    }

    /**
     * Creates the Explore X-ray manager if the X-ray weblab is enabled.
     */
    private void createXrayManager() {
        if (isXrayWeblabEnabled()) {
            final DMSFNavigationProvider navigationProvider =
                    new DMSFNavigationProvider(activity);
            final AuthenticationProviderImpl authenticationProvider =
                    new AuthenticationProviderImpl(activity);
            final CustomerMetadataProviderImpl customerMetadataProvider =
                    new CustomerMetadataProviderImpl(activity);
            final DMSFStorageProvider storageProvider =
                    new DMSFStorageProvider(activity);
            final DMSFEnvironmentProvider environmentProvider =
                    new DMSFEnvironmentProvider(activity);
            final ExplorePlaybackProvider playbackProvider =
                    new ExplorePlaybackProvider(activity);
            final DMSFUserSubscriptionProvider userSubscriptionProvider =
                    new DMSFUserSubscriptionProvider();
            final ExploreCastingProvider exploreCastingProvider =
                    new ExploreCastingProvider(activity);

            final DeviceInfoProvider deviceInfoProvider =
                    Providers.INSTANCE.get(DeviceInfoProvider.class);
            final BuildInfoProvider buildInfoProvider =
                    Providers.INSTANCE.get(BuildInfoProvider.class);
            final MetricsProvider metricsProvider =
                    Providers.INSTANCE.get(MetricsProvider.class);

            final boolean isCategoryPostEnabled =
                    AmazonApplication.getCapabilities().isCategoryPostEnabledNonTriggering();

            final ExploreManagerFactory exploreManagerFactory = new ExploreManagerFactory(
                    activity, authenticationProvider, customerMetadataProvider, deviceInfoProvider,
                    buildInfoProvider, navigationProvider, storageProvider, environmentProvider,
                    metricsProvider, playbackProvider, userSubscriptionProvider, exploreCastingProvider);
            // Must be assigned before openXray and checkIfXrayAvailable below, both of which use
            // exploreXrayManager.
            exploreXrayManager = exploreManagerFactory.createXrayManager(activity,
                    isCategoryPostEnabled);

            // Reopen X-ray if it was stored as open for the current track.
            if (checkXrayOpeningState()) {
                openXray();
            }

            // Replays a check that failed earlier because the manager did not yet exist.
            if (couldNotRequestXray) {
                checkIfXrayAvailable();
            }
        }
    }

    /**
     * Creates a {@link LinearLayout} consisting of a {@link FrameLayout} which wraps a
     * {@link MiniPlayerView}. The layout is inflated from swipeable_pages_mini_player and the
     * MiniPlayerView is added to it programmatically.
     */
    private LinearLayout createXrayMiniPlayer() {
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated with a null parent because the layout is handed to the fragment and attached
        // there.
        LinearLayout miniPlayer = (LinearLayout) inflater.inflate(
                R.layout.swipeable_pages_mini_player, null);

        FrameLayout miniPlayerContainer = miniPlayer.findViewById(R.id.swipeable_pages_mini_player_container);

        ProgressBar progressBar = miniPlayer.findViewById(R.id.swipeable_pages_mini_player_progress_bar);

        MiniPlayerView miniPlayerView = new MiniPlayerView(activity);
        miniPlayerView.setProgressBar(progressBar);
        miniPlayerContainer.addView(miniPlayerView);

        // Show the minimize view icon.
        miniPlayerView.setMinimizeViewVisibility(View.VISIBLE);

        initializeXrayMiniPlayerViewController(miniPlayerView);

        return miniPlayer;
    }

    /**
     * Gets the {@link SwipeablePagesFragment} if it's been created, otherwise returns null.
     */
    private SwipeablePagesFragment getXrayFragment() {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        return (SwipeablePagesFragment) fragmentManager.findFragmentByTag(XRAY_TAG);
    }

    /**
     * Any previous controller is cleared first so only one mini player controller stays live.
     */
    private void initializeXrayMiniPlayerViewController(final MiniPlayerView miniPlayerView) {
        if (xrayMiniPlayerViewController != null) {
            xrayMiniPlayerViewController.clear();
            xrayMiniPlayerViewController = null;
        }

        // Clicking or swiping down on the mini player closes X-ray the same way the back key does.
        xrayMiniPlayerViewController = new MiniPlayerViewController(activity, miniPlayerView, getXrayFragment()) {
            @Override
            public void onPlayerClicked() {
                activity.onBackPressed();
            }

            @Override
            public void onSwipeDown() {
                activity.onBackPressed();
            }
        };
        xrayMiniPlayerViewController.refreshPlayer();
    }

    /**
     * Checks if X-ray weblab is enabled or not.
     */
    private boolean isXrayWeblabEnabled() {
        // Only treatment T1 enables X-ray; calling this also records a weblab trigger.
        return (LegacyWeblabController.getInstance().getTreatmentAndRecordTrigger(
                Weblab.DM_EXPLORE_ANDROID_XRAY_LAUNCH.toString()) == WeblabTreatment.T1);
    }

    /**
     * Notifies the ingress button of the click (or swipe up on the player) and then requests
     * X-ray using the {@link ExploreXrayManager}.
     */
    private void openXray() {
        // Simulate an ingress button click.
        if (ingressButton != null) {
            ingressButton.onClicked();
        }
        requestXray();
    }

    /**
     * If X-ray is not opened, it will create the X-ray view and will make the {@link ExploreXrayManager}
     * set the content of the view.
     */
    private void requestXray() {
        final SwipeablePagesFragment swipeablePagesFragment;

        // If X-ray is already open, reuse its fragment.
        if (isXrayOpen()) {
            swipeablePagesFragment = getXrayFragment();
        } else {
            swipeablePagesFragment = createXrayFragment();
        }

        // Assumes exploreXrayManager exists; openXray is reached only after the manager is created
        // or a button arrived.
        exploreXrayManager.requestXray(getTrackAsin());

        // The previous observer is replaced on each request; the mini player is created only once
        // per fragment.
        exploreXrayManager.getView().removeObservers(activity);
        exploreXrayManager.getView().observe(activity, data -> {
            if (swipeablePagesFragment.getMiniPlayer() == null) {
                swipeablePagesFragment.setMiniPlayer(createXrayMiniPlayer());
            }

            activity.hideActionBar();
            swipeablePagesFragment.addSwipeablePagesView(data);
        });
    }

    /**
     * Used to add the {@link OnPlayStateChangedListener} to the {@link NowPlayingXrayManager} so
     * the latter can receive a callback when the playing item changes.
     */
    public void addOnPlayStateChangedListener() {
        playbackController.addOnPlayStateChangedListener(this);
    }

    /**
     * Checks if X-ray is available for this track by requesting an ingress button. If X-ray is already
     * open, then it will refresh the X-ray with the request of the new track.
     */
    public void checkIfXrayAvailable() {
        // Without the persistent player there is nowhere to show the button, so any open X-ray is
        // closed instead of left showing the previous track.
        if (persistentPlayerFragment == null) {
            MetricsLogger.sendEvent(FlexEvent.builder("xrayCouldNotBeChecked").build());

            // X-ray can't be checked, so close it if it is open.
            if (isXrayOpen()) {
                MetricsLogger.sendEvent(FlexEvent.builder("xrayClosed").build());
                activity.onBackPressed();
            }
            return;
        }

        final NowPlayingPersistentPlayer persistentPlayer = (NowPlayingPersistentPlayer) persistentPlayerFragment.getPersistentPlayer();

        if (isXrayOpen()) {
            // Clear the outdated X-ray swipeablePagesView to get a fresh X-ray for the new track.
            getXrayFragment().removeSwipeablePagesView();
        }

        // Remove any previously added ingress button.
        if (null != persistentPlayer && null != persistentPlayer.getXrayIngressContainer()) {
            persistentPlayer.getXrayIngressContainer().removeAllViews();
        }

        // State is reset before the early returns, so a skipped or failed check leaves X-ray
        // marked unavailable.
        wasXrayCheckedForTrack = true;
        isXrayAvailableForTrack = false;

        // We should not request X-ray if video is playing.
        if (NowPlayingUtil.isVideoPlaying()) {
            return;
        }

        final String trackAsin = getTrackAsin();

        // Without an ASIN or an X-ray manager, no buttons can be requested.
        if (trackAsin == null || exploreXrayManager == null) {
            ingressButton = null;

            // Remember the failed check so it can be retried once the X-ray manager is created.
            couldNotRequestXray = true;

            if (isXrayOpen() && exploreXrayManager != null) {
                // Close X-ray on the main thread since we might be on a worker thread.
                new Handler(Looper.getMainLooper()).post(() -> activity.onBackPressed());
            }

            return;
        }

        exploreXrayManager.requestXrayButton(trackAsin);

        exploreXrayManager.getIngressButton().removeObservers(activity);
        exploreXrayManager.getIngressButton().observe(activity, data -> {
            // Discard the result if the track has changed since the request was made.
            if (trackAsin.equals(getTrackAsin())) {

                ingressButton = data;

                if (ingressButton != null) {
                    isXrayAvailableForTrack = true;

                    // When X-ray is already open, the new track's content replaces it instead of
                    // showing the button.
                    if (isXrayOpen()) {
                        requestXray();
                    } else {
                        ingressButton.setOnTouchListener(xrayIngressButtonTouchHandler.getTouchEventListener());
                        if (null != persistentPlayer && null != persistentPlayer.getXrayIngressContainer()) {
                            persistentPlayer.getXrayIngressContainer().removeAllViews();
                            persistentPlayer.addXrayIngressButton(data);
                        } else {
                            MetricsLogger.sendEvent(FlexEvent.builder("xrayButtonMissing").build());
                        }
                        ingressButton.onViewed();
                    }
                }
                // currently X-ray is open and the new track does not have X-ray.
                else if (isXrayOpen()) {
                    activity.onBackPressed();
                }
            }
        });
    }

    /**
     * After this call activity is null, so later callbacks that reach the activity must not run.
     */
    public void clear() {
        // Unsubscribe from user login subscription.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        if (xrayMiniPlayerViewController != null) {
            xrayMiniPlayerViewController.clear();
            xrayMiniPlayerViewController = null;
        }

        removeOnPlayStateChangedListener();

        activity = null;
    }

    /**
     * Gets the ASIN of the current media item of the playback controller, or null if there is none.
     */
    public String getTrackAsin() {
        MediaItem currentMediaItem = playbackController.getCurrentMediaItem();
        return MediaItem.getMediaItemIdString(currentMediaItem, MediaItemId.Type.ASIN, null);
    }

    /**
     * Returns true if the X-ray is open, false otherwise. X-ray will be considered open if the
     * {@link SwipeablePagesFragment} has been created or in other words, it's been put on the
     * activity container.
     */
    public boolean isXrayOpen() {
        return getXrayFragment() != null;
    }

    @Override
    public void onPlayStateChanged() {
        MediaItem currentMediaItem = playbackController.getCurrentMediaItem();
        // Only a different item triggers a check; repeated state changes for the same item are
        // ignored.
        if (currentMediaItem != null && !currentMediaItem.equals(mediaItem)) {
            mediaItem = currentMediaItem;
            checkIfXrayAvailable();
        }
    }

    public void removeOnPlayStateChangedListener() {
        playbackController.removeOnPlayStateChangedListener(this);
    }

    public void setPersistentPlayerFragment(final PersistentPlayerFragment persistentPlayerFragment) {
        this.persistentPlayerFragment = persistentPlayerFragment;
    }

    public void setPersistentPlayerTouchListener(final View view) {
        view.setOnTouchListener(persistentPlayerTouchHandler.getTouchEventListener());
    }

    public void setWasXrayCheckedForTrack(boolean wasXrayCheckedForTrack) {
        this.wasXrayCheckedForTrack = wasXrayCheckedForTrack;
    }

    public void setXrayButtonTouchListener(final NowPlayingPersistentPlayer persistentPlayer) {
        // Assumes the ingress container is present; a null container would throw here.
        persistentPlayer.getXrayIngressContainer().setOnTouchListener(xrayIngressButtonTouchHandler.getTouchEventListener());
    }

    public boolean wasXrayCheckedForTrack() {
        return wasXrayCheckedForTrack;
    }
}
