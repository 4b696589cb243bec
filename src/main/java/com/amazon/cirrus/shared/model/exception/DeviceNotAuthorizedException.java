/*
 * A subtype of CirrusBaseException with no extra state. Catching CirrusBaseException also catches
 * it, and it inherits the retriable flag.
 */
package com.amazon.cirrus.shared.model.exception;

public class DeviceNotAuthorizedException extends CirrusBaseException {
    private static final long serialVersionUID = -1L;
    public DeviceNotAuthorizedException() {
        /* Empty */
    }

    public DeviceNotAuthorizedException(final String message) {
        super(message);
    }

    public DeviceNotAuthorizedException(final String message, final Throwable cause) {
        super(message);
        initCause(cause);
    }

    /**
     * Only the cause is set, so getMessage returns null.
     */
    public DeviceNotAuthorizedException(final Throwable cause) {
        initCause(cause);
    }

    public static com.amazon.cirrus.shared.model.exception.DeviceNotAuthorizedException.Builder builder() {
        return new com.amazon.cirrus.shared.model.exception.DeviceNotAuthorizedException.Builder();
    }

    public static class Builder extends CirrusBaseException.Builder {
        /* Empty */
    }
}
