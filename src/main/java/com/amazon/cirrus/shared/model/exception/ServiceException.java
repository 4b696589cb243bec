/*
 * An unchecked exception directly under CirrusBaseException that adds no fields. Its constructors
 * forward message and cause like the parent's.
 */
package com.amazon.cirrus.shared.model.exception;

public class ServiceException extends CirrusBaseException {
    private static final long serialVersionUID = -1L;
    public ServiceException() {
        /* Empty */
    }

    public ServiceException(final String message) {
        super(message);
    }

    public ServiceException(final String message, final Throwable cause) {
        super(message);
        initCause(cause);
    }

    /**
     * The message stays null; only the cause is set.
     */
    public ServiceException(final Throwable cause) {
        initCause(cause);
    }

    public static com.amazon.cirrus.shared.model.exception.ServiceException.Builder builder() {
        return new com.amazon.cirrus.shared.model.exception.ServiceException.Builder();
    }

    public static class Builder extends CirrusBaseException.Builder {
        /* Empty */
    }
}
