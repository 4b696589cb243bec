/*
 * Implements PlaybackSession by holding one context and one resources object and passing prepare,
 * restart and terminate to a PlayerLifecycleWorkflow. start is handled locally: it stores the
 * output settings, notifies the context and posts a launch event. An AtomicBoolean makes terminate
 * one-shot and turns later prepare, restart and start calls into logged no-ops. The getters read
 * through to the context or resources, which the workflow's tasks fill in.
 */
package com.amazon.avod.playback.session.workflow;

import com.amazon.avod.content.ContentSession;
import com.amazon.avod.content.ContentSessionFactory;
import com.amazon.avod.content.LiveWindowDuration;
import com.amazon.avod.content.event.ContentManagementEventBus;
import com.amazon.avod.content.urlvending.AudioVideoUrls;
import com.amazon.avod.drm.BaseDrmSystem;
import com.amazon.avod.event.AdEventTransport;
import com.amazon.avod.event.PlaybackEventTransport;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.ads.internal.AdPlanFactory;
import com.amazon.avod.media.ads.internal.AdUriProxy;
import com.amazon.avod.media.contentcache.VideoCacheManager;
import com.amazon.avod.media.downloadservice.DownloadService;
import com.amazon.avod.media.events.AloysiusConfig;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.framework.profiling.MediaProfiler;
import com.amazon.avod.media.playback.PlaybackDataSource;
import com.amazon.avod.media.playback.VideoOptions;
import com.amazon.avod.media.playback.VideoPlayerLifecyleEventHandler;
import com.amazon.avod.media.playback.VideoRenderingSettings;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.media.playback.monitoring.TimelineMonitor;
import com.amazon.avod.media.playback.reporting.aloysius.PlaybackMediaEventReporters;
import com.amazon.avod.media.playback.support.PlaybackSupportEvaluator;
import com.amazon.avod.media.playback.support.RendererSchemeController;
import com.amazon.avod.media.service.AVODContentUrlPolicyManager;
import com.amazon.avod.playback.LifecycleProfilerFactory;
import com.amazon.avod.playback.PlaybackException;
import com.amazon.avod.playback.PlaybackRestartEvent;
import com.amazon.avod.playback.event.PlaybackLaunchedEvent;
import com.amazon.avod.playback.event.playback.AudioTrackChangeEvent;
import com.amazon.avod.playback.player.PlaybackConfig;
import com.amazon.avod.playback.player.VideoPlaybackEngine;
import com.amazon.avod.playback.session.ConsumptionIdProvider;
import com.amazon.avod.playback.session.PlaybackSession;
import com.amazon.avod.playback.session.PlaybackSessionContext;
import com.amazon.avod.playback.session.PlaybackSessionFailureManager;
import com.amazon.avod.playback.session.PlaybackSessionResources;
import com.amazon.avod.playback.smoothstream.SmoothStreamingBitrateChangeAdapter;
import com.amazon.avod.playback.smoothstream.SmoothStreamingContentEventAdapter;
import com.amazon.avod.playback.smoothstream.diagnostics.DiagnosticDataCollector;
import com.amazon.avod.playback.smoothstream.fsm.VideoPlaybackEngineFactory;
import com.amazon.avod.playback.subtitles.SubtitlesEngine;
import com.amazon.avod.qos.SmoothStreamingVideoPresentationEventReporter;
import com.amazon.avod.qos.metadata.EventSubtypes;
import com.amazon.avod.userdownload.PVDownloadPlayerShim;
import com.amazon.avod.util.DLog;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import static com.google.common.base.Preconditions.checkNotNull;

public class TaskSchedulerBasedPlaybackSession implements PlaybackSession {

    // State seen after termination, ignore future calls from clients
    private final AtomicBoolean mIsTerminated = new AtomicBoolean(false);

    /**
     * Reference to the Workflow managing the lifecycle of the Player
     */
    private final PlayerLifecycleWorkflow mPlayerLifecycleWorkflow;

    /** Contextual information for the current playback session. */
    private final PlaybackSessionContext mContext;

    /** Resources used for the current playback session. */
    private final PlaybackSessionResources mResources;

    /**
     * Stored from the constructor argument; the public constructor takes it from the config's
     * player lifecycle state machine terminate timeout.
     */
    private final long mTerminateTimeoutMillis;

    /**
     * All three references are checked with checkNotNull, which throws NullPointerException
     * carrying the argument name.
     */
    TaskSchedulerBasedPlaybackSession(final PlayerLifecycleWorkflow playerLifecycleWorkflow,
                                 final PlaybackSessionContext playbackSessionContext,
                                 final PlaybackSessionResources playbackSessionResources,
                                 final long terminateTimeoutMillis) {
        this.mPlayerLifecycleWorkflow = checkNotNull(playerLifecycleWorkflow, "playerLifecycleWorkflow");
        this.mContext = checkNotNull(playbackSessionContext, "playbackSessionContext");
        this.mResources = checkNotNull(playbackSessionResources, "playbackSessionResources");
        this.mTerminateTimeoutMillis = terminateTimeoutMillis;
    }

    /**
     * Assembles a DAG-based context and resources from the given collaborators, with a new
     * lifecycle profiler and ConsumptionIdProvider for each session.
     */
    public TaskSchedulerBasedPlaybackSession(
            final PlayerLifecycleWorkflow playerLifecycleWorkflow,
            final ExecutorService executorService,
            final ContentSessionFactory contentSessionFactory,
            final MediaProfiler inputProfiler,
            final VideoPlaybackEngineFactory nuPlayerLifecycleFactory,
            final PlaybackEventTransport playbackEventTransport,
            final DiagnosticDataCollector diagnosticDataCollector,
            final SmoothStreamingBitrateChangeAdapter smoothStreamingBitrateChangeAdapter,
            final SmoothStreamingContentEventAdapter smoothStreamingContentEventAdapter,
            final AVODContentUrlPolicyManager contentUrlPolicyManager,
            final VideoCacheManager videoCacheManager,
            final DownloadService downloadService,
            final SmoothStreamingVideoPresentationEventReporter videoPresentationEventReporter,
            final PlaybackSupportEvaluator playbackSupportEvaluator,
            final BaseDrmSystem drmSystem,
            final RendererSchemeController rendererSchemeController,
            final SubtitlesEngine subtitlesEngine,
            final LiveWindowDuration liveWindowDuration,
            final AdUriProxy adUriProxy,
            final AdPlanFactory adPlanFactory,
            final VideoPlayerLifecyleEventHandler videoPlayerLifecyleEventHandler,
            final VideoOptions videoOptions,
            final TimelineMonitor timelineMonitor,
            final PlaybackMediaEventReporters.Factory playbackMediaEventReportersFactory,
            final ContentManagementEventBus contentManagementEventBus,
            final AdEventTransport adEventTransport,
            final PlaybackSessionFailureManager playbackSessionFailureManager,
            final PlaybackConfig playbackConfig) {
        // rendererSchemeController is handed to both the context and the resources.
        this(playerLifecycleWorkflow,
                new DAGBasedPlaybackSessionContext(videoOptions, rendererSchemeController),
                new DAGBasedPlaybackSessionResources(executorService, contentSessionFactory,
                        inputProfiler,  nuPlayerLifecycleFactory, playbackEventTransport, diagnosticDataCollector,
                        smoothStreamingBitrateChangeAdapter, smoothStreamingContentEventAdapter, contentUrlPolicyManager,
                        videoCacheManager, downloadService, videoPresentationEventReporter, playbackSupportEvaluator,
                        drmSystem, rendererSchemeController, subtitlesEngine,
                        LifecycleProfilerFactory.createLifecycleProfiler(),
                        liveWindowDuration,
                        adUriProxy,
                        adPlanFactory,
                        videoPlayerLifecyleEventHandler,
                        timelineMonitor,
                        playbackMediaEventReportersFactory,
                        contentManagementEventBus,
                        adEventTransport,
                        playbackSessionFailureManager,
                        new ConsumptionIdProvider()),
                playbackConfig.getPlayerLifecycleStateMachineTerminateTimeout().getTotalMilliseconds()
                );
    }

    @Override
    public VideoCacheManager getCacheManager() {
        return mResources.getCacheManager();
    }

    @Override
    public ContentSession getContentSession() {
        return mContext.getContentSession();
    }

    @Override
    public PlaybackSessionContext getContext() {
        return mContext;
    }

    @Override
    public PlaybackDataSource getDataSource() {
        return mContext.getDataSource();
    }

    @Override
    public PVDownloadPlayerShim getDownload() {
        return mContext.getDownload();
    }

    @Override
    public VideoPlaybackEngine getPlaybackEngine() {
        // The workflow's exception callback reads this and uses position 0 when it returns null.
        return mContext.getPlaybackEngine();
    }

    @Override
    public PlaybackSessionResources getResources() {
        return mResources;
    }

    @Override
    public void prepare(final VideoSpecification videoSpecification,
                        final File file, final String playbackId, final AudioVideoUrls audioVideoUrls) {
        // Once terminated, prepare only logs a warning and returns, so a plan is never built for a
        // session that is shutting down.
        if (mIsTerminated.get()) {
            DLog.warnf("Ignoring prepare call after Terminate for %s", this);
            return;
        }

        // A null argument keeps whatever URLs the context already holds.
        if (audioVideoUrls != null) {
            mContext.setAudioVideoUrls(audioVideoUrls);
        }
        // The spec must be non-null and set before the workflow runs, because
        // preparePlaybackSession logs its title id and the plan reads it from the context.
        mContext.setVideoSpec(checkNotNull(videoSpecification, "videoSpecification"));
        mContext.setStoragePath(file);

        // Runs on the caller's thread under the workflow lock and returns after the scheduler has
        // been started.
        mPlayerLifecycleWorkflow.preparePlaybackSession(this);
    }

    @Override
    public void restart(final VideoSpecification videoSpecification, final PlaybackRestartEvent restartEvent) {
        if (mIsTerminated.get()) {
            DLog.warnf("Ignoring restart call after Terminate for %s", this);
            return;
        }

        // For audio track change restarts, the change is reported and an AudioTrackChangeEvent is
        // posted before any recovery or restart work. This path dereferences the current content
        // session.
        if (EventSubtypes.Audio.PLAYBACK_AUDIO_TRACK_CHANGE_TYPES.contains(restartEvent.getTypeString())) {
            // The AloysiusConfig flag selects the unified reporters or the main-player reporters.
            final PlaybackMediaEventReporters mediaEventReporters = AloysiusConfig.getInstance().shouldUnifyMediaEventReporters()
                    ? mResources.getMediaEventReporters() : mResources.getMediaEventReportersMain();
            mediaEventReporters.getAloysiusInteractionReporter().reportAudioTrackChange();
            // Fire AudioTrackChange event
            mResources.getPlaybackEventTransport().postEvent(new AudioTrackChangeEvent(TimeSpan.ZERO, restartEvent.getLanguageCode(),
                    getContentSession().getConsumptionId(),
                    videoSpecification.getPrimaryAudioTrackId()));
        }

        // Restart caused by an auto eval canary failure
        if (restartEvent.getType() == 14) {
            // The recovery action runs with the current renderer scheme type before the new spec
            // is set and the restart plan is built.
            mResources.getPlaybackSessionFailureManager().executeRecoveryAction(
                    new PlaybackException(PlaybackException.PlaybackError.AUTO_EVAL_CANARY_FAILURE, restartEvent.getMessage()),
                    mContext.getRendererSchemeType());
        }

        // Restart caused by poor player performance during auto eval
        if(restartEvent.getType() == 15) {
            mResources.getPlaybackSessionFailureManager().executeRecoveryAction(
                    new PlaybackException(PlaybackException.PlaybackError.AUTO_EVAL_POOR_PLAYER_PERFORMANCE, restartEvent.getMessage()),
                    mContext.getRendererSchemeType());
        }

        // The new spec is stored before the workflow restart, which logs its title id and passes
        // it to the restart task.
        mContext.setVideoSpec(checkNotNull(videoSpecification, "videoSpecification"));
        mPlayerLifecycleWorkflow.restartPlaybackSession(this, restartEvent);
    }

    @Override
    public void start(final VideoRenderingSettings videoRenderingSettings) {
        // start does not go through the workflow; it only records settings and signals the
        // context.
        if (mIsTerminated.get()) {
            DLog.warnf("Ignoring start call after Terminate for %s", this);
            return;
        }

        // Both arguments are required; if neither prepare nor restart has set a spec, this throws
        // NullPointerException with the message videoSpecification.
        checkNotNull(videoRenderingSettings, "settings");
        final VideoSpecification videoSpecification = checkNotNull(mContext.getVideoSpec(), "videoSpecification");

        // The output settings are stored before the context is notified that playback started.
        mContext.setOutputSettings(videoRenderingSettings);

        mContext.notifyPlaybackStarted();

        // The launch event reports the spec's start time and whether the primary player is already
        // prepared at the moment start is called.
        mResources.getPlaybackEventTransport().postEvent(
                new PlaybackLaunchedEvent(videoSpecification.getStartTime(),
                        mContext.isPrimaryPlayerPrepared(), videoRenderingSettings.getSurfaceHandlingMode()));
    }

    @Override
    public void terminate(final boolean async, final MediaException mediaException) {
        // compareAndSet lets only the first caller reach the workflow; repeat calls, including
        // ones from the exception callback, only log. The flag is set before shutdown runs, so
        // prepare, restart and start calls made during shutdown are ignored.
        if (mIsTerminated.compareAndSet(false, true)) {
            mPlayerLifecycleWorkflow.terminate(this, async, mediaException);
        } else {
            DLog.warnf("Ignoring rogue terminate call for %s", this);
        }
    }
}
