/*
 * Converts amounts between data size units by way of each constant's size in bits. Every
 * conversion scales the amount by the ratio of the source unit's bit count to the target's, with
 * integer math for long amounts and double math for fractional ones.
 */
package com.amazon.avod.util;

/**
 * Units of data size, converting like {@link java.util.concurrent.TimeUnit}. Kilo and mega are
 * binary (1024). Whole-number amounts convert to whole numbers (rounded toward zero), fractional
 * amounts keep their fraction, except bytes, which are always whole.
 */
public enum DataUnit {
    BITS(1),
    KILOBITS(1024L),
    BYTES(8L),
    KILOBYTES(8L * 1024),
    MEGABYTES(8L * 1024 * 1024);

    /**
     * Size of one unit in bits, such as 8 for BYTES; only ratios between these values matter.
     */
    private final long mBits;

    DataUnit(long bits) {
        mBits = bits;
    }

    private long convert(long amount, DataUnit target) {
        if (mBits >= target.mBits) {
            // The ratio is whole for every pair of constants here, so the result is exact: 3
            // MEGABYTES to KILOBYTES gives 3 * 1024 = 3072.
            return amount * (mBits / target.mBits);
        }
        // Multiplying before dividing keeps small amounts: 12 bits to bytes gives 12 * 1 / 8 = 1,
        // where 12 * (1 / 8) would give 0.
        return amount * mBits / target.mBits;
    }

    private double convert(double amount, DataUnit target) {
        return amount * mBits / target.mBits;
    }

    public long toBits(long amount) { return convert(amount, BITS); }
    public float toBits(float amount) { return (float) convert((double) amount, BITS); }
    public double toBits(double amount) { return convert(amount, BITS); }

    public long toKiloBits(long amount) { return convert(amount, KILOBITS); }
    public float toKiloBits(float amount) { return (float) convert((double) amount, KILOBITS); }
    public double toKiloBits(double amount) { return convert(amount, KILOBITS); }

    public long toBytes(long amount) { return convert(amount, BYTES); }
    /**
     * The cast drops the fraction toward zero: 1.9 bits is 0.2375 bytes and returns 0.
     */
    public long toBytes(float amount) { return (long) convert((double) amount, BYTES); }
    public double toBytes(double amount) { return convert(amount, BYTES); }

    public long toKiloBytes(long amount) { return convert(amount, KILOBYTES); }
    public float toKiloBytes(float amount) { return (float) convert((double) amount, KILOBYTES); }
    public double toKiloBytes(double amount) { return convert(amount, KILOBYTES); }

    public long toMegaBytes(long amount) { return convert(amount, MEGABYTES); }
    public float toMegaBytes(float amount) { return (float) convert((double) amount, MEGABYTES); }
    public double toMegaBytes(double amount) { return convert(amount, MEGABYTES); }
}
