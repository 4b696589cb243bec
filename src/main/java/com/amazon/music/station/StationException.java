/*
 * Classifies failures to fetch or start stations into three reasons. Volley connection, network
 * and timeout errors give NETWORK_ERROR. Ensemble authentication or device-authorization failures,
 * matched by type or by their class text in the message, give AUTHENTICATION_ERROR. Everything
 * else gives PROCESSING_ERROR.
 */
package com.amazon.music.station;

import com.amazon.musicensembleservice.AuthenticationException;
import com.amazon.musicensembleservice.DeviceNotAuthorizedException;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;

/**
 * This exception represents the various reasons that a fetching stations or start station fail.
 */
public final class StationException extends Exception {

    public enum Reason {
        PROCESSING_ERROR,
        NETWORK_ERROR,
        AUTHENTICATION_ERROR,
    }

    private final Reason reason;

    public StationException(final Exception e) {
        super(e);
        // The network check runs first, so a network error whose message names an authentication
        // class still counts as NETWORK_ERROR.
        if (e instanceof NoConnectionError ||
                e instanceof NetworkError ||
                e instanceof TimeoutError) {
            reason = Reason.NETWORK_ERROR;
        } else if (isAuthenticationException(e)) {
            this.reason = Reason.AUTHENTICATION_ERROR;
        } else {
            this.reason = Reason.PROCESSING_ERROR;
        }
    }

    /**
     * A message-only exception is always a processing error, and no cause is attached.
     */
    public StationException(final String message){
        super(message);
        this.reason = Reason.PROCESSING_ERROR;
    }

    private boolean isAuthenticationException(Exception e) {
        return e != null && (
                e instanceof AuthenticationException ||
                e instanceof DeviceNotAuthorizedException ||
                isAuthenticationException(e.getMessage())
        );
    }

    /**
     * Class.toString() yields "class " plus the fully qualified name, so the message must contain
     * that whole text; a null message yields false.
     */
    private boolean isAuthenticationException(String errorMessage) {
        return errorMessage != null && (
                errorMessage.contains(AuthenticationException.class.toString()) ||
                errorMessage.contains(DeviceNotAuthorizedException.class.toString())
        );
    }

    public Reason getReason() {
        return reason;
    }
}
