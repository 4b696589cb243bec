package com.amazon.avod.playback.player.states;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentSession;
import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.smoothstream.manifest.StreamType;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.playback.BufferingAnalysis;
import com.amazon.avod.playback.PlaybackException;
import com.amazon.avod.playback.PlaybackSessionProtocol;
import com.amazon.avod.playback.event.playback.RetriablePlaybackErrorEvent;
import com.amazon.avod.playback.player.RendererSampleReceiver;
import com.amazon.avod.playback.player.actions.Action;
import com.amazon.avod.playback.player.actions.ActionType;
import com.amazon.avod.playback.player.actions.SeekAction;
import com.amazon.avod.playback.sampling.SampleType;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.base.Stopwatch;
import com.google.common.base.Ticker;

import java.util.concurrent.TimeUnit;

/**
 * All states that can be potentially waiting (playback hasn't progressed as expected) have similar handling for
 * rendering content and sending heartbeats or error events.
 */
public abstract class BufferingBaseState extends PlaybackEngineState {
    /**
     * Limits the end-of-stream error event to one per entry into this state. onEnter clears it.
     */
    private boolean mIsEndOfStreamErrorReported;
    /**
     * The action to replay once playback is ready. While it is null, being ready re-enqueues
     * nothing.
     */
    private Action mOutgoingAction = null;

    private final int mSleepTimeMillis;
    private final Stopwatch mLoggingStopwatch;

    protected BufferingBaseState(final PlaybackStateDependencies playbackStateDependencies,
            final PlaybackStateContext playbackStateContext, final Ticker ticker,
            final TimeSpan playbackStateMachineTickInterval) {

        super(playbackStateDependencies, playbackStateContext, ticker);
        mLoggingStopwatch = Stopwatch.createUnstarted(ticker);

        final long sleepTimeMillis = Preconditions.checkNotNull(playbackStateMachineTickInterval, "playbackStateMachineTickInterval").getTotalMilliseconds();
        // Narrowing to int assumes the tick interval fits in about 24 days of milliseconds.
        mSleepTimeMillis = (int) sleepTimeMillis;
    }

    /**
     * Checks whether the renderer and the content are ready to watch.
     *
     * @return true if ready to watch.
     */
    private boolean isRendererAndContentReadyToWatch() {
        final boolean rendererIsReady = !getRenderer().needsMoreSamplesToStartPlaying();
        final boolean contentIsReady = isContentReadyToWatch();

        // Periodically log while we are still waiting
        if (mLoggingStopwatch.elapsed(TimeUnit.MILLISECONDS) >= 10000) {
            final Object exitActionName = mOutgoingAction != null ? mOutgoingAction.getActionType() : "none";

            DLog.logf("Still waiting in state %s (outgoing action %s, ); %s", getClass().getSimpleName(),
                    exitActionName, getBufferingAnalysis());

            mLoggingStopwatch.reset().start();
        }

        return rendererIsReady && contentIsReady;
    }

    /**
     * Gets all relevant debugging information to check whether we should be exiting.
     *
     * @return the buffer analysis reply, which contains debug data.
     */
    public BufferingAnalysis getBufferingAnalysis() {
        final PlaybackSessionProtocol protocol = getPlaybackSessionProtocol();

        // With no protocol yet, the content positions are reported as 0.
        final long lastAvailableVideoContentPositionInNanos = (protocol == null) ? 0 : protocol.getLastAvailablePositionInNanos(StreamType.VIDEO);
        final long lastAvailableAudioContentPositionInNanos = (protocol == null) ? 0 : protocol.getLastAvailablePositionInNanos(StreamType.AUDIO);
        final long lastVideoPlayerPositionInNanos = getRenderer().getLastTimeStampPassedToRendererInNanos(SampleType.VIDEO_SAMPLE);
        final long lastAudioPlayerPositionInNanos = getRenderer().getLastTimeStampPassedToRendererInNanos(SampleType.AUDIO_SAMPLE);


        return new BufferingAnalysis.Builder()
                .setPlayHeadNanos(getPlaybackTimeInNanoseconds())
                .setRendererStall(getRenderer().needsMoreSamplesToStartPlaying())
                .setContentReady(isContentReadyToWatch())
                .setLastVideoPlayerPositionNanos(lastVideoPlayerPositionInNanos)
                .setLastVideoContentPositionNanos(lastAvailableVideoContentPositionInNanos)
                .setLastAudioPlayerPositionNanos(lastAudioPlayerPositionInNanos)
                .setLastAudioContentPositionNanos(lastAvailableAudioContentPositionInNanos)
                .build();
    }

    @Override
    public PlaybackState getNextState(final Action action) throws MediaException {
        final PlaybackState nextState = super.getNextState(action);

        // Seeks are always handled by the subclass, even when playback is not ready yet.
        if (action.getActionType() == ActionType.Seek) {
            Preconditions.checkState(action instanceof SeekAction, "Only SeekAction should have an ActionType of Seek.");

            // Update the exit state and action for the current seek
            final Action outgoingAction = getOutgoingAction();
            DLog.logf("Seek within seek/buffer, outgoing action is %s", outgoingAction != null ? outgoingAction.getActionType() : "(null)");

            return handleSeekAction((SeekAction)action, nextState);
        }

        // A null next state, a shutdown, or readiness passes straight through. Shutdown is never
        // delayed by buffering.
        if ((nextState == null) || (nextState == PlaybackState.Shutdown) || isRendererAndContentReadyToWatch()) {
            return nextState;
        }

        DLog.logf("Not ready to leave %s yet - Updating outgoing action to %s", getClass().getSimpleName(), action.getActionType());
        // The action is remembered and the state stays put. handleReadyToWatch enqueues it again
        // once playback is ready, and each deferred action replaces the previous one.
        setOutgoingAction(action);
        return null;
    }

    protected Action getOutgoingAction() {
        return mOutgoingAction;
    }

    protected void handleReadyToWatch() {
        // 1.0 reports a full buffer. The deferred action is enqueued every time this is called
        // while it is set.
        sendBufferStatusEvents(1.0f);

        final Action outgoingAction = getOutgoingAction();
        if (outgoingAction != null) {
            enqueueAction(outgoingAction);
        }
    }

    /**
     * Handles SeekAction.
     *
     * Sub-classes should do all they need to do to handle the seek action, other than waiting for the player to be ready for playback
     *
     * @param seekAction the seek action
     * @param nextState the state we should transition to
     *
     * @return the transition that we should exit to, null if we should not exit this state yet.
     */
    protected abstract PlaybackState handleSeekAction(final SeekAction seekAction,
                final PlaybackState nextState) throws MediaException;

    /**
     * 0.0 reports an empty buffer. Sleeping one tick interval keeps the loop from spinning.
     */
    protected void handleWaiting() {
        sendBufferStatusEvents(0.0f);

        // Wait before checking again
        sleep(mSleepTimeMillis);
    }

    /**
     * Checks whether playback should continue beyond the current buffered region
     *
     * @return true if playback should continue beyond the current buffered region
     */
    protected abstract boolean isContentReadyToWatch();

    @Override
    public void onEnter(final Action action) throws MediaException {
        mLoggingStopwatch.reset().start();
        mIsEndOfStreamErrorReported = false;
    }

    @Override
    public void onExecute() throws MediaException {
        // Only when both the audio and video stream seek-over exceptions are pending is the
        // seek-over attempted before forwarding samples.
        if (mPendingAudioStreamSeekOverException != null
                && mPendingVideoStreamSeekOverException != null) {
            final boolean didNotHandle = !attemptToHandleStreamSeekOver();
            if (didNotHandle) {
                // If we failed to handle it, maybe this means it isn't needed yet!
                handleReadyToWatch();
            }
            return;
        }

        final RendererSampleReceiver.ForwardSampleReturnCode forwardSampleReturnCode = forwardSampleToRenderer();

        // The sample was consumed by a pending seek-over, so readiness is left for the next tick.
        if (forwardSampleReturnCode == RendererSampleReceiver.ForwardSampleReturnCode.STREAM_SEEK_OVER_EXCEPTION) {
            return;
        }

        if (isRendererAndContentReadyToWatch()) {
            handleReadyToWatch();
        } else if (forwardSampleReturnCode != RendererSampleReceiver.ForwardSampleReturnCode.SUCCESS) {
            if (!mIsEndOfStreamErrorReported && RendererSampleReceiver.ForwardSampleReturnCode.NO_SAMPLES_AVAILABLE == forwardSampleReturnCode) {
                final String message = "Reached end-of-stream without content being ready to watch!  This may be indicative of an infinite spinner state";
                DLog.warnf(message);
                postEvent(new RetriablePlaybackErrorEvent(TimeSpan.now(), new PlaybackException(message)));
                mIsEndOfStreamErrorReported = true;
            }

            if (RendererSampleReceiver.ForwardSampleReturnCode.CONTENT_BUFFERING == forwardSampleReturnCode && !isContentReadyToWatch()) {
                // If we're buffering and it's not ready to watch, check the content session and ensure
                // the data connection if necessary
                if (mPlaybackStateContext.getContentSession().getContext().getState().isPlaybackRestrictedToBufferedContent()
                        || !waitForContentViewUpdates() || hasDownloadErrors()) {
                    ensureDataConnection();
                }
            }

            handleWaiting();
        }
    }

    @Override
    public void onExit() throws MediaException {
        mLoggingStopwatch.stop();
    }

    protected TimeSpan resolveToTimeWindowBoundary(final TimeSpan time, final boolean forward)
            throws ContentException {
        final ContentSession contentSession = mPlaybackStateContext.getContentSession();
        // Both the session and its context are required. A missing one fails with a message naming
        // it.
        Preconditions.checkNotNull(contentSession, "mPlaybackStateContext.getContentSession()");
        final ContentSessionContext contentSessionContext = contentSession.getContext();
        Preconditions.checkNotNull(contentSessionContext, "contentSession.getContext()");

        return new TimeSpan(contentSessionContext.getState().resolveToMediaTimeWindowBoundary(time.getTotalNanoSeconds(), forward));
    }

    protected abstract void sendBufferStatusEvents(float currentBufferLevel);

    protected void setOutgoingAction(final Action action) {
        mOutgoingAction = action;
    }
}
