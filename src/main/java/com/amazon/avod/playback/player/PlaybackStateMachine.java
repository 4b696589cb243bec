/*
 * Runs the playback engine's state machine on one dedicated worker thread. startProcessing starts
 * the thread and enqueues an InitializeAction. The thread then loops: enter the current state,
 * optionally set the thread priority, and repeatedly execute the state and poll the action queue
 * until the state names a next state, then exit it. A MediaException raised anywhere in that cycle
 * is mapped to a retriable, restart, termination or fatal event, may trigger a manifest upload,
 * and moves the machine to the Error state. shutdown enqueues a ShutdownAction and joins the
 * thread, whose loop ends once the Shutdown state has run.
 */
package com.amazon.avod.playback.player;

import static com.amazon.avod.playback.PlaybackException.PlaybackError.CONTENT_BUFFERING_NO_DATA_CONNECTION;
import static com.amazon.avod.playback.PlaybackException.PlaybackError.CORRUPT_FRAGMENT_ERROR;
import static com.amazon.avod.playback.PlaybackException.PlaybackError.DOWNLOAD_CONTENT_BUFFERING_CONNECTION_RESTRICTED;
import static com.amazon.avod.playback.PlaybackException.PlaybackError.PLAYBACK_CONTENT_BUFFERING_CONNECTION_RESTRICTED;
import static com.amazon.avod.playback.PlaybackException.PlaybackError.RENDERER_AUDIOTRACK_DIED_RESTART_PLAYER;
import static com.amazon.avod.playback.PlaybackException.PlaybackError.RENDERER_DECODER_STALLED;
import static com.amazon.avod.playback.PlaybackException.PlaybackError.RENDERER_INITIALIZE_FAILED;
import static com.amazon.avod.playback.PlaybackException.PlaybackError.RENDERER_INITIALIZE_FAILED_CODEC_CONFIG;
import static com.amazon.avod.playback.PlaybackException.PlaybackError.RENDERER_INITIALIZE_INVALID_SURFACE;
import static com.amazon.avod.playback.PlaybackException.PlaybackError.RENDERER_INITIALIZE_NULL_SURFACE;
import static com.amazon.avod.playback.PlaybackException.PlaybackError.RENDERER_INITIALIZE_TIMEOUT;
import static java.util.concurrent.TimeUnit.NANOSECONDS;

import amazon.android.config.ConfigurationValue;

import android.os.Process;

import com.amazon.avod.connectivity.NetworkConnectionManager;
import com.amazon.avod.content.ContentSession;
import com.amazon.avod.content.smoothstream.manifest.acquisition.ManifestCapturerConfig;
import com.amazon.avod.content.smoothstream.manifest.acquisition.ManifestCapturerInterface;
import com.amazon.avod.drm.DecryptionContextFactory;
import com.amazon.avod.event.PlaybackEventTransport;
import com.amazon.avod.media.AudioFormat;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.config.MediaConfigBase;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.framework.error.MediaInternalErrorCode;
import com.amazon.avod.media.framework.profiling.MediaProfiler;
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusInteractionReporterInterface;
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusPlaybackReporterInterface;
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusPlayerHeuristicReporterInterface;
import com.amazon.avod.media.playback.support.RendererScheme;
import com.amazon.avod.media.playback.support.RendererSchemeController;
import com.amazon.avod.media.playback.support.VideoRenderer;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.playback.AVSyncDebugReporter;
import com.amazon.avod.playback.PlaybackException;
import com.amazon.avod.playback.PlaybackException.PlaybackError;
import com.amazon.avod.playback.PlaybackRestartEvent;
import com.amazon.avod.playback.event.playback.FatalPlaybackErrorEvent;
import com.amazon.avod.playback.event.playback.PlaybackErrorEvent;
import com.amazon.avod.playback.event.playback.PlaybackNeedsTerminationEvent;
import com.amazon.avod.playback.event.playback.RetriablePlaybackErrorEvent;
import com.amazon.avod.playback.player.actions.Action;
import com.amazon.avod.playback.player.actions.ActionType;
import com.amazon.avod.playback.player.actions.InitializeAction;
import com.amazon.avod.playback.player.actions.ShutdownAction;
import com.amazon.avod.playback.player.states.PlaybackEngineState;
import com.amazon.avod.playback.player.states.PlaybackState;
import com.amazon.avod.playback.player.states.PlaybackStateFactory;
import com.amazon.avod.qos.ErrorReportingConfiguration;
import com.amazon.avod.qos.internal.metrics.QoSMetric;
import com.amazon.avod.threading.ProfiledThread;
import com.amazon.avod.threading.Tickers;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.base.Stopwatch;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

/**
 * Contains the implementation of the playback state machine.  State machine is implemented via a thread that processes the actions
 * inserted and the method processStates that does all the state machine work.
 */
class PlaybackStateMachine {

    /**
     * Created with the object but started only by startProcessing; it begins at audio priority
     * before any per-state change.
     */
    private final Thread mWorkerThread = new ProfiledThread(() -> {
        Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
        processStates();
    }, String.format(Locale.US, "%s:WorkerThread", getClass().getSimpleName()), Profiler.TraceLevel.INFO);

    /**
     * Set by shutdown on the caller's thread and read by the worker's exception handler; once
     * true, renderer initialization failures are reported as retriable instead of fatal.
     */
    private volatile boolean mIsShutdownEnqueued = false;

    private final PlaybackEventTransport mEventTransport;

    private final PlaybackActionQueue mActionQueue;

    private final PlaybackStateFactory mStateFactory;

    /**
     * State the worker most recently entered; it starts as Uninitialized so that startProcessing's
     * check passes, and getPlaybackState returns it to other callers.
     */
    private PlaybackEngineState mState;

    /**
     * Read once at construction; when false the worker keeps the priority it set at start.
     */
    private final boolean mShouldChangeThreadPriorityBetweenStates;

    /**
     * The {@link ManifestCapturerInterface} used by the state machine to upload the manifest on errors.
     */
    private final ManifestCapturerInterface mManifestCapturer;

    /**
     * Provides an instance of an ErrorReportingConfiguration to provide us with a severity value on an error result.
     */
    private final ErrorReportingConfiguration mErrorConfig;

    /**
     * Determines if manifest uploads when fatal errors occur is enabled.
     */
    private final boolean mIsUploadManifestsWhenFatalEnabled;

    /**
     * The configured severity level to upload the manifest for. The manifest is uploaded for error severity
     * levels equal to the configuration value and lower.
     */
    private final int mErrorSeverityLevelToUploadManifest;

    /**
     * Asked on otherwise fatal errors whether the failure belongs to an auto eval canary session,
     * which turns the error into a restart.
     */
    private final RendererSchemeController mRendererSchemeController;

    /**
     * Creates an instance of the state machine.
     *
     * @param eventTransport
     *            {@link PlaybackEventTransport} instance in the current session.  Needed for posting out asynchronous events.
     * @param decryptionContextFactory
     *            {@link DecryptionContextFactory} passed to the state factory.
     * @param playbackConfig
     *            {@link PlaybackConfig} used to configure the playback session.
     * @param renderer
     *            {@link VideoRenderer} that is used.
     * @param playbackTimeline
     *            {@link VideoPlaybackTimeline} that is used to keep track of audio and video timelines.
     * @param profiler
     *            {@link MediaProfiler} that is used in the current playback session.
     * @param rendererScheme
     *            The renderer scheme that is used.
     * @param aloysiusPlaybackReporter
     *            {@link AloysiusPlaybackReporterInterface} to report player session metrics.
     * @param aloysiusInteractionReporter
     *            {@link AloysiusInteractionReporterInterface} to report player interaction commands.
     * @param aloysiusPlayerHeuristicReporter
     *            {@link AloysiusPlayerHeuristicReporterInterface} to report player heuristics metrics.
     * @param manifestCapturer
     *            The {@link ManifestCapturerInterface} used for posting the manifest on errors.
     * @param rendererSchemeController
     *            {@link RendererSchemeController} instance in the current session.  Needed to notify the canary renderer scheme controller
     *            on errors.
     * @param avSyncDebugReporter
     *            {@link AVSyncDebugReporter} passed to the state factory.
     */
    public PlaybackStateMachine(@Nonnull final PlaybackEventTransport eventTransport,
                                @Nonnull final DecryptionContextFactory decryptionContextFactory,
                                @Nonnull final PlaybackConfig playbackConfig,
                                @Nonnull final VideoRenderer renderer,
                                @Nonnull final VideoPlaybackTimeline playbackTimeline,
                                @Nonnull final MediaProfiler profiler,
                                final RendererScheme rendererScheme,
                                @Nonnull final AloysiusPlaybackReporterInterface aloysiusPlaybackReporter,
                                @Nonnull final AloysiusInteractionReporterInterface aloysiusInteractionReporter,
                                @Nonnull final AloysiusPlayerHeuristicReporterInterface aloysiusPlayerHeuristicReporter,
                                @Nonnull final ManifestCapturerInterface manifestCapturer,
                                @Nonnull final RendererSchemeController rendererSchemeController,
                                @Nonnull final AVSyncDebugReporter avSyncDebugReporter) {

        // Supplies the defaults: a fresh action queue, the shared network connection manager and
        // the shared state machine config.
        this(eventTransport, decryptionContextFactory, playbackConfig, new PlaybackActionQueue(), renderer,
                playbackTimeline, profiler, NetworkConnectionManager.getInstance(), rendererScheme,
                PlaybackStateMachineConfig.getInstance(), aloysiusPlaybackReporter, aloysiusInteractionReporter,
                aloysiusPlayerHeuristicReporter, manifestCapturer, rendererSchemeController, avSyncDebugReporter);
    }

    private PlaybackStateMachine(@Nonnull final PlaybackEventTransport eventTransport,
                                 @Nonnull final DecryptionContextFactory decryptionContextFactory,
                                 @Nonnull final PlaybackConfig playbackConfig,
                                 @Nonnull final PlaybackActionQueue actionQueue,
                                 @Nonnull final VideoRenderer renderer,
                                 @Nonnull final VideoPlaybackTimeline playbackTimeline,
                                 @Nonnull final MediaProfiler profiler,
                                 @Nonnull final NetworkConnectionManager connectionManager,
                                 final RendererScheme rendererScheme,
                                 @Nonnull final PlaybackStateMachineConfig playbackStateMachineConfig,
                                 @Nonnull final AloysiusPlaybackReporterInterface aloysiusPlaybackReporter,
                                 @Nonnull final AloysiusInteractionReporterInterface aloysiusInteractionReporter,
                                 @Nonnull final AloysiusPlayerHeuristicReporterInterface aloysiusPlayerHeuristicReporter,
                                 @Nonnull final ManifestCapturerInterface manifestCapturer,
                                 @Nonnull final RendererSchemeController rendererSchemeController,
                                 @Nonnull final AVSyncDebugReporter avSyncDebugReporter) {
        // The state factory is given the same action queue instance this machine polls, plus the
        // manifest upload settings read once from the shared config.
        this(eventTransport,
             actionQueue,
                new PlaybackStateFactory(actionQueue,
                     renderer,
                     eventTransport,
                     playbackTimeline,
                     profiler,
                     connectionManager,
                     decryptionContextFactory,
                     playbackConfig,
                     rendererScheme,
                     aloysiusPlaybackReporter,
                     aloysiusInteractionReporter,
                     aloysiusPlayerHeuristicReporter,
                     rendererSchemeController,
                     avSyncDebugReporter),
             playbackStateMachineConfig,
             manifestCapturer,
             new ErrorReportingConfiguration(),
             ManifestCapturerConfig.INSTANCE.isUploadManifestsWhenFatalEnabled(),
             ManifestCapturerConfig.INSTANCE.getErrorSeverityLevelToUploadManifest(),
             rendererSchemeController);
    }

    /* package */ PlaybackStateMachine(@Nonnull final PlaybackEventTransport eventTransport,
                       @Nonnull final PlaybackActionQueue actionQueue,
                       @Nonnull final PlaybackStateFactory stateFactory,
                       @Nonnull final PlaybackStateMachineConfig playbackStateMachineConfig,
                       @Nonnull final ManifestCapturerInterface manifestCapturer,
                       @Nonnull final ErrorReportingConfiguration errorConfig,
                       final boolean isUploadManifestsWhenFatalEnabled,
                       final int errorSeverityLevelToUploadManifest,
                                 @Nonnull final RendererSchemeController rendererSchemeController) {

        mEventTransport = Preconditions.checkNotNull(eventTransport, "eventTransport");

        mActionQueue = Preconditions.checkNotNull(actionQueue, "actionQueue");

        mStateFactory = Preconditions.checkNotNull(stateFactory, "stateFactory");
        // mState is set before the worker thread starts, so getPlaybackState never returns null.
        mState = mStateFactory.getState(PlaybackState.Uninitialized);

        Preconditions.checkNotNull(playbackStateMachineConfig, "playbackStateMachineConfig");
        mShouldChangeThreadPriorityBetweenStates = playbackStateMachineConfig.shouldChangeThreadPriorityBetweenStates();

        mManifestCapturer = Preconditions.checkNotNull(manifestCapturer, "manifestCapturer");

        mErrorConfig = Preconditions.checkNotNull(errorConfig, "errorConfig");

        mIsUploadManifestsWhenFatalEnabled = isUploadManifestsWhenFatalEnabled;
        mErrorSeverityLevelToUploadManifest = errorSeverityLevelToUploadManifest;

        mRendererSchemeController = Preconditions.checkNotNull(rendererSchemeController, "rendererSchemeController");
    }

    /**
     * Uploads only when the feature is on and the error's severity number is at or below the
     * configured level. Example: level 2 uploads for severity 1 or 2 but not for 3.
     */
    private void postManifestIfNecessary(@Nonnull final MediaException exception,
                                         final boolean isRetriable,
                                         final int httpErrorCode) {
        Preconditions.checkNotNull(exception, "exception");

        final int severity = mErrorConfig.getSeverityFor(exception, isRetriable, httpErrorCode);
        if (mIsUploadManifestsWhenFatalEnabled && (severity <= mErrorSeverityLevelToUploadManifest)) {
            DLog.logf("Attempt to post manifest due to exception: %s", exception);
            mManifestCapturer.uploadFromException(exception);
        }
    }

    private void processStates() {
        // currentState is the state about to be entered; mState changes only after onEnter
        // returns, so if onEnter throws, mState still points at the previous state.
        PlaybackEngineState currentState = mStateFactory.getState(PlaybackState.Uninitialized);
        final Stopwatch timer = Stopwatch.createUnstarted(Tickers.androidTicker());
        // The action that caused a transition is handed to the next state's onEnter; it is null
        // for the first entry.
        Action lastAction = null;

        // mState becomes Shutdown only when the Shutdown state is entered, which gets one
        // onExecute and one queue poll before onExit ends the loop.
        while (mState.getState() != PlaybackState.Shutdown) {
            // Reset per state; set only by the retriable branches and passed to the manifest
            // check, so other errors use false and 0.
            boolean isPostRetriableErrorEvent = false;
            int httpErrorCode = 0;
            try {
                // Times each state from entry to exit for the log in the finally block.
                timer.reset();
                timer.start();
                DLog.logf("Entering playback state: %s", currentState.getClass().getSimpleName());
                currentState.onEnter(lastAction);
                mState = currentState;

                // Paused gets the default priority, Playing the display priority, and every other
                // state the audio priority.
                if (mShouldChangeThreadPriorityBetweenStates) {
                    int threadPriority;
                    switch (mState.getState()) {
                        case Paused:
                            threadPriority = Process.THREAD_PRIORITY_DEFAULT;
                            break;
                        case Playing:
                            threadPriority = Process.THREAD_PRIORITY_DISPLAY;
                            break;
                        default:
                            threadPriority = Process.THREAD_PRIORITY_AUDIO;
                            break;
                    }
                    Process.setThreadPriority(threadPriority);
                }

                PlaybackEngineState nextState = null;
                try {
                    // onExecute runs at least once per pass; a null action or an action the state
                    // keeps for itself leaves nextState null and runs another pass.
                    do {
                        mState.onExecute();

                        lastAction = mActionQueue.getNextAction();
                        if (lastAction != null) {
                            // A null state id means the current state handles the action itself
                            // and no transition happens.
                            final PlaybackState id = mState.getNextState(lastAction);
                            if (id != null) {
                                nextState = mStateFactory.getState(id);
                            }

                            // A Shutdown action the current state maps to no next state is raised
                            // as an error rather than ignored.
                            if (lastAction.getActionType() == ActionType.Shutdown && nextState == null) {
                                throw new PlaybackException(PlaybackError.UNHANDLED_SHUTDOWN_ACTION, "Unhandled shutdown action. this should not happen!!");
                            }

                            if (nextState != null) {
                                DLog.logf("Current state: %s, next: %s, action: %s", mState.getState(), nextState.getState(), lastAction.getActionType());
                            }
                        }
                    } while (mState.getState() != PlaybackState.Shutdown && nextState == null);
                } finally {
                    DLog.logf("Spent %s in playback state: %s", TimeSpan.fromMicroseconds(timer.stop().elapsed(TimeUnit.MICROSECONDS)), mState.getClass().getSimpleName());
                    mState.onExit();
                }
                // nextState is null only when the inner loop ended because mState is Shutdown, and
                // in that case the outer loop ends before using it.
                currentState = nextState;
            } catch (final MediaException me) {
                DLog.exceptionf(me, "Transitioning playback states");
                // Playback position from the state that was running, used to timestamp the events
                // below.
                final long exceptionTimeInNanoseconds = getPlaybackState().getPlaybackTimeInNanoseconds();
                final MediaInternalErrorCode code = me.getErrorCode();
                // Shutdown has already been requested, so a renderer initialization failure is
                // posted as retriable rather than fatal.
                if (mIsShutdownEnqueued && ( //Player is destroyed. Failed initialize might be ok
                        code.equals(RENDERER_INITIALIZE_TIMEOUT) ||
                                code.equals(RENDERER_INITIALIZE_FAILED) ||
                                code.equals(RENDERER_INITIALIZE_FAILED_CODEC_CONFIG) ||
                                code.equals(RENDERER_INITIALIZE_NULL_SURFACE) ||
                                code.equals(RENDERER_INITIALIZE_INVALID_SURFACE))) {
                    PlaybackErrorEvent playbackErrorEvent =
                            new RetriablePlaybackErrorEvent(new TimeSpan(exceptionTimeInNanoseconds), me);
                    mEventTransport.postEvent(playbackErrorEvent);
                    isPostRetriableErrorEvent = playbackErrorEvent.isRetriable();
                    httpErrorCode = playbackErrorEvent.getHttpErrorCode();
                } else if (code.equals(CONTENT_BUFFERING_NO_DATA_CONNECTION) ||
                           code.equals(PLAYBACK_CONTENT_BUFFERING_CONNECTION_RESTRICTED) ||
                           code.equals(DOWNLOAD_CONTENT_BUFFERING_CONNECTION_RESTRICTED)) {
                    PlaybackErrorEvent playbackErrorEvent =
                            new RetriablePlaybackErrorEvent(new TimeSpan(exceptionTimeInNanoseconds), me);
                    mEventTransport.postEvent(playbackErrorEvent);
                    isPostRetriableErrorEvent = playbackErrorEvent.isRetriable();
                    httpErrorCode = playbackErrorEvent.getHttpErrorCode();
                } else if (code.equals(PlaybackError.RENDERER_CONFIGURE_WITH_INVALID_SURFACE)) {
                    mEventTransport.postEvent(new PlaybackNeedsTerminationEvent(me));
                } else if (code.equals(RENDERER_AUDIOTRACK_DIED_RESTART_PLAYER)) {
                    mEventTransport.postEvent(PlaybackRestartEvent
                            .newAudioTrackDiedRestartPlayerEvent(exceptionTimeInNanoseconds, me.getMessage()));
                } else if (code.equals(RENDERER_DECODER_STALLED)) {
                    mEventTransport.postEvent(
                            PlaybackRestartEvent.newRendererDecoderStalledRestartEvent(exceptionTimeInNanoseconds));
                } else if (code.equals(CORRUPT_FRAGMENT_ERROR)) {
                    mEventTransport.postEvent(
                            PlaybackRestartEvent.newPlayerCorruptedFragmentRestartEvent(me.getMessage()));
                } else {
                    // The fatal exception is stored on the state context before the canary check,
                    // so it is recorded on both paths below.
                    getPlaybackState().getPlaybackStateContext().setFatalException(me);

                    // When the canary controller claims the failure, a restart event and an
                    // information metric replace the fatal error event.
                    if (mRendererSchemeController.notifyAutoEvalCanaryPlaybackFailureEvent(me)) {
                        // Since playback had failed in a canary session, restart the player and report the failure

                        DLog.warnf("Restarting the player as auto eval canary has failed due to: %s", me);

                        mEventTransport.postEvent(PlaybackRestartEvent
                                .newAutoEvalCanaryFailedRestartEvent(
                                NANOSECONDS.toMillis(exceptionTimeInNanoseconds), me.getMessage()));

                        final ContentSession contentSession = getPlaybackState().getPlaybackStateContext().getContentSession();
                        // The metric is skipped when no content session exists.
                        if (contentSession != null) {
                            contentSession.getContext().getPlaybackEventReporter()
                                    .reportMetric(QoSMetric.Information.toString(),
                                            "PlayerAutoEvalCanaryFailed",
                                            TimeSpan.ZERO,
                                            String.format(Locale.US, "Failure cause : %s", me),
                                            null);
                        }
                    } else {
                        final PlaybackErrorEvent playbackErrorEvent = new FatalPlaybackErrorEvent(new TimeSpan(exceptionTimeInNanoseconds), me, getPlaybackState().getConsumptionId());
                        mEventTransport.postEvent(playbackErrorEvent);
                    }
                }

                // Post manifest if necessary
                postManifestIfNecessary(me, isPostRetriableErrorEvent, httpErrorCode);

                // Every MediaException sends the machine to the Error state, whose onEnter
                // receives the last polled action.
                currentState = mStateFactory.getState(PlaybackState.Error);
            }
        }
    }

    public void enqueueAction(final Action action) {
        mActionQueue.enqueueAction(action);
    }

    public PlaybackEngineState getPlaybackState() {
        return mState;
    }

    public PlaybackStateFactory getStateFactory() {
        return mStateFactory;
    }

    /**
     * Sets the flag before enqueuing so any exception raised while shutting down is judged with
     * it. Blocks until the worker ends; if the thread was never started, join returns at once, and
     * an interrupt is only logged.
     */
    public void shutdown(final boolean offloadCleanupToBackgroundThread) {
        mIsShutdownEnqueued = true;

        final Stopwatch stopWatch = Stopwatch.createStarted(Tickers.androidTicker());
        DLog.logf("Starting shutdown, joining threads.");
        try {
            enqueueAction(new ShutdownAction(offloadCleanupToBackgroundThread));

            mWorkerThread.join();
        } catch (final InterruptedException ex) {
            DLog.exceptionf(ex, "Interrupted while waiting for components to shut down.");
        }
        DLog.logf("Shutdown complete in %s.", new TimeSpan(stopWatch.stop()));
    }

    /**
     * Allowed only while the state is Uninitialized; the action is enqueued after start, and the
     * worker's polling loop picks it up whenever it arrives.
     */
    public synchronized void startProcessing(@Nonnull final AudioFormat audioFormat) {
        Preconditions.checkState(mState.getState() == PlaybackState.Uninitialized);
        // Replaces the name the thread was given at construction.
        mWorkerThread.setName("AIV.Player.PlaybackStateMachine");
        mWorkerThread.start();
        enqueueAction(new InitializeAction(audioFormat));
    }

    /**
     * Holder-based lazy singleton for the state machine settings; thread priority switching
     * defaults to on.
     */
    static class PlaybackStateMachineConfig extends MediaConfigBase {
        private final ConfigurationValue<Boolean> mShouldChangeThreadPriorityBetweenStates
                = newBooleanConfigValue("playback_shouldChangeThreadPriorityBetweenStates", true);

        public static PlaybackStateMachineConfig getInstance() {
            return SingletonHolder.INSTANCE;
        }

        private PlaybackStateMachineConfig() {}

        public boolean shouldChangeThreadPriorityBetweenStates() {
            return mShouldChangeThreadPriorityBetweenStates.getValue();
        }

        private static final class SingletonHolder {
            public static final PlaybackStateMachineConfig INSTANCE = new PlaybackStateMachineConfig();
        }
    }
}
