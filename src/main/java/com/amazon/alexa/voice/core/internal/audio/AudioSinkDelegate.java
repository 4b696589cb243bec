package com.amazon.alexa.voice.core.internal.audio;

import com.amazon.alexa.voice.core.AudioSink;
import com.amazon.alexa.voice.core.internal.util.Preconditions;

import java.io.IOException;

/**
 * Passes everything on to another sink; onWrite is told about each write before it is passed on.
 */
public class AudioSinkDelegate implements AudioSink {
    private final AudioSink sink;

    public AudioSinkDelegate(final AudioSink sink) {
        // Fails at construction rather than at the first write.
        Preconditions.notNull(sink, "sink == null");
        this.sink = sink;
    }

    /** Called with the data of each write, before the delegate receives it. */
    protected void onWrite(final byte[] data, final int offset, final int length) {
        // Subclasses override this to observe the data written.
    }

    @Override
    public void write(final byte[] buffer, final int offset, final int length) throws IOException {
        // onWrite sees the very array the sink then receives; if it throws, the sink is not
        // written.
        onWrite(buffer, offset, length);
        sink.write(buffer, offset, length);
    }

    @Override
    public void flush() throws IOException {
        sink.flush();
    }

    @Override
    public void close() throws IOException {
        sink.close();
    }
}
