package com.amazon.weblab.mobile.service;

import com.amazon.weblab.mobile.model.MobileWeblabException;

/** A request line is longer than the service takes. */
class UriTooLongException extends MobileWeblabException {
    private final int mLength;

    UriTooLongException(String message, int length) {
        // E.g. "Too long" with 9000 gives "Too long (9000 characters)".
        super(message + " (" + length + " characters)");
        mLength = length;
    }

    int getLength() {
        return mLength;
    }
}
