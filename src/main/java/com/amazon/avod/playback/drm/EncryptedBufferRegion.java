package com.amazon.avod.playback.drm;

import java.util.Locale;

/**
 * A class containing a contiguous region of data.
 */
public class EncryptedBufferRegion {

    // Offset from the start of data of the source ByteBuffer.
    private int mOffset;

    // Length of the data as byte count.
    private int mlength;

    /**
     * Values are stored as given, with no range or sign check against the source buffer.
     */
    public EncryptedBufferRegion(final int offset, final int length) {
        mOffset = offset;
        mlength = length;
    }

    public int getLength() {
        return mlength;
    }

    public int getOffset() {
        return mOffset;
    }

    @Override
    public String toString() {
        // Locale.US keeps the digit formatting the same whatever the device locale is.
        return String.format(Locale.US, "[Offset: %d Length: %d]", getOffset(), getLength());
    }
}
