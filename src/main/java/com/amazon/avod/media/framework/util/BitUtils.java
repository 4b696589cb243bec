package com.amazon.avod.media.framework.util;

import com.google.common.base.Preconditions;

/**
 * Bit packing helpers for building codec headers.
 */
public final class BitUtils {
    private BitUtils() {
    }

    /**
     * Takes {@code numBits} bits of {@code value}, starting at bit {@code sourceStartBit} (0 = least significant),
     * and places them at bit {@code targetStartBit} of a byte; all other bits of the result are 0.
     * For example createMaskedByte(4, 1, 0, 3) takes bits 1..3 of 0b0100 (0b010) and gives 0x02.
     */
    public static byte createMaskedByte(final int value, final int sourceStartBit, final int targetStartBit, final int numBits) {
        Preconditions.checkArgument(numBits >= 0 && targetStartBit >= 0 && targetStartBit + numBits <= 8,
                "bits %s..%s do not fit in a byte", targetStartBit, targetStartBit + numBits - 1);
        Preconditions.checkArgument(sourceStartBit >= 0 && sourceStartBit < 32, "sourceStartBit");
        // numBits low ones: 3 gives 0b111. A numBits of 0 gives mask 0, so the result is 0.
        final int mask = (1 << numBits) - 1;
        // Example createMaskedByte(0xFF, 4, 2, 3): 0xFF >>> 4 is 0xF, & 0b111 is 7, << 2 is 0x1C.
        return (byte) (((value >>> sourceStartBit) & mask) << targetStartBit);
    }
}
