/*
 * Gives the download heuristics their tuning values, each held as a ConfigurationValue that is
 * created from a key and a default when the object is built. Every getter returns getValue() when
 * it is called, and this class keeps no copy of the result. The two strategy settings are stored
 * as enum constant names. The validated getters turn a name into its enum ordinal, and they log
 * and fall back to the default strategy's ordinal when the name is null or unknown. A single
 * shared instance is built lazily through a holder class.
 */
package com.amazon.avod.dash.config.g2s2;

import amazon.android.config.ConfigurationValue;

import com.amazon.avod.content.dash.quality.heuristic.DownloadConfig;
import com.amazon.avod.content.dash.quality.heuristic.ReviewDownloadProgressStrategy;
import com.amazon.avod.content.dash.quality.heuristic.TimeoutStrategy;
import com.amazon.avod.media.framework.config.MediaConfigBase;
import com.amazon.avod.util.DLog;

/**
 * Implementation of {@link DownloadConfig} backed by configuration: each value is read under the key
 * "download_" followed by its name, with the default given here when the key is not set.
 */
public class G2S2DownloadConfig extends MediaConfigBase implements DownloadConfig {
    /**
     * The defaults of 5 and 20 form a range. Both values are returned exactly as configured, so it
     * is up to the config to keep the minimum at or below the maximum.
     */
    private final ConfigurationValue<Integer> mMinAverageBandwidthToLoad = newIntConfigValue("download_minAverageBandwidthToLoad", 5);
    private final ConfigurationValue<Integer> mMaxAverageBandwidthToLoad = newIntConfigValue("download_maxAverageBandwidthToLoad", 20);
    /**
     * Each observation window has a matching sampling window. The defaults are 30 and 10 for the
     * bandwidth and latency averages and for both standard deviations.
     */
    private final ConfigurationValue<Integer> mBandwidthAverageObservationWindow = newIntConfigValue("download_bandwidthAverageObservationWindow", 30);
    private final ConfigurationValue<Integer> mBandwidthAverageSamplingWindow = newIntConfigValue("download_bandwidthAverageSamplingWindow", 10);
    private final ConfigurationValue<Integer> mBandwidthBaselineSampleWindow = newIntConfigValue("download_bandwidthBaselineSampleWindow", 5);
    private final ConfigurationValue<Integer> mLatencyAverageObservationWindow = newIntConfigValue("download_latencyAverageObservationWindow", 30);
    private final ConfigurationValue<Integer> mLatencyAverageSamplingWindow = newIntConfigValue("download_latencyAverageSamplingWindow", 10);
    private final ConfigurationValue<Integer> mLatencyStdDevObservationWindow = newIntConfigValue("download_latencyStdDevObservationWindow", 30);
    private final ConfigurationValue<Integer> mLatencyStdDevSamplingWindow = newIntConfigValue("download_latencyStdDevSamplingWindow", 10);
    private final ConfigurationValue<Integer> mBandwidthStdDevObservationWindow = newIntConfigValue("download_bandwidthStdDevObservationWindow", 30);
    private final ConfigurationValue<Integer> mBandwidthStdDevSamplingWindow = newIntConfigValue("download_bandwidthStdDevSamplingWindow", 10);
    private final ConfigurationValue<Integer> mFragmentDownloadAttemptInfoRetention = newIntConfigValue("download_fragmentDownloadAttemptInfoRetention", 60);
    private final ConfigurationValue<Integer> mFragmentDownloadInfoRetention = newIntConfigValue("download_fragmentDownloadInfoRetention", 60);
    private final ConfigurationValue<Integer> mConsumptionHeadPadding = newIntConfigValue("download_consumptionHeadPadding", 1);
    private final ConfigurationValue<Integer> mMaxConcurrentRequests = newIntConfigValue("download_maxConcurrentRequests", 3);
    /**
     * This is an Int with a default of 80, unlike the Float shares further down, whose defaults
     * are fractions such as 0.8. A fractional value cannot be set here.
     */
    private final ConfigurationValue<Integer> mMinPercentToContinueDownload = newIntConfigValue("download_minPercentToContinueDownload", 80);
    private final ConfigurationValue<Integer> mFrontBufferFullnessForReviewDownloadProgress = newIntConfigValue("download_frontBufferFullnessForReviewDownloadProgress", 50);
    private final ConfigurationValue<Integer> mMaxFutureIndexDownloadLimit = newIntConfigValue("download_maxFutureIndexDownloadLimit", 3);
    private final ConfigurationValue<Integer> mScaleFactorForBonusTimeout = newIntConfigValue("download_scaleFactorForBonusTimeout", 2);
    private final ConfigurationValue<Integer> mBaselineFragmentOffset = newIntConfigValue("download_baselineFragmentOffset", 2);
    /**
     * With the default values, the head room runs from 0.1 to 0.5, a span of 0.4, which holds (0.5
     * - 0.1) / 0.05 = 8 steps of the 0.05 step size.
     */
    private final ConfigurationValue<Float> mMinHeadRoomShare = newFloatConfigValue("download_minHeadRoomShare", 0.1f);
    private final ConfigurationValue<Float> mMaxHeadRoomShare = newFloatConfigValue("download_maxHeadRoomShare", 0.5f);
    private final ConfigurationValue<Float> mBaselineShare = newFloatConfigValue("download_baselineShare", 0.8f);
    private final ConfigurationValue<Float> mHeadRoomShareStep = newFloatConfigValue("download_headRoomShareStep", 0.05f);
    private final ConfigurationValue<Float> mUpgradeTolerableRate = newFloatConfigValue("download_upgradeTolerableRate", 0.1f);
    /**
     * Both strategies are stored as enum constant names, and each default is the name() of a
     * constant. The unset defaults therefore always parse in the validated getters below.
     */
    private final ConfigurationValue<String> mReviewDownloadProgressStrategy = newStringConfigValue("download_reviewDownloadProgressStrategy", ReviewDownloadProgressStrategy.EARLY_REVIEW_DOWNLOAD_PROGRESS.name());
    private final ConfigurationValue<String> mTimeoutCalculationStrategy = newStringConfigValue("download_timeoutCalculationStrategy", TimeoutStrategy.BUFFERED_DURATION.name());

    /**
     * Protected so that a config for another kind of download can change single values; all other
     * callers go through getInstance().
     */
    protected G2S2DownloadConfig() {}

    /**
     * SingletonHolder is initialized by the JVM the first time it is accessed. The first call
     * therefore builds the config exactly once, even when several threads call at the same time.
     */
    public static G2S2DownloadConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public int getMinAverageBandwidthToLoad() {
        return mMinAverageBandwidthToLoad.getValue();
    }

    @Override
    public int getMaxAverageBandwidthToLoad() {
        return mMaxAverageBandwidthToLoad.getValue();
    }

    @Override
    public int getBandwidthAverageObservationWindow() {
        return mBandwidthAverageObservationWindow.getValue();
    }

    @Override
    public int getBandwidthAverageSamplingWindow() {
        return mBandwidthAverageSamplingWindow.getValue();
    }

    @Override
    public int getBandwidthBaselineSampleWindow() {
        return mBandwidthBaselineSampleWindow.getValue();
    }

    @Override
    public int getLatencyAverageObservationWindow() {
        return mLatencyAverageObservationWindow.getValue();
    }

    @Override
    public int getLatencyAverageSamplingWindow() {
        return mLatencyAverageSamplingWindow.getValue();
    }

    @Override
    public int getLatencyStdDevObservationWindow() {
        return mLatencyStdDevObservationWindow.getValue();
    }

    @Override
    public int getLatencyStdDevSamplingWindow() {
        return mLatencyStdDevSamplingWindow.getValue();
    }

    @Override
    public int getBandwidthStdDevObservationWindow() {
        return mBandwidthStdDevObservationWindow.getValue();
    }

    @Override
    public int getBandwidthStdDevSamplingWindow() {
        return mBandwidthStdDevSamplingWindow.getValue();
    }

    @Override
    public int getFragmentDownloadAttemptInfoRetention() {
        return mFragmentDownloadAttemptInfoRetention.getValue();
    }

    @Override
    public int getFragmentDownloadInfoRetention() {
        return mFragmentDownloadInfoRetention.getValue();
    }

    @Override
    public int getConsumptionHeadPadding() {
        return mConsumptionHeadPadding.getValue();
    }

    @Override
    public int getMaxConcurrentRequests() {
        return mMaxConcurrentRequests.getValue();
    }

    @Override
    public int getMinPercentToContinueDownload() {
        return mMinPercentToContinueDownload.getValue();
    }

    @Override
    public int getFrontBufferFullnessForReviewDownloadProgress() {
        return mFrontBufferFullnessForReviewDownloadProgress.getValue();
    }

    @Override
    public int getMaxFutureIndexDownloadLimit() {
        return mMaxFutureIndexDownloadLimit.getValue();
    }

    @Override
    public int getScaleFactorForBonusTimeout() {
        return mScaleFactorForBonusTimeout.getValue();
    }

    @Override
    public int getBaselineFragmentOffset() {
        return mBaselineFragmentOffset.getValue();
    }

    /**
     * Widening a float keeps its binary value, so 0.1f comes back as about 0.10000000149 and not
     * as the double 0.1. A comparison against a double literal has to allow for that difference.
     */
    @Override
    public double getMinHeadRoomShare() {
        // Stored as a float, widened to double
        return mMinHeadRoomShare.getValue();
    }

    @Override
    public double getMaxHeadRoomShare() {
        // Stored as a float, widened to double
        return mMaxHeadRoomShare.getValue();
    }

    @Override
    public double getBaselineShare() {
        // Stored as a float, widened to double
        return mBaselineShare.getValue();
    }

    @Override
    public double getHeadRoomShareStep() {
        // Stored as a float, widened to double
        return mHeadRoomShareStep.getValue();
    }

    @Override
    public double getUpgradeTolerableRate() {
        // Stored as a float, widened to double
        return mUpgradeTolerableRate.getValue();
    }

    /**
     * This returns the raw name, which may match no enum constant. Callers that need a usable
     * value should call the validated getter instead.
     */
    @Override
    public String getReviewDownloadProgressStrategy() {
        return mReviewDownloadProgressStrategy.getValue();
    }

    @Override
    public String getTimeoutCalculationStrategy() {
        return mTimeoutCalculationStrategy.getValue();
    }

    /**
     * Maps the configured name to the ordinal of its ReviewDownloadProgressStrategy constant.
     * valueOf matches the name exactly and is case-sensitive, so a lower-case spelling also falls
     * back to the default.
     */
    @Override
    public int getValidatedReviewDownloadProgressStrategy() {
        try {
            // valueOf throws NullPointerException for a null name and IllegalArgumentException for
            // a name that matches no constant. Both exceptions are caught below.
            return ReviewDownloadProgressStrategy.valueOf(getReviewDownloadProgressStrategy()).ordinal();
        } catch (final NullPointerException | IllegalArgumentException e) {
            DLog.exceptionf(e, "Unable to get review download progress strategy from config, returning default");
            // The number returned depends on the order of the constants in the enum, so reordering
            // ReviewDownloadProgressStrategy changes the value that every caller receives.
            return ReviewDownloadProgressStrategy.EARLY_REVIEW_DOWNLOAD_PROGRESS.ordinal();
        }
    }

    @Override
    public int getValidatedTimeoutStrategy() {
        // A null or unrecognized name falls back to BUFFERED_DURATION.
        try {
            // This is the same lookup as for the review strategy: an exact, case-sensitive match
            // on the constant name that returns its ordinal.
            return TimeoutStrategy.valueOf(getTimeoutCalculationStrategy()).ordinal();
        } catch (final NullPointerException | IllegalArgumentException e) {
            // No result is stored, so every call with a bad name logs the exception again.
            DLog.exceptionf(e, "Unable to get timeout strategy from config, returning default");
            return TimeoutStrategy.BUFFERED_DURATION.ordinal();
        }
    }

    /**
     * Called to initialize a lazy singleton
     */
    private static final class SingletonHolder {
        /**
         * The instance is created when SingletonHolder is first loaded, which happens on the first
         * call to getInstance().
         */
        private static final G2S2DownloadConfig INSTANCE = new G2S2DownloadConfig();
    }
}
