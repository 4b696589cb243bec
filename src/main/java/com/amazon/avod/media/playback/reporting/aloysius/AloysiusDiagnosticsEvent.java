package com.amazon.avod.media.playback.reporting.aloysius;

import com.amazon.avod.media.events.model.MediaEvent;
import com.amazon.avod.qos.reporter.AloysiusDiagnosticsState;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * Represents a {@link MediaEvent} that generate {@link AloysiusDiagnosticsEvent} event.
 * An Aloysius reporter is required to process the event by listening to bus event, creating an
 * {@link AloysiusDiagnosticsEvent}, and posting that event to the Aloysius reporter.
 */
public class AloysiusDiagnosticsEvent implements MediaEvent {

    /**
     * Length limits for the value and label, in characters. They are only logged when exceeded;
     * nothing is truncated or rejected.
     */
    private static final int DIAGNOSTICS_VALUE_LENGTH = 200;
    private static final int DIAGNOSTICS_LABEL_LENGTH = 60;

    private final String mValue;
    private final String mLabel;
    private final AloysiusDiagnosticsState mState;

    /**
     * Builds the {@link AloysiusDiagnosticsEvent} event from builder
     * @param builder Used to build {@link AloysiusDiagnosticsEvent} object.
     */
    private AloysiusDiagnosticsEvent(@Nonnull Builder builder) {
        Preconditions.checkNotNull(builder, "builder");
        this.mValue = builder.mValue;
        this.mLabel = builder.mLabel;
        this.mState = builder.mState;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public MediaEventType getMediaEventType() {
        return MediaEventType.Diagnostic;
    }

    /**
     * @return the label name for the diagnostics event
     */
    public String getLabel() {
        return mLabel;
    }

    /**
     * @return the value name for the diagnostics event
     */
    public String getValue() {
        return mValue;
    }

    /**
     * @return The {@link AloysiusDiagnosticsState} represents the current state of the data
     */
    public AloysiusDiagnosticsState getState() {
        return mState;
    }

    /**
     * Builder class used to build message for {@link AloysiusDiagnosticsEvent}.
     * These whole set of diagnostics events is used to track a statement of condition for a
     * particular object, such as a discrete occurrence or data values that change during playback.
     * This is useful for capturing data for observation.
     */
    public static class Builder {
        private String mValue;
        private String mLabel;
        private AloysiusDiagnosticsState mState;

        /**
         * See if the diagnostic value length meet requirement.
         * @param value The value name.
         * @return this builder
         */
        public Builder diagValue(@Nonnull String value) {
            Preconditions.checkNotNull(value, "value");
            
            if (value.length() > DIAGNOSTICS_VALUE_LENGTH) {
                DLog.devf("Diagnostics value field is greater than allowed %d characters", DIAGNOSTICS_VALUE_LENGTH);
            }
            this.mValue = value;
            return this;
        }

        /**
         * See if the diagnostic label length meet requirement.
         * @param label The label name.
         * @return this builder
         */
        public Builder diagLabel(@Nonnull String label) {
            Preconditions.checkNotNull(label, "label");
            
            if (label.length() > DIAGNOSTICS_LABEL_LENGTH) {
                DLog.devf("Diagnostics label field is greater than allowed %d characters", DIAGNOSTICS_LABEL_LENGTH);
            }
            
            this.mLabel = label;
            return this;
        }

        /**
         * Set the {@link AloysiusDiagnosticsState} to indicate how the data should be interpreted.
         * @param state of the {@link AloysiusDiagnosticsState}
         * @return this builder
         */
        public Builder diagState(AloysiusDiagnosticsState state) {
            this.mState = state;
            return this;
        }

        /**
         * Build the {@link AloysiusDiagnosticsEvent}.
         * @return the built event as a {@link MediaEvent}
         */
        public MediaEvent build() {
            return new AloysiusDiagnosticsEvent(this);
        }
    }
}
