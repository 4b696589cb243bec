/*
 * Combines several retry strategies into one by asking each in list order and returning the
 * largest delay, with any -1 vetoing the retry.
 */
package com.amazon.coral.retry.strategy;

import com.amazon.coral.retry.RetryContext;
import com.amazon.coral.retry.RetryStrategy;

import java.util.List;

public class RetryStrategyChain<CONTEXT> implements RetryStrategy<CONTEXT>
{
    private final List<RetryStrategy<CONTEXT>> strategies;

    private final RetryStrategy<RetryContext> retrofitRetryStrategy;

    public RetryStrategyChain(final List<RetryStrategy<CONTEXT>> strategies)
    {
        this.strategies = strategies;
        retrofitRetryStrategy = null;
    }

    // package-private
    RetryStrategyChain(final List<RetryStrategy<CONTEXT>> strategies,
                       final RetryStrategy<RetryContext> retrofitRetryStrategy) {
        this.strategies = strategies;
        this.retrofitRetryStrategy = retrofitRetryStrategy;
    }

    @Override
    public long nextDelayMillis(final long elapsedMillis, final int nthAttempt, final Exception e, final CONTEXT ctx)
    {
        // Starting at -1 means an empty list yields -1, so no retry.
        long delayMillis = -1L;
        for (final RetryStrategy<CONTEXT> strategy : strategies) {
            final long candidateDelay = strategy.nextDelayMillis(elapsedMillis, nthAttempt, e, ctx);
            // The comparison is exact, so other negative values do not stop the loop and only lose
            // to larger candidates in Math.max.
            if (candidateDelay == -1) {
                // retry not allowed by that strategy
                delayMillis = -1L;
                break;
            }
            // Example: candidates 100, 0 and 250 give 250; with 100, -1, 250 the loop stops at -1
            // without asking the third.
            delayMillis = Math.max(delayMillis, candidateDelay);
        }
        return delayMillis;
    }
}
