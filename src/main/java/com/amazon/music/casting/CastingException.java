/*
 * Wraps a failure from a casting call and sorts it into one of three reasons by the Volley error
 * type of its cause.
 */
package com.amazon.music.casting;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;

public final class CastingException extends Exception {
    private final Reason reason;

    public enum Reason {
        NETWORK_ERROR,
        PROCESSING_ERROR,
        TIMED_OUT
    }

    public CastingException(Exception exception) {
        super(exception);
        // Example: a TimeoutError gives TIMED_OUT, and a NoConnectionError or NetworkError gives
        // NETWORK_ERROR. Anything else, such as a ServerError or a non-Volley exception, gives
        // PROCESSING_ERROR.
        if ((exception instanceof NoConnectionError) || (exception instanceof NetworkError)) {
            this.reason = Reason.NETWORK_ERROR;
        } else if (exception instanceof TimeoutError) {
            this.reason = Reason.TIMED_OUT;
        } else {
            this.reason = Reason.PROCESSING_ERROR;
        }
    }

    public Reason getReason() {
        return this.reason;
    }
}
