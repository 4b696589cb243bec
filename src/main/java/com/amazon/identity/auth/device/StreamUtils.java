package com.amazon.identity.auth.device;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads and closes streams.
 */
public final class StreamUtils {
    private StreamUtils() {
    }

    /** Reads the stream to its end; the caller closes it. */
    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads 4096 bytes at a time. The output grows as needed, so the whole stream ends up in
        // memory.
        byte[] buffer = new byte[4096];
        int read;
        // Short reads just loop; only -1 marks the end of the stream.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    /** Closes the stream if there is one, ignoring a failure to close. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            // A stream that fails to close is dropped without a log line, unlike SafeStreamCloser.
            closeable.close();
        } catch (IOException ignored) {
            // nothing left to do with a stream that cannot be closed
        }
    }
}
