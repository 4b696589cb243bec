package com.amazon.avod.playback.renderer.visualon;

import amazon.android.config.ConfigType;
import amazon.android.config.ConfigurationValue;

import com.amazon.avod.media.framework.config.MediaConfigBase;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.util.Set;

/**
 * Contains configurable values for VisualOn renderer specific features.
 */
public class VisualOnRendererConfig extends MediaConfigBase {
    /**
     * Single shared instance. The constructor is private, so every caller reads the same
     * configuration values.
     */
    public static final VisualOnRendererConfig INSTANCE = new VisualOnRendererConfig();

    private final ConfigurationValue<Integer> mDecodedSampleBufferSize;
    private final ConfigurationValue<Integer> mReportTimeInSeconds;
    private final ConfigurationValue<Integer> mSourceTimeThresholdInMillis;
    private final ConfigurationValue<Integer> mDecodeTimeThresholdInMillis;
    private final ConfigurationValue<Integer> mRenderTimeThresholdInMillis;
    private final ConfigurationValue<Integer> mJitterTimeThresholdInMillis;
    private final ConfigurationValue<Boolean> mEnableMetricsLogging;
    private final ConfigurationValue<Boolean> mEnableCpuLoad;
    private final ConfigurationValue<Boolean> mEnableRunningAtHigherPriority;
    private final ConfigurationValue<Boolean> mRenderingModeYuv;
    private final ConfigurationValue<Boolean> mRenderingModeYuvArm64AndroidL;
    private final ConfigurationValue<Set<String>> mYuvRenderingBlacklist;
    private final ConfigurationValue<Integer> mDummyArraySizeInMb;
    private final ConfigurationValue<Integer> mDummyArraySkipSizeInKb;
    private final ConfigurationValue<Integer> mAllocationBacktrackSizeInMb;
    private final ConfigurationValue<Boolean> mIsVisualOnVideoSurfaceHotSwapSupported;
    private final ConfigurationValue<Boolean> mIsVisualOnBackgroundAudioPlaybackSupported;

    /**
     * Default number of decoded samples to buffer, passed to the native renderer as
     * numOfContentSamples.
     */
    private static final int DEFAULT_DECODED_SAMPLE_BUFFER_SIZE = 13;
    /**
     * Default analytics report interval, in seconds.
     */
    private static final int DEFAULT_REPORT_TIME_INTERVAL = 1;
    /**
     * Default analytics thresholds, in milliseconds. They are passed in this order: source,
     * decode, render, jitter.
     */
    private static final int DEFAULT_SOURCE_THRESHOLD = 40;
    private static final int DEFAULT_DECODE_THRESHOLD = 60;
    private static final int DEFAULT_RENDER_THRESHOLD = 60;
    private static final int DEFAULT_JITTER_THRESHOLD = 100;

    private VisualOnRendererConfig() {
        // Each value is read through its configuration key. The constant is used only when the key
        // has no configured value.
        mDecodedSampleBufferSize = newIntConfigValue("renderer_decodedSampleBufferSize", DEFAULT_DECODED_SAMPLE_BUFFER_SIZE);
        mReportTimeInSeconds = newIntConfigValue("renderer_visualOnReportTimeInSeconds", DEFAULT_REPORT_TIME_INTERVAL);
        mSourceTimeThresholdInMillis = newIntConfigValue("renderer_visualOnSourceTimeThresholdInMillis", DEFAULT_SOURCE_THRESHOLD);
        mDecodeTimeThresholdInMillis = newIntConfigValue("renderer_visualOnDecodeTimeThresholdInMillis", DEFAULT_DECODE_THRESHOLD);
        mRenderTimeThresholdInMillis = newIntConfigValue("renderer_visualOnRenderTimeThresholdInMillis", DEFAULT_RENDER_THRESHOLD);
        mJitterTimeThresholdInMillis = newIntConfigValue("renderer_visualOnJitterTimeThresholdInMillis", DEFAULT_JITTER_THRESHOLD);
        // CPU load reporting is on by default and is handed to setAnalyticsFilter.
        mEnableCpuLoad = newBooleanConfigValue("renderer_visualOnEnableCpuLoad", true);
        mEnableMetricsLogging = newBooleanConfigValue("renderer_visualOnEnableMetricsLogging", false);
        mEnableRunningAtHigherPriority = newBooleanConfigValue("renderer_visualOnEnableRunningAtHigherPriority", true);
        // Plain YUV mode is off by default. When enabled, it wins over the ARM64 Android L mode in
        // VisualOnRendererJni.configureRenderer.
        mRenderingModeYuv = newBooleanConfigValue("renderer_visualOnRenderingModeEnableYuv", false);
        // The ARM64 Android L YUV mode is on by default. It applies only when plain YUV is off and
        // the device is not on the blacklist.
        mRenderingModeYuvArm64AndroidL = newBooleanConfigValue("renderer_visualOnRenderingModeEnableYuvArm64AndroidL", true);
        // Semicolon-delimited list of device models. A listed model always falls back to the
        // default rendering mode, whatever the two YUV flags say.
        mYuvRenderingBlacklist = newSemicolonDelimitedStringSetConfigurationValue("renderer_visualOnYuvRenderingBlacklist",
                new String[]{"HUAWEI GRA-UL10"});
        // Dummy array and backtrack sizes use the units in their key names: MB, KB and MB.
        // Defaults are 20 MB, 4 KB and 2 MB.
        mDummyArraySizeInMb = newIntConfigValue("renderer_visualOnDummyArraySizeInMb", 20);
        mDummyArraySkipSizeInKb = newIntConfigValue("renderer_visualOnDummyArraySkipSizeInKb", 4);
        mAllocationBacktrackSizeInMb = newIntConfigValue("renderer_visualOnAllocationBacktrackSizeInMb", 2);
        // Server-side flags for video surface hot swap and background audio playback.
        mIsVisualOnVideoSurfaceHotSwapSupported = newBooleanConfigValue("playback_isVisualOnVideoSurfaceHotSwapSupported", true, ConfigType.SERVER);
        // Both server flags default to true when the server supplies no value.
        mIsVisualOnBackgroundAudioPlaybackSupported = newBooleanConfigValue("playback_isVisualOnBackgroundAudioPlaybackSupported", true, ConfigType.SERVER);
    }

    /*
     * Private helper method, which determines whether or not the device exists in the blacklist.
     */
    private boolean isDeviceBlacklisted(final String deviceModel, final Set<String> blacklist) {
        // Both arguments must be non-null. A null throws NullPointerException before any
        // comparison is made.
        Preconditions.checkNotNull(deviceModel);
        Preconditions.checkNotNull(blacklist);
        for (final String blacklistedDeviceModel : blacklist) {
            // Matching trims both sides and ignores case. For example, " huawei gra-ul10 " matches
            // "HUAWEI GRA-UL10". An empty set never matches.
            if (deviceModel.trim().equalsIgnoreCase(blacklistedDeviceModel.trim())) {
                DLog.logf("Device model: %s is blacklisted for YUV rendering, defaulting to RGB", deviceModel);
                return true;
            }
        }
        // Only an exact match after trimming counts. A prefix or partial model name is not
        // blacklisted.
        return false;
    }

    /**
     * @return Amount of sample information to keep in buffers.
     */
    public int getDecodedSampleBufferSize() {
        return this.mDecodedSampleBufferSize.getValue();
    }

    /**
     * @return Report time interval in seconds.
     */
    public int getReportTime() {
        return this.mReportTimeInSeconds.getValue();
    }

    /**
     * @return Source time threshold in milliseconds.
     */
    public int getSourceTimeThreshold() {
        return this.mSourceTimeThresholdInMillis.getValue();
    }

    /**
     * @return Decode time threshold in milliseconds.
     */
    public int getDecodeTimeThreshold() {
        return this.mDecodeTimeThresholdInMillis.getValue();
    }

    /**
     * @return Render time threshold in milliseconds.
     */
    public int getRenderTimeThreshold() {
        return this.mRenderTimeThresholdInMillis.getValue();
    }

    /**
     * @return Render jitter time threshold in milliseconds.
     */
    public int getJitterTimeThreshold() {
        return this.mJitterTimeThresholdInMillis.getValue();
    }

    /**
     * @return Enable CPU Load.
     */
    public boolean getEnableCpuLoad() {
        return this.mEnableCpuLoad.getValue();
    }

    /**
     * @return Enable metrics logging.
     */
    public boolean getEnableMetricsLogging() {
        return this.mEnableMetricsLogging.getValue();
    }

    /**
     * @return Enable Running At Higher Priority.
     */
    public boolean getEnableRunningAtHigherPriority() {
        return this.mEnableRunningAtHigherPriority.getValue();
    }

    /**
     * @return Enable YUV format rendering.
     */
    public boolean getRenderingModeYuv() {
        return this.mRenderingModeYuv.getValue();
    }

    /**
     * @return Enable ARM 64bit YUV format rendering for Android L.
     */
    public boolean getRenderingModeYuvArm64AndroidL() {
        return this.mRenderingModeYuvArm64AndroidL.getValue();
    }

    /**
     * YUV format rendering should be blacklisted for devices that cannot support it.
     *
     * @return Whether the device model is on the YUV rendering blacklist
     */
    public boolean isDeviceOnYuvRenderingBlacklist(final String deviceModel) {
        // The set is read on each call, so a changed configuration takes effect on the next check.
        return isDeviceBlacklisted(deviceModel, mYuvRenderingBlacklist.getValue());
    }

    /**
     * @return Dummy Array Size in MB.
     */
    public int getDummyArraySizeInMb() {
        return this.mDummyArraySizeInMb.getValue();
    }

    /**
     * @return Dummy Array Skip Size in KB.
     */
    public int getDummyArraySkipSizeInKb() {
        return this.mDummyArraySkipSizeInKb.getValue();
    }

    /**
     * @return Allocation backtrack size in MB.
     */
    public int getAllocationBacktrackSizeInMb() {
        return this.mAllocationBacktrackSizeInMb.getValue();
    }

    /**
     * @return is Hot swapping of video surface enabled?
     */
    public boolean isVisualOnVideoSurfaceHotSwapSupported() {
        return mIsVisualOnVideoSurfaceHotSwapSupported.getValue();
    }

    /**
     * @return is background audio playback enabled?
     */
    public boolean isVisualOnBackgroundAudioPlaybackSupported() {
        return mIsVisualOnBackgroundAudioPlaybackSupported.getValue();
    }
}
