package com.amazon.avod.fsm.internal;

import com.amazon.avod.fsm.State;
import com.amazon.avod.fsm.Trigger;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.perf.TraceKey;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * Atomic transitioner class which handles all transitioning of states.
 * 
 */
public class AtomicStateTransitioner<S, T> {

    /** Mutex used to coordinate access to the current state and transitions. */
    private final Object mStateMutex = new Object();
    
    /** List of states which need to be entered. */
    private final List<State<S, T>> mEnterStates = Lists.newLinkedList();
    
    /** List of states which need to be exited. */
    private final List<State<S, T>> mExitStates = Lists.newLinkedList();
    
    /** Current state of this transitioner. */
    private State<S, T> mCurrentState = null;
    
    /** State model used to define parent-child state relationships. */
    private final StateModel<S, T> mStateModel;
    
    /**
     * Constructor.
     * 
     * @param model The state model to use. Cannot be null.
     */
    public AtomicStateTransitioner(final StateModel<S, T> model) {
        mStateModel = Preconditions.checkNotNull(model);
    }
    
    /**
     * Gets the current state. If there is no current state, returns null.
     */
    public State<S, T> getState() {
        synchronized (mStateMutex) {
            return mCurrentState;
        }
    }
    
    /**
     * Attempts to the set the state, and makes all the call outs for exit and enter transactions.
     * 
     * @param newState State to transition to.
     * @param trigger Trigger.
     */
    public void setState(final State<S, T> newState, final Trigger<T> trigger) {
        synchronized (mStateMutex) {
            // The exit and enter lists double as an in-progress flag: they are non-empty only
            // while a transition runs, so a nested call from a state callback fails here.
            Preconditions.checkState(mEnterStates.isEmpty(), "Cannot invoke a transition while another transition is in progress.");
            Preconditions.checkState(mExitStates.isEmpty(), "Cannot invoke a transition while another transition is in progress.");
            
            try {
            // Fills both lists; throws for undeclared states or when both states are null.
            mStateModel.getTransitionPath(mCurrentState, newState, mExitStates, mEnterStates);
        
            // Call onExit for each state being exited. Null out current state at
            // the end of the exit transition path to indicate that there is currently no state.
            while (!mExitStates.isEmpty()) {
                // Current state tracks the state being exited, so getState called from within exit
                // sees that state.
                mCurrentState = mExitStates.remove(0);
                
                final TraceKey traceKey = Profiler.beginTrace(Profiler.TraceLevel.DEBUG, 
                        "%s:exit:%s:%s", 
                        this.getClass().getSimpleName(),
                        mCurrentState.getClass().getSimpleName(), 
                        trigger);
                
                mCurrentState.exit(trigger);
                
                Profiler.endTrace(traceKey);
            }
            
            // Between the exit and enter phases no state is current; after a shutdown this stays
            // null.
            mCurrentState = null;
            
            // Call onEnter for each state being entered
            while (!mEnterStates.isEmpty()) {
                // States are entered outermost first, so a parent's enter runs before its child's.
                mCurrentState = mEnterStates.remove(0);
                
                final TraceKey traceKey = Profiler.beginTrace(Profiler.TraceLevel.DEBUG, 
                        "%s:enter:%s:%s", 
                        this.getClass().getSimpleName(),
                        mCurrentState.getClass().getSimpleName(), 
                        trigger);
                
                // If an enter or exit throws, the remaining list entries are cleared so later
                // setState calls pass their in-progress check.
                mCurrentState.enter(trigger);
                
                Profiler.endTrace(traceKey);
            }
            } finally {
                mExitStates.clear();
                mEnterStates.clear();
            }
        }
    }
}
