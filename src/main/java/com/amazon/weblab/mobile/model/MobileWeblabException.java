/*
 * Checked exception for weblab errors; its four constructors only forward the message and cause to
 * Exception.
 */
package com.amazon.weblab.mobile.model;

/**
 * Exception for Mobile Weblab errors.
 */
public class MobileWeblabException extends Exception {

    public MobileWeblabException() {
        super();
    }

    public MobileWeblabException(String message) {
        super(message);
    }

    public MobileWeblabException(String message, Throwable cause) {
        super(message, cause);
    }

    public MobileWeblabException(Throwable cause) {
        super(cause);
    }
}
