package com.amazon.avod.media.framework.resources;

import com.amazon.avod.media.framework.memory.DirectBuffer;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import javax.inject.Provider;

/**
 * A pool of direct buffers (memory outside the Java heap, for fragments handed to native code), each starting at a
 * given size and doubling when more is needed. Grows past its size under load and shrinks back, as
 * {@link SurgingResourcePool} does.
 */
public class SurgingDirectBufferPool extends SurgingResourcePool<DirectBuffer> {
    /**
     * @param poolSize how many buffers the pool keeps.
     * @param initialBufferSizeInBytes the size each buffer starts at.
     */
    public SurgingDirectBufferPool(final int poolSize, final int initialBufferSizeInBytes) {
        super(poolSize, new Provider<DirectBuffer>() {
            @Override
            public DirectBuffer get() {
                return new DoublingDirectBuffer(initialBufferSizeInBytes);
            }
        });
    }

    /**
     * A direct buffer that doubles its capacity until the size asked for fits, keeping what it holds.
     */
    private static final class DoublingDirectBuffer extends DirectBuffer {
        DoublingDirectBuffer(final int initialSize) {
            super(initialSize);
        }

        @Override
        public void ensureCapacity(final int numberOfBytes) {
            final int oldCapacity = mByteBuffer.capacity();
            if (oldCapacity >= numberOfBytes) {
                return;
            }
            // Starts from at least 1, because doubling a zero capacity would never reach
            // numberOfBytes.
            int newCapacity = Math.max(oldCapacity, 1);
            // Doubles until it fits: a 64 KB buffer asked for 200 KB goes 128 KB, then 256 KB, and
            // allocates 256 KB.
            do {
                newCapacity *= 2;
            } while (newCapacity < numberOfBytes);
            final ByteBuffer newBuffer = ByteBuffer.allocateDirect(newCapacity);
            // Saved because flip resets it. flip limits the copy to the bytes written so far, then
            // the position is restored so writing continues at the same offset.
            final int position = mByteBuffer.position();
            ((Buffer) mByteBuffer).flip();
            newBuffer.put(mByteBuffer);
            ((Buffer) newBuffer).position(position);
            mByteBuffer = newBuffer;
        }
    }
}
