package com.amazon.avod.fsm.internal;

import com.amazon.avod.fsm.State;
import com.google.common.base.Preconditions;

import java.util.Locale;

/**
 * Class which defines a transition.
 *
 */
public class Transition<S, T> {

    /**
     * From state.
     */
    private final State<S, T> mFromState;

    /**
     * To state.
     */
    private final State<S, T> mToState;

    /**
     * Trigger.
     */
    private final T mTrigger;

    /**
     * Constructor.
     *
     * @param fromState From state. Cannot be null.
     * @param toState To state. Cannot be null.
     * @param trigger Trigger. Cannot be null.
     */
    public Transition(final State<S, T> fromState,
            final State<S, T> toState,
            final T trigger) {
        // All three fields must be non-null; BlockingStateMachine reads them when logging and
        // calls getToState.
        mFromState = Preconditions.checkNotNull(fromState);
        mToState = Preconditions.checkNotNull(toState);
        mTrigger = Preconditions.checkNotNull(trigger);
    }

    /**
     * Gets the from state.
     * @return The from state.
     */
    public State<S, T> getFromState() {
        // The state where this transition was registered, which may be an ancestor of the
        // machine's current state.
        return mFromState;
    }

    /**
     * Gets the to state.
     * @return The to state.
     */
    public State<S, T> getToState() {
        return mToState;
    }

    /**
     * Gets the trigger.
     * @return The trigger.
     */
    public T getTrigger() {
        return mTrigger;
    }

    @Override
    public String toString() {
        // Uses a fixed locale so logged text does not vary by device.
        return String.format(Locale.US, "[from:%s, to:%s, trigger:%s]",
                this.getFromState(),
                this.getToState(),
                this.getTrigger());
    }
}
