package com.amazon.avod.media.playback.reporting.aloysius.state;

import com.amazon.avod.fsm.StateBase;
import com.amazon.avod.fsm.Trigger;
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusInteractionReporter.Type;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

/**
 * State class supporting all the common functionality across
 * the various states in the {@link com.amazon.avod.media.playback.reporting.aloysius.state.InteractionEventStateMachine}
 */
public class InteractionEventState extends StateBase<Type, Type> {

    private final Type mType;

    /**
     * Creates a new instance of this class.
     *
     * @param interactionEventStateMachine state machine with which the state is associated. Must not
     * be {@code null}.
     * @param type the type of this state.
     */
    InteractionEventState(final InteractionEventStateMachine interactionEventStateMachine,
                          final Type type) {
        super(Preconditions.checkNotNull(interactionEventStateMachine, "interactionEventStateMachine"));
        mType = type;
    }

    /**
     * The emotion argument is a verb such as "entering" or "exiting". With Play as the type, the
     * log line ends "is entering PlayState".
     */
    private void logStateChange(final Trigger<Type> t, final String emotion) {
        DLog.logf("InteractionEventState: received a %s trigger and is %s %sState",
                t.getType(),
                emotion,
                mType);
    }

    /**
     * Logs that the state is being entered.
     *
     * @param trigger {@link Trigger} instance that is causing the state to be entered.
     */
    @Override
    public final void enter(Trigger<Type> trigger) {
        // The base class is notified before the null check, so the state change is recorded even
        // when the trigger is null and no log line is written.
        super.enter(trigger);

        if (trigger == null) {
            // A null trigger was received, probably because the InteractionEventStateMachine has just been constructed
            DLog.devf("Null trigger received, this is only expected during startup");
            return;
        }
        // Only InteractionEventTrigger may drive this machine. Any other Trigger implementation
        // throws IllegalStateException here after super.enter has already run.
        Preconditions.checkState(trigger instanceof InteractionEventTrigger, "Triggers into the InteractionEventStateMachine must be InteractionEventTriggers");
        logStateChange(trigger, "entering");
    }

    /**
     * Logs that the state is being exited.
     *
     * @param trigger {@link Trigger} instance that is causing the state to be exited.
     */
    @Override
    public final void exit(Trigger<Type> trigger) {
        // As in enter, the base exit runs first, so a null trigger still completes the exit and
        // only skips logging.
        super.exit(trigger);

        if (trigger == null) {
            // A null trigger was received, probably because the InteractionEventStateMachine is being shut down
            DLog.devf("Null trigger received, this is only expected during shutdown");
            return;
        }
        // A trigger of the wrong kind throws IllegalStateException after the base exit has already
        // happened.
        Preconditions.checkState(trigger instanceof InteractionEventTrigger, "Triggers into the InteractionEventStateMachine must be InteractionEventTriggers");
        logStateChange(trigger, "exiting");
    }

    /**
     * Obtain the type of this instance.
     *
     * @return the type of this state.
     */
    @Override
    public Type getType() {
        return mType;
    }
}
