package com.amazon.bolthttp.policy.impl;

import com.amazon.bolthttp.policy.AttemptContext;
import com.amazon.bolthttp.policy.RetryLimitException;
import com.amazon.bolthttp.policy.RetryPolicy;
import com.google.common.base.Preconditions;

import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Retries a request a given amount times automatically until some conditions are met:
 *
 * <ol>
 *     <li>Its {@link AttemptContext#getAttemptCount()} has reached the number of attempts allowed (the
 *         constructor default is 3 times).
 *     </li>
 *     <li>
 *         {@link AttemptContext#getTotalElapsedTime()} has reached 30 seconds by default, but can be
 *         overriden through the constructor.
 *     </li>
 *     <li>A non-retryable exception class is returned back from calling
 *         {@link AttemptContext#getLastException()}.</li>
 * </ol>
 *
 * If none of the conditions above are met and {@link #shouldRetry(AttemptContext)}
 * is called, it will return {@code true}.
 *
 * For the purposes of this class's implementation, the first attempt (a.k.a
 * {@code context.getAttemptCount() == 0}) will always return {@code true}.
 */
public class SimpleRetryPolicy implements RetryPolicy<AttemptContext> {

    /**
     * The default limit of time to allow retrying. This is 30 seconds.
     */
    public static final long DEFAULT_RETRY_LIMIT_MILLIS = TimeUnit.SECONDS.toMillis(30);

    /**
     * The exceptions considered "safe" to retry against. Any exception explicitly not
     * listed in this set will not be re-attempted.
     */
    private final Set<Class<? extends Exception>> mRetryableExceptions;

    /**
     * The maximum number of attempts. This will be 3 by default.
     */
    private final int mMaxAttempts;

    /**
     * The limit of time in milliseconds to allow retrying. By default this will be 30 seconds.
     */
    private final long mRetryLimitMillis;

    /**
     * Uses the default maximum attempts of 3 and limit time of {@link #DEFAULT_RETRY_LIMIT_MILLIS}.
     *
     * @param retryableExceptions the set of exceptions that are safe to retry
     */
    public SimpleRetryPolicy(final Set<Class<? extends Exception>> retryableExceptions) {
        // With these defaults, retries stop once the count reaches 3 or 30 s have passed since the
        // context was created.
        this(3, DEFAULT_RETRY_LIMIT_MILLIS, retryableExceptions);
    }

    /**
     * Creates a stategy for retrying given the conditions to retry.
     *
     * @param maxAttempts the maximum number of attempts before rejecting a request. Cannot be less than 0
     * @param retryLimitMillis the maximum amount of time after having created the first request attempt
     *                         in which to allow retrying. Cannot be less than 0.
     * @param retryableExceptions the set of exceptions that are safe to retry. Cannot be null.
     */
    public SimpleRetryPolicy(
            final int maxAttempts,
            final long retryLimitMillis,
            final Set<Class<? extends Exception>> retryableExceptions) {

        if (maxAttempts < 0) {
            throw new IllegalArgumentException("maxAttempts < 0");
        }
        if (retryLimitMillis < 0) {
            throw new IllegalArgumentException("retryLimitMillis < 0");
        }

        // The set is stored by reference, not copied.
        mRetryableExceptions = Preconditions.checkNotNull(retryableExceptions, "retryableExceptions");
        mMaxAttempts = maxAttempts;
        mRetryLimitMillis = retryLimitMillis;
    }

    @Override
    public void before(final AttemptContext context) { }

    /**
     * Returns the exception to report once retrying stops. This {@link SimpleRetryPolicy} will return one
     * of two kinds of exceptions:
     *
     * <ol>
     *     <li>
     *         A {@link RetryLimitException} if {@link AttemptContext#getLastException()} is a
     *         retryable exception. The last exception will be set as the {@link RetryLimitException}'s
     *         cause.
     *     </li>
     *     <li>
     *         The last exception itself if it is not retryable.
     *     </li>
     * </ol>
     *
     * @param requestContext a safe wrapper of attempt statistics. Cannot be null.
     * @return the most descriptive exception which caused the retry to not happen (where retryability is
     *         defined by {@link #isRetryableException}
     */
    @Override
    public Exception getReturnedException(final AttemptContext requestContext) {
        Preconditions.checkNotNull(requestContext, "context");
        final Exception retryException = requestContext.getLastException();
        // A non-retryable failure is returned unwrapped, so callers see the real cause rather than
        // a retry-limit error.
        if (!isRetryableException(retryException)) {
            return retryException;
        }

        // A retryable exception reaching here means a limit stopped the retrying. The message
        // reports both limits, for example "(3, 30000ms)".
        return new RetryLimitException(
                String.format("Retry limit (%s, %sms) reached", mMaxAttempts, mRetryLimitMillis),
                retryException);
    }

    /**
     * Returns whether the class of the given Exception is considered "safe" and "allowed" to retry against
     * depending on the defined conditions.
     *
     * @param exception the given exception to check. Cannot be null.
     * @return if the {@link Exception}'s class is explicitly part of {@link #mRetryableExceptions}, then
     *         this will return true, otherwise it will return false.
     */
    protected boolean isRetryableException(final Exception exception) {
        for (final Class<? extends Exception> possibleException : mRetryableExceptions) {
            // The match is on the exact class, so subclasses of a listed exception are not
            // retryable. The exception must be non-null.
            if (possibleException.equals(exception.getClass())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Always allows the first attempt (attempt count {@code 0}). Afterwards, only retries if the attempt
     * count is less than {@code mMaxAttempts}, the {@link AttemptContext#getTotalElapsedTime()} is less than
     * {@code mRetryLimitMillis}, and {@link AttemptContext#getLastException()} is an exception that is safe
     * to retry against.
     *
     * @param context a safe wrapper of attempt statistics. Cannot be null.
     */
    @Override
    public boolean shouldRetry(final AttemptContext context) {
        Preconditions.checkNotNull(context, "context");

        // The first attempt is always allowed, even with maxAttempts 0 and no recorded exception.
        if (context.getAttemptCount() == 0) {
            return true;
        }

        // With mMaxAttempts 3, counts 1 and 2 pass and count 3 stops. With 0 or 1, only the first
        // attempt ever runs.
        final boolean withinMaxAttempts = context.getAttemptCount() < mMaxAttempts;
        // Elapsed time is measured from context creation, not from the last attempt, so backoff
        // delays count toward this limit.
        final boolean withinRetryLimit = context.getTotalElapsedTime() < mRetryLimitMillis;
        final boolean safeException = isRetryableException(context.getLastException());
        // All three conditions are evaluated before combining, so getLastException() is checked
        // even when a limit has already been reached.
        return withinMaxAttempts && withinRetryLimit && safeException;
    }
}
