/*
 * Unchecked exception that the request validate methods throw, naming the empty or disallowed
 * field.
 */
package com.amazon.music.push.citadel.exception;

public class CitadelUpdateInvalidException extends RuntimeException {
    public CitadelUpdateInvalidException() {
        super();
    }

    public CitadelUpdateInvalidException(String message) {
        super(message);
    }
}
