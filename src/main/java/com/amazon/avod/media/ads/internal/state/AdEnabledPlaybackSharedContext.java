/*
 * Holds the state shared by the ad-enabled playback states: the current ad plan, the primary
 * presentation's data source, whether the user launched playback, and listener registrations. A
 * new plan enters through updatePlan, which stores it atomically and then pushes it to each
 * registered plan listener; a listener added later gets the current plan at once unless it is
 * still the empty plan. notifyUserLaunchedPlayback records the launch, forwards it to the primary
 * player and then calls the single optional launch listener under a lock.
 * setPrimaryPresentationPlaybackStatus is expected to run before
 * getPrimaryPresentationPlaybackStatus, which otherwise falls back to STREAMING.
 */
package com.amazon.avod.media.ads.internal.state;

import com.amazon.avod.media.ads.AdPlan;
import com.amazon.avod.media.ads.internal.AdPlaybackStateMachineContext;
import com.amazon.avod.media.ads.internal.AdTransitioner;
import com.amazon.avod.media.ads.internal.AdUriProxy;
import com.amazon.avod.media.ads.internal.EmptyAdPlan;
import com.amazon.avod.media.ads.internal.config.AdsConfig;
import com.amazon.avod.media.diagnostics.DiagnosticsController;
import com.amazon.avod.media.playback.PlaybackDataSource;
import com.amazon.avod.media.playback.VideoPlayer;
import com.amazon.avod.media.playback.VideoPlayerLifecyleEventHandler;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.playback.PlaybackEventReporter;
import com.amazon.avod.playback.session.PlaybackSessionContext;
import com.amazon.avod.util.Preconditions2;
import com.google.common.base.Preconditions;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicReference;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Context to hold the data shared by the ad enabled playback states.
 */
@Deprecated
class AdEnabledPlaybackSharedContext extends AdPlaybackStateMachineContext {

    /**
     * Starts out with the empty ad plan until a real plan is supplied through updatePlan.
     */
    private final AtomicReference<AdPlan> mPlan =
            new AtomicReference<AdPlan>(EmptyAdPlan.INSTANCE);

    private final AdsConfig mAdsConfig;
    private final String mOfferType;
    private final ExecutorService mExecutorService;
    private final PlaybackSessionContext mPlaybackSessionContext;
    private final VideoPlayerLifecyleEventHandler mPresentationEventListener;

    /**
     * At most one launch listener is held; setting, removing and notifying it all synchronize on
     * mLockUserLaunchedPlaybackLock so these calls do not interleave.
     */
    @Nullable
    private UserLaunchedPlaybackListener userLaunchedPlaybackListener;

    private final Object mLockUserLaunchedPlaybackLock = new Object();
    /**
     * A copy-on-write set rejects duplicate listeners and iterates over a snapshot in insertion
     * order, so a listener added while updatePlan is looping does not disturb that loop.
     */
    private final Collection<AdPlanUpdateListener> mAdPlanUpdateListeners =
            new CopyOnWriteArraySet<AdPlanUpdateListener>();

    /**
     * Null until setPrimaryPresentationPlaybackStatus runs; the getter replaces null with
     * STREAMING and keeps it.
     */
    private PlaybackDataSource mPlaybackDataSource = null;
    private final VideoPlayer mPrimaryVideoPlayer;
    /**
     * Set to true by notifyUserLaunchedPlayback and never reset in this class.
     */
    private boolean mUserLaunchedPlayback = false;

    /**
     * Every argument except playbackSessionContext is null-checked, and a null one throws
     * NullPointerException carrying the parameter name; playbackSessionContext is stored as given.
     */
    AdEnabledPlaybackSharedContext(
            final VideoPlayerLifecyleEventHandler presentationEventListener,
            final AdUriProxy adUriProxy,
            final AdTransitioner adTransitioner,
            final ExecutorService executor,
            final VideoPlayer primaryVideoPlayer,
            final DiagnosticsController diagnosticsController,
            final VideoSpecification videoSpecification,
            final String offerType,
            final AdsConfig adsConfig,
            final PlaybackSessionContext playbackSessionContext) {
        // Each shared context gets its own new AdBreakBufferContext.
        super(adUriProxy, adTransitioner, primaryVideoPlayer, diagnosticsController, videoSpecification, new AdBreakBufferContext());

        mPresentationEventListener = Preconditions.checkNotNull(presentationEventListener, "presentationEventListener");
        mExecutorService = Preconditions.checkNotNull(executor, "executorService");
        mPrimaryVideoPlayer = Preconditions.checkNotNull(primaryVideoPlayer, "primaryVideoPlayer");
        mOfferType = Preconditions.checkNotNull(offerType, "offerType");
        mAdsConfig = Preconditions.checkNotNull(adsConfig, "adsConfig");
        mPlaybackSessionContext = playbackSessionContext;
    }

    public AdEnabledPlaybackSharedContext(
            final VideoPlayerLifecyleEventHandler presentationEventListener,
            final AdUriProxy adUriProxy,
            final AdTransitioner adTransitioner,
            final ExecutorService executor,
            final VideoPlayer primaryVideoPlayer,
            final DiagnosticsController diagnosticsController,
            final VideoSpecification videoSpecification,
            final String offerType,
            final PlaybackSessionContext playbackSessionContext) {
        // Delegates to the package-private constructor with the process-wide AdsConfig instance.
        this(presentationEventListener, adUriProxy, adTransitioner, executor,
                 primaryVideoPlayer, diagnosticsController, videoSpecification, offerType,
                 AdsConfig.getInstance(), playbackSessionContext);
    }

    @Override
    public boolean addAdPlanUpdateListener(@Nonnull final AdPlanUpdateListener listener) {
        // add returns false for a listener that is already registered, so a duplicate gets no
        // replay and the method returns false.
        if (mAdPlanUpdateListeners.add(listener)) {
            // The plan is compared by identity with the EmptyAdPlan singleton, so only a real plan
            // is replayed; a new listener then sees the current plan without waiting for the next
            // updatePlan.
            if (getPlan() != EmptyAdPlan.INSTANCE) {
                listener.onPlanUpdated(getPlan());
            }
            return true;
        }
        return false;
    }

    @Override
    public AdsConfig getAdsConfig() {
        return mAdsConfig;
    }

    @Override
    public String getOfferType() {
        return mOfferType;
    }

    @Override
    public AdPlan getPlan() {
        return mPlan.get();
    }

    @Override
    public PlaybackSessionContext getPlaybackSessionContext() {
        return mPlaybackSessionContext;
    }

    @Override
    public VideoPlayerLifecyleEventHandler getPresentationEventListener() {
        return mPresentationEventListener;
    }

    @Override
    public PlaybackEventReporter getPrimaryEventReporter() {
        return getStateMachine().getPrimaryPlayerEventReporter();
    }

    @Override
    public PlaybackDataSource getPrimaryPresentationPlaybackStatus() {
        // Flags an access made before the status was set, then falls back to STREAMING and caches
        // it, so later calls return STREAMING until setPrimaryPresentationPlaybackStatus
        // overwrites it.
        Preconditions2.checkStateWeakly(mPlaybackDataSource != null,
                "PlaybackInitializationInformation should have been set before accessing it");

        if (mPlaybackDataSource == null) {
            mPlaybackDataSource = PlaybackDataSource.STREAMING;
        }
        return mPlaybackDataSource;
    }

    @Override
    public boolean hasUserLaunchedPlayback() {
        return mUserLaunchedPlayback;
    }

    @Override
    public void notifyUserLaunchedPlayback() {
        // The flag is set before the player and the listener are told, so hasUserLaunchedPlayback
        // already returns true inside their callbacks.
        mUserLaunchedPlayback = true;

        mPrimaryVideoPlayer.notifyUserLaunchedPlayback();

        // The listener runs while the lock is held, so a concurrent set or remove from another
        // thread waits until the callback returns.
        synchronized (mLockUserLaunchedPlaybackLock) {
            if (null != userLaunchedPlaybackListener) {
                userLaunchedPlaybackListener.userLaunchedPlayback();
            }
        }
    }

    @Override
    public void removeUserLaunchedPlaybackEventListener() {
        synchronized (mLockUserLaunchedPlaybackLock) {
            userLaunchedPlaybackListener = null;
        }
    }

    @Override
    public void setPrimaryPresentationPlaybackStatus(@Nonnull final PlaybackDataSource playbackDataSource) {
        // Overwrites any STREAMING fallback that the getter may have cached earlier.
        mPlaybackDataSource = Preconditions.checkNotNull(playbackDataSource, "playbackDataSource");
    }

    @Override
    public void setUserLaunchedPlaybackEventListener(
            @Nonnull final UserLaunchedPlaybackListener userLaunchedPlaybackListener) {
        synchronized (mLockUserLaunchedPlaybackLock) {
            this.userLaunchedPlaybackListener = userLaunchedPlaybackListener;
        }
    }

    @Override
    public void updatePlan(@Nonnull final AdPlan newPlan) {
        Preconditions.checkNotNull(newPlan, "AdPlan");
        // The plan is stored before listeners are told, so a listener that calls getPlan sees
        // newPlan.
        mPlan.set(newPlan);
        // Listeners are called on the caller's thread, in the order they were registered.
        for (final AdPlanUpdateListener listener : mAdPlanUpdateListeners) {
            listener.onPlanUpdated(newPlan);
        }
    }

    /**
     * Intentionally empty in this context.
     */
    @Override
    public void updateTimeline() {
    }
}
