/*
 * Builds a dependency graph of playback setup tasks for a PlaybackSession and runs it on a DAG
 * scheduler whose pool size comes from config. preparePlaybackSession registers the full plan,
 * including the ad plan and preroll tasks, and then starts the scheduler. restartPlaybackSession
 * stops current processing, runs a restart task, and then registers and starts a smaller plan
 * without preroll tasks. terminate stops processing, runs a shutdown task and can wait on the
 * context's termination latch. All three methods hold mSessionLock, and every task shares the one
 * EventBus and an ExceptionCallback that either posts a canary restart event or posts a fatal
 * error and terminates the session.
 */
package com.amazon.avod.playback.session.workflow;

import com.amazon.avod.content.ContentSession;
import com.amazon.avod.content.smoothstream.manifest.acquisition.ManifestCapturer;
import com.amazon.avod.content.smoothstream.manifest.acquisition.ManifestCapturerInterface;
import com.amazon.avod.content.smoothstream.manifest.acquisition.ManifestUploaderFactory;
import com.amazon.avod.content.smoothstream.manifest.acquisition.NoOpManifestCapturer;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.playback.PlaybackRestartEvent;
import com.amazon.avod.playback.config.PlayerLifecycleConfig;
import com.amazon.avod.playback.event.playback.FatalPlaybackErrorEvent;
import com.amazon.avod.playback.player.VideoPlaybackEngine;
import com.amazon.avod.playback.session.PlaybackSession;
import com.amazon.avod.playback.session.PlaybackSessionContext;
import com.amazon.avod.playback.session.PlaybackSessionResources;
import com.amazon.avod.playback.session.workflow.scheduler.DAGTaskScheduler;
import com.amazon.avod.playback.session.workflow.scheduler.Task;
import com.amazon.avod.playback.session.workflow.scheduler.TaskScheduler;
import com.amazon.avod.playback.session.workflow.tasks.AdPlayerTriggeredOnPrepared;
import com.amazon.avod.playback.session.workflow.tasks.ConsumePrerolls;
import com.amazon.avod.playback.session.workflow.tasks.ExceptionCallback;
import com.amazon.avod.playback.session.workflow.tasks.MainPlayerTriggeredOnPrepared;
import com.amazon.avod.playback.session.workflow.tasks.MonitorPerformanceEvents;
import com.amazon.avod.playback.session.workflow.tasks.PreloadPrerollBreaks;
import com.amazon.avod.playback.session.workflow.tasks.PrepareAdPlan;
import com.amazon.avod.playback.session.workflow.tasks.PrepareContentSession;
import com.amazon.avod.playback.session.workflow.tasks.PrepareDRMScheme;
import com.amazon.avod.playback.session.workflow.tasks.PrepareDownloadResources;
import com.amazon.avod.playback.session.workflow.tasks.PrepareLicense;
import com.amazon.avod.playback.session.workflow.tasks.PreparePlaybackSession;
import com.amazon.avod.playback.session.workflow.tasks.PreparePlayerEngine;
import com.amazon.avod.playback.session.workflow.tasks.PrepareRenderScheme;
import com.amazon.avod.playback.session.workflow.tasks.PrepareStreamingResources;
import com.amazon.avod.playback.session.workflow.tasks.RestartPlaybackSessionTask;
import com.amazon.avod.playback.session.workflow.tasks.ShutdownPlaybackSessionTask;
import com.amazon.avod.playback.session.workflow.tasks.StartPlayback;
import com.amazon.avod.playback.session.workflow.tasks.StartPlaybackSignal;
import com.amazon.avod.qos.internal.metrics.QoSMetric;
import com.amazon.avod.threading.ScheduledExecutorBuilder;
import com.amazon.avod.util.DLog;
import com.google.common.eventbus.EventBus;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Implements the Player Lifecycle operations using a DAGTaskScheduler which executes various Tasks
 * that implement the lifecycle operations.
 */
public class PlayerLifecycleWorkflow {

    /**
     * The lock object that is synchronized on while executing lifecycle methods.
     */
    private final Object mSessionLock = new Object();

    /**
     * EventBus that will be exposed to the TaskExecutors that are executed as Tasks in this workflow
     */
    private final EventBus mEventBus = new EventBus("PlayerLifecycleWorkflowEventBus");

    /**
     * TaskScheduler that ensures the correct order of TaskExecutor(s) execution
     */
    private final TaskScheduler mTaskScheduler;

    /**
     * Flag determining if the calling thread needs to wait until the @see #mTaskScheduler terminates.
     */
    private final boolean mEnforceWaitUntilDAGTermination;

    /**
     * The timeout duration (in milliseconds) to wait when terminating the @see #mTaskScheduler
     */
    private final long mDAGTerminationTimeoutInMillis;

    /**
     * The constructor builds the single scheduler reused by every prepare, restart and terminate
     * call on this workflow.
     */
    public PlayerLifecycleWorkflow(final PlayerLifecycleConfig config) {
        // This value is passed both as the scheduler's concurrency limit and as the fixed pool
        // size, so a config value of 4 yields a 4-thread pool.
        final int maxConcurrentTasks = config.getDAGMaximumConcurrentTasks();

        // The scheduler's thread pool is sized to the maximum number of concurrent tasks
        this.mTaskScheduler = new DAGTaskScheduler(
                mEventBus, maxConcurrentTasks, ScheduledExecutorBuilder.newBuilderFor(DAGTaskScheduler.class)
                .withFixedThreadPoolSize(maxConcurrentTasks)
                .build());

        // Read once here; only terminate consults it, to decide whether the calling thread blocks
        // on the termination latch.
        this.mEnforceWaitUntilDAGTermination = config.shouldEnforceWaitUntilDAGTermination();
        // Converted to milliseconds once, so terminate can pass it straight to await with
        // TimeUnit.MILLISECONDS; a 5 second TimeSpan becomes 5000.
        this.mDAGTerminationTimeoutInMillis = config.getDAGTerminationTimeout().getTotalMilliseconds();
    }

    /**
     * Method that sets up the execution plan for PlaybackSession.prepare.
     *
     * @param session
     *            to prepare the playback for
     */
    private void createNewAdEnabledExecutionPlan(final PlaybackSession session) {
        // Every task below receives these same context and resources objects, or the session
        // itself, so all tasks in the plan act on one shared session state.
        final PlaybackSessionContext context = session.getContext();
        final PlaybackSessionResources resources = session.getResources();

        // One callback instance is shared by every task in this plan, so any task's failure takes
        // the same restart-or-terminate path.
        final ExceptionCallback exceptionCallback = getExceptionCallback(session);

        // The spec is read from the context, which TaskSchedulerBasedPlaybackSession.prepare sets
        // before calling the workflow.
        final VideoSpecification videoSpecification = session.getContext().getVideoSpec();

        final ManifestCapturerInterface manifestCapturer;
        // A null spec selects the no-op capturer. Otherwise one capturer with a fresh uploader is
        // built, and that single instance is shared by the content session, player engine and ad
        // plan tasks.
        if (videoSpecification == null) {
            manifestCapturer = new NoOpManifestCapturer();
        } else {
            manifestCapturer = new ManifestCapturer(
                    new ManifestUploaderFactory().createManifestUploader(), videoSpecification);
        }

        // Playback Tasks
        final PreparePlaybackSession validatePlaybackTask = new PreparePlaybackSession(
                session, mEventBus, exceptionCallback);
        final StartPlaybackSignal startPlaybackSignalTask = new StartPlaybackSignal(
                session, mEventBus, exceptionCallback);
        final PrepareDownloadResources downloadResourceTask = new PrepareDownloadResources(
                mEventBus, exceptionCallback, resources, context);
        final PrepareStreamingResources streamingResourceTask = new PrepareStreamingResources(
                mEventBus, exceptionCallback, resources, context);
        final PrepareRenderScheme renderSchemeTask = new PrepareRenderScheme(
                mEventBus, exceptionCallback, resources, context);
        final PrepareDRMScheme drmSchemeTask = new PrepareDRMScheme(
                mEventBus, exceptionCallback, resources, context);
        final PrepareContentSession contentSessionTask = new PrepareContentSession(
                session, mEventBus, exceptionCallback, manifestCapturer);
        final PreparePlayerEngine preparePlayerEngineTask = new PreparePlayerEngine(
                mEventBus, exceptionCallback, resources, context, manifestCapturer);
        final PrepareLicense prepareLicenseTask = new PrepareLicense(
                mEventBus, exceptionCallback, resources, context);
        final StartPlayback startPlaybackTask = new StartPlayback(
                mEventBus, exceptionCallback, resources, context);
        final MonitorPerformanceEvents performanceEventsTask = new MonitorPerformanceEvents(
                session, mEventBus, exceptionCallback);

        // Preroll Tasks
        final PrepareAdPlan initializeAdPlanTask = new PrepareAdPlan(
                mEventBus, exceptionCallback, session, context, manifestCapturer);
        // The preroll preload task gets only the context, not the resources, unlike most other
        // tasks here.
        final PreloadPrerollBreaks preloadPrerollBreaksTask = new PreloadPrerollBreaks(
                mEventBus, exceptionCallback, context);
        final MainPlayerTriggeredOnPrepared mainPlayerTriggeredOnPrepared = new MainPlayerTriggeredOnPrepared(
                mEventBus, exceptionCallback, resources, context);
        final AdPlayerTriggeredOnPrepared adPlayerTriggeredOnPrepared = new AdPlayerTriggeredOnPrepared(
                mEventBus, exceptionCallback, resources, context);
        final ConsumePrerolls consumePrerollsTask = new ConsumePrerolls(
                mEventBus, exceptionCallback, resources, context);

        // Validation is the only root. Each later addTask lists the tasks that must finish before
        // the new one runs, so the main chain is validate, then download and streaming, then
        // render and DRM, then content session, then engine and license, then main player
        // prepared, then start, then monitor.
        mTaskScheduler.addTask(validatePlaybackTask);
        // The start signal depends only on validation; in this plan it gates preroll consumption.
        mTaskScheduler.addTask(startPlaybackSignalTask, validatePlaybackTask);
        mTaskScheduler.addTask(downloadResourceTask, validatePlaybackTask);
        mTaskScheduler.addTask(streamingResourceTask, validatePlaybackTask);
        // The ad plan branch starts alongside the download and streaming branches once validation
        // completes.
        mTaskScheduler.addTask(initializeAdPlanTask, validatePlaybackTask);
        // The preload waits for both the ad plan and the content session; contentSessionTask is
        // listed here before it is itself added a few lines below.
        mTaskScheduler.addTask(preloadPrerollBreaksTask, initializeAdPlanTask, contentSessionTask);
        // Render scheme and DRM scheme each wait for both resource tasks, so neither starts until
        // download and streaming preparation have both finished.
        mTaskScheduler.addTask(renderSchemeTask, downloadResourceTask, streamingResourceTask);
        mTaskScheduler.addTask(drmSchemeTask, downloadResourceTask, streamingResourceTask);
        // The content session joins the render and DRM branches, and both the engine and preroll
        // branches then hang off it.
        mTaskScheduler.addTask(contentSessionTask, renderSchemeTask, drmSchemeTask);
        mTaskScheduler.addTask(preparePlayerEngineTask, contentSessionTask);
        mTaskScheduler.addTask(prepareLicenseTask, contentSessionTask);
        // The main player step waits for the engine, the license and the preroll preload, so main
        // content is not marked prepared before prerolls are loaded.
        mTaskScheduler.addTask(mainPlayerTriggeredOnPrepared, preparePlayerEngineTask, prepareLicenseTask, preloadPrerollBreaksTask);
        // The ad player step depends only on the preload, so it can proceed while the engine and
        // license are still being prepared.
        mTaskScheduler.addTask(adPlayerTriggeredOnPrepared, preloadPrerollBreaksTask);
        // Prerolls are consumed only after both the start signal and the ad player's prepared step
        // complete.
        mTaskScheduler.addTask(consumePrerollsTask, startPlaybackSignalTask, adPlayerTriggeredOnPrepared);
        // Main playback starts only after preroll consumption and the main player step have both
        // finished.
        mTaskScheduler.addTask(startPlaybackTask, consumePrerollsTask, mainPlayerTriggeredOnPrepared);
        mTaskScheduler.addTask(performanceEventsTask, startPlaybackTask);
    }

    /**
     * Method that sets up the execution plan for PlaybackSession.restart.
     *
     * @param session
     *            to restart the playback for
     * @param restartEvent
     *            reason for restart
     */
    private void createRestartExecutionPlan(final PlaybackSession session, final PlaybackRestartEvent restartEvent) {

        // Unlike the prepare plan, this plan takes its URLs and content URL set from the restart
        // event.
        final PlaybackSessionContext context = session.getContext();
        final VideoSpecification videoSpecification = context.getVideoSpec();
        // The restart event's URLs are written into the shared context before any task is built,
        // so every task holding this context sees the new URLs.
        context.setAudioVideoUrls(restartEvent.getAudioVideoUrls());
        final PlaybackSessionResources resources = session.getResources();

        final ExceptionCallback exceptionCallback = getExceptionCallback(session);

        final ManifestCapturerInterface manifestCapturer;
        if (videoSpecification == null) {
            manifestCapturer = new NoOpManifestCapturer();
        } else {
            manifestCapturer = new ManifestCapturer(
                new ManifestUploaderFactory().createManifestUploader(), videoSpecification);
        }

        // Restart Playback Tasks
        final PreparePlaybackSession validatePlaybackTask = new PreparePlaybackSession(
                session, mEventBus, exceptionCallback);
        final StartPlaybackSignal startPlaybackSignalTask = new StartPlaybackSignal(
                session, mEventBus, exceptionCallback);
        final PrepareDownloadResources downloadResourceTask = new PrepareDownloadResources(
                mEventBus, exceptionCallback, resources, context);
        final PrepareStreamingResources streamingResourceTask = new PrepareStreamingResources(
                mEventBus, exceptionCallback, resources, context);
        final PrepareRenderScheme renderSchemeTask = new PrepareRenderScheme(
                mEventBus, exceptionCallback, resources, context);
        final PrepareDRMScheme drmSchemeTask = new PrepareDRMScheme(
                mEventBus, exceptionCallback, resources, context);
        // The content session task here also receives the restart event's content URL set id,
        // which the prepare plan does not pass.
        final PrepareContentSession contentSessionTask = new PrepareContentSession(
                session, mEventBus, exceptionCallback, restartEvent.getContentUrlSetId(), manifestCapturer);
        final PreparePlayerEngine preparePlayerEngineTask = new PreparePlayerEngine(
                mEventBus, exceptionCallback, resources, context, manifestCapturer);
        final PrepareLicense prepareLicenseTask = new PrepareLicense(
                mEventBus, exceptionCallback, resources, context);
        final StartPlayback startPlaybackTask = new StartPlayback(
                mEventBus, exceptionCallback, resources, context);
        final MonitorPerformanceEvents performanceEventsTask = new MonitorPerformanceEvents(
                session, mEventBus, exceptionCallback);

        // Same graph as the prepare plan, minus the ad plan and all preroll tasks.
        mTaskScheduler.addTask(validatePlaybackTask);
        mTaskScheduler.addTask(startPlaybackSignalTask, validatePlaybackTask);
        mTaskScheduler.addTask(downloadResourceTask, validatePlaybackTask);
        mTaskScheduler.addTask(streamingResourceTask, validatePlaybackTask);
        mTaskScheduler.addTask(renderSchemeTask, downloadResourceTask, streamingResourceTask);
        mTaskScheduler.addTask(drmSchemeTask, downloadResourceTask, streamingResourceTask);
        mTaskScheduler.addTask(contentSessionTask, renderSchemeTask, drmSchemeTask);
        mTaskScheduler.addTask(preparePlayerEngineTask, contentSessionTask);
        mTaskScheduler.addTask(prepareLicenseTask, contentSessionTask);
        // With no preroll joins, start waits directly on the engine, the license and the start
        // signal.
        mTaskScheduler.addTask(startPlaybackTask, preparePlayerEngineTask, prepareLicenseTask, startPlaybackSignalTask);
        mTaskScheduler.addTask(performanceEventsTask, startPlaybackTask);
    }

    /**
     * Builds a lambda that captures the session; each plan and each lifecycle task gets its own
     * instance.
     */
    private ExceptionCallback getExceptionCallback(final PlaybackSession session) {
        return e -> {
            DLog.logf("PlayerLifecycleWorkflow - exception being handled by ExceptionCallback");
            // The renderer scheme controller decides whether this failure counts as an auto eval
            // canary failure. True leads to a restart event; false leads to a fatal error and
            // termination.
            if (session.getResources().getRendererSchemeController().notifyAutoEvalCanaryPlaybackFailureEvent(e)) {
                DLog.warnf("Restarting the player as auto eval canary has failed due to: %s", e);

                final VideoPlaybackEngine playbackEngine = session.getPlaybackEngine();
                // Position falls back to 0 when no engine exists yet; otherwise nanoseconds are
                // converted to milliseconds, so 1_500_000_000 ns becomes 1500.
                final long currentPositionInMillis =
                        playbackEngine != null ? TimeUnit.NANOSECONDS.toMillis(playbackEngine.getCurrentPositionInNanos()) : 0l;
                // The restart event carries the position and the error's external code name, and
                // this branch does not terminate the session.
                session.getResources().getPlaybackEventTransport().postEvent(PlaybackRestartEvent
                        .newAutoEvalCanaryFailedRestartEvent(currentPositionInMillis, e.getErrorCode().getExternalCode().getName()));
                // An Information metric named PlayerAutoEvalCanaryFailed records the cause with a
                // zero time span.
                session.getResources().getEventReporter().getPlaybackReporter().reportMetric(QoSMetric.Information.toString(),
                                                                                             "PlayerAutoEvalCanaryFailed", TimeSpan.ZERO,
                                                                                             String.format(Locale.US, "Failure cause: %s", e), null);
            } else {
                // The content session may not exist yet if the failure happened early, in which
                // case the consumption id posted is null.
                final ContentSession contentSession = session.getContentSession();
                final String consumptionId = (contentSession == null) ? null : contentSession.getConsumptionId();
                session.getResources().getPlaybackEventTransport().postEvent(
                        new FatalPlaybackErrorEvent(TimeSpan.ZERO, e, consumptionId));
                // This goes through the session's own terminate, whose compareAndSet lets only the
                // first terminate reach this workflow.
                session.terminate(false, e);
            }
        };
    }

    // ---------------- Lifecycle Methods ---------------------------- //
    public void preparePlaybackSession(final PlaybackSession session) {
        // Holding the lock keeps prepare, restart and terminate from interleaving their scheduler
        // calls.
        synchronized (mSessionLock) {
            // getVideoSpec is dereferenced here, which relies on the session having set a non-null
            // spec first.
            DLog.logf("PlayerLifecycleWorkflow - preparePlaybackSession for %s",
                    session.getContext().getVideoSpec().getTitleId());

            // All tasks are registered before startProcessing is called.
            createNewAdEnabledExecutionPlan(session);
            mTaskScheduler.startProcessing();
        }

    }

    /**
     * Restart replaces any running plan rather than adding to it.
     */
    public void restartPlaybackSession(final PlaybackSession session, final PlaybackRestartEvent restartEvent) {
        synchronized (mSessionLock) {
            final PlaybackSessionContext context = session.getContext();
        	final VideoSpecification videoSpecification = context.getVideoSpec();
        	DLog.logf("PlayerLifecycleWorkflow - restartPlaybackSession for %s", videoSpecification.getTitleId());

            // The restart task is built with the spec and event as they stand at this point,
            // before the new plan exists.
            final RestartPlaybackSessionTask restartPlaybackSessionTask = new RestartPlaybackSessionTask(
                    mEventBus, getExceptionCallback(session),
                    session.getResources(), context, videoSpecification, restartEvent);

            // Stop processing any existing tasks, execute the restart task, and then continue processing
            mTaskScheduler.stopProcessingAndExecuteTask(restartPlaybackSessionTask);

            // The new plan is registered only after stopProcessingAndExecuteTask returns, then
            // started like the prepare plan.
            createRestartExecutionPlan(session, restartEvent);
            mTaskScheduler.startProcessing();
        }
    }

    /**
     * Termination stops whatever plan is running and hands the async flag and the cause to the
     * shutdown task.
     */
    public void terminate(final PlaybackSession session, final boolean async, final MediaException terminationCause) {
        synchronized (mSessionLock) {
        	final PlaybackSessionContext context = session.getContext();
        	DLog.logf("PlayerLifecycleWorkflow - terminate for %s", context.getVideoSpec().getTitleId());

        	// A fresh exception callback is built for the shutdown task, so a shutdown failure
        	// takes the same restart-or-terminate path as the other tasks.
        	final ShutdownPlaybackSessionTask shutdownPlaybackSessionTask = new ShutdownPlaybackSessionTask(
                    mEventBus, getExceptionCallback(session), session.getResources(), context, async, terminationCause);

        	// Stop all the existing tasks and trigger termination of the player
        	mTaskScheduler.stopProcessingAndExecuteTask(shutdownPlaybackSessionTask);

            // Without this flag the method returns as soon as the shutdown task has been handed to
            // the scheduler.
            if (mEnforceWaitUntilDAGTermination) {
                DLog.devf("DAG: Waiting on playback session termination");
                try {
                    // Waits up to mDAGTerminationTimeoutInMillis, for example 5000 ms. A timeout
                    // or an interrupt is only logged, and the method returns either way. The lock
                    // stays held while waiting, so prepare and restart calls on other threads
                    // block until then.
                    if(!context.getTerminationLatch().await(mDAGTerminationTimeoutInMillis, TimeUnit.MILLISECONDS)) {
                        DLog.warnf("DAG: Failed to terminate player in the allotted time: %s ms",
                                mDAGTerminationTimeoutInMillis);
                    }
                } catch(InterruptedException e) {
                    DLog.warnf("DAG: Interrupted while trying to terminate: %s", e.getMessage());
                }
            }

        }
    }
}
