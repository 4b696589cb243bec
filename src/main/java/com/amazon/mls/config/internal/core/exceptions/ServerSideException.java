package com.amazon.mls.config.internal.core.exceptions;

/** The upload service failed to handle a request (an HTTP 5xx answer); the upload may be tried again. */
public class ServerSideException extends BaseMlsException {
    /**
     * Unlike ClientSideException, this one means the same file can be sent later.
     */
    public ServerSideException(final String message) {
        super(message);
    }
}
