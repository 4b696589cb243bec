/*
 * Holds a region of the dump as a byte size and a file offset, read in that order, and can load
 * the region's bytes.
 */
package com.amazon.mp3.det.minidump;

import java.io.DataInput;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class LocationDescription {

    private int dataSize;
    private final RVA rva = new RVA();

    /**
     * Positions the channel first, so that the input, which reads from the same file, starts at
     * the region's offset.
     */
    public byte[] asByteArray(DataInput input, FileChannel channel) throws IOException {
        getRVA().navigate(channel);
        byte[] result = new byte[getDataSize()];
        input.readFully(result);
        return result;
    }

    public int getDataSize() {
        return dataSize;
    }

    public RVA getRVA() {
        return rva;
    }

    public void readExternal(DataInput input, FileChannel channel) throws IOException {
        dataSize = input.readInt();
        rva.readExternal(input, channel);
    }
}
