package com.amazon.avod.media.events.clientapi;

/**
 * An Exception thrown if we encountered an invalid service exception.
 */
public class InvalidRequestException extends Exception {
    /**
     * Holds whatever the caller attached, such as a partial parsed response or the rejected
     * MediaReport, and may be null.
     */
    private Object mResponseObject;

    public InvalidRequestException(String message, Throwable cause, Object responseObject) {
        super(message, cause);
        this.mResponseObject = responseObject;
    }

    /**
     * Returns the Object assigned to the response.
     * @return mResponseObject Object
     */
    public Object getResponseObject() {
        return this.mResponseObject;
    }
}
