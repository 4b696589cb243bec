/*
 * Carries the batching and retry settings parsed from the reply to a report submission. Jackson
 * fills the nested Builder and then calls build, and unknown JSON properties are ignored. Passing
 * null to either Builder setter fails, but a key missing from the JSON is never set, so its getter
 * returns null.
 */
package com.amazon.avod.media.events.clientapi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;
import com.google.common.base.Preconditions;

/**
 * Represents the response received when continuing to report
 * metrics to the aloysius service
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(builder = UpdateConfig.Builder.class)
public class UpdateConfig {
    private final BatchConfig mBatching;
    private final RetryConfig mRetry;

    /**
     * Copies the builder's references as they are, so a field the builder never set stays null
     * here.
     */
    private UpdateConfig(final Builder builder) {
        this.mBatching = builder.mBatchConfig;
        this.mRetry = builder.mRetryConfig;
    }

    public BatchConfig getBatching() {
        return this.mBatching;
    }

    public RetryConfig getRetry() {
        return this.mRetry;
    }

    /**
     * An empty prefix maps the JSON keys batching and retry directly to the builder methods of the
     * same name.
     */
    @JsonPOJOBuilder(withPrefix = "")
    public static class Builder {
        private BatchConfig mBatchConfig;
        private RetryConfig mRetryConfig;

        /**
         * A null argument fails in Preconditions.checkNotNull with a NullPointerException that
         * names batchConfig.
         */
        public Builder batching(final BatchConfig batchConfig) {
            this.mBatchConfig = Preconditions.checkNotNull(batchConfig, "batchConfig");
            return this;
        }

        public UpdateConfig build() {
            return new UpdateConfig(this);
        }

        /**
         * Like batching, a null argument here throws a NullPointerException naming retryConfig.
         */
        public Builder retry(RetryConfig retryConfig) {
            this.mRetryConfig = Preconditions.checkNotNull(retryConfig, "retryConfig");
            return this;
        }
    }
}
