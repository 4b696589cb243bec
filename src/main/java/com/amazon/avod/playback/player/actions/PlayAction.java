package com.amazon.avod.playback.player.actions;

import com.amazon.avod.playback.player.states.PlaybackState;
import com.google.common.base.Preconditions;

/**
 * This action carries the {@link PlaybackState} that is to be exited to.
 */
public class PlayAction extends Action {

    private final PlaybackState mOutgoingState;

    /**
     * Constructor.
     *
     * @param outgoingState the playback state to exit to.
     */
    public PlayAction(final PlaybackState outgoingState) {
        // Required, because the state that handles Play needs a state to exit to.
        mOutgoingState = Preconditions.checkNotNull(outgoingState, "outgoingState");
    }

    @Override
    public ActionType getActionType() {
        return ActionType.Play;
    }

    /**
     *
     * @return the playback state to exit to.
     */
    public PlaybackState getOutgoingState() {
        return mOutgoingState;
    }
}
