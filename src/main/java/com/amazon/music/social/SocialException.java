/*
 * Wraps failures from the social calls with a coarse reason. Connection, network and timeout
 * errors become NETWORK_ERROR. Every other wrapped exception, and every plain message, becomes
 * PROCESSING_ERROR, so callers can branch on the reason without inspecting the cause.
 */
package com.amazon.music.social;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;

public final class SocialException extends Exception {
    private final Reason reason;

    public SocialException(final Exception e) {
        super(e);
        if (e instanceof NoConnectionError || e instanceof NetworkError || e instanceof TimeoutError) {
            reason = Reason.NETWORK_ERROR;
        } else {
            reason = Reason.PROCESSING_ERROR;
        }
    }

    public SocialException(final String arg) {
        super(arg);
        reason = Reason.PROCESSING_ERROR;
    }

    public SocialException.Reason getReason() {
        return reason;
    }

    public enum Reason {
        NETWORK_ERROR,
        PROCESSING_ERROR;

        private Reason() {
        }
    }
}
