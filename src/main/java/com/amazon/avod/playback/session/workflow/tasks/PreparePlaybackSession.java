/*
 * Performs the first setup of a playback session: it records a start timestamp, starts the
 * DAG_PREPARE profiler metric and adjusts the session's video specification. For non-embedded
 * content whose cache is not disabled, it installs a lazily evaluated, memoized cache lookup in
 * the context. Surround-sound requests on a device without Dolby Digital Plus support are
 * downgraded to stereo, and the resulting spec is stored back. It then binds the event reporter,
 * posts an initial loading event and requires a current user. Finally it stores the matching
 * offline download, or null, in the context for later tasks.
 */
package com.amazon.avod.playback.session.workflow.tasks;

import com.amazon.avod.content.PlayableContent;
import com.amazon.avod.event.PlaybackEventTransport;
import com.amazon.avod.identity.User;
import com.amazon.avod.media.AudioFormat;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.error.DrmLicensingException;
import com.amazon.avod.media.framework.error.LicenseError;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.perf.SimpleTimerMetric;
import com.amazon.avod.playback.event.playback.InitialLoadingEvent;
import com.amazon.avod.playback.player.PlaybackConfig;
import com.amazon.avod.playback.session.PlaybackSession;
import com.amazon.avod.playback.session.PlaybackSessionContext;
import com.amazon.avod.playback.session.PlaybackSessionResources;
import com.amazon.avod.pmet.LifecycleProfilerMetrics;
import com.amazon.avod.qos.SmoothStreamingVideoPresentationEventReporter;
import com.amazon.avod.userdownload.PVDownloadManagerPlayerShim;
import com.amazon.avod.userdownload.PVDownloadPlayerShim;
import com.amazon.avod.util.DLog;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Optional;
import com.google.common.base.Suppliers;
import com.google.common.eventbus.EventBus;

import javax.annotation.Nonnull;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Handle setup of PlaybackSession from within the DAG.
 */
public class PreparePlaybackSession extends SimpleTask {
    private final PlaybackSessionResources mPlaybackSessionResources;
    private final PlaybackSessionContext mPlaybackSessionContext;
    private final PlaybackConfig mPlaybackConfig;

    public PreparePlaybackSession(@Nonnull final PlaybackSession playbackSession,
                                  @Nonnull final EventBus eventBus, @Nonnull final ExceptionCallback exceptionCallback) 
    {
        // The public path takes resources and context from the session and uses the shared
        // PlaybackConfig instance; the package-private constructor lets tests inject these.
        this(playbackSession.getResources(), playbackSession.getContext(), eventBus, exceptionCallback, PlaybackConfig.INSTANCE);
    }

    @VisibleForTesting
    @SuppressWarnings("MissingContracts")
    PreparePlaybackSession(@Nonnull final PlaybackSessionResources playbackSessionResources, 
                           @Nonnull final PlaybackSessionContext playbackSessionContext,
                           @Nonnull final EventBus eventBus, @Nonnull final ExceptionCallback exceptionCallback,
                           @Nonnull final PlaybackConfig playbackConfig)
    {
        super(eventBus, exceptionCallback);

        mPlaybackSessionResources = checkNotNull(playbackSessionResources, "playbackSessionResources");
        mPlaybackSessionContext = checkNotNull(playbackSessionContext, "playbackSessionContext");
        mPlaybackConfig = checkNotNull(playbackConfig, "playbackConfig");
    }

    @Override
    protected void execute() throws MediaException {
        // Add timestamp to mark when DAG manages to get to this task
        final SimpleTimerMetric startTimestampDagMetric = new SimpleTimerMetric("DAG-PreparePlaybackSession-StartTimestamp", System.currentTimeMillis(), 0);
        Profiler.reportTimerMetric(startTimestampDagMetric);

        // PreparePlayerEngine ends DAG_PREPARE after it asks the engine to prepare content, so
        // this metric spans several tasks.
        mPlaybackSessionResources.getLifecycleProfiler().start(LifecycleProfilerMetrics.DAG_PREPARE);

        VideoSpecification videoSpec = mPlaybackSessionContext.getVideoSpec();

        // Cache is skipped when the spec asks not to use stored assets and the config allows disabling it
        final boolean cacheDisabled = videoSpec.doNotUseStoredAssets() && mPlaybackConfig.canDisableCache();
        final PlaybackEventTransport eventTransport = mPlaybackSessionResources.getPlaybackEventTransport();

        // Example: a spec that asks not to use stored assets, with a config that cannot disable
        // the cache, still gets a cache supplier because cacheDisabled is false.
        if (!videoSpec.isEmbedded() && !cacheDisabled) {
            // Prepare the cache record supplier for content that is not embedded and isn't going to ignore the cache
            final VideoSpecification spec = videoSpec;
            // Memoize defers the cache query until the supplier is first read and runs it at most
            // once. The final copy captures the spec before the stereo downgrade below, since
            // videoSpec is reassigned.
            mPlaybackSessionContext.setCacheRecordSupplier(Suppliers.memoize(() -> mPlaybackSessionResources.getCacheManager().queryFor(spec)));
        }

        // Only surround formats are checked; a stereo request, or a device that supports Dolby
        // Digital Plus, keeps the spec unchanged.
        if (videoSpec.getAudioFormat().isSurroundSound()
                && !mPlaybackSessionResources.getPlaybackSupportEvaluator().isDolbyDigitalPlusSupported(null))
        {
            DLog.warnf("Requested AC-3 (Dolby 5.1) audio not supported by this device.  Falling back to STEREO.");

            videoSpec = VideoSpecification.newBuilder(videoSpec)
                    .setAudioFormat(AudioFormat.STEREO)
                    .build();
        }
        // The spec is stored whether or not it was downgraded, so the context always holds the
        // spec this task settled on.
        mPlaybackSessionContext.setVideoSpec(videoSpec);

        final SmoothStreamingVideoPresentationEventReporter eventReporter = mPlaybackSessionResources.getEventReporter();
        // The reporter is bound to the transport before the InitialLoadingEvent is posted below.
        eventReporter.bindForPlayback(eventTransport);

        final PlayableContent playableContent = PlayableContent.newPlayableContent(videoSpec);
        final TimeSpan timeSpan = videoSpec.getStartTime();

        // Initiate initial loading event notification.
        eventTransport.postEvent(new InitialLoadingEvent(timeSpan, playableContent.getTitleId(), playableContent.getUniqueIdentifier()));

        // This rereads the spec just stored, which is the same one built above.
        videoSpec = mPlaybackSessionContext.getVideoSpec();
        final PVDownloadManagerPlayerShim downloadManager = mPlaybackSessionResources.getDownloadManager();
        final User user = mPlaybackSessionResources.getIdentity().getCurrentUser().orNull();
        // A missing user fails the task with a licensing error before any download is looked up,
        // so the context's download is left as it was.
        if(user == null) {
            throw new DrmLicensingException(LicenseError.AIV_DRM_USERID_NOT_PROVIDED);
        }

        final Optional<PVDownloadPlayerShim> downloadShim = downloadManager.
                getOfflineDownloadIfPresent(videoSpec, mPlaybackSessionContext.getVideoOptions().getSessionContext());


        // Writing null when nothing is found clears any earlier download, and
        // PrepareDownloadResources, PrepareRenderScheme and PrepareLicense then treat the session
        // as a non-download one.
        if(downloadShim.isPresent()) {
            final PVDownloadPlayerShim download = downloadShim.get();
            mPlaybackSessionContext.setDownload(download);
        } else {
            mPlaybackSessionContext.setDownload(null);
        }
    }
}
