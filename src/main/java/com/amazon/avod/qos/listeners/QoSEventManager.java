package com.amazon.avod.qos.listeners;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentSession;
import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.playback.PlaybackEventReporter;
import com.amazon.avod.qos.ErrorReportingConfiguration;
import com.amazon.avod.qos.QoSConfig;
import com.amazon.avod.qos.model.QosClientContext;
import com.amazon.avod.qos.reporter.CompositeSmoothStreamingEventReporter;
import com.amazon.avod.qos.reporter.QosEventReporterFactory;
import com.amazon.avod.util.DLog;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Wires up the QoS event listeners and reporters for a content session.
 */
public class QoSEventManager {

    /**
     * Package visible, with no modifier.
     */
    final ContentManagementEventListener mContentListener;
    private final CompositeSmoothStreamingEventReporter mCompositeReporter;
    private final com.amazon.avod.playback.PlaybackEventReporter mReporter;
    private final VideoSpecification mVideoSpec;
    private final ErrorReportingConfiguration mErrorConfig;
    private final QoSConfig mConfig;
    final LicenseAcquisitionEventListener mLicensingListener;
    private QosEventListenerBase[] mQosEventListeners;

    public QoSEventManager(@Nonnull final QosEventReporterFactory qosEventReporterFactory,
                           @Nonnull final VideoSpecification videoSpec,
                           @Nonnull final ErrorReportingConfiguration errorConfig,
                           @Nonnull final QoSConfig config,
                           @Nonnull final ContentManagementEventListener contentListener,
                           @Nonnull final LicenseAcquisitionEventListener licensingListener,
                           @Nullable final Map<String,String> dmId) {

        mVideoSpec = videoSpec;

        // The client context is built for content download and is shared by both reporters, so
        // they report the same user watch session id.
        final QosClientContext clientContext = QosClientContext.forContentDownload(videoSpec, dmId);

        mCompositeReporter = qosEventReporterFactory.newQosEventReporter(clientContext);
        mReporter = qosEventReporterFactory.newStandaloneEventReporter(clientContext.getUserWatchSessionId());
        mErrorConfig = errorConfig;
        mConfig = config;
        mContentListener = contentListener;
        mLicensingListener = licensingListener;
    }

    /**
     * Binds all event listeners to their appropriate event buses.
     * @param contentSession The content session that is generating events to listen to.
     * @param contentSessionType Type of Content Session that is downloading.
     */
    public void bindListeners(@Nonnull final ContentSession contentSession,
                              @Nonnull final ContentSessionType contentSessionType) {
        // Caching sessions are skipped entirely when caching metrics are off. The listener array
        // then stays null, and releaseListeners does nothing.
        if ((contentSessionType == ContentSessionType.CONTENT_CACHE ||
                contentSessionType == ContentSessionType.LIVE_CACHE) &&
                !mConfig.shouldReportMetricsForCaching()) {
            DLog.logf("DWNLD Not reporting qos for content cache events because server config is off");
            return;
        }
        // Both listeners share the session's dispatcher but receive different reporters from the
        // composite reporter.
        mContentListener.bind(contentSession.getEventDispatcher(), mCompositeReporter.getContentReporter(), mCompositeReporter.getSmoothStreamingReporter());
        mLicensingListener.bind(contentSession.getEventDispatcher(),
                                mCompositeReporter.getLicensingReporter());

        // Recorded only after a successful bind, so release touches only listeners that were
        // bound.
        mQosEventListeners = new QosEventListenerBase[]
                { mContentListener, mLicensingListener };
    }

    /**
     * @return the PlaybackEventReporter associated to this
     */
    public PlaybackEventReporter getPlaybackEventReporter() {
        return mReporter;
    }

    /**
     * Unbinds all event listeners from their appropriate event buses.
     */
    public void releaseListeners() {
        // Null when bindListeners was never called or skipped binding for caching.
        if (mQosEventListeners != null) {
            for (QosEventListenerBase listener : mQosEventListeners) {
                listener.release();
            }
        }
    }

    /**
     * Reports an error fetching ContentUrls
     * @param e The exception to be reported.
     * @param shouldSetFatalSeverity true will report the severity as 'fatal'. false will use default severity setting.
     */
    public void reportErrorFetchingContentUrls(@Nonnull final ContentException e, final boolean shouldSetFatalSeverity) {
        final String message = e.toString();
        // Uses the same subtype mapping and fallback as the listener's error path, so URL fetch
        // errors group consistently.
        String errorSubType = ContentManagementEventListener.ERROR_SUBTYPE_MAP.get(e.getErrorCode());
        if (errorSubType == null) {
            errorSubType = ContentManagementEventListener.ERROR_SUBTYPE_MAP.get(ContentException.ContentError.UNKNOWN_ERROR);
        }

        final int severity;
        if (shouldSetFatalSeverity) {
            // Severity 3 is used as the fatal level here. Otherwise the error is treated as
            // non-retriable when computing severity.
            severity = 3;
        } else {
            severity = mErrorConfig.getSeverityFor(e, false, e.getStatusCode());
        }
        final String urlStr = e.getUrl() != null ? e.getUrl().toString() : null;
        mCompositeReporter.getContentReporter().onError(errorSubType, message, severity, e.getErrorCode().name(), urlStr);
    }

    /**
     * Sets the audio language that will be associated to subsequent metrics.
     */
    public void setAudioLanguage(@Nonnull final String lang) {
        // Forwards to the listener, whose reporter is set only by bind, so this must not be called
        // before bind.
        mContentListener.setAudioLanguage(lang);
    }

    /**
     * includes the content session type in the appropriate QOS metric.
     */
    public void setContentSessionType(final ContentSessionType sessionType) {
        // The session type maps to a delivery type on the content reporter, which also requires a
        // prior bind.
        mContentListener.setContentSessionType(sessionType);
    }

    public void setQosNote(final String qosNote) {
        mContentListener.setQosNote(qosNote);
    }
}
