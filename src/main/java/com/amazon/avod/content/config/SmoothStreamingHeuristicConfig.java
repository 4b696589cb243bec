/*
 * Supplies the tuning values for the bitrate-switching heuristic: buffer thresholds, bandwidth and
 * bitrate factors, time windows, ABR mode overrides and quality-score settings. The class is built
 * on VideoQualityConfig, with the device configuration and the "heuristic" prefix passed up to it.
 * One instance is created lazily by a synchronized getInstance, and the DeviceConfiguration given
 * on that first call is the one the instance keeps. Time settings are stored as TimeSpan; some
 * getters return them unchanged and others convert them to nanoseconds. Only the downshift-factor
 * getter checks its value before returning it.
 */
package com.amazon.avod.content.config;

import amazon.android.config.ConfigurationValue;

import com.amazon.avod.content.ContentSessionConfiguration;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.config.TimeConfigurationValue;
import com.amazon.avod.media.framework.config.VideoQualityConfig;
import com.amazon.avod.media.framework.platform.DeviceConfiguration;
import com.amazon.avod.util.DLog;

import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Heuristic configuration values for smooth streaming.
 */
public class SmoothStreamingHeuristicConfig extends VideoQualityConfig {

    /**
     * Assigned once, by the first getInstance call, under the class lock that the synchronized
     * method takes.
     */
    private static SmoothStreamingHeuristicConfig INSTANCE;

    /**
     * Defaults to true; no getter for it appears among this class's methods.
     */
    private final ConfigurationValue<Boolean> mEnableMultiBitrateSwitch = newBooleanConfigValue("heuristic_enableMultiBitrateSwitch", true);

    /**
     * High buffer threshold.
     */
    private final ConfigurationValue<Integer> mHighThreshhold = newIntConfigValue("heuristic_highThreshhold", 15);

    /**
     * Integer default 120; read back unchanged through getLookForwardDuration.
     */
    private final ConfigurationValue<Integer> mLookForwardDuration = newIntConfigValue("heuristic_lookForwardDuration", 120);

    /**
     * Kept separate from mLookupFactor below, although both default to 0.8;
     * getSSPKBandwidthLookupFactor returns this one.
     */
    private final ConfigurationValue<Float> mSSPKBandwdithLookupFactor = newFloatConfigValue("heuristic_sspk_lookupFactor", 0.8f);

    /**
     * Factor by which the available bandwidth will be adjusted when doing a switch.
     */
    private final ConfigurationValue<Float> mLookupFactor = newFloatConfigValue("heuristic_lookupFactor", 0.8f);

    /**
     * Low buffer threshold.
     */
    private final ConfigurationValue<Integer> mLowThreshhold = newIntConfigValue("heuristic_lowThreshhold", 5);

    private final ConfigurationValue<Float> mTrickmodeBitrateFactor = newFloatConfigValue("heuristic_trickModeBitrateFactor", 0.7692308f);

    /**
     * Configured in seconds and returned as a TimeSpan without conversion; the default is 15 s,
     * against 10 s for the no-upshift duration below.
     */
    private final TimeConfigurationValue mNoDownshiftBufferDurationSeconds = newTimeConfigurationValue("heuristic_noDownshiftBufferDurationSeconds", TimeSpan.fromSeconds(15.0), TimeUnit.SECONDS);

    private final TimeConfigurationValue mNoUpshiftBufferDurationSeconds = newTimeConfigurationValue("heuristic_noUpshiftBufferDurationSeconds", TimeSpan.fromSeconds(10.0), TimeUnit.SECONDS);

    /**
     * Number of previous heuristic output qualities to include when computing the pessimistic average for determining when switches should occur
     */
    private final ConfigurationValue<Integer> mHeuristicOutputQualityPessimisticAverageCount = newIntConfigValue("heuristic_outputQualityPessimisticAverageCount", 3);

    /**
     * Default 0.5; returned without any range check, unlike the downshift bitrate factor.
     */
    private final ConfigurationValue<Float> mStreamingFragmentRetryDownswitchFactor = newFloatConfigValue("heuristic_streamingFragmentRetryDownswitchFactor", 0.5f);

    /**
     * Exposed only in nanoseconds, so the 25 s default comes back as 25,000,000,000.
     */
    private final TimeConfigurationValue mBufferedTimeRequiredToGoAboveLowestHD = newTimeConfigurationValue("heuristic_bufferedTimeRequiredToGoAboveLowestHDSeconds", TimeSpan.fromSeconds(25.0), TimeUnit.SECONDS);

    /**
     * Time period during which the low bandwidth control layer is activated.
     */
    private final TimeConfigurationValue mLowBufferControlDuration = newTimeConfigurationValue("heuristic_lowBufferControlDuration", TimeSpan.fromSeconds(3.0), TimeUnit.SECONDS);

    /**
     * Black listed component class names, separated by ;. For example
     * "component1;component2"
     */
    private final ConfigurationValue<Set<String>> mBlacklistedComponentClassNames = newStringSetConfigValue("heuristic_blackListedComponentClassNames", "MinimalizingBitrateSelectionComponent", ";");

    /**
     * Factor applied to downshift bitrates.
     */
    private final ConfigurationValue<Float> mDownshiftBitrateFactor = newFloatConfigValue("heuristic_downshiftBitrateFactor", 1.0f);

    /**
     * Front buffer duration under which panic mode is engaged.
     */
    private final TimeConfigurationValue mPanicModeBufferThreshold = newTimeConfigurationValue("heuristic_panicModeBufferThreshold", TimeSpan.fromSeconds(3.0), TimeUnit.SECONDS);

    /**
     * Overrides for the video and audio ABR modes and the video ABR interval.
     */
    private final ConfigurationValue<ContentSessionConfiguration.ABRMode> mOverrideVideoAbrMode = newEnumConfigValue("heuristic_overrideVideoAbrMode", ContentSessionConfiguration.ABRMode.HEURISTIC, ContentSessionConfiguration.ABRMode.class);

    /**
     * Its default is LEGACY_FIXED_AUDIO_BIRATE, which differs from the HEURISTIC default used for
     * video.
     */
    private final ConfigurationValue<ContentSessionConfiguration.ABRMode> mOverrideAudioAbrMode = newEnumConfigValue("heuristic_overrideAudioAbrMode",
            ContentSessionConfiguration.ABRMode.LEGACY_FIXED_AUDIO_BIRATE, ContentSessionConfiguration.ABRMode.class);

    /**
     * Integer default 1, returned unchanged by getOverrideVideoAbrInterval.
     */
    private final ConfigurationValue<Integer> mOverrideVideoAbrInterval = newIntConfigValue("heuristic_overrideVideoAbrInterval", 1);

    /**
     * Desired media quality score.
     */
    private final ConfigurationValue<Float> mDesiredMediaQualityScore = newFloatConfigValue("playback_desiredMediaQualityScore", 100.0f);

    /**
     * Capping strategy for the media quality score.
     */
    private final ConfigurationValue<QualityScoreCappingStrategy> mQualityScoreCappingStrategy =
            newEnumConfigValue("playback_qualityScoreCappingStrategy", QualityScoreCappingStrategy.NO_QUALITY_SCORE, QualityScoreCappingStrategy.class);

    /**
     * Private, so instances come only from getInstance.
     */
    private SmoothStreamingHeuristicConfig(final DeviceConfiguration deviceConfiguration) {
        super(deviceConfiguration, "heuristic");
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance. Later calls
     * return that instance and ignore whatever deviceConfiguration they pass.
     */
    public static synchronized SmoothStreamingHeuristicConfig getInstance(final DeviceConfiguration deviceConfiguration) {
        if (INSTANCE == null) {
            INSTANCE = new SmoothStreamingHeuristicConfig(deviceConfiguration);
        }
        return INSTANCE;
    }

    @Deprecated
    public Set<String> getBlacklistedComponentClassNames() { return mBlacklistedComponentClassNames.getValue(); }

    @Deprecated
    public long getBufferedTimeRequiredToGoAboveLowestHDInNanos() {
        // Converts the TimeSpan to a nanosecond count.
        return mBufferedTimeRequiredToGoAboveLowestHD.getValue().getTotalNanoSeconds();
    }

    /**
     * The float value is widened to double; the default is 100.0.
     */
    public double getDesiredMediaQualityScore() {
        return mDesiredMediaQualityScore.getValue();
    }

    @Deprecated
    public float getDownshiftBitrateFactor() {
        // Zero and negative values are replaced by 1 after logging: a configured -0.5 returns 1,
        // while 1.2 returns 1.2.
        if (mDownshiftBitrateFactor.getValue() <= 0) {
            DLog.logf("heuristic_downshiftBitrateFactor cannot be negative or 0, using 1 as default");
            return 1;
        }
        return mDownshiftBitrateFactor.getValue();
    }

    @Deprecated
    public int getHeuristicOutputQualityPessimisticAverageCount() {
        return mHeuristicOutputQualityPessimisticAverageCount.getValue();
    }

    @Deprecated
    public int getHighThreshhold() {
        return mHighThreshhold.getValue();
    }

    @Deprecated
    public int getLookForwardDuration() {
        return mLookForwardDuration.getValue();
    }

    @Deprecated
    public float getLookupFactor() {
        return mLookupFactor.getValue();
    }

    @Deprecated
    public long getLowBufferControlDurationInNanos() {
        // The 3 s default becomes 3,000,000,000 ns.
        return mLowBufferControlDuration.getValue().getTotalNanoSeconds();
    }

    @Deprecated
    public int getLowThreshhold() {
        return mLowThreshhold.getValue();
    }

    @Deprecated
    public TimeSpan getNoDownshiftBufferDuration() {
        return mNoDownshiftBufferDurationSeconds.getValue();
    }

    @Deprecated
    public TimeSpan getNoUpshiftBufferDuration() {
        return mNoUpshiftBufferDurationSeconds.getValue();
    }

    public ContentSessionConfiguration.ABRMode getOverrideAudioAbrMode() {
        return mOverrideAudioAbrMode.getValue();
    }

    public int getOverrideVideoAbrInterval() {
        return mOverrideVideoAbrInterval.getValue();
    }

    public ContentSessionConfiguration.ABRMode getOverrideVideoAbrMode() {
        return mOverrideVideoAbrMode.getValue();
    }

    @Deprecated
    public long getPanicModeBufferThresholdInNanos() {
        // Converted the same way as the low-buffer duration, so the 3 s default also returns
        // 3,000,000,000 ns.
        return mPanicModeBufferThreshold.getValue().getTotalNanoSeconds();
    }

    public QualityScoreCappingStrategy getQualityScoreCappingStrategy() {
        // Defaults to NO_QUALITY_SCORE when nothing is configured.
        return mQualityScoreCappingStrategy.getValue();
    }

    @Deprecated
    public float getSSPKBandwidthLookupFactor() {
        return mSSPKBandwdithLookupFactor.getValue();
    }

    @Deprecated
    public float getStreamingFragmentRetryDownswitchFactor() {
        return mStreamingFragmentRetryDownswitchFactor.getValue();
    }

    @Deprecated
    public float getTrickmodeBitrateFactor() {
        // Returned without a range check.
        return mTrickmodeBitrateFactor.getValue();
    }
}
