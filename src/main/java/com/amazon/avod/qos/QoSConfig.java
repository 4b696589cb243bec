/*
 * Holds QoS reporting settings as named configuration values, each created with a key and a
 * default. The private constructor registers every key once for the single shared INSTANCE, and
 * each getter calls getValue on every call instead of keeping a stored result.
 */
package com.amazon.avod.qos;

import amazon.android.config.ConfigType;
import amazon.android.config.ConfigurationValue;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.config.MediaConfigBase;
import com.amazon.avod.media.framework.config.TimeConfigurationValue;
import com.amazon.avod.qos.metadata.QOSEventName;

import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * QoS configuration.
 *
 * Contained herein are configurations which affect behavior around QoS reporting.
 */
public class QoSConfig extends MediaConfigBase {
    /**
     * Only instance, since the constructor is private.
     */
    public static final QoSConfig INSTANCE = new QoSConfig();

    private final ConfigurationValue<Integer> mBatchUploadProbability;
    private final ConfigurationValue<Integer> mFragmentBatchSize;
    private final TimeConfigurationValue mFragmentDownloadTimeReportingThreshold;
    private final TimeConfigurationValue mIntervalBetweenPlaybackSessionUploads;
    private final ConfigurationValue<String> mReportingConfigVersion;
    private final ConfigurationValue<Boolean> mReportPerFragmentMetricsOnDownload;
    private final ConfigurationValue<Set<String>> mImmediateEvents;
    private final ConfigurationValue<Set<String>> mBlacklistedGenericEvents;
    private final ConfigurationValue<Boolean> mMultiSessionReportingEnabled;
    private final ConfigurationValue<Boolean> mShouldReportMetricsForCaching;
    private final ConfigurationValue<Boolean> mShouldThrottlePerformanceEvents;
    private final ConfigurationValue<Boolean> mShouldDropQoSEventsForSdkPlayer;
    private final ConfigurationValue<Boolean> mShouldDropLegacyEventsOnInsufficientDiskSpace;
    private final TimeConfigurationValue mIntervalToEnsureStableBitrateInSeconds;

    private QoSConfig() {

        // Defaults are an upload probability of 100 and fragment batches of 50.
        mBatchUploadProbability = newIntConfigValue("qos_fragmentBatchUploadProbability", 100);
        mFragmentBatchSize = newIntConfigValue("qos_fragmentBatchSize", 50);
        // Default threshold is 100000 ms, declared in milliseconds.
        mFragmentDownloadTimeReportingThreshold = newTimeConfigurationValue(
                "qos_FragmentDownloadTimeThreshold", TimeSpan.fromMilliseconds(100000L), TimeUnit.MILLISECONDS);
        // Default is 20 minutes, declared in minutes as the key name suggests.
        mIntervalBetweenPlaybackSessionUploads = newTimeConfigurationValue(
                "qos_intervalBetweenPlaybackSessionUploadsMinutes", TimeSpan.fromMinutes(20), TimeUnit.MINUTES);
        // Falls back to the text "(default)" when no version is configured.
        mReportingConfigVersion = newStringConfigValue("qos_ReportingConfigVersion", "(default)");
        mReportPerFragmentMetricsOnDownload = newBooleanConfigValue("qos_ReportPerFragmentMetricsOnDownload", false);
        // By default the set holds StartPlayback and PlaybackSession; the configured value is a
        // semicolon-delimited list of event names.
        mImmediateEvents = newSemicolonDelimitedStringSetConfigurationValue(
                "qos_immediateUploadEvents", QOSEventName.StartPlayback.name(), QOSEventName.PlaybackSession.name());
        // No default entries are passed for this set.
        mBlacklistedGenericEvents = newSemicolonDelimitedStringSetConfigurationValue(
                "qos_BlacklistedGenericEvents");
        mMultiSessionReportingEnabled = newBooleanConfigValue("qos_enableMultiSessionReporting", false);
        mShouldReportMetricsForCaching = newBooleanConfigValue("qos_shouldReportMetricsForCaching", true);
        mShouldThrottlePerformanceEvents = newBooleanConfigValue("qos_shouldThrottlePerformanceEvents", true);
        mShouldDropQoSEventsForSdkPlayer = newBooleanConfigValue("qos_shouldDropQoSEventsForSdkPlayer", true);
        // The only value created with ConfigType.SERVER; it defaults to true.
        mShouldDropLegacyEventsOnInsufficientDiskSpace = newBooleanConfigValue(
                "qos_shouldDropLegacyEventsOnInsufficientDiskSpace", true, ConfigType.SERVER);
        // Default is 30 seconds, declared in seconds.
        mIntervalToEnsureStableBitrateInSeconds =
                newTimeConfigurationValue("qos_IntervalToEnsureStableBitrateInSecond", TimeSpan.fromSeconds(30d),
                        TimeUnit.SECONDS);

    }

    public Set<String> getBlacklistedGenericEvents() {
        return mBlacklistedGenericEvents.getValue();
    }

    public int getFragmentBatchSize() {
        return mFragmentBatchSize.getValue();
    }

    public int getFragmentBatchUploadProbability() {
        return mBatchUploadProbability.getValue();
    }

    public TimeSpan getFragmentDownloadTimeThreshold() {
        return mFragmentDownloadTimeReportingThreshold.getValue();
    }

    public Set<String> getImmediateUploadEvents() {
        return mImmediateEvents.getValue();
    }

    public TimeSpan getIntervalBetweenPlaybackSessionUploads() {
        return mIntervalBetweenPlaybackSessionUploads.getValue();
    }

    public boolean getMultiSessionReportingEnabled() {
        return mMultiSessionReportingEnabled.getValue();
    }

    public String getReportingConfigVersion() {
        return mReportingConfigVersion.getValue();
    }

    public TimeSpan getTimeIntervalToEnsureStableBitrate() {
        return mIntervalToEnsureStableBitrateInSeconds.getValue();
    }

    public boolean reportPerFragmentMetricsOnDownload() {
        return mReportPerFragmentMetricsOnDownload.getValue();
    }

    public boolean shouldDropLegacyEventsOnInsufficientDiskSpace() {
        return mShouldDropLegacyEventsOnInsufficientDiskSpace.getValue();
    }

    public boolean shouldDropQoSEventsForSdkPlayer() {
        return mShouldDropQoSEventsForSdkPlayer.getValue();
    }

    public boolean shouldReportMetricsForCaching() {
        return mShouldReportMetricsForCaching.getValue();
    }

    public boolean shouldThrottlePerformanceEvents() {
        return mShouldThrottlePerformanceEvents.getValue();
    }
}
