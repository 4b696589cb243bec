package com.amazon.weblab.mobile.service;

/** How a call to the weblab service ended, as kept in the request history. */
public enum ServiceCallStatus {
    SUCCESSFUL,
    ERROR,
    /**
     * Throttling and server errors are kept apart from a general ERROR.
     */
    THROTTLED,
    INTERNAL_SERVER_ERROR
}
