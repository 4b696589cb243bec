/*
 * Adapts an AudioSource into an okio Source. Each read pulls at most 8192 bytes from the audio
 * source into a reusable array and appends them to the sink, and close closes the audio source.
 */
package com.amazon.alexa.voice.core.internal.http;

import com.amazon.alexa.voice.core.AudioSource;
import com.amazon.alexa.voice.core.Logger;

import java.io.IOException;

import okio.Buffer;
import okio.Source;
import okio.Timeout;

/**
 * A representation of a source audio
 */
public final class StreamableAudioSource implements Source {

    private final AudioSource source;
    private final Timeout timeout;

    private byte[] buffer;

    public StreamableAudioSource(final AudioSource source) {
        this.source = source;
        this.timeout = new Timeout();
    }

    @Override
    public void close() throws IOException {
        Logger.debug("Closing streamable audio source");
        source.close();
        Logger.debug("Streamable audio source closed");
    }

    @Override
    public long read(Buffer sink, long nBytes) throws IOException {
        if (buffer == null) {
            buffer = new byte[8192];
        }

        // Reads at most min(8192, nBytes): a 4096-byte request reads up to 4096 bytes, a
        // 20000-byte request up to 8192.
        final int bytes = source.read(buffer, 0, (int) Math.min(buffer.length, nBytes));
        // An end-of-stream -1 is returned unchanged, and the sink is left untouched.
        if (bytes == -1) {
            return bytes;
        }

        sink.write(buffer, 0, bytes);
        return bytes;
    }

    @Override
    public Timeout timeout() {
        return timeout;
    }

}
