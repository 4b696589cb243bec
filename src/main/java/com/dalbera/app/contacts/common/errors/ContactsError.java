package com.dalbera.app.contacts.common.errors;

import com.dalbera.app.contacts.common.exceptions.ContactsException;

/**
 * Error raised during Contacts flows.
 * Constructing it always throws a {@link ContactsException} instead.
 */
public class ContactsError extends Error {
    /**
     * Error created without any custom message.
     *
     * @throws ContactsException will always throw ContactsException
     * with a custom message.
     */
    public ContactsError() throws ContactsException {
        // The thrown ContactsException is unchecked, so callers catching Error never see this
        // type; no instance is ever returned.
        throw new ContactsException("Error occurred during Contacts flows");
    }

    /**
     * Error created with a custom message.
     *
     * @param message message passed on to the thrown exception.
     * @throws ContactsException will always throw ContactsException
     */
    public ContactsError(final String message) throws ContactsException {
        // A null message is passed through unchanged to the thrown exception.
        throw new ContactsException(message);
    }
}
