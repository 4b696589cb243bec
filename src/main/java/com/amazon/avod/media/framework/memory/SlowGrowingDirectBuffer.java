package com.amazon.avod.media.framework.memory;

import com.amazon.avod.util.DLog;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Direct buffer that grows to exactly the size asked for (not more), keeping the bytes written so far. Suits
 * buffers whose size settles quickly, where doubling would waste memory outside the heap.
 */
public class SlowGrowingDirectBuffer extends DirectBuffer {

    public SlowGrowingDirectBuffer(final int initialSize) {
        super(initialSize);
    }

    @Override
    public void ensureCapacity(final int numberOfBytes) {
        if (mByteBuffer.capacity() >= numberOfBytes) {
            return;
        }
        // Grows to exactly numberOfBytes, never more: asking 1000 bytes for 1500 allocates 1500.
        final ByteBuffer newBuffer = ByteBuffer.allocateDirect(numberOfBytes);
        // Saved because flip resets it. flip limits the copy to the bytes written so far, then the
        // position is restored in the new buffer.
        final int position = mByteBuffer.position();
        ((Buffer) mByteBuffer).flip();
        newBuffer.put(mByteBuffer);
        ((Buffer) newBuffer).position(position);
        DLog.logf("SlowGrowingDirectBuffer: Increasing capacity from %s to %s bytes", mByteBuffer.capacity(), numberOfBytes);
        mByteBuffer = newBuffer;
    }
}
