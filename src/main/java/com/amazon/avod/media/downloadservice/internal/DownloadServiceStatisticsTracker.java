/*
 * Keeps rolling averages of download bandwidth and latency, together with the current and maximum
 * primary buffer lengths, and turns them into time estimates for a download of a given size.
 * Completed download statistics arrive through updateBandwidthStatistics, and buffer lengths
 * through the two setters. DownloadServiceQueue and DownloadThrottle read the estimates and buffer
 * values.
 */
package com.amazon.avod.media.downloadservice.internal;

import com.amazon.avod.media.downloadservice.BandwidthStatistics;
import com.amazon.avod.media.downloadservice.DownloadStatistics;
import com.amazon.avod.media.framework.util.IntRollingStatisticsAggregator;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.DataUnit;

import java.util.concurrent.TimeUnit;

public class DownloadServiceStatisticsTracker {
    private final IntRollingStatisticsAggregator mBandwidthSampleAggregator;
    private final IntRollingStatisticsAggregator mLatencySampleAggregator;
    private long mCurrentPrimaryContentBufferLengthInNanoseconds;
    /**
     * Stays -1 until setMaxBufferLengthInNanos is called; DownloadServiceQueue treats -1 as no
     * reported maximum.
     */
    private long mMaxPrimaryContentBufferLengthInNanoseconds = -1;
    private BandwidthStatistics mCurrentBandwidthStatistics;

    /**
     * Both aggregators take the same window size, so bandwidth and latency are averaged over the
     * same number of recent samples.
     */
    public DownloadServiceStatisticsTracker(final int bandwidthAverageCount) {
        mBandwidthSampleAggregator = new IntRollingStatisticsAggregator(bandwidthAverageCount);
        mLatencySampleAggregator = new IntRollingStatisticsAggregator(bandwidthAverageCount);
        mCurrentPrimaryContentBufferLengthInNanoseconds = 0;
        mCurrentBandwidthStatistics = new BandwidthStatistics(0, 0, 0);
    }

    /**
     * Divides the size in bits by the average bits per second, converts to milliseconds, adds the
     * average latency in milliseconds, then converts to nanoseconds. Example: 500,000 bytes is
     * 4,000,000 bits, which takes 500 ms at 8,000,000 bps; adding 100 ms of latency gives
     * 600,000,000 ns. With no positive average it returns Long.MAX_VALUE.
     */
    public long estimateDownloadTimeInNanos(final int sizeBytes) {
        final double avgBandwidthInBits = mBandwidthSampleAggregator.getAverage();
        if (avgBandwidthInBits <= 0) {
            return Long.MAX_VALUE;
        } else {
            long latency = mLatencySampleAggregator.getAverage();

            final long estimatedTransactionMillis = (long) ((DataUnit.BYTES.toBits(sizeBytes) / avgBandwidthInBits) * 1000) + latency;

            return TimeUnit.MILLISECONDS.toNanos(estimatedTransactionMillis);
        }
    }

    public int getBandwidthAggregatorSampleCount() {
        return mBandwidthSampleAggregator.getSampleCount();
    }

    public BandwidthStatistics getBandwidthStatistics() {
        return mCurrentBandwidthStatistics;
    }

    public long getMaxPrimaryContentBufferLengthInNanoseconds() {
        return this.mMaxPrimaryContentBufferLengthInNanoseconds;
    }

    public long getPrimaryContentBufferLengthInNanos() {
        return mCurrentPrimaryContentBufferLengthInNanoseconds;
    }

    public void setMaxBufferLengthInNanos( final long bufferLimitInNanos ) {
        this.mMaxPrimaryContentBufferLengthInNanoseconds = bufferLimitInNanos;
    }

    public void updateBandwidthStatistics(final DownloadStatistics statistics) {

        // Non-positive samples are dropped so they cannot pull the averages down. A latency under
        // one millisecond truncates to 0 here and is dropped too.
        final int latencyMillis = (int) TimeUnit.NANOSECONDS.toMillis(statistics.getLatencyInNanos());
        if (latencyMillis > 0) {
            mLatencySampleAggregator.addSample(latencyMillis);
        } else {
            DLog.devf("Discarding non-positive latency sample %s (ms)", latencyMillis);
        }

        final int bps = (int) statistics.getBandwidth();
        if (bps > 0) {
            mBandwidthSampleAggregator.addSample(bps);
        } else {
            DLog.devf("Discarding non-positive bandwidth sample %s (bps)", bps);
        }

        // The snapshot is rebuilt on every call, even when both samples were discarded.
        mCurrentBandwidthStatistics = new BandwidthStatistics(mBandwidthSampleAggregator.getAverage(),
                                                              mBandwidthSampleAggregator.getMinimum(),
                                                              mBandwidthSampleAggregator.getSampleCount());
    }

    public void updateBufferLengthInNanos( final long bufferLengthInNanoSeconds ) {
        mCurrentPrimaryContentBufferLengthInNanoseconds = bufferLengthInNanoSeconds;
    }
}
