package com.amazon.avod.media.framework.retry;

import java.util.List;

/**
 * An exemplar of a RetryPolicy which retries only on a select list of exceptions.
 */
public class ExceptionBasedRetryPolicy<T> implements RetryPolicy<T> {
    private final List<Class<? extends Exception>> mRetriableExceptionClasses;


    /**
     * Construct the ExceptionBasedRetryPolicy to look for retriable Exceptions based on the provided
     * list of Exceptions.
     * @param retriableExceptionClasses The list of Exception classes to be checked for retry.
     */
    public ExceptionBasedRetryPolicy(final List<Class<? extends Exception>> retriableExceptionClasses) {
        // The list is stored as given, not copied, so later changes to it change which exceptions
        // retry.
        mRetriableExceptionClasses = retriableExceptionClasses;
    }

    /**
     * Checks whether the provided exception is of a class that should be retried.
     * @param exception The exception to check for retry.
     * @return true if the Exception or any of its base classes are found in the retry exception list.
     */
    private boolean isRetriableException(final Exception exception) {
        final Class<? extends Exception> exceptionClass = exception.getClass();
        for (final Class<? extends Exception> retriableExceptionClass : mRetriableExceptionClasses) {
            // isAssignableFrom matches subclasses too, so listing Exception would make every
            // exception retriable.
            if (retriableExceptionClass.isAssignableFrom(exceptionClass)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean shouldRetryOnException(final Exception exception) {
        return isRetriableException(exception);
    }

    /**
     * Any normal result, including null, ends the loop at once.
     */
    @Override
    public boolean shouldRetryWithResult(final T result) {
        // Default behavior - no retry on valid result
        return false;
    }
}
