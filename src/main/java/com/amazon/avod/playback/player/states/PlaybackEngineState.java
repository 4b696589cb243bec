package com.amazon.avod.playback.player.states;

import com.amazon.avod.connectivity.NetworkConnectionManager;
import com.amazon.avod.content.ContentSession;
import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.exceptions.StreamSeekOverException;
import com.amazon.avod.content.smoothstream.manifest.StreamType;
import com.amazon.avod.event.PlaybackEventTransport;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.framework.profiling.MediaProfiler;
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusInteractionReporterInterface;
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusPlaybackReporterInterface;
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusPlayerHeuristicReporterInterface;
import com.amazon.avod.media.playback.support.VideoRenderer;
import com.amazon.avod.playback.PlaybackException;
import com.amazon.avod.playback.PlaybackException.PlaybackError;
import com.amazon.avod.playback.PlaybackSessionProtocol;
import com.amazon.avod.playback.event.PlaybackEvent;
import com.amazon.avod.playback.event.playback.RetriablePlaybackErrorEvent;
import com.amazon.avod.playback.player.PlaybackStateTransitionTable;
import com.amazon.avod.playback.player.RendererSampleReceiver;
import com.amazon.avod.playback.player.VideoPlaybackTimeline;
import com.amazon.avod.playback.player.actions.Action;
import com.amazon.avod.playback.player.actions.SeekAction;
import com.amazon.avod.playback.subtitles.SubtitlesEngine;
import com.amazon.avod.playbackclient.config.PlaybackConfig;
import com.amazon.avod.userdownload.DownloadWanConfig;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.base.Stopwatch;
import com.google.common.base.Ticker;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Represents the state of the Playback Engine
 * 
 * Playback Engine State is not set externally. States proceed in an
 * finite state machine travelling from one to the other based upon the
 * appropriate {@link Action}
 */
public abstract class PlaybackEngineState {

    /* State-specific data. */
    protected StreamSeekOverException mPendingAudioStreamSeekOverException = null;
    /**
     * Set only by forwardSampleToRenderer when a seek-over is raised, and cleared together by
     * attemptToHandleStreamSeekOver once the seek is enqueued; both must be non-null before that
     * method is called.
     */
    protected StreamSeekOverException mPendingVideoStreamSeekOverException = null;
    
    /**
     * Measures how long waitForContentViewUpdates has gone without any update; it is reset
     * whenever an update is seen, so the timeout counts quiet time only.
     */
    private final Stopwatch mWaitTimerOnContentViewUpdates;
    public static final long NANOSECONDS_IN_A_MILLISECOND = TimeUnit.MILLISECONDS.toNanos(1);
    /**
     * Cached on first use from the config; null means not yet read, so the config lookup happens
     * at most once per state instance.
     */
    private Long seekTriggerProximityThresholdInNanoseconds = null; 

    protected final PlaybackStateDependencies mPlaybackStateDependencies;
    
    protected final PlaybackStateContext mPlaybackStateContext;

    protected PlaybackEngineState(final PlaybackStateDependencies playbackStateDependencies,
            final PlaybackStateContext playbackStateContext,
            final Ticker ticker) {
        mPlaybackStateDependencies = playbackStateDependencies;
        mPlaybackStateContext = playbackStateContext;
        // The ticker is injected so tests can drive the wait timer without real elapsed time.
        mWaitTimerOnContentViewUpdates = Stopwatch.createUnstarted(ticker);
    }

    /**
     * Returns the state associated with the implemented class
     * 
     * @return The {@link PlaybackState} representing the implemented class
     */
    public abstract PlaybackState getState();

    /**
     * Returns the nextState based upon the current state and action
     * 
     * @param action
     *            The {@link Action} to continue along the state lifecycle
     * @return The {@link PlaybackState} representing the next state
     * @throws MediaException
     *             Fatal playback error
     */
    public PlaybackState getNextState(final Action action) throws MediaException {
        // Transitions come only from the shared table keyed by current state and action type;
        // subclasses change behaviour through onEnter/onExecute/onExit, not by choosing states
        // here.
        final PlaybackState nextState = PlaybackStateTransitionTable.getNextState(getState(),
                action.getActionType());
        return nextState;
    }

    /**
     * Executes each respective state independent of the playback engine state machine
     * 
     * @throws MediaException
     *             Fatal playback error
     */
    public abstract void onExecute() throws MediaException;

    /**
     * Provides the ability to perform an action upon entering the specified state
     * 
     * @param action
     *            The {@link Action} that is being taken going into the specified state
     * @throws MediaException
     *             Fatal playback error
     */
    public abstract void onEnter(final Action action) throws MediaException;

    /**
     * Provides the ability to perform an action upon exiting the specified state
     * 
     * @throws MediaException
     *             Fatal playback error
     */
    public abstract void onExit() throws MediaException;
    
    /**
     * Provides the shared communication stream between the Playback Engine State
     * Machine and the playback session.
     * 
     * @return The {@link PlaybackSessionProtocol} held by the playback state context.
     */
    protected final PlaybackSessionProtocol getPlaybackSessionProtocol() {
        return mPlaybackStateContext.getProtocol();
    }

    /**
     * Returns the context shared by the playback states.
     * 
     * @return The {@link PlaybackStateContext} of this state.
     */
    public PlaybackStateContext getPlaybackStateContext() {
        return mPlaybackStateContext;
    }

    protected final VideoPlaybackTimeline getTimeline() {
        return mPlaybackStateDependencies.getTimeline();
    }

    /**
     * Returns the current play time in nanos as reported by the playback timeline.
     *
     * @return
     *         Current play time in nanoseconds.
     */
    public final long getPlaybackTimeInNanoseconds() {
        final VideoPlaybackTimeline timeline = getTimeline();
        final long currentPlayTimeInNanos = timeline.getCurrentPlayTimeInNanos();
        return currentPlayTimeInNanos;
    }

    /**
     * Returns the consumptionId of the current content session, or null if there is no session.
     */
    public String getConsumptionId() {
        final ContentSession contentSession = mPlaybackStateContext.getContentSession();
        return contentSession == null ? null : contentSession.getConsumptionId();
    }
    
    /**
     * Helper method to sleep for a given number of milliseconds. For use by subclasses.
     * @param sleepMillis the number of milliseconds to sleep for.
     */
    protected final void sleep(final int sleepMillis) {
        try {
            // An interrupt is logged and swallowed, so the sleep can end early and the caller
            // carries on as if it had slept the full time; the thread's interrupt flag is not
            // restored.
            Thread.sleep(sleepMillis);
        } catch (InterruptedException ie) {
            DLog.exceptionf(ie, "Interrupted while waiting for state: " + getClass().getSimpleName());
        }
    }

    /**
     * Enqueue an Action at the tail of the internal queue.
     * For use by subclasses.
     *
     * @param immediateAction The {@link Action} to generate for the new state.
     */
    protected final void enqueueAction(final Action immediateAction) {
        DLog.enterf("enqueueAction: %s", immediateAction);
        mPlaybackStateDependencies.getActionQueue().enqueueAction(immediateAction);
    }
    
    /**
     * Enqueue an Action for immediate processing at the head of the internal queue.
     * For use by subclasses.
     *
     * @param immediateAction The {@link Action} to generate for the new state.
     */
    protected final void enqueueActionToHead(final Action immediateAction) {
        DLog.enterf("enqueueAction to head: %s", immediateAction);
        mPlaybackStateDependencies.getActionQueue().enqueueActionToHead(immediateAction);
    }
    
    /**
     * Wait for the next Action from the queue. For use by subclasses.
     */
    protected final void waitForNextAction() {
        mPlaybackStateDependencies.getActionQueue().waitForNextAction();
    }

    /**
     * Check if data connection is available. For use by subclasses, typically when wait the renderer
     * needs more data to continue.
     * @throws MediaException if no data connection exists or the WAN connection may not be used.
     */
    protected final void ensureDataConnection() throws MediaException {
        final NetworkConnectionManager networkConnectionManager = mPlaybackStateDependencies.getNetworkConnectionManager();
        // No connection at all is always fatal here, whatever the session type or user settings.
        if (!networkConnectionManager.hasDataConnection()) {
            final String errorMessage = String.format(Locale.US, "Not able to continue playback due to lack of network connection - %s",
                    getContentDebugInfo());
            throw new PlaybackException(PlaybackError.CONTENT_BUFFERING_NO_DATA_CONNECTION, errorMessage);
        }

        // On a WAN connection the allowed use depends on session type: download-style sessions
        // follow the user's WAN download setting, streaming sessions follow the mobile video
        // setting.
        if (networkConnectionManager.hasWANConnection()) {
            boolean isWANDownloadingEnabledByUser;
            // Assumes a content session is set; with none this throws a NullPointerException
            // rather than a PlaybackException.
            final ContentSession contentSession = mPlaybackStateContext.getContentSession();
            final ContentSessionType contentType = contentSession.getContext().getSessionType();
            switch (contentType) {
                case DOWNLOAD:
                case PROGRESSIVE_PLAYBACK:
                    isWANDownloadingEnabledByUser = DownloadWanConfig.getInstance().isWANDownloadingEnabledByUser();
                    break;
                case STREAMING:
                case STREAMING_CONTINUOUS:
                    isWANDownloadingEnabledByUser = PlaybackConfig.getInstance().isWANMobileVideoEnabled();
                    break;
                default:
                    // Any session type not listed above is treated as a programming error, not a
                    // playback error, so new session types must be added to this switch.
                    throw new IllegalStateException(String.format(Locale.US,
                            "Should not be in PlaybackEngineState with content session type %s", contentType));
            }
            if (!isWANDownloadingEnabledByUser) {
                final String errorMessage = String.format(Locale.US,
                        "Not able to continue playback since we are restricted to playing buffered content and we have reached the end of the buffer - content info - %s", getContentDebugInfo());
                // The error code separates streaming from download sessions so callers can report
                // which setting blocked playback.
                PlaybackError errorCode = ContentSessionType.isStreamingSession(contentType)
                        ? PlaybackError.PLAYBACK_CONTENT_BUFFERING_CONNECTION_RESTRICTED
                        : PlaybackError.DOWNLOAD_CONTENT_BUFFERING_CONNECTION_RESTRICTED;
                throw new PlaybackException(errorCode, errorMessage);
            }
        }
    }

    /**
     * Gets the renderer for the playback session
     * @return renderer
     */
    protected final VideoRenderer getRenderer() {
        return mPlaybackStateDependencies.getRenderer();
    }

    /**
     * Gets the MediaProfiler instance for the playback event
     */
    protected final MediaProfiler getProfiler() {
        return mPlaybackStateDependencies.getProfiler();
    }

    private String getContentDebugInfo() {
        final PlaybackSessionProtocol protocol = getPlaybackSessionProtocol();
        return protocol.getContentDebugInfo();
    }

    protected final RendererSampleReceiver.ForwardSampleReturnCode forwardSampleToRenderer() throws MediaException {
        // The pending seek-over exceptions are passed in so the receiver can account for a seek
        // that has already been scheduled but not yet handled.
        final RendererSampleReceiver rendererSampleReceiver = mPlaybackStateDependencies.getDataForwarder();

        try {
            final RendererSampleReceiver.ForwardSampleReturnCode returnCode = rendererSampleReceiver.submitSample(getState(),
                    mPendingAudioStreamSeekOverException,
                    mPendingVideoStreamSeekOverException);
            /*
              If the return code is {@link ForwardSampleReturnCode#AUDIO_TRACK_IS_DEAD_ERROR}, we need to re-create the audio track.
              Enqueue a new {@link SeekAction} to the head of the queue to recreate the audio track. Once re-created, we can continue processing the samples. Since we are enqueueing to the
              head of the queue, it will be processed
             as soon as the current action is done.
             */
            if (returnCode == RendererSampleReceiver.ForwardSampleReturnCode.AUDIO_TRACK_IS_DEAD_ERROR) {
                // The seek is put at the head of the queue so recreation happens right after the
                // current action, before any queued actions that would feed samples to the dead
                // track.
                final TimeSpan timeToRecreateAudioTrack = mPlaybackStateDependencies.getDataForwarder().getAudioTrackRecreationTime();
                enqueueActionToHead(new SeekAction(timeToRecreateAudioTrack, getState(), SeekAction.SeekCause.AUDIO_TRACK_RECREATION));
            /*
             * If the return code is {@link ForwardSampleReturnCode#VIDEO_SURFACE_RECREATED}, we need to re-create the video surface.
             * Enqueue a new {@link SeekAction} to the head of the queue to recreate the surface. Once the surface is re-created, we can continue processing the samples.
             */
            } else if (returnCode == RendererSampleReceiver.ForwardSampleReturnCode.VIDEO_SURFACE_RECREATED) {
                final TimeSpan timeToRecreateSurface = mPlaybackStateDependencies.getDataForwarder().getVideoSurfaceRecreationTime();
                enqueueActionToHead(new SeekAction(timeToRecreateSurface, getState(), SeekAction.SeekCause.VIDEO_SURFACE_RECREATION));
            }
            return returnCode;
        } catch (final StreamSeekOverException streamSeekOverException) {
            // An exception that must be handled immediately fills both audio and video slots,
            // which meets the both-non-null precondition of attemptToHandleStreamSeekOver at once;
            // otherwise only the stream it names is filled and the other must arrive before
            // handling.
            if (streamSeekOverException.shouldHandleImmediately()) {
                mPendingVideoStreamSeekOverException = streamSeekOverException;
                mPendingAudioStreamSeekOverException = streamSeekOverException;
            } else if (streamSeekOverException.getStreamType() == StreamType.AUDIO) {
                mPendingAudioStreamSeekOverException = streamSeekOverException;
            } else  {
                mPendingVideoStreamSeekOverException = streamSeekOverException;
            }
            // The exception is turned into a return code so callers can decide when to call
            // attemptToHandleStreamSeekOver instead of unwinding.
            return RendererSampleReceiver.ForwardSampleReturnCode.STREAM_SEEK_OVER_EXCEPTION;
        }
    }

    protected final void forwardSubtitlesToSubtitleEngine(final long closestNextVideoTs) throws MediaException {
        try {
            final SubtitlesEngine subtitlesEngine = mPlaybackStateContext.getSubtitlesEngine();
            subtitlesEngine.trySubmitSample(closestNextVideoTs);
        } catch (StreamSeekOverException e) {
            /*
             Seek over is not required for subtitles, so the exception is dropped.
            */
            DLog.warnf("VIDEOSTREAM_BOUNDARY_NOT_IN_RANGE in subtitles. Seek over not required for subtitles. Dropping the exception and moving to next subtitle sample");
        }
    }

    protected final void postEvent(final PlaybackEvent playbackEvent) {
        final PlaybackEventTransport eventTransport = mPlaybackStateDependencies.getEventTransport();
        eventTransport.postEvent(playbackEvent);
    }

    protected final boolean hasDownloadErrors() {
        final PlaybackSessionProtocol playbackSessionProtocol = getPlaybackSessionProtocol();
        return playbackSessionProtocol.hasDownloadErrors();
    }

    protected final AloysiusPlaybackReporterInterface getPlaybackEventReporter() {
        return mPlaybackStateDependencies.getPlaybackReporter();
    }

    protected final AloysiusInteractionReporterInterface getInteractionReporter() {
        return mPlaybackStateDependencies.getInteractionReporter();
    }

    protected final AloysiusPlayerHeuristicReporterInterface getHeuristicsReporter() {
        return mPlaybackStateDependencies.getHeuristicsReporter();
    }

    protected final SubtitlesEngine getSubtitlesEngine() {
        return mPlaybackStateContext.getSubtitlesEngine();
    }
    
    /**
     * Whether the playback session protocol has any pending updates for the content view.
     *
     * @return True if there are updates, false otherwise.
     */
    protected final boolean hasUpdatesForContentView() {
        final PlaybackSessionProtocol protocol = getPlaybackSessionProtocol();
        final boolean hasUpdatesForContentView = protocol.hasUpdatesForContentView();
        return hasUpdatesForContentView;
    }

    /**
     * Whether there are pending updates for the content view or the maximum wait time to update
     * the content view has been reached.
     *
     * @return True if there are updates to the content view or the maximum wait time to update the
     *         content view has not yet been reached, false otherwise.
     */
    protected final boolean waitForContentViewUpdates() {
        // The timer starts on the first call and keeps running across calls until an update resets
        // it.
        if (!mWaitTimerOnContentViewUpdates.isRunning()) {
            mWaitTimerOnContentViewUpdates.start();
        }

        final boolean hasUpdatesForContentView = hasUpdatesForContentView();
        // Returns false only when there is no update and at least the timeout has passed since the
        // timer started or was last reset; e.g. with the 3000 ms limit, a call 3000 ms after the
        // last update stops the wait.
        if (!hasUpdatesForContentView
                && (mWaitTimerOnContentViewUpdates.elapsed(TimeUnit.MILLISECONDS) 
                        >= getUpdateContentViewRetryTimeoutMilliseconds())) {
            return false;
        }

        // Resetting leaves the stopwatch stopped, so the next call starts a fresh timing window.
        if (hasUpdatesForContentView)  {
            mWaitTimerOnContentViewUpdates.reset();
        }
        return true;
    }

    /**
     * The maximum wait time used by the {@link #waitForContentViewUpdates()} method (3 seconds).
     */
    public static int getUpdateContentViewRetryTimeoutMilliseconds() {
        return 3000;
    }

    protected final boolean attemptToHandleStreamSeekOver() {
        // Both slots are required because the seek target and the trigger point are each taken
        // across audio and video.
        Preconditions.checkState(mPendingAudioStreamSeekOverException != null
                        && mPendingVideoStreamSeekOverException != null,
                "Pending audio and video exceptions cannot be null when this method is called.");
        // Until the playhead is near the seek-from point, samples keep rendering; the 15 ms sleep
        // keeps the caller's loop from spinning, and false tells it to try again.
        if (!hasPlayheadReachedSeekFromPosition()) {
            // try rendering samples until playhead passes or reaches seek from position
            sleep(15);
            return false;
        }

        // The later of the two seek-to positions is used so that both streams have data after the
        // seek; e.g. audio 10.0 s and video 10.4 s seek to 10.4 s.
        final long maxSeekToPositionInNanoseconds = Math.max(
                                                            mPendingAudioStreamSeekOverException.getSeekToPositionInNanoseconds(),
                                                            mPendingVideoStreamSeekOverException.getSeekToPositionInNanoseconds());
        // The video exception is reported even when it is the same object as the audio one.
        postEvent(new RetriablePlaybackErrorEvent(new TimeSpan(getPlaybackTimeInNanoseconds()), mPendingVideoStreamSeekOverException));
        DLog.warnf("Seeking triggered because of: %s", mPendingVideoStreamSeekOverException.getMessage());
        // Queued at the tail, unlike the recreation seeks, so actions already queued run first.
        enqueueAction(new SeekAction(
                new TimeSpan(maxSeekToPositionInNanoseconds),
                getState(),
                SeekAction.SeekCause.STREAM_SEEK_OVER));

        // Clearing both slots means a new seek-over must be caught before this method may be
        // called again.
        mPendingAudioStreamSeekOverException = null;
        mPendingVideoStreamSeekOverException = null;
        return true;
    }

    private boolean hasPlayheadReachedSeekFromPosition() {
        // The earlier seek-from position is used so the seek fires as soon as either stream
        // reaches its gap.
        final long minSeekFromPositionInNanoseconds = Math.min(
                mPendingVideoStreamSeekOverException.getSeekFromPositionInNanoseconds(),
                mPendingAudioStreamSeekOverException.getSeekFromPositionInNanoseconds());
        final long currentPlayHeadInNanoseconds = getPlaybackTimeInNanoseconds();
        final long deltaInNanoseconds = currentPlayHeadInNanoseconds - minSeekFromPositionInNanoseconds;
        // Any one condition is enough: within the configured threshold on either side, at or past
        // the point, or the renderer starved of samples, in which case waiting would never advance
        // the playhead. E.g. a 100 ms threshold triggers at 9.95 s for a 10.0 s point.
        final boolean hasPlayheadReachedSeekFromPosition = 
                (Math.abs(deltaInNanoseconds) <= getSeekTriggerProximityThresholdInNanoseconds()
                            || currentPlayHeadInNanoseconds >= minSeekFromPositionInNanoseconds
                            || getRenderer().needsMoreSamplesToContinuePlaying());
        if (hasPlayheadReachedSeekFromPosition) {
            DLog.warnf("Reached seek-over position: currentPlayHeadInNanoseconds: %s minSeekFromPositionInNanoseconds: %s deltaInNanoseconds: %s",
                    currentPlayHeadInNanoseconds, minSeekFromPositionInNanoseconds, Math.abs(deltaInNanoseconds));
        }
        return hasPlayheadReachedSeekFromPosition;
    }

    private long getSeekTriggerProximityThresholdInNanoseconds() {
        if (seekTriggerProximityThresholdInNanoseconds == null) {
            seekTriggerProximityThresholdInNanoseconds = mPlaybackStateDependencies.getConfig().getSeekTriggerProximityThreshold().getTotalNanoSeconds();
        }
        return seekTriggerProximityThresholdInNanoseconds;
    }

    /**
     * Checks with the playback session protocol whether playback can be resumed from a given time.
     *
     * @param presentationAgeInNanos The time in nanoseconds to resume from.
     * @return True if playback can be resumed from the given time.
     */
    protected final boolean canResumeFromTimeInNanos(final long presentationAgeInNanos) {
        return getPlaybackSessionProtocol().canResumeFromTimeInNanos(presentationAgeInNanos);
    }

    /**
     * Checks with the playback session protocol whether watching can be started from a given time.
     *
     * @param presentationAgeInNanos The time in nanoseconds to start from.
     * @return True if watching can be started from the given time.
     */
    protected final boolean canStartFromTimeInNanos(final long presentationAgeInNanos) {
        return getPlaybackSessionProtocol().canStartWatchingFromTimeInNanos(presentationAgeInNanos);
    }
}
