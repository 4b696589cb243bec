/*
 * Unchecked exception; the Exception constructor copies that exception's message and cause rather
 * than keeping the exception itself as cause.
 */
package com.amazon.music.push.citadel.exception;

public class CitadelClientException extends RuntimeException {
    public CitadelClientException() {
        super();
    }

    public CitadelClientException(Exception e) {
        super(e.getMessage(), e.getCause());
    }

    public CitadelClientException(String message) {
        super(message);
    }
}
