package com.amazon.avod.core;

/**
 * Exception for when a service response doesn't include a body.
 */
public class MissingResponseBodyException extends AVODRemoteException {
    public MissingResponseBodyException(final String message) {
        // No URL, error body or cause, so getErrorCode always returns "Unknown".
        super(message, null);
    }
}
