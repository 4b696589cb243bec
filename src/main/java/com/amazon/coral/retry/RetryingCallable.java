package com.amazon.coral.retry;

import java.util.concurrent.Callable;

/**
 * Calls a callable until it succeeds or the retry strategy gives up. After each failure the
 * strategy names the delay before the next attempt; a negative delay ends the retries and the
 * last failure is thrown. A strategy that is also a {@link CallListener} is told when each
 * attempt begins and when the call succeeds.
 *
 * @param <T> the callable's result
 */
public class RetryingCallable<T> implements Callable<T> {
    private final RetryStrategy<RetryContext> strategy;
    private final Callable<T> callable;
    private final RetryContext context;

    /**
     * Without a context, the strategy and listener receive null on every attempt.
     */
    public RetryingCallable(final RetryStrategy<?> strategy, final Callable<T> callable) {
        this(strategy, callable, null);
    }

    @SuppressWarnings("unchecked")
    public RetryingCallable(final RetryStrategy<?> strategy, final Callable<T> callable, final RetryContext context) {
        if (strategy == null || callable == null) {
            throw new IllegalArgumentException("strategy and callable are required");
        }
        // Unchecked. A strategy typed for another context is still accepted, and it then receives
        // this RetryContext or null.
        this.strategy = (RetryStrategy<RetryContext>) strategy;
        this.callable = callable;
        this.context = context;
    }

    @Override
    public T call() throws Exception {
        // Wall-clock start of the first attempt. The elapsed time given to the strategy counts
        // from here, sleeps included.
        final long start = System.currentTimeMillis();
        final CallListener listener = strategy instanceof CallListener ? (CallListener) strategy : null;
        // No attempt limit here: only success or a negative delay ends the loop.
        for (int attempt = 1; ; attempt++) {
            if (listener != null) {
                listener.onAttemptBegin(context);
            }
            try {
                final T result = callable.call();
                if (listener != null) {
                    listener.onSuccess(context);
                }
                return result;
            } catch (Exception e) {
                // Example: attempt 3 fails 1500 ms after start, giving nextDelayMillis(1500, 3, e,
                // context).
                final long delay = strategy.nextDelayMillis(System.currentTimeMillis() - start, attempt, e, context);
                if (delay < 0) {
                    // The last failure is rethrown as is, not wrapped.
                    throw e;
                }
                // A zero delay retries at once without sleeping.
                if (delay > 0) {
                    try {
                        Thread.sleep(delay);
                    } catch (InterruptedException interrupted) {
                        // Restores the interrupt flag, then gives up with the last failure,
                        // carrying the interruption as suppressed.
                        Thread.currentThread().interrupt();
                        e.addSuppressed(interrupted);
                        throw e;
                    }
                }
            }
        }
    }
}
