package com.amazon.avod.fsm.internal;

import com.amazon.avod.fsm.State;
import com.amazon.avod.fsm.StateBuilder;
import com.amazon.avod.fsm.StateMachine;
import com.google.common.base.Preconditions;

import java.util.List;

/**
 * Base class for finite state machines. Provides a default mechanism for defining transitions and their
 * state to state relationships.
 * 
 * @param <S> The type of the state type enum for this statemachine.
 * @param <T> The type of the trigger type enum for this statemachine.
 */
public abstract class StateMachineBase<S, T> implements StateMachine<S, T> {
    
    /**
     * The transition table.
     */
    protected final TransitionTable<S, T> mTransitionTable;
    
    /**
     * The state model.
     */
    protected final StateModel<S, T> mStateModel;
    
    /**
     * Constructor. This public constructor will build default instances of the required objects.
     */
    public StateMachineBase() {
        // Each machine gets its own empty table and model.
        this(new TransitionTable<S, T>(), new StateModel<S, T>());
    }
    
    /**
     * Constructor.
     * @param table Table of transitions for this state machine. Cannot be null.
     * @param model State model used by this state machine. Cannot be null.
     */
    public StateMachineBase(final TransitionTable<S, T> table, final StateModel<S, T> model) {
        mTransitionTable = Preconditions.checkNotNull(table);
        mStateModel = Preconditions.checkNotNull(model);
    }
    
    public StateBuilder<S, T> setupState(final State<S, T> state) {
        // A state can be set up only once; a repeat declaration throws in the model.
        mStateModel.addState(state);
        return new ConcreteStateBuilder<S, T>(state, mTransitionTable);
    }
    
    public StateBuilder<S, T> setupState(final State<S, T> state, final State<S, T> parent) {
        // The parent must already be set up, so parents are declared before their children.
        mStateModel.addState(parent, state);
        return new ConcreteStateBuilder<S, T>(state, mTransitionTable);
    }
    
    //
    // StateMachineBase implementation
    //
    
    /**
     * Derived classes are not required to override this method, but may wish to do so as a means to
     * catch unexpected exceptions which may be thrown during triggering.
     * 
     * @param ex The exception which was throw.
     */
    protected void handleException(@SuppressWarnings("unused") final Exception ex, 
            @SuppressWarnings("unused") final State<S, T> state) {
        // Do nothing
    }
    
    /**
     * Gets an effective transition that matches the given trigger type starting from the given state. 
     * Will work up the state's ancestors if required, to find the first transition for the given 
     * trigger. If no transition is found the method will return null.
     * 
     * @param state The state from which a transition will be enumerated.
     * @param triggerType The type of trigger for which a transition will be enumerated.
     * @return A transition object, or null if no transition was found.
     */
    protected Transition<S, T> getTransition(final State<S, T> state, final T triggerType) {
        // The returned list is a fresh copy, so inserting the state itself at the front does not
        // change the model.
        final List<State<S, T>> ancestors = mStateModel.getAncestors(state);
        
        // Find the transitions for this object and all it's ancestors for the trigger type provided
        ancestors.add(0, state);
        
        // Nearest first: with child C under parent P, a transition on C wins over the same trigger
        // on P.
        for (final State<S, T> currentState : ancestors) {
            final Transition<S, T> transition = mTransitionTable.getTransition(currentState, triggerType);
            
            if (transition != null) {
                return transition;
            }
        }
        
        // Null means neither the state nor any ancestor handles this trigger.
        return null;
    }
}
