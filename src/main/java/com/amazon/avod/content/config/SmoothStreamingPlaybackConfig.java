/*
 * Holds the streaming playback settings in one eagerly built instance, INSTANCE. Its private
 * constructor registers each setting once under a key with a default, mostly through helpers
 * inherited from MediaConfigBase, plus two profile-based integers and a JSON-parsed failover map.
 * Callers read settings through getters. Most getters return one setting's value. A few choose
 * between settings: buffer and cache sizes prefer a Heuristics playback config and fall back to
 * local values, session type picks streaming or download values, live versus on-demand picks
 * separate values, and the heap allocator getters consult an experiment treatment. All fields are
 * final, so the only changing state is whatever the config value objects hold.
 */
package com.amazon.avod.content.config;

import amazon.android.config.ConfigRegistry;
import amazon.android.config.ConfigType;
import amazon.android.config.ConfigurationValue;
import amazon.android.config.internal.JacksonJsonConfigurationValue;

import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.dash.quality.heuristic.HeuristicAlgorithm;
import com.amazon.avod.content.dash.quality.heuristic.Heuristics;
import com.amazon.avod.content.smoothstream.FragmentValidationMode;
import com.amazon.avod.content.smoothstream.StartAudioBitrateSelectionMode;
import com.amazon.avod.content.smoothstream.manifest.StreamType;
import com.amazon.avod.content.smoothstream.streamstate.retentionpolicy.LiveRetentionPolicy;
import com.amazon.avod.content.urlvending.FailoverMap;
import com.amazon.avod.experiments.MobileWeblab;
import com.amazon.avod.experiments.PlaybackWeblabs;
import com.amazon.avod.experiments.WeblabTreatment;
import com.amazon.avod.media.AudioStreamType;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.downloadservice.PriorityTier;
import com.amazon.avod.media.framework.config.MediaConfigBase;
import com.amazon.avod.media.framework.config.TimeConfigurationValue;
import com.amazon.avod.media.framework.config.WhitelistBlacklistAvailabilityProfileConfig;
import com.amazon.avod.media.framework.config.profiles.ThirdPartyConfigurationProfile;
import com.amazon.avod.media.framework.config.profiles.parsers.ProfileConfigParser;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.DataUnit;

import java.util.concurrent.TimeUnit;

/**
 * This class is for smooth streaming specific playback configs.
 * Please move any generic playback configs to {@link PlaybackConfig}
 */
public class SmoothStreamingPlaybackConfig extends MediaConfigBase {
    /**
     * Fallback duration for resume, 8 s by default. getRequiredCacheSizeForResume returns it only
     * when no Heuristics playback config is available; otherwise the heuristics seconds win.
     */
    private final TimeConfigurationValue mCacheRequiredForResume;

    /**
     * Start threshold for the plain case (neither ad-inserted nor live), 6 s by default. The
     * package-private no-argument getter returns it, and the one-argument Heuristics overload
     * falls back to it.
     */
    private final TimeConfigurationValue mCacheRequiredForStreamingPlayback;

    /**
     * Returned by the boolean overload whenever isDynamicallyAdInserted is true, even when isLive
     * is false, because that flag is checked first.
     */
    private final TimeConfigurationValue mCacheRequiredForStreamingPlaybackForLiveWithDynamicAds;

    /**
     * Returned only when isDynamicallyAdInserted is false and isLive is true. All three start
     * thresholds default to 6 s, so the split only changes behaviour once they are configured
     * differently.
     */
    private final TimeConfigurationValue mCacheRequiredForStreamingPlaybackForLive;

    /**
     * Read by isInMemoryDriveEnabled, off by default; the drive size sits in its own setting,
     * mInMemoryDriveSizeInMb, which defaults to 400.
     */
    private final ConfigurationValue<Boolean> mIsInMemoryDriveEnabled;

    private final ConfigurationValue<Boolean> mUseDashFragmentParserForSmoothStreams;

    private final ConfigurationValue<Boolean> mIsMemoryBackedContentStoreEnabled;

    /**
     * Plain int with a default of 700000. Nothing in this class converts it, so the reader decides
     * its unit.
     */
    private final ConfigurationValue<Integer> mMaxVideoBitrateWhenBufferEmpty;

    /**
     * Integer setting whose default is eight megabytes expressed in bytes through DataUnit.
     */
    private final ConfigurationValue<Integer> mMaximumSampleSizeBytes;

    /**
     * Holds a FourCC string that defaults to the code of the AACL audio stream type;
     * getAudioStream returns it unchanged.
     */
    private final ConfigurationValue<String> mDefaultAudioStream;

    private final ConfigurationValue<Boolean> mAllowListingLanguagesAcrossAudioFormats;

    private final ConfigurationValue<Boolean> mUseLastBandwidthForAccessPointOnResume;

    /**
     * Duration measured back from the end of content, 15 s by default, exposed by
     * getLastResumablePositionFromEndOfContent.
     */
    private final TimeConfigurationValue mLastResumablePositionFromEndOfContent;

    private final ConfigurationValue<Integer> mInMemoryDriveSizeInMb;

    /**
     * Look-ahead size in whole seconds, 180 by default. It is used only when the Heuristics
     * argument or its playback config is null.
     */
    private final ConfigurationValue<Integer> mStreamingFutureBufferSizeSeconds;

    /**
     * Look-behind size in whole seconds, 60 by default, with the same Heuristics fallback rule as
     * the look-ahead size.
     */
    private final ConfigurationValue<Integer> mStreamingPastBufferSizeSeconds;

    /**
     * Byte overhead for video fragments, 2200 by default. Together with the audio (1650) and
     * subtitle (2000) values it is picked by stream type in getFragmentOverheadBytes.
     */
    private final ConfigurationValue<Integer> mVideoFragmentOverheadBytes;

    private final ConfigurationValue<Integer> mAudioFragmentOverheadBytes;

    private final ConfigurationValue<Integer> mSubtitleFragmentOverheadBytes;

    /**
     * Count used for bandwidth averaging, 6 by default; getBandwidthAverageCount returns it as a
     * plain int.
     */
    private final ConfigurationValue<Integer> mBandwidthAverageCount;

    /**
     * Fragment interval for saving status, 10 by default, exposed by getSaveStatusInterval.
     */
    private final ConfigurationValue<Integer> mSaveStatusEveryXFragment;

    /**
     * Kept as whole seconds (default 10) and wrapped in a TimeSpan only when read by
     * getRequiredCacheSizeForProgressivePlayback.
     */
    private final ConfigurationValue<Integer> mRequiredCacheSizeForProgressivePlayback;

    private final ConfigurationValue<Integer> mDiskSpaceOverheadMegs;

    private final ConfigurationValue<Integer> mConcurrentDownloadTaskNumberOfRequests;

    /**
     * Retry count for progressive download, 30 by default. Its key names a fatal-error threshold.
     */
    private final ConfigurationValue<Integer> mNumberOfRetriesBeforeEndingProgressiveDownload;

    /**
     * Starting estimate in kbps, 500 by default, returned by getInitalBandwidthEstimateKbps.
     */
    private final ConfigurationValue<Integer> mInitialBandwidthEstimateKbps;

    /**
     * Enum setting defaulting to ITERATE_SAMPLES; the enum class is passed so a configured string
     * can be matched to a constant.
     */
    private final ConfigurationValue<FragmentValidationMode> mDownloadValidationMode;

    /**
     * Defaults to TimeSpan.MAX_VALUE, so unless configured the fixed download fragment timeout is
     * the largest span TimeSpan can hold.
     */
    private final TimeConfigurationValue mDownloadFixedFragmentTimeout;

    /**
     * Lower streaming timeout bound. The default is written as 4 s but the value is registered in
     * milliseconds, matching its key, so it is 4000 ms.
     */
    private final TimeConfigurationValue mStreamingMinFragmentTimeout;

    private final TimeConfigurationValue mStreamingMaxFragmentTimeout;

    /**
     * Float scale factor, 0.15 by default. It is returned alone; the min and max timeouts come
     * from their own getters, and this class does not combine them.
     */
    private final ConfigurationValue<Float> mStreamingTimeoutScalingFactor;

    /**
     * Try count for audio before the timeout is removed, 5 by default; its key drops the audio
     * wording.
     */
    private final ConfigurationValue<Integer> mStreamingAudioMaxTriesBeforeRemovingTimeout;

    private final TimeConfigurationValue mLogFragmentInfoAfterTime;

    /**
     * Streaming retry backoff of 100 ms. getRetryDelayBackoff returns it for STREAMING,
     * STREAMING_CONTINUOUS and LIVE_CACHE sessions.
     */
    private final TimeConfigurationValue mStreamingRetryDelayBackoff;

    /**
     * Download retry backoff of 1000 ms. getRetryDelayBackoff returns it for DOWNLOAD,
     * PROGRESSIVE_PLAYBACK and CONTENT_CACHE sessions.
     */
    private final TimeConfigurationValue mDownloadRetryDelayBackoff;

    /**
     * Upper retry delay, 30 s by default. It is exposed separately from both backoff values.
     */
    private final TimeConfigurationValue mMaximumRetryDelay;

    private final TimeConfigurationValue mPlayheadCorrectionThreshold;

    private final ConfigurationValue<Boolean> mIsFilebackedContentStoreMapNeeded;

    /**
     * Unlike most settings, this one and the minimum below are built from a profile-keyed string
     * through WhitelistBlacklistAvailabilityProfileConfig. The result is then adapted to a
     * ConfigurationValue<Integer>, so the getters read it like any other int.
     */
    private final ConfigurationValue<Integer> mNativeMemoryAllocationMaxInMegabytes;
    private final ConfigurationValue<Integer> mNativeMemoryAllocationMinInMegabytes;
    /**
     * Plain int with a default of 10, not profile-keyed like the max and min values above it.
     */
    private final ConfigurationValue<Integer> mNativeMemoryAllocationRetryFallbackInMegabytes;
    private final ConfigurationValue<Boolean> mNativeMemoryAllocationReopenVramLibrary;
    /**
     * Base heap allocator flags, 1 by default. getHeapAllocatorFlags returns this value unless the
     * heap allocator weblab switch is on and a treatment arm other than control is assigned.
     */
    private final ConfigurationValue<Integer> mHeapAllocatorFlags;
    /**
     * Base spill ratio, 20 by default, chosen by getHeapSpillRatioInPercents under the same rules
     * as the base heap flags.
     */
    private final ConfigurationValue<Integer> mHeapSpillRatioInPercents;
    /**
     * Headroom percentage, 6 by default; unlike the flags and the spill ratio, it has no
     * per-treatment variant.
     */
    private final ConfigurationValue<Integer> mHeapFragmentationHeadroomInPercents;

    private final ConfigurationValue<Boolean> mShouldFatalOnNativeMemAllocFailures;

    /**
     * On-demand manifest tries, 6 by default; getNumberOfManifestDownloadTries picks between this
     * value and the live count of 30.
     */
    private final ConfigurationValue<Integer> mManifestDownloadTries;

    private final ConfigurationValue<Integer> mLiveManifestDownloadTries;

    /**
     * On-demand and live manifest timeouts both default to 10000 ms and are read through separate
     * getters; neither takes a liveness flag.
     */
    private final TimeConfigurationValue mManifestDownloadTimeout;

    private final TimeConfigurationValue mLiveManifestDownloadTimeout;

    private final ConfigurationValue<Boolean> mManifestDownloadAllowCompression;
    private final ConfigurationValue<Boolean> mManifestResponseCacheEnabled;

    /**
     * Switch for exponential backoff on manifest retries, on by default. The min backoff (100 ms),
     * max backoff (3000 ms) and growth factor (2.0) below are exposed one by one, and this class
     * does not combine them into a schedule.
     */
    private final ConfigurationValue<Boolean> mIsManifestRetryWithExponentialBackoffAllowed;

    private final TimeConfigurationValue mManifestDownloadRetryMinBackoffMillis;

    private final TimeConfigurationValue mManifestDownloadRetryMaxBackoffMillis;

    private final ConfigurationValue<Float> mManifestDownloadRetryBackoffGrowthFactor;

    private final ConfigurationValue<Boolean> mIsPlayerRestartForManifestDownloadFailureAllowed;

    /**
     * PSSH fragment tries, 6 by default. The matching timeout defaults to TimeSpan.MAX_VALUE, like
     * the fixed download fragment timeout.
     */
    private final ConfigurationValue<Integer> mPsshFragmentDownloadTries;

    private final TimeConfigurationValue mPsshFragmentDownloadTimeout;
    private final ConfigurationValue<Boolean> mPsshFragmentResponseCacheEnabled;


    /**
     * Integer flag set passed out unchanged by getDashParserFlags, 0 by default.
     */
    private final ConfigurationValue<Integer> mDashParserFlags;

    private final ConfigurationValue<Boolean> mShouldSupportSignedCompositionTimeOffset;

    private final ConfigurationValue<Boolean> mFragmentRepairEnabledOnWAN;

    private final ConfigurationValue<Boolean> mIsHttpsFallbackAllowed;

    /**
     * Subtitle lead time, 500 ms by default; the key carries a live prefix, but the getter applies
     * no liveness check.
     */
    private final TimeConfigurationValue mSubtitleLeadTime;

    private final ConfigurationValue<Boolean> mEncodedDashManifest;

    private final ConfigurationValue<Boolean> mReportInvalidResolutionSwitch;

    /**
     * Audio/video download sync threshold, 10 s by default, exposed together with a separate
     * bidirectional switch that is off by default.
     */
    private final TimeConfigurationValue mDashAudioVideoDownloadSynchronizationThreshold;

    private final ConfigurationValue<Boolean> mIsBidirectionalAudioVideoSynchronizationEnabled;

    /**
     * Fixed bitrate download timeout of 120 s, registered in seconds; the stop timeout below uses
     * milliseconds (300 ms).
     */
    private final TimeConfigurationValue mDashFixedBitrateDownloadTimeout;

    private final TimeConfigurationValue mStopDashDownloaderTimeout;

    private final ConfigurationValue<Boolean> mShouldSelectLowerAudioBitrates;

    /**
     * Enum mode defaulting to AUDIO_FORMAT_BASED. The fixed static bitrate below (default 0) is a
     * separate setting, and this class does not link the two.
     */
    private final ConfigurationValue<StartAudioBitrateSelectionMode> mStartAudioBitrateSelectionMode;
    private final ConfigurationValue<Integer> mFixedStaticAudioBitrate;
    /**
     * Reserved memory in megabytes, 10 by default, returned as a plain int.
     */
    private final ConfigurationValue<Integer> mMemstoreReservedMemoryInMegaBytes;
    private final ConfigurationValue<Boolean> mAudioAdaptationSetSwitchingEnabled;

    private final ConfigurationValue<Boolean> mHeuristicsDownloadControlsEnabled;
    /**
     * Auxiliary download limits: 1 concurrent request and 3 cancellations by default.
     */
    private final ConfigurationValue<Integer> mMaxAuxiliaryConcurrentRequests;

    private final ConfigurationValue<Integer> mMaxAuxiliaryRequestsCancellation;

    /**
     * Default start and maintain levels differ: 800 vs 0 kbps for bandwidth, and 40 vs 20 s for
     * buffer fullness below. Each is exposed separately.
     */
    private final ConfigurationValue<Integer> mMinBandwidthToStartAuxiliaryDownloadKbps;

    private final ConfigurationValue<Integer> mMinBandwidthToMaintainAuxiliaryDownloadKbps;

    private final ConfigurationValue<Integer> mMinBufferFullnessToStartAuxiliaryDownloadSeconds;
    private final ConfigurationValue<Integer> mMinBufferFullnessToMaintainAuxiliaryDownloadSeconds;

    /**
     * Free-form string, "LEGACY" by default. Unlike the enum settings it is not checked against a
     * type here.
     */
    private final ConfigurationValue<String> mAudioAdaptationSetSelectionMode;

    private final ConfigurationValue<Boolean> mUseDynamicFrontBufferForLiveStreaming;

    private final ConfigurationValue<Boolean> mIsLiveRetentionPolicyConfigEnabled;
    /**
     * Enum setting defaulting to ASCENDING_LIVE_EDGE_SLIDING_WINDOW. getLiveRetentionPolicy
     * returns only its constant name, and mIsLiveRetentionPolicyConfigEnabled is a separate switch
     * that is off by default.
     */
    private final ConfigurationValue<LiveRetentionPolicy> mLiveRetentionPolicy;
    private final ConfigurationValue<Boolean> mIsLiveRetentionPolicyDebugLogEnabled;

    private final ConfigurationValue<Boolean> mDeleteBaselineAfterDownloadingUpgradeInLiveStreaming;

    /**
     * Integer padding, 1 by default, read by getSingleFragmentContentStoreConsumptionHeadPadding.
     */
    private final ConfigurationValue<Integer> mSingleFragmentContentStoreConsumptionHeadPadding;

    private final ConfigurationValue<Boolean> mContentDebugInfoEnabled;

    private final ConfigurationValue<Boolean> mDetailedContentDebugInfoEnabled;

    private final ConfigurationValue<Boolean> mEnableFragmentBasedAudioStreamSelectionForProgressivePlayback;

    private final ConfigurationValue<Boolean> mManifestValidationEnabled;

    /**
     * Read only through shouldConsumeExactAudioFragment, which forces false for live content
     * whatever this holds.
     */
    private final ConfigurationValue<Boolean> mConsumeExactAudioFragment;

    /**
     * Read by getMultiPeriodManifestSupportForLegacyLiveStreamsEnabled. Its registered key names
     * periodic manifest refresh for legacy live streams.
     */
    private final ConfigurationValue<Boolean> mMultiPeriodManifestSupportForLegacyLiveStreamsEnabled;

    /**
     * Plain int in milliseconds rather than a TimeSpan; the default 20000 is 20 s.
     */
    private final ConfigurationValue<Integer> mMinUpdatePeriodToEnableManifestRefreshThresholdMillis;

    /**
     * General CDN switching flag, off by default. It is used only when no multi-CDN identifier is
     * passed to isFailoverManagerBasedCDNSwitchingEnabled.
     */
    private final ConfigurationValue<Boolean> mIsFailoverManagerBasedCDNSwitchingEnabled;

    private final ConfigurationValue<Boolean> mIsOffsetForFragmentGapOrOverlapEnabled;

    /**
     * Two TimeSpans registered in milliseconds: a gap or overlap threshold of 1 ms and a reporting
     * threshold of 500 ms.
     */
    private final TimeConfigurationValue mFragmentGapOrOverlapThresholdMillis;
    private final TimeConfigurationValue mFragmentGapOrOverlapReportingThresholdMillis;

    private final ConfigurationValue<Boolean> mIsAdAudioFragmentRoundingFixEnabled;

    private final ConfigurationValue<Boolean> mForceSnipOverlappedFragments;

    private final ConfigurationValue<Boolean> mAddFragmentUrlToSampleHolder;

    /**
     * CDN switching flag for callers that pass a non-null multi-CDN identifier, on by default.
     */
    private final ConfigurationValue<Boolean> mIsFailoverManagerBasedCDNSwitchingEnabledTNF;

    /**
     * Structured value typed as the Jackson JSON config value rather than the plain interface. It
     * is parsed into a FailoverMap, and FailoverMap.getDefaultInstance() is the default.
     */
    private final JacksonJsonConfigurationValue<FailoverMap> mFailoverMap;

    /**
     * Percentage delta, 0 by default, returned by getSingleFileReadyToWatchDeltaPercentage.
     */
    private final ConfigurationValue<Integer> mSingleFileReadyToWatchDeltaPercentage;

    private final ConfigurationValue<Boolean> mSkipAudioQualityChangeUpdates;

    /**
     * Thread count for manifest refresh, 2 by default. Unlike the other keys, its key is dotted.
     */
    private final ConfigurationValue<Integer> mManifestRefreshThreads;

    private final ConfigurationValue<Boolean> mValidateProtectionHeaderBeforeUsing;

    private final ConfigurationValue<Boolean> mShouldFetchVodPsshFromInitFragment;

    /**
     * Legacy performance monitor flags: on for on-demand and off for live by default.
     * shouldUseLegacyPerformanceMonitor reads exactly one of them depending on isLive.
     */
    private final ConfigurationValue<Boolean> mShouldUseLegacyPerformanceMonitorVOD;

    private final ConfigurationValue<Boolean> mShouldUseLegacyPerformanceMonitorLive;

    private final ConfigurationValue<Boolean> mShouldUseManifestContentStore;

    private final ConfigurationValue<Boolean> mUseMultiPeriodForSegmentTemplateBasedManifest;

    /**
     * Language code string, "eng" by default; the getter's doc gives its format as ISO 639
     * alpha-3.
     */
    private final ConfigurationValue<String> mDefaultAudioLanguageMultiPeriod;

    private final ConfigurationValue<Boolean> mShouldValidateMinimalStreamCountPerPeriod;

    private final ConfigurationValue<Boolean> mCorrectAudioStreamBoundaries;

    private final ConfigurationValue<Boolean> mShouldUseNativeMemoryForManifest;

    /**
     * Only the first half of shouldRequestSegmentListManifest, which also requires weblab
     * treatment T1. Its false default makes that getter false regardless of the weblab.
     */
    private final ConfigurationValue<Boolean> mShouldRequestSegmentListManifest;

    /**
     * Enum settings returned as constant names: MAGNITUDE for on-demand and SHORT_BUFFER for live
     * by default.
     */
    private final ConfigurationValue<HeuristicAlgorithm> mHeuristicAlgorithmVOD;
    private final ConfigurationValue<HeuristicAlgorithm> mHeuristicAlgorithmLive;

    private final ConfigurationValue<Boolean> mMidstreamSwitchingEnabled;

    /**
     * Live cache windows: 10 s ahead and 10 s behind, a 100 ms ticker and SECONDARY request
     * priority by default.
     */
    private final TimeConfigurationValue mLiveCacheBufferLookAhead;
    private final TimeConfigurationValue mLiveCacheBufferLookBehind;

    private final TimeConfigurationValue mLiveCacheTickerInterval;

    private final ConfigurationValue<PriorityTier> mLiveCacheRequestPriorityTier;

    private final ConfigurationValue<Boolean> mUseOptimizedCleaningOutOfWindowFragments;

    private final ConfigurationValue<Boolean> mShouldCleanOutOfWindowFragmentsBeforeDownload;

    private final ConfigurationValue<Boolean> mShouldUseURIBasedBaseURLResolution;

    private final ConfigurationValue<Boolean> mShouldUseHierarchicalBaseURLResolver;

    /* This configuration explicitly sets true or false to getting the duration to be cached from Heuristics.*/
    private final ConfigurationValue<Boolean> mShouldGetDurationToCacheFromHeuristics;

    /* Duration of the content to be cached when the Whisper-Cache is enabled.
     * This value would be used only when the heuristics do not express a value for it. */
    private final TimeConfigurationValue mCacheDurationForWhisperCache;

    /**
     * Fragment count threshold, 30 by default; the existing comment on the getter describes the
     * reporting rule.
     */
    private final ConfigurationValue<Integer> mReportingCadenceForFragmentDiagnostics;

    private final ConfigurationValue<Boolean> mShouldListenForPrimaryDownloadEvents;

    private final ConfigurationValue<Boolean> mShouldNotifyHeuristicsOnDownloaderStateChange;

    /**
     * Master switch, off by default, for the experiment lookup in both heap allocator getters.
     * While it is off they return the base values without touching the weblab registry.
     */
    private final ConfigurationValue<Boolean> mHeapAllocatorWeblabEnabled;
    /**
     * Per-treatment heap flags for T1, T2 and T3. Each defaults to 1, the base default, so turning
     * the switch on changes nothing until these are configured.
     */
    private final ConfigurationValue<Integer> mHeapAllocatorFlagsT1;
    private final ConfigurationValue<Integer> mHeapAllocatorFlagsT2;
    private final ConfigurationValue<Integer> mHeapAllocatorFlagsT3;
    /**
     * Per-treatment spill ratios for T1, T2 and T3. Each defaults to 20, matching the base ratio.
     */
    private final ConfigurationValue<Integer> mHeapSpillRatioInPercentsT1;
    private final ConfigurationValue<Integer> mHeapSpillRatioInPercentsT2;
    private final ConfigurationValue<Integer> mHeapSpillRatioInPercentsT3;

    /**
     * CDN redirect flags: persisting manifest redirects is off by default, while allowing fragment
     * redirects is on.
     */
    private final ConfigurationValue<Boolean> mShouldPersistCdnManifestRedirects;

    private final ConfigurationValue<Boolean> mShouldAllowCdnFragmentRedirects;

    /**
     * Override switch, off by default. It is exposed independently of the override value, and
     * nothing in this class ties the two together.
     */
    private final ConfigurationValue<Boolean> mIsManifestUrlOverrideEnabled;

    private final ConfigurationValue<String> mManifestUrlOverrideValue;

    /**
     * Built eagerly when the class initialises, so the constructor, including its
     * ConfigRegistry.getInstance() call for the failover map, runs on first use of the class.
     * Callers share this single instance because the constructor is private.
     */
    public static final SmoothStreamingPlaybackConfig INSTANCE = new SmoothStreamingPlaybackConfig();

    /**
     * Registers every setting exactly once, assigning each final field. Each value object pairs a
     * key with its default; the time-based ones also take the unit that matches the key's suffix.
     */
    private SmoothStreamingPlaybackConfig() {
        // Registered in seconds with an 8 s default; getRequiredCacheSizeForResume wraps
        // heuristics seconds the same way when it does not use this value.
        mCacheRequiredForResume = newTimeConfigurationValue(
                "rtw_minimumCacheRequiredForResumeInSec", TimeSpan.fromSeconds(8), TimeUnit.SECONDS);

        mCacheRequiredForStreamingPlayback = newTimeConfigurationValue(
                "rtw_minimumCacheRequiredForPlaybackInSec", TimeSpan.fromSeconds(6), TimeUnit.SECONDS);

        mCacheRequiredForStreamingPlaybackForLiveWithDynamicAds = newTimeConfigurationValue(
                "rtw_minimumCacheRequiredForPlaybackInSecAdInserted", TimeSpan.fromSeconds(6), TimeUnit.SECONDS);

        mCacheRequiredForStreamingPlaybackForLive = newTimeConfigurationValue(
                "rtw_minimumCacheRequiredForPlaybackInSecLive", TimeSpan.fromSeconds(6), TimeUnit.SECONDS);

        mIsInMemoryDriveEnabled = newBooleanConfigValue(
                "player_IsInMemoryDriveEnabled_3", false);

        mUseDashFragmentParserForSmoothStreams = newBooleanConfigValue(
                "playback_useDashFragmentParserForSmoothStreams", false);

        mIsMemoryBackedContentStoreEnabled = newBooleanConfigValue(
                "playback_isMemoryBackedContentStoreEnabled", true);

        mMaxVideoBitrateWhenBufferEmpty = newIntConfigValue(
                "heuristicsOverride_maxVideoBitrateWhenBufferEmpty", 700000);

        // Cast to int because the setting is an Integer value while the DataUnit conversion does
        // not yield an int.
        mMaximumSampleSizeBytes = newIntConfigValue(
                "streaming_MaximumSampleSizeBytes", (int)DataUnit.MEGABYTES.toBytes(8));

        mDefaultAudioStream = newStringConfigValue(
                "streaming_DefaultAudioStream", AudioStreamType.AACL.getFourCC());

        mAllowListingLanguagesAcrossAudioFormats = newBooleanConfigValue(
                "streaming_allowListingLanguagesAcrossAudioFormats", true);

        mUseLastBandwidthForAccessPointOnResume = newBooleanConfigValue(
                "streaming_UseLastBandwidthForAccessPoint", true);

        mLastResumablePositionFromEndOfContent = newTimeConfigurationValue(
                "player_lastResumablePositionFromEndOfContent", TimeSpan.fromSeconds(15), TimeUnit.SECONDS);

        mInMemoryDriveSizeInMb = newIntConfigValue(
                "player_InMemoryDriveSizeInMb", 400);

        mStreamingFutureBufferSizeSeconds = newIntConfigValue(
                "playback_streamingLookAheadBufferSizeInSeconds_3", 180);

        mStreamingPastBufferSizeSeconds = newIntConfigValue(
                "playback_streamingLookBehindBufferSizeInSeconds", 60);

        mVideoFragmentOverheadBytes = newIntConfigValue(
                "playback_videoFragmentOverhead", 2200);

        mAudioFragmentOverheadBytes = newIntConfigValue(
                "playback_audioFragmentOverhead", 1650);

        mSubtitleFragmentOverheadBytes = newIntConfigValue(
                "playback_subtitleFragmentOverhead", 2000);

        mBandwidthAverageCount = newIntConfigValue(
                "playback_bandwidthAverageCount", 6);

        mSaveStatusEveryXFragment = newIntConfigValue(
                "playback_saveStatsInterval", 10);

        mRequiredCacheSizeForProgressivePlayback = newIntConfigValue(
            "playback_requiredCacheSizeForPlaybackInSec", 10);

        mDiskSpaceOverheadMegs = newIntConfigValue(
            "playback_diskSpaceOverheadMegs", 50);

        mConcurrentDownloadTaskNumberOfRequests = newIntConfigValue(
            "download_concurrentDownloadTaskNumberOfRequests", 2);

        mNumberOfRetriesBeforeEndingProgressiveDownload = newIntConfigValue(
                "download_numberOfRetriesBeforeFatalError", 30);

        mInitialBandwidthEstimateKbps = newIntConfigValue(
                "playback_initialBandwidthEstimateKbps", 500);

        mDownloadValidationMode = newEnumConfigValue(
                "playback_downloadValidationMode", FragmentValidationMode.ITERATE_SAMPLES, FragmentValidationMode.class);

        // TimeSpan.MAX_VALUE as default means no finite limit unless one is configured.
        mDownloadFixedFragmentTimeout = newTimeConfigurationValue(
                "playback_downloadSlowFragmentDownloadTimeoutMilliseconds", TimeSpan.MAX_VALUE, TimeUnit.MILLISECONDS);

        // Default written in seconds but registered in milliseconds; the stored value is 4000 ms.
        mStreamingMinFragmentTimeout = newTimeConfigurationValue(
                "playback_streamingSlowFragmentDownloadTimeoutMilliseconds", TimeSpan.fromSeconds(4), TimeUnit.MILLISECONDS);

        mStreamingMaxFragmentTimeout = newTimeConfigurationValue(
                "playback_streamingMaxFragmentTimeoutMilliseconds", TimeSpan.fromSeconds(30), TimeUnit.MILLISECONDS);

        mStreamingTimeoutScalingFactor = newFloatConfigValue(
                "playback_streamingTimeoutScalingFactor", 0.15f);

        mStreamingAudioMaxTriesBeforeRemovingTimeout = newIntConfigValue(
                "playback_fragmentDownloadTriesBeforeRemovingTimeout", 5);

        mLogFragmentInfoAfterTime = newTimeConfigurationValue(
                "playback_logFragmentAtDownloadTimeSeconds", TimeSpan.fromSeconds(60), TimeUnit.SECONDS);

        mStreamingRetryDelayBackoff = newTimeConfigurationValue(
                "playback_retryDelayBackoffStreamingMilliseconds", TimeSpan.fromMilliseconds(100), TimeUnit.MILLISECONDS);

        mDownloadRetryDelayBackoff = newTimeConfigurationValue(
                "playback_retryDelayBackoffDownloadMilliseconds", TimeSpan.fromMilliseconds(1000), TimeUnit.MILLISECONDS);

        mMaximumRetryDelay = newTimeConfigurationValue(
                "playback_maximumRetryDelaySeconds", TimeSpan.fromSeconds(30), TimeUnit.SECONDS);

        mPlayheadCorrectionThreshold = newTimeConfigurationValue(
                "playback_playheadCorrectionThresholdMillis", TimeSpan.fromMilliseconds(100), TimeUnit.MILLISECONDS);

        mIsFilebackedContentStoreMapNeeded = newBooleanConfigValue(
                "playback_isFilebackedContentStoremMapNeeded", true);

        // Profile string passed only to the max allocation below. The min allocation passes its
        // own string inline, and both share defaultValue 0.
        final String whitelistBlacklist = "HD_HEVC:400;HD:400;HDR:400;UHD_HDR:400";
        final int defaultValue = 0;
        // Ties the key to the third-party configuration profile and an int result parser. The last
        // argument is false for both profile-based values, and asConfigValue() turns the result
        // into the ConfigurationValue the field expects.
        mNativeMemoryAllocationMaxInMegabytes = new WhitelistBlacklistAvailabilityProfileConfig<>(
                "playback_nativeMemoryAllocationMaxInMegabytes_3",
                ThirdPartyConfigurationProfile.getInstance(),
                whitelistBlacklist,
                defaultValue,
                ProfileConfigParser.IntProfileResultParser.getResultParser(),
                false).asConfigValue();

        // Same shape as the max allocation, differing only in key and profile string.
        mNativeMemoryAllocationMinInMegabytes = new WhitelistBlacklistAvailabilityProfileConfig<>(
                "playback_nativeMemoryAllocationMinInMegabytes_3",
                ThirdPartyConfigurationProfile.getInstance(),
                "HD_HEVC:360;HD:360;HDR:360;UHD_HDR:360",
                defaultValue,
                ProfileConfigParser.IntProfileResultParser.getResultParser(),
                false).asConfigValue();

        mNativeMemoryAllocationRetryFallbackInMegabytes = newIntConfigValue(
                    "playback_nativeMemoryAllocationRetryFallbackInMegabytes_3", 10);

        mNativeMemoryAllocationReopenVramLibrary = newBooleanConfigValue(
                "playback_nativeMemoryAllocationReopenVramLibrary", false);

        // Base values for the heap getters. The T1 to T3 variants are registered further down and
        // are consulted only through the weblab.
        mHeapAllocatorFlags = newIntConfigValue("playback_heapAllocatorFlags_3", 1);

        mHeapSpillRatioInPercents = newIntConfigValue("playback_heapSpillRatioInPercents_3", 20);

        mHeapFragmentationHeadroomInPercents = newIntConfigValue("playback_heapFragmentationHeadroomInPercents", 6);

        mShouldFatalOnNativeMemAllocFailures = newBooleanConfigValue(
                "playback_shouldFatalOnNativeMemAllocFailures", false);

        // On-demand manifest tries (6), registered next to the live count (30); the getter picks
        // one of them by a boolean.
        mManifestDownloadTries = newIntConfigValue(
                "playback_manifestDownloadTries", 6);

        mLiveManifestDownloadTries = newIntConfigValue(
                "playback_liveManifestDownloadTries", 30);

        mManifestDownloadTimeout = newTimeConfigurationValue(
                "playback_manifestDownloadTimeoutMillis", TimeSpan.fromMilliseconds(10000), TimeUnit.MILLISECONDS);

        mLiveManifestDownloadTimeout = newTimeConfigurationValue(
                "playback_LivemanifestDownloadTimeoutMillis", TimeSpan.fromMilliseconds(10000), TimeUnit.MILLISECONDS);

        mManifestDownloadAllowCompression = newBooleanConfigValue(
                "playback_manifestDownloadAllowCompression", true);

        mManifestResponseCacheEnabled = newBooleanConfigValue(
                "playback_manifestResponseCacheEnabled", true);

        mIsManifestRetryWithExponentialBackoffAllowed = newBooleanConfigValue(
                "playback_isManifestRetryWithExponentialBackoffAllowed", true);

        // Registered in milliseconds with 100 ms and 3000 ms defaults, next to a float growth
        // factor of 2.0.
        mManifestDownloadRetryMinBackoffMillis = newTimeConfigurationValue(
                "playback_manifestDownloadRetryMinBackoffMillis", TimeSpan.fromMilliseconds(100), TimeUnit.MILLISECONDS);

        mManifestDownloadRetryMaxBackoffMillis = newTimeConfigurationValue(
                "playback_manifestDownloadRetryMaxBackoffMillis", TimeSpan.fromMilliseconds(3000), TimeUnit.MILLISECONDS);

        mManifestDownloadRetryBackoffGrowthFactor = newFloatConfigValue(
                "playback_manifestDownloadRetryBackoffGrowthFactor", 2.0f);

        mIsPlayerRestartForManifestDownloadFailureAllowed = newBooleanConfigValue(
                "playback_isPlayerRestartForManifestDownloadFailureAllowed", true);

        mPsshFragmentDownloadTries = newIntConfigValue(
                "playback_psshFragmentDownloadTries", 6);

        mPsshFragmentDownloadTimeout = newTimeConfigurationValue(
                "playback_psshFragmentDownloadTimeoutMillis", TimeSpan.MAX_VALUE, TimeUnit.MILLISECONDS);

        mPsshFragmentResponseCacheEnabled = newBooleanConfigValue(
                "playback_psshFragmentResponseCacheEnabled", true);

        mDashParserFlags = newIntConfigValue("playback_dashParserFlags", 0);

        mShouldSupportSignedCompositionTimeOffset = newBooleanConfigValue(
                "playback_shouldSupportSignedCompositionTimeOffset", false);

        mFragmentRepairEnabledOnWAN = newBooleanConfigValue(
                "playback_fragmentRepairEnabledOnWAN", true);

        mIsHttpsFallbackAllowed = newBooleanConfigValue(
                "playback_isHttpsFallbackAllowed", true);

        // The distance ahead of a subtitle time to show it
        mSubtitleLeadTime = newTimeConfigurationValue(
                "live_subtitleLeadTime", TimeSpan.fromMilliseconds(500), TimeUnit.MILLISECONDS);

        mEncodedDashManifest = newBooleanConfigValue(
                "playback_requestEncodedDashManifest", false);

        mReportInvalidResolutionSwitch = newBooleanConfigValue(
                "qos_ReportInvalidResolutionSwitch", true);

        mDashAudioVideoDownloadSynchronizationThreshold = newTimeConfigurationValue(
                "playback_dashAudioVideoDownloadSynchronizationThreshold", TimeSpan.fromSeconds(10), TimeUnit.SECONDS);

        mIsBidirectionalAudioVideoSynchronizationEnabled = newBooleanConfigValue(
                "playback_isBidirectionalAudioVideoSynchronizationEnabled", false);

        mDashFixedBitrateDownloadTimeout = newTimeConfigurationValue(
                "playback_dashFixedBitrateDownloadTimeout", TimeSpan.fromSeconds(120), TimeUnit.SECONDS);

        mStopDashDownloaderTimeout = newTimeConfigurationValue(
                "playback_stopDashDownloaderTimeout", TimeSpan.fromMilliseconds(300), TimeUnit.MILLISECONDS);

        mShouldSelectLowerAudioBitrates = newBooleanConfigValue(
                "playback_useLowerAudioBitrates", false);

        // Enum settings pass their class so a configured name can be mapped back to a constant.
        mStartAudioBitrateSelectionMode = newEnumConfigValue(
                "playback_audioStartBitrateSelectionMode", StartAudioBitrateSelectionMode.AUDIO_FORMAT_BASED,
                StartAudioBitrateSelectionMode.class);

        mFixedStaticAudioBitrate = newIntConfigValue(
                "playback_fixedStaticAudioStartBitrate", 0);

        mMemstoreReservedMemoryInMegaBytes = newIntConfigValue(
                "playback_memstoreReservedMemoryInMegaBytes", 10);

        mAudioAdaptationSetSwitchingEnabled = newBooleanConfigValue(
                "playback_audioAdaptationSetSwitchingEnabled", true);

        mHeuristicsDownloadControlsEnabled = newBooleanConfigValue(
                "playback_heuristicsDownloadControlsEnabled", true);

        mMaxAuxiliaryConcurrentRequests = newIntConfigValue(
                "auxiliaryDownload_maxAuxiliaryConcurrentRequests", 1);

        mMaxAuxiliaryRequestsCancellation = newIntConfigValue(
                "auxiliaryDownload_maxAuxiliaryRequestsCancellation", 3);


        // Defaults differ between start and maintain levels: 800 kbps to start vs 0 to maintain,
        // and 40 s vs 20 s of buffer below.
        mMinBandwidthToStartAuxiliaryDownloadKbps = newIntConfigValue(
                "auxiliaryDownload_minBandwidthToStartAuxiliaryDownloadKbps", 800);

        mMinBandwidthToMaintainAuxiliaryDownloadKbps = newIntConfigValue(
                "auxiliaryDownload_minBandwidthToMaintainAuxiliaryDownloadKbps", 0);


        mMinBufferFullnessToStartAuxiliaryDownloadSeconds = newIntConfigValue(
                "auxiliaryDownload_minBufferFullnessToStartAuxiliaryDownloadSeconds", 40);

        mMinBufferFullnessToMaintainAuxiliaryDownloadSeconds = newIntConfigValue(
                "auxiliaryDownload_minBufferFullnessToMaintainAuxiliaryDownloadSeconds", 20);

        mAudioAdaptationSetSelectionMode = newStringConfigValue(
                "audioSelection_audioAdaptationSetSelectionMode", "LEGACY");

        mUseDynamicFrontBufferForLiveStreaming = newBooleanConfigValue(
                "playback_useDynamicFrontBufferForLiveStreaming", true);

        mIsLiveRetentionPolicyConfigEnabled = newBooleanConfigValue(
                "playback_isLiveRetentionPolicyConfigEnabled_1", false);

        // Retention policy enum registered with its class; only its name leaves this config.
        mLiveRetentionPolicy = newEnumConfigValue(
                "playback_liveRetentionPolicy", LiveRetentionPolicy.ASCENDING_LIVE_EDGE_SLIDING_WINDOW,
                LiveRetentionPolicy.class);

        mIsLiveRetentionPolicyDebugLogEnabled = newBooleanConfigValue(
                "playback_isLiveRetentionPolicyDebugLogEnabled", true);

        mDeleteBaselineAfterDownloadingUpgradeInLiveStreaming = newBooleanConfigValue(
                "live_deleteBaselineAfterDownloadingUpgradeInLiveStreaming", true);

        mSingleFragmentContentStoreConsumptionHeadPadding = newIntConfigValue(
            "live_singleFragmentContentStoreConsumptionHeadPadding", 1);

        mContentDebugInfoEnabled = newBooleanConfigValue(
                "playback_contentDebugInfoEnabled", true);

        mDetailedContentDebugInfoEnabled = newBooleanConfigValue(
                "playback_detailedContentDebugInfoEnabled", false);

        mEnableFragmentBasedAudioStreamSelectionForProgressivePlayback = newBooleanConfigValue(
                "playback_enableFragmentBasedAudioStreamSelectionForProgressivePlayback", true);

        mManifestValidationEnabled = newBooleanConfigValue(
                "playback_manifestValidationEnabled", true);

        mConsumeExactAudioFragment = newBooleanConfigValue(
                "playback_consumeExactAudioFragment", true);

        mMultiPeriodManifestSupportForLegacyLiveStreamsEnabled = newBooleanConfigValue(
                "playback_periodicManifestRefreshForLegacyLiveStreamsEnabled", false);

        // Kept as a raw int in milliseconds; 20000 equals 20 s.
        mMinUpdatePeriodToEnableManifestRefreshThresholdMillis = newIntConfigValue(
                "playback_minUpdatePeriodToEnableManifestRefreshThresholdMillis", 20000);

        mIsFailoverManagerBasedCDNSwitchingEnabled = newBooleanConfigValue(
                "playback_isFailoverManagerBasedCDNSwitchingEnabled_2", false);

        mIsOffsetForFragmentGapOrOverlapEnabled = newBooleanConfigValue(
                "playback_isOffsetForFragmentGapOrOverlapEnabled", true);

        mFragmentGapOrOverlapThresholdMillis = newTimeConfigurationValue(
                "playback_fragmentGapOrOverlapThresholdMillis", TimeSpan.fromMilliseconds(1), TimeUnit.MILLISECONDS);

        mFragmentGapOrOverlapReportingThresholdMillis = newTimeConfigurationValue(
                "playback_fragmentGapOrOverlapReportingThresholdMillis", TimeSpan.fromMilliseconds(500), TimeUnit.MILLISECONDS);

        mIsAdAudioFragmentRoundingFixEnabled = newBooleanConfigValue(
                "playback_isAdAudioFragmentRoundingFixEnabled", false);

        mForceSnipOverlappedFragments = newBooleanConfigValue(
                "playback_forceSnipOverlappedFragments", true);

        mAddFragmentUrlToSampleHolder = newBooleanConfigValue(
                "playback_addFragmentUrlToSampleHolder", false);

        mIsFailoverManagerBasedCDNSwitchingEnabledTNF = newBooleanConfigValue(
                "playback_isFailoverManagerBasedCDNSwitchingEnabled_TNF", true);

        // The only value built outside the MediaConfigBase helpers besides the profile-based ones.
        // It takes its editor from the SERVER config type and parses JSON through
        // FailoverMap.Parser, with FailoverMap.getDefaultInstance() as the default.
        mFailoverMap = new JacksonJsonConfigurationValue<>(
                "playback_failoverMap_2", FailoverMap.getDefaultInstance(),  FailoverMap.class,
                ConfigRegistry.getInstance().getConfigEditor(ConfigType.SERVER), new FailoverMap.Parser());

        mSingleFileReadyToWatchDeltaPercentage = newIntConfigValue(
            "playback_singleFileReadyToWatchDeltaPercentage", 0);

        mSkipAudioQualityChangeUpdates = newBooleanConfigValue(
                "playback_skipAudioQualityChangeUpdates", false);

        // Dotted key, unlike the underscore style of the other keys; it stays a plain int with a
        // default of 2.
        mManifestRefreshThreads = newIntConfigValue(
                "playback.contentsession.manifestRefreshThreads", 2);

        mValidateProtectionHeaderBeforeUsing = newBooleanConfigValue(
                "playback_validateProtectionHeaderBeforeUsing", true);

        mShouldFetchVodPsshFromInitFragment = newBooleanConfigValue(
                "streaming_shouldFetchVodPsshFromInitFragment", false);

        mShouldUseLegacyPerformanceMonitorVOD = newBooleanConfigValue(
                "playback_useLegacyPerformanceMonitorVOD", true);

        mShouldUseLegacyPerformanceMonitorLive = newBooleanConfigValue(
                "playback_useLegacyPerformanceMonitorLive", false);

        mShouldUseManifestContentStore = newBooleanConfigValue(
                "playback_useManifestContentStore", true);

        mUseMultiPeriodForSegmentTemplateBasedManifest = newBooleanConfigValue(
                "playback_useMultiPeriodForSegmentTemplateBasedManifest", true);

        mDefaultAudioLanguageMultiPeriod = newStringConfigValue(
                "default_audioLanguageForMultiperiod", "eng");

        mShouldValidateMinimalStreamCountPerPeriod = newBooleanConfigValue(
                "playback_shouldValidateMinimalStreamCountPerPeriod", true);

        mCorrectAudioStreamBoundaries = newBooleanConfigValue(
                "playback_correctAudioStreamBoundaries", true);

        mShouldUseNativeMemoryForManifest = newBooleanConfigValue(
                "playback_shouldUseNativeMemoryForManifest", true);

        mShouldRequestSegmentListManifest = newBooleanConfigValue(
                "playback_shouldRequestSegmentListManifest", false);

        // Heuristic algorithms default to MAGNITUDE for on-demand and SHORT_BUFFER for live; their
        // getters expose names, not constants.
        mHeuristicAlgorithmVOD = newEnumConfigValue(
                "playback_heuristicAlgorithmVOD", HeuristicAlgorithm.MAGNITUDE,
                HeuristicAlgorithm.class);

        mHeuristicAlgorithmLive = newEnumConfigValue(
                "playback_heuristicAlgorithmLive", HeuristicAlgorithm.SHORT_BUFFER,
                HeuristicAlgorithm.class);

        mMidstreamSwitchingEnabled = newBooleanConfigValue(
                "playback_midstreamSwitchingEnabled", false);

        mLiveCacheBufferLookAhead = newTimeConfigurationValue(
                "liveCache_bufferLookAheadSeconds", TimeSpan.fromSeconds(10), TimeUnit.SECONDS);

        mLiveCacheBufferLookBehind = newTimeConfigurationValue(
                "liveCache_bufferLookBehindSeconds", TimeSpan.fromSeconds(10), TimeUnit.SECONDS);

        mLiveCacheTickerInterval = newTimeConfigurationValue(
                "liveCache_tickerIntervalMillis", TimeSpan.fromMilliseconds(100), TimeUnit.MILLISECONDS);

        mLiveCacheRequestPriorityTier = newEnumConfigValue(
                "liveCache_requestPriorityTier", PriorityTier.SECONDARY, PriorityTier.class);

        mUseOptimizedCleaningOutOfWindowFragments = newBooleanConfigValue(
                "playback_useOptimizedCleaningOutOfWindowFragments", true);

        mShouldCleanOutOfWindowFragmentsBeforeDownload = newBooleanConfigValue(
                "playback_shouldCleanOutOfWindowFragmentsBeforeDownload", true);

        mShouldUseURIBasedBaseURLResolution = newBooleanConfigValue(
                "playback_shouldUseURIBasedBaseURLResolution", true);

        mShouldUseHierarchicalBaseURLResolver = newBooleanConfigValue(
                "playback_shouldUseHierarchicalBaseURLResolver", false);

        // The only helper call here that passes ConfigType.SERVER explicitly; every other call
        // uses the helper's own default type.
        mShouldGetDurationToCacheFromHeuristics = newBooleanConfigValue(
                "playback_shouldGetDurationToCacheFromHeuristics", true, ConfigType.SERVER);

        // Fallback duration, 8 s by default, returned by getRequiredCacheSizeForWhisperCache when
        // no Heuristics playback config is present.
        mCacheDurationForWhisperCache = newTimeConfigurationValue(
                "cache_durationToCacheSeconds", TimeSpan.fromSeconds(8), TimeUnit.SECONDS);

        /* reporting the fragment diagnostics only if included fragment count crosses the threshold*/
        mReportingCadenceForFragmentDiagnostics = newIntConfigValue(
                "playback_reportingCadenceForFragmentDiagnostics", 30);

        mShouldListenForPrimaryDownloadEvents = newBooleanConfigValue(
                "playback_downloadAvailability_shouldListenForPrimaryDownloadEvents", true);

        mShouldNotifyHeuristicsOnDownloaderStateChange = newBooleanConfigValue(
                "playback_shouldNotifyHeuristicsOnDownloaderStateChange", true);

        // Weblab Values for various Weblab Treatments
        mHeapAllocatorWeblabEnabled = newBooleanConfigValue(
                "playback_heapAllocatorWeblabEnabled", false);

        // Treatment-specific flags that default to the same value, 1, as the base flags.
        mHeapAllocatorFlagsT1 = newIntConfigValue(
                "playback_HeapAllocatorFlags_T1", 1);

        mHeapAllocatorFlagsT2 = newIntConfigValue(
                "playback_HeapAllocatorFlags_T2", 1);

        mHeapAllocatorFlagsT3 = newIntConfigValue(
                "playback_HeapAllocatorFlags_T3", 1);

        // Treatment-specific spill ratios, each 20 like the base ratio.
        mHeapSpillRatioInPercentsT1 = newIntConfigValue("playback_heapSpillRatioInPercents_T1", 20);

        mHeapSpillRatioInPercentsT2 = newIntConfigValue("playback_heapSpillRatioInPercents_T2", 20);

        mHeapSpillRatioInPercentsT3 = newIntConfigValue("playback_heapSpillRatioInPercents_T3", 20);

        mShouldPersistCdnManifestRedirects = newBooleanConfigValue(
                "playback_shouldPersistCdnManifestRedirects", false);

        mShouldAllowCdnFragmentRedirects = newBooleanConfigValue(
                "playback_shouldAllowCdnFragmentRedirects", true);

        mIsManifestUrlOverrideEnabled = newBooleanConfigValue(
            "playback_isManifestUrlOverrideEnabled", false
        );

        // Default string returned by getManifestUrlOverrideValue whether or not the override
        // switch is on.
        mManifestUrlOverrideValue = newStringConfigValue(
            "playback_manifestUrlOverrideValue", "https://origin.example/v1/dash/override.mpd");
    }

    public int getBandwidthAverageCount() {
        return mBandwidthAverageCount.getValue();
    }

    public int getMaxVideoBitrateWhenBufferEmpty() {
        return mMaxVideoBitrateWhenBufferEmpty.getValue();
    }

    /**
     * Returns the initial estimate in kbps (default 500) as an int; the method name is spelled as
     * shown.
     */
    public int getInitalBandwidthEstimateKbps() {
        return mInitialBandwidthEstimateKbps.getValue();
    }

    /**
     * Byte limit taken from the 8-megabyte default unless configured.
     */
    public int getMaximumSampleSizeInBytes() {
        return mMaximumSampleSizeBytes.getValue();
    }

    /**
     * Returns the FourCC string, by default the AACL code.
     */
    public String getAudioStream() {
        return mDefaultAudioStream.getValue();
    }

    public boolean allowListingLanguagesAcrossAudioFormats() {
        return mAllowListingLanguagesAcrossAudioFormats.getValue();
    }

    public boolean useLastBandwidthForAccessPointOnResume() {
        return mUseLastBandwidthForAccessPointOnResume.getValue();
    }

    /**
     * TimeSpan in seconds, 15 s by default.
     */
    public TimeSpan getLastResumablePositionFromEndOfContent() {
        return mLastResumablePositionFromEndOfContent.getValue();
    }

    public int getSaveStatusInterval() {
        return mSaveStatusEveryXFragment.getValue();
    }

    /**
     * Provide a required past buffer length based on
     * {@link Heuristics#getHeuristicsPlaybackConfig()} and fall back to the {@link SmoothStreamingPlaybackConfig}
     * backwardBufferLength value.
     */
    public int getStreamingPastBufferSizeSeconds(final Heuristics heuristics) {
        // Heuristics values win whenever both the object and its playback config exist. For
        // example, a null heuristics returns 60, while a config reporting 30 backward seconds
        // returns 30. The config getter is called twice: once in the null check and once for the
        // value.
        return null == heuristics || null == heuristics.getHeuristicsPlaybackConfig() ?
                mStreamingPastBufferSizeSeconds.getValue() : heuristics.getHeuristicsPlaybackConfig().getBackwardBufferLengthSeconds();
    }

    /**
     * Provide a required future buffer length based on
     * {@link Heuristics#getHeuristicsPlaybackConfig()} and fall back to the {@link SmoothStreamingPlaybackConfig}
     * forwardBufferLength value.
     */
    public int getStreamingFutureBufferSizeSeconds(final Heuristics heuristics) {
        // Same selection as the past buffer: with no heuristics config the result is 180;
        // otherwise it is the config's forward buffer length in seconds.
        return null == heuristics || null == heuristics.getHeuristicsPlaybackConfig() ?
                mStreamingFutureBufferSizeSeconds.getValue() : heuristics.getHeuristicsPlaybackConfig().getForwardBufferLengthSeconds();
    }

    public int getInMemoryDriveSizeInMb() {
        return mInMemoryDriveSizeInMb.getValue();
    }

    /**
     * Maps a stream type to its byte overhead: VIDEO 2200, AUDIO 1650, SUBTITLES 2000. Any other
     * constant gets 0. A null streamType throws NullPointerException, because Java switches on an
     * enum call ordinal().
     */
    public int getFragmentOverheadBytes(final StreamType streamType) {
        switch (streamType) {
            case VIDEO:
                return mVideoFragmentOverheadBytes.getValue();
            case AUDIO:
                return mAudioFragmentOverheadBytes.getValue();
            case SUBTITLES:
                return mSubtitleFragmentOverheadBytes.getValue();
            default:
                return 0;
        }
    }

    public TimeSpan getRequiredCacheSizeForResume(final Heuristics heuristics) {
        // Returns the 8 s default when heuristics or its config is null. Otherwise it wraps the
        // config's resume fullness seconds, so a value of 12 gives TimeSpan.fromSeconds(12).
        return null == heuristics || null == heuristics.getHeuristicsPlaybackConfig() ? mCacheRequiredForResume.getValue()
                : TimeSpan.fromSeconds(heuristics.getHeuristicsPlaybackConfig().getBufferFullnessForPlaybackResumeSeconds());
    }

    /**
     * Package-private, no-argument form that the one-argument Heuristics overload falls back to;
     * it always returns the plain start threshold and ignores the live and ad-inserted flags.
     */
    TimeSpan getRequiredCacheSizeForStreamingPlayback() {
        return mCacheRequiredForStreamingPlayback.getValue();
    }

    /**
     * @return the appropriate {@link TimeSpan} for the given {@link ContentSessionType}, preferring the values in
     * {@link Heuristics#getHeuristicsPlaybackConfig()}.
     */
    public TimeSpan getRequiredCacheSizeForStreamingPlayback(final ContentSessionType sessionType,
            final Heuristics heuristics,
            final boolean isDynamicallyAdInserted,
            final boolean isLive) {
        // STREAMING, STREAMING_CONTINUOUS and LIVE_CACHE go through heuristics with the
        // ad-inserted and live flags. DOWNLOAD and PROGRESSIVE_PLAYBACK ignore heuristics and both
        // flags and use the progressive seconds (10 s by default). CONTENT_CACHE uses heuristics
        // but ignores both flags.
        switch(sessionType) {
            case STREAMING:
            case STREAMING_CONTINUOUS:
            case LIVE_CACHE:
                return getRequiredCacheSizeForStreamingPlayback(heuristics, isDynamicallyAdInserted, isLive);
            case DOWNLOAD:
            case PROGRESSIVE_PLAYBACK:
                return getRequiredCacheSizeForProgressivePlayback();
            case CONTENT_CACHE:
                // CONTENT_CACHE falls back to the plain 6 s threshold, or uses the heuristics
                // start fullness without the live and ad-inserted arguments.
                return getRequiredCacheSizeForStreamingPlayback(heuristics);
            default:
                // Reached only for a constant not listed above. A null sessionType fails earlier,
                // with NullPointerException from the switch.
                throw new IllegalArgumentException("Unrecognized sessionType!");
        }
    }

    public TimeSpan getRequiredCacheSizeForStreamingPlayback(final Heuristics heuristics) {
        // Heuristics start fullness in seconds when a config exists; otherwise the plain threshold
        // from the package-private overload.
        return null == heuristics || null == heuristics.getHeuristicsPlaybackConfig() ? getRequiredCacheSizeForStreamingPlayback()
                : TimeSpan.fromSeconds(heuristics.getHeuristicsPlaybackConfig().getBufferFullnessForPlaybackStartSeconds());
    }

    public TimeSpan getRequiredCacheSizeForStreamingPlayback(
            final Heuristics heuristics,
            final boolean isDynamicallyAdInserted,
            final boolean isLive) {
        // Passes both flags through either branch: to the heuristics config's two-argument start
        // fullness when a config exists, otherwise to the boolean overload below.
        return null == heuristics || null == heuristics.getHeuristicsPlaybackConfig() ?
                getRequiredCacheSizeForStreamingPlayback(isDynamicallyAdInserted, isLive) :
                TimeSpan.fromSeconds(heuristics.getHeuristicsPlaybackConfig()
                        .getBufferFullnessForPlaybackStartSeconds(isDynamicallyAdInserted, isLive));
    }

    public TimeSpan getRequiredCacheSizeForStreamingPlayback(
            final boolean isDynamicallyAdInserted,
            final boolean isLive) {
        // Ad insertion takes precedence: (true, true) and (true, false) both return the
        // ad-inserted threshold, (false, true) returns the live one, and (false, false) returns
        // the plain one.
        if (isDynamicallyAdInserted) {
            return mCacheRequiredForStreamingPlaybackForLiveWithDynamicAds.getValue();
        }
        if (isLive) {
            return mCacheRequiredForStreamingPlaybackForLive.getValue();
        }
        return mCacheRequiredForStreamingPlayback.getValue();
    }

    /**
     * Direct access to the live threshold, bypassing heuristics and the ad-inserted check.
     */
    public TimeSpan getRequiredCacheSizeForStreamingPlaybackForLive() {
        return mCacheRequiredForStreamingPlaybackForLive.getValue();
    }

    public TimeSpan getRequiredCacheSizeForStreamingPlaybackForLiveWithDynamicAd() {
        return mCacheRequiredForStreamingPlaybackForLiveWithDynamicAds.getValue();
    }

    /**
     * Converts the stored whole seconds; the default 10 becomes TimeSpan.fromSeconds(10).
     */
    public TimeSpan getRequiredCacheSizeForProgressivePlayback() {
        return TimeSpan.fromSeconds(mRequiredCacheSizeForProgressivePlayback.getValue());
    }

    public TimeSpan getRequiredCacheSizeForWhisperCache(final Heuristics heuristics) {
        // Heuristics whisper-cache seconds when present; otherwise the no-argument getter, which
        // returns the 8 s setting.
        return null == heuristics || null == heuristics.getHeuristicsPlaybackConfig() ? getRequiredCacheSizeForWhisperCache()
                : TimeSpan.fromSeconds(heuristics.getHeuristicsPlaybackConfig().getBufferLengthForWhisperCacheSeconds());
    }

    public TimeSpan getSubtitleLeadTime() {
        return mSubtitleLeadTime.getValue();
    }

    public int getDiskSpaceOverheadMegs() {
        return mDiskSpaceOverheadMegs.getValue();
    }

    public int getConcurrentDownloadTaskNumberOfRequests() {
        return mConcurrentDownloadTaskNumberOfRequests.getValue();
    }


    public int getNumberOfRetriesBeforeEndingProgressiveDownload() {
        return mNumberOfRetriesBeforeEndingProgressiveDownload.getValue();
    }

    public FragmentValidationMode getDownloadValidationMode() {
        return mDownloadValidationMode.getValue();
    }

    /**
     * Returns TimeSpan.MAX_VALUE unless a timeout is configured.
     */
    public TimeSpan getDownloadFixedFragmentTimeout() {
        return mDownloadFixedFragmentTimeout.getValue();
    }

    public TimeSpan getStreamingMinFragmentTimeout() {
        return mStreamingMinFragmentTimeout.getValue();
    }

    public TimeSpan getStreamingMaxFragmentTimeout() {
        return mStreamingMaxFragmentTimeout.getValue();
    }

    /**
     * Float factor, 0.15 by default, returned without applying it to either timeout bound.
     */
    public float getStreamingTimeoutScalingFactor() {
        return mStreamingTimeoutScalingFactor.getValue();
    }

    public int getStreamingAudioMaxTriesBeforeRemovingTimeout() {
        return mStreamingAudioMaxTriesBeforeRemovingTimeout.getValue();
    }

    public TimeSpan getLogFragmentInfoAfterTime() {
        return mLogFragmentInfoAfterTime.getValue();
    }

    public TimeSpan getStreamingRetryDelayBackoff() {
        return mStreamingRetryDelayBackoff.getValue();
    }

    /**
     * Picks the backoff by session group: 100 ms for STREAMING, STREAMING_CONTINUOUS and
     * LIVE_CACHE, and 1000 ms for DOWNLOAD, PROGRESSIVE_PLAYBACK and CONTENT_CACHE. A null session
     * throws NullPointerException from the switch.
     */
    public TimeSpan getRetryDelayBackoff(final ContentSessionType session) {
        switch (session) {
            case STREAMING:
            case STREAMING_CONTINUOUS:
            case LIVE_CACHE:
                return getStreamingRetryDelayBackoff();
            case DOWNLOAD:
            case PROGRESSIVE_PLAYBACK:
            case CONTENT_CACHE:
                return mDownloadRetryDelayBackoff.getValue();
            default:
                // Unlisted session types raise IllegalStateException here, whereas the cache-size
                // switch uses IllegalArgumentException for the same case.
                throw new IllegalStateException("Missing option for " + session + " in delay backoff switch statement.");
        }
    }

    public TimeSpan getMaximumRetryDelay() {
        return mMaximumRetryDelay.getValue();
    }

    public boolean shouldFatalOnNativeMemAllocFailures() {
        return mShouldFatalOnNativeMemAllocFailures.getValue();
    }

    /**
     * true selects the live count (30 by default), false the on-demand count (6).
     */
    public int getNumberOfManifestDownloadTries(final boolean liveContent) {
        return liveContent ? mLiveManifestDownloadTries.getValue() : mManifestDownloadTries.getValue();
    }

    public TimeSpan getManifestDownloadTimeout() {
        return mManifestDownloadTimeout.getValue();
    }

    /**
     * Live timeout is read separately; both timeouts default to 10000 ms.
     */
    public TimeSpan getLiveManifestDownloadTimeout() {
        return mLiveManifestDownloadTimeout.getValue();
    }

    public boolean isManifestDownloadCompressionEnabled() {
        return mManifestDownloadAllowCompression.getValue();
    }

    public boolean isManifestResponseCacheEnabled() {
        return mManifestResponseCacheEnabled.getValue();
    }

    public boolean isPsshFragmentResponseCacheEnabled() {
        return mPsshFragmentResponseCacheEnabled.getValue();
    }

    public boolean isManifestRetryWithExponentialBackoffAllowed() {
        return mIsManifestRetryWithExponentialBackoffAllowed.getValue();
    }

    public boolean isPlayerRestartForManifestDownloadFailureAllowed() {
        return mIsPlayerRestartForManifestDownloadFailureAllowed.getValue();
    }

    public TimeSpan getManifestDownloadRetryMinBackoffMillis() {
        return mManifestDownloadRetryMinBackoffMillis.getValue();
    }

    public TimeSpan getManifestDownloadRetryMaxBackoffMillis() {
        return mManifestDownloadRetryMaxBackoffMillis.getValue();
    }

    /**
     * Float growth factor (2.0 by default); callers combine it with the min and max backoffs.
     */
    public float getManifestDownloadRetryBackoffGrowthFactor() {
        return mManifestDownloadRetryBackoffGrowthFactor.getValue();
    }

    public int getNumberOfPsshFragmentDownloadTries() {
        return mPsshFragmentDownloadTries.getValue();
    }

    /**
     * TimeSpan.MAX_VALUE unless configured, like the fixed download fragment timeout.
     */
    public TimeSpan getPsshFragmentDownloadTimeout() {
        return mPsshFragmentDownloadTimeout.getValue();
    }

    /**
     * Raw integer flags, 0 by default, passed through without interpretation.
     */
    public int getDashParserFlags() {
        return mDashParserFlags.getValue();
    }

    public boolean shouldSupportSignedCompositionTimeOffset() {
        return mShouldSupportSignedCompositionTimeOffset.getValue();
    }

    public boolean fragmentRepairEnabledOnWAN() {
        return mFragmentRepairEnabledOnWAN.getValue();
    }

    public boolean isHttpsFallbackAllowed() {
        return mIsHttpsFallbackAllowed.getValue();
    }

    public boolean requestEncodedDashManifest() {
        return mEncodedDashManifest.getValue();
    }

    public boolean shouldReportInvalidResolutionSwitch() {
        return mReportInvalidResolutionSwitch.getValue();
    }

    public TimeSpan getDashAudioVideoDownloadSynchronizationThreshold() {
        return mDashAudioVideoDownloadSynchronizationThreshold.getValue();
    }

    public boolean isBidirectionalAudioVideoSynchronizationEnabled() {
        return mIsBidirectionalAudioVideoSynchronizationEnabled.getValue();
    }

    public TimeSpan getDashFixedBitrateDownloadTimeout() {
        return mDashFixedBitrateDownloadTimeout.getValue();
    }

    public TimeSpan getStopDashDownloaderTimeout() {
        return mStopDashDownloaderTimeout.getValue();
    }

    /**
     * Return the retention policy configured for Live Smooth Streaming.
     */
    public String getLiveRetentionPolicy() {
        // Returns the enum constant's name() rather than the enum, so callers compare or log a
        // string.
        return mLiveRetentionPolicy.getValue().name();
    }

    public boolean isInMemoryDriveEnabled() {
        return mIsInMemoryDriveEnabled.getValue();
    }

    public boolean useDynamicFrontBufferForLiveStreaming() {
        return mUseDynamicFrontBufferForLiveStreaming.getValue();
    }

    /**
     * Separate switch, off by default; getLiveRetentionPolicy returns the policy name whether or
     * not this is on.
     */
    public boolean isLiveRetentionPolicyConfigEnabled() {
        return mIsLiveRetentionPolicyConfigEnabled.getValue();
    }

    public boolean isLiveRetentionPolicyDebugLogEnabled() {
        return mIsLiveRetentionPolicyDebugLogEnabled.getValue();
    }

    public int getSingleFragmentContentStoreConsumptionHeadPadding() {
        return mSingleFragmentContentStoreConsumptionHeadPadding.getValue();
    }

    public boolean isContentDebugInfoEnabled() {
        return mContentDebugInfoEnabled.getValue();
    }

    public boolean isDetailedContentDebugInfoEnabled() {
        return mDetailedContentDebugInfoEnabled.getValue();
    }

    public boolean enableFragmentBasedAudioStreamSelectionForProgressivePlayback() {
        return mEnableFragmentBasedAudioStreamSelectionForProgressivePlayback.getValue();
    }

    public boolean isManifestValidationEnabled() {
        return mManifestValidationEnabled.getValue();
    }

    public TimeSpan getPlayheadCorrectionThreshold() {
        return mPlayheadCorrectionThreshold.getValue();
    }

    /**
     * No-argument whisper-cache duration, 8 s by default; the Heuristics overload falls back to
     * it.
     */
    public TimeSpan getRequiredCacheSizeForWhisperCache() {
        return mCacheDurationForWhisperCache.getValue();
    }

    public boolean getIsFilebackedContentStoreMapNeeded() {
        return mIsFilebackedContentStoreMapNeeded.getValue();
    }

    public boolean getUseDashFragmentParserForSmoothStream() {
        return mUseDashFragmentParserForSmoothStreams.getValue();
    }

    /**
     * Value produced by the profile-based config, with 0 as its default when no profile value
     * applies.
     */
    public int getNativeMemoryAllocationMaxInMegabytes() {
        return mNativeMemoryAllocationMaxInMegabytes.getValue();
    }

    /**
     * Profile-based minimum, read the same way as the maximum and with the same 0 default.
     */
    public int getNativeMemoryAllocationMinInMegabytes() {
        return mNativeMemoryAllocationMinInMegabytes.getValue();
    }

    public int getNativeMemoryAllocationRetryFallbackInMegabytes() {
        return mNativeMemoryAllocationRetryFallbackInMegabytes.getValue();
    }

    public boolean getNativeMemoryAllocationReopenVramLibrary() {
        return mNativeMemoryAllocationReopenVramLibrary.getValue();
    }

    /**
     * Reads the base flags first and returns them in every path except the T1, T2 and T3 cases.
     * The weblab registry is consulted only while the heap allocator weblab switch is on.
     */
    public int getHeapAllocatorFlags() {
        int defaultHeapFlags = mHeapAllocatorFlags.getValue();
        if (mHeapAllocatorWeblabEnabled.getValue()) {
            // Looks up the experiment under its fixed key; the spill ratio getter uses the same
            // key, so both getters follow the same treatment arm.
            MobileWeblab weblab = PlaybackWeblabs.getPlaybackWeblabs()
                    .get("AIVPLAYERS_327614");
            // No registered weblab means the base flags (1 by default) are returned without
            // logging.
            if (null == weblab) {
                return defaultHeapFlags;
            }
            // T1, T2 and T3 each return their own configured flags and log them. Control logs and
            // returns the base flags. Any other treatment logs a warning and also falls back to
            // the base flags.
            switch (weblab.getCurrentTreatment()) {
                case T1:
                    int heapFlagsT1 = mHeapAllocatorFlagsT1.getValue();
                    DLog.logf("Using heap flags %s for weblab T1 treatment", heapFlagsT1);
                    return heapFlagsT1;
                case T2:
                    int heapFlagsT2 = mHeapAllocatorFlagsT2.getValue();
                    DLog.logf("Using heap flags %s for weblab T2 treatment", heapFlagsT2);
                    return heapFlagsT2;
                case T3:
                    int heapFlagsT3 = mHeapAllocatorFlagsT3.getValue();
                    DLog.logf("Using heap flags %s for weblab T3 treatment", heapFlagsT3);
                    return heapFlagsT3;
                case C:
                    DLog.logf("using default heap flags %s as weblab is Control treatment", defaultHeapFlags);
                    return defaultHeapFlags;
                default:
                    // The warning covers treatments outside T1 to T3 and C; the result is still
                    // the base value, so callers always get a usable int.
                    DLog.warnf("Invalid treatment: %s", weblab.getCurrentTreatment());
                    return defaultHeapFlags;
            }
        }
        return defaultHeapFlags;
    }

    /**
     * Same selection as getHeapAllocatorFlags, but over the spill ratio settings. With all
     * defaults, every path returns 20.
     */
    public int getHeapSpillRatioInPercents() {
        int defaultHeapSpillRatioInPercents = mHeapSpillRatioInPercents.getValue();
        if (mHeapAllocatorWeblabEnabled.getValue()) {
            MobileWeblab weblab = PlaybackWeblabs.getPlaybackWeblabs()
                    .get("AIVPLAYERS_327614");
            // A missing weblab returns the base ratio silently, just as the flag getter does.
            if (null == weblab) {
                return defaultHeapSpillRatioInPercents;
            }
            // Each treatment arm maps to its own ratio; C and unknown arms return the base ratio,
            // and unknown arms also log a warning.
            switch (weblab.getCurrentTreatment()) {
                case T1:
                    int heapSpillRatioT1 = mHeapSpillRatioInPercentsT1.getValue();
                    DLog.logf("Using heap spill ratio %s for weblab T1 treatment", heapSpillRatioT1);
                    return heapSpillRatioT1;
                case T2:
                    int heapSpillRatioT2 = mHeapSpillRatioInPercentsT2.getValue();
                    DLog.logf("Using heap spill ratio %s for weblab T2 treatment", heapSpillRatioT2);
                    return heapSpillRatioT2;
                case T3:
                    int heapSpillRatioT3 = mHeapSpillRatioInPercentsT3.getValue();
                    DLog.logf("Using heap spill ratio %s for weblab T3 treatment", heapSpillRatioT3);
                    return heapSpillRatioT3;
                case C:
                    DLog.logf("using default heap spill ratio %s as weblab is Control treatment", defaultHeapSpillRatioInPercents);
                    return defaultHeapSpillRatioInPercents;
                default:
                    DLog.warnf("Invalid treatment: %s", weblab.getCurrentTreatment());
                    return defaultHeapSpillRatioInPercents;
            }
        }
        return defaultHeapSpillRatioInPercents;
    }

    public int getHeapFragmentationHeadroomInPercents() {
        return mHeapFragmentationHeadroomInPercents.getValue();
    }

    /**
     * @return true if the config is enabled and the multi-period manifest weblab is in treatment T1
     */
    public boolean shouldRequestSegmentListManifest() {

        // The weblab is looked up on every call, even when the config flag is false.
        final MobileWeblab weblab = PlaybackWeblabs.getPlaybackWeblabs()
                .get("AIVPLAYERS_SSAI_MULTI_PERIOD_MANIFEST_352930");
        // A null weblab counts as not T1; otherwise the current treatment must equal
        // WeblabTreatment.T1 exactly, so T2, T3 and C also give false.
        final boolean isT1Treatment = weblab == null ? false : weblab.getCurrentTreatment().equals(WeblabTreatment.T1);

        // Segment list manifest is only requested for SSAI multi-period
        return mShouldRequestSegmentListManifest.getValue() && isT1Treatment;
    }

    /**
     * Returns the live algorithm's constant name, SHORT_BUFFER by default.
     */
    public String getHeuristicAlgorithmLive() {
        return mHeuristicAlgorithmLive.getValue().name();
    }

    /**
     * Returns the on-demand algorithm's constant name, MAGNITUDE by default.
     */
    public String getHeuristicAlgorithmVOD() {
        return mHeuristicAlgorithmVOD.getValue().name();
    }

    public boolean isMidstreamSwitchingEnabled() {
        return mMidstreamSwitchingEnabled.getValue();
    }

    public boolean shouldSelectLowerAudioBitrates() { return mShouldSelectLowerAudioBitrates.getValue(); }

    /**
     * Enum value returned as is, AUDIO_FORMAT_BASED by default.
     */
    public StartAudioBitrateSelectionMode getStartAudioBitrateSelectionMode() { return mStartAudioBitrateSelectionMode.getValue(); }

    /**
     * Fixed bitrate, 0 by default, returned independently of the selection mode.
     */
    public int getFixedStaticAudioBitrate() { return mFixedStaticAudioBitrate.getValue(); }

    public int getMemstoreReservedMemoryInMegaBytes() { return mMemstoreReservedMemoryInMegaBytes.getValue(); }

    public boolean isAudioAdaptationSetSwitchingEnabled() { return mAudioAdaptationSetSwitchingEnabled.getValue(); }

    public boolean getHeuristicsDownloadControlsEnabled() { return mHeuristicsDownloadControlsEnabled.getValue(); }

    public int getMaxAuxiliaryConcurrentRequests() { return mMaxAuxiliaryConcurrentRequests.getValue(); }

    public int getMaxAuxiliaryRequestsCancellation() { return mMaxAuxiliaryRequestsCancellation.getValue(); }

    /**
     * 800 kbps to start by default, while the maintain threshold below defaults to 0.
     */
    public int getMinBandwidthToStartAuxiliaryDownloadKbps() { return mMinBandwidthToStartAuxiliaryDownloadKbps.getValue(); }

    public int getMinBandwidthToMaintainAuxiliaryDownloadKbps() { return mMinBandwidthToMaintainAuxiliaryDownloadKbps.getValue(); }


    /**
     * 40 s of buffer to start by default, against 20 s to maintain.
     */
    public int getMinBufferFullnessToStartAuxiliaryDownloadSeconds() { return mMinBufferFullnessToStartAuxiliaryDownloadSeconds.getValue(); }

    public int getMinBufferFullnessToMaintainAuxiliaryDownloadSeconds() { return mMinBufferFullnessToMaintainAuxiliaryDownloadSeconds.getValue(); }

    /**
     * Raw string, "LEGACY" by default, not validated here.
     */
    public String getAudioAdaptationSetSelectionMode() { return mAudioAdaptationSetSelectionMode.getValue(); }

    public boolean deleteBaselineAfterDownloadingUpgradeInLiveStreaming() {
        return mDeleteBaselineAfterDownloadingUpgradeInLiveStreaming.getValue();
    }

    public boolean isMemoryBackedContentStoreEnabled() {
        return mIsMemoryBackedContentStoreEnabled.getValue();
    }

    public boolean shouldFetchVodPsshFromInitFragment() {
        return mShouldFetchVodPsshFromInitFragment.getValue();
    }

    /**
     * Returns the flag registered under the periodic-refresh key, false by default.
     */
    public boolean getMultiPeriodManifestSupportForLegacyLiveStreamsEnabled() {
        return mMultiPeriodManifestSupportForLegacyLiveStreamsEnabled.getValue();
    }

    /**
     * Raw milliseconds as int, 20000 (20 s) by default.
     */
    public int getMinUpdatePeriodToEnableManifestRefreshThresholdMillis() {
        return mMinUpdatePeriodToEnableManifestRefreshThresholdMillis.getValue();
    }

    /**
     * Only a null identifier selects the general flag (false by default). Any non-null identifier,
     * an empty string included, selects the TNF flag (true by default), so with defaults null
     * gives false and "" gives true.
     */
    public boolean isFailoverManagerBasedCDNSwitchingEnabled(final String multiCdnIdentifier) {
        // Without a multi-CDN identifier the general switch applies, otherwise the TNF one
        if (multiCdnIdentifier == null) {
            return mIsFailoverManagerBasedCDNSwitchingEnabled.getValue();
        }
        return mIsFailoverManagerBasedCDNSwitchingEnabledTNF.getValue();
    }

    public boolean isOffsetForFragmentGapOrOverlapEnabled() {
        return mIsOffsetForFragmentGapOrOverlapEnabled.getValue();
    }

    public TimeSpan getFragmentGapOrOverlapThreshold() {
        return mFragmentGapOrOverlapThresholdMillis.getValue();
    }

    public TimeSpan getFragmentGapOrOverlapReportingThreshold() {
        return mFragmentGapOrOverlapReportingThresholdMillis.getValue();
    }

    public boolean isAdAudioFragmentRoundingFixEnabled() {
        return mIsAdAudioFragmentRoundingFixEnabled.getValue();
    }

    public boolean forceSnipOverlappedFragments() {
        return mForceSnipOverlappedFragments.getValue();
    }

    public boolean addFragmentUrlToSampleHolder() {
        return mAddFragmentUrlToSampleHolder.getValue();
    }

    /**
     * Returns the parsed FailoverMap, or FailoverMap.getDefaultInstance() when nothing is
     * configured.
     */
    public FailoverMap getFailoverMap() {
        return mFailoverMap.getValue();
    }

    public int getSingleFileReadyToWatchDeltaPercentage() {
        return mSingleFileReadyToWatchDeltaPercentage.getValue();
    }

    /**
     * Returns a boxed Boolean; unboxing it in a primitive context is how callers read it.
     */
    public Boolean shouldSkipAudioQualityChangeUpdates() {
        return mSkipAudioQualityChangeUpdates.getValue();
    }

    public int getManifestRefreshThreads() {
        return mManifestRefreshThreads.getValue();
    }

    public boolean shouldValidateProtectionHeaderBeforeUsing() {
        return mValidateProtectionHeaderBeforeUsing.getValue();
    }

    /**
     * Exactly one flag is read per call: isLive true reads the live flag (false by default), false
     * reads the on-demand flag (true by default).
     */
    public boolean shouldUseLegacyPerformanceMonitor(final boolean isLive) {
        return (isLive && mShouldUseLegacyPerformanceMonitorLive.getValue())
                || (!isLive && mShouldUseLegacyPerformanceMonitorVOD.getValue()) ;
    }

    public boolean shouldUseManifestContentStore() {
        return mShouldUseManifestContentStore.getValue();
    }

    public boolean useMultiPeriodForSegmentTemplateBasedManifest() {
        return mUseMultiPeriodForSegmentTemplateBasedManifest.getValue();
    }

    /**
     *
     * @return An alpha-3 ISO 639 code
     */
    public String getDefaultAudioLanguageForMultiPeriod() {
        // Returns the configured string, "eng" by default, with no format check here.
        return mDefaultAudioLanguageMultiPeriod.getValue();
    }

    public boolean shouldValidateMinimalStreamCountPerPeriod() {
        return mShouldValidateMinimalStreamCountPerPeriod.getValue();
    }

    public boolean shouldCorrectAudioStreamBoundaries() {
        return mCorrectAudioStreamBoundaries.getValue();
    }

    public boolean shouldConsumeExactAudioFragment(final boolean isLiveContent) {
        // Live content always gets false; on-demand content returns the flag, true by default.
        return !isLiveContent && mConsumeExactAudioFragment.getValue();
    }

    public boolean shouldUseNativeMemoryForManifest() {
        return mShouldUseNativeMemoryForManifest.getValue();
    }

    public TimeSpan getLiveCacheBufferLookAhead() {
        return mLiveCacheBufferLookAhead.getValue();
    }

    public TimeSpan getLiveCacheBufferLookBehind() {
        return mLiveCacheBufferLookBehind.getValue();
    }

    /**
     * Ticker interval for the live cache, 100 ms by default.
     */
    public TimeSpan getLiveCacheTickerInterval() {
        return mLiveCacheTickerInterval.getValue();
    }

    /**
     * Enum priority tier, SECONDARY by default.
     */
    public PriorityTier getLiveCacheRequestPriorityTier() {
        return mLiveCacheRequestPriorityTier.getValue();
    }

    public boolean useOptimizedCleaningOutOfWindowFragments() {
        return mUseOptimizedCleaningOutOfWindowFragments.getValue();
    }

    public boolean shouldCleanOutOfWindowFragmentsBeforeDownload() {
        return mShouldCleanOutOfWindowFragmentsBeforeDownload.getValue();
    }

    public boolean shouldUseURIBasedBaseURLResolution() {
        return mShouldUseURIBasedBaseURLResolution.getValue();
    }

    public boolean shouldUseHierarchicalBaseURLResolver() {
        return mShouldUseHierarchicalBaseURLResolver.getValue();
    }

    /**
     * Server-typed flag, true by default; whether heuristics supply the cache duration is decided
     * by callers using this value.
     */
    public boolean shouldGetDurationToCacheFromHeuristics() {
        return mShouldGetDurationToCacheFromHeuristics.getValue();
    }

    /**
     * reporting frequency the fragment diagnostics only if included fragment count crosses the threshold
     * @return Number of fragments
     */
    public int getReportingCadenceForFragmentDiagnostics() {
        // Fragment count threshold, 30 by default.
        return mReportingCadenceForFragmentDiagnostics.getValue();
    }

    public boolean shouldListenForPrimaryDownloadEvents() {
        return mShouldListenForPrimaryDownloadEvents.getValue();
    }

    public boolean shouldNotifyHeuristicsOnDownloaderStateChange() {
        return mShouldNotifyHeuristicsOnDownloaderStateChange.getValue();
    }

    public boolean shouldPersistCdnManifestRedirects() {
        return mShouldPersistCdnManifestRedirects.getValue();
    }

    public boolean shouldAllowCdnFragmentRedirects() {
        return mShouldAllowCdnFragmentRedirects.getValue();
    }

    public boolean isManifestUrlOverrideEnabled() {
        // Returns the switch only, false by default; the override string is read through its own
        // getter.
        return mIsManifestUrlOverrideEnabled.getValue();
    }

    public String getManifestUrlOverrideValue() {
        // Returns the configured override string, or its default, even while the override switch
        // is off.
        return mManifestUrlOverrideValue.getValue();
    }
}
