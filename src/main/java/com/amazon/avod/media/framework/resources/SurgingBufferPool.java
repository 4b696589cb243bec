package com.amazon.avod.media.framework.resources;

import com.amazon.avod.media.framework.memory.DoublingGrowableBuffer;
import com.amazon.avod.media.framework.memory.GrowableBuffer;
import com.amazon.avod.util.DataUnit;

import javax.inject.Provider;

/**
 * A {@link SurgingResourcePool} of download buffers, each starting at 256 KB and doubling as larger bodies are read
 * into it.
 */
public class SurgingBufferPool extends SurgingResourcePool<GrowableBuffer> {
    static final int INITIAL_BUFFER_SIZE_IN_BYTES = (int) DataUnit.KILOBYTES.toBytes(256f);

    /** @param poolSize how many buffers the pool keeps free at most (and makes up front). */
    public SurgingBufferPool(final int poolSize) {
        super(poolSize, new Provider<GrowableBuffer>() {
            @Override
            public GrowableBuffer get() {
                // A new buffer on every call, so buffers never share storage and each one grows on
                // its own.
                return new DoublingGrowableBuffer(INITIAL_BUFFER_SIZE_IN_BYTES);
            }
        });
    }
}
