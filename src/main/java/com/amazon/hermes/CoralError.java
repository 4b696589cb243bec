/*
 * A server error with a message and cause, built by CoralCall from an error response body.
 */
package com.amazon.hermes;

import com.android.volley.VolleyError;

/**
 * Error thrown by the server
 */
public class CoralError extends VolleyError {
    public CoralError ( String s, final Throwable cause ) {
        super ( s, cause );
    }

    public CoralError ( final Throwable cause ) {
        super ( cause );
    }
}
