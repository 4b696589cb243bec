package com.amazon.mls.config.internal.core.exceptions;

/** The logging configuration is missing or invalid. */
public class ConfigurationException extends BaseMlsException {
    /**
     * Carries only a message; no cause is kept.
     */
    public ConfigurationException(final String message) {
        super(message);
    }
}
