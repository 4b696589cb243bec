package com.dalbera.app.contacts.common.exceptions;

/**
 * This exception is the top level exception for all contacts
 * related operations.
 */
public class ContactsException extends RuntimeException {
    /**
     * Unchecked, so callers need not declare or catch it.
     */
    public ContactsException(final String message) {
        super(message);
    }
}
