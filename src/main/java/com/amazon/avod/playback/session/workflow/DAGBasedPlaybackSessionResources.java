/*
 * Gathers the long-lived components a playback session needs and hands each back through a getter
 * of the PlaybackSessionResources interface. The package-private constructor takes every
 * dependency explicitly, rejects nulls, stores each in a final field and then builds a
 * PlayerHealthReporter from three of them. The public constructor takes fewer arguments and
 * derives the rest. It wraps the DRM system in a new license acquirer, reads shared instances for
 * downloads, identity and playback config, builds three media event reporter sets from the
 * supplied factory, and delegates. Nothing is reassigned after construction, so each getter
 * returns the same instance on every call.
 */
package com.amazon.avod.playback.session.workflow;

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
import com.amazon.avod.playback.smoothstream.fsm.VideoPlaybackEngineFactory;
import com.amazon.avod.playback.subtitles.SubtitlesEngine;
import com.amazon.avod.qos.SmoothStreamingVideoPresentationEventReporter;
import com.amazon.avod.userdownload.PVDownloadManagerPlayerShim;
import com.amazon.avod.userdownload.PVDownloadsPlayerShim;
import com.google.common.base.Preconditions;

import java.util.concurrent.ExecutorService;

/**
 * Provides access to various components manageable by the DAG and needed by PlaybackSession
 */
public class DAGBasedPlaybackSessionResources implements PlaybackSessionResources {

    /**
     * Every field is final and is assigned exactly once in the package-private constructor, which
     * both constructors reach, so an instance is fully populated and never changes afterwards.
     */
    private final VideoPlaybackEngineFactory mVideoPlaybackEngineFactory;
    private final ContentSessionFactory mContentSessionFactory;
    private final SmoothStreamingBitrateChangeAdapter mBitrateChangeAdapter;
    private final SmoothStreamingContentEventAdapter mContentEventAdapter;
    private final PlaybackEventTransport mPlaybackEventTransport;
    /**
     * Executor handed to session code through getExecutor(). This class only stores it and never
     * submits work to it.
     */
    private final ExecutorService mExecutor;
    private final DiagnosticDataCollector mDataCollector;
    private final AVODContentUrlPolicyManager mContentUrlPolicyManager;
    private final MediaProfiler mProfiler;
    private final VideoCacheManager mCacheManager;
    private final DownloadService mDownloadService;
    private final SmoothStreamingVideoPresentationEventReporter mEventReporter;
    private final PlaybackSupportEvaluator mPlaybackEvaluator;
    private final DrmLicenseAcquirer mLicenseAcquirer;
    /**
     * Reached by the public constructor through
     * PVDownloadsPlayerShim.getInstance().getPlayerDownloadManagerProxy(), so instances built that
     * way share whatever object that call returns.
     */
    private final PVDownloadManagerPlayerShim mUserDownloadManager;
    /**
     * Reached by the public constructor from MediaSystemSharedDependencies.getInstance(), not
     * passed in by the caller.
     */
    private final IdentityShim mIdentity;
    /**
     * Reached by the public constructor as the static PlaybackConfig.INSTANCE. Only the
     * package-private constructor can supply a different config, for example in a test.
     */
    private final PlaybackConfig mPlaybackConfig;
    private final RendererSchemeController mRendererSchemeController;
    private final SubtitlesEngine mSubtitlesEngine;
    private final LifecycleProfiler mLifecycleProfiler;
    private final LiveWindowDuration mLiveWindowDuration;
    private final BaseDrmSystem mDrmSystem;
    private final AdUriProxy mAdUriProxy;
    private final AdPlanFactory mAdPlanFactory;
    private final VideoPlayerLifecyleEventHandler mVideoPlayerLifecyleEventHandler;
    private final TimelineMonitor mTimelineMonitor;
    /**
     * Kept for callers even though the three reporter sets below are already built. The public
     * constructor uses this same factory to create them.
     */
    private final PlaybackMediaEventReporters.Factory mPlaybackMediaEventReportersFactory;
    private final ContentManagementEventBus mContentManagementEventBus;
    private final AdEventTransport mAdEventTransport;
    private final PlaybackSessionFailureManager mPlaybackSessionFailureManager;
    /**
     * Main-content reporter set. The public constructor creates it with the content bus and
     * playback transport, a null ad transport and a trailing true flag.
     */
    private final PlaybackMediaEventReporters mPlaybackMediaEventReportersMain;
    /**
     * Ad reporter set. The public constructor creates it with only the ad transport (null bus and
     * playback transport) and a trailing false flag.
     */
    private final PlaybackMediaEventReporters mPlaybackMediaEventReportersAd;
    /**
     * Combined reporter set, created with the content bus, playback transport and ad transport
     * together. This is the set wired into mPlayerHealthReporter.
     */
    private final PlaybackMediaEventReporters mPlaybackMediaEventReporters;
    /**
     * The public constructor creates this listener fresh over the content management bus, so it is
     * not shared between resource instances built that way.
     */
    private final PmetAcquisitionEventListener mPmetAcquisitionEventListener;

    /**
     * The only field not taken from a parameter. It is built inside the constructor from other
     * fields, so callers cannot inject a substitute.
     */
    private final PlayerHealthReporter mPlayerHealthReporter;

    /**
     * Full constructor: each of the 34 parameters must be non-null, and a null one fails fast with
     * a NullPointerException whose message is the parameter name. Construction stops at the first
     * null, so no partly built instance escapes.
     */
    DAGBasedPlaybackSessionResources(
            final ExecutorService executor,
            final ContentSessionFactory contentSessionFactory,
            final MediaProfiler profiler,
            final VideoPlaybackEngineFactory videoPlaybackEngineFactory,
            final PlaybackEventTransport eventTransport,
            final DiagnosticDataCollector dataCollector,
            final SmoothStreamingBitrateChangeAdapter bitrateChangeAdapter,
            final SmoothStreamingContentEventAdapter contentEventAdapter,
            final AVODContentUrlPolicyManager contentUrlPolicyManager,
            final VideoCacheManager cacheManager,
            final DownloadService downloadService,
            final SmoothStreamingVideoPresentationEventReporter eventReporter,
            final PlaybackSupportEvaluator playbackEvaluator,
            final BaseDrmSystem drmSystem,
            final DrmLicenseAcquirer licenseAcquirer,
            final PVDownloadManagerPlayerShim userDownloadManager,
            final IdentityShim identity,
            final PlaybackConfig playbackConfig,
            final RendererSchemeController rendererSchemeController,
            final SubtitlesEngine subtitlesEngine,
            final LifecycleProfiler lifecycleProfiler,
            final LiveWindowDuration liveWindowDuration,
            final AdUriProxy adUriProxy,
            final AdPlanFactory adPlanFactory,
            final VideoPlayerLifecyleEventHandler videoPlayerLifecyleEventHandler,
            final TimelineMonitor timelineMonitor,
            final PlaybackMediaEventReporters.Factory playbackMediaEventReportersFactory,
            final ContentManagementEventBus contentManagementEventBus,
            final AdEventTransport adEventTransport,
            final PlaybackSessionFailureManager playbackSessionFailureManager,
            final PlaybackMediaEventReporters playbackMediaEventReportersMain,
            final PlaybackMediaEventReporters playbackMediaEventReportersAd,
            final PlaybackMediaEventReporters playbackMediaEventReporters,
            final PmetAcquisitionEventListener pmetAcquisitionEventListener) {
        // Preconditions.checkNotNull returns its argument unchanged, so each line both validates
        // and assigns. The order of these lines does not affect the result.
        mVideoPlaybackEngineFactory = Preconditions.checkNotNull(videoPlaybackEngineFactory, "videoPlaybackEngineFactory");
        mContentSessionFactory = Preconditions.checkNotNull(contentSessionFactory, "contentSessionFactory");
        mBitrateChangeAdapter = Preconditions.checkNotNull(bitrateChangeAdapter, "bitrateChangeAdapter");
        mContentEventAdapter = Preconditions.checkNotNull(contentEventAdapter, "contentEventAdapter");
        mPlaybackEventTransport = Preconditions.checkNotNull(eventTransport, "eventTransport");
        mExecutor = Preconditions.checkNotNull(executor, "executor");
        mDataCollector = Preconditions.checkNotNull(dataCollector, "dataCollector");
        mContentUrlPolicyManager = Preconditions.checkNotNull(contentUrlPolicyManager, "contentUrlPolicyManager");
        mProfiler = Preconditions.checkNotNull(profiler, "profiler");
        mCacheManager = Preconditions.checkNotNull(cacheManager, "cacheManager");
        mDownloadService = Preconditions.checkNotNull(downloadService, "downloadService");
        mEventReporter = Preconditions.checkNotNull(eventReporter, "eventReporter");
        mPlaybackEvaluator = Preconditions.checkNotNull(playbackEvaluator, "playbackEvaluator");
        mLicenseAcquirer = Preconditions.checkNotNull(licenseAcquirer, "licenseAcquirer");
        mUserDownloadManager = Preconditions.checkNotNull(userDownloadManager, "userDownloadManager");
        mIdentity = Preconditions.checkNotNull(identity, "identity");
        mPlaybackConfig = Preconditions.checkNotNull(playbackConfig, "playbackConfig");
        mRendererSchemeController = Preconditions.checkNotNull(rendererSchemeController, "rendererSchemeController");
        mSubtitlesEngine = Preconditions.checkNotNull(subtitlesEngine, "subtitlesEngine");
        mLifecycleProfiler = Preconditions.checkNotNull(lifecycleProfiler, "lifecycleProfiler");
        mLiveWindowDuration = Preconditions.checkNotNull(liveWindowDuration, "liveWindowDuration");
        mDrmSystem = Preconditions.checkNotNull(drmSystem, "drmSystem");
        mAdUriProxy = Preconditions.checkNotNull(adUriProxy, "adUriProxy");
        mAdPlanFactory = Preconditions.checkNotNull(adPlanFactory, "adPlanFactory");
        mVideoPlayerLifecyleEventHandler = Preconditions.checkNotNull(videoPlayerLifecyleEventHandler, "videoPlayerLifecyleEventHandler");
        mTimelineMonitor = Preconditions.checkNotNull(timelineMonitor, "timelineMonitor");
        mPlaybackMediaEventReportersFactory = Preconditions.checkNotNull(playbackMediaEventReportersFactory, "playbackMediaEventReportersFactory");
        mContentManagementEventBus = Preconditions.checkNotNull(contentManagementEventBus, "contentManagementEventBus");
        mAdEventTransport = Preconditions.checkNotNull(adEventTransport, "adEventTransport");
        mPlaybackSessionFailureManager = Preconditions.checkNotNull(playbackSessionFailureManager, "playbackSessionFailureManager");
        // The three reporter sets are checked separately, so passing the same object for all three
        // is accepted. The class then returns that one instance from all three reporter getters.
        mPlaybackMediaEventReportersMain = Preconditions.checkNotNull(playbackMediaEventReportersMain, "playbackMediaEventReportersMain");
        mPlaybackMediaEventReportersAd = Preconditions.checkNotNull(playbackMediaEventReportersAd, "playbackMediaEventReportersAd");
        mPlaybackMediaEventReporters = Preconditions.checkNotNull(playbackMediaEventReporters, "playbackMediaEventReporters");
        mPmetAcquisitionEventListener = Preconditions.checkNotNull(pmetAcquisitionEventListener, "pmetAcquisitionEventListener");

        // Must come after the assignments above: it reads mContentManagementEventBus,
        // mEventReporter and mPlaybackMediaEventReporters. Java's definite-assignment rule for
        // final fields would reject reading them earlier.
        mPlayerHealthReporter = new PlayerHealthReporter(
                mContentManagementEventBus,
                mEventReporter,
                mPlaybackMediaEventReporters);
    }

    /**
     * Public constructor used when the caller does not supply the license acquirer, download
     * manager, identity, config, reporter sets or Pmet listener. consumptionIdProvider is not
     * stored; it is only passed into the three factory create calls.
     */
    public DAGBasedPlaybackSessionResources(
            final ExecutorService executor,
            final ContentSessionFactory contentSessionFactory,
            final MediaProfiler profiler,
            final VideoPlaybackEngineFactory videoPlaybackEngineFactory,
            final PlaybackEventTransport eventTransport,
            final DiagnosticDataCollector dataCollector,
            final SmoothStreamingBitrateChangeAdapter bitrateChangeAdapter,
            final SmoothStreamingContentEventAdapter contentEventAdapter,
            final AVODContentUrlPolicyManager contentUrlPolicyManager,
            final VideoCacheManager cacheManager,
            final DownloadService downloadService,
            final SmoothStreamingVideoPresentationEventReporter eventReporter,
            final PlaybackSupportEvaluator playbackEvaluator,
            final BaseDrmSystem drmSystem,
            final RendererSchemeController rendererSchemeController,
            final SubtitlesEngine subtitlesEngine,
            final LifecycleProfiler lifecycleProfiler,
            final LiveWindowDuration liveWindowDuration,
            final AdUriProxy adUriProxy,
            final AdPlanFactory adPlanFactory,
            final VideoPlayerLifecyleEventHandler videoPlayerLifecyleEventHandler,
            final TimelineMonitor timelineMonitor,
            final PlaybackMediaEventReporters.Factory playbackMediaEventReportersFactory,
            final ContentManagementEventBus contentManagementEventBus,
            final AdEventTransport adEventTransport,
            final PlaybackSessionFailureManager playbackSessionFailureManager,
            final ConsumptionIdProvider consumptionIdProvider) {
        // Arguments are computed before the delegated checks run. A null
        // playbackMediaEventReportersFactory therefore fails inside a create call rather than with
        // the named checkNotNull message. A null drmSystem is passed to the DrmLicenseAcquirer
        // constructor before it is checked.
        this(executor, contentSessionFactory, profiler, videoPlaybackEngineFactory, eventTransport, dataCollector, bitrateChangeAdapter,
                contentEventAdapter, contentUrlPolicyManager, cacheManager, downloadService, eventReporter, playbackEvaluator, drmSystem,
                new DrmLicenseAcquirer(drmSystem),
                PVDownloadsPlayerShim.getInstance().getPlayerDownloadManagerProxy(),
                MediaSystemSharedDependencies.getInstance().getIdentityShim(),
                PlaybackConfig.INSTANCE,
                rendererSchemeController, subtitlesEngine, lifecycleProfiler, liveWindowDuration, adUriProxy,
                adPlanFactory, videoPlayerLifecyleEventHandler, timelineMonitor, playbackMediaEventReportersFactory, contentManagementEventBus,
                adEventTransport, playbackSessionFailureManager,
                playbackMediaEventReportersFactory.create(contentManagementEventBus, eventTransport, null, consumptionIdProvider, true),
                playbackMediaEventReportersFactory.create(null, null, adEventTransport, consumptionIdProvider, false),
                playbackMediaEventReportersFactory.create(contentManagementEventBus, eventTransport, adEventTransport, consumptionIdProvider),
                new PmetAcquisitionEventListener(contentManagementEventBus));
    }

    /**
     * Returns the AdEventTransport passed to the constructor, despite the Bus naming of this
     * getter.
     */
    @Override
    public AdEventTransport getAdEventBus() {
        return mAdEventTransport;
    }

    @Override
    public AdPlanFactory getAdPlanFactory() {
        return mAdPlanFactory;
    }

    @Override
    public AdUriProxy getAdUriProxy() {
        return mAdUriProxy;
    }

    @Override
    public SmoothStreamingBitrateChangeAdapter getBitrateChangeAdapter() {
        return mBitrateChangeAdapter;
    }

    @Override
    public VideoCacheManager getCacheManager() {
        return mCacheManager;
    }

    /**
     * Returns the content event adapter as supplied. It is not connected to the content management
     * bus here.
     */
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

    /**
     * Returns the diagnostic collector as supplied. This class never calls into it.
     */
    @Override
    public DiagnosticDataCollector getDataCollector() {
        return mDataCollector;
    }

    /**
     * Returns the PVDownloadManagerPlayerShim held in mUserDownloadManager. Under the public
     * constructor that is the download manager proxy from PVDownloadsPlayerShim.
     */
    @Override
    public PVDownloadManagerPlayerShim getDownloadManager() {
        return mUserDownloadManager;
    }

    @Override
    public DownloadService getDownloadService() {
        return mDownloadService;
    }

    /**
     * Returns the same DrmLicenseAcquirer input that, under the public constructor, also backs
     * mLicenseAcquirer, so both getters refer to one DRM system.
     */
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
        return mExecutor;
    }

    @Override
    public IdentityShim getIdentity() {
        return mIdentity;
    }

    /**
     * Under the public constructor this is a DrmLicenseAcquirer created per resources instance,
     * wrapping the DRM system given alongside it.
     */
    @Override
    public DrmLicenseAcquirer getLicenseAcquirer() {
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

    /**
     * Combined reporter set covering both content and ad events. It is the same instance the
     * PlayerHealthReporter was built with.
     */
    @Override
    public PlaybackMediaEventReporters getMediaEventReporters() {
        return mPlaybackMediaEventReporters;
    }

    /**
     * Ad-only reporter set, kept deprecated next to the combined set from
     * getMediaEventReporters().
     */
    @Deprecated
    @Override
    public PlaybackMediaEventReporters getMediaEventReportersAd() {
        return mPlaybackMediaEventReportersAd;
    }

    /**
     * Main-content-only reporter set, kept deprecated next to the combined set from
     * getMediaEventReporters().
     */
    @Deprecated
    @Override
    public PlaybackMediaEventReporters getMediaEventReportersMain() {
        return mPlaybackMediaEventReportersMain;
    }

    @Override
    public PlaybackConfig getPlaybackConfig() {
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

    /**
     * Backed by mPlaybackEvaluator. The field name differs from this getter but it is the same
     * constructor argument.
     */
    @Override
    public PlaybackSupportEvaluator getPlaybackSupportEvaluator() {
        return mPlaybackEvaluator;
    }

    /**
     * Created once per resources instance in the constructor. Repeated calls return that one
     * reporter rather than building a new one.
     */
    @Override
    public PlayerHealthReporter getPlayerHealthReporter() {
        return mPlayerHealthReporter;
    }

    /**
     * Under the public constructor this listener is built over the same content management bus
     * that getContentManagementEventBus() returns.
     */
    @Override
    public PmetAcquisitionEventListener getPmetAcquisitionEventListener() {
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

    /**
     * Returns the factory as supplied. Engines are created by callers through it, not by this
     * class.
     */
    @Override
    public VideoPlaybackEngineFactory getVideoPlaybackEngineFactory() {
        return mVideoPlaybackEngineFactory;
    }

    /**
     * The handler is only stored and returned. This class registers it nowhere, so any wiring to
     * player lifecycle events happens in the code that calls this getter.
     */
    @Override
    public VideoPlayerLifecyleEventHandler getVideoPlayerLifecyleEventHandler() {
        return mVideoPlayerLifecyleEventHandler;
    }

}
