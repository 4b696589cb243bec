package com.amazon.avod.media.framework.util;

import java.util.LinkedList;

/** Calculates growth rate or otherwise referred to as net gain, on a sliding window based on time specification. */
public class GrowthCalculatorOnDurationBasedSlidingWindow {
    //The timespan of the sliding window in milliseconds
    private final long mMaxWindowDuration;
    /**
     * Parallel to mGainedDurations: entry i of each list comes from the same record call, so both
     * are always removed together from the front.
     */
    private final LinkedList<Long> mElapsedDurations;
    private final LinkedList<Long> mGainedDurations;

    private long mTotalElapsedTime;
    private long mTotalGainedTime;

    private double mGrowthRate;
    private long mNetGain;

    /**
     * Constructor which accepts the desired window timespan.
     * @param maxWindowDuration max timespan of the window in milliseconds.
     */

    public GrowthCalculatorOnDurationBasedSlidingWindow(final long maxWindowDuration) {
        mMaxWindowDuration = maxWindowDuration;
        // -1.0 marks "nothing recorded yet"; after the first record the rate is either a real
        // ratio or 0 while the window is not full.
        mGrowthRate = -1.0;
        mElapsedDurations = new LinkedList<>();
        mGainedDurations = new LinkedList<>();
    }

    private void trimWindow() {
        //Check if the sliding window is even full.
        if (mTotalElapsedTime < mMaxWindowDuration) {
            return;
        }

        // Drops oldest entries until the total falls below the window span. This runs before the
        // new sample is appended, so the window can hold slightly more than the span once the
        // sample is added.
        while (mTotalElapsedTime >= mMaxWindowDuration) {
            //Window is full, need to remove the oldest value.
            if (!mElapsedDurations.isEmpty()) {
                final Long oldElapsedDuration = mElapsedDurations.removeFirst();
                mTotalElapsedTime -= oldElapsedDuration;

                final Long oldGainedDuration = mGainedDurations.removeFirst();
                mTotalGainedTime -= oldGainedDuration;
            } else {
                // There are no more elements to remove from the window
                break;
            }
        }
    }

    private void updateGrowthAndGain() {
        //Check if there's enough time in the window.
        if (mTotalElapsedTime >= mMaxWindowDuration) {
            // Example: 1200 ms elapsed and 900 ms gained gives a rate of 0.75 and a net gain of
            // -300.
            mGrowthRate = (double) mTotalGainedTime / (double) mTotalElapsedTime;
            mNetGain = mTotalGainedTime - mTotalElapsedTime;
        } else {
            //Window isn't full yet reset values.
            mGrowthRate = 0;
            mNetGain = 0;
        }
    }

    /** Return the current growth factor. */
    public double getCurrentGrowthFactor() {
        return mGrowthRate;
    }

    /** Return the maximum duration of the window in milliseconds. */
    public long getMaxWindowDuration() {
        return mMaxWindowDuration;
    }

    /** Return the current net gain value. */
    public long getNetGain() {
        return mNetGain;
    }

    /** Return the current Total Elapsed time in the window. */
    public long getTotalElapsedTime() {
        return mTotalElapsedTime;
    }

    /** Return the current Total Gained time in the window. */
    public long getTotalGainedTime() {
        return mTotalGainedTime;
    }

    /** Record how much time has elapsed and how much time was gained/lost. */
    public void recordTimeLostAndGained(final long elapsed, final long gained) {
        //Check the size of window and possibly remove the oldest value.
        trimWindow();

        //Update the total and add the values.
        mElapsedDurations.addLast(elapsed);
        // No bounds on elapsed or gained, so negative or zero values are summed as given.
        mTotalElapsedTime += elapsed;
        mGainedDurations.addLast(gained);
        mTotalGainedTime += gained;

        //Recalculate the growth rate and net gain.
        updateGrowthAndGain();
    }
}
