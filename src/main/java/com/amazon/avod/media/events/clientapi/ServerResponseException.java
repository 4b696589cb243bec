package com.amazon.avod.media.events.clientapi;

/**
 * An Exception thrown if we encountered a server side exception.
 */
public class ServerResponseException extends Exception {
    /**
     * Used for 5xx responses and for failures that carry no HTTP status.
     */
    public ServerResponseException(String message, Throwable cause) {
        super(message, cause);
    }
}
