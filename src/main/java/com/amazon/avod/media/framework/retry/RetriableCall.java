package com.amazon.avod.media.framework.retry;

import com.amazon.avod.util.DLog;

import java.util.concurrent.Callable;

/**
 * A {@link RetriableCall} instance encapsulates logic for retrying the execution of a {@link Callable}.
 * Retry semantics are determined by an implementation of {@link RetryPolicy}, and may be modified by
 * the return code of {@link RetryListener#onRetry}.
 *
 * It is crucial to note that instances of this class do not have explicit support for rate limiting, and
 * by extension must be carefully protected to avoid plummeting individual call efficacy and/or service
 * throttling.
 *
 * @param <T> The type of the result value produced by the underlying operation.
 */
public class RetriableCall<T> {
    private final Object mSyncObject = new Object();


    public static enum RetryCode {
        CONTINUE,
        STOP
    };


    private final RetryPolicy<T> mRetryPolicy;
    private final Callable<T> mCallable;
    private final int mTryCount;
    private final RetryListener<T> mRetryNotifier;
    /**
     * Multiplied by the try number, so with 100 the waits are 100, 200, 300 ms after tries 1, 2,
     * 3.
     */
    private final int mRetryDelayBackoffMillis;

    /**
     * Nothing shown ever sets this, and it is neither volatile nor locked.
     */
    private boolean mIsCancelled = false;

    /**
     * Constructs a new instance of {@link RetriableCall}.
     *
     * @param callable A {@link Callable} representing the operation to be executed and possibly
     *                 retried.
     * @param retryPolicy An {@link RetryPolicy} instance responsible for making decisions on
     *                    the basis of results or exceptions produced by {@link RetriableCall#performCall}.
     * @param tryCount The number of total call attempts that the constructed instance will make.
     * @param retryNotifier A {@link RetryListener} to be notified of particular retry triggers,
     *                       nullable.
     * @param retryDelayBackoffMillis The multiplier which yields the time delay between a particular
     *                                call and its subsequent retry. This delay is in milliseconds.
     */
    public RetriableCall(final Callable<T> callable, final RetryPolicy<T> retryPolicy, final int tryCount,
            final RetryListener<T> retryNotifier, final int retryDelayBackoffMillis) {
        mRetryPolicy = retryPolicy;
        mCallable = callable;
        mTryCount = tryCount;
        mRetryNotifier = retryNotifier;
        mRetryDelayBackoffMillis = retryDelayBackoffMillis;
    }

    /**
     * Performs the retriable call under normal circumstances. Retry triggers will be operated as follows:
     *
     *      - If the retry count is passed, and the last result of the call is an {@link Exception},
     *        that field is thrown.
     *      - If the retry count is passed, and the last try completed normally (that is,
     *        no exception is thrown), the result returned for the last try is propagated as
     *        the return value of this method.
     *      - If the {@link RetryListener} which was passed at construction returns
     *        {@link RetryCode#STOP} at
     *        {@link RetryListener#onRetry(Object result, Exception exception, int retryCount)}
     *        then a {@link RetryStopException} is thrown.
     *
     * @return The value of the result of the last try.
     * @throws Exception If the total number of retries is passed, and the last try completed in an exceptional state.
     *         RetryStopException If the number of retries is not exceeded, but RetryPolicy indicates to stop retries.
     */
    public T call() throws Exception {
        /* Try count is one-based: the first try is the initial call */
        for (int tryCount = 1; !mIsCancelled; ++tryCount) {
            Exception exception = null;
            T result = null;

            /* Short-circuit handling of potentially checked exceptions */
            try {
                // Catching all exceptions here lets the try count and policy decide before
                // anything is rethrown.
                result = performCall();
            } catch (Exception e) {
                exception = e;
            }

            /* Return immediately if number of retries exceeded */
            if (tryCount >= mTryCount) {
                if (exception != null) {
                    DLog.warnf("Caught exception during retriable operation (%s), (%d/%d) tries completed, aborting",
                            exception, tryCount, mTryCount);
                    throw exception;
                }

                DLog.logf("Returning last result (%s) from retriable operation, (%d/%d) tries completed",
                        result, tryCount, mTryCount);
                return result;
            }

            if (exception != null) {
                // A non-retriable exception is rethrown at once, even with tries left.
                if (!mRetryPolicy.shouldRetryOnException(exception)) {
                    DLog.warnf("Unhandled exception type caught during retriable operation (%s), aborting", exception);
                    throw exception;
                }

                DLog.warnf("Caught exception during retriable operation (%s), try (%d/%d), retrying",
                        exception, tryCount, mTryCount);
            } else {
                if (!mRetryPolicy.shouldRetryWithResult(result)) {
                    return result;
                }

                DLog.warnf("Policy dictates retry for retriable operation based on result: %s, try (%d/%d), retrying",
                        result, tryCount, mTryCount);
            }

            // The listener is asked only when a retry would happen, never after the last try.
            final RetryCode retryCode = onRetry(result, exception, tryCount);
            if (RetryCode.STOP.equals(retryCode)) {
                final String message = "Received stop retry code, aborting retries";
                DLog.warnf(message);
                throw new RetryStopException(message);
            }
            // The delay follows the listener's answer, so a STOP skips the wait.
            delayForTry(tryCount);
        }

        // Reached only if the loop ends through cancellation, and then null is returned instead of
        // a result.
        return null;
    }

    /**
     * Delay thread execution entering into a wait state till the backoff time
     * To support changing backoff policy. This is where we enter a blocking state
     * @param retryCount the current retry count.
     */
    protected void delayForTry(final int retryCount) throws InterruptedException {
        // Integer multiply; large values can overflow to negative, which makes Object.wait throw
        // IllegalArgumentException. A zero product skips the wait.
        final int backoffTime = mRetryDelayBackoffMillis * retryCount;
        if (backoffTime == 0) {
            return;
        }
        synchronized(mSyncObject) {
            // wait may wake early from a spurious wakeup, so the delay is an upper bound, not a
            // guarantee.
            mSyncObject.wait(backoffTime);
        }
    }

    /**
     * Delay thread execution by waiting on the sync object.
     * This is where we enter a blocking state. Used by subclasses.
     * @param backoffTime time to block for.
     * @throws InterruptedException when we are interrupted while waiting.
     */
    void delayForTry(final long backoffTime) throws InterruptedException {
        // A zero backoffTime skips the wait.
        if (backoffTime == 0) {
            return;
        }
        synchronized(mSyncObject) {
            mSyncObject.wait(backoffTime);
        }
    }

    /**
     * A method of notification from {@link RetriableCall#call()} which is invoked prior to the start
     * of a new "try".
     *
     * @param result The value of the result yielded by the preceding try, nullable.
     * @param exception The check exception thrown by the preceding try, nullable.
     * @param retryCount The total number of retries occurred thus far.
     *
     * @return {@link RetryCode#CONTINUE} if the caller desires to operate under a continue mode.
     *         Otherwise {@link RetryCode#STOP}.
     */
    protected RetryCode onRetry(final T result, final Exception exception, final int retryCount) {
        if (mRetryNotifier != null) {
            return mRetryNotifier.onRetry(result, exception, retryCount);
        }
        return RetryCode.CONTINUE;
    }

    /**
     * Performs the call directly. Its result may be modified in an implementation-defined manner
     * as a means of exposing some higher-order call-paradigm. For example, if polling behavior is desired
     * the outer layer may continuously ask for the same call, but modify its result such that
     * under "N" certain conditions {@link Exception}s are thrown to convey behavior and abort
     * the loop.
     *
     * @return A result of type T.
     *
     *
     * @throws Exception if anything unhandled happens during the course of the call.
     */
    protected T performCall() throws Exception {
        return mCallable.call();
    }
}
