/*
 * Holds the batch depth and period read from the service's JSON reply. Jackson fills the nested
 * Builder and then calls build, so each value is copied once from the Builder into a final field.
 * A value whose key is missing from the JSON is never set and stays null.
 */
package com.amazon.avod.media.events.clientapi;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

/**
 * Batching settings received from the aloysius service.
 */
@JsonDeserialize(builder = BatchConfig.Builder.class)
public class BatchConfig {
    /**
     * Both fields are boxed types, so callers must handle null when the service leaves either
     * value out.
     */
    private final Integer mDepth;
    private final Long mPeriod;

    private BatchConfig(final Builder builder) {
        this.mPeriod = builder.mPeriod;
        this.mDepth = builder.mDepth;
    }

    /**
     * Returns the configured batch depth.
     */
    public Integer getDepth() {
        return this.mDepth;
    }

    /**
     * Returns the configured batch period.
     */
    public Long getPeriod() {
        return this.mPeriod;
    }

    /**
     * An empty prefix maps JSON keys directly to the builder methods named depth and period, with
     * no "with" or "set" prefix.
     */
    @JsonPOJOBuilder(withPrefix = "")
    public static class Builder {
        private Integer mDepth;
        private Long mPeriod;

        public BatchConfig build() {
            return new BatchConfig(this);
        }

        public Builder depth(final Integer depth) {
            this.mDepth = depth;
            return this;
        }

        public Builder period(Long period) {
            this.mPeriod = period;
            return this;
        }
    }
}
