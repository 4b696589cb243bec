/*
 * Keeps a fixed-size ring buffer of int samples plus a running total, so each addSample updates
 * the average in constant time by adding the new sample and subtracting the one it overwrites.
 * addSample, getMinimum and getStandardDeviation all lock on the sample array. Until the buffer
 * fills, unused slots hold zero, so subtracting them leaves the total unchanged.
 */
package com.amazon.avod.media.framework.util;

/*Calculates the rolling average of a list of samples of integers of a given size. */
public class IntRollingStatisticsAggregator {
        final int[] mSamples;
        int mNumSamples = 0;
        int mRollingCounter = 0;
        long mTotal = 0;
        int mAverage = 0;


        /**
         * numSamples is the buffer capacity and the divisor once the buffer is full.
         */
        public IntRollingStatisticsAggregator(final int numSamples){
            this.mSamples = new int[numSamples];
        }

        /**
         * Adjusts the total by the difference instead of re-summing. For example, with capacity 3
         * holding 2, 4 and 6 (total 12, average 4), adding 9 overwrites 2, so the total becomes 19
         * and the integer average is 19/3 = 6.
         */
        private int calculateAverage(final int oldSample, final int newSample){

            mTotal += newSample - oldSample;
            return (int) (mTotal / mNumSamples);
        }

        public void addSample(final int sample) {
            synchronized (mSamples) {
                final int oldSample = mSamples[mRollingCounter];
                mSamples[mRollingCounter] = sample;

                // Wraps the write index so the oldest slot is the next one overwritten.
                mRollingCounter++;
                if (mRollingCounter >= mSamples.length) {
                    mRollingCounter = 0;
                }

                // Count samples until the buffer is full
                if (mNumSamples < mSamples.length) {
                    mNumSamples++;
                }

                mAverage = calculateAverage(oldSample, sample);
            }
        }

        /*obtain the rolling average*/
        public int getAverage() {
            return mAverage;
        }

        /*returns the lowest value stored in the samples*/
        public int getMinimum() {
            int min = Integer.MAX_VALUE;

            synchronized (mSamples) {
                // Writes start at index 0, so before the buffer fills, slots 0 to mNumSamples-1
                // are exactly the filled ones; with no samples this returns Integer.MAX_VALUE.
                for (int i = 0; i < Math.min(mSamples.length, mNumSamples); i++) {
                    if (mSamples[i] < min) {
                        min = mSamples[i];
                    }
                }
            }
            return min;
        }

        /*
         * Returns the number of samples used to calculate the average
         */

        public int getSampleCount() {
            return mNumSamples;
        }
        public int getStandardDeviation() {
            synchronized (mSamples) {
                if (mNumSamples <= 0) {
                    return 0;
                }
                // Population deviation around the unrounded mean, truncated to int at the end.
                double avg = (double)mTotal / (double)mNumSamples;
                double sd = 0;
                for(int i = 0; i < mNumSamples; i++) {
                    sd += Math.pow(mSamples[i] - avg, 2);
                }
                return (int)Math.sqrt(sd / (double)mNumSamples);
            }
        }
}
