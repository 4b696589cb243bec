/*
 * An unchecked exception directly under CirrusBaseException with no state of its own. Its four
 * constructors cover the combinations of message and cause.
 */
package com.amazon.cirrus.shared.model.exception;

public class AccountNotVerifiedException extends CirrusBaseException {
    private static final long serialVersionUID = -1L;
    public AccountNotVerifiedException() {
        /* Empty */
    }

    public AccountNotVerifiedException(final String message) {
        super(message);
    }

    public AccountNotVerifiedException(final String message, final Throwable cause) {
        super(message);
        initCause(cause);
    }

    public AccountNotVerifiedException(final Throwable cause) {
        initCause(cause);
    }

    /**
     * Returns a new Builder, which has no fields or methods beyond those inherited from
     * CirrusBaseException.Builder.
     */
    public static com.amazon.cirrus.shared.model.exception.AccountNotVerifiedException.Builder builder() {
        return new com.amazon.cirrus.shared.model.exception.AccountNotVerifiedException.Builder();
    }

    public static class Builder extends CirrusBaseException.Builder {
        /* Empty */
    }
}
