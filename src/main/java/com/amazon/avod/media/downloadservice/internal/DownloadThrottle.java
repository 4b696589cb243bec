/*
 * Computes how long to hold back a download while throttling is on, based on the statistics
 * tracker's time estimate for its size.
 */
package com.amazon.avod.media.downloadservice.internal;

import com.amazon.avod.media.TimeSpan;

import java.util.concurrent.TimeUnit;

public class DownloadThrottle {
    private final TimeSpan mMaxDelay;
    private final double mThrottleFactor;
    private volatile boolean mIsThrottling = false;
    private final DownloadServiceStatisticsTracker mDownloadServiceStatsTracker;

    public DownloadThrottle(final TimeSpan maxDelay,
                            final double throttleFactor,
                            final DownloadServiceStatisticsTracker downloadServiceStatsTracker) {
        this.mMaxDelay = maxDelay;
        this.mThrottleFactor = throttleFactor;
        this.mDownloadServiceStatsTracker = downloadServiceStatsTracker;
    }

    /**
     * Multiplies the estimated milliseconds by the throttle factor minus one, then clamps the
     * result between zero and the max delay. Factor 1.5 with a 2,000 ms estimate gives 1,000 ms.
     * Returns 0 when not throttling or before any bandwidth sample, which keeps the Long.MAX_VALUE
     * estimate out.
     */
    public int getDelayMillis(final int sizeBytes) {
        if ( mIsThrottling && mDownloadServiceStatsTracker.getBandwidthAggregatorSampleCount() > 0) {
            final long transactionNanosecond = mDownloadServiceStatsTracker.estimateDownloadTimeInNanos(sizeBytes);
            final double delayMillis = TimeUnit.NANOSECONDS.toMillis(transactionNanosecond) * (mThrottleFactor - 1);
            final int actualDelayMillis = (int) Math.max(0, delayMillis);
            return (int) Math.min(mMaxDelay.getTotalMilliseconds(), actualDelayMillis );
        } else {
            return 0;
        }
    }
}
