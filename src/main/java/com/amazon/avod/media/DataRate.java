/*
 * Stores a data rate normalized to bits per second, so rates built from different units are equal
 * when they convert to the same bit count. Equality, hashing and the text form all use that one
 * long.
 */
package com.amazon.avod.media;

import com.amazon.avod.util.DataUnit;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

/**
 * Representation of a media rate.
 */
public class DataRate {

    private final long mRateBitsPerSecond;

    public DataRate(long value, DataUnit unit) {
        mRateBitsPerSecond = unit.toBits(value);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == null || !(obj instanceof DataRate)) {
            return false;
        }

        final DataRate thatRate = (DataRate) obj;
        return Objects.equal(this.mRateBitsPerSecond, thatRate.mRateBitsPerSecond);
    }

    public long getBitsPerSecond() {
        return mRateBitsPerSecond;
    }

    public long getKiloBitsPerSecond() {
        // The conversion truncates toward zero, so 1,999 bits per second reports as 1 kilobit per
        // second.
        return DataUnit.BITS.toKiloBits(mRateBitsPerSecond);
    }

    @Override
    public int hashCode() {
        // Hashes the same bit count that equals compares, so equal rates always have equal hashes.
        return Objects.hashCode(getBitsPerSecond());
    }

    @Override
    public String toString() {
        // Prints only the bit count; for 1,500 bits per second this yields
        // DataRate{bitsPerSecond=1500}.
        return MoreObjects.toStringHelper(getClass())
                .add("bitsPerSecond", getBitsPerSecond())
                .toString();
    }
}
