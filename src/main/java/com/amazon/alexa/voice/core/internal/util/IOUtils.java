package com.amazon.alexa.voice.core.internal.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InterruptedIOException;

public final class IOUtils {

    private IOUtils() {
        throw new IllegalStateException("No instances!");
    }

    /** Closes the object, ignoring a null object and any failure to close. */
    public static void closeQuietly(final Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException | RuntimeException ignored) {
            // Closing is best effort here; the caller has no use for the failure.
        }
    }

    /**
     * Waits on the lock, which the caller holds, until it is notified or timeoutMillis pass; the
     * caller then checks again what it waits for.
     *
     * @throws InterruptedIOException when the thread is interrupted while waiting
     */
    public static void waitUntilNotified(final Object lock, final long timeoutMillis) throws IOException {
        try {
            // The caller must hold the lock's monitor; a timeout of 0 waits until notified,
            // however long that takes.
            lock.wait(timeoutMillis);
        } catch (InterruptedException e) {
            // Catching the exception clears the interrupt flag; setting it again lets callers
            // further up see it.
            Thread.currentThread().interrupt();
            // An InterruptedIOException is an IOException, so callers handle it with their other
            // I/O failures.
            final InterruptedIOException exception = new InterruptedIOException("Interrupted while waiting");
            exception.initCause(e);
            throw exception;
        }
    }
}
