package com.amazon.avod.playback.player.states;

import com.amazon.avod.playback.player.actions.Action;
import com.amazon.avod.threading.Tickers;

/**
 * State the playback engine starts in; it does nothing but wait for the action that initializes
 * playback.
 */
public class UninitializedState extends PlaybackEngineState {

    public UninitializedState(final PlaybackStateDependencies playbackStateDependencies,
                              final PlaybackStateContext playbackStateContext) {
        // The ticker is fixed to the Android ticker here rather than passed in by the caller.
        super(playbackStateDependencies, playbackStateContext, Tickers.androidTicker());
    }

    @Override
    public PlaybackState getState() {
        return PlaybackState.Uninitialized;
    }

    /**
     * This state holds nothing to set up or tear down, so enter and exit do nothing.
     */
    @Override
    public void onEnter(final Action action) {
    }

    @Override
    public void onExecute() {
        // Only waits. Leaving this state is left to the next action that arrives.
        waitForNextAction();
    }

    @Override
    public void onExit() {
    }
}
