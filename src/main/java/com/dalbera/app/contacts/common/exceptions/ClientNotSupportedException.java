package com.dalbera.app.contacts.common.exceptions;

/**
 * Custom exception to indicate that the given client is not supported by Contacts SDK.
 */
public class ClientNotSupportedException extends Exception {
    public ClientNotSupportedException(final String apiName) {
        // The api name is embedded as given; a null prints as "null".
        super("Client = " + apiName + " is not supported by Contacts SDK");
    }
}
