/*
 * Base class for QoS reporters. It holds a sender plus a ReporterContext that initialize sets, and
 * that call must come before any reporting or setter method, since all of them dereference the
 * context. Every outgoing metric passes through sendMetric, which adds the context's common
 * metrics, logs, and hands the builder to the sender. Error reports funnel through
 * processErrorEvent, where severity decides fatal counting. Setters write content, CDN and
 * language state into the context, which the factory shares among sibling reporters.
 */
package com.amazon.avod.qos.reporter.internal;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.playback.ContentType;
import com.amazon.avod.pmet.ContentTypePivot;
import com.amazon.avod.pmet.PlaybackPmetMetricReporter;
import com.amazon.avod.qos.QosReportingTag;
import com.amazon.avod.qos.internal.LowMemoryReporter;
import com.amazon.avod.qos.internal.metrics.QoSMetric;
import com.amazon.avod.qos.metadata.DeliveryType;
import com.amazon.avod.qos.metadata.QOSMetaData;
import com.amazon.avod.qos.metrics.MetricsBuilder;
import com.amazon.avod.qos.model.internal.ReporterContext;
import com.amazon.avod.util.DLog;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;

public abstract class EventReporterBase implements LowMemoryReporter {
    /**
     * Required and fixed at construction; the constructor rejects null.
     */
    private final QoSMetricEventSender mSender;

    /**
     * Null until initialize runs; the factory passes one instance to several reporters, so changes
     * made here are visible to them.
     */
    private ReporterContext mReporterContext;
    private String mPlaybackReferrer = null;

    public EventReporterBase(final QoSMetricEventSender sender) {
        mSender = Preconditions.checkNotNull(sender, "sender");
    }

    /*
     * Reporting
     */

    private void sendMetric(final String eventType,
            final MetricsBuilder metricsBuilder,
            final boolean containsCdnHostname) {
        // Common metrics are added before logging and sending, so the sent builder carries them;
        // the flag tells the context whether a CDN hostname is included.
        mReporterContext.buildCommonMetrics(metricsBuilder, containsCdnHostname);
        DLog.logf("Sending QoS metric: type: %s subtype: %s, note: %s, error_message: %s",
            eventType,
            metricsBuilder.eventSubtype,
            metricsBuilder.note,
            metricsBuilder.errorMessage);

        // The token key comes from the context and is null when the session had no account id.
        mSender.send(eventType, mReporterContext.getApplicationSessionId(),
                metricsBuilder, mReporterContext.getAuthenticationTokenKey());
    }

    /*
     * Append a reporting tag.
     */
    public void appendReportingTag(final QosReportingTag<?> qosReportingTag) {
        // Forwards to the context's setReportingTag, so the tag lives on the shared context.
        mReporterContext.setReportingTag(qosReportingTag);
    }

    /*
     * Data access
     */

    protected String getCdn() {
        return mReporterContext.getCdnName();
    }

    protected ContentTypePivot getContentType() {
        // Any content type that ContentType.isLive does not accept is pivoted as VOD.
        return ContentType.isLive(mReporterContext.getContentType())
            ? ContentTypePivot.LIVE
            : ContentTypePivot.VOD;
    }

    /**
     * A fresh builder each call, seeded with the referrer, so metrics never share builder state.
     */
    protected MetricsBuilder getMetricsBuilder() {
        final MetricsBuilder metricsBuilder = new MetricsBuilder()
                .referringUrl(mPlaybackReferrer);

        return metricsBuilder;
    }

    protected String getOrigin() {
        return mReporterContext.getOrigin();
    }

    public String getPrimitiveSessionId() {
        return mReporterContext.getPrimitiveSessionId();
    }

    protected ReporterContext getReporterContext() {
        return mReporterContext;
    }

    protected String getTitleId() {
        return mReporterContext.getTitleId();
    }

    /*
     * Initialization
     */

    /**
     * Initializes this reporter with the specified reporter context.
     *
     * @param reporterContext
     *            the reporter context to use. This cannot be {@code null}.
     *
     * @throws NullPointerException
     *             if {@code reporterContext} is {@code null}.
     */
    public void initialize(final ReporterContext reporterContext) {
        // Can be called again to replace the context; there is no guard against that.
        mReporterContext = Preconditions.checkNotNull(reporterContext);
    }

    protected void processErrorEvent(
            final TimeSpan timestamp,
            final int severity,
            final String errorType,
            final String errorCode,
            final String action,
            final String asin) {
        processErrorEvent(
                timestamp,
                severity,
                errorType,
                errorCode,
                action,
                asin,
                null);
    }

    protected void processErrorEvent(
            final TimeSpan timestamp,
            final int severity,
            final String errorType,
            final String errorCode,
            final String action,
            final String asin,
            final String url) {
        /*
         * Fatal events count towards the total error count.
         */
        if (severity <= 2) {
            // Severity 2 or lower counts as fatal: it bumps the context's error count and reports
            // a fatal-error PMET event. For example, reportError with isFatal true passes 2 and is
            // counted, while 3 is not.
            mReporterContext.incrementErrorCount();
            PlaybackPmetMetricReporter.getInstance().reportPlaybackFatalErrorEvent(
                    getContentType(),
                    getCdn(),
                    getOrigin(),
                    getTitleId());
        }

        // The error code goes in the error message, the error type as subtype and the action as
        // note; streamed time is the context's played duration up to the timestamp.
        final MetricsBuilder metricsBuilder = getMetricsBuilder()
                .errorMessage(errorCode)
                .asin(asin)
                .eventSubtype(errorType)
                .errorSeverity(severity)
                .millisecondsStreamed(mReporterContext.getPlayedDuration(timestamp))
                .note(action)
                .url(url);

        // The CDN-hostname flag is true only when a URL was supplied.
        reportMetric(QoSMetric.PlaybackError, metricsBuilder, url != null);
    }

    public void reportError(final String errorType, final String errorCode, final String action) {
        // Severity 3 is the non-fatal default.
        processErrorEvent(
                TimeSpan.now(),
                3,
                errorType,
                errorCode,
                action,
                null);
    }

    public void reportError(final String errorType,
            final String errorCode,
            final String action,
            final int severity) {
        // Only severities 2 to 4 are accepted; anything else throws IllegalArgumentException.
        Preconditions.checkArgument(severity >= 2
                && severity <= 4);
        processErrorEvent(
                TimeSpan.now(),
                severity,
                errorType,
                errorCode,
                action,
                null);
    }

    public void reportError(final String errorType,
            final String errorCode,
            final String action,
            final String asin,
            final boolean isFatal) {
        // Fatal maps to 2, which is counted as an error; non-fatal maps to 3.
        processErrorEvent(
                TimeSpan.now(),
                isFatal ? 2 : 3,
                errorType,
                errorCode,
                action,
                asin);
    }

    @Override
    public void reportLowMemory() {
        // Low memory is reported at severity 4, so it is never counted as fatal.
        processErrorEvent(
                TimeSpan.now(),
                4,
                "LowMemory",
                null,
                null,
                null);
    }

    protected void reportMetric(final QoSMetric metric, final MetricsBuilder metricsBuilder) {
        reportMetric(metric, metricsBuilder, false);
    }

    protected void reportMetric(final QoSMetric metric,
            final MetricsBuilder metricsBuilder,
            final boolean containsCdnHostname) {
        // The event type string is the enum name of the metric's event name.
        sendMetric(metric.getEventName().name(), metricsBuilder, containsCdnHostname);
    }

    public void reportMetric(final String eventType,
            final String eventSubtype,
            final TimeSpan duration,
            final String note,
            final String language) {
        // A null duration leaves the event duration null; otherwise it is sent as total
        // milliseconds.
        final MetricsBuilder metricBuilder = getMetricsBuilder()
                .eventDuration(duration != null ? duration.getTotalMilliseconds() : null)
                .eventSubtype(eventSubtype)
                .note(note)
                .language(language);

        sendMetric(eventType, metricBuilder, false);
    }

    public void reportSession(final TimeSpan timestamp) {
        /*
         * Do not send sessions to QoS that were abandoned before playback has started.
         */
        if (!mReporterContext.getPlaybackStarted()) {
            // Sessions abandoned before playback started are dropped, not sent.
            return;
        }

        final MetricsBuilder metricsBuilder = getMetricsBuilder()
                .playbackSettingsId(mReporterContext.getHeuristicsSettingsId());

        // The context fills in the session totals as of the given timestamp.
        mReporterContext.buildSessionMetrics(metricsBuilder, timestamp);

        reportMetric(QoSMetric.PlaybackSession, metricsBuilder);
    }

    public void setAudioLanguage(final String languageCode) {
        mReporterContext.setAudioLanguage(languageCode);
    }

    public void setContentMetadata(final DeliveryType deliveryType, final TimeSpan videoDuration) {
        setDeliveryType(deliveryType);
        setDuration(videoDuration);
    }

    public void setDeliveryType(final DeliveryType deliveryType) {
        mReporterContext.setDeliveryType(deliveryType);
    }

    public void setDuration(final TimeSpan videoDuration) {
        mReporterContext.setVideoDuration(videoDuration);
    }

    public void setInitialCdnConnection(final String cdnName,
            final String cdnUrl,
            final String ip,
            final String protocol) {
        mReporterContext.setCdnInfo(cdnName, cdnUrl, ip, protocol);
    }

    public void setPluginAvailability(final String plugin, final boolean availability) {
        // Uses the mapped availability attribute name when the plugin has one, otherwise the
        // plugin name itself.
        final String tagName = MoreObjects.firstNonNull(QOSMetaData.PLUGIN_NAME_TO_AVAILABILITY_ATTRIBUTES_MAP.get(plugin), plugin);
        appendReportingTag(QosReportingTag.<Boolean>newBooleanTag(tagName, availability, null));
    }
}
