package com.amazon.bolthttp.policy;

/**
 * Decides whether another attempt may be made, and which exception is reported when not.
 */
public interface RetryPolicy<C extends AttemptContext> {
    /** Called once before the first attempt of a context. */
    void before(C context);

    /** @return true if another attempt may start; always true before the first attempt. */
    boolean shouldRetry(C context);

    /** @return the exception to report once {@link #shouldRetry} has refused; never null. */
    Exception getReturnedException(C context);
}
