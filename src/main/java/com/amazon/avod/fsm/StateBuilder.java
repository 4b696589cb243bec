package com.amazon.avod.fsm;

/**
 * Builds the transitions that leave one state.
 *
 * @param <S> The type of the state type for the state machine.
 * @param <T> The type of the trigger type for the state machine.
 */
public interface StateBuilder<S, T> {
    /**
     * Registers a transition from the state being built to targetState on triggers of the given
     * type.
     *
     * @return this builder, for chaining.
     */
    StateBuilder<S, T> registerTransition(T trigger, State<S, T> targetState);
}
