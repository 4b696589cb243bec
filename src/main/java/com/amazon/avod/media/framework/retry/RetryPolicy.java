package com.amazon.avod.media.framework.retry;

/**
 * Decides, for a {@link RetriableCall}, whether a try that failed, or that returned {@code T}, is tried again.
 *
 * @param <T> what the call returns.
 */
public interface RetryPolicy<T> {
    /** @return true to try again after the call threw {@code exception}; false to rethrow it. */
    boolean shouldRetryOnException(Exception exception);

    /** @return true to try again although the call returned {@code result}; false to return it. */
    boolean shouldRetryWithResult(T result);
}
