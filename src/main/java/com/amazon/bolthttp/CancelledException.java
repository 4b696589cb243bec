package com.amazon.bolthttp;

/** An exception thrown when a Download is cancelled. */
public class CancelledException extends Exception {

    /**
     * Constructor.
     *
     * @param message the message describing the cancel event
     */
    public CancelledException(final String message) {
        // No cause is kept; only the message is stored.
        super(message);
    }
}
