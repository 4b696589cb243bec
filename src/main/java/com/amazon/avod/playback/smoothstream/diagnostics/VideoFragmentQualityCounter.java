package com.amazon.avod.playback.smoothstream.diagnostics;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts the consumed video fragments by bitrate, to show how often each quality was played.
 */
public class VideoFragmentQualityCounter {
    /**
     * Guarded by this object's lock, like the total. The total always equals the sum of these
     * counts.
     */
    private final Map<Integer, Integer> mSampleCountByBitrate = new HashMap<>();
    private int mTotalSampleCount;

    /** Counts one fragment of {@code bitrate}. */
    public synchronized void addSample(final int bitrate) {
        // Any bitrate is a key, 0 and negative ones included. A bitrate's first fragment starts
        // its count at 1.
        final Integer count = mSampleCountByBitrate.get(bitrate);
        mSampleCountByBitrate.put(bitrate, count == null ? 1 : count + 1);
        mTotalSampleCount++;
    }

    /** @return how many fragments of {@code bitrate} were counted. */
    public synchronized int getSampleCountForBitrate(final int bitrate) {
        final Integer count = mSampleCountByBitrate.get(bitrate);
        return count == null ? 0 : count;
    }

    /** @return how many fragments were counted in all. */
    public synchronized int getTotalSampleCount() {
        return mTotalSampleCount;
    }
}
