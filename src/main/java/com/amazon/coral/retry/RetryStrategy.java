package com.amazon.coral.retry;

/**
 * Decides whether a failed call is tried again and after how long.
 *
 * @param <CONTEXT> what the strategy is told about the call besides the failure
 */
public interface RetryStrategy<CONTEXT> {
    /**
     * @param elapsedMillis time since the first attempt began
     * @param nthAttempt    the number of the attempt that just failed, from 1
     * @param e             the failure of that attempt
     * @param ctx           the call's context (may be null where the strategy does not need one)
     * @return the delay before the next attempt in milliseconds, or a negative value to stop retrying
     */
    long nextDelayMillis(long elapsedMillis, int nthAttempt, Exception e, CONTEXT ctx);
}
