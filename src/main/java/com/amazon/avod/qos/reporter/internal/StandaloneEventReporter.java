package com.amazon.avod.qos.reporter.internal;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.playback.PlaybackEventReporterBase;
import com.amazon.avod.qos.QosReportingTag;
import com.amazon.avod.qos.internal.metrics.QoSMetric;
import com.amazon.avod.qos.metadata.QOSMetaData;
import com.amazon.avod.qos.metrics.MetricsBuilder;
import com.amazon.avod.qos.model.internal.QosCommonMetricsContext;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;

import java.util.Map;
import java.util.UUID;

/**
 * A {@link PlaybackEventReporterBase} with its own primitive session id, a caller-supplied
 * user watch session id and its own set of custom reporting tags.
 */
public class StandaloneEventReporter extends PlaybackEventReporterBase {
    /**
     * Concurrent map, so tags can be added while createMetricsBuilder copies them; the same key
     * replaces the earlier tag.
     */
    private final Map<String, QosReportingTag<?>> mCustomTags = Maps.newConcurrentMap();

    private final String mUserWatchSessionId;

    private final String mPrimitiveSessionId;


    public StandaloneEventReporter(final QosCommonMetricsContext qosCommonMetricsContext,
                                   final String userWatchSessionId,
                                   final QoSMetricEventSender metricEventSender) {
        super(qosCommonMetricsContext, metricEventSender);
        mUserWatchSessionId = userWatchSessionId;
        // A fresh random id per instance; it is also used as the streaming and download session
        // ids.
        mPrimitiveSessionId = UUID.randomUUID().toString();

    }

    private void innerAppendReportingTag(final String key, final String value, final String tagId) {
        // Key and value must be non-null; tagId may be null only on the two-argument path.
        mCustomTags.put(key, QosReportingTag.newStringTag(Preconditions.checkNotNull(key), Preconditions.checkNotNull(value), tagId));
    }

    /**
     * Append a reporting tag to list of reporting tags
     * @param key  The key for the tag to be appended.
     * @param value The value of the tag to be appended.
     */
    public void appendReportingTag(final String key, final String value) {
        innerAppendReportingTag(key, value, null);
    }

    /**
     * Append a reporting tag to list of reporting tags
     * @param key  The key for the tag to be appended.
     * @param value The value of the tag to be appended.
     * @param tagId Identifier attached to the tag.
     * */
    @Override
    public void appendReportingTag(final String key, final String value, final String tagId) {
        // The overriding form requires a non-null tagId; use the two-argument form for untagged
        // tags.
        innerAppendReportingTag(key,value, Preconditions.checkNotNull(tagId));
    }

    /**
     * Factory method that creates a {@link MetricsBuilder} containing initialized values that should appear in all QoS metrics
     * from the given reporter.  Includes the common metrics and this reporter's session IDs.
     *
     * @return {@link MetricsBuilder}
     */
    @Override
    public MetricsBuilder createMetricsBuilder() {
        final MetricsBuilder metricsBuilder = new MetricsBuilder();
        mCommonMetricsContext.buildCommonMetrics(metricsBuilder);
        // Tags are copied at this point, so tags added later do not reach builders already made.
        metricsBuilder.primitiveSessionId(mPrimitiveSessionId)
                .customTags(ImmutableMap.copyOf(mCustomTags))
                .streamingSessionId(mPrimitiveSessionId)
                .downloadSessionId(mPrimitiveSessionId)
                        // The user watch session id is supplied at construction
                .userWatchSessionId(mUserWatchSessionId);
        return metricsBuilder;
    }

    @Override
    public String getPrimitiveSessionId() {
        return mPrimitiveSessionId;
    }

    @Override
    public String getUserWatchSessionId() {
        return mUserWatchSessionId;
    }

    /** {@inheritDoc} */
    @Override
    public void reportError(final String summary, final String message, final String script) {
        final MetricsBuilder metricsBuilder = createMetricsBuilder();
        metricsBuilder.errorMessage(Preconditions.checkNotNull(message))
        .eventSubtype(Preconditions.checkNotNull(summary))
        .errorSeverity(3)
        .note(script);
        // Severity 3 is fixed here; the overload below uses 2 for device-fatal errors.
        mQoSMetricEventSender.send(QoSMetric.PlaybackError.getEventName().name(), mCommonMetricsContext.getApplicationSessionId(), metricsBuilder);
    }

    /** {@inheritDoc} */
    @Override
    public void reportError(final String summary, final String message, final String script, final String asin, final boolean deviceFatal) {
        final MetricsBuilder metricsBuilder = createMetricsBuilder();
        metricsBuilder.errorMessage(Preconditions.checkNotNull(message))
                .eventSubtype(Preconditions.checkNotNull(summary))
                .errorSeverity( deviceFatal ? 2 : 3 )
                .asin( asin )
                .note(script);
        mQoSMetricEventSender.send(QoSMetric.PlaybackError.getEventName().name(), mCommonMetricsContext.getApplicationSessionId(), metricsBuilder);
    }

    @Override
    public void reportFeatureAvailability(final String featureId, final boolean isAvailable) {
        // Known feature ids map to their attribute name; unknown ids are used as the tag key
        // unchanged.
        final String featureName = MoreObjects.firstNonNull(
                QOSMetaData.PLUGIN_NAME_TO_AVAILABILITY_ATTRIBUTES_MAP.get(featureId),
                featureId);
        appendReportingTag(featureName, Boolean.toString(isAvailable));
    }

    /**
     * Reports QOS metrics for the specified pipeline session.
     *
     * @param metricName     The metric being reported.
     * @param metricsBuilder A {@link MetricsBuilder} object
     */
    public void reportMetric(final String metricName, final MetricsBuilder metricsBuilder) {
        Preconditions.checkNotNull(metricName, "metricName");

        // The builder is passed through as given, without this reporter's session ids unless it
        // came from createMetricsBuilder.
        mQoSMetricEventSender.send(metricName, mCommonMetricsContext.getApplicationSessionId(), metricsBuilder);
    }

    /** {@inheritDoc} */
    @Override
    public void reportMetric(final String metricName, final String eventSubtype,
            final TimeSpan timeSpan, final String note, final String locale) {
        Preconditions.checkNotNull(metricName, "metricName");
        // A null timeSpan leaves the event duration null instead of failing.
        final Long millisecondsStreamed = timeSpan != null ? timeSpan.getTotalMilliseconds() : null;

        final MetricsBuilder metricsBuilder = createMetricsBuilder();
        metricsBuilder.eventSubtype(eventSubtype).eventDuration(millisecondsStreamed).language(locale).note(note);

        mQoSMetricEventSender.send(metricName, mCommonMetricsContext.getApplicationSessionId(), metricsBuilder);
    }
}
