/*
 * An unchecked exception under CirrusBaseException that keeps only the inherited message, cause
 * and retriable flag, with an empty Builder subtype.
 */
package com.amazon.cirrus.shared.model.exception;

public class ResourceExistsException extends CirrusBaseException {
    private static final long serialVersionUID = -1L;
    public ResourceExistsException() {
        /* Empty */
    }

    public ResourceExistsException(final String message) {
        super(message);
    }

    public ResourceExistsException(final String message, final Throwable cause) {
        super(message);
        initCause(cause);
    }

    /**
     * Only the cause is recorded, and getMessage returns null.
     */
    public ResourceExistsException(final Throwable cause) {
        initCause(cause);
    }

    public static com.amazon.cirrus.shared.model.exception.ResourceExistsException.Builder builder() {
        return new com.amazon.cirrus.shared.model.exception.ResourceExistsException.Builder();
    }

    public static class Builder extends CirrusBaseException.Builder {
        /* Empty */
    }
}
