package com.amazon.avod.media.events.clientapi;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

/**
 * Retry settings received from the aloysius service.
 */
@JsonDeserialize(builder = RetryConfig.Builder.class)
public class RetryConfig {
    /**
     * All three values are boxed and unchecked. Any of them may be null when the response omits
     * it.
     */
    private final Integer mModifier;
    private final Integer mMax;
    private final Integer mJitter;

    private RetryConfig(final Builder builder) {
        this.mModifier = builder.mModifier;
        this.mMax = builder.mMax;
        this.mJitter = builder.mJitter;
    }

    /**
     * Returns the configured retry jitter
     * @return Jitter to use
     */
    public Integer getJitter() {
        return this.mJitter;
    }

    /**
     * Returns the configured retry maximum
     * @return Retry maximum
     */
    public Integer getMax() {
        return this.mMax;
    }

    /**
     * Returns the configured retry modifier
     * @return Modifier to use
     */
    public Integer getModifier() {
        return this.mModifier;
    }

    /**
     * An empty prefix lets the JSON keys modifier, max and jitter map onto the builder methods
     * directly.
     */
    @JsonPOJOBuilder(withPrefix = "")
    public static class Builder {
        private Integer mModifier;
        private Integer mMax;
        private Integer mJitter;

        public RetryConfig build() {
            return new RetryConfig(this);
        }

        public Builder jitter(Integer jitter) {
            this.mJitter = jitter;
            return this;
        }

        public Builder max(Integer max) {
            this.mMax = max;
            return this;
        }

        public Builder modifier(Integer modifier) {
            this.mModifier = modifier;
            return this;
        }
    }
}
