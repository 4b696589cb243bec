/*
 * The root of these unchecked exceptions. It extends RuntimeException and adds a retriable flag
 * that callers set after construction. The constructors taking a cause always attach it through
 * initCause after a message-only or no-argument super call, and the subclasses follow the same
 * pattern.
 */
package com.amazon.cirrus.shared.model.exception;

public class CirrusBaseException extends RuntimeException {
    /**
     * The same value is used in every class here; Java serialization compares it when reading a
     * stored instance back.
     */
    private static final long serialVersionUID = -1L;
    /**
     * A boxed Boolean, so an unset flag reads as null rather than false. Unboxing isRetriable()
     * while the flag is unset throws NullPointerException.
     */
    private Boolean retriable;

    public CirrusBaseException() {
        /* Empty */
    }

    public CirrusBaseException(final String message) {
        super(message);
    }

    public CirrusBaseException(final String message, final Throwable cause) {
        super(message);
        initCause(cause);
    }

    /**
     * Unlike Throwable(Throwable), this leaves the message null instead of copying the cause's
     * text.
     */
    public CirrusBaseException(final Throwable cause) {
        initCause(cause);
    }

    public static com.amazon.cirrus.shared.model.exception.CirrusBaseException.Builder builder() {
        return new com.amazon.cirrus.shared.model.exception.CirrusBaseException.Builder();
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }

    public Boolean isRetriable() {
        return this.retriable;
    }

    public void setRetriable(final Boolean value) {
        this.retriable = value;
    }

    public static class Builder {
        /* Empty */
    }
}
