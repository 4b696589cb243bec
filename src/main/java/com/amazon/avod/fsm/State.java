package com.amazon.avod.fsm;

/**
 * A state of a {@link StateMachine}.
 *
 * @param <S> The type of the state type for the state machine.
 * @param <T> The type of the trigger type for the state machine.
 */
public interface State<S, T> {
    /**
     * @return the type of this state.
     */
    S getType();

    /**
     * Called when the state machine enters this state.
     *
     * @param trigger The trigger which caused the transition.
     */
    void enter(Trigger<T> trigger);

    /**
     * Called when the state machine leaves this state.
     *
     * @param trigger The trigger which caused the transition.
     */
    void exit(Trigger<T> trigger);
}
