package com.amazon.avod.media.framework.memory;

import com.google.common.base.Preconditions;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Abstract direct buffer.
 */
public abstract class DirectBuffer {
    
    protected ByteBuffer mByteBuffer;

    /**
     * Ensures that the requested amount of space is available. If there is not enough capacity
     * left over, then reallocate the underlying {@link ByteBuffer}.
     * <br/><br/>
     * <b>IMPORTANT</b>: this may allocate more data than is requested.
     * @param numberOfBytes minimum size of buffer requested by the caller.
     */
    public abstract void ensureCapacity(int numberOfBytes);

    /**
     * Constructor.
     * @param numberOfBytes initially allocated buffer size.
     */
    public DirectBuffer(int numberOfBytes) {
        // Rejects a negative size with IllegalStateException before allocateDirect is called.
        Preconditions.checkState(numberOfBytes >= 0, "numberOfBytes cannot be negative");

        // Direct allocation keeps the bytes outside the Java heap; subclasses replace this field
        // when they grow the buffer.
        mByteBuffer = ByteBuffer.allocateDirect(numberOfBytes);
    }

    /**
     * Gets a byte buffer that is prepared for reading, by flipping the underlying buffer.
     * @return a byte buffer that is prepared for reading.
     */
    public ByteBuffer getByteBufferForReading() {
        ((Buffer) mByteBuffer).flip();
        // Flip sets the limit to the bytes written so far and the position to zero, so calling
        // this twice without writing in between leaves a limit of zero.
        return mByteBuffer;
    }

    /**
     * Gets a byte buffer that is prepared for writing, and clears any existing data.
     * @return a byte buffer that is prepared for writing.
     */
    public ByteBuffer getByteBufferForWriting() {
        ((Buffer) mByteBuffer).clear();
        // Clear only resets position and limit; the old bytes stay in place until they are
        // overwritten.
        return mByteBuffer;
    }

    /**
     * Gets the size (capacity) of the underlying {@link ByteBuffer}.
     * @return the size of the buffer.
     */
    public int getSize() {
        return mByteBuffer.capacity();
    }
}
