package com.amazon.mls.config.exceptions;

/** Thrown for an event that cannot be recorded; the event is skipped rather than logged. */
public class SkipException extends RuntimeException {
    /**
     * Unchecked, so serialize can throw it without declaring it.
     */
    public SkipException(final String message) {
        super(message);
    }

    public SkipException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
