/*
 * A subtype of ResourceNotFoundException, so a handler catching that class or CirrusBaseException
 * also catches it. It adds no fields, and its Builder extends the parent's Builder without adding
 * anything.
 */
package com.amazon.cirrus.shared.model.exception;

public class AccountNotFoundException extends ResourceNotFoundException {
    private static final long serialVersionUID = -1L;
    public AccountNotFoundException() {
        /* Empty */
    }

    public AccountNotFoundException(final String message) {
        super(message);
    }

    /**
     * super(message) leaves the cause unset, which lets initCause succeed. initCause throws
     * IllegalStateException if a cause is already set.
     */
    public AccountNotFoundException(final String message, final Throwable cause) {
        super(message);
        initCause(cause);
    }

    public AccountNotFoundException(final Throwable cause) {
        initCause(cause);
    }

    public static com.amazon.cirrus.shared.model.exception.AccountNotFoundException.Builder builder() {
        return new com.amazon.cirrus.shared.model.exception.AccountNotFoundException.Builder();
    }

    public static class Builder extends ResourceNotFoundException.Builder {
        /* Empty */
    }
}
