/*
 * Holds the playback tuning defaults in one shared instance. The private constructor builds a
 * fixed table from FourCC codes to MIME type lists. It also builds one ConfigurationValue per
 * setting from a key and a default, using factory methods inherited from MediaConfigBase. The
 * public getters call getValue() each time they are invoked. A second fixed table maps two DRM
 * MIME strings to ordered UUID lists, and getCryptoSchemes reaches it by turning a DrmScheme into
 * one of those strings. Both tables return an empty list rather than null when a key is missing,
 * and isWidevineEnabled reads from DashConfig instead of a field here.
 */
package com.amazon.avod.media.playback;

import amazon.android.config.ConfigType;
import amazon.android.config.ConfigurationValue;

import android.os.Build;

import com.amazon.avod.media.AudioStreamType;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.config.DashConfig;
import com.amazon.avod.media.framework.config.MediaConfigBase;
import com.amazon.avod.media.framework.config.TimeConfigurationValue;
import com.amazon.avod.playback.drm.DrmScheme;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Default media playback configuration values, used when the server has not
 * overridden the configuration.
 */
public class MediaDefaultConfiguration extends MediaConfigBase {
    /**
     * Created eagerly during class initialization, which the JVM runs once under its own lock, so
     * getInstance needs no synchronization, and the private constructor keeps this the only
     * instance. PLAYREADY_CENC_MIMETYPE and WIDEVINE_MIMETYPE are compile-time String constants,
     * so the crypto table built by this constructor call can use them even though they are
     * declared further down.
     */
    private static final MediaDefaultConfiguration INSTANCE = new MediaDefaultConfiguration();
    /**
     * Resolved once, when the singleton is built, so initializing this class also obtains
     * DashConfig's shared instance; isWidevineEnabled reads from it rather than from a value of
     * its own.
     */
    private final DashConfig mDashConfig = DashConfig.getInstance();

    /**
     * Returns the same object on every call; the getters reached through it are not snapshots,
     * since each one calls getValue() when invoked.
     */
    public static MediaDefaultConfiguration getInstance() {
        return INSTANCE;
    }

    /**
     * Keys into mCryptoSchemes; getCryptoSchemes maps each DrmScheme constant it recognises to one
     * of these strings, so the enum and the table are linked only through these two constants.
     */
    private static final String PLAYREADY_CENC_MIMETYPE = "application/vnd.ms-playready.media.pyv";
    private static final String WIDEVINE_MIMETYPE = "application/video/wvm";

    /**
     * Ordered preference lists per DRM MIME type: the PLAYREADY_CENC_MIMETYPE key yields two UUIDs
     * with the first preferred, and the other key yields one. ImmutableMap keeps insertion order
     * and rejects a duplicate key at build(), and callers cannot modify the lists they receive. As
     * a field initializer, it runs before the constructor body.
     */
    private final Map<String, ImmutableList<UUID>> mCryptoSchemes = new ImmutableMap.Builder<String, ImmutableList<UUID>>()
            .put(PLAYREADY_CENC_MIMETYPE, ImmutableList.of(UUID.fromString("11ef8ba9-79d6-4ace-a3c8-27dcd51d2111"),
                    UUID.fromString("9a04f079-9840-4286-ab92-e65be0885f95")))
            .put(WIDEVINE_MIMETYPE, ImmutableList.of(UUID.fromString("edef8ba9-79d6-4ace-a3c8-27dcd51d21ed")))
            .build();

    /**
     * Maps lower-case FourCC codes to MIME type lists and is filled in the constructor.
     * getMimeTypesByFourCC lower-cases its argument with Locale.US before the lookup, so any key
     * added here must itself be lower-case or it can never be found.
     */
    private final Map<String, ImmutableList<String>> mMimeTypeByFourCC;

    /**
     * Minimum firmware version number needed to enable HEVC.
     */
    private final ConfigurationValue<Long> mMinimumFirmwareVersionNumEnableHEVC;

    /**
     * Each setting from here down is wrapped in a ConfigurationValue, or a TimeConfigurationValue
     * for durations, and read through getValue() at call time; every one is final and assigned
     * exactly once in the constructor.
     */
    private final ConfigurationValue<Boolean> mIsWidevineFieldProvisioningEnabled;
    private final ConfigurationValue<Boolean> mIsDisplaySecurityFlagEvaluationEnabled;
    private final ConfigurationValue<Boolean> mIsMediaDrmHdcpLevelEvaluationEnabled;
    private final ConfigurationValue<Boolean> mIsNonBlockingAudioRenderingEnabled;
    private final ConfigurationValue<Boolean> mIsAudioTrackLatencyComputationEnabled;
    private final ConfigurationValue<Boolean> mIsAudioTrackLatencyComputationInPassthroughEnabled;
    /**
     * TimeConfigurationValue fields come back as TimeSpan from their getters, whereas the plain
     * numeric fields, such as mTickIntervalMillis, carry their unit only in their name.
     */
    private final TimeConfigurationValue mMinAudioTrackLatencySampleInterval;
    private final ConfigurationValue<Boolean> mIsAudioTimestampApiEnabled;
    private final ConfigurationValue<Boolean> mIsAdjustedTimeFrameReleaseEnabled;
    private final ConfigurationValue<Boolean> mIsAudioStallingOptimizationEnabled;
    private final ConfigurationValue<Boolean> mNewGetBufferApiEnabled;
    private final ConfigurationValue<Integer> mMaxConcurrentSampleCount;
    private final ConfigurationValue<Integer> mTickIntervalMillis;
    private final ConfigurationValue<Boolean> mShouldValidateVideoDecodingCadence;
    private final ConfigurationValue<Long> mVideoDecodingCadenceThresholdInMillis;
    private final ConfigurationValue<Long> mVideoDecodingCadenceLoggingThresholdInMillis;
    private final ConfigurationValue<Integer> mAsyncWatchdogTickIntervalMillis;
    private final ConfigurationValue<Integer> mAudioTrackBufferMultiplicationFactor;
    /**
     * The four Long buffer sizes in this group are in microseconds, per their Us suffix; their
     * defaults are computed with TimeUnit in the constructor.
     */
    private final ConfigurationValue<Long> mPassThroughAudioTrackTrackBufferSizeUs;
    private final ConfigurationValue<Long> mTunnelModeAudioTrackTrackBufferSizeUs;
    private final ConfigurationValue<Long> mAudioTrackBufferMinSizeUs;
    private final ConfigurationValue<Long> mAudioTrackBufferMaxSizeUs;
    private final ConfigurationValue<Boolean> mWaitForAudioStartupEnabled;
    private final TimeConfigurationValue mAvSyncRenderThresholdV21;
    private final ConfigurationValue<Boolean> mIsHDMIAudioPassthroughEnabled;
    private final ConfigurationValue<Boolean> mIsOpticalAudioPassthroughEnabled;
    private final ConfigurationValue<List<String>> mDefaultSupportedAudioCodecs;
    private final ConfigurationValue<List<String>> mMediaCodecSupportedAudioCodecs;
    private final ConfigurationValue<Boolean> mOverrideHDRDeviceCapability;
    private final ConfigurationValue<List<String>> mHdrSupportFeatureNames;
    private final ConfigurationValue<Boolean> mIsSamsungSmartFittingEnabled;
    private final ConfigurationValue<Boolean> mIsHdr10Supported;
    private final ConfigurationValue<Boolean> mIsDolbyVisionHdrSupported;
    private final ConfigurationValue<Boolean> mWidevineMultiKeyDecryptionEnabled;
    private final ConfigurationValue<Long> mSanityEvaluationTimeoutMillis;
    private final ConfigurationValue<Boolean> mShouldReportAVSyncStats;
    private final TimeConfigurationValue mAVSyncThreshold;
    private final ConfigurationValue<Boolean> mIsTunnelModeNewWriteAPIForAudioBufferEnabled;
    private final ConfigurationValue<Boolean> mIsTunnelModeNonBlockingAudioRenderingEnabled;
    private final ConfigurationValue<Float> mTunnelModeAudioTrackSizeScaleFactor;
    private final ConfigurationValue<Boolean> mIsMediaCodecZeroMemCopyMediaSourceEnabled;
    private final TimeConfigurationValue mBufferedTimeThrottle;
    private final ConfigurationValue<Boolean> mIsOmxIlZeroMemCopyEnabled;
    private final ConfigurationValue<Boolean> mIsMemStoreBasedRendererZeroMemCopyAllowed;
    private final ConfigurationValue<Boolean> mPersistRendererSchemeFailuresAcrossAppRestarts;
    private final ConfigurationValue<Boolean> mShouldFlushBeforeAudioTrackStop;
    private final ConfigurationValue<Boolean> mShouldRetryOnAudioTrackCreationFailure;
    private final ConfigurationValue<Integer> mNumTriesForAudioTrackCreationFailure;
    private final TimeConfigurationValue mBackoffTimeForRetriesOnAudioTrackCreationFailure;
    private final ConfigurationValue<Boolean> mIsAsynchronousModeEnabled;
    private final ConfigurationValue<Integer> mAsyncTaskRetryIntervalMillis;
    private final ConfigurationValue<Integer> mAsyncBlockingQueueSize;
    private final TimeConfigurationValue mAsyncBlockingQueuePollTimeout;
    private final ConfigurationValue<Boolean> mIsDynamicVideoSurfaceResizeEnabled;
    private final ConfigurationValue<Boolean> mIsFrameDropSimulationEnabled;
    private final ConfigurationValue<Integer> mNumSimulatedFrameDrops;
    private final ConfigurationValue<Boolean> mAreTunnelModePipelineStatsEnabled;
    private final ConfigurationValue<Boolean> mIsHEAACV2EvaluationEnabled;
    private final ConfigurationValue<Boolean> mIsVideoSurfaceHotSwapSupported;
    private final ConfigurationValue<Boolean> mIsDummySurfaceEnabled;
    private final ConfigurationValue<Boolean> mIsBackgroundAudioPlaybackSupported;
    private final ConfigurationValue<Integer> mMinCompressionRatioAVC;
    private final ConfigurationValue<Integer> mMinCompressionRatioHEVC;
    private final ConfigurationValue<Integer> mMinCompressionRatioAV1;
    private final ConfigurationValue<Boolean> mIsDolbyOverBluetoothAudioOutputSupported;
    private final ConfigurationValue<Boolean> mIsMediaCodecRecoveryEnabled;
    private final ConfigurationValue<Boolean> mUseBackgroundThreadForSurfaceCallbacks;
    private final ConfigurationValue<Boolean> mIsSuperResolutionUpscalerEnabled;

    /**
     * Private so that INSTANCE stays the only object; it runs once, during class initialization.
     * The five MIME lists are built first because several FourCC keys share one list instance,
     * which does no harm because an ImmutableList cannot be changed.
     */
    private MediaDefaultConfiguration() {
        final ImmutableList<String> aacMimeTypes = ImmutableList.of("audio/mp4a-latm");
        final ImmutableList<String> avcMimeTypes = ImmutableList.of("video/avc");
        final ImmutableList<String> hevcMimeTypes = ImmutableList.of("video/hevc");
        final ImmutableList<String> av1MimeTypes = ImmutableList.of("video/av01");
        final ImmutableList<String> dolbyVisionMimeTypes = ImmutableList.of("video/dolby-vision");

        // Example: getMimeTypesByFourCC("HEV1") lower-cases to "hev1" and returns ["video/hevc"],
        // the same list as "hvc1". "ec-3" and "atmo" both list the EAC3 type before the AC3 type,
        // so a caller taking the first entry gets EAC3. build() throws IllegalArgumentException if
        // a key is put twice.
        mMimeTypeByFourCC = ImmutableMap.<String, ImmutableList<String>>builder()
                .put("aacl", aacMimeTypes)
                .put("aach", aacMimeTypes)
                .put("ach2", aacMimeTypes)
                // DDP maps to both the EAC3 and the AC3 MIME types.
                .put("ec-3", ImmutableList.of("audio/eac3", "audio/ac3"))
                // EAC3 with Dolby Atmos Metadata
                .put("atmo", ImmutableList.of("audio/eac3", "audio/ac3"))
                .put("avc1", avcMimeTypes)
                .put("h264", avcMimeTypes)
                .put("hvc1", hevcMimeTypes)
                .put("hev1", hevcMimeTypes)
                .put("av01", av1MimeTypes)
                .put("dvhe", dolbyVisionMimeTypes)
                .build();

        // Long.MIN_VALUE is the smallest long, so any firmware number compared greater-or-equal
        // against this default passes; only a configured value can raise the bar.
        mMinimumFirmwareVersionNumEnableHEVC = newLongConfigValue(
                "playback_minimumFirmwareVersionNumEnableHEVC", Long.MIN_VALUE);
        mIsWidevineFieldProvisioningEnabled = newBooleanConfigValue(
                "playback_isWidevineFieldProvisioningEnabled", true);
        mIsDisplaySecurityFlagEvaluationEnabled = newBooleanConfigValue(
                "playback_isDisplaySecurityFlagEvaluationEnabled", true
        );
        mIsMediaDrmHdcpLevelEvaluationEnabled = newBooleanConfigValue(
                "playback_isMediaDrmHdcpLevelEvaluationEnabled", false
        );
        mIsNonBlockingAudioRenderingEnabled = newBooleanConfigValue(
                "playback_isNonBlockingAudioRenderingEnabled", true
        );
        // Latency computation defaults to on in general but off in pass-through; the two flags are
        // separate values with separate getters, so enabling one leaves the other as it was.
        mIsAudioTrackLatencyComputationEnabled = newBooleanConfigValue(
                "playback_isAudioTrackLatencyComputationEnabled", true
        );
        mIsAudioTrackLatencyComputationInPassthroughEnabled = newBooleanConfigValue(
                "playback_isAudioTrackLatencyComputationInPassthroughEnabled", false
        );
        // The 500 ms default is given as a TimeSpan, and the MILLISECONDS unit matches the Millis
        // suffix of the key.
        mMinAudioTrackLatencySampleInterval = newTimeConfigurationValue(
                "playback_minAudioTrackLatencySampleIntervalMillis",
                TimeSpan.fromMilliseconds(500),
                TimeUnit.MILLISECONDS);
        mIsAudioTimestampApiEnabled = newBooleanConfigValue(
                "playback_isAudioTimestampApiEnabled", true
        );
        mIsAdjustedTimeFrameReleaseEnabled = newBooleanConfigValue(
                "playback_isAdjustedTimeFrameReleaseEnabled", true
        );
        mIsAudioStallingOptimizationEnabled = newBooleanConfigValue(
                "playback_isAudioStallingOptimizationEnabled", false
        );
        mNewGetBufferApiEnabled = newBooleanConfigValue(
                "playback_newGetBufferApiEnabled", false
        );
        // Default of 10 for the concurrent sample count; the tick interval set next also defaults
        // to 10 and is a plain int in milliseconds.
        mMaxConcurrentSampleCount = newIntConfigValue(
                "playback_maxConcurrentSampleCount", 10
        );
        mTickIntervalMillis = newIntConfigValue(
                "playback_tickIntervalMillis", 10
        );
        mShouldValidateVideoDecodingCadence = newBooleanConfigValue(
                "playback_shouldValidateVideoDecodingCadence", true
        );
        mVideoDecodingCadenceThresholdInMillis = newLongConfigValue(
                "playback_videoDecodingThresholdInMillis", 6000L
        );
        // The logging threshold defaults to 1000 ms, below the 6000 ms decoding threshold just
        // above, and unlike that value it passes ConfigType.SERVER explicitly.
        mVideoDecodingCadenceLoggingThresholdInMillis = newLongConfigValue(
                "playback_videoDecodingLoggingThresholdInMillis", 1000L,
                ConfigType.SERVER
        );
        mAsyncWatchdogTickIntervalMillis = newIntConfigValue(
                "playback_asyncWatchdogTickIntervalMillis", 10,
                ConfigType.SERVER
        );
        // A unitless int multiplier with a default of 4, unlike the microsecond sizes that follow.
        mAudioTrackBufferMultiplicationFactor = newIntConfigValue(
                "playback_audioTrackBufferMultiplicationFactor",
                4
        );
        // TimeUnit.MICROSECONDS.convert(250, TimeUnit.MILLISECONDS) evaluates to 250,000, so the
        // pass-through default is 250,000 microseconds. The tunnel-mode size and the minimum size
        // below use the same figure.
        mPassThroughAudioTrackTrackBufferSizeUs = newLongConfigValue(
                "playback_passThroughAudioTrackBufferSizeUs",
                TimeUnit.MICROSECONDS.convert(250, TimeUnit.MILLISECONDS)
        );
        mTunnelModeAudioTrackTrackBufferSizeUs = newLongConfigValue(
                "playback_passThroughTunnelModeAudioTrackBufferSizeUs",
                TimeUnit.MICROSECONDS.convert(250, TimeUnit.MILLISECONDS)
        );
        mAudioTrackBufferMinSizeUs = newLongConfigValue(
                "playback_audioTrackBufferMinSizeUs",
                TimeUnit.MICROSECONDS.convert(250, TimeUnit.MILLISECONDS));
        // 750 ms converts to 750,000 microseconds, three times the 250,000 minimum set just above;
        // the getters return these raw long values.
        mAudioTrackBufferMaxSizeUs = newLongConfigValue(
                "playback_audioTrackBufferMaxSizeUs",
                TimeUnit.MICROSECONDS.convert(750, TimeUnit.MILLISECONDS));
        mWaitForAudioStartupEnabled = newBooleanConfigValue(
                "playback_waitForAudioStartupEnabled", true);

        // The 50 ms default comes back as a TimeSpan from getAvSyncRenderThresholdV21; the V21
        // suffix is part of the name and key as they stand.
        mAvSyncRenderThresholdV21 = newTimeConfigurationValue(
                "playback_avSyncRenderThresholdV21Ms",
                TimeSpan.fromMilliseconds(50),
                TimeUnit.MILLISECONDS);

        mIsHDMIAudioPassthroughEnabled = newBooleanConfigValue(
                "playback_isHDMIAudioPassthroughEnabled", true
        );
        mIsOpticalAudioPassthroughEnabled = newBooleanConfigValue(
                "playback_isOpticalAudioPassthroughEnabled", true
        );
        // The defaults are two FourCCs taken from AudioStreamType (AACL and DDP) rather than
        // literals, so they follow that enum; the media-codec list below defaults to three others
        // (AACH, AACHV2, AACL).
        mDefaultSupportedAudioCodecs = newSemicolonDelimitedStringListConfigurationValue(
                "playback_defaultSupportedAudioCodecs",
                new String[]{AudioStreamType.AACL.getFourCC(), AudioStreamType.DDP.getFourCC()});

        mMediaCodecSupportedAudioCodecs = newSemicolonDelimitedStringListConfigurationValue(
                "playback_mediaCodecSupportedAudioCodecs",
                new String[]{AudioStreamType.AACH.getFourCC(), AudioStreamType.AACHV2.getFourCC(), AudioStreamType.AACL.getFourCC()});
        mOverrideHDRDeviceCapability = newBooleanConfigValue(
                "mediacodec_overrideHdrDeviceCapability", false);

        // The default holds three system feature-name strings; getHdrFeatureNameList returns
        // whatever list this value currently holds.
        mHdrSupportFeatureNames = newSemicolonDelimitedStringListConfigurationValue(
                "playback_hdrSupportFeatureNames",
                new String[]{
                        "com.samsung.feature.hdr_capable",
                        "com.sony.dtv.hardware.hdr",
                        "com.lg.feature.hdr_capable"
                }
        );

        mIsSamsungSmartFittingEnabled = newBooleanConfigValue(
                "playback_isSamsungSmartFittingEnabled", true
        );
        mIsHdr10Supported = newBooleanConfigValue(
                "playback_isHdr10Supported", true
        );
        // Defaults to false, while HDR10 support just above defaults to true, so the two HDR
        // formats are enabled independently.
        mIsDolbyVisionHdrSupported = newBooleanConfigValue(
                "playback_isDolbyVisionHdrSupported_2", false
        );

        mWidevineMultiKeyDecryptionEnabled = newBooleanConfigValue(
                "mediadrm_widevineMultiKeyDecryptionEnabled", true
        );

        mSanityEvaluationTimeoutMillis = newLongConfigValue(
                "playback_sanityEvaluationTimeoutMillis", 5000L
        );

        mShouldReportAVSyncStats = newBooleanConfigValue(
                "playback_shouldReportAVSyncStats", true
        );

        // Unlike the other time values, this one passes MICROSECONDS as its unit, matching the Us
        // suffix of its key, while its 100 ms default is still written with
        // TimeSpan.fromMilliseconds.
        mAVSyncThreshold = newTimeConfigurationValue(
                "playback_AVSyncThresholdUs",
                TimeSpan.fromMilliseconds(100),
                TimeUnit.MICROSECONDS);

        mIsTunnelModeNewWriteAPIForAudioBufferEnabled = newBooleanConfigValue(
                "playback_isTunnelModeNewWriteAPIForAudioBufferEnabled", false
        );

        mIsTunnelModeNonBlockingAudioRenderingEnabled = newBooleanConfigValue(
                "playback_isTunnelModeNonBlockingAudioRenderingEnabled", false
        );

        // A float factor with a default of 1.0, the neutral value for a multiplier.
        mTunnelModeAudioTrackSizeScaleFactor = newFloatConfigValue(
                "playback_tunnelModeAudioTrackSizeScaleFactor", 1.0f
        );

        mIsMediaCodecZeroMemCopyMediaSourceEnabled = newBooleanConfigValue(
                "playback_isMediaCodecZeroMemCopyMediaSourceEnabled", true
        );

        // A 30-second default, the only time value in this class given in seconds both in
        // TimeSpan.fromSeconds and in its unit.
        mBufferedTimeThrottle = newTimeConfigurationValue(
                "playback_bytebuffer_throttle_bufferedtime_seconds",
                TimeSpan.fromSeconds(30.0),
                TimeUnit.SECONDS);

        mIsOmxIlZeroMemCopyEnabled = newBooleanConfigValue(
                "playback_omxil_zeromem_copy_enabled", false
        );

        // The only value created with ConfigType.INTERNAL, and the only one with a setter here
        // (setIsMemStoreBasedRendererZeroMemCopyAllowed), so its false default can be changed from
        // code at run time.
        mIsMemStoreBasedRendererZeroMemCopyAllowed = newBooleanConfigValue(
                "playback_isMemStoreBasedRendererZeroMemCopyAllowed", false, ConfigType.INTERNAL
        );

        mPersistRendererSchemeFailuresAcrossAppRestarts = newBooleanConfigValue(
                "playback_persistRendererSchemeFailuresAcrossAppRestarts", true
        );

        mShouldFlushBeforeAudioTrackStop = newBooleanConfigValue(
                "playback_shouldFlushBeforeAudioTrackStop", true
        );

        // Retry defaults to on, with 1 try and a 400 ms backoff; the three values have separate
        // getters and are not checked against one another here.
        mShouldRetryOnAudioTrackCreationFailure = newBooleanConfigValue(
                "playback_shouldRetryOnAudioTrackCreationFailure", true
        );
        mNumTriesForAudioTrackCreationFailure = newIntConfigValue(
                "playback_numTriesForAudioTrackCreationFailure", 1
        );
        mBackoffTimeForRetriesOnAudioTrackCreationFailure = newTimeConfigurationValue(
                "playback_backoffTimeForRetriesOnAudioTrackCreationFailuresInMillis",
                TimeSpan.fromMilliseconds(400),
                TimeUnit.MILLISECONDS);
        // Asynchronous mode defaults to off. Its companion settings (a 10 ms retry interval, a
        // queue size of 20 and a 100 ms poll timeout) keep their own defaults whether or not it is
        // enabled.
        mIsAsynchronousModeEnabled = newBooleanConfigValue(
                "playback_isAsynchronousModeEnabled", false
        );
        mAsyncTaskRetryIntervalMillis = newIntConfigValue(
                "playback_asyncTaskRetryIntervalMillis",
                10
        );
        mAsyncBlockingQueueSize = newIntConfigValue(
                "playback_asyncBlockingQueueSize",
                20
        );
        mAsyncBlockingQueuePollTimeout = newTimeConfigurationValue(
                "playback_asyncBlockingQueuePollTimeoutMillis",
                TimeSpan.fromMilliseconds(100),
                TimeUnit.MILLISECONDS);
        mIsDynamicVideoSurfaceResizeEnabled = newBooleanConfigValue(
                "playback_isDynamicVideoSurfaceResizeEnabled", true
        );
        // Frame-drop simulation defaults to off, and the simulated drop count set next defaults to
        // 0.
        mIsFrameDropSimulationEnabled = newBooleanConfigValue(
                "playback_isFrameDropSimulationEnabled", false
        );
        mNumSimulatedFrameDrops = newIntConfigValue(
                "playback_numSimulatedFrameDrops", 0
        );
        // From here to the end of the constructor, every value passes ConfigType.SERVER explicitly
        // except mIsMediaCodecRecoveryEnabled and mUseBackgroundThreadForSurfaceCallbacks.
        mAreTunnelModePipelineStatsEnabled = newBooleanConfigValue(
                "playback_areTunnelModePipelineStatsEnabled", true,
                ConfigType.SERVER
        );
        mIsHEAACV2EvaluationEnabled = newBooleanConfigValue(
                "playback_isHEAACV2EvaluationEnabled", true,
                ConfigType.SERVER
        );
        mIsVideoSurfaceHotSwapSupported = newBooleanConfigValue(
                "playback_isVideoSurfaceHotSwapSupported_2", true,
                ConfigType.SERVER
        );
        // Defaults to false. isDummySurfaceEnabled also requires API level 23 or higher, so this
        // value alone does not decide the result.
        mIsDummySurfaceEnabled = newBooleanConfigValue(
                "playback_isDummySurfaceEnabled", false,
                ConfigType.SERVER
        );
        mIsBackgroundAudioPlaybackSupported = newBooleanConfigValue(
                "playback_isBackgroundAudioPlaybackSupported", true,
                ConfigType.SERVER
        );
        // Integer minimum compression ratios default to 2 for AVC and 4 for both HEVC and AV1.
        mMinCompressionRatioAVC = newIntConfigValue(
                "playback_minCompressionRatioAVC", 2,
                ConfigType.SERVER
        );
        mMinCompressionRatioHEVC = newIntConfigValue(
                "playback_minCompressionRatioHEVC", 4,
                ConfigType.SERVER
        );
        mMinCompressionRatioAV1 = newIntConfigValue(
                "playback_minCompressionRatioAV1", 4,
                ConfigType.SERVER
        );
        mIsDolbyOverBluetoothAudioOutputSupported = newBooleanConfigValue(
                "playback_isDolbyOverBluetoothAudioOutputSupported", false,
                ConfigType.SERVER
        );
        mIsMediaCodecRecoveryEnabled = newBooleanConfigValue(
                "playback_isMediaCodecRecoveryEnabled", true
        );
        mUseBackgroundThreadForSurfaceCallbacks = newBooleanConfigValue(
                "playback_useBackgroundThreadForSurfaceCallbacks", false
        );
        mIsSuperResolutionUpscalerEnabled = newBooleanConfigValue(
        "playback_isSuperResolutionUpscalerEnabled", false,
        ConfigType.SERVER
        );
    }

    public boolean areTunnelModePipelineStatsEnabled() {
        return mAreTunnelModePipelineStatsEnabled.getValue();
    }

    /**
     * With the default, this returns a TimeSpan of 100 ms; callers choose the unit they read it
     * in.
     */
    public TimeSpan getAVSyncThreshold() {
        return mAVSyncThreshold.getValue();
    }

    public TimeSpan getAsyncBlockingQueuePollTimeout() {
        return mAsyncBlockingQueuePollTimeout.getValue();
    }

    public int getAsyncBlockingQueueSize() {
        return mAsyncBlockingQueueSize.getValue();
    }

    public int getAsyncTaskRetryIntervalMillis() {
        return mAsyncTaskRetryIntervalMillis.getValue();
    }

    public int getAsyncWatchdogTickIntervalMillis() {
        return mAsyncWatchdogTickIntervalMillis.getValue();
    }

    /**
     * Defaults to 750,000, against 250,000 from getAudioTrackBufferMinSizeUs; both are
     * microseconds.
     */
    public long getAudioTrackBufferMaxSizeUs() {
        return mAudioTrackBufferMaxSizeUs.getValue();
    }

    public long getAudioTrackBufferMinSizeUs() {
        return mAudioTrackBufferMinSizeUs.getValue();
    }

    public int getAudioTrackBufferMultiplicationFactor() {
        return mAudioTrackBufferMultiplicationFactor.getValue();
    }

    /**
     * Looks up the "av01" key and returns ["video/av01"] from the fixed table.
     */
    public List<String> getAv1MimeTypes() {
        return getMimeTypesByFourCC("av01");
    }

    public TimeSpan getAvSyncRenderThresholdV21() {
        return mAvSyncRenderThresholdV21.getValue();
    }

    public TimeSpan getBackoffTimeForRetriesOnAudioTrackCreationFailure() {
        return mBackoffTimeForRetriesOnAudioTrackCreationFailure.getValue();
    }

    /**
     * Defaults to a TimeSpan of 30 seconds.
     */
    public TimeSpan getBufferedTimeThrottle() {
        return mBufferedTimeThrottle.getValue();
    }

    /** Gets the Crypto scheme for a specified DrmScheme
     * @param drmScheme The drmScheme of the content
     * @return The ordered list of preferred schemes we support
     */
    public List<UUID> getCryptoSchemes(final DrmScheme drmScheme) {
        // Rejects null with a NullPointerException carrying the message "drmScheme", before any
        // comparison is made.
        Preconditions.checkNotNull(drmScheme, "drmScheme");
        // Identity comparison is sound for enum constants. PLAYREADY yields the two-UUID list in
        // preference order, and WIDEVINE yields the one-UUID list.
        if (drmScheme == DrmScheme.PLAYREADY) {
            return getPreferredCryptoSchemes(PLAYREADY_CENC_MIMETYPE);
        } else if (drmScheme == DrmScheme.WIDEVINE) {
            return getPreferredCryptoSchemes(WIDEVINE_MIMETYPE);
        }
        // Any other DrmScheme constant gets an immutable empty list, so callers can iterate the
        // result without a null check but cannot add to it.
        return Collections.emptyList();
    }

    /**
     * @return a list of codecs supported.
     */
    public List<String> getDefaultSupportedAudioCodecs() {
        return mDefaultSupportedAudioCodecs.getValue();
    }

    /**
     * Returns ["audio/eac3", "audio/ac3"], the same contents the "atmo" key maps to.
     */
    public List<String> getDolbyDigitalPlusMimeTypes() {
        return getMimeTypesByFourCC("ec-3");
    }

    /**
     * @return a List of Hdr features names. If the HDR feature is present in the list then
     * video should be played in HDR.
     */
    public List<String> getHdrFeatureNameList() {
        return mHdrSupportFeatureNames.getValue();
    }

    public List<String> getHevcMimeTypes() {
        // Uses the "hvc1" key; "hev1" maps to the same list instance.
        return getMimeTypesByFourCC("hvc1");
    }

    /**
     * @return how many concurrent samples can be pushed to the decoder at any point of time.
     */
    public int getMaxConcurrentSampleCount() {
        return mMaxConcurrentSampleCount.getValue();
    }

    /**
     * @return a list of codecs supported by the media codec runtime.
     */
    public List<String> getMediaCodecSupportedAudioCodecs() {
        return mMediaCodecSupportedAudioCodecs.getValue();
    }

    public List<String> getMimeTypesByFourCC(final String fourCC) {
        final String codec = fourCC.toLowerCase(Locale.US);
        // firstNonNull turns a missing key into an immutable empty list: "mp4a" has no entry, so
        // the result is [].
        return MoreObjects.firstNonNull(mMimeTypeByFourCC.get(codec), Collections.emptyList());
    }

    public TimeSpan getMinAudioTrackLatencySampleInterval() {
        return mMinAudioTrackLatencySampleInterval.getValue();
    }

    public int getMinCompressionRatioAV1() {
        return mMinCompressionRatioAV1.getValue();
    }

    public int getMinCompressionRatioAVC() {
        return mMinCompressionRatioAVC.getValue();
    }

    public int getMinCompressionRatioHEVC() {
        return mMinCompressionRatioHEVC.getValue();
    }

    /**
     * Returns Long.MIN_VALUE unless a value has been configured.
     */
    public long getMinimumFirmwareVersionNumEnableHEVC() {
        return mMinimumFirmwareVersionNumEnableHEVC.getValue();
    }

    public int getNumSimulatedFrameDrops() {
        return mNumSimulatedFrameDrops.getValue();
    }

    /**
     * @return the number of times creation of audio track should be retried.
     */
    public int getNumTriesForAudioTrackCreationFailure() {
        return mNumTriesForAudioTrackCreationFailure.getValue();
    }

    public boolean getOverrideHDRDeviceCapability() {
        return mOverrideHDRDeviceCapability.getValue();
    }

    /**
     * @return The size of the pass through audio track.
     */
    public long getPassThroughAudioTrackBufferSizeUs() {
        return mPassThroughAudioTrackTrackBufferSizeUs.getValue();
    }

    /**
     * Returns the list of preferred crypto schemes for a given mime type
     * @param mime Mime type string
     */
    public List<UUID> getPreferredCryptoSchemes(final String mime) {
        // The same empty-list fallback as the FourCC lookup, but without case folding: the MIME
        // string must match a key exactly, so an upper-cased form returns [].
        return MoreObjects.firstNonNull(mCryptoSchemes.get(mime), Collections.emptyList());
    }

    public long getSanityEvaluationTimeoutMillis() {
        return mSanityEvaluationTimeoutMillis.getValue();
    }

    public int getTickIntervalMillis() {
        return mTickIntervalMillis.getValue();
    }

    /**
     * @return The size of the tunnel mode audio track.
     */
    public long getTunnelModeAudioTrackBufferSizeUs() {
        return mTunnelModeAudioTrackTrackBufferSizeUs.getValue();
    }

    public float getTunnelModeAudioTrackSizeScaleFactor() {
        return mTunnelModeAudioTrackSizeScaleFactor.getValue();
    }

    public long getVideoDecodingCadenceLoggingThresholdInMillis() {
        return mVideoDecodingCadenceLoggingThresholdInMillis.getValue();
    }

    public long getVideoDecodingCadenceThresholdInMillis() {
        return mVideoDecodingCadenceThresholdInMillis.getValue();
    }

    public boolean isAdjustedTimeFrameReleaseEnabled() {
        return mIsAdjustedTimeFrameReleaseEnabled.getValue();
    }

    public boolean isAsynchronousModeEnabled() {
        return mIsAsynchronousModeEnabled.getValue();
    }

    public boolean isAudioStallingOptimizationEnabled() {
        return mIsAudioStallingOptimizationEnabled.getValue();
    }

    public boolean isAudioTimestampApiEnabled() {
        return mIsAudioTimestampApiEnabled.getValue();
    }

    public boolean isAudioTrackLatencyComputationEnabled() {
        return mIsAudioTrackLatencyComputationEnabled.getValue();
    }

    public boolean isAudioTrackLatencyComputationInPassthroughEnabled() {
        return mIsAudioTrackLatencyComputationInPassthroughEnabled.getValue();
    }

    public boolean isBackgroundAudioPlaybackSupported() {
        return mIsBackgroundAudioPlaybackSupported.getValue();
    }

    public boolean isDisplaySecurityFlagEvaluationEnabled() {
        return mIsDisplaySecurityFlagEvaluationEnabled.getValue();
    }

    public boolean isDolbyOverBluetoothAudioOutputSupported() {
        return mIsDolbyOverBluetoothAudioOutputSupported.getValue();
    }

    public boolean isDolbyVisionHdrSupported() {
        return mIsDolbyVisionHdrSupported.getValue();
    }

    public boolean isDummySurfaceEnabled() {
        // && short-circuits, so below API 23 (M) the configuration value is never read and the
        // result is false; from API 23 on, the flag decides, and it defaults to false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                mIsDummySurfaceEnabled.getValue();
    }

    public boolean isDynamicVideoSurfaceResizeEnabled() {
        return mIsDynamicVideoSurfaceResizeEnabled.getValue();
    }

    public boolean isFrameDropSimulationEnabled() {
        return mIsFrameDropSimulationEnabled.getValue();
    }

    public boolean isHDMIAudioPassthroughEnabled() {
        return mIsHDMIAudioPassthroughEnabled.getValue();
    }

    public boolean isHEAACV2EvaluationEnabled() {
        return mIsHEAACV2EvaluationEnabled.getValue();
    }

    /**
     * @return true if hdr 10 is supported.
     */
    public boolean isHdr10Supported() {
        return mIsHdr10Supported.getValue();
    }

    public boolean isMediaCodecRecoveryEnabled() {
        return mIsMediaCodecRecoveryEnabled.getValue();
    }

    public boolean isMediaCodecZeroMemCopyMediaSourceEnabled() {
        return mIsMediaCodecZeroMemCopyMediaSourceEnabled.getValue();
    }

    public boolean isMediaDrmHdcpLevelEvaluationEnabled() {
        return mIsMediaDrmHdcpLevelEvaluationEnabled.getValue();
    }

    public boolean isMemStoreBasedRendererZeroMemCopyAllowed() {
        return mIsMemStoreBasedRendererZeroMemCopyAllowed.getValue();
    }

    public boolean isNewGetBufferApiEnabled() {
        return mNewGetBufferApiEnabled.getValue();
    }

    public boolean isNonBlockingAudioRenderingEnabled() {
        return mIsNonBlockingAudioRenderingEnabled.getValue();
    }

    public boolean isOmxIlZeroMemCopyEnabled() {
        return mIsOmxIlZeroMemCopyEnabled.getValue();
    }

    public boolean isOpticalAudioPassthroughEnabled() {
        return mIsOpticalAudioPassthroughEnabled.getValue();
    }

    public boolean isSamsungSmartFittingEnabled() {
        return mIsSamsungSmartFittingEnabled.getValue();
    }

    public boolean isTunnelModeNewWriteAPIForAudioBufferEnabled() {
        return mIsTunnelModeNewWriteAPIForAudioBufferEnabled.getValue();
    }

    public boolean isTunnelModeNonBlockingAudioRenderingEnabled() {
        return mIsTunnelModeNonBlockingAudioRenderingEnabled.getValue();
    }

    public boolean isVideoSurfaceHotSwapSupported() {
        return mIsVideoSurfaceHotSwapSupported.getValue();
    }

    public boolean isWidevineEnabled() {
        // Delegates to DashConfig's shared instance; no setting held in this class affects the
        // result.
        return mDashConfig.isWidevineEnabled();
    }

    public boolean isWidevineFieldProvisioningEnabled() {
        return mIsWidevineFieldProvisioningEnabled.getValue();
    }

    public boolean isWidevineMultiKeyDecryptionEnabled() {
        return mWidevineMultiKeyDecryptionEnabled.getValue();
    }

    public void setIsMemStoreBasedRendererZeroMemCopyAllowed(final boolean isAllowed) {
       // Writes into the same ConfigurationValue that isMemStoreBasedRendererZeroMemCopyAllowed
       // reads. Because there is only the one instance from getInstance(), every caller reads from
       // the object this updates.
       mIsMemStoreBasedRendererZeroMemCopyAllowed.updateValue(isAllowed);
    }

    public boolean shouldFlushBeforeAudioTrackStop() {
        return mShouldFlushBeforeAudioTrackStop.getValue();
    }

    public boolean shouldReportAVSyncStats() {
        return mShouldReportAVSyncStats.getValue();
    }

    public boolean shouldRetryOnAudioTrackCreationFailure() {
        return mShouldRetryOnAudioTrackCreationFailure.getValue();
    }

    public boolean shouldValidateVideoDecodingCadence() {
        // Defaults to true; the limits it pairs with are read through
        // getVideoDecodingCadenceThresholdInMillis (6000) and
        // getVideoDecodingCadenceLoggingThresholdInMillis (1000).
        return mShouldValidateVideoDecodingCadence.getValue();
    }

    public boolean useBackgroundThreadForSurfaceCallbacks() {
       // Defaults to false, and it is one of only two late values created without an explicit
       // ConfigType.
       return  mUseBackgroundThreadForSurfaceCallbacks.getValue();
    }

    public boolean waitForAudioStartupEnabled() {
        // Defaults to true.
        return mWaitForAudioStartupEnabled.getValue();
    }

}
