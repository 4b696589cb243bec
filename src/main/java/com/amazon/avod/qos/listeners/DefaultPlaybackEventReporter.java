package com.amazon.avod.qos.listeners;

import static com.amazon.avod.qos.QosReportingTag.newStringTag;
import static com.google.common.base.Preconditions.checkNotNull;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.playback.PlaybackEventReporterBase;
import com.amazon.avod.qos.metrics.MetricsBuilder;
import com.amazon.avod.qos.model.QosClientContext;
import com.amazon.avod.qos.reporter.PlaybackEventReporter;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Implements the PlaybackEventReporter for event reporting outside of the Media Player. This acts
 * as a wrapper around two PlaybackEventReporters: QoS's PlaybackEventReporter and the playback
 * PlaybackEventReporter.
 */
public class DefaultPlaybackEventReporter extends PlaybackEventReporterBase {

    /**
     * Source of the user watch session id added to the reported metrics.
     */
    private final QosClientContext mClientContext;
    private final PlaybackEventReporter mQosReporter;
    /**
     * Fully qualified to tell it apart from the QoS reporter interface with the same simple name.
     */
    private final com.amazon.avod.playback.PlaybackEventReporter mPlaybackEventReporter;

    /**
     * Fails fast on null dependencies so that delegation never hits a null reporter.
     */
    public DefaultPlaybackEventReporter(@Nonnull final QosClientContext clientContext,
                                        @Nonnull final PlaybackEventReporter qosEventReporter,
                                        @Nonnull final com.amazon.avod.playback.PlaybackEventReporter playbackEventReporter) {

        mClientContext = checkNotNull(clientContext, "clientContext");
        mQosReporter = checkNotNull(qosEventReporter, "qosReporter");
        mPlaybackEventReporter = checkNotNull(playbackEventReporter, "playbackEventReporter");
    }

    /**
     * {@inheritDoc} This implementation redirects the reporting tag to the QoS
     * {@link PlaybackEventReporter}.
     */
    @Override
    public void appendReportingTag(@Nonnull final String name,
                                   @Nonnull final String type,
                                   @Nonnull final String tag) {
        // Packs the three parts into a single string tag for the QoS reporter.
        mQosReporter.appendReportingTag(newStringTag(checkNotNull(name), checkNotNull(type), checkNotNull(tag)));
    }

    /**
     * {@inheritDoc} Creates a new {@link MetricsBuilder} using the playback event reporter.
     */
    @Override
    @Nonnull
    public MetricsBuilder createMetricsBuilder() {
        // Builders come from the playback reporter, so metrics are built and sent through the same
        // reporter.
        return mPlaybackEventReporter.createMetricsBuilder();
    }

    /**
     * {@inheritDoc} This implementation simply redirects the query to the QoS
     * {@link PlaybackEventReporter}.
     */
    @Nullable
    @Override
    public String getPrimitiveSessionId() {
        return mQosReporter.getPrimitiveSessionId();
    }

    @Override
    public String getUserWatchSessionId() {
        // Read from the client context, not from either wrapped reporter.
        return mClientContext.getUserWatchSessionId();
    }

    /**
     * {@inheritDoc} This implementation simply redirects the error report to the QoS
     * {@link PlaybackEventReporter}.
     */
    @Override
    public void reportError(@Nonnull final String type, @Nonnull final String msg, @Nullable final String code) {
        mQosReporter.reportError(checkNotNull(type), checkNotNull(msg), code);
    }

    /**
     * {@inheritDoc} This implementation simply redirects the error report to the QoS
     * {@link PlaybackEventReporter}.
     */
    @Override
    public void reportError(@Nonnull final String type, @Nonnull final String msg, @Nullable final String code, @Nonnull final String url, final boolean appendUrlPath) {
        mQosReporter.reportError(checkNotNull(type), checkNotNull(msg), code, checkNotNull(url), appendUrlPath);
    }

    /**
     * {@inheritDoc} This implementation simply redirects the availability to the QoS
     * {@link PlaybackEventReporter}.
     */
    @Override
    public void reportFeatureAvailability(@Nonnull final String featureName, final boolean featureAvailability) {
        // Feature availability is recorded as plugin availability on the QoS side.
        mQosReporter.setPluginAvailability(checkNotNull(featureName), featureAvailability);
    }

    /**
     * {@inheritDoc} Adds the streaming and user watch session ids to the metrics and reports them.
     */
    @Override
    public void reportMetric(@Nonnull final MetricsBuilder metrics) {
        // Session ids are stamped onto the caller's builder before it is sent, which changes that
        // builder.
        metrics.streamingSessionId(getPrimitiveSessionId())
               .userWatchSessionId(getUserWatchSessionId());
        mPlaybackEventReporter.reportMetric(metrics);
    }

    /**
     * {@inheritDoc} This implementation simply redirects the metric to the QoS
     * {@link PlaybackEventReporter}.
     */
    @Override
    public void reportMetric(final String name, final String value, final TimeSpan duration, final String annotation, final String authSet) {
        // Only the name is null-checked; the other arguments are passed through as given.
        mQosReporter.reportMetric(checkNotNull(name), value, duration, annotation, authSet);
    }
}
