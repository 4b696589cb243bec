package com.amazon.avod.qos.reporter;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.qahooks.PlaybackQAEvent;
import com.amazon.avod.qahooks.PlaybackQAMetric;
import com.amazon.avod.qahooks.QALog;
import com.amazon.avod.qos.QoSConfig;
import com.amazon.avod.qos.internal.DurationTimer;
import com.amazon.avod.qos.internal.metrics.QoSMetric;
import com.amazon.avod.qos.metadata.DeliveryType;
import com.amazon.avod.qos.metadata.QOSEventName;
import com.amazon.avod.qos.metrics.MetricsBuilder;
import com.amazon.avod.qos.model.internal.AudioAdaptationSetSwitchContext;
import com.amazon.avod.qos.model.internal.StreamSwitchContext;
import com.amazon.avod.qos.reporter.internal.EventReporterBase;
import com.amazon.avod.qos.reporter.internal.QoSMetricEventSender;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.util.Locale;

/**
 * Defines a set of methods related to reporting smooth streaming content management events.
 */
public class ContentManagementEventReporter extends EventReporterBase {

    private final DurationTimer mDownloadTimer = new DurationTimer();
    /**
     * Stays 0 unless set elsewhere; reportDownloadSessionMetric treats 0 as "no ready-to-watch
     * time" and leaves that field out.
     */
    private long mReadyToWatchTime = 0;
    /**
     * Next download percentage threshold for an AmountDownloaded report; it starts at 25 and rises
     * by 25 after each report.
     */
    private double mNextReportInterval = 25;
    private final String mServerConfigVersion;

    public ContentManagementEventReporter(QoSConfig qosConfig, final QoSMetricEventSender eventSender) {
        super(eventSender);
        mServerConfigVersion = qosConfig.getReportingConfigVersion();
    }

    private boolean isDeliveryTypeDownload() {
        return getReporterContext().getDeliveryType() == DeliveryType.DOWNLOAD;
    }

    /**
     * Reports stream switch due to audio adaptation set change event
     * @param newAdaptationSetName the name of adaptation set being switched to
     * @param newBitrate the bitrate of adaptation set being switched to
     */
    public void handleAudioAdaptationSetSwitch(final String newAdaptationSetName,
                                               final int newBitrate) {
        // Callers must first check isAudioAdaptationSetSwitching(); otherwise this throws
        // IllegalArgumentException and nothing is logged or reported.
        Preconditions.checkArgument(this.isAudioAdaptationSetSwitching());

        final AudioAdaptationSetSwitchContext audioAdaptationSetSwitchContext =
            getReporterContext().getAudioAdaptationSetSwitchContext();
        // Old values come from the switch context before finishAudioAdaptationSetSwitching() below
        // ends the switch, so they must be read first.
        final String cause = audioAdaptationSetSwitchContext.getCause();
        final int bitrate = audioAdaptationSetSwitchContext.getBitrate();
        final String adaptationSetName = audioAdaptationSetSwitchContext.getAdaptationSetName();
        final String streamSelectionParams = audioAdaptationSetSwitchContext.getStreamSelectionParams();

        QALog.newQALog(PlaybackQAEvent.PLAYBACK_AUDIO_BITRATE_CHANGED)
                .addMetric(PlaybackQAMetric.CAUSE, cause)
                .addMetric(PlaybackQAMetric.OLD_QUALITY, bitrate)
                .addMetric(PlaybackQAMetric.NEW_QUALITY, newBitrate)
                .addMetric(PlaybackQAMetric.OLD_ADAPTATION_SET, adaptationSetName)
                .addMetric(PlaybackQAMetric.NEW_ADAPTATION_SET, newAdaptationSetName)
                .addMetric(PlaybackQAMetric.NOTE, streamSelectionParams).send();

        final MetricsBuilder metricsBuilder = getMetricsBuilder();
        metricsBuilder
            .eventSubtype(cause)
            .fromBitrate(bitrate)
            .fromAdaptationSet(adaptationSetName)
            .toBitrate(newBitrate)
            .toAdaptationSet(newAdaptationSetName)
            .note(streamSelectionParams);

        reportMetric(QoSMetric.AudioBitrateChange, metricsBuilder);
        getReporterContext().finishAudioAdaptationSetSwitching();
    }

    /**
     * Reports an audio track switch event
     *
     * @param newLanguage New language to which we are switching
     * @param newUrlSetId New audio URL set id to which we are switching
     */
    public void handleAudioTrackSwitch(final String newLanguage,
                                       final String newUrlSetId) {
        // Like the adaptation set switch, this throws IllegalArgumentException unless an audio
        // track switch is underway.
        Preconditions.checkArgument(isAudioTrackSwitching());

        final StreamSwitchContext streamSwitchContext = getReporterContext().getStreamSwitchContext();
        final String note = String.format(
            Locale.US,
            "SwitchStream from: %s, audiotrackid: %s, to: %s, audiotrackid: %s",
            streamSwitchContext.getLanguage(), streamSwitchContext.getOldAudioTrackId(),
            newLanguage, streamSwitchContext.getNewAudioTrackId());

        // The switch duration is not known here, so null is passed as the duration argument.
        reportStreamSwitch(null, note, newUrlSetId);
        // The switch is ended only after the metric is sent, so the note above still reads the old
        // track from the context.
        getReporterContext().finishAudioTrackSwitch();
    }

    /**
     * @return if an AdaptationSet Switch is underway
     */
    public boolean isAudioAdaptationSetSwitching() {
        return getReporterContext().isAudioAdaptationSetSwitching();
    }

    /**
     * @return if an audio track switch is underway
     */
    public boolean isAudioTrackSwitching() {
        return getReporterContext().isAudioTrackSwitching();
    }

    /**
     * Convenience method for all errors.
     * @param reportedSubType EventSubType indicating the error that occurred
     * @param errorMessage nullable additional error information
     * @param errorSeverity severity of the exception being posted; values of 2 or lower increment the error count
     * @param note nullable generic additional information
     * @param url nullable URL present in the error, DO NOT put signed URLs here
     */
    public void onError(String reportedSubType, String errorMessage,
            final int errorSeverity, String note, String url) {
        // Only severities 2 or lower count as errors; reportLowMemory uses 4 and so never raises
        // the count.
        if (errorSeverity <= 2) {
            getReporterContext().incrementErrorCount();
        }
        final MetricsBuilder metricsBuilder = getMetricsBuilder();
        metricsBuilder
            .errorMessage(errorMessage)
            .errorSeverity(errorSeverity)
            .eventSubtype(reportedSubType)
            .note(note)
            .url(url);
        // The third argument is true only when a URL is given.
        reportMetric(QoSMetric.DownloadException, metricsBuilder, url != null);
    }

    /**
     * Reports a CDN switch metric.
     *
     * @param cdnHost
     *            the CDN host
     * @param cdnId
     *            id of the CDN that we are switching to.
     * @param cdnType
     *            the type of CDN that we are switching to
     * @param cdnName
     *            value reported with the CDN switch metric
     * @param cdnHostName
     *            the CDN host name
     */
    public void reportCdnSwitch(String cdnHost, String cdnId,
            final String cdnType, String cdnName, String cdnHostName) {
        // Report the current session before the CDN info is replaced.
        this.reportMetric(QOSEventName.CDNSwitch.name(), null, TimeSpan.now(), cdnName, null);
        // Both reports run before setCdnInfo so that the switch metric and session summary still
        // carry the outgoing CDN details.
        this.reportSession(TimeSpan.now());
        getReporterContext().setCdnInfo(cdnHost, cdnId, cdnType, cdnHostName);
    }

    /**
     * Reports a Information metric to indicate the content store type being used.
     *
     * @param contentStoreType
     *            String value indicating the content store type
     */
    public void reportContentStoreEvent(String contentStoreType) {
        Preconditions.checkNotNull(contentStoreType, "contentStoreType");
        final MetricsBuilder metricsBuilder = getMetricsBuilder();
        metricsBuilder
            .eventSubtype("ContentStoreType")
            .note(contentStoreType);

        reportMetric(QoSMetric.Information, metricsBuilder);
    }

    /**
     * Updates the current bitrate
     *
     * @param currentBitrateKbps the current bitrate in kbps
     */
    public void reportCurrentBitrateKbps(long currentBitrateKbps) {
        getReporterContext().updateCurrentBitrateKbps(currentBitrateKbps);
    }

    /**
     * Updates the download percentage and, for downloads, reports the amount downloaded every 25 percent.
     *
     * @param percentage The progress
     */
    public void reportDownloadProgress(int percentage) {
        setDownloadPercentage(percentage);
        // One report per call at most, so a jump from 10 to 60 reports once and moves the
        // threshold to 50, not 75. Non-download delivery never advances the threshold.
        // Out-of-range percentages still reach this check.
        if (percentage >= mNextReportInterval && isDeliveryTypeDownload()) {
            mNextReportInterval = mNextReportInterval + 25;
            reportMetric(QoSMetric.AmountDownloaded, getMetricsBuilder());
        }
    }

    /**
     * Reports the download session metric.
     *
     * @param startTime could be null and will then be ignored. The ready to watch time is ignored if it is 0
     * @param endTime end time of the session
     * @param relevantCdnHost The relevant CDN for this session, could be null
     */
    public void reportDownloadSessionMetric(TimeSpan startTime, TimeSpan endTime, String relevantCdnHost) {
        // Start time comes from the download timer measured against TimeSpan.ZERO; a non-null
        // startTime below overrides it.
        final long sessionStartTime = mDownloadTimer.elapsedMillisUntil(TimeSpan.ZERO);
        final MetricsBuilder metricsBuilder = getMetricsBuilder();
        metricsBuilder
            .sessionEndTime(endTime.getTotalMilliseconds())
            .sessionStartTime(sessionStartTime)
            .downloadParameters(this.mServerConfigVersion)
            .note(relevantCdnHost);
        // A null startTime leaves the timer-based start value in place.
        if (startTime != null) {
            metricsBuilder.sessionStartTime(startTime.getTotalMilliseconds());
        }
        if (mReadyToWatchTime != 0) {
            metricsBuilder.playbackBufferFullTimeSec(mReadyToWatchTime);
        }
        reportMetric(QoSMetric.DownloadSession, metricsBuilder);
    }

    /**
     * Uses a {@link DurationTimer} to start the the timer for DownloadSession duration.
     * @param resume false if this is the viewers first download session, true otherwise
     * @param startTime start time of the download
     * @param relevantCdnHost The relevant CDN for this session, could be null
     */
    public void reportDownloadStartMetrics(boolean resume, TimeSpan startTime, String relevantCdnHost) {
        // Only the first call reports; later calls return without resetting the timer until the
        // download-started flag is cleared elsewhere.
        if (getReporterContext().getDownloadStarted()) {
            return;
        }
        getReporterContext().setDownloadStarted(true);
        // Timer start feeds the session start value computed in reportDownloadSessionMetric.
        mDownloadTimer.setStartTime(startTime);
        final String subtype = resume ? "ResumeDownload" : "StartDownload";

        final MetricsBuilder metricsBuilder = getMetricsBuilder().eventSubtype(subtype).note(relevantCdnHost);
        reportMetric(QoSMetric.DownloadStart, metricsBuilder);
    }

    @Override
    public void reportLowMemory() {
        onError("LowMemory", null, 4, null, null);
    }

    /**
     * Reports a slow fragment download.
     *
     * @param url The URL of the downloaded fragment.
     * @param durationMillis Time it took to load the fragment.
     */
    public void reportSlowFragmentDownload(final String url,
                                           final long durationMillis) {
        final String errorMessage = String.format(Locale.US, "Fragment download took %d ms", durationMillis);
        final MetricsBuilder metricsBuilder = getMetricsBuilder();
        metricsBuilder
            .errorMessage(errorMessage)
            .errorSeverity(4)
            .eventDuration(durationMillis)
            .eventSubtype("SlowFragmentDownload")
            .url(url);

        reportMetric(QoSMetric.DownloadException, metricsBuilder);
    }

    /**
     * Reports a stream switch.
     *
     * @param duration Duration of this operation. Can be null, if duration is unknown
     * @param note Note that should be sent with this metric
     * @param newUrlSetId Id of the new audio URL set, or null.
     */
    public void reportStreamSwitch(TimeSpan duration, String note, String newUrlSetId) {
        final MetricsBuilder metricsBuilder = getMetricsBuilder();
        metricsBuilder
            .eventDuration(duration != null ? duration.getTotalMilliseconds() : null)
            .note(note)
            .newUrlSetId(newUrlSetId)
            .sourceEventType(QOSEventName.MultiTrackAudio.name());


        reportMetric(QoSMetric.StreamSwitch, metricsBuilder);
    }

    /**
     * Reports wan data consumption
     * @param fromTimecode timecode
     * @param note note sent with the metric
     */
    public void reportWanUsage(int fromTimecode, String note) {
        final MetricsBuilder metricsBuilder = getMetricsBuilder();
        metricsBuilder
            .note(note)
            .fromTimecode(fromTimecode);

        reportMetric(QoSMetric.StreamingBitrateChange, metricsBuilder);
    }

    public void setDownloadPercentage(final float downloadPercentage) {
        // Values outside 0 to 100 inclusive are logged and dropped, leaving the previous
        // percentage in place.
        if (downloadPercentage >= 0 && downloadPercentage <= 100) {
            getReporterContext().setDownloadPercentage(downloadPercentage);
        } else {
            DLog.warnf("Qos got an unexpected error percentage %s, ignoring", downloadPercentage);
        }
    }
}
