package com.amazon.avod.fsm.internal;

import com.amazon.avod.fsm.State;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;

import java.util.Locale;
import java.util.Map;

/**
 * Class which defines all transitions that are possible for a given state machine. By default each
 * state machine can have one transition defined for each state and trigger type.
 *
 */
public class TransitionTable<S, T> {

    /**
     * Map of transitions (key on from state and trigger).
     */
    private final Map<Key, Transition<S, T>> mTransitions = Maps.newHashMap();

    /**
     * Class used as a key for transition mapping.
     */
    private final class Key {

        /**
         * State.
         */
        private final State<S, T> mState;

        /**
         * Trigger.
         */
        private final T mTrigger;

        /**
         * Constructor.
         * @param state The state.
         * @param trigger The trigger.
         */
        public Key(final State<S, T> state, final T trigger) {
            // Nulls are allowed here, but the public methods reject them before a key is built.
            mState = state;
            mTrigger = trigger;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == null) {
                return false;
            }

            if (obj == this) {
                return true;
            }

            // Compares exact classes; the key is a final inner class, so this matches only other
            // keys.
            if (obj.getClass() !=  this.getClass()) {
                return false;
            }

            final Key rhs = (Key)obj;

            // States and triggers are compared by equals, so both types need consistent equals and
            // hashCode for lookups to match.
            return Objects.equal(mState, rhs.mState)
                    && Objects.equal(mTrigger, rhs.mTrigger);
        }

        @Override
        public int hashCode() {
            // Argument order differs from equals but does not matter, since both fields are
            // hashed.
            return Objects.hashCode(mTrigger, mState);
        }

        @Override
        public String toString() {
            return String.format(Locale.US, "[State:%s, Trigger:%s]", mState, mTrigger);
        }
    }

    //
    // Public API
    //

    /**
     * Adds a transition definition.
     *
     * @param fromState From state. Cannot be null.
     * @param toState To state. Cannot be null.
     * @param trigger Trigger. Cannot be null.
     */
    public void addTransition(final State<S, T> fromState,
            final State<S, T> toState,
            final T trigger) {
        Preconditions.checkNotNull(fromState, "fromState");
        Preconditions.checkNotNull(toState, "toState");
        Preconditions.checkNotNull(trigger, "trigger");

        final Key key = new Key(fromState, trigger);
        // Registering the same state and trigger twice throws instead of silently replacing the
        // first target.
        Preconditions.checkState(!mTransitions.containsKey(key), "Transition already exists for %s", key);

        final Transition<S, T> transition = new Transition<S, T>(fromState, toState, trigger);
        mTransitions.put(key, transition);
    }

    /**
     * Gets a transition for the given from state and trigger. Returns null if no transition is defined.
     * Note that only a single transition per from state and trigger can be defined.
     *
     * @param fromState From state. Cannot be null.
     * @param trigger Trigger. Cannot be null.
     * @return Transition, or null if not defined.
     */
    public Transition<S, T> getTransition(final State<S, T> fromState, final T trigger) {
        Preconditions.checkNotNull(fromState, "fromState");
        Preconditions.checkNotNull(trigger, "trigger");
        final Key key = new Key(fromState, trigger);

        // Looks at this exact state only; the search through ancestors happens in
        // StateMachineBase.
        return mTransitions.get(key);
    }
}
