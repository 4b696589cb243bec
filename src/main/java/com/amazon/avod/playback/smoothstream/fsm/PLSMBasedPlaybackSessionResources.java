/*
 * Bundles the long-lived services a playback session needs behind the PlaybackSessionResources
 * interface; each is held in a final field and returned unchanged by its getter. The public
 * constructor supplies what it does not take as arguments. It creates a license acquirer for the
 * DRM system and takes the download manager proxy, identity shim and playback config from their
 * shared instances. It also builds three media event reporter sets and a PMET acquisition
 * listener, then delegates to the package-private constructor that takes every dependency. That
 * constructor rejects any null argument and finally builds the player health reporter. The ad plan
 * factory, ad URI proxy and lifecycle event handler getters always throw
 * UnsupportedOperationException.
 */
package com.amazon.avod.playback.smoothstream.fsm;

import com.amazon.avod.content.ContentSessionFactory;
import com.amazon.avod.content.LiveWindowDuration;
import com.amazon.avod.content.event.ContentManagementEventBus;
import com.amazon.avod.drm.BaseDrmSystem;
import com.amazon.avod.event.AdEventTransport;
import com.amazon.avod.event.PlaybackEventTransport;
import com.amazon.avod.identity.IdentityShim;
import com.amazon.avod.media.ads.internal.AdPlanFactory;
import com.amazon.avod.media.ads.internal.AdUriProxy;
import com.amazon.avod.media.contentcache.VideoCacheManager;
import com.amazon.avod.media.downloadservice.DownloadService;
import com.amazon.avod.media.drm.DrmLicenseAcquirer;
import com.amazon.avod.media.framework.MediaSystemSharedDependencies;
import com.amazon.avod.media.framework.profiling.MediaProfiler;
import com.amazon.avod.media.playback.VideoPlayerLifecyleEventHandler;
import com.amazon.avod.media.playback.monitoring.TimelineMonitor;
import com.amazon.avod.media.playback.pmet.PmetAcquisitionEventListener;
import com.amazon.avod.media.playback.reporting.PlayerHealthReporter;
import com.amazon.avod.media.playback.reporting.aloysius.PlaybackMediaEventReporters;
import com.amazon.avod.media.playback.support.PlaybackSupportEvaluator;
import com.amazon.avod.media.playback.support.RendererSchemeController;
import com.amazon.avod.media.service.AVODContentUrlPolicyManager;
import com.amazon.avod.playback.LifecycleProfiler;
import com.amazon.avod.playback.player.PlaybackConfig;
import com.amazon.avod.playback.session.ConsumptionIdProvider;
import com.amazon.avod.playback.session.PlaybackSessionFailureManager;
import com.amazon.avod.playback.session.PlaybackSessionResources;
import com.amazon.avod.playback.smoothstream.SmoothStreamingBitrateChangeAdapter;
import com.amazon.avod.playback.smoothstream.SmoothStreamingContentEventAdapter;
import com.amazon.avod.playback.smoothstream.diagnostics.DiagnosticDataCollector;
import com.amazon.avod.playback.subtitles.SubtitlesEngine;
import com.amazon.avod.qos.SmoothStreamingVideoPresentationEventReporter;
import com.amazon.avod.userdownload.PVDownloadManagerPlayerShim;
import com.amazon.avod.userdownload.PVDownloadsPlayerShim;
import com.google.common.base.Preconditions;

import java.util.concurrent.ExecutorService;

/**
 * Every field is final and no method reassigns one, so the set of services is fixed once
 * construction finishes.
 */
@Deprecated
public class PLSMBasedPlaybackSessionResources implements PlaybackSessionResources {

    /**
     * Constructs a new {@link PLSMBasedPlaybackSessionResources}, using the shared download manager,
     * identity shim and playback config.
     *
     * @param executor Executor service.
     * @param contentSessionFactory Factory for content sessions.
     * @param profiler Media profiler.
     * @param videoPlaybackEngineFactory Factory that creates player instances.
     * @param playbackEventTransport Transport bus used for player events.
     * @param dataCollector Collects data for diagnostics.
     * @param bitrateChangeAdapter Adapter for bitrate changes.
     * @param contentEventAdapter Adapter for content events.
     * @param contentUrlPolicyManager Manager of policy for selecting content URLs.
     * @param videoCacheManager Video cache manager.
     * @param downloadService Download service.
     * @param eventReporter Event reporter.
     * @param playbackSupportEvaluator Used to evaluate the capabilities of the device.
     * @param drmSystem DRM system, also used to create the license acquirer.
     * @param rendererSchemeController Manager of renderer schemes.
     * @param subtitlesEngine Engine for subtitles during video playback.
     * @param lifecycleProfiler Lifecycle profiler.
     * @param liveWindowDuration Live window duration.
     * @param timelineMonitor Monitors the playback timeline.
     * @param playbackMediaEventReportersFactory Factory for playback media event reporters.
     * @param eventBus Event bus for content management events.
     * @param adEventTransports Transport used for ad events.
     * @param failureManager Manages error handling for playback sessions.
     * @param consumptionIdProvider Provides the consumption id to the media event reporters.
     */
    public PLSMBasedPlaybackSessionResources(final ExecutorService executor,
            final ContentSessionFactory contentSessionFactory,
            final MediaProfiler profiler,
            final VideoPlaybackEngineFactory videoPlaybackEngineFactory,
            final PlaybackEventTransport playbackEventTransport,
            final DiagnosticDataCollector dataCollector,
            final SmoothStreamingBitrateChangeAdapter bitrateChangeAdapter,
            final SmoothStreamingContentEventAdapter contentEventAdapter,
            final AVODContentUrlPolicyManager contentUrlPolicyManager,
            final VideoCacheManager videoCacheManager,
            final DownloadService downloadService,
            final SmoothStreamingVideoPresentationEventReporter eventReporter,
            final PlaybackSupportEvaluator playbackSupportEvaluator,
            final BaseDrmSystem drmSystem,
            final RendererSchemeController rendererSchemeController,
            final SubtitlesEngine subtitlesEngine,
            final LifecycleProfiler lifecycleProfiler,
            final LiveWindowDuration liveWindowDuration,
            final TimelineMonitor timelineMonitor,
            final PlaybackMediaEventReporters.Factory playbackMediaEventReportersFactory,
            final ContentManagementEventBus eventBus,
            final AdEventTransport adEventTransports,
            final PlaybackSessionFailureManager failureManager,
            final ConsumptionIdProvider consumptionIdProvider) {
        // Argument order must match the full constructor exactly: the license acquirer, download
        // shim, identity and playback config are inserted after drmSystem, and the three reporter
        // sets plus the PMET listener come last. These values are built before the full
        // constructor's null checks run. A null playbackMediaEventReportersFactory therefore fails
        // on create with a plain NullPointerException rather than the named message.
        // consumptionIdProvider is not stored; it reaches only the reporter sets through the
        // factory calls.
        this(executor,
             contentSessionFactory,
             profiler,
             videoPlaybackEngineFactory,
             playbackEventTransport,
             dataCollector,
             bitrateChangeAdapter,
             contentEventAdapter,
             contentUrlPolicyManager,
             videoCacheManager,
             downloadService,
             eventReporter,
             playbackSupportEvaluator,
             drmSystem,
             new DrmLicenseAcquirer(drmSystem),
             PVDownloadsPlayerShim.getInstance().getPlayerDownloadManagerProxy(),
             MediaSystemSharedDependencies.getInstance().getIdentityShim(),
             PlaybackConfig.INSTANCE,
             rendererSchemeController,
             subtitlesEngine,
             lifecycleProfiler,
             liveWindowDuration,
             timelineMonitor,
             playbackMediaEventReportersFactory,
             eventBus,
             adEventTransports,
             failureManager,
             playbackMediaEventReportersFactory.create(eventBus, playbackEventTransport, null, consumptionIdProvider, true),
             playbackMediaEventReportersFactory.create(null, null, adEventTransports, consumptionIdProvider, false),
             playbackMediaEventReportersFactory.create(eventBus, playbackEventTransport, adEventTransports, consumptionIdProvider),
             new PmetAcquisitionEventListener(eventBus));
    }

    /**
     * A constructor that takes every dependency explicitly.
     */
    PLSMBasedPlaybackSessionResources(final ExecutorService executor,
            final ContentSessionFactory contentSessionFactory,
            final MediaProfiler profiler,
            final VideoPlaybackEngineFactory videoPlaybackEngineFactory,
            final PlaybackEventTransport playbackEventTransport,
            final DiagnosticDataCollector dataCollector,
            final SmoothStreamingBitrateChangeAdapter bitrateChangeAdapter,
            final SmoothStreamingContentEventAdapter contentEventAdapter,
            final AVODContentUrlPolicyManager contentUrlPolicyManager,
            final VideoCacheManager videoCacheManager,
            final DownloadService downloadService,
            final SmoothStreamingVideoPresentationEventReporter eventReporter,
            final PlaybackSupportEvaluator playbackSupportEvaluator,
            final BaseDrmSystem drmSystem,
            final DrmLicenseAcquirer drmLicenseAcquirer,
            final PVDownloadManagerPlayerShim downloadsPlayerShim,
            final IdentityShim identity,
            final PlaybackConfig playbackConfig,
            final RendererSchemeController rendererSchemeController,
            final SubtitlesEngine subtitlesEngine,
            final LifecycleProfiler lifecycleProfiler,
            final LiveWindowDuration liveWindowDuration,
            final TimelineMonitor timelineMonitor,
            final PlaybackMediaEventReporters.Factory playbackMediaEventReportersFactory,
            final ContentManagementEventBus eventBus,
            final AdEventTransport adEventTransports,
            final PlaybackSessionFailureManager failureManager,
            final PlaybackMediaEventReporters playbackMediaEventReportersMain,
            final PlaybackMediaEventReporters playbackMediaEventReportersAd,
            final PlaybackMediaEventReporters playbackMediaEventReporters,
            final PmetAcquisitionEventListener pmetAcquisitionEventListener) {
        // Every argument goes through Preconditions.checkNotNull, so any null fails construction
        // with a NullPointerException carrying the quoted name. Several names differ from the
        // parameter names, for example eventTransport, cacheManager and userDownloadManager, so
        // search for those strings when tracing such a failure.
        mVideoPlaybackEngineFactory = Preconditions.checkNotNull(videoPlaybackEngineFactory, "videoPlaybackEngineFactory");
        mContentSessionFactory = Preconditions.checkNotNull(contentSessionFactory, "contentSessionFactory");
        mBitrateChangeAdapter = Preconditions.checkNotNull(bitrateChangeAdapter, "bitrateChangeAdapter");
        mContentEventAdapter = Preconditions.checkNotNull(contentEventAdapter, "contentEventAdapter");
        // The same transport is also an input to the main and combined reporter sets when the
        // public constructor is used.
        mPlaybackEventTransport = Preconditions.checkNotNull(playbackEventTransport, "eventTransport");
        mExecutor = Preconditions.checkNotNull(executor, "executor");
        mDataCollector = Preconditions.checkNotNull(dataCollector, "dataCollector");
        mContentUrlPolicyManager = Preconditions.checkNotNull(contentUrlPolicyManager, "contentUrlPolicyManager");
        mProfiler = Preconditions.checkNotNull(profiler, "profiler");
        mCacheManager = Preconditions.checkNotNull(videoCacheManager, "cacheManager");
        mDownloadService = Preconditions.checkNotNull(downloadService, "downloadService");
        mEventReporter = Preconditions.checkNotNull(eventReporter, "eventReporter");
        mPlaybackEvaluator = Preconditions.checkNotNull(playbackSupportEvaluator, "playbackEvaluator");
        // The acquirer is taken as given here; only the public constructor builds it from
        // drmSystem, so through this constructor the two can be unrelated objects.
        mLicenseAcquirer = Preconditions.checkNotNull(drmLicenseAcquirer, "licenseAcquirer");
        // Through the public constructor this is the player download manager proxy from the
        // PVDownloadsPlayerShim instance.
        mUserDownloadManager = Preconditions.checkNotNull(downloadsPlayerShim, "userDownloadManager");
        mIdentity = Preconditions.checkNotNull(identity, "identity");
        mPlaybackConfig = Preconditions.checkNotNull(playbackConfig, "playbackConfig");
        mRendererSchemeController = Preconditions.checkNotNull(rendererSchemeController, "rendererSchemeController");
        mSubtitlesEngine = Preconditions.checkNotNull(subtitlesEngine, "subtitlesEngine");
        mLifecycleProfiler = Preconditions.checkNotNull(lifecycleProfiler, "lifecycleProfiler");
        mLiveWindowDuration = Preconditions.checkNotNull(liveWindowDuration, "liveWindowDuration");
        mDrmSystem = Preconditions.checkNotNull(drmSystem, "drmSystem");
        mTimelineMonitor = Preconditions.checkNotNull(timelineMonitor, "timelineMonitor");
        mPlaybackMediaEventReportersFactory = Preconditions.checkNotNull(playbackMediaEventReportersFactory, "playbackMediaEventReportersFactory");
        mContentManagementEventBus = Preconditions.checkNotNull(eventBus, "contentManagementEventBus");
        mAdEventTransport = Preconditions.checkNotNull(adEventTransports, "adEventTransport");
        mPlaybackSessionFailureManager = Preconditions.checkNotNull(failureManager, "playbackSessionFailureManager");
        // Main set: built by the public constructor with the content event bus and playback
        // transport, no ad transport, and the trailing true flag.
        mPlaybackMediaEventReportersMain = Preconditions.checkNotNull(playbackMediaEventReportersMain, "playbackMediaEventReportersMain");
        // Ad set: built with only the ad transport, with null for both the event bus and the
        // playback transport, and the trailing false flag.
        mPlaybackMediaEventReportersAd = Preconditions.checkNotNull(playbackMediaEventReportersAd, "playbackMediaEventReportersAd");
        // Combined set: built through the four-argument factory overload with the event bus,
        // playback transport and ad transport; getMediaEventReporters returns it and the health
        // reporter below uses it.
        mPlaybackMediaEventReporters = Preconditions.checkNotNull(playbackMediaEventReporters, "playbackMediaEventReporters");
        mPmetAcquisitionEventListener = Preconditions.checkNotNull(pmetAcquisitionEventListener, "pmetAcquisitionEventListener");
        // Must come after the assignments above because it reads mContentManagementEventBus,
        // mEventReporter and mPlaybackMediaEventReporters; placed earlier, it would receive nulls.
        // It is the only field built here rather than passed in, so no caller of either
        // constructor can supply it.
        mPlayerHealthReporter = new PlayerHealthReporter(mContentManagementEventBus,  mEventReporter, mPlaybackMediaEventReporters);
    }

    @Override
    public AdEventTransport getAdEventBus() {
        // The same transport object that the public constructor passes to the factory for the ad
        // and combined reporter sets.
        return mAdEventTransport;
    }

    @Override
    public AdPlanFactory getAdPlanFactory() {
        // Always throws UnsupportedOperationException, so no ad plan factory can be obtained from
        // these resources.
        throw new UnsupportedOperationException();
    }

    @Override
    public AdUriProxy getAdUriProxy() {
        // Always throws UnsupportedOperationException; these resources offer no ad URI proxy.
        throw new UnsupportedOperationException();
    }

    @Override
    public SmoothStreamingBitrateChangeAdapter getBitrateChangeAdapter() {
        return mBitrateChangeAdapter;
    }

    @Override
    public VideoCacheManager getCacheManager() {
        return mCacheManager;
    }

    @Override
    public SmoothStreamingContentEventAdapter getContentEventAdapter() {
        return mContentEventAdapter;
    }

    @Override
    public ContentManagementEventBus getContentManagementEventBus() {
        return mContentManagementEventBus;
    }

    @Override
    public ContentSessionFactory getContentSessionFactory() {
        return mContentSessionFactory;
    }

    @Override
    public AVODContentUrlPolicyManager getContentUrlPolicyManager() {
        return mContentUrlPolicyManager;
    }

    @Override
    public DiagnosticDataCollector getDataCollector() {
        return mDataCollector;
    }

    @Override
    public PVDownloadManagerPlayerShim getDownloadManager() {
        return mUserDownloadManager;
    }

    @Override
    public DownloadService getDownloadService() {
        return mDownloadService;
    }

    @Override
    public BaseDrmSystem getDrmSystem() {
        return mDrmSystem;
    }

    @Override
    public SmoothStreamingVideoPresentationEventReporter getEventReporter() {
        return mEventReporter;
    }

    @Override
    public ExecutorService getExecutor() {
        // Returned as given; nothing in this class submits work to the executor or shuts it down.
        return mExecutor;
    }

    @Override
    public IdentityShim getIdentity() {
        return mIdentity;
    }

    @Override
    public DrmLicenseAcquirer getLicenseAcquirer() {
        // Built once per resources object by the public constructor, so every caller of this
        // getter on one instance gets the same acquirer.
        return mLicenseAcquirer;
    }

    @Override
    public LifecycleProfiler getLifecycleProfiler() {
        return mLifecycleProfiler;
    }

    @Override
    public LiveWindowDuration getLiveWindowDuration() {
        return mLiveWindowDuration;
    }

    @Override
    public PlaybackMediaEventReporters getMediaEventReporters() {
        // The combined set built with all three transports, and the same instance passed to the
        // player health reporter.
        return mPlaybackMediaEventReporters;
    }

    @Override
    @Deprecated
    public PlaybackMediaEventReporters getMediaEventReportersAd() {
        // The ad-only set, built without the content event bus or playback transport.
        return mPlaybackMediaEventReportersAd;
    }

    @Override
    @Deprecated
    public PlaybackMediaEventReporters getMediaEventReportersMain() {
        // The main set, built without the ad transport.
        return mPlaybackMediaEventReportersMain;
    }

    @Override
    public PlaybackConfig getPlaybackConfig() {
        // PlaybackConfig.INSTANCE when the public constructor was used.
        return mPlaybackConfig;
    }

    @Override
    public PlaybackEventTransport getPlaybackEventTransport() {
        return mPlaybackEventTransport;
    }

    @Override
    public PlaybackSessionFailureManager getPlaybackSessionFailureManager() {
        return mPlaybackSessionFailureManager;
    }

    @Override
    public PlaybackSupportEvaluator getPlaybackSupportEvaluator() {
        return mPlaybackEvaluator;
    }

    @Override
    public PlayerHealthReporter getPlayerHealthReporter() {
        // Created inside the constructor, so it is one instance for the life of this object.
        return mPlayerHealthReporter;
    }

    @Override
    public PmetAcquisitionEventListener getPmetAcquisitionEventListener() {
        // Through the public constructor, it is built on the same content management event bus
        // that getContentManagementEventBus returns.
        return mPmetAcquisitionEventListener;
    }

    @Override
    public MediaProfiler getProfiler() {
        return mProfiler;
    }

    @Override
    public RendererSchemeController getRendererSchemeController() {
        return mRendererSchemeController;
    }

    @Override
    public SubtitlesEngine getSubtitlesEngine() {
        return mSubtitlesEngine;
    }

    @Override
    public TimelineMonitor getTimelineMonitor() {
        return mTimelineMonitor;
    }

    @Override
    public VideoPlaybackEngineFactory getVideoPlaybackEngineFactory() {
        return mVideoPlaybackEngineFactory;
    }

    @Override
    public VideoPlayerLifecyleEventHandler getVideoPlayerLifecyleEventHandler() {
        // Always throws UnsupportedOperationException; these resources offer no lifecycle event
        // handler.
        throw new UnsupportedOperationException();
    }

    /**
     * Each field is assigned once in the full constructor after a null check, or created with new,
     * so every getter that returns a field returns the same non-null object on every call.
     */
    private final VideoPlaybackEngineFactory mVideoPlaybackEngineFactory;
    private final ContentSessionFactory mContentSessionFactory;
    private final SmoothStreamingBitrateChangeAdapter mBitrateChangeAdapter;
    private final SmoothStreamingContentEventAdapter mContentEventAdapter;
    private final PlaybackEventTransport mPlaybackEventTransport;
    private final ExecutorService mExecutor;
    private final DiagnosticDataCollector mDataCollector;
    private final AVODContentUrlPolicyManager mContentUrlPolicyManager;
    private final MediaProfiler mProfiler;
    private final VideoCacheManager mCacheManager;
    private final DownloadService mDownloadService;
    private final SmoothStreamingVideoPresentationEventReporter mEventReporter;
    private final PlaybackSupportEvaluator mPlaybackEvaluator;
    private final DrmLicenseAcquirer mLicenseAcquirer;
    private final PVDownloadManagerPlayerShim mUserDownloadManager;
    private final IdentityShim mIdentity;
    private final PlaybackConfig mPlaybackConfig;
    private final RendererSchemeController mRendererSchemeController;
    private final SubtitlesEngine mSubtitlesEngine;
    private final LifecycleProfiler mLifecycleProfiler;
    private final LiveWindowDuration mLiveWindowDuration;
    private final BaseDrmSystem mDrmSystem;
    private final TimelineMonitor mTimelineMonitor;
    private final PlaybackMediaEventReporters.Factory mPlaybackMediaEventReportersFactory;
    private final ContentManagementEventBus mContentManagementEventBus;
    private final AdEventTransport mAdEventTransport;
    private final PlaybackSessionFailureManager mPlaybackSessionFailureManager;
    private final PlaybackMediaEventReporters mPlaybackMediaEventReportersMain;
    private final PlaybackMediaEventReporters mPlaybackMediaEventReportersAd;
    private final PlaybackMediaEventReporters mPlaybackMediaEventReporters;
    private final PmetAcquisitionEventListener mPmetAcquisitionEventListener;
    private final PlayerHealthReporter mPlayerHealthReporter;
}
