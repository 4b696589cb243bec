package com.amazon.mp3.playback.casting;

import com.amazon.music.media.playback.util.Clock;

/**
 * Filter that aggregates a series of time samples to determine/maintain a constant
 * offset between this device and the remote clients sending us timestamps.
 */
public class OffsetFilter {
    /**
     * Size of the sliding window; the best offset is picked from at most the last 8 samples.
     */
    private static final int NUM_OFFSETS = 8;

    private final long[] mOffsets = new long[NUM_OFFSETS];
    private final Clock mClock;
    private int mNextIndex;
    private int mNumNegative;
    private long mNumSamples;
    private long mBest;
    private long mLastTime;

    public OffsetFilter(final Clock clock) {
        mClock = clock;
    }

    /**
     * Adds a time sample from a remote device.
     * @param clientTime a timestamp relative to the local devices time
     */
    public void addTimeSample(long clientTime) {
        // A repeated timestamp is ignored so one report cannot fill the window.
        if (clientTime == mLastTime) {
            return;
        }

        if (mNumSamples < NUM_OFFSETS) {
            mNumSamples++;
        }
        mLastTime = clientTime;
        // Uses the static Clock.now(), not the injected mClock.
        long offset = Clock.now() - clientTime;
        // The slot being overwritten holds the oldest sample once the window has wrapped; before
        // that it is 0.
        long oldest = mOffsets[mNextIndex];
        mOffsets[mNextIndex] = offset;

        // Keep track of negative offsets, if the time the source and sink times
        // are out of sync the negative count can quickly go negative or positive.
        if (oldest < 0) {
            mNumNegative--;
        }
        if (offset < 0) {
            mNumNegative++;
        }
        // A window mixing negative and non-negative offsets means the clocks disagree, so no
        // correction is applied.
        if (mNumNegative > 0 && mNumNegative < NUM_OFFSETS) {
            mBest = 0;
        // If we've seen a better offset than the current best replace it with this one.
        } else if (Math.abs(offset) < Math.abs(mBest)) {
            mBest = offset;
        // The current best offset has dropped out of the list of available offsets, find the
        // next best offset.
        } else if (mBest == 0 || mBest == oldest) {
            mBest = mOffsets[0];
            for(int i = 1; i < mNumSamples; ++i) {
                if (Math.abs(mOffsets[i]) < Math.abs(mBest)) {
                    mBest = mOffsets[i];
                }
            }
        }
        // Ring buffer: index 7 wraps back to 0.
        mNextIndex = (mNextIndex + 1) % NUM_OFFSETS;
    }
    
    /**
     * Returns time relative to the <b>local</b> device adjusted to the same timebase as the
     * remote clients passing samples to this filter.
     * @param time A time relative to the local devices time
     * @return Adjusted time
     */
    public long getTime(long time) {
        // E.g. a best offset of -40 maps local 1000 to 960.
        return time + mBest;
    }
}
