/*
 * Builds a new PlaybackSession on each call from long-lived dependencies given to the constructor.
 * Each call creates fresh per-session objects that all share one new PlaybackEventTransport. These
 * are the diagnostics collector, bitrate and content adapters, URL policy manager, engine factory,
 * subtitles engine, live window, timeline monitor and failure manager. A boolean then picks the
 * implementation: TaskSchedulerBasedPlaybackSession driven by a PlayerLifecycleWorkflow, or
 * PlayerLifecycleStateMachine. Both receive the same per-session objects. Only the workflow
 * variant also receives the ad URI proxy, an ad plan factory and a new lifecycle event handler.
 */
package com.amazon.avod.playback.session;

import com.amazon.avod.content.ContentSessionFactory;
import com.amazon.avod.content.LiveWindowDuration;
import com.amazon.avod.content.config.PlaybackResourcesV2Config;
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.event.ContentManagementEventBus;
import com.amazon.avod.content.urlvending.ContentUrlFetcher;
import com.amazon.avod.drm.BaseDrmSystem;
import com.amazon.avod.event.AdEventTransport;
import com.amazon.avod.event.PlaybackEventTransport;
import com.amazon.avod.media.ads.internal.AdPlanFactory;
import com.amazon.avod.media.ads.internal.AdUriProxy;
import com.amazon.avod.media.contentcache.VideoCacheManager;
import com.amazon.avod.media.downloadservice.DownloadService;
import com.amazon.avod.media.framework.MediaSystemSharedContext;
import com.amazon.avod.media.framework.MediaSystemSharedDependencies;
import com.amazon.avod.media.framework.profiling.MediaProfiler;
import com.amazon.avod.media.playback.QOSCommunicationService;
import com.amazon.avod.media.playback.VideoOptions;
import com.amazon.avod.media.playback.VideoPlayerLifecyleEventHandler;
import com.amazon.avod.media.playback.monitoring.TimelineMonitor;
import com.amazon.avod.media.playback.reporting.aloysius.PlaybackMediaEventReporters;
import com.amazon.avod.media.playback.support.PlaybackSupportEvaluator;
import com.amazon.avod.media.playback.support.RendererSchemeController;
import com.amazon.avod.media.service.AVODContentUrlPolicyManager;
import com.amazon.avod.playback.config.PlayerLifecycleConfig;
import com.amazon.avod.playback.player.PlaybackConfig;
import com.amazon.avod.playback.session.workflow.PlayerLifecycleWorkflow;
import com.amazon.avod.playback.session.workflow.TaskSchedulerBasedPlaybackSession;
import com.amazon.avod.playback.smoothstream.SmoothStreamingBitrateChangeAdapter;
import com.amazon.avod.playback.smoothstream.SmoothStreamingContentEventAdapter;
import com.amazon.avod.playback.smoothstream.diagnostics.DiagnosticDataCollector;
import com.amazon.avod.playback.smoothstream.diagnostics.DiagnosticDataCollectorProvider;
import com.amazon.avod.playback.smoothstream.fsm.PlayerLifecycleStateMachine;
import com.amazon.avod.playback.smoothstream.fsm.VideoPlaybackEngineFactory;
import com.amazon.avod.playback.subtitles.SubtitlesEngine;
import com.amazon.avod.qos.SmoothStreamingVideoPresentationEventReporter;
import com.google.common.base.Preconditions;

import javax.inject.Provider;

/**
 * Creates {@link PlaybackSession}s.
 */
public class PlaybackSessionFactory {

    /**
     * Not final: each newPlaybackSession call replaces it with a new bus, so it holds the bus of
     * the most recently created session.
     */
    private ContentManagementEventBus mEventBus;
    private final MediaSystemSharedContext mSharedContext;
    private final ContentSessionFactory mContentSessionFactory;
    private final MediaProfiler mProfiler;
    private final BaseDrmSystem mDrmSystem;
    private final VideoCacheManager mCacheManager;
    private final DownloadService mDownloadService;
    /**
     * The providers are resolved with get() once per newPlaybackSession call, so whether sessions
     * share these objects depends on each provider.
     */
    private final Provider<SmoothStreamingVideoPresentationEventReporter> mReporterProvider;
    private final Provider<ContentUrlFetcher> mUrlFetcherProvider;
    private final PlaybackSupportEvaluator mPlaybackEvaluator;
    private final RendererSchemeController mRendererSchemeController;
    private final Provider<AdPlanFactory> mAdPlanFactoryProvider;
    private final AdUriProxy mAdUriProxy;
    private final Provider<PlaybackMediaEventReporters.Factory> mPlaybackMediaEventReportersFactoryProvider;
    private final QOSCommunicationService mQOSCommunicationService;
    private final PlaybackConfig mPlaybackConfig;

    /**
     * Package-private, so only classes in this package can build the factory. Every argument must
     * be non-null or checkNotNull throws NullPointerException.
     */
    PlaybackSessionFactory(final MediaSystemSharedContext sharedContext,
                           final ContentSessionFactory contentSessionFactory,
                           final MediaProfiler profiler,
                                  final BaseDrmSystem drmSystem,
                                  final VideoCacheManager cacheManager,
                                  final DownloadService downloadService,
            final Provider<SmoothStreamingVideoPresentationEventReporter> reporterProvider,
            final Provider<ContentUrlFetcher> urlFetcherProvider,
            final PlaybackSupportEvaluator playbackEvaluator,
            final RendererSchemeController rendererSchemeController,
            final Provider<AdPlanFactory> adPlanFactoryProvider,
            final AdUriProxy adUriProxy,
            final Provider<PlaybackMediaEventReporters.Factory> playbackMediaEventReportersFactoryProvider,
            final QOSCommunicationService qosCommunicationService) {
        mSharedContext = Preconditions.checkNotNull(sharedContext, "sharedContext");
        mContentSessionFactory = Preconditions.checkNotNull(contentSessionFactory, "contentSessionFactory");
        mProfiler = Preconditions.checkNotNull(profiler, "profiler");
        mDrmSystem = Preconditions.checkNotNull(drmSystem, "drmSystem");
        mCacheManager = Preconditions.checkNotNull(cacheManager, "cacheManager");
        mDownloadService = Preconditions.checkNotNull(downloadService, "downloadService");
        mReporterProvider = Preconditions.checkNotNull(reporterProvider, "reporterProvider");
        mUrlFetcherProvider = Preconditions.checkNotNull(urlFetcherProvider, "urlFetcherProvider");
        mPlaybackEvaluator = Preconditions.checkNotNull(playbackEvaluator, "playbackEvaluator");
        mRendererSchemeController = Preconditions.checkNotNull(rendererSchemeController, "rendererSchemeController");
        mAdPlanFactoryProvider = Preconditions.checkNotNull(adPlanFactoryProvider, "adPlanFactoryProvider");
        mAdUriProxy = Preconditions.checkNotNull(adUriProxy, "adUriProxy");
        mPlaybackMediaEventReportersFactoryProvider = Preconditions.checkNotNull(playbackMediaEventReportersFactoryProvider, "playbackMediaEventReportersFactoryProvider");
        mQOSCommunicationService = Preconditions.checkNotNull(qosCommunicationService, "qosCommunicationService");
        // The PlaybackConfig singleton is read once here and then handed to every session this
        // factory creates.
        mPlaybackConfig = PlaybackConfig.INSTANCE;
    }

    /**
     * Creates a new PlaybackSession
     *
     * @param useUsdlInstrumentationImpl whether to create a {@link TaskSchedulerBasedPlaybackSession}
     *                                   instead of a {@link PlayerLifecycleStateMachine}
     * @param videoOptions the options for the new session
     * @return the new {@link PlaybackSession}
     */
    public PlaybackSession newPlaybackSession(final boolean useUsdlInstrumentationImpl, final VideoOptions videoOptions) {
        Preconditions.checkNotNull(videoOptions, "videoOptions");

        // One transport per session, shared by the diagnostics collector, both adapters, the URL
        // manager, the engine factory and the session itself, which connects them on a common
        // channel.
        final PlaybackEventTransport eventCoordinator = new PlaybackEventTransport();
        mEventBus = new ContentManagementEventBus();
        // Fetched from the QOS service on every call; whether two sessions get the same transport
        // depends on that service.
        AdEventTransport adEventTransport = mQOSCommunicationService.getEventTransport();
        
        // The collector provider is bound to this session's transport, and exactly one collector
        // is taken from it.
        DiagnosticDataCollectorProvider dataCollectorProvider = new DiagnosticDataCollectorProvider(eventCoordinator);
        final DiagnosticDataCollector diagnosticDataCollector = dataCollectorProvider.newCollector();
        // A single reporter instance is shared by the bitrate adapter, the failure manager and the
        // session, so all three report to the same object.
        final SmoothStreamingVideoPresentationEventReporter reporter = mReporterProvider.get();
        final SmoothStreamingBitrateChangeAdapter bitrateListener =
                new SmoothStreamingBitrateChangeAdapter(eventCoordinator, reporter, SmoothStreamingPlaybackConfig.INSTANCE);
        final SmoothStreamingContentEventAdapter contentListener = new SmoothStreamingContentEventAdapter(eventCoordinator);

        // Combines a URL fetcher from its provider and this session's transport with the shared
        // cache manager, the playback envelope validator and the resources config. The validator
        // comes from the shared-dependencies singleton and the config from its own singleton.
        final AVODContentUrlPolicyManager urlManager = new AVODContentUrlPolicyManager(
                mUrlFetcherProvider.get(),
                eventCoordinator,
                mCacheManager,
                MediaSystemSharedDependencies.getInstance().getPlaybackEnvelopeValidator(),
                PlaybackResourcesV2Config.getInstance());

        // The engine factory shares the profiler, DRM system and renderer scheme controller across
        // sessions but uses this session's transport.
        final VideoPlaybackEngineFactory engineFactory = new VideoPlaybackEngineFactory(mProfiler, mDrmSystem, eventCoordinator, mRendererSchemeController);

        SubtitlesEngine subtitlesEngine = new SubtitlesEngine();

        final LiveWindowDuration liveWindowDuration = new LiveWindowDuration();
        // A new monitor per session, so it is never shared between sessions built by this factory.
        final TimelineMonitor timelineMonitor = new TimelineMonitor();

        // A failure manager per session, built on the shared renderer scheme controller and cache
        // manager plus this session's reporter.
        final PlaybackSessionFailureManager errorHandler = new PlaybackSessionFailureManager(mRendererSchemeController, reporter, mCacheManager);

        // Example: true returns a TaskSchedulerBasedPlaybackSession with a workflow built from the
        // PlayerLifecycleConfig singleton, and false falls through to a
        // PlayerLifecycleStateMachine. Either way, exactly one session is returned and one call is
        // made to each of the ad plan factory and media event reporters providers at most.
        if (useUsdlInstrumentationImpl) {
            final PlayerLifecycleWorkflow workflow =
                    new PlayerLifecycleWorkflow(PlayerLifecycleConfig.getInstance());

            // Arguments are positional, and this constructor's order differs from the state
            // machine's, for example in where the timeline monitor sits. Copying a list between
            // the two branches therefore needs care.
            return new TaskSchedulerBasedPlaybackSession(
                    workflow,
                    mSharedContext.getExecutorService(),
                    mContentSessionFactory,
                    mProfiler,
                    engineFactory,
                    eventCoordinator,
                    diagnosticDataCollector,
                    bitrateListener,
                    contentListener,
                    urlManager,
                    mCacheManager,
                    mDownloadService,
                    reporter,
                    mPlaybackEvaluator,
                    mDrmSystem,
                    mRendererSchemeController,
                    subtitlesEngine,
                    liveWindowDuration,
                    mAdUriProxy,
                    mAdPlanFactoryProvider.get(),
                    new VideoPlayerLifecyleEventHandler(),
                    videoOptions,
                    timelineMonitor,
                    mPlaybackMediaEventReportersFactoryProvider.get(),
                    mEventBus,
                    adEventTransport,
                    errorHandler,
                    mPlaybackConfig);
        }

        // The default path gets neither the ad URI proxy, an ad plan factory, nor a lifecycle
        // event handler. Its media event reporters factory is fetched from the provider only when
        // this branch runs.
        return new PlayerLifecycleStateMachine(
                mSharedContext.getExecutorService(),
                mContentSessionFactory,
                mProfiler,
                engineFactory,
                eventCoordinator,
                diagnosticDataCollector,
                bitrateListener,
                contentListener,
                urlManager,
                mCacheManager,
                mDownloadService,
                reporter,
                mPlaybackEvaluator,
                mDrmSystem,
                mRendererSchemeController,
                subtitlesEngine,
                liveWindowDuration,
                videoOptions,
                mPlaybackMediaEventReportersFactoryProvider.get(),
                mEventBus,
                timelineMonitor,
                adEventTransport,
                errorHandler,
                mPlaybackConfig);
    }
}
