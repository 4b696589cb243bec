/*
 * Pauses rendering while the playhead cannot resume from buffered content, and reports a buffer
 * start, repeated status updates and a buffer stop around each buffering episode. On entry it
 * pauses the renderer, tells the heuristics and the session protocol, posts a start event and
 * reports the network state. It also sets a Play action on this state as the pending exit action.
 * The base class then forwards samples each tick and calls sendBufferStatusEvents, which carries
 * the previous ready flag forward. onExit sends the stop only if no audio adaptation set switch
 * was flagged during onEnter.
 */
package com.amazon.avod.playback.player.states;

import com.amazon.avod.connectivity.NetworkConnectionManager;
import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.dash.quality.heuristic.Heuristics;
import com.amazon.avod.content.dash.quality.heuristic.HeuristicsPlaybackState;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.playback.BufferingAnalysis;
import com.amazon.avod.playback.PlaybackEventReporter;
import com.amazon.avod.playback.PlaybackRestartEvent;
import com.amazon.avod.playback.event.playback.BufferStartEvent;
import com.amazon.avod.playback.event.playback.BufferStatusEvent;
import com.amazon.avod.playback.event.playback.BufferStopEvent;
import com.amazon.avod.playback.player.actions.Action;
import com.amazon.avod.playback.player.actions.ActionType;
import com.amazon.avod.playback.player.actions.PlayAction;
import com.amazon.avod.playback.player.actions.SeekAction;
import com.amazon.avod.qos.metadata.QOSEventName;
import com.amazon.avod.threading.Tickers;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.base.Ticker;

/**
 * This state is used while content is not ready to watch. It sends buffer events and reports the network status
 * from the {@link NetworkConnectionManager}.
 */
public final class BufferingState extends BufferingBaseState {
    private final NetworkConnectionManager mNetworkConnectionManager;
    /**
     * Ready-to-watch value from the previous report; each status event carries this old value and
     * the fresh one, and then this field takes the fresh value.
     */
    private boolean mOldInCachedRegion = false;
    /**
     * Reset to true in every onEnter, and cleared there only when the content session asks for an
     * audio adaptation set switch.
     */
    private boolean mSendBufferStopOnExit = true;

    /**
     * Constructor.
     *
     * @param playbackStateDependencies contains playback resources.
     * @param playbackStateContext contains state machine's state.
     */
    public BufferingState(final PlaybackStateDependencies playbackStateDependencies,
            final PlaybackStateContext playbackStateContext) {

        // The default path uses the platform ticker, the shared network manager and the configured
        // state machine tick interval.
        this(playbackStateDependencies,
                playbackStateContext,
                Tickers.androidTicker(),
                NetworkConnectionManager.getInstance(),
                playbackStateDependencies.getConfig().getPlaybackStateMachineTickInterval());
    }

    /**
     * @param playbackStateDependencies is only used by {@link BufferingBaseState}.
     * @param connectionManager used for retrieving data from NetworkConnectionManager.
     * @param ticker a provider for getting time in nanos used for timing debug messages.
     */
    BufferingState(final PlaybackStateDependencies playbackStateDependencies,
            final PlaybackStateContext playbackStateContext,
            final Ticker ticker,
            final NetworkConnectionManager connectionManager,
            final TimeSpan playbackStateMachineTickInterval) {

        super(playbackStateDependencies, playbackStateContext, ticker, playbackStateMachineTickInterval);
        mNetworkConnectionManager = Preconditions.checkNotNull(connectionManager, "connectionManager");
    }

    @Override
    public PlaybackState getState() {
        return PlaybackState.Buffering;
    }

    @Override
    protected PlaybackState handleSeekAction(final SeekAction seekAction,
            final PlaybackState nextState) {
        // onEnter always installs a PlayAction, but the base getNextState replaces it with any
        // action that arrives while not ready. A pending Play makes the seek end in Playing; a
        // pending action of any other type makes it end in Paused.
        if (getOutgoingAction().getActionType() == ActionType.Play) {
            seekAction.setOutgoingState(PlaybackState.Playing);
        } else {
            seekAction.setOutgoingState(PlaybackState.Paused);
        }

        // The next state is returned unchanged, so a seek leaves buffering at once; the outgoing
        // state set above decides where playback goes after the seek.
        return nextState;
    }

    @Override
    protected boolean isContentReadyToWatch() {
        // Ready means playback can resume from the current playhead time, so the answer changes as
        // the playhead or the buffered content moves.
        return canResumeFromTimeInNanos(getPlaybackTimeInNanoseconds());
    }

    @Override
    public void onEnter(final Action action) throws MediaException {
        super.onEnter(action);

        final Heuristics heuristics = mPlaybackStateContext.getContentSession().getContext().getHeuristics();
        if (heuristics != null) {
            heuristics.onPlaybackStateChange(HeuristicsPlaybackState.Buffering);
        }

        // Pausing first stops the playhead from moving while samples are still missing.
        getRenderer().pause();

        DLog.logf("Entering buffering state current time (ms): %d", getPlaybackTimeInNanoseconds() / NANOSECONDS_IN_A_MILLISECOND);
        // Seeds the flag so that the start event and the first status event compare against the
        // state at entry.
        mOldInCachedRegion = isContentReadyToWatch();

        getPlaybackSessionProtocol().onBufferingStart();

        // Logging some buffering analysis info
        final BufferingAnalysis reply = getBufferingAnalysis();
        DLog.logf("Buffering-Analysis: %s", reply);

        final BufferStartEvent event = new BufferStartEvent(new TimeSpan(getPlaybackTimeInNanoseconds()), mOldInCachedRegion, reply);
        postEvent(event);
        getPlaybackEventReporter().handleBufferStartEvent(event);
        reportNetworkStatus();

        // The base class enqueues this action from handleReadyToWatch once the renderer and
        // content are ready, which makes the default exit a Play from Buffering.
        setOutgoingAction(new PlayAction(getState()));
        mSendBufferStopOnExit = true;

        // When the audio adaptation set is to be switched, no buffer stop is sent on exit and a
        // buffer restart event is posted instead.
        if (mPlaybackStateContext.getContentSession().shouldSwitchAudioAdaptationSet()) {
            // This holds for the current buffering episode only; each onEnter sets it back to
            // true first.
            mSendBufferStopOnExit = false;

            mPlaybackStateDependencies.getEventTransport().postEvent(PlaybackRestartEvent.newAudioAdaptationSetBufferRestartEvent());
        }
    }

    @Override
    public void onExit() throws MediaException {
        super.onExit();

        // When this is false, the protocol's stop call and the stop event are both skipped, and
        // the restart event posted in onEnter stands in their place.
        if (mSendBufferStopOnExit) {
            getPlaybackSessionProtocol().onBufferingStop();

            postEvent(new BufferStopEvent(new TimeSpan(getPlaybackTimeInNanoseconds()), mOldInCachedRegion));
        }
    }

    public void reportNetworkStatus() {
        PlaybackEventReporter pbEventReporter = null;
        final ContentSessionContext sessionContext = mPlaybackStateContext.getContentSession().getContext();
        if (sessionContext != null) {
            pbEventReporter = sessionContext.getPlaybackEventReporter();
        }

        if (pbEventReporter != null) {
            // Sent only when both the session context and its reporter are present; otherwise no
            // network status is reported.
            pbEventReporter.reportMetric(QOSEventName.Information.toString(), null, TimeSpan.ZERO, "NetworkConnectionStatus: " + mNetworkConnectionManager.getNetworkInfo().getNetworkState(), null);
        }
    }

    @Override
    protected void sendBufferStatusEvents(float currentBufferLevel) {
        final boolean contentReadyToWatch = isContentReadyToWatch();
        // For example, if the last report was not ready and the content is now ready, the event
        // carries (false, true), and the next event starts from true.
        postEvent(new BufferStatusEvent(new TimeSpan(getPlaybackTimeInNanoseconds()), currentBufferLevel, mOldInCachedRegion, contentReadyToWatch));
        mOldInCachedRegion = contentReadyToWatch;
    }
}
