/*
 * Holds playback tuning values as typed configuration entries, each built by a MediaConfigBase
 * factory from a key and a default, and read back through one getter per entry. Entries declared
 * as plain int milliseconds are wrapped into TimeSpan by their getters, while time entries already
 * yield a TimeSpan. Callers normally use the shared INSTANCE. PlaybackLiveTimeWindowTracker reads
 * the window start threshold, its maximum, the growth factor and the enable flag from here to
 * build its ExponentialBackoff.
 */
package com.amazon.avod.playback.player;

import amazon.android.config.ConfigurationValue;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.config.MediaConfigBase;
import com.amazon.avod.media.framework.config.TimeConfigurationValue;
import com.amazon.avod.media.framework.error.LicenseError;
import com.amazon.avod.playback.PlaybackException;

import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Contains startup and runtime configuration controls affecting playback.
 */
public class PlaybackConfig extends MediaConfigBase {
    /** Static, singleton instance */
    public static final PlaybackConfig INSTANCE = new PlaybackConfig();

    // Costs: number of RenderedTime updates per second
    private final ConfigurationValue<Integer> mRenderedTimeCheckIntervalMillis = newIntConfigValue(
            "playback_RenderedTimeCheckIntervalMillis", 1000);

    /**
     * On by default and read through isRendererActivityWatchdogEnabled; the inactivity threshold
     * below is a separate entry and is returned whatever this flag holds.
     */
    private final ConfigurationValue<Boolean> mIsRendererActivityWatchdogEnabled = newBooleanConfigValue(
            "playback_rendererActivityWatchdogEnabled", true);

    /**
     * Default 4000 ms, so getRendererInactivityThreshold returns a 4 second TimeSpan unless the
     * key is overridden.
     */
    private final TimeConfigurationValue mRendererInactivityThreshold = newTimeConfigurationValue(
            "playback_rendererInactivityThresholdInMillis", TimeSpan.fromMilliseconds(4000),
            TimeUnit.MILLISECONDS);

    /**
     * Kept as a plain int of milliseconds; getRealtimeDriftThresholdMillis wraps it, so the
     * default 250 becomes TimeSpan.fromMilliseconds(250).
     */
    private final ConfigurationValue<Integer> mRealtimeDriftThresholdMillis = newIntConfigValue(
            "playback_RealtimeRendererDriftThresholdMillis", 250);

    /** Time period used to interpolate period to the current video region property when there has been a video region size change */
    private final ConfigurationValue<Integer> mVideoRegionChangeInterpolationTimeMillis = newIntConfigValue("playback_VideoRegionChangeInterpolationTimeMillis", 300);

    /**
     * Default 2 * 1000 = 2000 ms. Unlike most keys here this one has no playback_ prefix, so an
     * override must use the key exactly as written. getRequiredNativeBufferForStartPlayback turns
     * the int into a TimeSpan.
     */
    private final ConfigurationValue<Integer> mNativeBufferRequiredForStartPlaybackInMs = newIntConfigValue(
            "NativeBufferRequiredForStartPlaybackInMs", 2 * 1000);

    /**
     * Default 50 ms, far below the 2000 ms start requirement above;
     * getRequiredNativeBufferForContinuePlayback wraps it as a TimeSpan.
     */
    private final ConfigurationValue<Integer> mNativeBufferRequiredForContinueInMs = newIntConfigValue(
            "NativeBufferRequiredForContinueInMs", 50);

    /**
     * Number of consecutive low frame rate intervals required.
     */
    private final ConfigurationValue<Integer> mConsecutiveLowFpsIntervalsRequired =
            newIntConfigValue("playback_consecutiveLowFpsIntervalsRequired", 5);

    /**
     * Default 100 ms, returned as a TimeSpan by getSeekTriggerProximityThreshold.
     */
    private final TimeConfigurationValue mSeekTriggerProximityThreshold = newTimeConfigurationValue(
            "playback_seekTriggerProximityThresholdInMillis",
            TimeSpan.fromMilliseconds(100),
            TimeUnit.MILLISECONDS);

    private final TimeConfigurationValue mRendererInitializeSleep = newTimeConfigurationValue(
            "rendererInitializeSleepMS", TimeSpan.fromMilliseconds(50), TimeUnit.MILLISECONDS);

    private final TimeConfigurationValue mRendererInitializeTimeout = newTimeConfigurationValue(
            "rendererInitializeTimeoutMS", TimeSpan.fromSeconds(10), TimeUnit.MILLISECONDS);

    // Costs: number of RendererActivity number updates per peroid of time
    private final TimeConfigurationValue mRendererUpdateStatisticsInterval = newTimeConfigurationValue(
            "rendererUpdateStatisticsIntervalMS", TimeSpan.fromSeconds(60), TimeUnit.MILLISECONDS);

    /**
     * Overrides go through the key playback_timeRenderedBeforePostingResumeMS; the default of 100
     * ms is returned by getTimeToRenderBeforePostingResume.
     */
    private final TimeConfigurationValue mTimeToRenderBeforePostingResume = newTimeConfigurationValue(
            "playback_timeRenderedBeforePostingResumeMS", TimeSpan.fromMilliseconds(100), TimeUnit.MILLISECONDS);
    
    /**
     * Default 3000 ms, returned as a TimeSpan by getRendererTerminationTimeout.
     */
    private final TimeConfigurationValue mRendererTerminationTimeout = newTimeConfigurationValue(
            "rendererTerminationTimeoutMS", TimeSpan.fromMilliseconds(3000), TimeUnit.MILLISECONDS);
    
    /**
     * True by default; shouldPauseDownloadWhileStreaming returns it unchanged.
     */
    private final ConfigurationValue<Boolean> mPauseDownloadWhileStreaming = newBooleanConfigValue(
            "playback_pauseDownloadWhileStreaming", true);
    
    // time duration from the start of the current live window at which playback will start
    private final TimeConfigurationValue mTimeWindowStartThreshold = newTimeConfigurationValue(
            "live_timeWindowStartThresholdMillis", TimeSpan.fromMilliseconds(10 * 1000), TimeUnit.MILLISECONDS);

    // If enabled, this allows the renderer to be reused.
    private final ConfigurationValue<Boolean> mRendererReuseEnabled = newBooleanConfigValue(
            "playback_rendererReuseEnabled_2", false);

    // Error codes that are treated as license failures
    private final ConfigurationValue<Set<String>> mLicenseFailureErrorStrings = newSemicolonDelimitedStringSetConfigurationValue(
            "playback_licenseFailuresErrorStrings",
            new String[] {
                    LicenseError.AIV_LICENSE_SERVICE_CALL_FAILURE.getExternalCode().getName(),
                    PlaybackException.PlaybackError.RENDERER_DECRYPTION_FAILURE_MISSING_KEY.getExternalCode().getName(),
                    PlaybackException.PlaybackError.RENDERER_DECRYPTION_FAILURE_EXPIRED_KEY.getExternalCode().getName()});

    /**
     * This and the next Tnf switches all default to false, so each has to be turned on by its key;
     * each has its own should getter.
     */
    private final ConfigurationValue<Boolean> mShouldUseWidevineForTnf = newBooleanConfigValue(
            "playback_shouldUseWidevineForTnf", false);

    private final ConfigurationValue<Boolean> mShouldForceOmxForTnf = newBooleanConfigValue(
            "playback_shouldForceOmxForTnf", false);

    /**
     * Defaults to true; shouldRestartOnCorruptFragment returns it unchanged.
     */
    private final ConfigurationValue<Boolean> mShouldRestartOnCorruptFragment = newBooleanConfigValue(
            "playback_shouldRestartOnCorruptFragment", true);

    private final ConfigurationValue<Boolean> mShouldForceMediaCodecMediaDrmForTnf = newBooleanConfigValue(
            "playback_shouldForceMediaCodecMediaDrmForTnf", false);

    /**
     * Audit pings are on by default. The start, stop, opt-in and opt-out codes below supply the
     * integer values, and the agency entry supplies a single name string.
     */
    private final ConfigurationValue<Boolean> mIsAuditPingEnabled = newBooleanConfigValue(
            "playback_auditPingEnabled", true);

    // Nielsen specific value for representing the start of a Nielsen measurement session.
    private final ConfigurationValue<Integer> mAuditPingStartCode =
            newIntConfigValue("playback_auditPingNielsenStartCode", 1);

    // Nielsen specific value for representing the end of a Nielsen measurement session.
    private final ConfigurationValue<Integer> mAuditPingStopCode =
            newIntConfigValue("playback_auditPingNielsenStopCode", 3);

    /**
     * Opt-in defaults to 0 and opt-out to 1, so the two codes differ unless one of the keys is
     * overridden.
     */
    private final ConfigurationValue<Integer> mAuditPingUooStatusOptInCode =
            newIntConfigValue("playback_auditPingUooStatusOptInCode", 0);

    private final ConfigurationValue<Integer> mAuditPingUooStatusOptOutCode =
            newIntConfigValue("playback_auditPingUooStatusOptOutCode", 1);

    private final ConfigurationValue<String> mSupportedAdAgencyForAuditPing =
            newStringConfigValue("playback_supportedAdAgencyForAuditPing", "Nielsen");

    /**
     * True by default; isDrmSystemBusyRecoveryEnabled returns it unchanged.
     */
    private final ConfigurationValue<Boolean> mIsDrmSystemBusyRecoveryEnabled = newBooleanConfigValue(
            "playback_isDrmSystemBusyRecoveryEnabled", true);

    // Collect renderer buffer stats from the renderer
    private final ConfigurationValue<Boolean> mIsRendererBufferStatsEnabled = newBooleanConfigValue(
            "playback_isRendererBufferStatsEnabled", true);

    // Collect AV Sync stats
    private final ConfigurationValue<Boolean> mIsAVSyncStatsReportingEnabled = newBooleanConfigValue(
            "playback_isAVSyncStatsReportingEnabled", true);

    /**
     * Both permission flags default to true and are read by canDisableCache and
     * canDisableDownloads.
     */
    private final ConfigurationValue<Boolean> mCanDisableCache = newBooleanConfigValue("playback_canDisableCache", true);
    private final ConfigurationValue<Boolean> mCanDisableDownloads = newBooleanConfigValue("playback_canDisableDownloads", true);

    /**
     * Default 20000 ms, that is 20 seconds, returned by
     * getPlayerLifecycleStateMachineTerminateTimeout.
     */
    private final TimeConfigurationValue mPlayerLifecycleStateMachineTerminateTimeout = newTimeConfigurationValue(
            "playback_playerLifecycleStateMachineTimeoutMillis", TimeSpan.fromMilliseconds(20000), TimeUnit.MILLISECONDS);

    private final TimeConfigurationValue mSurfaceCreationTimeout = newTimeConfigurationValue(
            "playback_surfaceCreationTimeoutMillis", TimeSpan.fromMilliseconds(15000), TimeUnit.MILLISECONDS);

    /**
     * Growth factor 2f. PlaybackLiveTimeWindowTracker passes it to ExponentialBackoff together
     * with the 10000 ms start threshold and the 60000 ms maximum below.
     */
    private final ConfigurationValue<Float> mExponentialTimeWindowStartFactor = newFloatConfigValue(
            "playback_exponentialTimeWindowStartFactor", 2f);

    // Disable the exponential behavior temporarily if required for troubleshooting.
    private final ConfigurationValue<Boolean> mIsExponentialTimeWindowStartThresholdEnabled = newBooleanConfigValue(
            "playback_exponentialTimeWindowStartThresholdEnabled", true);

    /**
     * Default 60 * 1000 = 60000 ms, six times the 10000 ms start threshold; the tracker passes it
     * to ExponentialBackoff right after the start threshold.
     */
    private final TimeConfigurationValue mTimeWindowStartMaxThreshold = newTimeConfigurationValue(
            "live_timeWindowStartMaxThresholdMillis", TimeSpan.fromMilliseconds(60 * 1000), TimeUnit.MILLISECONDS);

    /**
     * Both this flag and the display change flag below default to true.
     */
    private final ConfigurationValue<Boolean>  mShouldReportStreamMetaData = newBooleanConfigValue(
            "playback_shouldReportStreamMetaData", true);

    private final ConfigurationValue<Boolean>  mIsOutputDisplayChangeSupported = newBooleanConfigValue(
            "playback_isOutputDisplayChangeSupported", true);

    /**
     * Default 15 ms, returned as a TimeSpan by getPlaybackStateMachineTickInterval.
     */
    private final TimeConfigurationValue mPlaybackStateMachineTickInterval = newTimeConfigurationValue(
            "playback_playbackStateMachineTickIntervalMillis", TimeSpan.fromMilliseconds(15), TimeUnit.MILLISECONDS);

    /**
     * Sizes are in megabytes: by default 2 MB audio, 8 MB AVC video and 20 MB HEVC video. The
     * getters return the raw int, so any conversion to bytes falls to the caller.
     */
    private final ConfigurationValue<Integer> mNativeAudioBufferSizeMb = newIntConfigValue("playback_nativeAudioBufferSizeMb", 2);
    private final ConfigurationValue<Integer> mNativeAvcVideoBufferSizeMb = newIntConfigValue("playback_nativeAvcVideoBufferSizeMb", 8);
    private final ConfigurationValue<Integer> mNativeHevcVideoBufferSizeMb = newIntConfigValue("playback_nativeHevcVideoBufferSizeMb", 20);

    /**
     * Default 250 ms. Although the getter name ends in Millis, it returns a TimeSpan, not a
     * number.
     */
    private final TimeConfigurationValue mPlaybackStatusEventIntervalMillis = newTimeConfigurationValue(
            "playback_playbackStatusEventIntervalMillis", TimeSpan.fromMilliseconds(250), TimeUnit.MILLISECONDS);

    /**
     * Package-private, so code outside this package reaches the values only through INSTANCE. The
     * field initializers above run in declaration order whenever an instance is built.
     */
    PlaybackConfig() {}

    /**
     * Whether disabling cache is allowed.
     */
    public boolean canDisableCache() {
        // Each getter in this class calls getValue on every call and keeps no copy of its own.
        return mCanDisableCache.getValue();
    }

    /**
     * Whether disabling download management is allowed.
     */
    public boolean canDisableDownloads() {
        return mCanDisableDownloads.getValue();
    }

    /** Nielsen specific value for representing the start of a Nielsen measurement session. */
    public int getAuditPingStartCode() {
        return mAuditPingStartCode.getValue();
    }

    /** Nielsen specific value for representing the end of a Nielsen measurement session. */
    public int getAuditPingStopCode() {
        return mAuditPingStopCode.getValue();
    }

    /** Nielsen specific value for representing the status of a measured end users' privacy preferences(opt-in). */
    public int getAuditPingUooStatusOptInCode() {
        return mAuditPingUooStatusOptInCode.getValue();
    }

    /** Nielsen specific value for representing the status of a measured end users' privacy preferences(opt-out). */
    public int getAuditPingUooStatusOptOutCode() {
        return mAuditPingUooStatusOptOutCode.getValue();
    }

    public int getConsecutiveLowFpsIntervalsRequired() {
        return mConsecutiveLowFpsIntervalsRequired.getValue();
    }

    public TimeSpan getRenderedTimeCheckIntervalMillis() {
        // The default 1000 converts to a one second TimeSpan; the entry itself holds a plain
        // integer of milliseconds.
        return TimeSpan.fromMilliseconds(mRenderedTimeCheckIntervalMillis.getValue());
    }

    public float getExponentialTimeWindowStartFactor() {
        return mExponentialTimeWindowStartFactor.getValue();
    }

    public Set<String> getLicenseFailureErrorStrings() {
        // The default set holds the external code names of three errors: the license service call
        // failure and the missing key and expired key renderer decryption failures. The key takes
        // a semicolon delimited string that replaces this set.
        return mLicenseFailureErrorStrings.getValue();
    }

    /** Returns the configured size of the native playback audio buffer in megabytes. */
    public int getNativeAudioBufferSizeMb() {
        return mNativeAudioBufferSizeMb.getValue();
    }

    /** Returns the configured size of the native playback AVC video buffer in megabytes. */
    public int getNativeAvcVideoBufferSizeMb() {
        return mNativeAvcVideoBufferSizeMb.getValue();
    }

    /** Returns the configured size of the native playback HEVC video buffer in megabytes. */
    public int getNativeHevcVideoBufferSizeMb() {
        return mNativeHevcVideoBufferSizeMb.getValue();
    }

    public TimeSpan getPlaybackStateMachineTickInterval() {
        return mPlaybackStateMachineTickInterval.getValue();
    }

    public TimeSpan getPlaybackStatusEventIntervalMillis() {
        return mPlaybackStatusEventIntervalMillis.getValue();
    }

    public TimeSpan getPlayerLifecycleStateMachineTerminateTimeout() {
        return mPlayerLifecycleStateMachineTerminateTimeout.getValue();
    }

    public TimeSpan getPlayerSurfaceTerminateTimeout() {
        return mSurfaceCreationTimeout.getValue();
    }

    public TimeSpan getRealtimeDriftThresholdMillis() {
        return TimeSpan.fromMilliseconds(mRealtimeDriftThresholdMillis.getValue());
    }
    
    public TimeSpan getRendererInactivityThreshold() {
        return mRendererInactivityThreshold.getValue();
    }
    
    public TimeSpan getRendererTerminationTimeout(){
        return mRendererTerminationTimeout.getValue();
    }

    public TimeSpan getRendererUpdateStatisticsInterval(){
        return mRendererUpdateStatisticsInterval.getValue();
    }

    public TimeSpan getRequiredNativeBufferForContinuePlayback(){
        // The int entry is wrapped on every call, so the default 50 gives
        // TimeSpan.fromMilliseconds(50).
        return TimeSpan.fromMilliseconds(mNativeBufferRequiredForContinueInMs.getValue());
    }

    public TimeSpan getRequiredNativeBufferForStartPlayback(){
        // The default 2000 gives TimeSpan.fromMilliseconds(2000), a 2 second start requirement.
        return TimeSpan.fromMilliseconds(mNativeBufferRequiredForStartPlaybackInMs.getValue());
    }

    public TimeSpan getSeekTriggerProximityThreshold() {
        return mSeekTriggerProximityThreshold.getValue();
    }

    public boolean getShouldReportStreamMetaData() {
        return mShouldReportStreamMetaData.getValue();
    }

    public String getSupportedAdAgencyForAuditPing() {
        return mSupportedAdAgencyForAuditPing.getValue();
    }

    public TimeSpan getTimeToRenderBeforePostingResume(){
        return mTimeToRenderBeforePostingResume.getValue();
    }
    
    public TimeSpan getTimeWindowStartMaxThreshold() {
        return mTimeWindowStartMaxThreshold.getValue();
    }
    
    public TimeSpan getTimeWindowStartThreshold() {
        // Returns the configured start threshold, 10000 ms by default.
        // PlaybackLiveTimeWindowTracker.getTimeWindowStartThreshold may instead return a value
        // from its backoff.
        return mTimeWindowStartThreshold.getValue();
    }
    
    public TimeSpan getVideoRegionInterpolationTime() {
        // The int entry defaults to 300, so this returns a 300 ms TimeSpan.
        return TimeSpan.fromMilliseconds(mVideoRegionChangeInterpolationTimeMillis.getValue());
    }

    public boolean isAVSyncStatsReportingEnabled() {
        return mIsAVSyncStatsReportingEnabled.getValue();
    }

    public boolean isAuditPingEnabled() {
        return mIsAuditPingEnabled.getValue();
    }

    public boolean isDrmSystemBusyRecoveryEnabled() {
        return mIsDrmSystemBusyRecoveryEnabled.getValue();
    }

    public boolean isExponentialTimeWindowStartThresholdEnabled() {
        // When this is false, PlaybackLiveTimeWindowTracker.getTimeWindowStartThreshold returns
        // the configured start threshold and never calls its backoff.
        return mIsExponentialTimeWindowStartThresholdEnabled.getValue();
    }

    public boolean isOutputDisplayChangeSupported() {
        return mIsOutputDisplayChangeSupported.getValue();
    }

    public boolean isRendererActivityWatchdogEnabled() {
        return mIsRendererActivityWatchdogEnabled.getValue();
    }

    public boolean isRendererBufferStatsEnabled() {
        return mIsRendererBufferStatsEnabled.getValue();
    }

    public boolean isRendererReuseEnabled() {
        // Defaults to false and is read from the key ending in _2, so only that key string changes
        // it.
        return mRendererReuseEnabled.getValue();
    }

    public boolean shouldForceMediaCodecMediaDrmForTnf() {
        return mShouldForceMediaCodecMediaDrmForTnf.getValue();
    }
    
    public boolean shouldForceOmxForTnf() {
        return mShouldForceOmxForTnf.getValue();
    }

    public boolean shouldPauseDownloadWhileStreaming() {
        return mPauseDownloadWhileStreaming.getValue();
    }

    public boolean shouldRestartOnCorruptFragment() {
        return mShouldRestartOnCorruptFragment.getValue();
    }

    public boolean shouldUseWidevineForTnf() {
        // Defaults to false, like the other Tnf switches above.
        return mShouldUseWidevineForTnf.getValue();
    }
}
