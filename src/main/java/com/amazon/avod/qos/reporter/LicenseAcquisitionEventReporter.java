package com.amazon.avod.qos.reporter;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.qos.internal.DurationTimer;
import com.amazon.avod.qos.internal.metrics.QoSMetric;
import com.amazon.avod.qos.metrics.MetricsBuilder;
import com.amazon.avod.qos.reporter.internal.EventReporterBase;
import com.amazon.avod.qos.reporter.internal.QoSMetricEventSender;

/**
 * Reports events related to licensing acquisition
 */
public class LicenseAcquisitionEventReporter extends EventReporterBase {
    /**
     * One shared timer per reporter, so overlapping license requests overwrite each other's start
     * time; reportLicenseStart must precede the acquired or error report.
     */
    private final DurationTimer mAcquisitionTimer = new DurationTimer();

    public LicenseAcquisitionEventReporter(final QoSMetricEventSender eventSender) {
        super(eventSender);
    }

    /**
     * Records our license has been acquired.
     *
     * @param startTime
     *            start time of operation
     * @param url
     *            The URL of the request that was made.
     */
    public void reportLicenseAcquired(final TimeSpan startTime, final String url) {
        // Elapsed time runs from the start set by reportLicenseStart up to the given startTime.
        final long licenseAcquisitionTime = mAcquisitionTimer.elapsedMillisUntil(startTime);
        final MetricsBuilder metricsBuilder = getMetricsBuilder();
        metricsBuilder
            .eventDuration(licenseAcquisitionTime)
            .eventSubtype("Response")
            .note(url);

        reportMetric(QoSMetric.DrmAcquired, metricsBuilder);
    }

    /**
     * Keep track of license acquisition time.
     *
     * @param startTime
     *            start time of operation
     * @param url
     *            The URL of the request that was made.
     */
    public void reportLicenseStart(final TimeSpan startTime, final String url) {
        mAcquisitionTimer.setStartTime(startTime);
        final MetricsBuilder metricsBuilder = getMetricsBuilder();
        metricsBuilder
            .eventSubtype("Request")
            .note(url);

        reportMetric(QoSMetric.DrmRequest, metricsBuilder);
    }

    /**
     * Error that occurred during the Licensing Request
     *
     * @param startTime
     *            start time of operation
     * @param errorMessage
     *            Nullable additional information.
     * @param reason
     *            arbitrary string that has been set
     * @param url
     *            The URL of the request that was made.
     */
    public void reportLicensingError(final TimeSpan startTime, final String errorMessage, String reason, final String url) {
        // Uses the same timer as reportLicenseAcquired, so the duration covers request start to
        // this failure.
        final long licenseAcquisitionTime = mAcquisitionTimer.elapsedMillisUntil(startTime);
        final MetricsBuilder metricsBuilder = getMetricsBuilder();
        metricsBuilder
            .eventDuration(licenseAcquisitionTime)
            .eventSubtype("DRMLicensingError")
            .errorMessage(errorMessage)
            .errorSeverity(3)
            .note(reason)
            .url(url);

        // Severity 3 here is fixed; the third argument is true only when a URL is given.
        reportMetric(QoSMetric.DrmAcquisitionError, metricsBuilder, url != null);
    }
}
