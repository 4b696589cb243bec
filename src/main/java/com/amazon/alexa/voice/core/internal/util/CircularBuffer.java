/*
 * Keeps the most recent bytes, up to capacity, in first-in, first-out order. Bytes stay packed
 * from index 0: reads take from the front and shift the rest down, and writes append after size,
 * discarding the oldest bytes on overflow. Size is volatile so empty() can check it without the
 * lock.
 */
package com.amazon.alexa.voice.core.internal.util;

/**
 * A thread-safe circular buffer of fixed size.
 */
public final class CircularBuffer {

    private final byte[] buffer;
    private final int capacity;

    private volatile int size;

    public CircularBuffer(final int capacity) {
        this.capacity = capacity;
        this.buffer = new byte[capacity];
    }

    public boolean empty() {
        return size == 0;
    }

    public synchronized int read(final byte[] target, final int offset, final int length) {
        if (size == 0) {
            return -1;
        }

        final int byteCount = Math.min(size, length);
        System.arraycopy(buffer, 0, target, offset, byteCount);

        final int av = size - byteCount;
        if (av > 0) {
            System.arraycopy(buffer, byteCount, buffer, 0, av);
        }

        size = av;
        return byteCount;
    }

    public synchronized void write(final byte[] source, final int offset, final int length) {
        int byteCount = length;
        int position = offset;
        // Only keep the most recent bytes if the source exceeds the capacity
        if (byteCount > capacity) {
            position = offset + (length - capacity);
            byteCount = capacity;
        }

        // With capacity 10, size 8 and 5 new bytes, nFree is 5, so the newest 5 stored bytes move
        // to the front and the new bytes then fill indices 5 to 9.
        if (size + byteCount > capacity) {
            final int nFree = capacity - byteCount;
            if (nFree > 0) {
                System.arraycopy(buffer, size - nFree, buffer, 0, nFree);
            }

            size = nFree;
        }

        System.arraycopy(source, position, buffer, size, byteCount);
        size += byteCount;
    }

}
