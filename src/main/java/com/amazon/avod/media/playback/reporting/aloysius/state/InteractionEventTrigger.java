package com.amazon.avod.media.playback.reporting.aloysius.state;

import com.amazon.avod.fsm.Trigger;
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusInteractionReporter.Source;
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusInteractionReporter.Type;
import com.google.common.base.Preconditions;

/**
 * A convenience class for containing all information necessary for a single Trigger into the {@link com.amazon.avod.media.playback.reporting.aloysius.state.InteractionEventStateMachine}
 */
public class InteractionEventTrigger implements Trigger<Type> {
    private final Type mType;
    private final Source mSource;

    /**
     * Creates a new instance of this class.
     *
     * @param type the type of this trigger. Must not be {@code null}.
     * @param source the source of this trigger. Must not be {@code null}.
     */
    public InteractionEventTrigger(final Type type, final Source source) {
        // Both fields are checked here, so the getters never return null.
        mType = Preconditions.checkNotNull(type, "type");
        mSource = Preconditions.checkNotNull(source, "source");
    }

    /**
     * Obtain the source of this instance.
     *
     * @return the source of this trigger, will never be {@code null}.
     */
    public Source getSource() {
        return mSource;
    }

    /**
     * Obtain the type of this instance.
     *
     * @return the type of this trigger, will never be {@code null}.
     */
    @Override
    public Type getType() {
        return mType;
    }
}
