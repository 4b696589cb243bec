/*
 * Base class for closeable audio objects: close sets a volatile flag that subclasses test with
 * checkClosed before doing I/O, and checkResult turns a failed read into an IOException.
 */
package com.amazon.alexa.voice.core.internal.audio;

import java.io.Closeable;
import java.io.IOException;

public abstract class AudioBase implements Closeable {

    private volatile boolean closed;

    protected final void checkClosed() throws IOException {
        if (closed) {
            throw new IOException("Audio is closed");
        }
    }

    /**
     * Any negative value, -1 included, throws; zero and positive counts pass through unchanged.
     */
    protected final int checkResult(int result) throws IOException {
        if (result < 0) {
            throw new IOException("Failed to read audio data");
        }

        return result;
    }

    @Override
    public void close() throws IOException {
        this.closed = true;
    }

    public final boolean isClosed() {
        return this.closed;
    }
}
