package com.amazon.hermes;

import com.android.volley.VolleyError;

/**
 * A generic Hermes error that wraps all other unhandled exceptions.
 */
public class UnhandledError extends VolleyError {

    public UnhandledError(String exceptionMessage) {
        super(exceptionMessage);
    }

    public UnhandledError(String exceptionMessage, Throwable reason) {
        super(exceptionMessage, reason);
    }

    public UnhandledError(Throwable cause) {
        super(cause);
    }

}
