/*
 * Wraps a failure and classifies its cause once, at construction, so callers branch on a Reason
 * instead of testing cause types. Volley connection, network and timeout errors become
 * NETWORK_ERROR; anything unmatched, including a null cause, becomes PROCESSING_ERROR.
 */
package com.amazon.music.recents;

import com.amazon.cirrus.shared.model.AccountNotFoundException;
import com.amazon.cirrus.shared.model.AuthenticationException;
import com.amazon.cirrus.shared.model.ServiceException;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;

public final class RecentsException extends Exception {
    private final Reason reason;

    public RecentsException(Throwable cause) {
        super(cause);
        if (cause instanceof NoConnectionError || cause instanceof NetworkError || cause instanceof TimeoutError) {
            reason = Reason.NETWORK_ERROR;
        } else if (cause instanceof AuthenticationException) {
            reason = Reason.AUTHENTICATION_EXCEPTION;
        } else if (cause instanceof AccountNotFoundException) {
            reason = Reason.ACCOUNT_NOT_FOUND_EXCEPTION;
        } else if(cause instanceof ServiceException) {
            reason = Reason.SERVICE_ERROR;
        } else {
            reason = Reason.PROCESSING_ERROR;
        }
    }

    public Reason getReason() {
        return reason;
    }

    public enum Reason {
        NETWORK_ERROR,
        SERVICE_ERROR,
        PROCESSING_ERROR,
        AUTHENTICATION_EXCEPTION,
        ACCOUNT_NOT_FOUND_EXCEPTION
    }
}
