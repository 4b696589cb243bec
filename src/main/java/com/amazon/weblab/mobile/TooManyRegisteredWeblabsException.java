package com.amazon.weblab.mobile;

/**
 * Thrown when a client already holds the maximum number of registered weblabs.
 */
public class TooManyRegisteredWeblabsException extends RuntimeException {
    /**
     * Unchecked, so code that registers weblabs need not declare it.
     */
    public TooManyRegisteredWeblabsException(String message) {
        super(message);
    }
}
