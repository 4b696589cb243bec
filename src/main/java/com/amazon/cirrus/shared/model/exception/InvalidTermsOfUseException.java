/*
 * An unchecked exception directly under CirrusBaseException with no added state. Its constructors
 * and empty Builder follow the parent's pattern.
 */
package com.amazon.cirrus.shared.model.exception;

public class InvalidTermsOfUseException extends CirrusBaseException {
    private static final long serialVersionUID = -1L;
    public InvalidTermsOfUseException() {
        /* Empty */
    }

    public InvalidTermsOfUseException(final String message) {
        super(message);
    }

    public InvalidTermsOfUseException(final String message, final Throwable cause) {
        super(message);
        initCause(cause);
    }

    public InvalidTermsOfUseException(final Throwable cause) {
        initCause(cause);
    }

    /**
     * Returns a new, empty Builder that inherits everything from CirrusBaseException.Builder.
     */
    public static com.amazon.cirrus.shared.model.exception.InvalidTermsOfUseException.Builder builder() {
        return new com.amazon.cirrus.shared.model.exception.InvalidTermsOfUseException.Builder();
    }

    public static class Builder extends CirrusBaseException.Builder {
        /* Empty */
    }
}
