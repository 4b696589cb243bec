package com.amazon.bolthttp.policy.impl;

import com.amazon.bolthttp.policy.AttemptContext;
import com.amazon.bolthttp.policy.BackoffPolicy;
import com.google.common.base.Preconditions;

/**
 * A very simple use of the {@link BackoffPolicy}.
 *
 * This will play a constant backoff delay for the given amount of milliseconds whenever
 * {@link #getBackoffMillis(AttemptContext)} is called.
 */
public class ConstantBackoffPolicy implements BackoffPolicy<AttemptContext> {

    /**
     * The number of milliseconds to retry after.
     */
    private final long mRetryMillis;

    /**
     * Uses 200 for the retryMillis.
     */
    public ConstantBackoffPolicy() {
        // This backs off 200 ms on every retry.
        this(200);
    }

    /**
     * The number of milliseconds to retry after.
     *
     * @param retryMillis cannot a value that's less than 0
     */
    public ConstantBackoffPolicy(final long retryMillis) {
        // A value of 0 is allowed and means retry with no delay.
        if (retryMillis < 0) {
            throw new IllegalArgumentException("retryMillis < 0");
        }
        mRetryMillis = retryMillis;
    }

    @Override
    public void before(final AttemptContext context) { }

    @Override
    public long getBackoffMillis(final AttemptContext context) {
        Preconditions.checkNotNull(context, "context");

        // Always return 0 if we haven't tried a first attempt. Otherwise we'll always backoff X milliseconds.
        if (context.getAttemptCount() == 0) {
            return 0;
        }

        // The delay is the same for every retry and does not grow with the attempt count.
        return mRetryMillis;
    }
}
