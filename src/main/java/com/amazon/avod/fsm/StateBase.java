package com.amazon.avod.fsm;

import com.google.common.base.Preconditions;

import java.util.Locale;

/**
 * Base class for states.
 * 
 */
public abstract class StateBase<S, T> implements State<S, T> { 
    
    /**
     * State machine which owns this state.
     */
    private final StateMachine<S, T> mOwingStateMachine;
    
    /**
     * Constructor.
     * 
     * @param owningStateMachine The state machine which owns this state.
     */
    public StateBase(final StateMachine<S, T> owningStateMachine) {
        // Kept so states can fire follow-up triggers on their own machine.
        mOwingStateMachine = Preconditions.checkNotNull(owningStateMachine);
    }
    
    //
    // State implementation
    //
    
    @Override
    public void enter(final Trigger<T> trigger) {
        // Do nothing
    }
    
    @Override
    public void exit(final Trigger<T> trigger) {
        // Do nothing
    }

    /**
     * Invokes a trigger on the state machine which owns this state.
     * 
     * @param trigger The trigger to invoke.
     */
    protected void doTrigger(final Trigger<T> trigger) {
        // The result is ignored, so a state cannot tell whether its trigger matched a transition.
        mOwingStateMachine.doTrigger(trigger);
    }
    
    //
    // Basic overrides
    // 
    
    @Override
    public String toString() {
        // Relies on getType from the subclass; the owning machine is not shown.
        return String.format(Locale.US, "[State: %s]", this.getType());
    }
}
