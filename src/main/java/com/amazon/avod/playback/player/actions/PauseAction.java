package com.amazon.avod.playback.player.actions;

/**
 * Asks the playback state machine to pause.
 */
public class PauseAction extends Action {
    @Override
    public ActionType getActionType() {
        // Carries no data, so any two instances are equivalent.
        return ActionType.Pause;
    }
}
