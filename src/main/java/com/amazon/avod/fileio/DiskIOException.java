package com.amazon.avod.fileio;

import java.io.IOException;

/**
 * IOException thrown when error occurs related to disk access
 *
 */
public class DiskIOException extends IOException {

    /** @see IOException#IOException(String) */
    public DiskIOException(final String message) {
        super(message);
    }

    /** @see IOException#IOException(String, Throwable) */
    public DiskIOException(final String message, final Throwable cause) {
        // Keeps the cause for stack traces; the message-only form carries no underlying exception.
        super(message, cause);
    }
}
