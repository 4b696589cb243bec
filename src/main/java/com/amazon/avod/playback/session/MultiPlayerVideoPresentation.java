/*
 * Ties one playback session, a primary video player and an ad playback manager into one
 * presentation. prepareAsync sets up the reporters, attaches the lifecycle handler to the player,
 * and prepares the session, the player and the ad manager. setRenderingSettings then gives the
 * same settings to the session, diagnostics, the player and the ad manager. terminate tears all
 * three down. A shared terminated flag makes prepareAsync and setRenderingSettings no-ops after
 * teardown and lets terminate run only once. The getters keep working after terminate.
 */
package com.amazon.avod.playback.session;

import com.amazon.avod.media.ads.AdEnabledVideoEventListener;
import com.amazon.avod.media.ads.AdEnabledVideoPresentation;
import com.amazon.avod.media.ads.AdPlan;
import com.amazon.avod.media.ads.internal.AdEnabledPlaybackManager;
import com.amazon.avod.media.ads.internal.AdPlaybackStateMachine;
import com.amazon.avod.media.ads.internal.state.AdPlanUpdateListener;
import com.amazon.avod.media.diagnostics.DiagnosticsController;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.playback.UserWatchSessionIdManager;
import com.amazon.avod.media.playback.VideoOptions;
import com.amazon.avod.media.playback.VideoPlayer;
import com.amazon.avod.media.playback.VideoPlayerLifecyleEventHandler;
import com.amazon.avod.media.playback.VideoPlayerProxy;
import com.amazon.avod.media.playback.VideoPresentationEventListener;
import com.amazon.avod.media.playback.VideoRenderingSettings;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.media.playback.reporting.VideoPresentationEventReporter;
import com.amazon.avod.playback.PlaybackEventReporter;
import com.amazon.avod.qahooks.VerificationLogger;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * <p> Multi-Player implementation of VideoPresentation. This manages a {@link PlaybackSession} and a PrimaryVideoPlayer.
 * It also handles all the internals of setting up and tearing down the Player. </p>
 */
public class MultiPlayerVideoPresentation implements AdEnabledVideoPresentation {
    /**
     * Flipped to true only inside terminate by compareAndSet and never reset, so an instance
     * cannot be prepared or rendered again after teardown.
     */
    private final AtomicBoolean mIsTerminated = new AtomicBoolean(false);

    private final PlaybackSession mPlaybackSession;

    private final VideoSpecification mVideoSpecification;

    private final VideoPlayer mPrimaryVideoPlayer;

    private final VideoPresentationEventReporter mVideoPresentationEventReporter;

    private final DiagnosticsController mDiagController;

    private final VideoPlayerLifecyleEventHandler mVideoPlayerLifecyleEventHandler;

    private final VerificationLogger mVerificationLogger;

    private final File mStoragePath;

    private final VideoPlayerProxy mVideoPlayerProxy;

    private final AdEnabledPlaybackManager mAdEnabledPlaybackManager;

    private final VideoOptions mVideoOptions;

    private final UserWatchSessionIdManager mUserWatchSessionIdManager;

    public MultiPlayerVideoPresentation(@Nonnull final PlaybackSession playbackSession,
                                        @Nonnull final VideoSpecification videoSpecification,
                                        @Nonnull final VideoPlayer primaryVideoPlayer,
                                        @Nonnull final VideoPresentationEventReporter videoPresentationEventReporter,
                                        @Nonnull final DiagnosticsController diagnosticsController,
                                        @Nonnull final VideoPlayerLifecyleEventHandler vpLifecyleEventHandler,
                                        @Nonnull final VerificationLogger verificationLogger,
                                        @Nullable final File storagePath,
                                        @Nonnull final VideoPlayerProxy videoPlayerProxy,
                                        @Nonnull final AdEnabledPlaybackManager adPlaybackManager,
                                        @Nonnull final VideoOptions videoOptions,
                                        @Nonnull final UserWatchSessionIdManager userWatchSessionIdManager) {
        mPlaybackSession = checkNotNull(playbackSession, "playbackSession");
        mVideoSpecification = checkNotNull(videoSpecification, "videoSpecification");
        mPrimaryVideoPlayer = checkNotNull(primaryVideoPlayer, "primaryVideoPlayer");
        mVideoPresentationEventReporter = checkNotNull(videoPresentationEventReporter, "videoPresentationEventReporter");
        mDiagController = checkNotNull(diagnosticsController, "diagnosticsController");
        mVideoPlayerLifecyleEventHandler = checkNotNull(vpLifecyleEventHandler, "videoPlayerLifecyleEventHandler");
        mVerificationLogger = checkNotNull(verificationLogger, "verificationLogger");
        // The only dependency allowed to be null; it is passed unchecked to both prepare calls and
        // returned as-is by getStoragePath.
        mStoragePath = storagePath;
        mVideoPlayerProxy = checkNotNull(videoPlayerProxy, "videoPlayerProxy");
        mAdEnabledPlaybackManager = checkNotNull(adPlaybackManager, "manager");
        mVideoOptions = checkNotNull(videoOptions, "videoOptions");
        mUserWatchSessionIdManager = checkNotNull(userWatchSessionIdManager, "userWatchSessionIdManager");
        // Gives the lifecycle handler a back-reference to this presentation. The same handler is
        // later attached to the primary player in prepareAsync and receives concrete listeners
        // through setListener.
        mVideoPlayerLifecyleEventHandler.setPresentation(this);
    }

    @Override
    public boolean addAdPlanUpdateListener(@Nonnull final AdPlanUpdateListener listener) {
        checkNotNull(listener, "listener");
        return mAdEnabledPlaybackManager.addAdPlanUpdateListener(listener);
    }

    @Override
    public AdPlan getAdPlan() {
        // Read from the session context on every call rather than cached, so it returns whatever
        // plan the context holds at that moment.
        return mPlaybackSession.getContext().getAdPlan();
    }

    @Override
    public DiagnosticsController getDiagnosticsController() {
        return mDiagController;
    }

    @Override
    public VideoPlayer getPlayer() {
        // Hands out the proxy, not mPrimaryVideoPlayer, so callers of getPlayer never receive the
        // primary player object through this method.
        return mVideoPlayerProxy;
    }

    @Override
    public PlaybackEventReporter getReporter() {
        return mVideoPresentationEventReporter.getPlaybackReporter();
    }

    @Nonnull
    @Override
    public VideoSpecification getSpecification() {
        return mVideoSpecification;
    }

    @Override
    @Nullable
    public File getStoragePath() {
        return mStoragePath;
    }

    @Override
    public VideoOptions getVideoOptions() {
        return mVideoOptions;
    }

    @Override
    public void prepareAsync() throws MediaException {
        // After terminate, preparation is skipped with a warning instead of failing, so a late
        // prepareAsync causes no exception.
        if (mIsTerminated.get()) {
            DLog.warnf("Ignoring prepareAsync call for %s", this);
            return;
        }

        DLog.logf("MultiPlayerVideoPresenation - calling prepareAsync on DAG path.");

        // The watch session id comes from getOrCreate keyed by the spec's title id, and the
        // reporter is initialized with it before any preparation starts.
        mVideoPresentationEventReporter.initialize(
                this, mUserWatchSessionIdManager.getOrCreate(mVideoSpecification.getTitleId()));
        mVerificationLogger.initialize(this);
        // The handler is attached before the player's prepareAsync, so it is already in place when
        // the player starts preparing.
        mPrimaryVideoPlayer.addListener(mVideoPlayerLifecyleEventHandler);
        // The session is prepared with null for both the offline key id and the audio/video URLs.
        // The player is then prepared with the same spec and storage path.
        mPlaybackSession.prepare(mVideoSpecification, mStoragePath, null, null);
        mPrimaryVideoPlayer.prepareAsync(mVideoSpecification, mStoragePath);
        // The cast requires the ad manager to also be an AdPlaybackStateMachine, or a
        // ClassCastException is thrown here. It is registered as a listener before initialize is
        // called on it.
        setListener((AdPlaybackStateMachine)mAdEnabledPlaybackManager);
        mAdEnabledPlaybackManager.initialize();
    }

    @Override
    public void setAdEventListener(@Nonnull final AdEnabledVideoEventListener adEnabledVideoEventListener) {
        mAdEnabledPlaybackManager.setAdEventListener(adEnabledVideoEventListener);
    }

    @Override
    @Deprecated
    public void setListener(@Nonnull final VideoPresentationEventListener videoPresentationEventListener) {
        // Listeners are not stored here; they are passed on to the lifecycle event handler, the
        // same path prepareAsync uses for the ad manager.
        final VideoPresentationEventListener concreteListener = Preconditions.checkNotNull(
                videoPresentationEventListener, "videoPresentationEventListener");
        mVideoPlayerLifecyleEventHandler.addConcreteListener(concreteListener);
    }

    @Override
    public void setRenderingSettings(@Nonnull final VideoRenderingSettings settings) {
        // The terminated check comes before the null check, so after terminate even a null
        // settings argument is ignored with a warning rather than throwing.
        if (mIsTerminated.get()) {
            DLog.warnf("Ignoring setRenderingSettings call for %s", this);
            return;
        }

        checkNotNull(settings, "settings");
        // The session is started first, then diagnostics, the player and the ad manager receive
        // the same settings object in that order.
        mPlaybackSession.start(settings);
        mDiagController.setRenderingSettings(settings);
        mPrimaryVideoPlayer.setRenderingSettings(settings);
        mAdEnabledPlaybackManager.setRenderingSettings(settings);
    }


    @Override
    public void terminate(final boolean isReset) {
        // compareAndSet lets exactly one caller, even under concurrent calls, go past this point.
        // Any later call logs and returns without touching the components.
        if (!mIsTerminated.compareAndSet(false, true)) {
            DLog.warnf("Ignoring rogue terminate call for %s", this);
            return;
        }

        // Teardown order is session, then player, then ad manager. Each receives the same isReset
        // flag, and null is passed for the fatal exception.
        mPlaybackSession.terminate(isReset, null);
        mPrimaryVideoPlayer.terminate(isReset, null);
        mAdEnabledPlaybackManager.shutdown(isReset);

        // Example: terminate(true) only stops the timeline monitor from watching the primary
        // player, while terminate(false) shuts the monitor down entirely.
        if (isReset) {
            mPlaybackSession.getResources().getTimelineMonitor().stopMonitoring(mPrimaryVideoPlayer);
        } else {
            mPlaybackSession.getResources().getTimelineMonitor().shutdown();
        }
    }
}
