package com.amazon.avod.fsm.internal;

import com.amazon.avod.fsm.State;
import com.amazon.avod.fsm.StateBuilder;
import com.google.common.base.Preconditions;

/**
 * Concrete implementation of StateBuilder.
 * 
 */
public class ConcreteStateBuilder<S, T> implements StateBuilder<S, T> {

    /**
     * The state being built.
     */
    private final State<S, T> mState;
    
    /**
     * Table of transitions for this builder (obtained from the owning state machine).
     */
    private final TransitionTable<S, T> mTransitionTable;
    
    /**
     * Constructor.
     * 
     * @param subjectState State for which transitions are being built.
     * @param table Transition table for which transitions are being built.
     */
    public ConcreteStateBuilder(final State<S, T> subjectState, final TransitionTable<S, T> table) {
        // The builder does not check that the state was added to the model; that happens in
        // setupState.
        mState = Preconditions.checkNotNull(subjectState);
        mTransitionTable = Preconditions.checkNotNull(table);
    }
    
    //
    // StateBuilder implementation
    //
    
    @Override
    public StateBuilder<S, T> registerTransition(final T trigger, final State<S, T> targetState) {
        Preconditions.checkNotNull(trigger);
        Preconditions.checkNotNull(targetState);
        
        // Throws if this state already has a transition for the trigger, so each state and trigger
        // pair maps to exactly one target.
        mTransitionTable.addTransition(mState, targetState, trigger);
        // Returns itself so several registrations can be chained on one state.
        return this;
    }
}
