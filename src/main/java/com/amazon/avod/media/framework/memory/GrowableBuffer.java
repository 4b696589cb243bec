package com.amazon.avod.media.framework.memory;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Holder object that keeps a byte array and the byte buffer for the array in sync, and allows for
 * array resizing.
 */
public abstract class GrowableBuffer {

    /**
     * mBuffer and mByteBuffer must always refer to the same array; subclasses replace both
     * together when they grow.
     */
    protected byte[] mBuffer;
    protected ByteBuffer mByteBuffer;

    /**
     * Initializes the buffer.
     * @param initialSize initial size of the buffer in bytes.
     */
    public GrowableBuffer(final int initialSize) {
        mBuffer = new byte[initialSize];
        mByteBuffer = ByteBuffer.wrap(mBuffer);
    }

    /**
     * Used by subclasses to reallocate both the underlying fixed buffer and ByteBuffer.
     * @param newCapacity minimum size buffer required by caller.
     */
    public abstract void ensureCapacity(final int newCapacity);

    /**
     * Doubles the size of the buffer used.
     */
    public void doubleSize() {
        // For a zero-size buffer this requests 0, so growth then depends on how the subclass
        // handles that request.
        ensureCapacity(getSize() * 2);
    }

    /**
     * Gets the size of the buffer.
     * @return the size of the buffer.
     */
    public int getSize() {
        return mBuffer.length;
    }

    /**
     * Gets the underlying byte array.
     * @return the underlying byte array.
     */
    public byte[] getBuffer() {
        return mBuffer;
    }

    /**
     * Gets the underlying {@link ByteBuffer} that represents the underlying fixed byte array.
     * @return the {@link ByteBuffer} holding the fixed byte array.
     */
    public ByteBuffer getByteBuffer() {
        ((Buffer) mByteBuffer).clear();
        // Clear resets position and limit for writing over the whole array; the contents are not
        // erased.
        return mByteBuffer;
    }
}
