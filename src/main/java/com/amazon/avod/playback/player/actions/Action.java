package com.amazon.avod.playback.player.actions;

/**
 * A request queued for the playback state machine (see
 * {@link com.amazon.avod.playback.player.PlaybackActionQueue}); its type tells the states how to
 * handle it, subclasses carry its data.
 */
public abstract class Action {
    /** @return the kind of this action. */
    public abstract ActionType getActionType();

    @Override
    public String toString() {
        // Used for logging, e.g. "PauseAction[Pause]". Subclass data is not included.
        return getClass().getSimpleName() + "[" + getActionType() + "]";
    }
}
