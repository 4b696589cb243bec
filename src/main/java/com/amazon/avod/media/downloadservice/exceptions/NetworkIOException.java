/*
 * Checked exception that pairs a message with its underlying I/O cause.
 */
package com.amazon.avod.media.downloadservice.exceptions;

public class NetworkIOException extends Exception {
    
    public NetworkIOException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
