package com.amazon.avod.media.playback.state.trigger;

import com.amazon.avod.fsm.Trigger;
import com.amazon.avod.media.TimeSpan;
import com.google.common.base.Preconditions;

/**
 * Provides the seek target to a collaborating state machine.
 */
public class SeekTrigger implements Trigger<PlayerTriggerType> {
    private final TimeSpan mSeekTarget;

    /**
     * Create a new trigger with the specified target.
     * @param target The seek target to store on this trigger.
     */
    public SeekTrigger(final TimeSpan target) {
        // A null target fails here, so getSeekTarget never returns null.
        mSeekTarget = Preconditions.checkNotNull(target);
    }

    /**
     * Retrieve the target position of the seek associated with this trigger.
     */
    public TimeSpan getSeekTarget() {
        return mSeekTarget;
    }

    @Override
    public PlayerTriggerType getType() {
        // Every instance reports SEEK, whatever its target, so state machines route on type and
        // read the target afterwards.
        return StandardPlayerTriggerType.SEEK;
    }

}
