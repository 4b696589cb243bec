/*
 * Builds the playback part of a heuristics configuration. Each setting is resolved through the
 * base class's key lookup. That lookup uses the three maps handed over by the store, plus a
 * fallback value taken from the device-side SmoothStreaming, live streaming, heuristic and
 * classifier configs. Almost every setting is resolved once in the constructor and held in a final
 * field, so its getter returns a fixed value for the life of the object. The three buffer-fullness
 * lookups for resume, VOD start and the whisper cache are instead resolved on each call. The
 * quality capping strategy and the audio selection mode are kept as strings and interpreted only
 * when read.
 */
package com.amazon.avod.dash.config.miyagi;

import com.amazon.avod.content.classification.ClassifierType;
import com.amazon.avod.content.config.ClassifierConfig;
import com.amazon.avod.content.config.LiveStreamingPlaybackConfig;
import com.amazon.avod.content.config.QualityScoreCappingStrategy;
import com.amazon.avod.content.config.SmoothStreamingHeuristicConfig;
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.dash.quality.heuristic.HeuristicsPlaybackConfig;
import com.amazon.avod.util.DataUnit;
import com.google.common.base.Preconditions;

import java.util.Map;

import javax.annotation.Nonnull;

class OverridableHeuristicsPlaybackConfig
        extends HeuristicsConfigBase implements HeuristicsPlaybackConfig {

    /**
     * Compared case-insensitively against the audio adaptation set selection mode; any other mode,
     * or none, turns network-history-based selection off.
     */
    private static final String SERVER_SELECTION_MODE_NETWORK_HISTORY_BASED = "NETWORK_HISTORY_BASED";

    /**
     * Kept because three getters take their fallback from it at call time; the other config
     * objects are read only inside the constructor.
     */
    private final SmoothStreamingPlaybackConfig mSmoothStreamingPlaybackConfig;

    /** {@link SmoothStreamingHeuristicConfig#getLowestPlayableBitrate()} */
    private final int minBitrateKbps;

    /** {@link SmoothStreamingHeuristicConfig#getHighestPlayableBitrate()} */
    private final int maxBitrateKbps;

    /**
     * @see SmoothStreamingHeuristicConfig#getDesiredMediaQualityScore()
    */
    private final double desiredMediaQualityScore;

    /**
     * {@link SmoothStreamingHeuristicConfig#getQualityScoreCappingStrategy()}
     */
    private final String qualityScoreCappingStrategy;

    /** {@link SmoothStreamingPlaybackConfig#getRequiredCacheSizeForStreamingPlaybackForLive} */
    private final int mBufferFullnessForPlaybackStartSecondsLive;

    /** {@link SmoothStreamingPlaybackConfig#getRequiredCacheSizeForStreamingPlaybackForLiveWithDynamicAd()} */
    private final int mBufferFullnessForPlaybackStartSecondsForLiveWithDynamicAds;

    /**
     * Forward and backward buffer lengths fall back to the SmoothStreaming future and past buffer
     * sizes, while the live-head delay falls back to the live streaming future buffer size rather
     * than a dedicated delay setting.
     */
    private final int mForwardBufferLengthSeconds;
    private final int mBackwardBufferLengthSeconds;
    private final int mDelayBehindLiveHeadSeconds;

    /**
     * Auxiliary download limits, each falling back to the SmoothStreaming getter with the matching
     * name unless its key resolves to something else.
     */
    private final int mMaxAuxiliaryConcurrentRequests;
    private final int mMaxAuxiliaryRequestsCancellation;

    private final int mMinBandwidthToStartAuxiliaryDownloadKbps;
    private final int mMinBandwidthToMaintainAuxiliaryDownloadKbps;

    private final int mMinBufferFullnessToStartAuxiliaryDownloadSeconds;
    private final int mMinBufferFullnessToMaintainAuxiliaryDownloadSeconds;

    /**
     * Rows of paired doubles; the getter hands out this same array, so a caller writing into it
     * changes what every later caller sees.
     */
    private final double[][] mAudioTransferSpeedVariationFactorToTransferSpeedSharePair;

    /**
     * Raw mode string; only its case-insensitive match with the network-history constant is ever
     * used.
     */
    private final String mAudioAdaptationSetSelectionMode;

    /**
     * VOD and live algorithm names are stored separately and picked by getHeuristicAlgorithm.
     */
    private final String mHeuristicAlgorithmVOD;
    private final boolean mIsMidstreamSwitchingEnabled;
    private final String mHeuristicAlgorithmLive;

    private final int mAudioVideoDownloadSynchronizationThresholdSeconds;
    private final boolean mIsBidirectionalAudioVideoSynchronizationEnabled;

    /**
     * Window size and alpha are boxed here and unboxed by their getters, so they must be non-null
     * by the time those getters run or a NullPointerException follows.
     */
    private final ClassifierType mClassifierType;
    private final Integer mWindowSize;
    private final Float mAlpha;

    OverridableHeuristicsPlaybackConfig(@Nonnull final Map<String, String> overrideValues,
                                        @Nonnull final Map<String, String> partialConfig,
                                        @Nonnull final Map<String, String> appLoadValues,
                                        @Nonnull final SmoothStreamingPlaybackConfig smoothStreamingPlaybackConfig,
                                        @Nonnull final LiveStreamingPlaybackConfig liveStreamingPlaybackConfig,
                                        @Nonnull final SmoothStreamingHeuristicConfig smoothStreamingHeuristicConfig,
                                        @Nonnull final ClassifierConfig classifierConfig) {
        // The base class receives the three maps that every get...ConfigValue call below resolves
        // its key against.
        super(overrideValues, partialConfig, appLoadValues);

        mSmoothStreamingPlaybackConfig = Preconditions.checkNotNull(
                smoothStreamingPlaybackConfig, "smoothStreamingHeuristicConfig");

        // The heuristic config gives bitrates in bits, so they are converted to kilobits and
        // rounded to the nearest whole number to serve as the integer kbps fallback.
        this.minBitrateKbps = getIntegerConfigValue("filters_minBitrateKbps",
                Math.round(DataUnit.BITS.toKiloBits(smoothStreamingHeuristicConfig.getLowestPlayableBitrate())));

        this.maxBitrateKbps = getIntegerConfigValue("filters_maxBitrateKbps",
                Math.round(DataUnit.BITS.toKiloBits(smoothStreamingHeuristicConfig.getHighestPlayableBitrate())));

        this.desiredMediaQualityScore = getDoubleConfigValue(
                "filters_desiredMediaQualityScore", smoothStreamingHeuristicConfig.getDesiredMediaQualityScore());

        // Stored as the enum constant's name so it can be replaced by a plain string;
        // getQualityScoreCappingStrategy turns it back into the enum on each call.
        this.qualityScoreCappingStrategy = getStringConfigValue(
                "filters_qualityScoreCappingStrategy", smoothStreamingHeuristicConfig.getQualityScoreCappingStrategy().name());

        // Durations from the playback config are reduced to whole seconds with getTotalSeconds to
        // match the integer setting keys.
        this.mBufferFullnessForPlaybackStartSecondsLive = getIntegerConfigValue(
                "buffer_bufferFullnessForPlaybackStartSecondsLive",
                smoothStreamingPlaybackConfig.getRequiredCacheSizeForStreamingPlaybackForLive().getTotalSeconds());

        this.mBufferFullnessForPlaybackStartSecondsForLiveWithDynamicAds = getIntegerConfigValue(
                "buffer_bufferFullnessForPlaybackStartSecondsWithDynamicAd",
                smoothStreamingPlaybackConfig.getRequiredCacheSizeForStreamingPlaybackForLiveWithDynamicAd().getTotalSeconds());

        this.mForwardBufferLengthSeconds = getIntegerConfigValue(
                "buffer_forwardBufferLengthSeconds",
                smoothStreamingPlaybackConfig.getStreamingFutureBufferSizeSeconds(null));

        this.mBackwardBufferLengthSeconds = getIntegerConfigValue(
                "buffer_backwardBufferLengthSeconds",
                smoothStreamingPlaybackConfig.getStreamingPastBufferSizeSeconds(null));

        this.mDelayBehindLiveHeadSeconds = getIntegerConfigValue(
                "buffer_delayBehindLiveHeadSeconds",
                liveStreamingPlaybackConfig.getLiveStreamingFutureBufferSizeSeconds(null));

        this.mMaxAuxiliaryConcurrentRequests = getIntegerConfigValue(
                "auxiliaryDownload_maxAuxiliaryConcurrentRequests",
                smoothStreamingPlaybackConfig.getMaxAuxiliaryConcurrentRequests());

        this.mMaxAuxiliaryRequestsCancellation = getIntegerConfigValue(
                "auxiliaryDownload_maxAuxiliaryRequestsCancellation",
                smoothStreamingPlaybackConfig.getMaxAuxiliaryRequestsCancellation());

        this.mMinBandwidthToStartAuxiliaryDownloadKbps = getIntegerConfigValue(
                "auxiliaryDownload_minBandwidthToStartAuxiliaryDownloadKbps",
                smoothStreamingPlaybackConfig.getMinBandwidthToStartAuxiliaryDownloadKbps());

        this.mMinBandwidthToMaintainAuxiliaryDownloadKbps = getIntegerConfigValue(
                "auxiliaryDownload_minBandwidthToMaintainAuxiliaryDownloadKbps",
                smoothStreamingPlaybackConfig.getMinBandwidthToMaintainAuxiliaryDownloadKbps());

        this.mMinBufferFullnessToStartAuxiliaryDownloadSeconds = getIntegerConfigValue(
                "auxiliaryDownload_minBufferFullnessToStartAuxiliaryDownloadSeconds",
                smoothStreamingPlaybackConfig.getMinBufferFullnessToStartAuxiliaryDownloadSeconds());

        this.mMinBufferFullnessToMaintainAuxiliaryDownloadSeconds = getIntegerConfigValue(
                "auxiliaryDownload_minBufferFullnessToMaintainAuxiliaryDownloadSeconds",
                smoothStreamingPlaybackConfig.getMinBufferFullnessToMaintainAuxiliaryDownloadSeconds());

        // No device-side config supplies this table, so a literal two-row table is passed as the
        // fallback.
        this.mAudioTransferSpeedVariationFactorToTransferSpeedSharePair =
                getHeuristicsPairConfigValue(
                        "audioSelection_audioTransferSpeedBpsVariationFactorToSpeedSharePair",
                        new double[][] {{0.0, 0.1}, {1.5, 0.2}});

        this.mAudioAdaptationSetSelectionMode =
                getStringConfigValue("audioSelection_audioAdaptationSetSelectionMode",
                smoothStreamingPlaybackConfig.getAudioAdaptationSetSelectionMode());

        this.mHeuristicAlgorithmVOD = getStringConfigValue(
                "playback_heuristicAlgorithmVOD", smoothStreamingPlaybackConfig.getHeuristicAlgorithmVOD());

        this.mIsMidstreamSwitchingEnabled = getBooleanConfigValue(
                "playback_midstreamSwitchingEnabled", smoothStreamingPlaybackConfig.isMidstreamSwitchingEnabled());

        this.mHeuristicAlgorithmLive = getStringConfigValue(
                "playback_heuristicAlgorithmLive", smoothStreamingPlaybackConfig.getHeuristicAlgorithmLive());

        this.mAudioVideoDownloadSynchronizationThresholdSeconds =
                getIntegerConfigValue(
                        "buffer_audioVideoDownloadSynchronizationThresholdSeconds",
                        smoothStreamingPlaybackConfig.getDashAudioVideoDownloadSynchronizationThreshold().getTotalSeconds());

        this.mIsBidirectionalAudioVideoSynchronizationEnabled =
                getBooleanConfigValue(
                        "buffer_isBidirectionalAudioVideoSynchronizationEnabled",
                        smoothStreamingPlaybackConfig.isBidirectionalAudioVideoSynchronizationEnabled());

        this.mClassifierType = getEnumConfigValue(
                "classifierParameters_type", classifierConfig.getClassifierType(), ClassifierType.class);

        this.mWindowSize = getIntegerConfigValue("classifierParameters_windowSize", classifierConfig.getWindowSize());
        this.mAlpha = getFloatConfigValue("classifierParameters_alpha", classifierConfig.getClassifierAlpha());
    }

    @Override
    public void applyHeuristicsEngineOverrides(@Nonnull final Map<String, String> overrides) {
        // Forwards to the base class tagged as heuristics-engine overrides. Values set in the
        // constructor live in final fields, so only the call-time getters below can reflect
        // anything the base class changes afterwards.
        applyOverrides(overrides, OverrideType.HEURISTICS_ENGINE);
    }

    @Override
    public float getAlpha() {
        return mAlpha;
    }

    @Override
    public double[][] getAudioTransferSpeedVariationFactorToTransferSpeedSharePair() {
        return mAudioTransferSpeedVariationFactorToTransferSpeedSharePair;
    }

    @Override
    public int getAudioVideoDownloadSynchronizationThresholdSeconds() {
        return mAudioVideoDownloadSynchronizationThresholdSeconds;
    }

    @Override
    public int getBackwardBufferLengthSeconds() {
        return mBackwardBufferLengthSeconds;
    }

    @Override
    public int getBufferFullnessForPlaybackResumeSeconds() {
        // Resolved on every call rather than cached, with the SmoothStreaming resume cache size in
        // whole seconds as fallback.
        return getIntegerConfigValue(
                "buffer_bufferFullnessForPlaybackResumeSeconds",
                mSmoothStreamingPlaybackConfig.getRequiredCacheSizeForResume(null).getTotalSeconds());
    }

    @Override
    public int getBufferFullnessForPlaybackStartSeconds() {
        // The VOD start threshold, also used as the last branch of the two-argument overload
        // below.
        return getIntegerConfigValue(
                "buffer_bufferFullnessForPlaybackStartSeconds",
                mSmoothStreamingPlaybackConfig.getRequiredCacheSizeForStreamingPlayback(null).getTotalSeconds());
    }

    @Override
    public int getBufferFullnessForPlaybackStartSeconds(final boolean isLiveWithDynamicAd, final boolean isLive) {
        // The dynamic-ad check comes first, so (true, true) returns the dynamic-ad value and
        // (false, true) the plain live value. (false, false) falls through to the call-time VOD
        // lookup.
        if (isLiveWithDynamicAd) {
            return mBufferFullnessForPlaybackStartSecondsForLiveWithDynamicAds;
        }
        if (isLive) {
            return mBufferFullnessForPlaybackStartSecondsLive;
        }
        return getBufferFullnessForPlaybackStartSeconds();
    }

    @Override
    public int getBufferLengthForWhisperCacheSeconds() {
        // The override key names a reactive cache while the fallback is the whisper cache size;
        // both are read on every call.
        return getIntegerConfigValue(
                "buffer_reactiveCacheBufferLengthSeconds",
                mSmoothStreamingPlaybackConfig.getRequiredCacheSizeForWhisperCache(null).getTotalSeconds());
    }

    @Override
    public ClassifierType getClassifierType() {
        return mClassifierType;
    }

    @Override
    public int getDelayBehindLiveHeadSeconds() {
        return mDelayBehindLiveHeadSeconds;
    }

    @Override
    public double getDesiredMediaQualityScore() {
        return desiredMediaQualityScore;
    }

    @Override
    public int getForwardBufferLengthSeconds() {
        return mForwardBufferLengthSeconds;
    }

    @Override
    public String getHeuristicAlgorithm(final boolean isLive) {
        // Passing true returns the live algorithm name; passing false returns the VOD one.
        return isLive ? mHeuristicAlgorithmLive : mHeuristicAlgorithmVOD;
    }

    @Override
    public int getMaxAuxiliaryConcurrentRequests() {
        return mMaxAuxiliaryConcurrentRequests;
    }

    @Override
    public int getMaxAuxiliaryRequestsCancellation() {
        return mMaxAuxiliaryRequestsCancellation;
    }

    @Override
    public int getMaxBitrateKbps() {
        return maxBitrateKbps;
    }

    @Override
    public int getMinBandwidthToMaintainAuxiliaryDownloadKbps() {
        return mMinBandwidthToMaintainAuxiliaryDownloadKbps;
    }

    @Override
    public int getMinBandwidthToStartAuxiliaryDownloadKbps() {
        return mMinBandwidthToStartAuxiliaryDownloadKbps;
    }

    @Override
    public int getMinBitrateKbps() {
        return minBitrateKbps;
    }

    @Override
    public int getMinBufferFullnessToMaintainAuxiliaryDownloadSeconds() {
        return mMinBufferFullnessToMaintainAuxiliaryDownloadSeconds;
    }

    @Override
    public int getMinBufferFullnessToStartAuxiliaryDownloadSeconds() {
        return mMinBufferFullnessToStartAuxiliaryDownloadSeconds;
    }

    @Override
    public QualityScoreCappingStrategy getQualityScoreCappingStrategy() {
        // Converts the stored name on every call, so an overriding string and the device default's
        // own name go through the same lookup.
        return QualityScoreCappingStrategy.Companion.lookupQualityScoreCappingStrategy(qualityScoreCappingStrategy);
    }

    @Override
    public int getWindowSize() {
        return mWindowSize;
    }

    @Override
    public boolean isBidirectionalAudioVideoSynchronizationEnabled() {
        return mIsBidirectionalAudioVideoSynchronizationEnabled;
    }

    @Override
    public boolean isMidstreamSwitchingEnabled() {
        return mIsMidstreamSwitchingEnabled;
    }

    @Override
    public boolean isNetworkHistoryBasedAudioAdaptationSetSelectionEnabled() {
        // Calling equalsIgnoreCase on the constant keeps a null mode from throwing. A null mode
        // gives false, while network_history_based in any letter case gives true.
        return SERVER_SELECTION_MODE_NETWORK_HISTORY_BASED.equalsIgnoreCase(mAudioAdaptationSetSelectionMode);
    }
}
