/*
 * Wires QoS reporting for a smooth-streaming presentation across content, licensing and playback
 * events. Calls must follow an order. initialize creates the composite QoS reporter, the
 * standalone reporter, the playback reporter view and three resolution ramp-up reporters.
 * bindForContentSession and bindForPlayback then attach listeners to the event sources using those
 * objects, and releaseAll detaches them. The binds and releaseAll dereference state set only by
 * initialize, so calling them first throws NullPointerException. The listeners and the PMET
 * reporter exist from construction.
 */
package com.amazon.avod.qos;

import com.amazon.avod.event.PlaybackEventTransport;
import com.amazon.avod.media.VideoResolution.ResolutionBand;
import com.amazon.avod.media.framework.MediaSystemSharedContext;
import com.amazon.avod.media.framework.event.EventDispatcher;
import com.amazon.avod.media.playback.VideoPresentation;
import com.amazon.avod.media.playback.reporting.VideoPresentationEventReporter;
import com.amazon.avod.playback.PlaybackEventReporter;
import com.amazon.avod.pmet.PMETEventReporter;
import com.amazon.avod.qos.listeners.ContentManagementEventListener;
import com.amazon.avod.qos.listeners.DefaultPlaybackEventReporter;
import com.amazon.avod.qos.listeners.LicenseAcquisitionEventListener;
import com.amazon.avod.qos.metadata.DeliveryType;
import com.amazon.avod.qos.model.QosClientContext;
import com.amazon.avod.qos.reporter.CompositeSmoothStreamingEventReporter;
import com.amazon.avod.qos.reporter.QosEventReporterFactory;
import com.amazon.avod.qos.reporter.internal.StandaloneEventReporter;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * An implementation of the {@link VideoPresentationEventReporter} that reports content, licensing and playback
 * events produced by the current video presentation, including resolution ramp-up times.
 */
public class SmoothStreamingVideoPresentationEventReporter implements VideoPresentationEventReporter {

    private final QosEventReporterFactory mReporterFactory;
    private final ContentManagementEventListener mContentEventListener;
    private final LicenseAcquisitionEventListener mLicensingEventListener;
    private final PlaybackEventListener mPlaybackEventListener;
    private final PMETEventReporter mPMETEventReporter;

    /**
     * This field and the three after it are null until initialize runs, and are replaced on each
     * later call.
     */
    private DefaultPlaybackEventReporter mPlaybackReporterView;
    @Nullable private CompositeSmoothStreamingEventReporter mQosReporter;
    private List<ResolutionRampUpTimeReporter> mResolutionRampUpTimeReporters;
    @Nullable private StandaloneEventReporter mStandaloneEventReporter;

    public SmoothStreamingVideoPresentationEventReporter(@Nonnull final QosEventReporterFactory qosEventReporterFactory,
            @Nonnull final MediaSystemSharedContext sharedContext) {
        // Production path: builds each listener from the shared context's app context and executor
        // service.
        this(qosEventReporterFactory,
                new ContentManagementEventListener(sharedContext.getAppContext()),
                new LicenseAcquisitionEventListener(),
                new PlaybackEventListener(sharedContext.getExecutorService(), sharedContext.getAppContext()),
                new PMETEventReporter());
    }

    @VisibleForTesting
    SmoothStreamingVideoPresentationEventReporter(@Nonnull final QosEventReporterFactory qosEventReporterFactory,
                                                  @Nonnull final ContentManagementEventListener contentEventListener,
                                                  @Nonnull final LicenseAcquisitionEventListener licensingEventListener,
                                                  @Nonnull final PlaybackEventListener playbackEventListener,
                                                  @Nonnull final PMETEventReporter pmetEventReporter) {

        // Each dependency is checked, so a missing one fails at construction instead of at the
        // first bind.
        mReporterFactory =  Preconditions.checkNotNull(qosEventReporterFactory, "reporterFactory");
        mContentEventListener = Preconditions.checkNotNull(contentEventListener, "contentListener");
        mLicensingEventListener = Preconditions.checkNotNull(licensingEventListener, "licensingListener");
        mPlaybackEventListener = Preconditions.checkNotNull(playbackEventListener, "playbackListener");
        mPMETEventReporter = Preconditions.checkNotNull(pmetEventReporter, "pmetEventReporter");
    }

    /**
     * Binds the content and licensing listeners to the given event dispatcher.
     */
    public void bindForContentSession(final EventDispatcher eventDispatcher) {
        // The content listener gets both the content and smooth-streaming sub-reporters of the
        // composite; the licensing listener gets only its own.
        mContentEventListener.bind(eventDispatcher, mQosReporter.getContentReporter(), mQosReporter.getSmoothStreamingReporter());
        mLicensingEventListener.bind(eventDispatcher, mQosReporter.getLicensingReporter());
    }

    /**
     * Binds the playback listener and the resolution ramp-up reporters to the given playback event transport.
     */
    public void bindForPlayback(final PlaybackEventTransport playbackEventTransport) {
        mPlaybackEventListener.bind(playbackEventTransport, mQosReporter.getPlaybackReporter());

        // Each ramp-up reporter registers its own event-bus handlers on the same transport as the
        // playback listener.
        for (ResolutionRampUpTimeReporter reporter : mResolutionRampUpTimeReporters) {
           reporter.bind(playbackEventTransport);
        }

        // The new instance is not stored, so releaseAll does not reach it.
        new PeakBitrateReachedEventReporter(playbackEventTransport,
        mStandaloneEventReporter,
        mPlaybackReporterView.getPrimitiveSessionId());
    }

    public PMETEventReporter getPMETEventReporter() {
        return mPMETEventReporter;
    }

    @Override
    public PlaybackEventReporter getPlaybackReporter() {
        // Returns null until initialize has run.
        return mPlaybackReporterView;
    }

    @Override
       public String getUserWatchSessionId() {
           // Throws NullPointerException before initialize, since the view is created there.
           return mPlaybackReporterView.getUserWatchSessionId();
       }

    @Override
    public void initialize(final VideoPresentation videoPresentation, final String videoSessionId) {
        final QosClientContext qosClientContext = QosClientContext.forPlayback(
                videoSessionId, videoPresentation.getSpecification(), videoPresentation.getVideoOptions().getSessionContext());
        mQosReporter = mReporterFactory.newQosEventReporter(qosClientContext);
        // Fails with NullPointerException if the composite reporter has no playback sub-reporter,
        // before the standalone reporter and view are created.
        final com.amazon.avod.qos.reporter.PlaybackEventReporter qosPlaybackEventReporter = Preconditions.checkNotNull(mQosReporter.getPlaybackReporter());
        mStandaloneEventReporter = mReporterFactory.newStandaloneEventReporter(videoSessionId);
        mPlaybackReporterView = new DefaultPlaybackEventReporter(qosClientContext, qosPlaybackEventReporter, mStandaloneEventReporter);

        // Ramp-up metrics are tagged with the view's primitive session id rather than the video
        // session id passed in.
        final String primitiveSessionId = mPlaybackReporterView.getPrimitiveSessionId();

        // One reporter per target band (HD, 1080p and Ultra HD), all sharing the standalone
        // reporter. Each releases itself after reporting, or when its band is above the last
        // available resolution.
        mResolutionRampUpTimeReporters = Lists.newArrayList(
            new ResolutionRampUpTimeReporter(ResolutionBand.HD, mStandaloneEventReporter, primitiveSessionId),
            new ResolutionRampUpTimeReporter(ResolutionBand.HD_1080P, mStandaloneEventReporter, primitiveSessionId),
            new ResolutionRampUpTimeReporter(ResolutionBand.ULTRA_HD, mStandaloneEventReporter, primitiveSessionId));
    }

    /**
     * Releases in the same grouping as binding: content and licensing listeners, the playback
     * listener, then each ramp-up reporter, including any that already released themselves.
     */
    public void releaseAll() {
        mContentEventListener.release();
        mLicensingEventListener.release();
        mPlaybackEventListener.release();

        for (ResolutionRampUpTimeReporter reporter : mResolutionRampUpTimeReporters) {
            reporter.release();
        }
    }

    /**
     * Sets the configured audio language.
     */
    public void setAudioLanguage(final String audioLanguage) {
        // Works before initialize, since the playback listener exists from construction.
        mPlaybackEventListener.setAudioLanguage(audioLanguage);
    }

    /**
     * Sets the delivery type.
     */
    public void setDeliveryType(final DeliveryType deliveryType) {
        mPlaybackEventListener.setDeliveryType(deliveryType);
    }
}
