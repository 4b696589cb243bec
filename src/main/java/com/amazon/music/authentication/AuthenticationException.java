package com.amazon.music.authentication;

/**
 * Is thrown if authentication data could not be retrieved for any underlying reason.
 */
public class AuthenticationException extends Exception {

    /**
     * Used when the failure has no underlying exception, only a description.
     */
    public AuthenticationException(final String message) {
        super(message);
    }

    /**
     * Wraps the underlying exception so callers can still inspect the original cause.
     */
    public AuthenticationException(final Throwable cause) {
        super(cause);
    }
}
