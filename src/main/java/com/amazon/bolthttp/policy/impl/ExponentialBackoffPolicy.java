package com.amazon.bolthttp.policy.impl;

import com.amazon.bolthttp.policy.AttemptContext;
import com.amazon.bolthttp.policy.BackoffPolicy;
import com.google.common.base.Preconditions;

/**
 * A very simple use of the {@link BackoffPolicy}.
 *
 * This performs an exponential growth on a backoff
 */
public class ExponentialBackoffPolicy implements BackoffPolicy<AttemptContext> {

    /**
     * The number of milliseconds to start retry after.
     */
    private final long mBaseRetryMillis;

    /**
     * Each additional backoff period is multiplied by this factor.
     */
    private final double mGrowthFactor;

    /**
     * A random jitter in [0, mJitterMillis * attemptCount) is added to each backoff.
     */
    private final float mJitterMillis;

    /**
     * Default values for backed properties:
     * <pre>
     * Property           Default Value
     * ------------------ -------------
     * baseRetryMillis    500ms
     * growthFactor       2
     * jitterMillis       200ms
     * </pre>
     */
    public ExponentialBackoffPolicy() {
        // With these defaults, attempt 1 waits 500 ms plus up to 200 ms, attempt 2 waits 1000 ms
        // plus up to 400 ms, and attempt 3 waits 2000 ms plus up to 600 ms.
        this(500, 2, 200);
    }

    /**
     * Creates an exponential backoff policy.
     *
     * @param baseRetryMillis the number of milliseconds to back off after the first attempt.
     * @param growthFactor the amount to scale the next retry with based on the attempt count.
     * @param jitterMillis the scaling factor to jitter the backoff with based on the attempt count.
     */
    public ExponentialBackoffPolicy(final long baseRetryMillis, final double growthFactor, final long jitterMillis) {
        if (baseRetryMillis < 0) {
            throw new IllegalArgumentException("baseRetryMillis < 0");
        }
        // A factor between 0 and 1 makes the delay shrink with each retry. A factor of 1 makes it
        // constant.
        if (growthFactor < 0) {
            throw new IllegalArgumentException("growthFactor < 0");
        }
        if (jitterMillis < 0) {
            throw new IllegalArgumentException("jitterMillis < 0");
        }
        mBaseRetryMillis = baseRetryMillis;
        mGrowthFactor = growthFactor;
        mJitterMillis = jitterMillis;
    }

    @Override
    public void before(final AttemptContext context) { }

    @Override
    public long getBackoffMillis(final AttemptContext context) {
        Preconditions.checkNotNull(context, "context");
        // Always return 0 if we haven't tried a first attempt.
        if (context.getAttemptCount() == 0) {
            return 0;
        }

        final int retryCount = context.getAttemptCount();
        // Attempt 1 yields exactly the base value, because the exponent is 0. The cast to long
        // truncates any fraction.
        final long backoffMillis = (long) (mBaseRetryMillis * Math.pow(mGrowthFactor, retryCount - 1));

        // Math.random() is in [0, 1), so the jitter is below jitterMillis * retryCount and grows
        // linearly with the attempt count.
        return backoffMillis + (long) (Math.random() * mJitterMillis * retryCount);
    }
}
