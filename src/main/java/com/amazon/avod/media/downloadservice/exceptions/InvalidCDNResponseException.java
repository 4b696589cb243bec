package com.amazon.avod.media.downloadservice.exceptions;

/**
 * Exception to denote a non-media exceptional case that occurred during a download.
 */
public class InvalidCDNResponseException extends Exception {
    
    public InvalidCDNResponseException(final String errorMessage) {
        // Delegates with no cause, so getCause() returns null for exceptions built from a message
        // alone.
        this(errorMessage, null);
    }
    
    public InvalidCDNResponseException(final String errorMessage, final Throwable cause) {
        super(errorMessage, cause);
    }
}
