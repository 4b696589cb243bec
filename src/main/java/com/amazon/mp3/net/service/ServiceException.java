package com.amazon.mp3.net.service;

/**
 * Base type of the errors a music web service reports in its response body (Coral, Cirrus,
 * Stratus, Soprano, DMLS). Subclasses name the service's own error types; the detail message
 * carries the service's text.
 */
public class ServiceException extends Exception {

    public ServiceException() {
        super();
    }

    public ServiceException(String detailMessage) {
        super(detailMessage);
    }

    public ServiceException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }
}
