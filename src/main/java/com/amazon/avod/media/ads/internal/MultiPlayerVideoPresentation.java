/*
 * Presents an ad-enabled playback session by combining a primary VideoPresentation with an ad
 * player, a playback manager and a timeline monitor. The diagnostics, reporter, specification and
 * storage path queries forward to the primary presentation. The ad plan, listeners, rendering
 * settings and lifecycle go to the playback manager. getPlayer() hands out the ad player rather
 * than the primary one, prepareAsync() initializes the manager, and terminate() shuts the manager
 * down before dealing with the monitor.
 */
package com.amazon.avod.media.ads.internal;

import com.amazon.avod.media.ads.AdEnabledVideoEventListener;
import com.amazon.avod.media.ads.AdEnabledVideoPresentation;
import com.amazon.avod.media.ads.AdPlan;
import com.amazon.avod.media.ads.internal.state.AdPlanUpdateListener;
import com.amazon.avod.media.diagnostics.DiagnosticsController;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.playback.VideoOptions;
import com.amazon.avod.media.playback.VideoPlayer;
import com.amazon.avod.media.playback.VideoPresentation;
import com.amazon.avod.media.playback.VideoPresentationEventListener;
import com.amazon.avod.media.playback.VideoRenderingSettings;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.media.playback.monitoring.TimelineMonitor;
import com.amazon.avod.playback.PlaybackEventReporter;
import com.google.common.base.Preconditions;

import java.io.File;

import javax.annotation.Nonnull;

@Deprecated
public class MultiPlayerVideoPresentation implements AdEnabledVideoPresentation {
    private final AdEnabledVideoPlayer mAdPlayer;
    private final AdEnabledPlaybackManager mPlaybackManager;
    private final TimelineMonitor mTimelineMonitor;
    private final VideoPresentation mPrimaryPresentation;
    private final VideoOptions mVideoOptions;

    /**
     * All five arguments are checked up front, and any null throws NullPointerException before a
     * field is set.
     */
    public MultiPlayerVideoPresentation(@Nonnull final VideoPresentation primaryPresentation,
                                        @Nonnull final AdEnabledVideoPlayer adPlayer,
                                        @Nonnull final AdEnabledPlaybackManager playbackManager,
                                        @Nonnull final TimelineMonitor timelineMonitor,
                                        @Nonnull final VideoOptions videoOptions) {
        mPrimaryPresentation = Preconditions.checkNotNull(primaryPresentation, "primaryPresentation");
        mPlaybackManager = Preconditions.checkNotNull(playbackManager, "manager");
        mAdPlayer = Preconditions.checkNotNull(adPlayer, "adPlayer");
        mTimelineMonitor = Preconditions.checkNotNull(timelineMonitor, "timelineMonitor");
        mVideoOptions = Preconditions.checkNotNull(videoOptions, "videoOptions");
    }

    @Override
    public boolean addAdPlanUpdateListener(@Nonnull final AdPlanUpdateListener listener) {
        return mPlaybackManager.addAdPlanUpdateListener(listener);
    }

    @Override
    public AdPlan getAdPlan() {
        return mPlaybackManager.getPlan();
    }

    @Override
    public DiagnosticsController getDiagnosticsController() {
        return mPrimaryPresentation.getDiagnosticsController();
    }

    @Override
    public VideoPlayer getPlayer() {
        // Returns the ad player, not the primary presentation's player, so callers drive playback
        // through the ad-aware player.
        return mAdPlayer;
    }

    @Override
    public PlaybackEventReporter getReporter() {
        return mPrimaryPresentation.getReporter();
    }

    @Override
    public VideoSpecification getSpecification() {
        return mPrimaryPresentation.getSpecification();
    }

    @Nonnull
    @Override
    public File getStoragePath() {
        return mPrimaryPresentation.getStoragePath();
    }

    @Override
    public VideoOptions getVideoOptions() {
        return mVideoOptions;
    }

    @Override
    public void prepareAsync() throws MediaException {
        // Preparation consists entirely of the manager's initialization. Any MediaException it
        // throws propagates to the caller.
        mPlaybackManager.initialize();
    }

    @Override
    public void setAdEventListener(@Nonnull final AdEnabledVideoEventListener adPlaybackManagerListener) {
        mPlaybackManager.setAdEventListener(adPlaybackManagerListener);
    }

    @Override
    public void setListener(@Nonnull final VideoPresentationEventListener listener) {
        // Passes this wrapper along with the listener, so the manager gets this presentation
        // rather than the primary one.
        mPlaybackManager.setPresentationEventListener(this, listener);
    }

    @Override
    public void setRenderingSettings(@Nonnull final VideoRenderingSettings renderingSettings) {
        // Rejects null before anything reaches the manager.
        Preconditions.checkNotNull(renderingSettings, "settings");
        mPlaybackManager.setRenderingSettings(renderingSettings);
    }

    @Override
    public void terminate(final boolean sync) {
        // The manager is shut down first in both modes. Only the monitor handling depends on sync.
        mPlaybackManager.shutdown(sync);

        if (sync) {
            // Stops monitoring the primary presentation's player, not mAdPlayer.
            mTimelineMonitor.stopMonitoring(mPrimaryPresentation.getPlayer());
        } else {
            // The asynchronous path shuts the whole monitor down instead of stopping monitoring of
            // a single player.
            mTimelineMonitor.shutdown();
        }
    }
}
