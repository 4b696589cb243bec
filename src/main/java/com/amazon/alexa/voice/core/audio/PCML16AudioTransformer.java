/*
 * Writes each 16-bit sample as two bytes, low byte first, and returns the byte count: twice the
 * sample count.
 */
package com.amazon.alexa.voice.core.audio;

public final class PCML16AudioTransformer {

    public int transform(short[] src, int srcOffset, int size,
                         byte[] dst, int dstOffset) {
        for (int i = 0; i < size; ++i) {
            // For sample 0x1234, this writes 0x34 and then 0x12.
            dst[dstOffset++] = (byte) (src[srcOffset + i] & 0xFF);
            dst[dstOffset++] = (byte) (src[srcOffset + i] >> 8 & 0xFF);
        }
        return size * 2;
    }
}
