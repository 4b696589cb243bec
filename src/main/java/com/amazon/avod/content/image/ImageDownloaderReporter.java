/*
 * Fans out image downloader lifecycle events (readiness, quality choice, start, trim, finish,
 * error, cancellation and the aggregate summary at disposal) to up to three sinks. The sinks are
 * QoS metrics through the playback event reporter, discrete Aloysius diagnostic events posted on
 * the content management event bus, and Pmet metrics keyed by download strategy name. Which sinks
 * receive anything is decided by boolean switches read once, when the reporter is built, from a
 * lazily created config singleton. The disposal summary is serialized to JSON by a private value
 * class, and that one text is what the log, QoS and Aloysius receive.
 */
package com.amazon.avod.content.image;

import amazon.android.config.ConfigurationValue;

import com.amazon.avod.content.event.ContentManagementEventBus;
import com.amazon.avod.content.smoothstream.ImageDownloader;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.config.MediaConfigBase;
import com.amazon.avod.playback.PlaybackEventReporter;
import com.amazon.avod.pmet.LiveTrickplayMetrics.ImageDownloaderCounterMetrics;
import com.amazon.avod.pmet.LiveTrickplayMetrics.ImageDownloaderTimerMetrics;
import com.amazon.avod.pmet.LiveTrickplayMetrics.LiveTrickplayTimerMetrics;
import com.amazon.avod.pmet.PlaybackPmetMetricReporter;
import com.amazon.avod.qos.metadata.QOSEventName;
import com.amazon.avod.qos.reporter.AloysiusDiagnosticEvent;
import com.amazon.avod.qos.reporter.AloysiusDiagnosticsState;
import com.amazon.avod.util.DLog;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;

/**
 * <p/>
 * Listener responsible for reporting ImageDownloader metrics events to QoS, Pmet, Aloysius
 */
public class ImageDownloaderReporter implements ImageDownloader.ImageDownloaderListener {
    private final PlaybackEventReporter mReporter;
    private final ContentManagementEventBus mContentManagementEventBus;
    private final PlaybackPmetMetricReporter mPlaybackPmetMetricReporter;
    /**
     * Switches are copied from the config at construction and the fields are final, so a config
     * change made later does not reach an existing reporter.
     */
    private final boolean mReportToQos;
    private final boolean mReportToAloysius;
    /**
     * Master Pmet switch. reportFinished, reportPrepared and reportQualitySelected check only this
     * one. The six per-metric switches below are consulted only in reportDisposed, and only when
     * this is true.
     */
    private final boolean mReportToPmet;
    private final boolean mReportTotalDownloadToPmet;
    private final boolean mReportFailedDownloadToPmet;
    private final boolean mReportCancelledDownloadToPmet;
    private final boolean mReportThroughputToPmet;
    private final boolean mReportDownloadTimeToPmet;
    private final boolean mReportLatencyToPmet;

    /**
     * All three sinks are required even when the matching switch is off; a null argument throws
     * NullPointerException naming the parameter.
     */
    public ImageDownloaderReporter(final PlaybackEventReporter playbackEventReporter,
                                   final ContentManagementEventBus contentManagementEventBus,
                                   final PlaybackPmetMetricReporter playbackPmetMetricReporter) {
        mReporter = Preconditions.checkNotNull(playbackEventReporter, "playbackEventReporter");
        mContentManagementEventBus = Preconditions.checkNotNull(contentManagementEventBus, "contentManagementEventBus");
        mPlaybackPmetMetricReporter = Preconditions.checkNotNull(playbackPmetMetricReporter, "playbackPmetMetricReporter");
        final ImageDownloaderReporterConfig config = ImageDownloaderReporterConfig.getInstance();
        mReportToQos = config.mReportImageDownloaderEventsToQos.getValue();
        mReportToAloysius = config.mReportImageDownloaderEventsToAloysius.getValue();
        mReportToPmet = config.mReportImageDownloaderEventsToPmet.getValue();
        mReportTotalDownloadToPmet = config.mReportImageDownloaderTotalDownloadToPmet.getValue();
        mReportFailedDownloadToPmet = config.mReportImageDownloaderFailedDownloadToPmet.getValue();
        mReportCancelledDownloadToPmet = config.mReportImageDownloaderCancelledDownloadToPmet.getValue();
        mReportThroughputToPmet = config.mReportImageDownloaderThroughputToPmet.getValue();
        mReportDownloadTimeToPmet = config.mReportImageDownloaderDownloadTimeToPmet.getValue();
        mReportLatencyToPmet = config.mReportImageDownloaderLatencyToPmet.getValue();
    }

    /**
     * Only the transition to ready is reported, by delegating to reportPrepared. When isReady is
     * false nothing is sent and neither argument is checked, so nulls are accepted then; when
     * ready, a null time or strategy throws NullPointerException.
     */
    @Override
    public void onStatusUpdated(final boolean isReady, final TimeSpan timeToReady, final ImageDownloadStrategy imageDownloadStrategy) {
        if (isReady) {
            reportPrepared(Preconditions.checkNotNull(timeToReady, "timeToReady"),
                           Preconditions.checkNotNull(imageDownloadStrategy));
        }
    }

    /**
     * Sends the cause's enum constant name as the note to QoS and Aloysius only; Pmet never hears
     * of cancellations from here. The cause is dereferenced inside each enabled branch, so a null
     * cause throws NullPointerException unless both switches are off.
     */
    public void reportCancelled(final LiveTrickplayCancellationCause cancelCause) {
        if (mReportToQos) {
            mReporter.reportMetric(QOSEventName.Information.toString(),
                                   "ImageDownloaderCancelled",
                                   null,
                                   cancelCause.name(),
                                   null);
        }
        if (mReportToAloysius) {
            mContentManagementEventBus.postEvent(
                    new AloysiusDiagnosticEvent("ImageDownloaderCancelled",
                                                cancelCause.name(),
                                                AloysiusDiagnosticsState.Discrete));
        }
    }

    /**
     * Emits the final per-downloader aggregate. The six values are packed into an
     * ImageDownloaderAggregates and turned into JSON once, and that same string is logged and sent
     * to QoS and Aloysius under the IMAGE_DOWNLOAD_SUMMARY name. Pmet instead gets the raw numbers
     * as separate counter and timer metrics, each behind its own switch.
     */
    public void reportDisposed(final int downloadCount,
                               final int failedDownloadCount,
                               final int cancelledDownloadCount,
                               final int downloadThroughputKbps,
                               final long medianDownloadTimeMillis,
                               final long medianDownloadLatencyMillis,
                               final ImageDownloadStrategy imageDownloadStrategy) {
        // Checked before anything is logged or sent, because the strategy name appears in the log
        // line and keys every Pmet metric below.
        Preconditions.checkNotNull(imageDownloadStrategy, "imageDownloadStrategy");
        final ImageDownloaderAggregates aggregateMetrics = new ImageDownloaderAggregates(
                downloadCount, failedDownloadCount, cancelledDownloadCount, downloadThroughputKbps, medianDownloadTimeMillis, medianDownloadLatencyMillis);
        // Serialized before any switch is checked, so the log line always gets it. If Jackson
        // fails, the toString form is returned instead, so this call does not throw
        // JsonProcessingException.
        final String aggregateMetricsJson = aggregateMetrics.toJsonString();
        DLog.logf("ImageDownloader %s disposed aggregate stats %s", imageDownloadStrategy.name(), aggregateMetricsJson);

        if (mReportToQos) {
            mReporter.reportMetric(QOSEventName.Information.toString(),
                                   ImageDownloaderTimerMetrics.IMAGE_DOWNLOAD_SUMMARY.toReportableString(),
                                   null,
                                   aggregateMetricsJson,
                                   null);
        }
        if (mReportToAloysius) {
            mContentManagementEventBus.postEvent(
                    new AloysiusDiagnosticEvent(ImageDownloaderTimerMetrics.IMAGE_DOWNLOAD_SUMMARY.toReportableString(),
                                                aggregateMetricsJson,
                                                AloysiusDiagnosticsState.Discrete));
        }
        if (mReportToPmet) {
            if (mReportTotalDownloadToPmet) {
                // TOTAL_DOWNLOAD counts every attempt, not just successes: with 40 downloads, 3
                // failed and 2 cancelled it reports 40 + 3 + 2 = 45.
                mPlaybackPmetMetricReporter.reportImageDownloaderCounterMetric(
                    ImageDownloaderCounterMetrics.TOTAL_DOWNLOAD, imageDownloadStrategy.name(), downloadCount + failedDownloadCount + cancelledDownloadCount);
            }
            if (mReportFailedDownloadToPmet) {
                mPlaybackPmetMetricReporter.reportImageDownloaderCounterMetric(
                        ImageDownloaderCounterMetrics.FAILED_DOWNLOAD, imageDownloadStrategy.name(), failedDownloadCount);
            }
            if (mReportCancelledDownloadToPmet) {
                mPlaybackPmetMetricReporter.reportImageDownloaderCounterMetric(
                        ImageDownloaderCounterMetrics.CANCELLED_DOWNLOAD, imageDownloadStrategy.name(), cancelledDownloadCount);
            }
            if (mReportThroughputToPmet) {
                // Throughput and the two medians go out as timer metrics with their values passed
                // through unchanged; no unit conversion happens here.
                mPlaybackPmetMetricReporter.reportImageDownloaderTimerMetric(ImageDownloaderTimerMetrics.THROUGHPUT, imageDownloadStrategy.name(), downloadThroughputKbps);
            }
            if (mReportDownloadTimeToPmet) {
                mPlaybackPmetMetricReporter.reportImageDownloaderTimerMetric(ImageDownloaderTimerMetrics.DOWNLOAD_TIME, imageDownloadStrategy.name(), medianDownloadTimeMillis);
            }
            if (mReportLatencyToPmet) {
                mPlaybackPmetMetricReporter.reportImageDownloaderTimerMetric(ImageDownloaderTimerMetrics.LATENCY, imageDownloadStrategy.name(), medianDownloadLatencyMillis);
            }
        }
    }

    /**
     * Forwards a free-form note to QoS and Aloysius under the fixed name ImageDownloaderError. The
     * null check runs first, so a null note throws NullPointerException even when both switches
     * are off.
     */
    public void reportError(final String errorNote) {
        Preconditions.checkNotNull(errorNote, "errorNote");

        if (mReportToQos) {
            mReporter.reportMetric(QOSEventName.Information.toString(),
                                   "ImageDownloaderError",
                                   null,
                                   errorNote,
                                   null);
        }
        if (mReportToAloysius) {
            mContentManagementEventBus.postEvent(
                    new AloysiusDiagnosticEvent("ImageDownloaderError",
                                                errorNote,
                                                AloysiusDiagnosticsState.Discrete));
        }
    }

    /**
     * Reports how long the downloader took to finish, in three shapes. QoS gets the TimeSpan
     * itself plus its total milliseconds as text, Aloysius gets only that text, and Pmet gets the
     * millisecond value as a TIME_TO_FINISH timer keyed by strategy name.
     */
    public void reportFinished(final TimeSpan timeToFinish, final ImageDownloadStrategy imageDownloadStrategy) {
        Preconditions.checkNotNull(timeToFinish, "timeToFinish");
        Preconditions.checkNotNull(imageDownloadStrategy, "imageDownloadStrategy");
        DLog.logf("ImageDownloader %s backward finished in %s milliseconds", imageDownloadStrategy.name(), timeToFinish.getTotalMilliseconds());

        if (mReportToQos) {
            mReporter.reportMetric(QOSEventName.Information.toString(),
                                   ImageDownloaderTimerMetrics.TIME_TO_FINISH.toReportableString(),
                                   timeToFinish,
                                   String.valueOf(timeToFinish.getTotalMilliseconds()),
                                   null);
        }
        if (mReportToAloysius) {
            mContentManagementEventBus.postEvent(
                    new AloysiusDiagnosticEvent(ImageDownloaderTimerMetrics.TIME_TO_FINISH.toReportableString(),
                                                String.valueOf(timeToFinish.getTotalMilliseconds()),
                                                AloysiusDiagnosticsState.Discrete));
        }
        if (mReportToPmet) {
            mPlaybackPmetMetricReporter.reportImageDownloaderTimerMetric(
                    ImageDownloaderTimerMetrics.TIME_TO_FINISH, imageDownloadStrategy.name(), timeToFinish.getTotalMilliseconds());
        }
    }

    /**
     * Follows the same three-sink pattern as reportFinished, under TIME_TO_READY. It is also the
     * path onStatusUpdated takes once the downloader is ready. Both null checks run before the log
     * line, so a null argument throws before anything is sent.
     */
    public void reportPrepared(final TimeSpan timeToPrepare, final ImageDownloadStrategy imageDownloadStrategy) {
        Preconditions.checkNotNull(timeToPrepare, "timeToPrepare");
        Preconditions.checkNotNull(imageDownloadStrategy, "imageDownloadStrategy");
        DLog.logf("ImageDownloader %s ready in %s milliseconds", imageDownloadStrategy.name(), timeToPrepare.getTotalMilliseconds());

        if (mReportToQos) {
            mReporter.reportMetric(QOSEventName.Information.toString(),
                                   ImageDownloaderTimerMetrics.TIME_TO_READY.toReportableString(),
                                   timeToPrepare,
                                   String.valueOf(timeToPrepare.getTotalMilliseconds()),
                                   null);
        }
        if (mReportToAloysius) {
            mContentManagementEventBus.postEvent(
                    new AloysiusDiagnosticEvent(ImageDownloaderTimerMetrics.TIME_TO_READY.toReportableString(),
                                                String.valueOf(timeToPrepare.getTotalMilliseconds()),
                                                AloysiusDiagnosticsState.Discrete));
        }
        if (mReportToPmet) {
            mPlaybackPmetMetricReporter.reportImageDownloaderTimerMetric(
                    ImageDownloaderTimerMetrics.TIME_TO_READY, imageDownloadStrategy.name(), timeToPrepare.getTotalMilliseconds());
        }
    }

    /**
     * Reports the chosen thumbnail width. QoS and Aloysius get the width as text under the
     * IMAGE_WIDTH name, while Pmet gets a live trickplay timer metric whose domain is derived from
     * the strategy rather than being the strategy name.
     */
    public void reportQualitySelected(final long imageWidth, final ImageDownloadStrategy imageDownloadStrategy) {
        Preconditions.checkNotNull(imageDownloadStrategy, "imageDownloadStrategy");
        DLog.logf("ImageDownloader %s selected imageWidth %s", imageDownloadStrategy.name(), imageWidth);
        if (mReportToQos) {
            mReporter.reportMetric(QOSEventName.Information.toString(),
                                   LiveTrickplayTimerMetrics.IMAGE_WIDTH.toReportableString(),
                                   null,
                                   String.valueOf(imageWidth),
                                   null);
        }
        if (mReportToAloysius) {
            mContentManagementEventBus.postEvent(
                    new AloysiusDiagnosticEvent(LiveTrickplayTimerMetrics.IMAGE_WIDTH.toReportableString(),
                                                String.valueOf(imageWidth),
                                                AloysiusDiagnosticsState.Discrete));
        }
        if (mReportToPmet) {
            // MULTIPASS maps to LIVE_MULTIPASS; every other strategy value falls into LIVE_SERIAL.
            String imageDownloaderMetricDomain = (imageDownloadStrategy == ImageDownloadStrategy.MULTIPASS) ? "LIVE_MULTIPASS" : "LIVE_SERIAL";
            mPlaybackPmetMetricReporter.reportLiveTrickplayTimerMetric(LiveTrickplayTimerMetrics.IMAGE_WIDTH, imageDownloaderMetricDomain, imageWidth);
        }
    }

    /**
     * Passes the caller's note through unchanged to QoS and Aloysius under ImageDownloaderStarted;
     * starts have no Pmet metric.
     */
    public void reportStarted(final String metricNote) {
        Preconditions.checkNotNull(metricNote, "startParams");
        if (mReportToQos) {
            mReporter.reportMetric(QOSEventName.Information.toString(),
                                   "ImageDownloaderStarted",
                                   null,
                                   metricNote,
                                   null);
        }
        if (mReportToAloysius) {
            mContentManagementEventBus.postEvent(
                    new AloysiusDiagnosticEvent("ImageDownloaderStarted",
                                                metricNote,
                                                AloysiusDiagnosticsState.Discrete));
        }
    }

    /**
     * Same shape as reportStarted, under ImageDownloaderTrimmed: the note goes to QoS and Aloysius
     * and never to Pmet.
     */
    public void reportTrimmed(final String params) {
        Preconditions.checkNotNull(params, "trimParams");
        if (mReportToQos) {
            mReporter.reportMetric(QOSEventName.Information.toString(),
                                   "ImageDownloaderTrimmed",
                                   null,
                                   params,
                                   null);
        }
        if (mReportToAloysius) {
            mContentManagementEventBus.postEvent(
                    new AloysiusDiagnosticEvent("ImageDownloaderTrimmed",
                                                params,
                                                AloysiusDiagnosticsState.Discrete));
        }
    }

    /**
     * Value holder for the disposal summary, used only to produce one JSON or toString text; no
     * Java code here reads its fields back.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static class ImageDownloaderAggregates {
        private int downloadCount;
        private int failedCount;
        private int cancelledCount;
        private int downloadThroughputKbps;
        private long medianDownloadTimeMillis;
        private long medianDownloadLatencyMillis;

        private ImageDownloaderAggregates(final int downloadCount, final int failedCount, final int cancelledCount,
                                          final int downloadThroughputKbps, final long medianDownloadTimeMillis, final long medianDownloadLatencyMillis) {
            this.downloadCount = downloadCount;
            this.failedCount = failedCount;
            this.cancelledCount = cancelledCount;
            this.downloadThroughputKbps = downloadThroughputKbps;
            this.medianDownloadTimeMillis = medianDownloadTimeMillis;
            this.medianDownloadLatencyMillis = medianDownloadLatencyMillis;
        }

        /**
         * @return a JSON string that represents the {@link ImageDownloaderAggregates} object.
         */
        private String toJsonString() {
            final ObjectMapper mapper = new ObjectMapper();
            // The class has no getters, so field visibility is widened to ANY; without it Jackson
            // would see no properties on the private fields.
            mapper.setVisibility(PropertyAccessor.FIELD, Visibility.ANY);
            try {
                return mapper.writeValueAsString(this);
            } catch (final JsonProcessingException e) {
                DLog.warnf("ImageDownloader AggregateMetrics toJsonString Exception: %s", e.getMessage());
                // This fallback keeps reporting going with Guava's form, such as
                // ImageDownloaderAggregates{cancelledCount=2, downloadCount=40, ...}, so consumers
                // of the summary may receive either format.
                return toString();
            }

        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this)
                .add("cancelledCount", cancelledCount)
                .add("downloadCount", downloadCount)
                .add("downloadThroughputKbps", downloadThroughputKbps)
                .add("failedCount", failedCount)
                .add("medianDownloadLatencyMillis", medianDownloadLatencyMillis)
                .add("medianDownloadTimeMillis", medianDownloadTimeMillis)
                .toString();
        }
    }

    /**
     * Switches controlling which sinks, and which Pmet metrics, the reporter feeds. Every switch
     * defaults to true, so all reporting is on unless a key overrides it.
     */
    private static class ImageDownloaderReporterConfig extends MediaConfigBase {
        private final ConfigurationValue<Boolean> mReportImageDownloaderEventsToQos = newBooleanConfigValue(
            "playback_reportImageDownloaderEventsToQos", true);

        private final ConfigurationValue<Boolean> mReportImageDownloaderEventsToAloysius = newBooleanConfigValue(
            "playback_reportImageDownloaderEventsToAloysius", true);

        private final ConfigurationValue<Boolean> mReportImageDownloaderEventsToPmet = newBooleanConfigValue(
            "playback_reportImageDownloaderEventsToPmet", true);

        private final ConfigurationValue<Boolean> mReportImageDownloaderTotalDownloadToPmet = newBooleanConfigValue(
            "playback_reportImageDownloaderTotalDownloadToPmet", true);

        private final ConfigurationValue<Boolean> mReportImageDownloaderFailedDownloadToPmet = newBooleanConfigValue(
            "playback_reportImageDownloaderFailedDownloadToPmet", true);

        private final ConfigurationValue<Boolean> mReportImageDownloaderCancelledDownloadToPmet = newBooleanConfigValue(
            "playback_reportImageDownloaderCancelledDownloadToPmet", true);

        private final ConfigurationValue<Boolean> mReportImageDownloaderThroughputToPmet = newBooleanConfigValue(
            "playback_reportImageDownloaderThroughputToPmet", true);

        private final ConfigurationValue<Boolean> mReportImageDownloaderDownloadTimeToPmet = newBooleanConfigValue(
            "playback_reportImageDownloaderDownloadTimeToPmet", true);

        private final ConfigurationValue<Boolean> mReportImageDownloaderLatencyToPmet = newBooleanConfigValue(
            "playback_reportImageDownloaderLatencyToPmet", true);

        private static ImageDownloaderReporterConfig getInstance() {
            return SingletonHolder.INSTANCE;
        }

        /**
         * Holder idiom: INSTANCE is built when getInstance first touches this class, and JVM class
         * initialization makes that happen once even with concurrent callers.
         */
        private static final class SingletonHolder {
            private static final ImageDownloaderReporterConfig INSTANCE = new ImageDownloaderReporterConfig();
        }

    }

}
