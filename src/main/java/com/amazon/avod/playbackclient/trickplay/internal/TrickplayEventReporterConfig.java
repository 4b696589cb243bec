/*
 * Holds the switches that control where trickplay events are reported, as boolean
 * ConfigurationValues created through MediaConfigBase, each with a key and a default. Each
 * accessor reads the current value at the time of the call, but TrickplayEventReporter copies them
 * once when it is constructed. The single instance lives in a nested holder class, so it is
 * created on the first call to getInstance; the JVM's class initialization makes that creation
 * happen once and thread-safely, without locking.
 */
package com.amazon.avod.playbackclient.trickplay.internal;

import amazon.android.config.ConfigurationValue;

import com.amazon.avod.media.framework.config.MediaConfigBase;

import javax.annotation.Nonnull;

/**
 * Contains configuration values for trickplay event reporting.
 */
public class TrickplayEventReporterConfig extends MediaConfigBase {
    /**
     * Defaults to true for live scrubbing events, while the VOD counterpart below defaults to
     * false.
     */
    private final ConfigurationValue<Boolean> mReportLiveTrickplayScrubbingEvents =
            newBooleanConfigValue("playback_reportLiveTrickplayScrubbingEvents", true);
    private final ConfigurationValue<Boolean> mReportVODTrickplayScrubbingEvents =
            newBooleanConfigValue("playback_reportVODTrickplayScrubbingEvents", false);
    /**
     * Every switch from here on defaults to true, so reporting stays on unless configuration turns
     * it off.
     */
    private final ConfigurationValue<Boolean> mReportTrickplayEventsToQos =
            newBooleanConfigValue("playback_reportTrickplayEventsToQos", true);
    private final ConfigurationValue<Boolean> mReportTrickplayEventsToPmet =
            newBooleanConfigValue("playback_reportTrickplayEventsToPmet", true);
    private final ConfigurationValue<Boolean> mReportTrickplayEventsToAloysius =
            newBooleanConfigValue("playback_reportTrickplayEventsToAloysius", true);
    private final ConfigurationValue<Boolean> mReportTrickplayImageLatencyToPmet =
            newBooleanConfigValue("playback_reportTrickplayImageLatencyToPmet", true);
    private final ConfigurationValue<Boolean> mReportTrickplayImageFidelityToPmet =
            newBooleanConfigValue("playback_reportTrickplayImageFidelityToPmet", true);
    private final ConfigurationValue<Boolean> mReportTrickplayImageUpdateFailurePctToPmet =
            newBooleanConfigValue("playback_reportTrickplayImageUpdateFailurePctToPmet", true);
    private final ConfigurationValue<Boolean> mReportSyeTrickplayNumImageQualityFlipToPmet =
            newBooleanConfigValue("playback_reportSyeTrickplayNumImageQualityFlipToPmet", true);
    private final ConfigurationValue<Boolean> mReportSyeTrickplayAvgImageWidthToPmet =
            newBooleanConfigValue("playback_reportSyeTrickplayAvgImageWidthToPmet", true);
    private final ConfigurationValue<Boolean> mReportTrickplayScrubbingDurationToPmet =
            newBooleanConfigValue("playback_reportTrickplayScrubbingDurationToPmet", true);
    private final ConfigurationValue<Boolean> mReportTrickplayTimeToFirstSeekToPmet =
            newBooleanConfigValue("playback_reportTrickplayTimeToFirstSeekToPmet", true);
    private final ConfigurationValue<Boolean> mReportTrickplayPlaybackPositionChangeToPmet =
            newBooleanConfigValue("playback_reportTrickplayPlaybackPositionChangeToPmet", true);


    /**
     * Private so that getInstance is the only way to obtain the configuration.
     */
    private TrickplayEventReporterConfig() {
        //prevent instantiation
    }

    /**
     * @return An instance of the TrickplayEventReporterConfig
     */
    @Nonnull
    public static TrickplayEventReporterConfig getInstance() {
        // Touching SingletonHolder here triggers its class initialization, which builds the
        // instance on the first call.
        return SingletonHolder.INSTANCE;
    }

    public boolean shouldReportImageFidelityToPmet() {
        // getValue is evaluated on each call, so a configuration update shows up here on the next
        // read.
        return mReportTrickplayImageFidelityToPmet.getValue();
    }

    public boolean shouldReportImageLatencyToPmet() {
        return mReportTrickplayImageLatencyToPmet.getValue();
    }

    public boolean shouldReportImageUpdateFailurePctToPmet() {
        return mReportTrickplayImageUpdateFailurePctToPmet.getValue();
    }

    public boolean shouldReportPlaybackPositionChangeToPmet() {
        return mReportTrickplayPlaybackPositionChangeToPmet.getValue();
    }

    public boolean shouldReportScrubbingDurationToPmet() {
        return mReportTrickplayScrubbingDurationToPmet.getValue();
    }

    public boolean shouldReportSyeAvgImageWidthToPmet() {
        return mReportSyeTrickplayAvgImageWidthToPmet.getValue();
    }

    public boolean shouldReportSyeNumImageQualityFlipToPmet() {
        return mReportSyeTrickplayNumImageQualityFlipToPmet.getValue();
    }

    public boolean shouldReportTimeToFirstSeekToPmet() {
        return mReportTrickplayTimeToFirstSeekToPmet.getValue();
    }

    public boolean shouldReportToAloysius() {
        // Read by TrickplayEventReporter into mReportToAloysius when it is constructed.
        return mReportTrickplayEventsToAloysius.getValue();
    }

    public boolean shouldReportToPmet() {
        return mReportTrickplayEventsToPmet.getValue();
    }

    public boolean shouldReportToQos() {
        // Read by TrickplayEventReporter into mReportToQos when it is constructed.
        return mReportTrickplayEventsToQos.getValue();
    }

    private static final class SingletonHolder {

        /**
         * Initialized during class loading of the holder, which the JVM guarantees happens once.
         */
        private static final TrickplayEventReporterConfig INSTANCE = new TrickplayEventReporterConfig();
    }
}
