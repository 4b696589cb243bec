package com.amazon.avod.fileio;

/**
 * IOException thrown when disk is full
 *
 */
public class DiskFullIOException extends DiskIOException {

    private final long mBytesRequested, mBytesAvailable;

    /** Default constructor. For use when we don't have the file size or amount of free space available */
    public DiskFullIOException() {
        // -1 marks both byte counts as unknown.
        this(-1, -1, null);
    }

    public DiskFullIOException(final long bytesRequested, final long bytesAvailable, final String message) {
        super(message);
        mBytesRequested = bytesRequested;
        mBytesAvailable = bytesAvailable;
    }

    /** @see IOException#IOException(String) */
    public DiskFullIOException(final String message) {
        // -1 marks both byte counts as unknown; only the message is kept.
        this(-1, -1, message);
    }
}
