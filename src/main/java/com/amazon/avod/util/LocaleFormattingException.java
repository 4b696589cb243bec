package com.amazon.avod.util;

/**
 * Thrown when a string is not a well-formed locale.
 */
public class LocaleFormattingException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * Checked, so every caller of a parsing method must handle a malformed string.
     */
    public LocaleFormattingException(final String message) {
        super(message);
    }
}
