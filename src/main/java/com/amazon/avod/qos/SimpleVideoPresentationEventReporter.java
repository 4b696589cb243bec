/*
 * Sets up QoS reporting for one video presentation. initialize builds a client context from the
 * session id and presentation, makes a simple QoS reporter from the factory, and attaches an event
 * interpreter to the presentation. It then wraps the QoS and standalone reporters in the playback
 * reporter view that the getters expose. initialize must run first: until the view exists,
 * getPlaybackReporter returns null and getUserWatchSessionId throws NullPointerException.
 */
package com.amazon.avod.qos;

import com.amazon.avod.media.playback.VideoPresentation;
import com.amazon.avod.media.playback.reporting.QoSVideoPlayerEventInterpreter;
import com.amazon.avod.media.playback.reporting.VideoPresentationEventReporter;
import com.amazon.avod.playback.PlaybackEventReporter;
import com.amazon.avod.qos.listeners.DefaultPlaybackEventReporter;
import com.amazon.avod.qos.model.QosClientContext;
import com.amazon.avod.qos.reporter.QosEventReporterFactory;
import com.amazon.avod.qos.reporter.internal.StandaloneEventReporter;
import com.amazon.avod.util.DLog;

/**
 * Simple implementation of the {@link VideoPresentationEventReporter}. It provides base
 * event reporting.
 */
public class SimpleVideoPresentationEventReporter implements VideoPresentationEventReporter {

    private final QosEventReporterFactory mQosEventReporterFactory;
    private DefaultPlaybackEventReporter mReporterView;
    private QoSVideoPlayerEventInterpreter mEventInterpreter;

    public SimpleVideoPresentationEventReporter(final QosEventReporterFactory qosEventReporterFactory) {
        mQosEventReporterFactory = qosEventReporterFactory;
    }

    @Override
    public PlaybackEventReporter getPlaybackReporter() {
        return mReporterView;
    }

    @Override
    public String getUserWatchSessionId() {
        return mReporterView.getUserWatchSessionId();
    }

    @Override
    public void initialize(final VideoPresentation videoPresentation, final String videoSessionId) {
        DLog.logf("Initializing reporting for session ID=%s", videoSessionId);
        final QosClientContext qosClientContext = QosClientContext.forPlayback(
                videoSessionId, videoPresentation.getSpecification(), videoPresentation.getVideoOptions().getSessionContext());
        // The same QoS reporter feeds both the interpreter and the view, so presentation events
        // and calls made through the view reach one reporter.
        final com.amazon.avod.qos.reporter.PlaybackEventReporter qosEventReporter = mQosEventReporterFactory.newSimpleQosEventReporter(qosClientContext);

        mEventInterpreter = new QoSVideoPlayerEventInterpreter(qosEventReporter);
        mEventInterpreter.initialize(videoPresentation);

        // The standalone reporter is keyed only by the session id and is handed to the view along
        // with the shared client context.
        final StandaloneEventReporter standaloneEventReporter = mQosEventReporterFactory.newStandaloneEventReporter(videoSessionId);

        mReporterView = new DefaultPlaybackEventReporter(qosClientContext, qosEventReporter, standaloneEventReporter);
    }
}
