package com.amazon.weblab.mobile.service;

import com.amazon.weblab.mobile.model.MobileWeblabException;

/** The service answered with a 5xx status. */
public class InternalServerErrorException extends MobileWeblabException {
    /**
     * A MobileWeblabException subtype, so it can be caught apart from throttling.
     */
    public InternalServerErrorException(String message) {
        super(message);
    }
}
