package com.amazon.avod.media.downloadservice.exceptions;

/**
 * Exception to denote that a download couldn't start because no data connection is available.
 */
public class NoDataConnectionException extends Exception {
    
    /**
     * Form without a message, so getMessage() then returns null.
     */
    public NoDataConnectionException() {
        super();
    }
    
    public NoDataConnectionException(final String errorMessage) {
        super(errorMessage);
    }
}
