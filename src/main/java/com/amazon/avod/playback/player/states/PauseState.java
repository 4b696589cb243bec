/*
 * Implements the Paused state. Entry pauses the renderer, logs the position in milliseconds, and
 * posts and reports a PauseEvent stamped with the current playback time. Each execute call still
 * forwards samples to the renderer, so buffering continues while paused, and it waits for the next
 * action once the renderer buffer is full.
 */
package com.amazon.avod.playback.player.states;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.playback.event.playback.PauseEvent;
import com.amazon.avod.playback.player.RendererSampleReceiver;
import com.amazon.avod.playback.player.actions.Action;
import com.amazon.avod.threading.Tickers;
import com.amazon.avod.util.DLog;

/**
 * This state represents video paused.
 */
public class PauseState extends PlaybackEngineState {

    /**
     * Create instance of {@link PauseState} with the given dependencies.
     * @param playbackStateDependencies instance of PlaybackStateDependencies
     * @param playbackStateContext instance of PlaybackStateContext
     */
    public PauseState(final PlaybackStateDependencies playbackStateDependencies,
                      final PlaybackStateContext playbackStateContext) {
        super(playbackStateDependencies, playbackStateContext, Tickers.androidTicker());
    }

    @Override
    public void onExit() {
        // Do nothing
    }

    @Override
    public PlaybackState getState() {
        return PlaybackState.Paused;
    }

    @Override
    public void onEnter(final Action action) throws MediaException {
        getRenderer().pause();
        // The playback time is divided by NANOSECONDS_IN_A_MILLISECOND so the log shows
        // milliseconds.
        DLog.logf("Entering pause state current time (ms): %d", getPlaybackTimeInNanoseconds() / NANOSECONDS_IN_A_MILLISECOND);
        final PauseEvent pauseEvent = new PauseEvent(new TimeSpan(getPlaybackTimeInNanoseconds()));
        postEvent(pauseEvent);
        getPlaybackEventReporter().handlePauseEvent(pauseEvent);
    }

    @Override
    public void onExecute() throws MediaException {
        final RendererSampleReceiver.ForwardSampleReturnCode forwardSampleStatus = forwardSampleToRenderer();
        // A seek-over exception status ends this tick without waiting, so the next tick tries
        // forwarding again.
        if (RendererSampleReceiver.ForwardSampleReturnCode.STREAM_SEEK_OVER_EXCEPTION == forwardSampleStatus) {
            return;
        }
        // Only a full renderer buffer makes the state wait. Any other status lets the next tick
        // keep forwarding samples.
        if (RendererSampleReceiver.ForwardSampleReturnCode.RENDERER_BUFFER_FULL == forwardSampleStatus) {
            waitForNextAction();
        }
    }
}
