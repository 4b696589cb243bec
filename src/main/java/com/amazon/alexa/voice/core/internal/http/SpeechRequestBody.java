package com.amazon.alexa.voice.core.internal.http;

import com.amazon.alexa.voice.core.Logger;
import com.amazon.alexa.voice.core.internal.util.IOUtils;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.Source;

/**
 * Delivers a voice input to an HTTP server over an HTTP connection.
 */
public final class SpeechRequestBody extends RequestBody {

    private final MediaType mediaType;
    private final Source source;

    public SpeechRequestBody(final MediaType mediaType, final Source source) {
        this.mediaType = mediaType;
        this.source = source;
    }

    @Override
    public MediaType contentType() {
        return mediaType;
    }

    @Override
    public void writeTo(final BufferedSink sink) throws IOException {
        // The source is always closed when this returns, even if the network write fails, so the
        // body can be written only once.
        try {
            Logger.debug("Writing a request payload...");

            final long startedAt = System.currentTimeMillis();
            // Used to upload data chunkwise.
            final Buffer buffer = new Buffer();

            long flushedAt = startedAt;
            long flushInterval = 80;
            long requestLength = 0;      // the total number of bytes sent to the server
            long chunkWritten = 0;  // the number of bytes produced before the last flush
            long chunkProduced = 0; // the number of bytes produced since the last flush
            while (true) {
                final long byteCount = source.read(buffer, 4096);
                if (byteCount == -1) {
                    break;
                }

                sink.write(buffer, byteCount);
                requestLength += byteCount;
                chunkProduced += byteCount;

                final long now = System.currentTimeMillis();
                // The flush interval adapts to how fast audio is produced: it scales by the ratio
                // of bytes produced in this interval to bytes produced in the previous one. For
                // example, 80ms with 8192 bytes now against 4096 before gives 160ms.
                if (chunkProduced > 0 && now - flushedAt >= flushInterval) {
                    // On the first flush there is no previous chunk, so the ratio is taken as 1.
                    if (chunkWritten == 0) {
                        chunkWritten = chunkProduced;
                    }

                    // flush data every --> (time to produce x kb) * (x kb / y kb).
                    flushInterval = flushInterval * chunkProduced / chunkWritten;
                    // The interval is kept between 80ms and 1000ms so a burst or a stall cannot
                    // make flushing too frequent or too rare.
                    flushInterval = flushInterval < 80? 80 : flushInterval;
                    flushInterval = flushInterval > 1000? 1000 : flushInterval;

                    Logger.debug("Produced %d -> %d bytes (%dms)", chunkWritten, chunkProduced, flushInterval);
                    sink.flush();

                    flushedAt = now;
                    chunkWritten = chunkProduced;
                    chunkProduced = 0;
                }
            }

            Logger.debug("Written a request payload of %d bytes in %dms", requestLength, System.currentTimeMillis() - startedAt);
        } finally {
            IOUtils.closeQuietly(source);
        }
    }

}
