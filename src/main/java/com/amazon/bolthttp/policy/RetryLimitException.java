package com.amazon.bolthttp.policy;

import com.google.common.base.Preconditions;

import java.io.IOException;

/**
 * Represents that we reached the limit of retries possible for a given {@link Request} object.
 */
public class RetryLimitException extends IOException {

    /**
     * Creates an exception identifying that we reached our retry limit.
     *
     * @param message a description of what happened. Cannot be null
     * @param cause the last exception that was responsible for our reason for failure. Cannot be null.
     */
    public RetryLimitException(final String message, final Throwable cause) {
        // The super call must come first in a constructor, so the null checks run only after the
        // cause is already stored.
        super(message, cause);
        Preconditions.checkNotNull(message, "message");
        Preconditions.checkNotNull(cause, "cause");
    }

    @Override
    public Throwable getCause() {
        return super.getCause();
    }

    /**
     * Gives a full dump of the exception: the message, as well as the message of the underlying
     * cause.
     */
    @Override
    public String getMessage() {
        // The constructor rejects a null cause, so getCause() is non-null here. For example,
        // "Retry limit (3, 30000ms) reached (timeout)".
        return String.format("%s (%s)", super.getMessage(), getCause().getMessage());
    }
}
