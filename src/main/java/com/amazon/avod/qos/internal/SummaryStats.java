package com.amazon.avod.qos.internal;

import com.google.common.base.Preconditions;

import javax.annotation.Nullable;

/**
 * An accumulator for computing summary statistics of a sequence of real numbers.
 * This implementation uses Welford's online algorithm to ensure constant space complexity
 * as well as numerical stability.
 */
public class SummaryStats {
    private int mNumSamples = 0;
    private double mMean = 0;
    private double mSquareError = 0;

    /**
     * Adds a value to the underlying sequence. The order of the elements in a sequence does not
     * affect the correctness of the results of this class.
     */
    public void append(final double sample) {
        ++mNumSamples;
        // The first sample resets the state so a sequence emptied by reject() starts fresh.
        if (mNumSamples == 1) {
            mMean = sample;
            mSquareError = 0;
        } else {
            final double diff = sample - mMean;
            mMean += diff / mNumSamples;
            // Uses the mean before and after the update; e.g. samples 2 then 4: mean 3, diff 2,
            // error 2*(4-3)=2, variance 2/1=2.
            mSquareError += diff * (sample - mMean);
        }
    }

    /**
     * Returns the arithmetic mean of all values appended so far. The result of calling this
     * method for an empty sequence will cause an IllegalStateException.
     */
    public double getArithmeticMean() {
        Preconditions.checkState(numSamples() > 0,
                "Arithmetic mean is undefined for empty sequence.");
        return mMean;
    }

    /**
     * Method of convenience which returns the arithmetic mean or {@code null} if there are no
     * samples.
     *
     * @see #getArithmeticMean()
     */
    @Nullable
    public Double getArithmeticMeanOrNull() {
        return mNumSamples > 0 ? getArithmeticMean() : null;
    }

    /**
     * Returns the standard deviation of all values appended so far.
     *
     * @see #getVariance()
     */
    public double getStandardDeviation() {
        Preconditions.checkState(numSamples() > 0,
                "Standard deviation is undefined for empty sequence.");
        return Math.sqrt(getVariance());
    }

    /**
     * Method of convenience which returns the standard deviation or {@code null} if there are no
     * samples.
     *
     * @see #getStandardDeviation()
     */
    @Nullable
    public Double getStandardDeviationOrNull() {
        return mNumSamples > 0 ? getStandardDeviation() : null;
    }

    /**
     * Returns the variance as calculated from all values appended so far.
     */
    public double getVariance() {
        Preconditions.checkState(numSamples() > 0, "Variance is undefined for empty sequence.");
        // A single sample has variance 0 instead of dividing by zero.
        return mNumSamples > 1 ? mSquareError / (mNumSamples - 1) : 0;
    }

    /**
     * The number of values appended so far.
     */
    public int numSamples() {
        return mNumSamples;
    }

    /**
     * Removes a value from the sequence. The result of calling this method with an empty sequence
     * will cause an IllegalStateException.
     *
     * @see #append(double)
     */
    public void reject(final double sample) {
        Preconditions.checkState(numSamples() > 0,
                "There must be elements in the sequence in order to reject them.");
        // The caller must pass a value that was actually appended; rejecting anything else
        // silently corrupts the mean and variance.
        --mNumSamples;
        // When the last sample is removed the state is left stale, and the next append overwrites
        // it.
        if (mNumSamples != 0) {
            final double diff = sample - mMean;
            // Inverse of append: the count is decremented first, then the old mean is recovered
            // from the current one.
            mMean -= diff / mNumSamples;
            mSquareError -= diff * (sample - mMean);
        }
    }
}
