/*
 * Wraps an audio source and copies every positive-length read into a SimpleBuffer. Once closed,
 * reads come from that buffer instead of the wrapped source.
 */
package com.amazon.alexa.voice.core.internal.audio;

import com.amazon.alexa.voice.core.AudioSource;
import com.amazon.alexa.voice.core.internal.util.SimpleBuffer;

import java.io.IOException;

public final class BufferedAudioSource implements AudioSource {

    private final AudioSource source;
    private final SimpleBuffer buffer;
    private volatile boolean useBuffer;

    public BufferedAudioSource(AudioSource source) {
        this.source = source;
        this.buffer = new SimpleBuffer();
    }

    @Override
    public void close() throws IOException {
        buffer.reset();
        // Only the first close reaches the wrapped source; later closes just reset the buffer.
        if (!useBuffer) {
            useBuffer = true;
            source.close();
        }
    }

    @Override
    public int read(byte[] output, int offset, int count) throws IOException {
        if (useBuffer) {
            return buffer.read(output, offset, count);
        } else {
            int read = source.read(output, offset, count);
            // Zero and -1 results pass through without touching the buffer.
            if (read > 0) {
                buffer.write(output, offset, read);
            }
            return read;
        }
    }
}
