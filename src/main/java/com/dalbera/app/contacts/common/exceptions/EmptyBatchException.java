package com.dalbera.app.contacts.common.exceptions;

/**
 * Empty Batch Exception thrown when a batch cannot be made out.
 */
public class EmptyBatchException extends Exception {
    /**
     * Constructor for the exception.
     *
     * @param message describing the reason for batch not being able to
     *                be made.
     */
    public EmptyBatchException(final String message) {
        // Checked exception; callers must handle the case where no batch can be formed.
        super(message);
    }
}
