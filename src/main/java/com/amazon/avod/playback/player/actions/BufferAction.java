package com.amazon.avod.playback.player.actions;

/**
 * Asks the playback state machine to feed the renderer more samples.
 */
public class BufferAction extends Action {
    @Override
    public ActionType getActionType() {
        // Carries no data; the type alone tells the state what to do.
        return ActionType.Buffer;
    }
}
