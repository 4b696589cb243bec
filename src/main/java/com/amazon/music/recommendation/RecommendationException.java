package com.amazon.music.recommendation;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;

/**
 * Client should check for this exception and see reason why the request failed
 *
 */
public final class RecommendationException extends Exception {

    private final Reason reason;

    /**
     * NoConnectionError, NetworkError and TimeoutError map to NETWORK_ERROR, which callers can
     * treat as retryable; every other cause, including server and parse errors, maps to
     * PROCESSING_ERROR.
     */
    public RecommendationException(Exception e) {
        super(e);
        if (e instanceof NoConnectionError || e instanceof NetworkError || e instanceof TimeoutError) {
            reason = Reason.NETWORK_ERROR;
        } else {
            reason = Reason.PROCESSING_ERROR;
        }
    }

    public Reason getReason() {
        return reason;
    }

    public enum Reason {
        // failed because of a network issue
        NETWORK_ERROR,
        // it failed during processing phase
        PROCESSING_ERROR
    }

}
