package com.amazon.avod.fsm;

/**
 * A finite state machine driven by {@link Trigger}s.
 *
 * @param <S> The type of the state type for the state machine.
 * @param <T> The type of the trigger type for the state machine.
 */
public interface StateMachine<S, T> {
    /**
     * Applies a trigger to the current state.
     *
     * @return true if a transition was found for the trigger and taken.
     */
    boolean doTrigger(Trigger<T> trigger);
}
