/*
 * Snapshots the download tuning of the heuristics into final fields. The constructor reads twenty
 * integer, five double and two string values, each under its own key with the matching
 * default-config getter as fallback, and the plain getters return them unchanged. The two string
 * settings are also turned into enum positions on demand: the validated getters parse the stored
 * strings against ReviewDownloadProgressStrategy and TimeoutStrategy on every call and fall back
 * to a fixed constant when parsing fails. Nothing is read again after construction, so changed
 * overrides need a new instance.
 */
package com.amazon.avod.dash.config.miyagi;

import com.amazon.avod.content.dash.quality.heuristic.DownloadConfig;
import com.amazon.avod.content.dash.quality.heuristic.ReviewDownloadProgressStrategy;
import com.amazon.avod.content.dash.quality.heuristic.TimeoutStrategy;
import com.amazon.avod.util.DLog;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Implementation of {@link DownloadConfig} that supports overriding via config: each value is read
 * under the same "download_" key as the default config's, falling back to the default config's value.
 */
class FixedDownloadConfig extends HeuristicsConfigBase implements DownloadConfig {
    /**
     * Whole-number settings, read with the integer helper. Each key is the getter's name without
     * "get", with its first letter lower-cased and "download_" in front, so
     * getMaxConcurrentRequests is read under "download_maxConcurrentRequests".
     */
    private final int mMinAverageBandwidthToLoad;
    private final int mMaxAverageBandwidthToLoad;
    private final int mBandwidthAverageObservationWindow;
    private final int mBandwidthAverageSamplingWindow;
    private final int mBandwidthBaselineSampleWindow;
    private final int mLatencyAverageObservationWindow;
    private final int mLatencyAverageSamplingWindow;
    private final int mLatencyStdDevObservationWindow;
    private final int mLatencyStdDevSamplingWindow;
    private final int mBandwidthStdDevObservationWindow;
    private final int mBandwidthStdDevSamplingWindow;
    private final int mFragmentDownloadAttemptInfoRetention;
    private final int mFragmentDownloadInfoRetention;
    private final int mConsumptionHeadPadding;
    private final int mMaxConcurrentRequests;
    private final int mMinPercentToContinueDownload;
    private final int mFrontBufferFullnessForReviewDownloadProgress;
    private final int mMaxFutureIndexDownloadLimit;
    private final int mScaleFactorForBonusTimeout;
    private final int mBaselineFragmentOffset;
    /**
     * Fractional settings, read with the double helper in the constructor.
     */
    private final double mMinHeadRoomShare;
    private final double mMaxHeadRoomShare;
    private final double mBaselineShare;
    private final double mHeadRoomShareStep;
    private final double mUpgradeTolerableRate;
    /**
     * Raw strategy names as configured. They are not checked here, so an unknown name is stored as
     * it is and is handled by the validated getters below.
     */
    private final String mReviewDownloadProgressStrategy;
    private final String mTimeoutCalculationStrategy;

    FixedDownloadConfig(@Nullable final Map<String, String> debugOverrides,
                        @Nullable final Map<String, String> sessionOverrides,
                        @Nonnull final Map<String, String> appLoadValues,
                        @Nonnull final DownloadConfig defaultConfig) {
        // This hands the debug, session and app-load maps to the base before any of the lookups
        // below run.
        super(debugOverrides, sessionOverrides, appLoadValues);
        // Each line pairs a key with the default config's value for the same setting. When adding
        // a setting, the key, the helper's type and the default getter must all match, because a
        // default taken from the wrong getter becomes that setting's fallback without any error.
        mMinAverageBandwidthToLoad = getIntegerConfigValue("download_minAverageBandwidthToLoad", defaultConfig.getMinAverageBandwidthToLoad());
        mMaxAverageBandwidthToLoad = getIntegerConfigValue("download_maxAverageBandwidthToLoad", defaultConfig.getMaxAverageBandwidthToLoad());
        mBandwidthAverageObservationWindow = getIntegerConfigValue("download_bandwidthAverageObservationWindow", defaultConfig.getBandwidthAverageObservationWindow());
        mBandwidthAverageSamplingWindow = getIntegerConfigValue("download_bandwidthAverageSamplingWindow", defaultConfig.getBandwidthAverageSamplingWindow());
        mBandwidthBaselineSampleWindow = getIntegerConfigValue("download_bandwidthBaselineSampleWindow", defaultConfig.getBandwidthBaselineSampleWindow());
        mLatencyAverageObservationWindow = getIntegerConfigValue("download_latencyAverageObservationWindow", defaultConfig.getLatencyAverageObservationWindow());
        mLatencyAverageSamplingWindow = getIntegerConfigValue("download_latencyAverageSamplingWindow", defaultConfig.getLatencyAverageSamplingWindow());
        mLatencyStdDevObservationWindow = getIntegerConfigValue("download_latencyStdDevObservationWindow", defaultConfig.getLatencyStdDevObservationWindow());
        mLatencyStdDevSamplingWindow = getIntegerConfigValue("download_latencyStdDevSamplingWindow", defaultConfig.getLatencyStdDevSamplingWindow());
        mBandwidthStdDevObservationWindow = getIntegerConfigValue("download_bandwidthStdDevObservationWindow", defaultConfig.getBandwidthStdDevObservationWindow());
        mBandwidthStdDevSamplingWindow = getIntegerConfigValue("download_bandwidthStdDevSamplingWindow", defaultConfig.getBandwidthStdDevSamplingWindow());
        mFragmentDownloadAttemptInfoRetention = getIntegerConfigValue("download_fragmentDownloadAttemptInfoRetention", defaultConfig.getFragmentDownloadAttemptInfoRetention());
        mFragmentDownloadInfoRetention = getIntegerConfigValue("download_fragmentDownloadInfoRetention", defaultConfig.getFragmentDownloadInfoRetention());
        mConsumptionHeadPadding = getIntegerConfigValue("download_consumptionHeadPadding", defaultConfig.getConsumptionHeadPadding());
        mMaxConcurrentRequests = getIntegerConfigValue("download_maxConcurrentRequests", defaultConfig.getMaxConcurrentRequests());
        mMinPercentToContinueDownload = getIntegerConfigValue("download_minPercentToContinueDownload", defaultConfig.getMinPercentToContinueDownload());
        mFrontBufferFullnessForReviewDownloadProgress = getIntegerConfigValue("download_frontBufferFullnessForReviewDownloadProgress", defaultConfig.getFrontBufferFullnessForReviewDownloadProgress());
        mMaxFutureIndexDownloadLimit = getIntegerConfigValue("download_maxFutureIndexDownloadLimit", defaultConfig.getMaxFutureIndexDownloadLimit());
        mScaleFactorForBonusTimeout = getIntegerConfigValue("download_scaleFactorForBonusTimeout", defaultConfig.getScaleFactorForBonusTimeout());
        mBaselineFragmentOffset = getIntegerConfigValue("download_baselineFragmentOffset", defaultConfig.getBaselineFragmentOffset());
        mMinHeadRoomShare = getDoubleConfigValue("download_minHeadRoomShare", defaultConfig.getMinHeadRoomShare());
        mMaxHeadRoomShare = getDoubleConfigValue("download_maxHeadRoomShare", defaultConfig.getMaxHeadRoomShare());
        mBaselineShare = getDoubleConfigValue("download_baselineShare", defaultConfig.getBaselineShare());
        mHeadRoomShareStep = getDoubleConfigValue("download_headRoomShareStep", defaultConfig.getHeadRoomShareStep());
        mUpgradeTolerableRate = getDoubleConfigValue("download_upgradeTolerableRate", defaultConfig.getUpgradeTolerableRate());
        // Strategy strings are read as text and not parsed here, so a bad override does not make
        // construction fail. Parsing waits until the validated getters are called.
        mReviewDownloadProgressStrategy = getStringConfigValue("download_reviewDownloadProgressStrategy", defaultConfig.getReviewDownloadProgressStrategy());
        mTimeoutCalculationStrategy = getStringConfigValue("download_timeoutCalculationStrategy", defaultConfig.getTimeoutCalculationStrategy());
    }

    @Override
    public int getMinAverageBandwidthToLoad() {
        return mMinAverageBandwidthToLoad;
    }

    @Override
    public int getMaxAverageBandwidthToLoad() {
        return mMaxAverageBandwidthToLoad;
    }

    @Override
    public int getBandwidthAverageObservationWindow() {
        return mBandwidthAverageObservationWindow;
    }

    @Override
    public int getBandwidthAverageSamplingWindow() {
        return mBandwidthAverageSamplingWindow;
    }

    @Override
    public int getBandwidthBaselineSampleWindow() {
        return mBandwidthBaselineSampleWindow;
    }

    @Override
    public int getLatencyAverageObservationWindow() {
        return mLatencyAverageObservationWindow;
    }

    @Override
    public int getLatencyAverageSamplingWindow() {
        return mLatencyAverageSamplingWindow;
    }

    @Override
    public int getLatencyStdDevObservationWindow() {
        return mLatencyStdDevObservationWindow;
    }

    @Override
    public int getLatencyStdDevSamplingWindow() {
        return mLatencyStdDevSamplingWindow;
    }

    @Override
    public int getBandwidthStdDevObservationWindow() {
        return mBandwidthStdDevObservationWindow;
    }

    @Override
    public int getBandwidthStdDevSamplingWindow() {
        return mBandwidthStdDevSamplingWindow;
    }

    @Override
    public int getFragmentDownloadAttemptInfoRetention() {
        return mFragmentDownloadAttemptInfoRetention;
    }

    @Override
    public int getFragmentDownloadInfoRetention() {
        return mFragmentDownloadInfoRetention;
    }

    @Override
    public int getConsumptionHeadPadding() {
        return mConsumptionHeadPadding;
    }

    @Override
    public int getMaxConcurrentRequests() {
        return mMaxConcurrentRequests;
    }

    @Override
    public int getMinPercentToContinueDownload() {
        return mMinPercentToContinueDownload;
    }

    @Override
    public int getFrontBufferFullnessForReviewDownloadProgress() {
        return mFrontBufferFullnessForReviewDownloadProgress;
    }

    @Override
    public int getMaxFutureIndexDownloadLimit() {
        return mMaxFutureIndexDownloadLimit;
    }

    @Override
    public int getScaleFactorForBonusTimeout() {
        return mScaleFactorForBonusTimeout;
    }

    @Override
    public int getBaselineFragmentOffset() {
        return mBaselineFragmentOffset;
    }

    @Override
    public double getMinHeadRoomShare() {
        return mMinHeadRoomShare;
    }

    @Override
    public double getMaxHeadRoomShare() {
        return mMaxHeadRoomShare;
    }

    @Override
    public double getBaselineShare() {
        return mBaselineShare;
    }

    @Override
    public double getHeadRoomShareStep() {
        return mHeadRoomShareStep;
    }

    @Override
    public double getUpgradeTolerableRate() {
        return mUpgradeTolerableRate;
    }

    @Override
    public String getReviewDownloadProgressStrategy() {
        return mReviewDownloadProgressStrategy;
    }

    @Override
    public String getTimeoutCalculationStrategy() {
        return mTimeoutCalculationStrategy;
    }

    /**
     * Turns the configured review-progress strategy name into the constant's position in the enum
     * declaration, and callers receive that position as an int. Reordering
     * ReviewDownloadProgressStrategy's constants therefore changes the numbers returned.
     */
    @Override
    public int getValidatedReviewDownloadProgressStrategy() {
        try {
            // Enum.valueOf matches the exact constant name. The name
            // EARLY_REVIEW_DOWNLOAD_PROGRESS yields that constant's ordinal, a misspelled or
            // differently cased name throws IllegalArgumentException, and a null name throws
            // NullPointerException.
            return ReviewDownloadProgressStrategy.valueOf(getReviewDownloadProgressStrategy()).ordinal();
        } catch (final NullPointerException | IllegalArgumentException ex) {
            // Both failures end here and the method returns the fixed default instead of throwing.
            // Because the string is parsed again on each call, a bad name is logged again every
            // time.
            DLog.exceptionf(ex, "Unable to get review download progress strategy from config, returning default");
            return ReviewDownloadProgressStrategy.EARLY_REVIEW_DOWNLOAD_PROGRESS.ordinal();
        }
    }

    /**
     * Uses the same parsing as the review-progress getter, but against TimeoutStrategy. A null or
     * unknown name gives the position of BUFFERED_DURATION.
     */
    @Override
    public int getValidatedTimeoutStrategy() {
        try {
            // A configured "BUFFERED_DURATION" and a failed parse both return the same ordinal, so
            // callers cannot tell a valid choice from the fallback by the result alone.
            return TimeoutStrategy.valueOf(getTimeoutCalculationStrategy()).ordinal();
        } catch (final NullPointerException | IllegalArgumentException ex) {
            DLog.exceptionf(ex, "Unable to get timeout strategy from config, returning default");
            return TimeoutStrategy.BUFFERED_DURATION.ordinal();
        }
    }
}
