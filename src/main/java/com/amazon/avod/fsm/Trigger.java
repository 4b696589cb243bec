package com.amazon.avod.fsm;

/**
 * A trigger fed to a {@link StateMachine}; its type selects the transition. The type is used as
 * a key of the transition table, so it must implement hashCode() and equals() properly.
 *
 * @param <T> The type of the trigger type for the state machine.
 */
public interface Trigger<T> {
    /**
     * @return the type of this trigger.
     */
    T getType();
}
