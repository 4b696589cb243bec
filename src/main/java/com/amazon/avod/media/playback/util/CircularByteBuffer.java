package com.amazon.avod.media.playback.util;

import java.nio.BufferOverflowException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Fixed-size ring of bytes. mBytesInBuffer tells full from empty when the read and write positions
 * are equal; put and get keep it in step.
 */
public class CircularByteBuffer {
    private final byte[] mBuffer;
    private int mReadPosition = 0;
    private int mWritePosition = 0;
    private int mBytesInBuffer = 0;

    private CircularByteBuffer(final int capacity) {
        mBuffer = new byte[capacity];
    }

    public static CircularByteBuffer allocate(final int capacity) {
        return new CircularByteBuffer(capacity);
    }

    public int capacity() {
        return mBuffer.length;
    }

    public CircularByteBuffer clear() {
        mReadPosition = 0;
        mWritePosition = 0;
        mBytesInBuffer = 0;
        return this;
    }

    public CircularByteBuffer get(final ByteBuffer dst, final int bytesToGet) {
        // position() is the count of unread bytes, not an index; asking for more than that throws
        // and reads nothing.
        if (position() < bytesToGet) {
            throw new BufferUnderflowException();
        }
        // Reads in at most two parts around the end of the array. Example: capacity 8, read
        // position 6, reading 5 bytes takes 2 from the end, then 3 from index 0, leaving the read
        // position at 3.
        final int bytesToReadFirst = Math.min(bytesToGet, mBuffer.length - mReadPosition);
        dst.put(mBuffer, mReadPosition, bytesToReadFirst);
        mReadPosition += bytesToReadFirst;
        final int bytesToReadSecond = bytesToGet - bytesToReadFirst;
        if (bytesToReadSecond > 0) {
            dst.put(mBuffer, 0, bytesToReadSecond);
            mReadPosition = bytesToReadSecond;
        }
        mBytesInBuffer -= bytesToGet;
        return this;
    }

    public int position() {
        return mBytesInBuffer;
    }

    public CircularByteBuffer put(final ByteBuffer src, final int bytesToPut) {
        // Puts are all-or-nothing: an overfull write throws before any byte is copied, so no
        // unread data is overwritten.
        if (remaining() < bytesToPut) {
            throw new BufferOverflowException();
        }

        // Example: capacity 8, write position 6, putting 5 bytes writes 2 at the end, then 3 at
        // index 0, leaving the write position at 3.
        final int spaceBeforeWrapAround = mBuffer.length - mWritePosition;

        /*
         * If intended write does not wrap around, this variable is equal to bytesToPut. Otherwise it
         * is equal to the space left before wrapping around.
         */
        final int bytesToWriteFirst = Math.min(bytesToPut, spaceBeforeWrapAround);
        src.get(mBuffer, mWritePosition, bytesToWriteFirst);
        mWritePosition += bytesToWriteFirst;

        /*
         * If intended write does not wrap around, this variable is equal to zero.  Otherwise, it is
         * equal to the number of bytes past the boundary.
         */
        final int bytesToWriteSecond = bytesToPut - bytesToWriteFirst;
        if (bytesToWriteSecond > 0) {
            src.get(mBuffer, 0, bytesToWriteSecond);
            mWritePosition = bytesToWriteSecond;
        }
        mBytesInBuffer += bytesToPut;
        return this;
    }

    /**
     * Same two-part wrap-around write as put(ByteBuffer, int), but it copies from an array
     * starting at offset.
     */
    public CircularByteBuffer put(final byte[] src, final int offset, final int bytesToPut) {
        if (remaining() < bytesToPut) {
            /* Writing more bytes than remaining would overwrite the 'oldest' data */
            throw new BufferOverflowException();
        }

        final int spaceBeforeWrapAround = mBuffer.length - mWritePosition;

        /*
         * If intended write does not wrap around, this variable is equal to bytesToPut. Otherwise it
         * is equal to the space left before wrapping around.
         */
        final int bytesToWriteFirst = Math.min(bytesToPut, spaceBeforeWrapAround);
        System.arraycopy(src, offset, mBuffer, mWritePosition, bytesToWriteFirst);
        mWritePosition += bytesToWriteFirst;

        /*
         * If intended write does not wrap around, this variable is equal to zero.  Otherwise, it is
         * equal to the number of bytes past the boundary.
         */
        final int bytesToWriteSecond = bytesToPut - bytesToWriteFirst;
        if (bytesToWriteSecond > 0) {
            System.arraycopy(src, offset + bytesToWriteFirst, mBuffer, 0, bytesToWriteSecond);
            mWritePosition = bytesToWriteSecond;
        }
        mBytesInBuffer += bytesToPut;
        return this;
    }

    /**
     * Free space; capacity minus unread bytes.
     */
    public int remaining() {
        return capacity() - position();
    }
}
