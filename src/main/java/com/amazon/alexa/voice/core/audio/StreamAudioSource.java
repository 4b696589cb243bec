/*
 * Reads audio bytes from an InputStream that is obtained from a Callable only on the first read,
 * then closes that stream when the source is closed.
 */
package com.amazon.alexa.voice.core.audio;

import com.amazon.alexa.voice.core.AudioSource;
import com.amazon.alexa.voice.core.internal.audio.AudioBase;
import com.amazon.alexa.voice.core.internal.util.Functions;
import com.amazon.alexa.voice.core.internal.util.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

public final class StreamAudioSource extends AudioBase implements AudioSource {
    private final Callable<InputStream> callable;
    private InputStream inputStream;

    public StreamAudioSource(InputStream inputStream) {
        this(Functions.justCallable(inputStream));
        // The null check has to follow the this(...) call, so it runs only after the callable has
        // been built.
        Preconditions.notNull(inputStream, "inputStream == null");
    }

    public StreamAudioSource(Callable<InputStream> callable) {
        Preconditions.notNull(callable, "callable == null");
        this.callable = callable;
    }

    @Override
    public void close() throws IOException {
        super.close();
        // If close comes before any read, the callable is never invoked and there is nothing to
        // close.
        if (inputStream != null) {
            inputStream.close();
            inputStream = null;
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int size) throws IOException {
        checkClosed();
        // If the callable throws, the exception is wrapped in an IOException and inputStream stays
        // null, so the next read calls the callable again.
        if (inputStream == null) {
            try {
                inputStream = callable.call();
            } catch (Exception exception) {
                throw new IOException(exception);
            }
        }
        return inputStream.read(buffer, offset, size);
    }
}
