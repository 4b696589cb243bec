/*
 * An unchecked exception under CirrusBaseException that adds nothing beyond the inherited message,
 * cause and retriable flag. builder() returns an empty Builder.
 */
package com.amazon.cirrus.shared.model.exception;

public class InvalidBenefitsException extends CirrusBaseException {
    private static final long serialVersionUID = -1L;
    public InvalidBenefitsException() {
        /* Empty */
    }

    public InvalidBenefitsException(final String message) {
        super(message);
    }

    /**
     * super(message) leaves the cause unset, so the following initCause succeeds.
     */
    public InvalidBenefitsException(final String message, final Throwable cause) {
        super(message);
        initCause(cause);
    }

    public InvalidBenefitsException(final Throwable cause) {
        initCause(cause);
    }

    public static com.amazon.cirrus.shared.model.exception.InvalidBenefitsException.Builder builder() {
        return new com.amazon.cirrus.shared.model.exception.InvalidBenefitsException.Builder();
    }

    public static class Builder extends CirrusBaseException.Builder {
        /* Empty */
    }
}
