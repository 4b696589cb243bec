/*
 * Wraps one VideoPlayer together with its spec, options, storage path and reporting helpers, and
 * connects them when playback is prepared. The constructor rejects every null collaborator except
 * the storage path and registers this presentation with the event handler. prepareAsync then
 * derives a user watch session id, initializes the reporter and the verification logger, attaches
 * the event handler to the player, and only after that starts the player's asynchronous
 * preparation. Listeners set on the presentation go to the event handler, so player events reach
 * them only once prepareAsync has attached it.
 */
package com.amazon.avod.media.playback;

import com.amazon.avod.media.diagnostics.DiagnosticsController;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.playback.reporting.VideoPresentationEventReporter;
import com.amazon.avod.playback.PlaybackEventReporter;
import com.amazon.avod.qahooks.VerificationLogger;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.io.File;

/**
 * A basic {@link VideoPresentation} implementation that does little more than embed a given
 * {@link VideoPlayer} and provides access to the given {@link VideoSpecification} and
 * {@link PlaybackEventReporter}.
 */
public class SinglePlayerVideoPresentation implements VideoPresentation {
    /** Underlying spec associated with this presentation */
    private final VideoSpecification mSpec;
    /** Options associated with this presentation */
    private final VideoOptions mVideoOptions;
    /** Player owned by this presentation */
    private final VideoPlayer mPlayer;
    /** Utility for reporting video events */
    private final VideoPresentationEventReporter mReporter;
    /**
     * Receives the same rendering settings as the player in setRenderingSettings.
     */
    private final DiagnosticsController mDiagController;
    private final VerificationLogger mVerificationLogger;
    /**
     * Maps a title id or URL to a user watch session id in prepareAsync. Preparing again with the
     * same key returns the same id while the manager still holds the entry.
     */
    private final UserWatchSessionIdManager mUserWatchSessionIdManager;
    /** Receives the player's events and forwards them to the presentation's listeners */
    protected final VideoPlayerLifecyleEventHandler mEventProxy;
    /**
     * Unlike the other fields, this may be null. It is passed unchecked to the player in
     * prepareAsync and returned as-is by getStoragePath.
     */
    private final File mStoragePath;

    /**
     * Creates an instance initialized with underlying spec, video player, and playback event reporter.
     *
     * @param spec                      {@link VideoSpecification}
     * @param videoOptions              {@link VideoOptions}
     * @param player                    presentation owned {@link VideoPlayer}
     * @param playbackEventReporter     {@link VideoPresentationEventReporter}
     */
    public SinglePlayerVideoPresentation(final VideoSpecification spec,
                                         final VideoOptions videoOptions,
                                         final VideoPlayer player,
                                         final VideoPresentationEventReporter playbackEventReporter,
                                         final DiagnosticsController diagnosticsController,
                                         final VideoPlayerLifecyleEventHandler videoPlayerLifecyleEventHandler,
                                         final File storagePath,
                                         final VerificationLogger verificationLogger,
                                         final UserWatchSessionIdManager userWatchSessionIdManager) {
        mSpec = Preconditions.checkNotNull(spec, "mSpec parameter cannot be null.");
        mVideoOptions = Preconditions.checkNotNull(videoOptions, "mVideoOptions parameter cannot be null");
        mPlayer = Preconditions.checkNotNull(player, "mPlayer parameter cannot be null.");
        mReporter = Preconditions.checkNotNull(playbackEventReporter, "mReporter parameter cannot be null.");
        mDiagController = Preconditions.checkNotNull(diagnosticsController, "mDiagController parameter cannot be null.");
        mVerificationLogger = Preconditions.checkNotNull(verificationLogger, "verificationLogger parameter cannot be null.");
        mUserWatchSessionIdManager = Preconditions.checkNotNull(userWatchSessionIdManager, "userWatchSessionIdManager");
        mEventProxy = Preconditions.checkNotNull(videoPlayerLifecyleEventHandler, "mEventProxy parameter cannot be null.");
        // The handler is given this presentation during construction, so it already holds it by
        // the time prepareAsync attaches the handler to the player.
        mEventProxy.setPresentation(this);
        mStoragePath = storagePath;
    }

    @Override
    public DiagnosticsController getDiagnosticsController() {
        return mDiagController;
    }

    @Override
    public VideoPlayer getPlayer() {
        return mPlayer;
    }

    @Override
    public PlaybackEventReporter getReporter() {
        // Returns the reporter's inner PlaybackEventReporter, not the
        // VideoPresentationEventReporter itself.
        return mReporter.getPlaybackReporter();
    }

    @Override
    public VideoSpecification getSpecification() {
        return mSpec;
    }

    @Override
    public File getStoragePath() {
        return mStoragePath;
    }

    @Override
    public VideoOptions getVideoOptions() {
        return mVideoOptions;
    }

    @Override
    public void prepareAsync() throws MediaException {
        // initialize reporting with the user watch session id for this title
        final VideoSpecification spec = getSpecification();
        // For "video/aiv-asin" specs the title id is the session key, and for all others the URL
        // is. For example, two asin specs with the same title id but different URLs share one
        // watch session id, while two non-asin specs with those URLs get separate ids.
        final String key = spec.getMimeType().equals("video/aiv-asin")
                ? spec.getTitleId()
                : spec.getUrl();
        final String uws_id = mUserWatchSessionIdManager.getOrCreate(key);

        // Reporting and verification are initialized before the handler is attached and before
        // preparation begins, so both are ready before the player can raise any event.
        mReporter.initialize(this, uws_id);
        mVerificationLogger.initialize(this);
        mPlayer.addListener(mEventProxy);

        DLog.logf("Preparing presentation for: %s", spec);
        // Returns once preparation has been started. Completion arrives later as an onPrepared
        // callback through the attached handler, and callers must wait for it before starting
        // playback.
        mPlayer.prepareAsync(spec, mStoragePath);
    }

    @Override
    public void setListener(final VideoPresentationEventListener listener) {
        Preconditions.checkNotNull(listener, "listener");
        mEventProxy.addConcreteListener(listener);
    }

    @Override
    public void setRenderingSettings(final VideoRenderingSettings settings) {
        Preconditions.checkNotNull(settings, "settings");
        // Diagnostics receive the settings before the player does. If the player call throws,
        // diagnostics have already been updated.
        mDiagController.setRenderingSettings(settings);
        mPlayer.setRenderingSettings(settings);
    }

    @Override
    public void terminate(final boolean force) {
        DLog.logf("Terminating presentation for: %s", getSpecification());
        // The null exception means no error caused this termination. With force set to true, the
        // player stops immediately regardless of its state.
        mPlayer.terminate(force, null /* exception */);
    }
}
