package com.amazon.coral.retry.strategy;

import com.amazon.coral.retry.CallListener;
import com.amazon.coral.retry.RetryContext;
import com.amazon.coral.retry.RetryStrategy;
import com.amazon.retry.retryquota.RetryQuotaWrapper;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * Implementation of {@link com.amazon.coral.retry.RetryStrategy}
 * which contains the core token bucket mechanism of client-side
 * throttling.
 *
 * The implementation as a {@link com.amazon.coral.retry.CallListener}
 * allows the construction of a
 * {@link com.amazon.retry.retryquota.RetryQuotaWrapper} for the
 * operation call context.
 */
final class StandardRetryStrategyCore implements CallListener, RetryStrategy<RetryContext> {

    /**
     * Shared by every instance and keyed by context, so strategies built with different settings
     * reuse whichever quota was created first for a given context. Entries are never removed here.
     */
    private static final ConcurrentHashMap<RetryContext, RetryQuotaWrapper> faultQuota = new ConcurrentHashMap<>();

    /**
     * Rate at which the quota is replenished.
     */
    private final long faultQuotaRefillRate;

    /**
     * Max number of retry tokens for a {@link RetryContext}.
     */
    private final int maxTokenCount;

    /**
     * If strictMode is enabled, we will consume retry tokens for all
     * failures, regardless of what the availability inspector reports.
     */
    private final boolean strictMode;

    StandardRetryStrategyCore(final long faultQuotaRefillRate,
                              final int maxTokenCount,
                              final boolean strictMode) {

        this.faultQuotaRefillRate = faultQuotaRefillRate;
        this.maxTokenCount = maxTokenCount;
        this.strictMode = strictMode;
    }

    /**
     * Given a context, a failure, and a count of attempts,
     * returns the delay (in milliseconds) before the next attempt,
     * or -1 if no retry token is granted.
     *
     * Requires that `onAttemptBegin` has configured 'faultQuota'
     * for the current context.
     */
    @Override
    public long nextDelayMillis(
            final long startTime,
            final int attempts,
            final Exception failure,
            final RetryContext context) {

        Objects.requireNonNull(context, "A RetryContext is required to use StandardRetryStrategy. " +
                "If using RetryingCallable, pass an instance of " +
                "com.amazon.coral.retry.RetryContext to the constructor.");
        final Predicate<Throwable> availabilityInspector = context.getAvailabilityInspector();
        // A failure counts against the quota when strict mode is on, when no inspector is set, or
        // when the inspector reports the failure as an availability problem. Otherwise the capacity
        // is only read and nothing is consumed.
        final boolean treatAsThrottleError = strictMode || availabilityInspector == null || availabilityInspector.test(failure);

        // A context that never went through onAttemptBegin has no entry, and the get call then
        // throws NullPointerException.
        final boolean tokenGranted = (treatAsThrottleError ?
                faultQuota.get(context).allowRetryAndGetCapacity() :
                faultQuota.get(context).getCapacity()).tokenGranted();
        Consumer<String> statCounter = context.getStatCounter();

        if(statCounter != null) {
            if(tokenGranted) {
                statCounter.accept("StandardRetryFaultTokenGranted");
            } else {
                statCounter.accept("StandardRetryFaultTokenDenied");
            }
        }

        // A granted token means retry at once with zero delay, and -1 means stop. Any backoff must
        // come from another strategy that wraps this one.
        return tokenGranted ? 0 : -1;
    }

    /**
     * Configures 'faultQuota' for the request context before the
     * operation invocation.
     */
    @Override
    public void onAttemptBegin(final RetryContext context) {
        // Checking before putIfAbsent skips building a wrapper on the common path. If two threads
        // race, putIfAbsent keeps the first wrapper and drops the second.
        if (!faultQuota.containsKey(context)) {
            faultQuota.putIfAbsent(context, new RetryQuotaWrapper(
                    maxTokenCount,
                    1.0,   // a fixed cost-per-failure
                    faultQuotaRefillRate));
        }
    }

    /**
     * Records a success in the context's `faultQuota`.
     */
    @Override
    public void onSuccess(final RetryContext context) {
        // Throws NullPointerException if onAttemptBegin was not called first for this context.
        faultQuota.get(context).recordSuccess();
    }
}
