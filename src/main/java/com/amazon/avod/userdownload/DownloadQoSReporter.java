package com.amazon.avod.userdownload;

import com.amazon.avod.playback.PlaybackEventReporter;
import com.amazon.avod.qos.metadata.QOSEventName;
import com.amazon.avod.qos.metrics.MetricsBuilder;
import com.amazon.avod.util.Preconditions2;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableSet;

import java.util.Locale;

/**
 * Reports download QoS metrics through the playback event reporter.
 */
public class DownloadQoSReporter {
    /**
     * The error subtypes which require the error message and severity.
     * Be careful when adding new error subtypes to this list as it will impact all callers.
     */
    public static final ImmutableSet<String> ERROR_SUBTYPES =
            ImmutableSet.of("Errored", "Broken");

    /**
     * The event type for the info metrics is constant, so it will be provided here for convenience.
     */
    private static final String INFO_EVENT_TYPE = QOSEventName.Information.name();

    private final PlaybackEventReporter mEventReporter;

    private final String mEventType;

    /**
     * The QOS event which the DownloadQoSReporter will report.
     */
    public enum DownloadQoSEventType {
        PLAYER_SDK_DOWNLOAD_EVENT(QOSEventName.PlayerSdkDownloadEvent);

        private QOSEventName mQOSEventName;

        DownloadQoSEventType(final QOSEventName qosEventName) {
            mQOSEventName = qosEventName;
        }
    }

    /**
     * Creates a new DownloadQoSReporter.
     *
     * @param eventReporter The event reporter for logging metrics
     * @param downloadQoSEventType The QOS event to report.
     */
    public DownloadQoSReporter(final PlaybackEventReporter eventReporter,
            DownloadQoSEventType downloadQoSEventType) {
        mEventReporter = Preconditions.checkNotNull(eventReporter, "eventReporter");
        // downloadQoSEventType must be non-null, else a NullPointerException is thrown before the
        // check runs.
        mEventType = Preconditions.checkNotNull(downloadQoSEventType.mQOSEventName.name(), "eventType");
    }

    /**
     * Convenience method for reporting information metrics.
     *
     * @param eventSubtype The event subtype.
     * @param note Optional note.
     */
    public void reportInformationalMetric(final String eventSubtype, final String note) {
        // Informational metrics always use the Information event type, not the one given at
        // construction.
        final MetricsBuilder builder = mEventReporter.createMetricsBuilder()
                .eventType(INFO_EVENT_TYPE)
                .eventSubtype(eventSubtype)
                .note(note);

        mEventReporter.reportMetric(builder);
    }

    /**
     * Convenience method for reporting metrics encountered during download.
     *
     * @param eventSubtype The subtype of the event being reported.
     * @param titleId The titleId for the download event being captured.
     * @param urlSetId The urlSetId of the title being downloaded.
     * @param cdnUrl The CDN url of the download.
     * @param deliveryType The delivery type.
     * @param note Optional note.
     * @param errorMessage The error message related to the download condition, if applicable.
     * @param errorSeverity The severity of the error.
     */
    public void reportMetric(final String eventSubtype,
            final String titleId,
            final String urlSetId,
            final String cdnUrl,
            final String deliveryType,
            final String note,
            final String errorMessage,
            final int errorSeverity) {
        Preconditions.checkNotNull(eventSubtype, "eventSubtype");
        Preconditions.checkNotNull(titleId, "titleId");

        // Only the error subtypes require an error message and a positive severity; other subtypes
        // may pass null and zero. Failing checks throw before anything is reported.
        if (ERROR_SUBTYPES.contains(eventSubtype)) {
            Preconditions.checkArgument(errorMessage != null, "errorMessage required for subtype %s", eventSubtype);
            Preconditions2.checkPositive(
                    errorSeverity, String.format(Locale.US, "errorSeverity required for subtype %s", eventSubtype));
        }
        final MetricsBuilder metricsBuilder = mEventReporter.createMetricsBuilder()
                .titleId(titleId)
                .eventType(mEventType)
                .eventSubtype(eventSubtype)
                .deliveryType(deliveryType)
                .urlSetId(urlSetId)
                .url(cdnUrl)
                .note(note)
                .errorMessage(errorMessage)
                .errorSeverity(errorSeverity);

        mEventReporter.reportMetric(metricsBuilder);
    }

}
