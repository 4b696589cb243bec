/*
 * A subtype of CirrusBaseException with no fields of its own. Its constructors mirror the parent's
 * four forms, and it has an empty Builder.
 */
package com.amazon.cirrus.shared.model.exception;

public class InvalidParameterException extends CirrusBaseException {
    private static final long serialVersionUID = -1L;
    public InvalidParameterException() {
        /* Empty */
    }

    public InvalidParameterException(final String message) {
        super(message);
    }

    public InvalidParameterException(final String message, final Throwable cause) {
        super(message);
        initCause(cause);
    }

    /**
     * The message stays null because the implicit no-argument super call runs before initCause.
     */
    public InvalidParameterException(final Throwable cause) {
        initCause(cause);
    }

    public static com.amazon.cirrus.shared.model.exception.InvalidParameterException.Builder builder() {
        return new com.amazon.cirrus.shared.model.exception.InvalidParameterException.Builder();
    }

    public static class Builder extends CirrusBaseException.Builder {
        /* Empty */
    }
}
