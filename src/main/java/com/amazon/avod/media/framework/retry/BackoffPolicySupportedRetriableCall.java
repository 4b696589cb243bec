/*
 * Retries a callable like its base class, but when a backoff policy is given, that policy chooses
 * each wait between tries instead of the fixed multiplier times try count.
 */
package com.amazon.avod.media.framework.retry;

import com.amazon.avod.util.BackoffPolicy;

import java.util.concurrent.Callable;

/**
 * A {@link RetriableCall} variant which supports delay between attempts of any nature, as
 * defined by a {@link BackoffPolicy}.
 */
public class BackoffPolicySupportedRetriableCall<T> extends RetriableCall<T> {
    private final BackoffPolicy mBackoffPolicy;


    public BackoffPolicySupportedRetriableCall(
            final Callable<T> callable,
            final RetryPolicy<T> retryPolicy,
            final int tryCount,
            final RetryListener<T> retryNotifier,
            final int retryDelayBackoffMillis,
            final BackoffPolicy backoffPolicy) {
        super(callable, retryPolicy, tryCount, retryNotifier, retryDelayBackoffMillis);

        mBackoffPolicy = backoffPolicy;
    }

    @Override
    protected void delayForTry(final int tryCount) throws InterruptedException {
        // A null policy keeps the base delay; for example, a 200 ms multiplier on try 3 waits 600
        // ms.
        if (mBackoffPolicy != null) {
            // The try count is ignored here, and the policy alone sets the wait; it is asked once
            // for each retry.
            super.delayForTry(mBackoffPolicy.nextBackoffMillis());
        } else {
            super.delayForTry(tryCount);
        }
    }
}
