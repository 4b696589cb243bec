/*
 * A growable byte array with one cursor shared by reads and writes. Writes store at the cursor and
 * raise size to the furthest byte written, and reads return bytes from the cursor up to size.
 * After a write the cursor sits at size, so reset() is needed before the written bytes can be read
 * back.
 */
package com.amazon.alexa.voice.core.internal.util;

import java.util.Arrays;

/**
 * A thread-safe operation byte buffer.
 */
public final class SimpleBuffer {

    private byte[] buffer = new byte[16];

    private volatile int position;
    private volatile int size;

    /**
     * The backing array may be longer than size(), so only its first size() bytes hold data.
     */
    public byte[] buffer() {
        return buffer;
    }

    public synchronized int read(final byte[] target, final int position, final int length) {
        if (this.position == size) {
            return -1;
        }

        final int byteCount = Math.min(size - this.position, length);
        System.arraycopy(buffer, this.position, target, position, byteCount);
        this.position += byteCount;
        return byteCount;
    }

    public synchronized void reset() {
        position = 0;
    }

    public int size() {
        return size;
    }

    public synchronized void write(final byte[] source, final int position, final int length) {
        if (this.position + length > buffer.length) {
            // The array at least doubles: 16 bytes with cursor 10 and a 20-byte write grows to
            // max(32, 30) = 32.
            buffer = Arrays.copyOf(buffer, Math.max(buffer.length << 1, this.position + length));
        }

        System.arraycopy(source, position, buffer, this.position, length);
        this.position += length;

        if (this.position > size) {
            size = this.position;
        }
    }

}
