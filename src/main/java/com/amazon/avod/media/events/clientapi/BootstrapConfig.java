package com.amazon.avod.media.events.clientapi;

import com.amazon.avod.media.events.model.MediaEvent;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;
import com.google.common.base.Preconditions;

import java.util.Map;

/**
 * Represents the response received when bootstrapping
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(builder = BootstrapConfig.Builder.class)
public class BootstrapConfig {
    /**
     * Non-null only when the response supplied each value, because the builder rejects explicit
     * nulls. A missing key still leaves the field null.
     */
    private final String mAppInstanceId;
    private final BatchConfig mBatching;
    private final RetryConfig mRetry;
    private final Map<MediaEvent.MediaEventType, EventConfig> mEventConfig;

    private BootstrapConfig(final Builder builder) {
        this.mAppInstanceId = builder.mAppInstanceId;
        this.mBatching = builder.mBatchConfig;
        this.mRetry = builder.mRetryConfig;
        this.mEventConfig = builder.mEventConfig;
    }

    public String getAppInstanceId() {
        return this.mAppInstanceId;
    }

    public BatchConfig getBatching() {
        return this.mBatching;
    }

    public Map<MediaEvent.MediaEventType, EventConfig> getEventConfig() {
        return this.mEventConfig;
    }

    public RetryConfig getRetry() {
        return this.mRetry;
    }

    /**
     * With an empty prefix the JSON keys appInstanceId, batching, retry and events map straight
     * onto the builder methods. Unknown keys are ignored.
     */
    @JsonPOJOBuilder(withPrefix = "")
    public static class Builder {
        private String mAppInstanceId;
        private BatchConfig mBatchConfig;
        private RetryConfig mRetryConfig;
        private Map<MediaEvent.MediaEventType, EventConfig> mEventConfig;

        /**
         * Sets the application instance id.
         * @param appInstanceId Application instance id.
         * @return An instance of Builder
         */
        public Builder appInstanceId(final String appInstanceId) {
            this.mAppInstanceId = Preconditions.checkNotNull(appInstanceId, "appInstanceId");
            return this;
        }

        /**
         * Sets the batch config.
         * @param batchConfig  batch config.
         * @return An instance of Builder
         */
        public Builder batching(final BatchConfig batchConfig) {
            this.mBatchConfig = Preconditions.checkNotNull(batchConfig, "batchConfig");
            return this;
        }

        public BootstrapConfig build() {
            return new BootstrapConfig(this);
        }

        /**
         * Sets the event config
         *
         * @param eventConfig event config
         * @return An instance of Builder
         */
        public Builder events(final Map<MediaEvent.MediaEventType, EventConfig> eventConfig) {
            // Map keys are deserialized as MediaEventType enum values. The reference is stored as
            // given.
            this.mEventConfig = Preconditions.checkNotNull(eventConfig, "eventConfig");
            return this;
        }

        /**
         * Sets the retry config.
         *
         * @param retryConfig retry config
         * @return An instance of Builder
         */
        public Builder retry(RetryConfig retryConfig) {
            this.mRetryConfig = Preconditions.checkNotNull(retryConfig, "retryConfig");
            return this;
        }
    }
}
