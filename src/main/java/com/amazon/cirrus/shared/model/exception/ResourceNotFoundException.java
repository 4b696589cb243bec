/*
 * A subtype of CirrusBaseException with no state of its own. AccountNotFoundException extends it,
 * so catching this class also catches that one.
 */
package com.amazon.cirrus.shared.model.exception;

public class ResourceNotFoundException extends CirrusBaseException {
    private static final long serialVersionUID = -1L;
    public ResourceNotFoundException() {
        /* Empty */
    }

    public ResourceNotFoundException(final String message) {
        super(message);
    }

    public ResourceNotFoundException(final String message, final Throwable cause) {
        super(message);
        initCause(cause);
    }

    public ResourceNotFoundException(final Throwable cause) {
        initCause(cause);
    }

    public static com.amazon.cirrus.shared.model.exception.ResourceNotFoundException.Builder builder() {
        return new com.amazon.cirrus.shared.model.exception.ResourceNotFoundException.Builder();
    }

    /**
     * AccountNotFoundException.Builder extends this empty Builder.
     */
    public static class Builder extends CirrusBaseException.Builder {
        /* Empty */
    }
}
