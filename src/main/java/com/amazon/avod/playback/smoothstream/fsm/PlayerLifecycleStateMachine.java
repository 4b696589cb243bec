/*
 * Runs a player's lifecycle as a blocking state machine with idle, preparing, active and teardown
 * states, and exposes it as a PlaybackSession. The constructor wires the transitions: PREPARE
 * moves idle to preparing, ACTIVATE moves preparing to active, RESTART and TEARDOWN move idle,
 * preparing or active to teardown, and TEARDOWN_COMPLETE moves teardown back to idle. The public
 * calls check their arguments on the caller's thread and queue triggers on an executor, so they
 * return before any state work runs. All four states share the same resources and context objects
 * that the getters here read. terminate queues a teardown, shuts the executor down and waits for
 * it; on a failure cause or a timeout it can evict cached content and force the DRM lock free.
 */
package com.amazon.avod.playback.smoothstream.fsm;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentSession;
import com.amazon.avod.content.ContentSessionFactory;
import com.amazon.avod.content.LiveWindowDuration;
import com.amazon.avod.content.event.ContentManagementEventBus;
import com.amazon.avod.content.urlvending.AudioVideoUrls;
import com.amazon.avod.drm.BaseDrmSystem;
import com.amazon.avod.event.AdEventTransport;
import com.amazon.avod.event.PlaybackEventTransport;
import com.amazon.avod.fsm.BlockingStateMachine;
import com.amazon.avod.fsm.Trigger;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.contentcache.VideoCacheManager;
import com.amazon.avod.media.downloadservice.DownloadService;
import com.amazon.avod.media.events.AloysiusConfig;
import com.amazon.avod.media.framework.error.LicenseError;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.framework.profiling.MediaProfiler;
import com.amazon.avod.media.playback.PlaybackDataSource;
import com.amazon.avod.media.playback.VideoOptions;
import com.amazon.avod.media.playback.VideoRenderingSettings;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.media.playback.monitoring.TimelineMonitor;
import com.amazon.avod.media.playback.reporting.aloysius.PlaybackMediaEventReporters;
import com.amazon.avod.media.playback.support.ConsumptionType;
import com.amazon.avod.media.playback.support.PlaybackSupportEvaluator;
import com.amazon.avod.media.playback.support.RendererSchemeController;
import com.amazon.avod.media.service.AVODContentUrlPolicyManager;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.playback.LifecycleProfilerFactory;
import com.amazon.avod.playback.PlaybackException;
import com.amazon.avod.playback.PlaybackRestartEvent;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.playback.event.playback.AudioTrackChangeEvent;
import com.amazon.avod.playback.player.PlaybackConfig;
import com.amazon.avod.playback.player.VideoPlaybackEngine;
import com.amazon.avod.playback.renderer.RendererSchemeType;
import com.amazon.avod.playback.session.ConsumptionIdProvider;
import com.amazon.avod.playback.session.PlaybackSession;
import com.amazon.avod.playback.session.PlaybackSessionContext;
import com.amazon.avod.playback.session.PlaybackSessionFailureManager;
import com.amazon.avod.playback.session.PlaybackSessionResources;
import com.amazon.avod.playback.smoothstream.SmoothStreamingBitrateChangeAdapter;
import com.amazon.avod.playback.smoothstream.SmoothStreamingContentEventAdapter;
import com.amazon.avod.playback.smoothstream.diagnostics.DiagnosticDataCollector;
import com.amazon.avod.playback.subtitles.SubtitlesEngine;
import com.amazon.avod.pmet.WhisperCacheMetrics;
import com.amazon.avod.qos.SmoothStreamingVideoPresentationEventReporter;
import com.amazon.avod.qos.metadata.EventSubtypes;
import com.amazon.avod.qos.metadata.QOSEventName;
import com.amazon.avod.threading.ExecutorBuilder;
import com.amazon.avod.userdownload.PVDownloadPlayerShim;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * State machine for player lifecycle.
 */
@Deprecated
public class PlayerLifecycleStateMachine extends BlockingStateMachine<PlayerLifecycleState.Type, Triggers.Type> implements PlaybackSession {
    /**
     * Shared with every state, so whatever a state stores here is what the getters and the
     * termination handling read.
     */
    private final PlaybackSessionResources mPlaybackSessionResources;
    private final PlaybackSessionContext mPlaybackSessionContext;
    /**
     * Runs the queued triggers. Its monitor also serialises trigger submission against terminate's
     * shutdown block.
     */
    private final ExecutorService mExecutor;
    /**
     * Upper bound for the wait in terminate before the DRM lock is force released.
     */
    private final long mTerminateTimeoutMillis;
    /**
     * Saved by prepare so that restart can prepare again with the same path. It stays null until
     * prepare has been called once.
     */
    private File mStoragePath;

    /**
     * Takes ready-made resources, context and executor. It builds the four states, registers their
     * transitions and starts the machine in the idle state.
     */
    PlayerLifecycleStateMachine(
            @Nonnull final PlaybackSessionResources playbackSessionResources,
            @Nonnull final PlaybackSessionContext playbackSessionContext,
            @Nonnull final ExecutorService executor,
            final long terminateTimeoutMillis) {
        super("AIV.Player.PlayerLifecycleStateMachine");

        mPlaybackSessionResources = playbackSessionResources;
        mPlaybackSessionContext = playbackSessionContext;
        mExecutor = executor;
        mTerminateTimeoutMillis = terminateTimeoutMillis;

        // Each state gets the same resources and context instances as the machine itself, so state
        // changes are visible through this class's getters.
        final IdleState idleState = new IdleState(this, playbackSessionResources, playbackSessionContext);
        final PreparingState preparingState = new PreparingState(this, playbackSessionResources, playbackSessionContext);
        final ActiveState activeState = new ActiveState(this, playbackSessionResources, playbackSessionContext);
        final TeardownState teardownState = new TeardownState(this, playbackSessionResources, playbackSessionContext);

        // State Idle
        setupState(idleState)
                .registerTransition(Triggers.Type.PREPARE, preparingState)
                .registerTransition(Triggers.Type.RESTART, teardownState)
                .registerTransition(Triggers.Type.TEARDOWN, teardownState);

        // State Preparing
        setupState(preparingState)
                .registerTransition(Triggers.Type.ACTIVATE, activeState)
                .registerTransition(Triggers.Type.RESTART, teardownState)
                .registerTransition(Triggers.Type.TEARDOWN, teardownState);

        // State Active
        setupState(activeState)
                .registerTransition(Triggers.Type.RESTART, teardownState)
                .registerTransition(Triggers.Type.TEARDOWN, teardownState);

        // State Teardown
        setupState(teardownState).registerTransition(Triggers.Type.TEARDOWN_COMPLETE, idleState);

        // Finish the setup by specifying the initial state.
        start(idleState);
    }

    /**
     * Packs the collaborators into PLSM-based resources and context. It adds a new
     * ConsumptionIdProvider and a lifecycle profiler, builds a one-thread executor and converts
     * the configured terminate timeout to milliseconds.
     */
    public PlayerLifecycleStateMachine(
            @Nonnull final ExecutorService callbackExecutor,
            @Nonnull final ContentSessionFactory contentSessionFactory,
            @Nonnull final MediaProfiler profiler,
            @Nonnull final VideoPlaybackEngineFactory playbackEngineFactory,
            @Nonnull final PlaybackEventTransport eventTransport,
            @Nonnull final DiagnosticDataCollector diagnosticDataCollector,
            @Nonnull final SmoothStreamingBitrateChangeAdapter bitrateChangeStateMachineAdapter,
            @Nonnull final SmoothStreamingContentEventAdapter contentEventStateMachineAdapter,
            @Nonnull final AVODContentUrlPolicyManager cacheManager,
            @Nonnull final VideoCacheManager mediaCacheManager,
            @Nonnull final DownloadService downloadService,
            @Nonnull final SmoothStreamingVideoPresentationEventReporter videoPresentationEventReporter,
            @Nonnull final PlaybackSupportEvaluator playbackSupportEvaluator,
            @Nonnull final BaseDrmSystem drmSystem,
            @Nonnull final RendererSchemeController rendererSchemeController,
            @Nonnull final SubtitlesEngine subtitlesEngine,
            @Nonnull final LiveWindowDuration liveWindowDuration,
            @Nonnull final VideoOptions videoOptions,
            @Nonnull final PlaybackMediaEventReporters.Factory mediaEventReportersFactory,
            @Nonnull final ContentManagementEventBus contentManagementEventBus,
            @Nonnull final TimelineMonitor timelineMonitor,
            @Nonnull final AdEventTransport adEventTransport,
            @Nonnull final PlaybackSessionFailureManager playbackSessionFailureManager,
            @Nonnull final PlaybackConfig playbackConfig) {
        // The executor has a single thread, so triggers queued through this constructor's machine
        // run one at a time, in the order they were submitted.
        this(
                new PLSMBasedPlaybackSessionResources(
                        callbackExecutor,
                        contentSessionFactory,
                        profiler,
                        playbackEngineFactory,
                        eventTransport,
                        diagnosticDataCollector,
                        bitrateChangeStateMachineAdapter,
                        contentEventStateMachineAdapter,
                        cacheManager,
                        mediaCacheManager,
                        downloadService,
                        videoPresentationEventReporter,
                        playbackSupportEvaluator,
                        drmSystem,
                        rendererSchemeController,
                        subtitlesEngine,
                        LifecycleProfilerFactory.createLifecycleProfiler(),
                        liveWindowDuration,
                        timelineMonitor,
                        mediaEventReportersFactory,
                        contentManagementEventBus,
                        adEventTransport,
                        playbackSessionFailureManager,
                        new ConsumptionIdProvider()),
                new PLSMBasedPlaybackSessionContext(videoOptions, rendererSchemeController),
                ExecutorBuilder.newBuilderFor(PlayerLifecycleStateMachine.class)
                        .withFixedThreadPoolSize(1)
                        .withProfilerTraceLevel(Profiler.TraceLevel.DEBUG)
                        .build(),
                playbackConfig.getPlayerLifecycleStateMachineTerminateTimeout().getTotalMilliseconds()
        );
    }

    /**
     * Fire a trigger asynchronously on the executor thread so that callers can directly return.
     * Does nothing once the executor has been shut down.
     * @param trigger Trigger to fire.
     */
    private void doTriggerAsync(@Nonnull final Trigger<Triggers.Type> trigger) {
        // Holding the executor's monitor keeps the shutdown check and the execute call together.
        // Because terminate holds the same monitor while it shuts down, a caller waits until
        // terminate is done and then sees the executor shut down, so the trigger is dropped
        // quietly instead of execute rejecting it.
        synchronized (mExecutor) {
            if (!mExecutor.isShutdown()) {
                class DoTriggerAsyncRunnable implements Runnable {
                    @Override
                    public void run() {
                        // Runs the base machine's synchronous doTrigger on the executor thread, so
                        // the state's enter logic never runs on the caller's thread.
                        PlayerLifecycleStateMachine.this.doTrigger(trigger);
                    }
                }

                mExecutor.execute(new DoTriggerAsyncRunnable());
            }
        }
    }

    /**
     * Does nothing unless DRM busy recovery is enabled in the playback config. It also returns
     * silently when there is no video spec, no active content session or no encoded encryption
     * header, because shutdownPlayback needs all of them.
     */
    private void forceReleaseDrmSystemLock(@Nonnull final String reason) {
        if (mPlaybackSessionResources.getPlaybackConfig().isDrmSystemBusyRecoveryEnabled()) {
            try {
                final VideoSpecification videoSpec = mPlaybackSessionContext.getVideoSpec();
                final ContentSession contentSession = mPlaybackSessionContext.getContentSession();
                if (videoSpec == null || contentSession == null || !contentSession.isActive()) {
                    return;
                }

                final String encoding = contentSession.getEncodedEncryptionHeader();
                DrmScheme drmScheme = mPlaybackSessionContext.getDrmScheme();
                RendererSchemeType rendererSchemeType = mPlaybackSessionContext.getRendererSchemeType();
                if (encoding == null) {
                    return;
                }

                // A session with no download object is treated as streaming, and any other session
                // as a download.
                final ConsumptionType consumptionType =
                    (mPlaybackSessionContext.getDownload() == null) ? ConsumptionType.Streaming : ConsumptionType.Download;

                mPlaybackSessionResources.getDrmSystem().shutdownPlayback(
                        videoSpec.getTitleId(),
                        encoding,
                        consumptionType,
                        drmScheme,
                        rendererSchemeType);
                // The reason is logged only after shutdownPlayback returns normally, so a failed
                // release logs the exception below instead.
                DLog.warnf(reason);

                // Records the forced release as an information metric, with the caller's reason as
                // its message.
                mPlaybackSessionResources.getEventReporter().getPlaybackReporter().reportMetric(
                        QOSEventName.Information.toString(),
                        "forceReleaseDrm",
                        null,
                        reason,
                 null);
            } catch (final ContentException e) {
                // A ContentException from these calls is logged and swallowed, so terminate
                // continues even if the lock could not be released.
                DLog.warnf("Failed to release the drm system lock because of %s.", e);
            }
        }
    }

    /**
     * A null cause means the termination was not caused by an error, so nothing is reported.
     * Otherwise the failure manager is told first, and then two separate checks run: cache
     * eviction for configured license-failure codes and a lock release for the DRM-busy code. One
     * cause can trigger both.
     */
    private void handleTerminationCause(@Nullable final MediaException terminationCause) {
        if (terminationCause == null) {
            return;
        }

        DLog.logf("Termination cause: %s", terminationCause);
        mPlaybackSessionResources.getPlaybackSessionFailureManager().notifyMediaException(terminationCause, mPlaybackSessionContext.getRendererSchemeType());

        // On a license failure error, evict the matching cached content so that it is not
        // reused with a missing or expired key.
        if (mPlaybackSessionResources.getPlaybackConfig().getLicenseFailureErrorStrings()
                .contains(terminationCause.getErrorCode().getExternalCode().getName())) {
            // The cause's external error code name is looked up in the configured license-failure
            // list to decide whether this branch runs.
            final VideoCacheManager videoCacheManager = mPlaybackSessionResources.getCacheManager();
            final VideoSpecification videoSpecification = mPlaybackSessionContext.getVideoSpec();
            // Eviction happens only when the spec is known and the cache actually holds an entry
            // for it, so nothing is evicted for content that was never cached.
            if (videoSpecification != null && videoCacheManager.queryFor(videoSpecification) != null) {
                final String message = "Triggering eviction of cached content due to missing or expired key in license";
                DLog.warnf(message);
                videoCacheManager.evict(videoSpecification, WhisperCacheMetrics.CacheEviction.LICENSE_ERROR, message);
            }
        }

        // If the DRM framework is busy then release the DRM system lock.
        if (terminationCause.getErrorCode().getExternalCode() == LicenseError.AIV_DRM_FRAMEWORK_BUSY.getExternalCode()) {
            // Locale.US keeps the reason text the same on every device locale.
            final String reason = String.format(
                    Locale.US, "Force released the drm lock because %s caused the session to terminate.", terminationCause);
            forceReleaseDrmSystemLock(reason);
        }
    }

    /**
     * These getters delegate to the shared context and resources, so they return whatever the
     * states last stored there. The nullable ones can be null before the matching state has run.
     */
    @Nonnull
    @Override
    public VideoCacheManager getCacheManager() {
        return mPlaybackSessionResources.getCacheManager();
    }

    @Nullable
    @Override
    public ContentSession getContentSession() {
        return mPlaybackSessionContext.getContentSession();
    }

    @Nonnull
    @Override
    public PlaybackSessionContext getContext() {
        return mPlaybackSessionContext;
    }

    @Nullable
    @Override
    public PlaybackDataSource getDataSource() {
        return mPlaybackSessionContext.getDataSource();
    }

    @Nullable
    @Override
    public PVDownloadPlayerShim getDownload() {
        return mPlaybackSessionContext.getDownload();
    }

    @Nullable
    @Override
    public VideoPlaybackEngine getPlaybackEngine() {
        return mPlaybackSessionContext.getPlaybackEngine();
    }

    @Nonnull
    @Override
    public PlaybackSessionResources getResources() {
        return mPlaybackSessionResources;
    }

    /**
     * Checks its arguments and queues a Prepare trigger, then returns before any preparation work
     * has run.
     */
    @Override
    public void prepare(
            @Nonnull final VideoSpecification videoSpecification,
            @Nonnull final File deviceStoragePath,
            @Nonnull final String manifestEndPointOverride,
            @Nonnull final AudioVideoUrls audioVideoUrls) {

        Preconditions.checkNotNull(videoSpecification, "spec");

        // A spec with two audio track ids fails here with an IllegalArgumentException on the
        // caller's thread, and no trigger is queued.
        Preconditions.checkArgument(
                videoSpecification.getAudioTrackIds().size() <= 1,
                "Video specifications for playback need 0 or 1 audio track ids.");

        // Stored before the trigger is queued so that a later restart can reuse the same storage
        // path.
        mStoragePath = deviceStoragePath;
        doTriggerAsync(new Triggers.Prepare(videoSpecification, deviceStoragePath, manifestEndPointOverride, audioVideoUrls));
    }

    /**
     * Queues three triggers in order: Restart, Prepare and Activate. Restart leads to teardown,
     * and a TEARDOWN_COMPLETE returning to idle lets the following Prepare apply. The argument
     * checks run before anything is reported or queued.
     */
    @Override
    public void restart(
            @Nonnull final VideoSpecification videoSpecification,
            @Nonnull final PlaybackRestartEvent cause) {

        Preconditions.checkNotNull(videoSpecification, "spec");
        Preconditions.checkNotNull(cause, "cause");

        Preconditions.checkArgument(
                videoSpecification.getAudioTrackIds().size() <= 1,
                "Video specifications for playback need 0 or 1 audio track ids.");

        // Audio track change restarts report the change before the restart is queued. The change
        // event is posted only when a content session exists.
        if (EventSubtypes.Audio.PLAYBACK_AUDIO_TRACK_CHANGE_TYPES.contains(cause.getTypeString())) {
            (AloysiusConfig.getInstance().shouldUnifyMediaEventReporters()
                    ? mPlaybackSessionResources.getMediaEventReporters()
                    : mPlaybackSessionResources.getMediaEventReportersMain())
                    .getAloysiusInteractionReporter().reportAudioTrackChange();
            // The interaction reporter is notified in every case, but the AudioTrackChangeEvent
            // needs a consumption id, so it is posted only when a content session exists.
            final ContentSession contentSession = mPlaybackSessionContext.getContentSession();
            if (contentSession != null) {
                mPlaybackSessionResources.getPlaybackEventTransport().postEvent(
                        new AudioTrackChangeEvent(
                                TimeSpan.ZERO,
                                cause.getLanguageCode(),
                                contentSession.getConsumptionId(),
                                videoSpecification.getPrimaryAudioTrackId()));
            }
        }

        // For cause type 14, the failure manager runs the recovery action for an
        // AUTO_EVAL_CANARY_FAILURE PlaybackException that carries the cause's message. Type 15
        // below does the same with AUTO_EVAL_POOR_PLAYER_PERFORMANCE.
        if (cause.getType() == 14) {
            mPlaybackSessionResources.getPlaybackSessionFailureManager().executeRecoveryAction(new PlaybackException
                    (PlaybackException.PlaybackError.AUTO_EVAL_CANARY_FAILURE, cause.getMessage()), mPlaybackSessionContext.getRendererSchemeType());
        }

        if (cause.getType() == 15) {
            mPlaybackSessionResources.getPlaybackSessionFailureManager().executeRecoveryAction(new PlaybackException
                    (PlaybackException.PlaybackError.AUTO_EVAL_POOR_PLAYER_PERFORMANCE, cause.getMessage()), mPlaybackSessionContext.getRendererSchemeType());
        }

        // Read before the triggers are queued, so the settings of the current activation are
        // replayed. If there are none, the restart stops after Prepare.
        final VideoRenderingSettings outputSettings = mPlaybackSessionContext.getOutputSettings();
        doTriggerAsync(new Triggers.Restart(videoSpecification, cause));
        // Reuses the storage path from the last prepare call and passes the cause's content URL
        // set id as the manifest endpoint override. prepare checks the spec a second time.
        prepare(videoSpecification, mStoragePath, cause.getContentUrlSetId(), cause.getAudioVideoUrls());
        if (outputSettings != null) {
            // Queued after Prepare, so on a one-thread executor Activate runs once preparation has
            // been triggered.
            start(outputSettings);
        } else {
            DLog.warnf("PLSM: Restart called before start");
        }
    }

    /**
     * Only queues an Activate trigger. The transitions register ACTIVATE only from the preparing
     * state.
     */
    @Override
    public void start(@Nonnull final VideoRenderingSettings outputSettings) {
        doTriggerAsync(new Triggers.Activate(outputSettings));
    }

    /**
     * Terminate the player and release all the resources.
     *
     * @param backgrounded Whether the player is being terminated because the app is backgrounding.
     * @param cause Error that caused the player termination. Use {@code null} if no error
     * occured.
     */
    @Override
    public void terminate(final boolean backgrounded, @Nullable final MediaException cause) {
        // The TearDown trigger is queued before the executor is shut down below, so it is accepted
        // and runs along with any triggers queued earlier.
        doTriggerAsync(new Triggers.TearDown(backgrounded));

        // Lock the shutting down procedure
        synchronized (mExecutor) {
            // Handle the termination cause if any
            handleTerminationCause(cause);
            // shutdown lets tasks already queued finish but refuses new ones. Later doTriggerAsync
            // calls see isShutdown and drop their triggers.
            mExecutor.shutdown();

            // We await termination of all tasks in ExecutorService; on timeout or interruption the DRM lock is force released.
            try {
                // Waits for the queued teardown to finish. For example, with a 3000 ms timeout and
                // teardown still running after 3000 ms, awaitTermination returns false and the DRM
                // lock is force released. This monitor is held for the whole wait, so concurrent
                // trigger callers block during it.
                if (!mExecutor.awaitTermination(mTerminateTimeoutMillis, TimeUnit.MILLISECONDS)) {
                    final String reason = String.format(Locale.US,
                            "Failed to terminate player in the allotted time: %s ms", mTerminateTimeoutMillis);
                    forceReleaseDrmSystemLock(reason);
                }
            } catch (final InterruptedException ex) {
                // An interrupted wait is handled the same way as a timeout: the DRM lock is force
                // released, with the interruption message as the reason.
                final String reason = String.format(Locale.US, "Interrupted while trying to terminate: %s", ex.getMessage());
                forceReleaseDrmSystemLock(reason);
            }
        }
    }
}
