/*
 * Unchecked base exception with a message and optional cause, constructible only from its own
 * package.
 */
package com.amazon.mls.config.internal.core.exceptions;

public class BaseMlsException extends RuntimeException {
    BaseMlsException(String message) {
        super(message);
    }

    BaseMlsException(String message, Throwable cause) {
        super(message, cause);
    }
}
