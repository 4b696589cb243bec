package com.amazon.avod.throughput;

import amazon.android.config.ConfigurationValue;

import com.amazon.avod.media.framework.config.MediaConfigBase;

/**
 * Bandwidth Stats Configuration
 */
class BandwidthStatsConfig extends MediaConfigBase {
    /**
     * Size of the rolling window for both bandwidth and prediction error; with 20 samples every
     * 100 ms the averages span about two seconds.
     */
    private final ConfigurationValue<Integer> mNumberOfSamples = newIntConfigValue(
            "playback_BandwidthStatsNumberOfSamples", 20);
    /**
     * Also the divisor in the bandwidth formula, so it must be positive.
     */
    private final ConfigurationValue<Integer> mTimeStepToCollectSampleMills = newIntConfigValue(
            "playback_BandwidthStatsTimeStepToCollectSampleMillis", 100);
    private final ConfigurationValue<Boolean> mMonitorAllApplicationsThroughput = newBooleanConfigValue(
            "playback_BandwidthStatsMonitorAllApplicationThroughput", false);
    /**
     * Samples at or below this rate (25000 bytes per second by default) are dropped, so idle
     * periods do not pull the average down.
     */
    private final ConfigurationValue<Integer> mSampleBottomThresholdBps = newIntConfigValue(
            "playback_BandwidthStatsMonitorSampleBottomThresholdBps", 25000);

    public BandwidthStatsConfig() {
    }

    /**
     * Holder idiom: the instance is created lazily, and thread-safely, on the first getInstance
     * call.
     */
    private static class SingletonHolder {
        private static final BandwidthStatsConfig INSTANCE = new BandwidthStatsConfig();
    }

    static BandwidthStatsConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public int getNumberOfSamples() {
        return mNumberOfSamples.getValue();
    }

    public int getSampleBottomThresholdBps() {
        return mSampleBottomThresholdBps.getValue();
    }

    /** Defines how often, in milliseconds, a traffic sample is collected */
    public int getTimeStepToCollectSampleMills() {
        return mTimeStepToCollectSampleMills.getValue();
    }

    /**
     * Defines if all applications' traffic is going to be monitored.
     * When set to true TrafficStats.UNSUPPORTED is used as the uid, otherwise the given app uid is used.
     */
    public boolean monitorAllApplicationsThroughput() {
        return mMonitorAllApplicationsThroughput.getValue();
    }
}
