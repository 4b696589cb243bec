package com.amazon.music.skyfire.core.network;

/**
 * The outcome of a {@link NetworkInterceptor} check on a skill request: success, or the exception
 * that explains why the request must not be sent.
 */
public class ValidationResult {
    private final boolean success;
    private final Exception exception;

    /**
     * Nothing ties exception to success. Callers should check isSuccess first.
     */
    public ValidationResult(final boolean success, final Exception exception) {
        this.success = success;
        this.exception = exception;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * The reason of a failed validation; null when the request passed.
     */
    public Exception getException() {
        return exception;
    }
}
