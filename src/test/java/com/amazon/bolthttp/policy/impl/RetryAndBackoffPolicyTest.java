/*
 * Checks SimpleRetryPolicy and ExponentialBackoffPolicy against hand-built attempt contexts.
 * context fixes the attempt count, elapsed milliseconds and last exception that the policies read.
 * The retry policy allows up to 3 attempts within 1000 ms, and only for SocketTimeoutException.
 */
package com.amazon.bolthttp.policy.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.amazon.bolthttp.policy.AttemptContext;
import com.amazon.bolthttp.policy.RetryLimitException;
import com.google.common.collect.ImmutableSet;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.junit.Test;

public class RetryAndBackoffPolicyTest {

    /**
     * Stub context whose values never change, so each assertion reads exactly the numbers passed
     * in.
     */
    private static AttemptContext context(final int attempts, final long elapsedMillis, final Exception last) {
        return new AttemptContext() {
            @Override public int getAttemptCount() { return attempts; }
            @Override public Exception getLastException() { return last; }
            @Override public long getTotalElapsedTime() { return elapsedMillis; }
        };
    }

    private final SimpleRetryPolicy mPolicy = new SimpleRetryPolicy(3, 1000,
            ImmutableSet.<Class<? extends Exception>>of(SocketTimeoutException.class));

    @Test
    public void retriesOnlyRetryableFailuresWithinTheLimits() {
        final SocketTimeoutException timeout = new SocketTimeoutException("timeout");
        // With no attempt yet and no exception, the first attempt is allowed.
        assertTrue(mPolicy.shouldRetry(context(0, 0, null)));
        assertTrue(mPolicy.shouldRetry(context(2, 500, timeout)));
        // 3 attempts reach the limit of 3, so no retry.
        assertFalse(mPolicy.shouldRetry(context(3, 500, timeout)));
        // 1000 ms elapsed equals the 1000 ms limit, and equality already stops retries.
        assertFalse(mPolicy.shouldRetry(context(1, 1000, timeout)));
        // IOException is not in the retryable set, so it is not retried even on the first failure.
        assertFalse(mPolicy.shouldRetry(context(1, 0, new IOException("refused"))));
    }

    @Test
    public void reportsRetryLimitOnlyForRetryableFailures() {
        final SocketTimeoutException timeout = new SocketTimeoutException("timeout");
        // An exhausted retryable failure is wrapped in RetryLimitException with the timeout as its
        // cause; a non-retryable one is returned unchanged.
        final Exception limit = mPolicy.getReturnedException(context(3, 0, timeout));
        assertTrue(limit instanceof RetryLimitException);
        assertSame(timeout, limit.getCause());

        final IOException refused = new IOException("refused");
        assertSame(refused, mPolicy.getReturnedException(context(1, 0, refused)));
    }

    @Test
    public void backoffGrowsExponentiallyAfterTheFirstAttempt() {
        // Base of 100 ms and factor of 2: attempt 0 gives 0, attempt 1 gives 100, and attempt 3
        // gives 100 × 2² = 400.
        final ExponentialBackoffPolicy backoff = new ExponentialBackoffPolicy(100, 2, 0);
        assertEquals(0, backoff.getBackoffMillis(context(0, 0, null)));
        assertEquals(100, backoff.getBackoffMillis(context(1, 0, null)));
        assertEquals(400, backoff.getBackoffMillis(context(3, 0, null)));
    }
}
