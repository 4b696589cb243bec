/*
 * An unchecked exception under CirrusBaseException that adds a mutable reason string. No
 * constructor sets reason, so it reads as null until setReason is called. The message, cause and
 * retriable flag come from the parent.
 */
package com.amazon.cirrus.shared.model.exception;

public class AuthenticationException extends CirrusBaseException {
    private static final long serialVersionUID = -1L;
    /**
     * This is kept apart from the message: getMessage never includes it.
     */
    private String reason;

    public AuthenticationException() {
        /* Empty */
    }

    public AuthenticationException(final String message) {
        super(message);
    }

    public AuthenticationException(final String message, final Throwable cause) {
        super(message);
        initCause(cause);
    }

    /**
     * The message stays null; only the cause is recorded.
     */
    public AuthenticationException(final Throwable cause) {
        initCause(cause);
    }

    public static com.amazon.cirrus.shared.model.exception.AuthenticationException.Builder builder() {
        return new com.amazon.cirrus.shared.model.exception.AuthenticationException.Builder();
    }

    public String getReason() {
        return this.reason;
    }

    public void setReason(final String value) {
        this.reason = value;
    }

    public static class Builder extends CirrusBaseException.Builder {
        /* Empty */
    }
}
