package com.amazon.bolthttp.policy;

/**
 * Decides how long to wait before the next attempt.
 */
public interface BackoffPolicy<C extends AttemptContext> {
    /** Called once before the first attempt of a context. */
    void before(C context);

    /** @return milliseconds to wait before the next attempt; 0 before the first one. */
    long getBackoffMillis(C context);
}
