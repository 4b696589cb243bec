package com.amazon.avod.content.smoothstream.manifest.validation;

/**
 * An exception thrown when a manifest validation failed.
 */
public class ManifestValidationException extends Exception {
    /**
     * Carries only a message and has no cause.
     */
    public ManifestValidationException(final String message) {
        super(message);
    }
}
