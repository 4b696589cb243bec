/*
 * An unchecked exception under CirrusBaseException that keeps the inherited message, cause and
 * retriable flag and adds no state of its own. Each constructor passes straight to the parent, and
 * builder() returns an empty Builder.
 */
package com.amazon.cirrus.shared.model.exception;

public class AccountLockedException extends CirrusBaseException {
    private static final long serialVersionUID = -1L;
    public AccountLockedException() {
        /* Empty */
    }

    public AccountLockedException(final String message) {
        super(message);
    }

    public AccountLockedException(final String message, final Throwable cause) {
        super(message);
        initCause(cause);
    }

    /**
     * The message stays null here because the no-argument parent constructor runs before
     * initCause.
     */
    public AccountLockedException(final Throwable cause) {
        initCause(cause);
    }

    public static com.amazon.cirrus.shared.model.exception.AccountLockedException.Builder builder() {
        return new com.amazon.cirrus.shared.model.exception.AccountLockedException.Builder();
    }

    public static class Builder extends CirrusBaseException.Builder {
        /* Empty */
    }
}
