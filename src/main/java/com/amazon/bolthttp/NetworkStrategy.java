package com.amazon.bolthttp;

import com.amazon.bolthttp.policy.BackoffPolicy;
import com.amazon.bolthttp.policy.NetworkContext;
import com.amazon.bolthttp.policy.RetryPolicy;
import com.amazon.bolthttp.policy.TimeoutPolicy;
import com.amazon.bolthttp.policy.impl.ConstantBackoffPolicy;
import com.amazon.bolthttp.policy.impl.Retryability;
import com.amazon.bolthttp.policy.impl.SimpleRetryPolicy;
import com.amazon.bolthttp.policy.impl.SimpleTimeoutPolicy;
import com.google.common.base.Preconditions;

/**
 * An immutable grouping of the network strategies to use for a request.
 */
public final class NetworkStrategy {
    /** Default retry policy. */
    public static final RetryPolicy<? super NetworkContext> DEFAULT_RETRY =
        new SimpleRetryPolicy(Retryability.SAFE_RETRYABLE_NETWORK_EXCEPTIONS);
        
    /** Default backoff policy. */
    public static final BackoffPolicy<? super NetworkContext> DEFAULT_BACKOFF =
        new ConstantBackoffPolicy();
        
    /** Default timeout policy. */
    public static final TimeoutPolicy<? super NetworkContext> DEFAULT_TIMEOUT =
        new SimpleTimeoutPolicy();
    
    // The retry policy
    private final RetryPolicy<? super NetworkContext> mRetryPolicy;
    
    // The backoff policy
    private final BackoffPolicy<? super NetworkContext> mBackoffPolicy;
    
    // The timeout policy
    private final TimeoutPolicy<? super NetworkContext> mTimeoutPolicy;
    
    /** Construct via the builder. */
    private NetworkStrategy(final Builder b) {
        // No field can be null, since the defaults are non-null and the setters reject null.
        mRetryPolicy = b.mRetryPolicy;
        mBackoffPolicy = b.mBackoffPolicy;
        mTimeoutPolicy = b.mTimeoutPolicy;
    }
    
    /** @return a new builder for {@link NetworkStrategy} */
    public static Builder builder() {
        return new Builder();
    }
    
    /** @return the backoff policy */
    public BackoffPolicy<? super NetworkContext> getBackoffPolicy() {
        // There is no setter for this, so it is always the constant-backoff default.
        return mBackoffPolicy;
    }
    
    /** @return the retry policy */
    public RetryPolicy<? super NetworkContext> getRetryPolicy() {
        return mRetryPolicy;
    }
    
    /** @return the timeout policy */
    public TimeoutPolicy<? super NetworkContext> getTimeoutPolicy() {
        return mTimeoutPolicy;
    }
    
    /** Builder for {@link NetworkStrategy} instances. */
    public static class Builder {
        
        // The retry policy
        private RetryPolicy<? super NetworkContext> mRetryPolicy = DEFAULT_RETRY;
        
        // The backoff policy
        private BackoffPolicy<? super NetworkContext> mBackoffPolicy = DEFAULT_BACKOFF;
        
        // The timeout policy
        private TimeoutPolicy<? super NetworkContext> mTimeoutPolicy = DEFAULT_TIMEOUT;
        
        /** Constructed by the parent. */
        private Builder() {
        }
        
        /**
         * Build the final {@link NetworkStrategy}.
         * 
         * @return the instance; never null
         */
        public NetworkStrategy build() {
            // The default policy instances are shared by every strategy that does not override
            // them.
            return new NetworkStrategy(this);
        }
        
        /**
         * Sets the retry policy.
         * 
         * @param policy the policy to use for retries; can't be null
         * @return {@code this}, for chaining
         */
        public Builder setRetryPolicy(final RetryPolicy<? super NetworkContext> policy) {
            // Null is rejected with NullPointerException.
            mRetryPolicy = Preconditions.checkNotNull(policy, "retryPolicy");
            return this;
        }
        
        /**
         * Sets the timeout policy.
         * 
         * @param policy the policy to use for timeouts; can't be null
         * @return {@code this}, for chaining
         */
        public Builder setTimeoutPolicy(final TimeoutPolicy<? super NetworkContext> policy) {
            mTimeoutPolicy = Preconditions.checkNotNull(policy, "timeoutPolicy");
            return this;
        }
    }   /* End Builder */
}
