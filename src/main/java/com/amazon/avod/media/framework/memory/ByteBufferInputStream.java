package com.amazon.avod.media.framework.memory;

import com.google.common.base.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import javax.annotation.Nonnull;

/**
 * {@link java.io.InputStream} implementation that is backed by a {@link ByteBuffer}.
 */
public class ByteBufferInputStream extends InputStream {

    private final ByteBuffer mByteBuffer;

    /**
     * Constructs a new instance that's backed by a given {@link ByteBuffer}.
     * @param byteBuffer {@link ByteBuffer} to use as the underlying data source.
     */
    public ByteBufferInputStream(@Nonnull final ByteBuffer byteBuffer) {
        mByteBuffer = Preconditions.checkNotNull(byteBuffer, "byteBuffer");
    }

    @Override
    public int read() throws IOException {
        if (!mByteBuffer.hasRemaining()) {
            return -1;
        }

        // Masking with 0xFF maps the signed byte into 0..255, so a data byte of -1 is never
        // confused with the end-of-stream value.
        return mByteBuffer.get() & 0xFF;
    }

    @Override
    public int read(@Nonnull final byte[] b, final int off, final int len) throws IOException {
        // End of stream is reported only when the buffer is empty, so a zero-length request on a
        // non-empty buffer returns 0 rather than -1.
        if (!mByteBuffer.hasRemaining()) {
            return -1;
        }

        // Copies at most what remains in the buffer, which also advances its position, so
        // successive reads continue where the last one stopped.
        final int numBytesRead = Math.min(len, mByteBuffer.remaining());
        mByteBuffer.get(b, off, numBytesRead);
        return numBytesRead;
    }
}
