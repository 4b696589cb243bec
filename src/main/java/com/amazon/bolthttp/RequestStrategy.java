package com.amazon.bolthttp;

import static com.google.common.base.Preconditions.checkNotNull;

import com.amazon.bolthttp.policy.BackoffPolicy;
import com.amazon.bolthttp.policy.RequestContext;
import com.amazon.bolthttp.policy.RetryPolicy;
import com.amazon.bolthttp.policy.impl.ExponentialBackoffPolicy;
import com.amazon.bolthttp.policy.impl.NeverRetryPolicy;

/**
 * Class which describes the retry and backoff policy for a single request.
 */
public final class RequestStrategy {

    /**
     * Retry policy used when none is set.
     */
    public static final RetryPolicy<? super RequestContext> DEFAULT_RETRY = new NeverRetryPolicy();

    /**
     * Backoff policy used when none is set.
     */
    public static final BackoffPolicy<? super RequestContext> DEFAULT_BACKOFF = new ExponentialBackoffPolicy();

    /**
     * Neither field is ever null: the builder starts from the defaults and rejects null in both
     * setters.
     */
    private final RetryPolicy<? super RequestContext> mRetryPolicy;
    private final BackoffPolicy<? super RequestContext> mBackoffPolicy;

    private RequestStrategy(final Builder builder) {
        mRetryPolicy = builder.mRetryPolicy;
        mBackoffPolicy = builder.mBackoffPolicy;
    }

    /**
     * @return Returns a new builder for this RequestStrategy class
     */
    public static Builder builder() {
        // Each call returns a fresh builder seeded with DEFAULT_RETRY and DEFAULT_BACKOFF, so a
        // strategy built with no setters never retries.
        return new Builder();
    }

    /**
     * @return The backoff policy.
     */
    public BackoffPolicy<? super RequestContext> getBackoffPolicy() {
        return mBackoffPolicy;
    }

    /**
     * @return The retry policy.
     */
    public RetryPolicy<? super RequestContext> getRetryPolicy() {
        return mRetryPolicy;
    }

    /**
     * Class used to instantiate immutable instances of the {@link RequestStrategy} class.
     */
    public static class Builder {
        private RetryPolicy<? super RequestContext> mRetryPolicy = DEFAULT_RETRY;
        /**
         * The default backoff applies only if a retry policy other than the default one allows
         * another attempt.
         */
        private BackoffPolicy<? super RequestContext> mBackoffPolicy = DEFAULT_BACKOFF;

        // hide constructor
        private Builder() {
        }

        /**
         * @return a new instance based on the values set on this instance.
         */
        public RequestStrategy build() {
            // Both policies are copied by reference, so instances built from one builder share the
            // same policy objects.
            return new RequestStrategy(this);
        }

        /**
         * @param backoffPolicy The backoff policy applied between retries.
         * @return A reference to this builder.
         */
        public Builder setBackoffPolicy(final BackoffPolicy<? super RequestContext> backoffPolicy) {
            mBackoffPolicy = checkNotNull(backoffPolicy, "backoffPolicy");
            return this;
        }

        /**
         * @param retryPolicy Used to determine when it is appropriate to issue a retry.
         * @return A reference to this builder.
         */
        public Builder setRetryPolicy(final RetryPolicy<? super RequestContext> retryPolicy) {
            mRetryPolicy = checkNotNull(retryPolicy, "retryPolicy");
            return this;
        }
    }
}
