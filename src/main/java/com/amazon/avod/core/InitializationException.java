package com.amazon.avod.core;

import com.google.common.base.Preconditions;

/**
 * Thrown when the initialization for the application fails.
 */
public class InitializationException extends Exception {

    private final InitializationErrorCode mErrorCode;

    /**
     * Creates a new InitializationException with a given error and message.
     *
     * @param error An enumeration explaining the error.
     * @param message Additional message.
     */
    public InitializationException(final InitializationErrorCode error, final String message) {
        super(message);

        // The error code is mandatory; a null one fails with NullPointerException even though the
        // message may be null.
        mErrorCode = Preconditions.checkNotNull(error, "errorCode");
    }

    /**
     * Creates a new InitializationException with a given error, cause, and message.
     *
     * @param error An enumeration explaining the error.
     * @param message Additional message.
     * @param cause Cause of the exception.
     */
    public InitializationException(final InitializationErrorCode error, final String message, final Exception cause) {
        super(message, cause);

        // Same rule as the two-argument constructor: the error code must not be null.
        mErrorCode = Preconditions.checkNotNull(error, "errorCode");
    }

    public InitializationErrorCode getErrorCode() {
        return mErrorCode;
    }
}
