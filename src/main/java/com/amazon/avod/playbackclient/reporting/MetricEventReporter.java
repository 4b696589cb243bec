/*
 * Wraps a PlaybackEventReporter and forwards each overridden reporting call to it with the same
 * arguments. It adds plugin helpers that map plugin availability, plugin download success and
 * plugin errors onto the wrapped reporter's feature-availability, metric and error calls. The
 * constructor is package-private, so code outside the package gets instances through the nested
 * Factory.
 */
package com.amazon.avod.playbackclient.reporting;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.download.plugin.reporting.PluginErrorType;
import com.amazon.avod.playback.PlaybackEventReporter;
import com.amazon.avod.playback.PlaybackEventReporterBase;
import com.amazon.avod.qos.metrics.MetricsBuilder;
import com.google.common.base.Preconditions;

/**
 * Event reporter designed to report content related Events.
 */
public class MetricEventReporter extends PlaybackEventReporterBase {

    private final PlaybackEventReporter mPlaybackEventReporter;

    MetricEventReporter(final PlaybackEventReporter playbackEventReporter) {
        // Failing fast here keeps the field non-null, which every forwarding method relies on when
        // it dereferences it.
        this.mPlaybackEventReporter = Preconditions.checkNotNull(playbackEventReporter, "playbackEventReporter");
    }

    @Override
    public void appendReportingTag(String s, String s1, String s2) {
        mPlaybackEventReporter.appendReportingTag(s, s1, s2);
    }

    @Override
    public MetricsBuilder createMetricsBuilder() {
        return mPlaybackEventReporter.createMetricsBuilder();
    }

    @Override
    public String getPrimitiveSessionId() {
        return mPlaybackEventReporter.getPrimitiveSessionId();
    }

    @Override
    public String getUserWatchSessionId() {
        return mPlaybackEventReporter.getUserWatchSessionId();
    }

    @Override
    public void reportError(String s, String s1, String s2) {
        mPlaybackEventReporter.reportError(s, s1, s2);
    }

    @Override
    public void reportError(String s, String s1, String s2, String s3, boolean b) {
        mPlaybackEventReporter.reportError(s, s1, s2, s3, b);
    }

    @Override
    public void reportFeatureAvailability(String s, boolean b) {
        mPlaybackEventReporter.reportFeatureAvailability(s, b);
    }

    @Override
    public void reportMetric(String s, String s1, TimeSpan timeSpan, String s2, String s3) {
        mPlaybackEventReporter.reportMetric(s, s1, timeSpan, s2, s3);
    }

    public void reportPluginAvailability(final String pluginDataType, final boolean isPluginAvailable) {
        // Plugin availability is reported as feature availability, with the plugin data type used
        // as the feature name.
        mPlaybackEventReporter.reportFeatureAvailability(pluginDataType, isPluginAvailable);
    }

    public void reportPluginDownloadSuccessful(final String eventType, final TimeSpan elapsedTime, final String fileSourceType) {
        Preconditions.checkNotNull(elapsedTime, "elapsedTime");
        // The subtype is the fixed string "DownloadSuccessful", fileSourceType goes in the fourth
        // slot and the last argument is always null.
        mPlaybackEventReporter.reportMetric(eventType, "DownloadSuccessful", elapsedTime, fileSourceType, null);
    }

    public void reportPluginError(final String eventType, final PluginErrorType source, final String errorType, final String errorMessage) {
        Preconditions.checkNotNull(eventType, "eventType");
        Preconditions.checkNotNull(source, "errorType");
        // The error name is the event type with the source's subtype appended, with no separator,
        // so "A" plus "B" gives "AB".
        final String eventSubType = eventType + source.getEventSubtype();
        mPlaybackEventReporter.reportError(eventSubType, errorType, errorMessage);
    }

    /**
     * Factory for creating {@link MetricEventReporter} instances around a {@link PlaybackEventReporter}.
     */
    public static class Factory {
        /**
         * Each call returns a new wrapper, and a null reporter throws NullPointerException from
         * the constructor.
         */
        public MetricEventReporter createMetricEventReporter(final PlaybackEventReporter eventReporter) {
            return new MetricEventReporter(eventReporter);
        }
    }
}
