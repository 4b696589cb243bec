package com.dalbera.app.contacts.common.exceptions;

/**
 * Exception to denote that the input to Contacts SDK is invalid.
 */
public class InvalidInputException extends Exception {
    /**
     * Default constructor.
     *
     * @param message detailing the invalid exception
     */
    public InvalidInputException(final String message) {
        // Checked exception carrying only a message, with no cause attached.
        super(message);
    }
}
