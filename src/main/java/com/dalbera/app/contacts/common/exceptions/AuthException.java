package com.dalbera.app.contacts.common.exceptions;

/**
 * Custom Auth Exception to be thrown when there is an error during Authentication.
 */
public class AuthException extends Exception {

    public AuthException(final Throwable cause) {
        // The cause's toString is joined with no space before "while", so messages read like
        // "...Exceptionwhile making".
        super(cause + "while making api call from contacts sdk");
    }
}
