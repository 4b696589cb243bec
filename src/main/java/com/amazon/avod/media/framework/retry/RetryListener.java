package com.amazon.avod.media.framework.retry;

/**
 * An implementation of this interface allows callers to customize
 * retry behavior solely based on the result (or exception thrown)
 * from the previous iteration.
 *
 * @param <T> The type of the result value produced by the underlying operation.
 */
public interface RetryListener<T> {

    /**
     * A method of notification from {@link RetriableCall#call()} which is invoked prior to the start
     * of a new "try".
     *
     * @param result The value of the result yielded by the preceding try, nullable.
     * @param exception The check exception thrown by the preceding try, nullable.
     * @param retryCount The total number of retries occurred thus far.
     *
     * @return {@link RetriableCall.RetryCode#CONTINUE} if the caller desires to operate under a continue mode.
     *         Otherwise {@link RetriableCall.RetryCode#STOP}.
     */
    RetriableCall.RetryCode onRetry(T result, Exception exception, int retryCount);

}
