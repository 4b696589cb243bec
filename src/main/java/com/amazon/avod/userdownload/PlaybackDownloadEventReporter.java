package com.amazon.avod.userdownload;

import com.amazon.avod.connectivity.NetworkConnectionManager;
import com.amazon.avod.drm.db.DrmRecord;
import com.amazon.avod.media.download.internal.PlaybackDownloadQueueConfig;
import com.amazon.avod.metrics.aloysius.AloysiusDownloadEventReporter;
import com.amazon.avod.metrics.pmet.MetricParameter;
import com.amazon.avod.metrics.pmet.PlaybackDownloadMetrics;
import com.amazon.avod.metrics.pmet.ValidatedCounterMetricBuilder;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.perf.SimpleCounterMetric;
import com.amazon.avod.userdownload.reporting.Cause;
import com.amazon.avod.userdownload.reporting.DrmRecordChangeType;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.InitializationLatch;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * A centralized reporting layer for download events.
 */
public class PlaybackDownloadEventReporter {

    private final NetworkConnectionManager mNetworkConnectionManager;

    /**
     * Null until initialize runs; queued tasks block on the latch before they use it.
     */
    private DownloadQoSReporter mDownloadQosReporter;

    /**
     * May stay null; reportDownloadStateTransition checks it, but a direct reportDownload call
     * with no reporter set throws NullPointerException.
     */
    private AloysiusDownloadEventReporter mAloysiusDownloadReporter;
    private final ExecutorService mExecutorService;
    private final PlaybackDownloadQueueConfig mDownloadQueueConfig;
    /**
     * Lets work queued before initialize wait for the QoS reporter instead of reading a null
     * field.
     */
    private final InitializationLatch mInitializationLatch = new InitializationLatch(this);

    /**
     * Last percentage reported per session ID, used to send Aloysius Update events
     * only when progress has advanced by more than 25%.
     */
    private final Map<String, Integer> mAloysiusUpdateEventMap = new HashMap<>();

    public PlaybackDownloadEventReporter(final PlaybackDownloadQueueConfig downloadQueueConfig,
                                         final NetworkConnectionManager networkConnectionManager,
                                         final ExecutorService executorService) {
        mDownloadQueueConfig = Preconditions.checkNotNull(downloadQueueConfig, "downloadQueueConfig");
        mNetworkConnectionManager = Preconditions.checkNotNull(networkConnectionManager, "networkConnectionManager");
        mExecutorService = Preconditions.checkNotNull(executorService, "executorService");
    }

    private ImmutableList<MetricParameter> getGenericTypes(final PlaybackDownload download) {
        return ImmutableList.of(download.getUserDownloadLocation(), download.getDownloadQuality());
    }

    /**
     * {@link PlaybackDownload} related informational metrics
     */
    private void queueInformationMetric(final String subtype, final String note) {

        /**
         * Reports an informational metric once the QoS reporter has been initialized
         */
        class ReportInformationMetric implements Runnable {
            @Override
            public void run() {
                // Blocks a thread of the executor until initialize completes, so an executor with
                // few threads can stall other tasks.
                mInitializationLatch.waitOnInitializationUninterruptibly();
                mDownloadQosReporter.reportInformationalMetric(subtype, note.toLowerCase(Locale.US));
            }
        }

        mExecutorService.execute(new ReportInformationMetric());
    }

    /**
     * Queues a QoS metric for reporting, unless the subtype is blocklisted.
     *
     * @param titleId
     *            Title ID for {@link PlaybackDownload}
     * @param sessionId
     *            Session ID for {@link PlaybackDownload}
     * @param storagePath
     *            Storage path for {@link PlaybackDownload}
     * @param deliveryType
     *            Delivery type for {@link PlaybackDownload}
     * @param subtype
     *            Subtype of the event to report
     * @param note
     *            Optional note clarifying the event
     * @param errorMessage
     *           Optional error message
     * @param errorSeverity
     *           Error severity
     */
    private void queueMetric(final String titleId, final String sessionId, final File storagePath,
            final String deliveryType, final String subtype, final String note, final String errorMessage, final int errorSeverity) {
        // Blocklisted subtypes are dropped before queueing, so no work is queued for them.
        if (mDownloadQueueConfig.getQosReportingEventSubtypeBlocklist().contains(subtype)) {
            DLog.logf("DWNLD_SDK UserDownloadEventReporter: suppressing reporting for event_subtype=%s", subtype);
            return;
        }

        /**
         * Reports a metric once the QoS reporter has been initialized
         */
        class ReportMetric implements Runnable {
            @Override
            public void run() {
                mInitializationLatch.waitOnInitializationUninterruptibly();
                // A null storage path or note is passed through as null; a note is lowercased in
                // the US locale so the output does not depend on the device locale.
                mDownloadQosReporter.reportMetric(subtype, titleId, sessionId,
                        (storagePath != null ? storagePath.toString() : null),
                        deliveryType, (note != null ? note.toLowerCase(Locale.US) : null), errorMessage, errorSeverity);
            }
        }
        mExecutorService.execute(new ReportMetric());
    }

    private void reportDownloadQos(final PlaybackDownload download, final String subtype, final String note) {
        reportDownloadQos(download, subtype, note, null, 0);
    }

    private void reportDownloadQos(final PlaybackDownload download, final String subtype, final String note, final String errorMessage, final int errorCode) {
        // A null note throws NullPointerException here, before anything is queued.
        final int noteLength = note.length();
        // Notes of 475 to 499 characters count as a Warning and 500 or more as Exceeded; e.g. a
        // 510-character note reports DownloadQoSNoteLength:Exceeded:<subtype> with a value of 510.
        if (noteLength >= 475) { // Track notes that approach or exceed 500 characters
            final String warningOrError = noteLength >= 500 ? "Exceeded" : "Warning";
            Profiler.reportCounterMetric(new SimpleCounterMetric(
                    String.format(Locale.US, "DownloadQoSNoteLength:%s:%s", warningOrError, subtype), noteLength));
        }

        // The delivery type is always null on this path, and errorCode goes in as the error
        // severity argument.
        queueMetric(download.getAsin(), download.getSessionId().orNull(), download.getStoragePath(), null, subtype, note, errorMessage, errorCode);
    }
    /**
     * Helper method to initialize the {@link PlaybackDownloadEventReporter}.
     *
     * @param downloadEventReporter
     *            The {@link DownloadQoSReporter}
     */
    public void initialize(final DownloadQoSReporter downloadEventReporter) {
        // Started here, so tasks queued earlier wait for complete() once it is reached; the
        // 30-second value is the latch's own limit.
        mInitializationLatch.start(30, TimeUnit.SECONDS);
        mDownloadQosReporter = Preconditions.checkNotNull(downloadEventReporter, "downloadEventReporter");
        // Completes only after the reporter is assigned, so waiting tasks never see a null
        // reporter.
        mInitializationLatch.complete();
    }

    /**
     * Reports a diagnostic note as an informational metric.
     *
     * @param eventSubType
     *          EventSubType to be reported
     * @param note
     *          Note to be added with the Metric
     *
     */
    public void reportDiagnosticNote(final String eventSubType, final String note) {
        queueInformationMetric(eventSubType, note);
    }

    /**
     * Reports a download event to Aloysius
     *
     * @param action
     *            The type of the event
     * @param download
     *            The download being operated upon.
     */
    public void reportDownload(final AloysiusDownloadEventReporter.Action action, final PlaybackDownload download) {
        Preconditions.checkNotNull(action, "action");
        Preconditions.checkNotNull(download, "download");
        // Truncates toward zero, so 49.9% counts as 49.
        final int percentage = (int) download.getPercentage();
        // All downloads with no session ID share the "" key in the progress map.
        final String sessionId = download.getSessionId().or("");
        if (action == AloysiusDownloadEventReporter.Action.Update) {
            // Without an earlier entry the baseline is 0, so the first Update is sent only once
            // progress passes 25%.
            Integer previousPercentageRecordedForDownload = 0;
            if (mAloysiusUpdateEventMap.containsKey(sessionId)) {
                previousPercentageRecordedForDownload = mAloysiusUpdateEventMap.get(sessionId);
            }

            /* Avoid updating if the amount increased is less than or equal to 25%*/
            Preconditions.checkNotNull(previousPercentageRecordedForDownload, "percentageForConsumptionId");
            // Skips unless progress is more than 25 points past the last sent value: with 30
            // recorded, 55 is skipped and 56 is sent and recorded.
            if (previousPercentageRecordedForDownload.compareTo(percentage - 25) >= 0) {
                return;
            }

            /* Record the new percentage for this session */
            mAloysiusUpdateEventMap.put(sessionId, percentage);
        }

        // Remove any state records of this download once it is complete.
        if (action == AloysiusDownloadEventReporter.Action.Complete) {
            // Complete clears the entry so the same session can start again from 0; Delete and
            // Error leave stale entries in the map.
            mAloysiusUpdateEventMap.remove(sessionId);
        }

        // Runs on the calling thread; the map is a plain HashMap, so concurrent callers are not
        // synchronized.
        mAloysiusDownloadReporter.reportDownloadEvent(action, percentage, download.getSessionId().or(""));
    }

    /**
     * Report a critical persistence failure on the client side.
     */
    public void reportDownloadPersistenceFailure(final PlaybackDownload download, final String errorMessage) {
        Preconditions.checkNotNull(download, "download");
        reportDownloadQos(download, "ErrorCondition",
                String.format(Locale.US, "Persistence failure, %s", download.toQosNote()), errorMessage, 0);
        // The QoS metric is queued and runs later, while this counter is reported right away.
        new ValidatedCounterMetricBuilder(PlaybackDownloadMetrics.PERSISTENCE_FAILED).addValueParameters(getGenericTypes(download)).report();
    }

    public void reportDownloadReadyToWatch(final PlaybackDownload download) {
        Preconditions.checkNotNull(download, "download");
        new ValidatedCounterMetricBuilder(PlaybackDownloadMetrics.READY_TO_WATCH).addValueParameters((getGenericTypes(download))).report();

        reportDownloadQos(download, "ReadyToWatch",
                String.format(Locale.US, "The following download is ready to watch, %s", download.toQosNote()));
    }

    /**
     * Reports the transition of a PlaybackDownload to Aloysius.
     */
    public void reportDownloadStateTransition(final PlaybackDownload prevDownload, final PlaybackDownload nextDownload) {
        // Silently does nothing until setAloysiusDownloadReporter has been called.
        if (mAloysiusDownloadReporter == null) {
            // No Aloysius reporter has been set
            return;
        }

        switch (nextDownload.getState()) {
            case DOWNLOADING:
                reportDownload(AloysiusDownloadEventReporter.Action.Start, nextDownload);
                break;
            case ERROR:
                reportDownload(AloysiusDownloadEventReporter.Action.Error, nextDownload);
                break;
            case QUEUED:
                // A QUEUED state reached from PAUSED is a resume, so no second Queue event is
                // sent.
                if (prevDownload.getState() != UserDownloadState.PAUSED) {
                    // Queued downloads that were previously paused are not reported
                    reportDownload(AloysiusDownloadEventReporter.Action.Queue, nextDownload);
                }
                break;
            case DOWNLOADED:
                reportDownload(AloysiusDownloadEventReporter.Action.Complete, nextDownload);
                break;
            case DELETED:
                reportDownload(AloysiusDownloadEventReporter.Action.Delete, nextDownload);
                break;
            case PAUSED:
                reportDownload(AloysiusDownloadEventReporter.Action.Stop, nextDownload);
                break;
            default:
                break;
        }
    }

    public void reportDrmRecordRemoved(final PlaybackDownload prevDownload, final PlaybackDownload nextDownload) {
        // The affected set holds only the previous download, so the many-record note is never sent
        // for a removal.
        reportDrmStateChange(DrmRecordChangeType.RECORD_REMOVED, prevDownload, nextDownload, ImmutableSet.of(prevDownload));
    }

    public void reportDrmStateChange(final DrmRecordChangeType changeType, final PlaybackDownload prevDownload,
                                     final PlaybackDownload nextDownload, final ImmutableSet<PlaybackDownload> affectedDownloads) {
        Preconditions.checkNotNull(changeType, "changeType");

        final DrmRecord prevDrmRecord = prevDownload.getDrmRecord().orNull();
        final DrmRecord nextDrmRecord = nextDownload.getDrmRecord().orNull();

        // The error code comes only from the next record; it stays null when that record or its
        // code is missing.
        final String errorCode = nextDrmRecord != null && nextDrmRecord.getErrorCode() != null
                ? nextDrmRecord.getErrorCode().toReportableString() : null;

        // The From side uses the previous DRM record's note, but the To side uses the whole next
        // download's note, not its DRM record.
        final String oneRecordNote = String.format(Locale.US, "DRM change, %d downloads. From %s to %s",
                affectedDownloads.size(),
                prevDrmRecord != null ? prevDrmRecord.toQosNote() : null,
                nextDownload.toQosNote());
        reportDownloadQos(nextDownload, changeType.getEventSubtype(), oneRecordNote, errorCode, 0);
        // With more than one affected download, a second note under the same subtype lists each
        // one in short form; this note may be long enough to trip the length counter.
        if (affectedDownloads.size() >  1) {
            final ImmutableList.Builder<String> listBuilder = ImmutableList.builder();
            for (final PlaybackDownload download : affectedDownloads) {
                listBuilder.add(download.toShortQosNote());
            }

            final String manyRecordNote = String.format(Locale.US, "DRM change, %d downloads. Details: %s",
                    affectedDownloads.size(), Joiner.on(", ").join(listBuilder.build()));
            reportDownloadQos(nextDownload, changeType.getEventSubtype(), manyRecordNote, null, 0);
        }
    }

    /**
     * Reports an operation happened to Download along with the cause.
     */
    public void reportOperationWithCause(final PlaybackDownload download, final Cause cause) {
        Preconditions.checkNotNull(download, "download");
        Preconditions.checkNotNull(cause, "cause");
        // getEventSubType on the cause picks the QoS subtype, so a blocklisted cause is still
        // counted in the metric below.
        final String note = String.format(Locale.US, "Cause: %s, Download: %s", cause.getCauseMessage(), download.toQosNote());
        reportDownloadQos(download, cause.getEventSubType(), note);
        final ImmutableList<MetricParameter> metricParameters = getGenericTypes(download);
        new ValidatedCounterMetricBuilder(PlaybackDownloadMetrics.OPERATION).addNameParameter(cause).addValueParameters((metricParameters)).report();
    }

    public void setAloysiusDownloadReporter(final AloysiusDownloadEventReporter aloysiusDownloadReporter) {
        // Required before reportDownload can be used; state transitions are skipped until this is
        // set.
        mAloysiusDownloadReporter = Preconditions.checkNotNull(aloysiusDownloadReporter, "aloysiusDownloadReporter");
    }
}
