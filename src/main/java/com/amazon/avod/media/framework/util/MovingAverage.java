package com.amazon.avod.media.framework.util;

/**
 * The running average and maximum of the samples added so far (0 for both before any sample).
 */
public class MovingAverage {
    private long mSampleCount;
    private double mAverage;
    private double mMax;

    public synchronized void addSample(final double sample) {
        mSampleCount++;
        // Incremental mean with no sum kept: samples 2 then 4 give 2, then 2 + (4 - 2) / 2 = 3.
        mAverage += (sample - mAverage) / mSampleCount;
        // The first sample sets the max, so all-negative samples do not leave it at 0.
        mMax = mSampleCount == 1 ? sample : Math.max(mMax, sample);
    }

    public synchronized double getCurrentAverage() {
        return mAverage;
    }

    public synchronized double getCurrentMax() {
        return mMax;
    }
}
