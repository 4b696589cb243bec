package com.amazon.avod.playback.player.states;

import com.amazon.avod.playback.player.actions.Action;
import com.amazon.avod.threading.Tickers;

/**
 * The error state of the playback state machine; it only waits for the next action.
 */
public class ErrorState extends PlaybackEngineState {
    /**
     * Constructor.
     *
     * @param playbackStateDependencies contains playback resources.
     * @param playbackStateContext contains state machine's state.
     */
    public ErrorState(final PlaybackStateDependencies playbackStateDependencies,
            final PlaybackStateContext playbackStateContext) {

        super(playbackStateDependencies, playbackStateContext, Tickers.androidTicker());
    }

    @Override
    public PlaybackState getState() {
        return PlaybackState.Error;
    }

    @Override
    public void onEnter(final Action action) {}

    @Override
    public void onExecute() {
        // Error does nothing but wait. Leaving it needs an incoming action.
        waitForNextAction();
    }

    @Override
    public void onExit() {}
}
