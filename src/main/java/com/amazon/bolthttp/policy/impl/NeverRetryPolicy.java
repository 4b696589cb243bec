package com.amazon.bolthttp.policy.impl;

import com.amazon.bolthttp.policy.AttemptContext;
import com.amazon.bolthttp.policy.RetryPolicy;
import com.google.common.base.Preconditions;

/**
 * A retry policy that will never retry. Only the first attempt is allowed; any later attempt is
 * refused.
 */
public class NeverRetryPolicy implements RetryPolicy<AttemptContext> {

    @Override
    public void before(final AttemptContext context) { }

    @Override
    public Exception getReturnedException(final AttemptContext context) {
        Preconditions.checkNotNull(context, "context");
        // No wrapping is applied, so the caller receives the original failure exactly as recorded.
        // It may be null if no failure was recorded.
        return context.getLastException();
    }

    /**
     * Only ever retries if the attempt count is 0 (which indicates the first time). Any other attempt will
     * immediately abort.
     *
     * @param context a safe wrapper of attempt statistics. Cannot be null.
     */
    @Override
    public boolean shouldRetry(final AttemptContext context) {
        Preconditions.checkNotNull(context, "context");
        // Once any attempt has been counted, this returns false, whatever the exception was.
        return context.getAttemptCount() == 0;
    }
}
