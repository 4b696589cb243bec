package com.amazon.avod.media.events.clientapi;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

/**
 * Represents the {@code EventConfig} received from the aloysius service.
 */
@JsonDeserialize(builder = EventConfig.Builder.class)
public class EventConfig {
    private final Integer mPeriod;
    private final boolean mForceDispatch;
    private final boolean mEnabled;

    private EventConfig(final Builder builder) {
        this.mPeriod = builder.mPeriod;
        // Missing flags fall back to defaults here: forceDispatch to false and enabled to true.
        // The period stays null when it is absent.
        this.mForceDispatch = builder.mForceDispatch != null ? builder.mForceDispatch : false;
        this.mEnabled = builder.mEnabled != null ? builder.mEnabled : true;
    }

    /**
     * @return whether or not the event is enabled; true when not set
     */
    public boolean getEnabled() {
        return this.mEnabled;
    }

    /**
     * @return the force dispatch flag; false when not set
     */
    public boolean getForceDispatch() {
        return this.mForceDispatch;
    }

    /**
     * @return the configured period for events of this type
     */
    public Integer getPeriod() {
        return this.mPeriod;
    }

    /**
     * The JSON key for the enabled flag is "enable", because the key matches the builder method
     * name.
     */
    @JsonPOJOBuilder(withPrefix = "")
    public static class Builder {
        private Integer mPeriod;
        private Boolean mForceDispatch;
        private Boolean mEnabled;

        public EventConfig build() {
            return new EventConfig(this);
        }

        public Builder enable(Boolean enabled) {
            this.mEnabled = enabled;
            return this;
        }

        public Builder forceDispatch(Boolean forceDispatch) {
            this.mForceDispatch = forceDispatch;
            return this;
        }

        public Builder period(Integer period) {
            this.mPeriod = period;
            return this;
        }
    }
}
