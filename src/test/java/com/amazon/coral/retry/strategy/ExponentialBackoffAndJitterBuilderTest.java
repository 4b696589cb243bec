/*
 * Checks the delays of a retry strategy that retries IOException and throws on
 * IllegalStateException. It starts at 100 ms, doubles each time, allows at most 3 attempts and
 * adds no randomization. nextDelayMillis returns -1 when no further attempt should be made.
 */
package com.amazon.coral.retry.strategy;

import static org.junit.Assert.assertEquals;

import com.amazon.coral.retry.RetryStrategy;

import org.junit.Test;

import java.io.IOException;

/** Service calls retry recoverable failures with doubling delays, up to the attempt limit. */
public class ExponentialBackoffAndJitterBuilderTest {

    private final RetryStrategy<Void> strategy = new ExponentialBackoffAndJitterBuilder()
            .retryOn(IOException.class)
            .throwOn(IllegalStateException.class)
            .withInitialIntervalMillis(100)
            .withExponentialFactor(2)
            .withMaxAttempts(3)
            .withRandomizationFactor(0)
            .newStrategy();

    @Test
    public void delaysDoubleUntilTheAttemptsAreUsedUp() {
        final long start = System.currentTimeMillis();
        // Attempt 1 gives 100, attempt 2 gives 100 × 2 = 200, and attempt 3 reaches the limit of 3
        // and gives -1.
        assertEquals(100, strategy.nextDelayMillis(start, 1, new IOException(), null));
        assertEquals(200, strategy.nextDelayMillis(start, 2, new IOException(), null));
        assertEquals(-1, strategy.nextDelayMillis(start, 3, new IOException(), null));
    }

    @Test
    public void unrecoverableAndUnlistedFailuresAreNotRetried() {
        final long start = System.currentTimeMillis();
        assertEquals(-1, strategy.nextDelayMillis(start, 1, new IllegalStateException(), null));
        // RuntimeException is in neither list and is not retried either.
        assertEquals(-1, strategy.nextDelayMillis(start, 1, new RuntimeException(), null));
    }
}
