/*
 * Wraps a failure from browse operations and sorts it once, in the constructor, into one of three
 * reasons. A Volley no-connection, network or timeout error counts as a network error. One of the
 * two service auth exception types, or a message naming either type's class, counts as an
 * authentication error. Anything else is a processing error, and callers read the result through
 * getReason.
 */
package com.amazon.music.browse;

import com.amazon.musicensembleservice.AuthenticationException;
import com.amazon.musicensembleservice.DeviceNotAuthorizedException;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;

/**
 * An exception thrown while performing operations in the Browse SDK.
 */
public final class BrowseException extends Exception {
    /**
     * Assigned on every constructor branch, so it is never null.
     */
    private final Reason reason;
    /**
     * Construct a new {@link BrowseException}
     * @param cause The underlying exception
     */
    public BrowseException(Exception cause) {
        super(cause);

        // Network types are checked first, so a timeout whose message names an auth class is still
        // reported as NETWORK_ERROR.
        if (cause instanceof NoConnectionError
            || cause instanceof NetworkError
            || cause instanceof TimeoutError) {
            reason = Reason.NETWORK_ERROR;
        } else if(isAuthenticationException(cause)) {
            reason = Reason.AUTHENTICATION_ERROR;
        } else {
            reason = Reason.PROCESSING_ERROR;
        }
    }

    /**
     * A null cause returns false and so ends as PROCESSING_ERROR. The message check matches causes
     * of any other type whose text contains an auth class name.
     */
    private boolean isAuthenticationException(Exception exception) {
        return (exception != null) && ((exception instanceof AuthenticationException)
                || (exception instanceof DeviceNotAuthorizedException)
                || isAuthenticationException(exception.getMessage()));
    }

    private boolean isAuthenticationException(String message) {
        return (message != null)
                && (message.contains(AuthenticationException.class.getName())
                    || message.contains(DeviceNotAuthorizedException.class.getName()));
    }

    public Reason getReason() {
        return reason;
    }

    /**
     * Enum Defining the Type of Error Code/Reason for Exception.
     */
    public enum Reason {
        NETWORK_ERROR,
        PROCESSING_ERROR,
        AUTHENTICATION_ERROR
    }
}
