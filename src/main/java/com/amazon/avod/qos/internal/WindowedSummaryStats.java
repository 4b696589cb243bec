/*
 * Tracks mean, variance and standard deviation over only the most recent numSamples values. The
 * values are kept in a circular buffer and fed to a SummaryStats, which adds each new value and,
 * once the window is full, rejects the oldest one.
 */
package com.amazon.avod.qos.internal;

import com.google.common.base.Preconditions;

import javax.annotation.Nullable;

public class WindowedSummaryStats {
    private final SummaryStats mStats = new SummaryStats();
    private final double[] mBuf;
    private int mBegin;
    public WindowedSummaryStats(final int numSamples) {
        mBuf = new double[numSamples];
        mBegin = 0;
    }

    public void append(final double sample) {
        // When the window is full, the oldest value at mBegin is rejected and mBegin advances. For
        // example, with size 3 after appending 1, 2, 3, appending 4 rejects 1, sets mBegin to 1
        // and writes 4 into slot (1 + 2) % 3 = 0.
        if (mStats.numSamples() == mBuf.length) {
            mStats.reject(mBuf[mBegin]);
            mBegin = (mBegin + 1) % mBuf.length;
        }
        mBuf[(mBegin + mStats.numSamples()) % mBuf.length] = sample;
        mStats.append(sample);
    }

    public double getArithmeticMean() {
        Preconditions.checkState(numSamples() > 0, "Arithmetic mean is undefined for empty sequence.");
        return mStats.getArithmeticMean();
    }

    @Nullable
    public Double getArithmeticMeanOrNull() {
        return mStats.getArithmeticMeanOrNull();
    }

    public double getStandardDeviation() {
        Preconditions.checkState(numSamples() > 0, "Standard deviation is undefined for empty sequence.");
        return mStats.getStandardDeviation();
    }

    public double getVariance() {
        Preconditions.checkState(numSamples() > 0, "Variance is undefined for empty sequence.");
        return mStats.getVariance();
    }

    public long numSamples() {
        return mStats.numSamples();
    }
}
