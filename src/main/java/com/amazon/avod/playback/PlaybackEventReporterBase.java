/*
 * Partial PlaybackEventReporter that implements only reportMetric(MetricsBuilder) and leaves the
 * other reporting methods to subclasses. A reporter built with the no-argument constructor has
 * neither context nor sender, so every metric is logged and dropped; the two-argument constructor
 * enables sending.
 */
package com.amazon.avod.playback;

import com.amazon.avod.qos.internal.metrics.Metrics;
import com.amazon.avod.qos.metrics.MetricsBuilder;
import com.amazon.avod.qos.model.internal.QosCommonMetricsContext;
import com.amazon.avod.qos.reporter.internal.QoSMetricEventSender;
import com.amazon.avod.util.DLog;

public abstract class PlaybackEventReporterBase implements PlaybackEventReporter {
    /**
     * Both may be null, in which case nothing is reported.
     */
    protected final QoSMetricEventSender mQoSMetricEventSender;
    protected final QosCommonMetricsContext mCommonMetricsContext;

    public PlaybackEventReporterBase() {
        mCommonMetricsContext = null;
        mQoSMetricEventSender = null;
    }
    
    public PlaybackEventReporterBase(final QosCommonMetricsContext commonMetricsContext, final QoSMetricEventSender qoSMetricEventSender) {
        mCommonMetricsContext = commonMetricsContext;
        mQoSMetricEventSender = qoSMetricEventSender;
    }

    @Override
    public void reportMetric(final MetricsBuilder metricsBuilder) {
        if (mCommonMetricsContext == null || mQoSMetricEventSender == null) {
            DLog.logf("Logging context is missing. Not reporting anything.");
            return;
        }

        // The builder is built only to read its event type; the builder itself, not the built
        // Metrics, is what gets sent with the context's application session id.
        final Metrics metrics = metricsBuilder.build();

        mQoSMetricEventSender
                .send(metrics.getEventType(), mCommonMetricsContext.getApplicationSessionId(), metricsBuilder);
    }
}
