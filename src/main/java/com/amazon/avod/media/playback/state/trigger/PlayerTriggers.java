/*
 * Holds one trigger for each standard trigger type except SEEK, each built once when the class
 * loads and carrying only its type.
 */
package com.amazon.avod.media.playback.state.trigger;

import com.amazon.avod.fsm.SimpleTrigger;
import com.amazon.avod.fsm.Trigger;

/**
 * Shared instances of the standard triggers that carry no data.
 */
public final class PlayerTriggers {
    /**
     * Each constant is one object, reused wherever its trigger is needed rather than built per
     * use.
     */
    public static final Trigger<PlayerTriggerType> PREPARE = new SimpleTrigger<PlayerTriggerType>(StandardPlayerTriggerType.PREPARE);
    public static final Trigger<PlayerTriggerType> PREPARED = new SimpleTrigger<PlayerTriggerType>(StandardPlayerTriggerType.PREPARED);
    public static final Trigger<PlayerTriggerType> PLAY = new SimpleTrigger<PlayerTriggerType>(StandardPlayerTriggerType.PLAY);
    public static final Trigger<PlayerTriggerType> PAUSE = new SimpleTrigger<PlayerTriggerType>(StandardPlayerTriggerType.PAUSE);
    public static final Trigger<PlayerTriggerType> COMPLETED = new SimpleTrigger<PlayerTriggerType>(StandardPlayerTriggerType.COMPLETED);
    public static final Trigger<PlayerTriggerType> ERROR = new SimpleTrigger<PlayerTriggerType>(StandardPlayerTriggerType.ERROR);
    public static final Trigger<PlayerTriggerType> SHUTDOWN = new SimpleTrigger<PlayerTriggerType>(StandardPlayerTriggerType.SHUTDOWN);

    /**
     * Private, and the class is final, so no instance or subclass exists; only the constants are
     * reachable.
     */
    private PlayerTriggers() {
    }
}
