package com.amazon.avod.media.framework.memory;

import com.google.common.base.Preconditions;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;

import javax.annotation.Nonnull;

/**
 * {@link OutputStream} that writes into a {@link ByteBuffer} from its position on. Writing past the buffer's
 * limit fails with an {@link IOException}; the buffer is never reallocated.
 */
public class ByteBufferOutputStream extends OutputStream {
    private final ByteBuffer mByteBuffer;

    public ByteBufferOutputStream(@Nonnull final ByteBuffer byteBuffer) {
        mByteBuffer = Preconditions.checkNotNull(byteBuffer, "byteBuffer");
    }

    @Override
    public void write(final int b) throws IOException {
        try {
            // put advances the position. A full buffer throws BufferOverflowException, which is
            // rethrown as the IOException that OutputStream callers expect.
            mByteBuffer.put((byte) b);
        } catch (final BufferOverflowException e) {
            throw new IOException("ByteBuffer is full", e);
        }
    }

    @Override
    public void write(@Nonnull final byte[] b, final int off, final int len) throws IOException {
        // Checked before writing, so when the whole array does not fit nothing is written and a
        // partial write never happens.
        if (len > mByteBuffer.remaining()) {
            throw new IOException("ByteBuffer has room for " + mByteBuffer.remaining() + " bytes, not " + len);
        }
        mByteBuffer.put(b, off, len);
    }
}
