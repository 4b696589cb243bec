package com.amazon.avod.throughput;

import android.net.TrafficStats;

import com.amazon.avod.media.framework.util.IntRollingStatisticsAggregator;
import com.google.common.base.Preconditions;

/**
 * TrafficSampleCollector is a runnable collector responsible for:
 * - Periodically monitor traffic throughput
 * - Collect throughput and prediction error data samples
 */
class TrafficSampleCollector implements Runnable {

    private final IntRollingStatisticsAggregator mBandwidthBpsAggregator;
    private final IntRollingStatisticsAggregator mPredictionErrorBpsAggregator;
    private final int mTimeStepMillis;
    private final int mAppUid;
    private final int mSampleBottomThresholdBps;

    /**
     * Zero until the first run, so the first run only records a baseline.
     */
    private long mLastTotalRxBytes;

    /**
     * Holds a Runnable that will periodically collect traffic samples and calculate current network throughput
     * @param appUid the Uid of the app, -1 if all the traffic should be used
     * @param bandwidthBpsAggregator the Aggregator to use for calculating average network throughput
     * @param predictionErrorBpsAggregator the Aggregator to use for calculating the prediction error
     * @param timeStepMillis the time step used for collecting samples
     * @param sampleBottomThresholdBps the threshold used for a sample not to be filtered out
     */
    public TrafficSampleCollector(
            final int appUid,
            final IntRollingStatisticsAggregator bandwidthBpsAggregator,
            final IntRollingStatisticsAggregator predictionErrorBpsAggregator,
            final int timeStepMillis, final int sampleBottomThresholdBps) {

        Preconditions.checkNotNull(bandwidthBpsAggregator, "bandwidthBpsAggregator");
        // Both checks test bandwidthBpsAggregator, so a null predictionErrorBpsAggregator is not
        // caught here.
        Preconditions.checkNotNull(bandwidthBpsAggregator, "predictionErrorBpsAggregator");

        mAppUid = appUid;
        mBandwidthBpsAggregator = bandwidthBpsAggregator;
        mPredictionErrorBpsAggregator = predictionErrorBpsAggregator;
        mTimeStepMillis = timeStepMillis;
        mSampleBottomThresholdBps = sampleBottomThresholdBps;
    }

    /**
     * Runs a Traffic Sample Collector that will calculate the current throughput
     */
    @Override
    public void run() {
        // Get the total received bytes from the Traffic Stats
        final long totalBytes;
        // UNSUPPORTED as uid selects the device-wide counter instead of a single app's.
        if (mAppUid != TrafficStats.UNSUPPORTED) {
            totalBytes = TrafficStats.getUidRxBytes(mAppUid);
        } else {
            totalBytes = TrafficStats.getTotalRxBytes();
        }

        // Also skips the delta while the counter reads zero or UNSUPPORTED (-1), avoiding a huge
        // bogus rate from a negative baseline.
        if (mLastTotalRxBytes > 0) {
            // Bandwidth in bytes per second: bytes received since the last sample, scaled from the step in milliseconds
            final long totalBytesDelta = totalBytes - mLastTotalRxBytes;

            // Assumes exactly one time step passed since the last run; a late run inflates the
            // rate. Example: 50000 bytes in a 100 ms step gives 50000 * 1000 / 100 = 500000 bytes
            // per second.
            final int bandwidthBps = (int) ((totalBytesDelta) * 1000L / mTimeStepMillis);
            if (bandwidthBps > mSampleBottomThresholdBps) {
                // Must use the average before the new sample is added, so the error measures how
                // well past samples predicted this one.
                final int predictionErrorBps = mBandwidthBpsAggregator.getAverage() - bandwidthBps;
                mPredictionErrorBpsAggregator.addSample(predictionErrorBps);
                mBandwidthBpsAggregator.addSample(bandwidthBps);
            }
        }

        mLastTotalRxBytes = totalBytes;
    }
}
