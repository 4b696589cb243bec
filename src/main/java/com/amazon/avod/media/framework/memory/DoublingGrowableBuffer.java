package com.amazon.avod.media.framework.memory;

import com.amazon.avod.util.DLog;
import com.amazon.avod.util.DataUnit;

import java.nio.ByteBuffer;

/**
 * Byte array that doubles in size when more space is needed than what is currently allocated.
 */
public class DoublingGrowableBuffer extends GrowableBuffer {

    /**
     * Constructs a new {@link DoublingGrowableBuffer} with the requested initial buffer size.
     *
     * @param initialSize initial size of the buffer in bytes.
     */
    public DoublingGrowableBuffer(final int initialSize) {
        super(initialSize);
    }

    /**
     * Ensures that the buffer has a capacity to hold at least {@code newCapacity} bytes. If the
     * buffer is already of sufficient capacity, no action will be taken.
     *
     * @param newCapacity minimum size requested.
     */
    @Override
    public void ensureCapacity(final int newCapacity) {
        // Only grows and never shrinks, so a request at or below the current length is a no-op.
        if (mBuffer.length < newCapacity) {
            final int oldCapacity = mBuffer.length;
            // Starts from at least 1 so that a zero-length buffer can still double; for example, 0
            // bytes with a request of 5 grows 1, 2, 4, 8 and ends at 8.
            int finalCapacity = Math.max(oldCapacity, 1);

            do {
                finalCapacity *= 2;
            } while (finalCapacity < newCapacity);

            final byte[] newBuffer = new byte[finalCapacity];
            // Existing bytes are preserved, but the new ByteBuffer starts at position zero, so any
            // previous position and limit are lost.
            System.arraycopy(mBuffer, 0, newBuffer, 0, oldCapacity);
            mBuffer = newBuffer;
            // Rewraps the new array so that mByteBuffer and mBuffer keep sharing the same storage.
            mByteBuffer = ByteBuffer.wrap(mBuffer);

            DLog.logf("DoublingGrowableBuffer: Increasing capacity from %s MB to %s MB, requested size %s MB",
                    DataUnit.BYTES.toMegaBytes(oldCapacity), DataUnit.BYTES.toMegaBytes(mBuffer.length),
                    DataUnit.BYTES.toMegaBytes(newCapacity));
        }
    }
}
