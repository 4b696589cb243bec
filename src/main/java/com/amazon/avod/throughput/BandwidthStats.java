/*
 * Samples received bytes on a fixed schedule and reports the rolling average and standard
 * deviation of the resulting throughput, plus the rolling average of its prediction error.
 * newInstance reads BandwidthStatsConfig and builds two rolling aggregators of the configured
 * window size. It hands the same aggregator instances to a TrafficSampleCollector and to this
 * object, so the getters read what the collector writes. start schedules the collector on a
 * single-thread executor at the configured step, and stop shuts that executor down; both hold
 * mMutex, and start may not run again until stop has run.
 */
package com.amazon.avod.throughput;

import android.net.TrafficStats;

import com.amazon.avod.media.framework.util.IntRollingStatisticsAggregator;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.threading.ScheduledExecutorBuilder;
import com.google.common.base.Preconditions;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Helper class that periodically samples received bytes and calculates average
 * throughput in bytes per second.<p/>
 *
 * The bandwidth stats are either restricted to the given app UID or cover all
 * traffic, depending on configuration, and are read through {@link TrafficStats}.<p/>
 *
 */
public class BandwidthStats {
    private final TrafficSampleCollector mTrafficSampleCollector;
    private final IntRollingStatisticsAggregator mBandwidthBpsAggregator;
    private final IntRollingStatisticsAggregator mPredictionErrorAggregator;
    private final int mTimeStepToCollectSampleMillis;
    /**
     * Guards mScheduledExecutor so that start and stop called from different threads see one
     * consistent executor reference.
     */
    private final Object mMutex = new Object();
    private ScheduledExecutorService mScheduledExecutor;

    /**
     * Tests if several {@link TrafficStats} method calls are supported in the
     * current platform.
     *
     * @return true iff {@link TrafficStats} is supported.
     */
    public static boolean isSupported() {
        // TrafficStats returns UNSUPPORTED (-1) when the platform has no traffic statistics
        return TrafficStats.getTotalRxBytes() != TrafficStats.UNSUPPORTED;
    }

    public static BandwidthStats newInstance(final int appUid) {
        final BandwidthStatsConfig config = BandwidthStatsConfig.getInstance();
        final int numSamples = config.getNumberOfSamples();

        final IntRollingStatisticsAggregator bandwidthBpsAggregator = new IntRollingStatisticsAggregator(numSamples);
        final IntRollingStatisticsAggregator predictionErrorBpsAggregator = new IntRollingStatisticsAggregator(numSamples);
        // The step is both the scheduling period and the divisor in the collector's rate math: at
        // the default 100 ms, 5000 new bytes give 5000 * 1000 / 100 = 50000 Bps, which passes the
        // default 25000 Bps threshold.
        final int timeStepToCollectSampleMills = config.getTimeStepToCollectSampleMills();
        final int sampleBottomThresholdBps = config.getSampleBottomThresholdBps();

        final TrafficSampleCollector trafficSampleCollector;
        if (config.monitorAllApplicationsThroughput()) {
            // Passing TrafficStats.UNSUPPORTED (-1) as the uid makes the collector read
            // device-wide received bytes instead of one uid's.
            trafficSampleCollector = new TrafficSampleCollector(TrafficStats.UNSUPPORTED, bandwidthBpsAggregator, predictionErrorBpsAggregator, timeStepToCollectSampleMills, sampleBottomThresholdBps);
        } else {
            trafficSampleCollector = new TrafficSampleCollector(appUid, bandwidthBpsAggregator, predictionErrorBpsAggregator, timeStepToCollectSampleMills, sampleBottomThresholdBps);
        }

        return new BandwidthStats(trafficSampleCollector, bandwidthBpsAggregator, timeStepToCollectSampleMills, predictionErrorBpsAggregator);
    }

    /**
     * The aggregators must be the same instances the collector writes to, otherwise the getters
     * never see any samples.
     */
    BandwidthStats(final TrafficSampleCollector trafficSampleCollector,
                   final IntRollingStatisticsAggregator bandwidthBpsAggregator,
                   final int timeStepToCollectSampleMillis,
                   final IntRollingStatisticsAggregator predictionErrorBpsAggregator) {
        mTrafficSampleCollector = Preconditions.checkNotNull(trafficSampleCollector, "trafficSampleCollector");
        mBandwidthBpsAggregator = Preconditions.checkNotNull(bandwidthBpsAggregator, "bandwidthBpsAggregator");
        mPredictionErrorAggregator = Preconditions.checkNotNull(predictionErrorBpsAggregator, "predictionErrorAggregator");
        mTimeStepToCollectSampleMillis = timeStepToCollectSampleMillis;
    }

    public boolean checkTrafficStatsSupport() {
        return isSupported();
    }

    public int getAvgBandwidthBps() {
        final int averageBandwidthBps = mBandwidthBpsAggregator.getAverage();
        return averageBandwidthBps;
    }

    /**
     * Each error is the running average taken just before a sample minus that sample, so a
     * positive value means throughput was overestimated.
     */
    public int getAvgBandwidthPredictionErrorBps() {
        final int averagePredictionErrorBps = mPredictionErrorAggregator.getAverage();
        return averagePredictionErrorBps;
    }

    public int getStdBandwidthBps() {
        final int standardDeviationBps = mBandwidthBpsAggregator.getStandardDeviation();
        return standardDeviationBps;
    }

    /**
     * Starts the bandwidth stats collection task that will poll {@link TrafficStats} for current throughput.
     */
    public void start() {
        synchronized (mMutex) {
            // A second start without an intervening stop throws IllegalStateException.
            Preconditions.checkState(mScheduledExecutor == null, "Cannot start twice");
            mScheduledExecutor = ScheduledExecutorBuilder.newBuilderFor(BandwidthStats.this, "BWStatsScheduler")
                    .withFixedThreadPoolSize(1)
                    .withProfilerTraceLevel(Profiler.TraceLevel.DEBUG)
                    .build();
            // An initial delay of 0 takes the first sample at once, and that run only records a
            // baseline, since the collector needs a previous byte count before it can compute a
            // rate.
            mScheduledExecutor.scheduleAtFixedRate(mTrafficSampleCollector, 0, mTimeStepToCollectSampleMillis, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Stops the bandwidth stats collection task.
     */
    public void stop() {
        synchronized (mMutex) {
            if (mScheduledExecutor != null) {
                mScheduledExecutor.shutdownNow();
                // Clearing the reference lets start be called again; calling stop before start, or
                // twice, does nothing.
                mScheduledExecutor = null;
            }
        }
    }
}
