package com.amazon.music.push.citadel.exception;

/**
 * This exception is thrown by Citadel's challenge mechanism to prevent out-of-order state updates.
 */
public class CitadelUpdateOutdatedException extends RuntimeException {
    /**
     * Thrown by UpdateCustomerStateRequest.validate when the challenge rejects the update's
     * timestamp.
     */
    public CitadelUpdateOutdatedException() {
        super();
    }

    public CitadelUpdateOutdatedException(String message) {
        super(message);
    }
}
