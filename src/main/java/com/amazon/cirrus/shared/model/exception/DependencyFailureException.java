/*
 * An unchecked exception directly under CirrusBaseException that adds no fields. Every constructor
 * passes message and cause to the parent, and builder() returns an empty Builder subtype.
 */
package com.amazon.cirrus.shared.model.exception;

public class DependencyFailureException extends CirrusBaseException {
    private static final long serialVersionUID = -1L;
    public DependencyFailureException() {
        /* Empty */
    }

    public DependencyFailureException(final String message) {
        super(message);
    }

    /**
     * The cause is attached after construction. Because super(message) leaves it unset, initCause
     * does not throw here.
     */
    public DependencyFailureException(final String message, final Throwable cause) {
        super(message);
        initCause(cause);
    }

    public DependencyFailureException(final Throwable cause) {
        initCause(cause);
    }

    public static com.amazon.cirrus.shared.model.exception.DependencyFailureException.Builder builder() {
        return new com.amazon.cirrus.shared.model.exception.DependencyFailureException.Builder();
    }

    public static class Builder extends CirrusBaseException.Builder {
        /* Empty */
    }
}
