package com.amazon.weblab.mobile.service;

import com.amazon.weblab.mobile.model.MobileWeblabException;

/** The service answered 429: the client sends too many requests. */
public class ThrottledServiceCallException extends MobileWeblabException {
    /**
     * A MobileWeblabException subtype, so throttling can be caught on its own.
     */
    public ThrottledServiceCallException(String message) {
        super(message);
    }
}
