/*
 * Holds the pieces of one Sye playback, namely the specification, options, player, reporter, event
 * proxy, diagnostics and executor, and passes lifecycle calls through to the player. Construction
 * rejects any null argument. Rendering settings go to the player first and then to diagnostics.
 * Termination shuts the executor down before terminating the player. No storage path is used:
 * getStoragePath returns null and prepareAsync passes null.
 */
package com.amazon.avod.playback.sye;

import com.amazon.avod.media.diagnostics.DiagnosticsController;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.playback.VideoOptions;
import com.amazon.avod.media.playback.VideoPlayer;
import com.amazon.avod.media.playback.VideoPlayerLifecyleEventHandler;
import com.amazon.avod.media.playback.VideoPresentation;
import com.amazon.avod.media.playback.VideoPresentationEventListener;
import com.amazon.avod.media.playback.VideoRenderingSettings;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.playback.PlaybackEventReporter;
import com.google.common.base.Preconditions;

import java.io.File;
import java.util.concurrent.ScheduledExecutorService;

class SyeVideoPresentation implements VideoPresentation {

    private final VideoSpecification mVideoSpecification;
    private final VideoOptions mVideoOptions;
    private final VideoPlayer mVideoPlayer;
    private final PlaybackEventReporter mReporter;
    private final VideoPlayerLifecyleEventHandler mEventProxy;
    private final DiagnosticsController mDiagnosticsController;
    private final ScheduledExecutorService mExecutor;

    SyeVideoPresentation(final VideoSpecification videoSpecification,
                         final VideoOptions videoOptions,
                         final VideoPlayer videoPlayer,
                         final PlaybackEventReporter reporter,
                         final VideoPlayerLifecyleEventHandler eventProxy,
                         final DiagnosticsController diagnosticsController,
                         final ScheduledExecutorService scheduledExecutorService) {
        mVideoSpecification = Preconditions.checkNotNull(videoSpecification, "videoSpecification");
        mVideoOptions = Preconditions.checkNotNull(videoOptions, "videoOptions");
        mVideoPlayer = Preconditions.checkNotNull(videoPlayer, "videoPlayer");
        mReporter = Preconditions.checkNotNull(reporter, "reporter");
        mEventProxy = Preconditions.checkNotNull(eventProxy, "eventProxy");
        mDiagnosticsController = Preconditions.checkNotNull(diagnosticsController, "diagnosticsController");
        mExecutor = Preconditions.checkNotNull(scheduledExecutorService, "scheduledExecutorService");

    }

    @Override
    public DiagnosticsController getDiagnosticsController() {
        return mDiagnosticsController;
    }

    @Override
    public VideoPlayer getPlayer() {
        return mVideoPlayer;
    }

    @Override
    public PlaybackEventReporter getReporter() {
        return mReporter;
    }

    @Override
    public VideoSpecification getSpecification() {
        return mVideoSpecification;
    }

    @Override
    public File getStoragePath() {
        return null;
    }

    @Override
    public VideoOptions getVideoOptions() {
        return mVideoOptions;
    }

    @Override
    public void prepareAsync() throws MediaException {
        // Passes a null storage path, which SyeVideoPlayer.prepareAsync does not read.
        mVideoPlayer.prepareAsync(mVideoSpecification, null);
    }

    @Override
    public void setListener(final VideoPresentationEventListener videoPresentationEventListener) {
        // The listener is registered on the event proxy rather than kept here, so the player's
        // events reach it through that proxy.
        mEventProxy.addConcreteListener(videoPresentationEventListener);
    }

    @Override
    public void setRenderingSettings(final VideoRenderingSettings videoRenderingSettings) {
        mVideoPlayer.setRenderingSettings(videoRenderingSettings);
        mDiagnosticsController.setRenderingSettings(videoRenderingSettings);
    }

    @Override
    public void terminate(final boolean emitEndEventIfPlaying) {
        // shutdown stops the executor from accepting new tasks but lets tasks already submitted
        // finish.
        mExecutor.shutdown();
        mVideoPlayer.terminate(false, null);
    }
}
