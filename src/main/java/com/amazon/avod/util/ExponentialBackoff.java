package com.amazon.avod.util;

import com.google.common.base.Preconditions;

/**
 * A backoff that starts at a minimum wait and multiplies it by a growth factor on each try, up to a maximum.
 * For 1000 ms, 8000 ms and a factor of 2 it waits 1000, 2000, 4000, 8000, 8000 ... ms.
 */
public class ExponentialBackoff implements BackoffPolicy {
    private final long mMinBackoffMillis;
    private final long mMaxBackoffMillis;
    private final double mGrowthFactor;
    private long mNextBackoffMillis;

    /**
     * @param minBackoffMillis the first wait.
     * @param maxBackoffMillis the longest wait.
     * @param growthFactor what each wait is multiplied by for the next; at least 1.
     */
    public ExponentialBackoff(final long minBackoffMillis, final long maxBackoffMillis, final double growthFactor) {
        Preconditions.checkArgument(minBackoffMillis >= 0, "minBackoffMillis must not be negative");
        Preconditions.checkArgument(maxBackoffMillis >= minBackoffMillis, "maxBackoffMillis must be at least minBackoffMillis");
        Preconditions.checkArgument(growthFactor >= 1, "growthFactor must be at least 1");
        mMinBackoffMillis = minBackoffMillis;
        mMaxBackoffMillis = maxBackoffMillis;
        mGrowthFactor = growthFactor;
        mNextBackoffMillis = minBackoffMillis;
    }

    @Override
    public synchronized long nextBackoffMillis() {
        final long backoffMillis = mNextBackoffMillis;
        // Computed in double and then capped, so the next wait never passes the maximum: 4000 * 2
        // = 8000, and 8000 * 2 is capped back to 8000. A factor of 1 keeps the minimum forever,
        // and a minimum of 0 stays 0.
        mNextBackoffMillis = (long) Math.min((double) mMaxBackoffMillis, backoffMillis * mGrowthFactor);
        return backoffMillis;
    }

    /** Starts over from the minimum wait, as after a success. */
    public synchronized void reset() {
        mNextBackoffMillis = mMinBackoffMillis;
    }
}
