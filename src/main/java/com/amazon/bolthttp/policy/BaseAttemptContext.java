package com.amazon.bolthttp.policy;

import com.google.common.base.Preconditions;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracks data from previous request attempts.
 *
 * Keeps the time at which the instance was created so that {@link #getTotalElapsedTime()} can be computed,
 * along with the attempt count and the last exception.
 */
public abstract class BaseAttemptContext implements AttemptContext {

    /**
     * A Map containing the state for policies. Each Policy is denoted by its Class.
     */
    private final Map<Class<?>, Map<String, Object>> mPolicyState = new HashMap<Class<?>, Map<String, Object>>();

    /**
     * The time at which this context was created.
     */
    private final long mStartTimeMillis = getTimeMillis();

    /**
     * How many attempts have happened thus far.
     */
    private int mAttemptCount = 0;

    /**
     * The last exception that was recorded by {@link #onAttemptFailure(Exception)}.
     */
    private Exception mLastException = null;

    /**
     * Package private so that subclasses must be a part of this package.
     */
    BaseAttemptContext() { }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getAttemptCount() {
        // This stays 0 until onStartNextAttempt() is first called, which the policies read as "no
        // attempt made yet".
        return mAttemptCount;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Exception getLastException() {
        // This is null until the first onAttemptFailure(). Each failure overwrites it, so only the
        // most recent exception is kept.
        return mLastException;
    }

    /**
     * Should return the current time in milliseconds that you want to track.
     * @return the current time in milliseconds
     */
    protected abstract long getTimeMillis();

    /**
     * Returns the time in milliseconds elapsed since this context was created.
     */
    @Override
    public long getTotalElapsedTime() {
        // The start time is taken from the same getTimeMillis() during construction, so both
        // readings use one clock. That clock is chosen by the subclass.
        return getTimeMillis() - mStartTimeMillis;
    }

    /**
     * Records the exception of a failed attempt.
     *
     * @param exception the exception that caused the last attempt to fail. Cannot be null.
     */
    public void onAttemptFailure(final Exception exception) {
        // The null check runs before assignment, so a rejected call leaves the previous exception
        // in place.
        mLastException = Preconditions.checkNotNull(exception, "exception");
    }

    /**
     * For the purposes of state tracking, this method should always be called prior to entering a new attempt.
     */
    public void onStartNextAttempt() {
        // This only counts. Policies compare the count against 0 to tell the first attempt from a
        // retry.
        mAttemptCount++;
    }
}
