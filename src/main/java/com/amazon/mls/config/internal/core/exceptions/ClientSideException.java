package com.amazon.mls.config.internal.core.exceptions;

/** The upload service refused a request because of the request itself (an HTTP 4xx answer). */
public class ClientSideException extends BaseMlsException {
    /**
     * Sending the same request again would be refused again.
     */
    public ClientSideException(final String message) {
        super(message);
    }
}
