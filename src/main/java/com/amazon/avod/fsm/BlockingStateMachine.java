package com.amazon.avod.fsm;

import com.amazon.avod.fsm.internal.AtomicStateTransitioner;
import com.amazon.avod.fsm.internal.StateMachineBase;
import com.amazon.avod.fsm.internal.StateModel;
import com.amazon.avod.fsm.internal.Transition;
import com.amazon.avod.fsm.internal.TransitionTable;
import com.amazon.avod.util.DLog;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;

/**
 * State machine which can be used to schedule triggers. BSM will guarantee ordering within the scope
 * of states and triggers. BSM can be safely called from multiple threads and will ensure that triggers
 * are serialized before passing the trigger into the current state.
 */
public class BlockingStateMachine<S, T> extends StateMachineBase<S, T> {
    
    /**
     * Name of this state machine for logging/debugging.
     */
    private final String mName;
    
    /**
     * Atomic state transitioner.
     */
    private final AtomicStateTransitioner<S, T> mTransitioner;

    //
    // Constructor(s)
    //
    
    public BlockingStateMachine() {
        // The no-arg base constructor has already created mStateModel, so the transitioner shares
        // the model used by setupState.
        mName = this.getClass().getSimpleName();
        mTransitioner = new AtomicStateTransitioner<S, T>(mStateModel);
    }
    
    /**
     * Constructor.
     * 
     * @param transitioner Transitioner used to change states. Cannot be null.
     * @param table Table of transitions for this state machine. Cannot be null.
     * @param model State model used by this state machine. Cannot be null.
     * @param name Name to use for this state machine.
     */
    BlockingStateMachine(final AtomicStateTransitioner<S, T> transitioner,
            final TransitionTable<S, T> table, final StateModel<S, T> model, final String name) {
        // The table and model come from the caller here, so the transitioner passed in is expected
        // to wrap the same model.
        super(table, model);
        mTransitioner = Preconditions.checkNotNull(transitioner);
        // A null name falls back to "Nameless" here, whereas the public name constructor rejects
        // null.
        mName = name == null ? "Nameless" : name;
    }
    
    /**
     * Constructor.
     * 
     * @param name Name to use for this state machine.
     */
    public BlockingStateMachine(final String name) {
        mName = Preconditions.checkNotNull(name, "name");
        mTransitioner = new AtomicStateTransitioner<S, T>(mStateModel);
    }

    //
    // StateMachineBase implementation
    //
    
    @Override
    public boolean doTrigger(final Trigger<T> trigger) {
        boolean isTriggerHandled = false;
        
        // Locking on the transitioner serialises triggers with start and shutdown, so a
        // transition's exit and enter calls are never interleaved with another's.
        synchronized (mTransitioner) {
            // Before start or after shutdown there is no current state, so every trigger is
            // dropped and false is returned.
            if (mTransitioner.getState() == null) {
                return isTriggerHandled;
            }

            // The lookup walks from the current state up through its ancestors, so a parent's
            // transition serves all its children unless a child defines its own.
            final Transition<S, T> transition = getTransition(mTransitioner.getState(), trigger.getType());

            if (transition != null) {
                try {
                    if (doVerboseLogging()) {
                        DLog.logf("BSM %s: %s->%s->%s", 
                                this.getClass().getSimpleName(),
                                transition.getFromState().getType(),
                                transition.getTrigger(),
                                transition.getToState().getType());
                    }
                    
                    // Enumerates which states need to be entered and exited
                    mTransitioner.setState(transition.getToState(), trigger);
                    // Only set once setState returns; a trigger with no matching transition leaves
                    // the state unchanged and returns false.
                    isTriggerHandled = true;
                } catch (final Exception e) {
                    // Under these conditions the statemachine is dead
                    throw new IllegalStateException("Exception thrown while transitioning states. This is a fatal error.", e);
                }
            }       
        }
        
        // A trigger fired from inside enter or exit re-enters this lock on the same thread and
        // reaches setState mid-transition, where its in-progress check throws.
        return isTriggerHandled;
    }

    /**
     * Derived class should determine if verbose logging for transitions should be enabled.
     * 
     * @return If true, logs further details of state transitions.
     */
    public boolean doVerboseLogging() {
        return false;
    }

    //
    // BlockingStateMachine public API
    //
    
    /**
     * Gets the current state of the state machine.
     * 
     * @return The current state.
     */
    public State<S, T> getCurrentState() {
        synchronized (mTransitioner) {
            return mTransitioner.getState();
        }
    }
    
    /**
     * Stops this state machine from handling any triggers.
     */
    public void shutdown() {
        synchronized (mTransitioner) {
            // Exits the current state and all its ancestors, innermost first, with a null trigger.
            mTransitioner.setState(null, null);
        }
    }

    /**
     * Starts the state machine at the specified state.
     * 
     * @param state The starting state.
     */
    public void start(final State<S, T> state) {
        synchronized (mTransitioner) {
            // Enter calls receive a null trigger. If a state is already current, the normal exit
            // and enter path between the two is used.
            mTransitioner.setState(state, null);
        }
    }

    //
    // Basic overrides
    //
    
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this.getClass())
            .add("name", mName).toString();
    }
}
