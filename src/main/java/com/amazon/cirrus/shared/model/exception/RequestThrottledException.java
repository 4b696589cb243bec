/*
 * A subtype of CirrusBaseException that adds no fields. Whether a caller may retry is carried only
 * by the inherited retriable flag, which is null unless set.
 */
package com.amazon.cirrus.shared.model.exception;

public class RequestThrottledException extends CirrusBaseException {
    private static final long serialVersionUID = -1L;
    public RequestThrottledException() {
        /* Empty */
    }

    public RequestThrottledException(final String message) {
        super(message);
    }

    /**
     * The cause is attached after a message-only super call, which leaves the cause unset so
     * initCause can succeed.
     */
    public RequestThrottledException(final String message, final Throwable cause) {
        super(message);
        initCause(cause);
    }

    public RequestThrottledException(final Throwable cause) {
        initCause(cause);
    }

    public static com.amazon.cirrus.shared.model.exception.RequestThrottledException.Builder builder() {
        return new com.amazon.cirrus.shared.model.exception.RequestThrottledException.Builder();
    }

    public static class Builder extends CirrusBaseException.Builder {
        /* Empty */
    }
}
