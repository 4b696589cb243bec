package com.amazon.avod.media.downloadservice;

import com.google.common.base.MoreObjects;

/**
 * Immutable snapshot of access bandwidth samples, in bits per second. No validation is done, so a
 * zero sample count is passed through as given.
 */
public class BandwidthStatistics {
    private final int mAverage;
    private final int mMinimum;
    private final int mSampleCount;

    public BandwidthStatistics(int average, int minimum, int sampleCount) {
        this.mAverage = average;
        this.mMinimum = minimum;
        this.mSampleCount = sampleCount;
    }

    /**
     * @return the average access bandwidth over these samples
     */
    public int getAverage() {
        return mAverage;
    }

    /**
     * @return the minimum access bandwidth over these samples.
     */
    public int getMinimum() {
        return mMinimum;
    }

    /**
     * @return the number of samples to calculate this upon.
     */
    public int getSampleCount() {
        return mSampleCount;
    }

    @Override
    public String toString() {
        // Labels name the unit (bps) because the fields themselves carry no unit.
        return MoreObjects.toStringHelper(this)
                .add("Average bps", mAverage)
                .add("Minimum bps", mMinimum)
                .add("Sample count", mSampleCount)
                .toString();
    }
}
