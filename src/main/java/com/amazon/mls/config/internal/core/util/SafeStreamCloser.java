package com.amazon.mls.config.internal.core.util;

import java.io.Closeable;
import java.io.IOException;

/** Closes a stream or connection, ignoring null and swallowing the failure of close itself. */
public final class SafeStreamCloser {
    private SafeStreamCloser() {
    }

    public static void close(final Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (final IOException e) {
            // A failed close is logged as a warning and not rethrown, so it never replaces an
            // exception already being thrown.
            com.amazon.mls.config.internal.core.logcat.LogcatProxy.log(
                    com.amazon.mls.config.internal.core.logcat.LogLevel.WARN, "Failed to close stream", e);
        }
    }
}
