/*
 * Assembles smooth-streaming content sessions from a set of collaborators that the factory holds
 * and shares across every session it creates. The public newContentSession picks heuristics for
 * the content type and builds a ContentSessionConfiguration from them and the playback configs. It
 * then hands off to a private overload that builds the per-session parts: a wrapped content store,
 * manifest and fragment acquirers, a protocol factory, an accessor factory, a performance monitor
 * and fresh executors. That overload constructs a SmoothStreamingContentSession and initializes it
 * before returning it. Subclasses can replace the executor creation, app UID lookup and capability
 * detector lookup, and single-file sessions are rejected.
 */
package com.amazon.avod.content;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.amazon.avod.content.config.LiveStreamingPlaybackConfig;
import com.amazon.avod.content.config.SmoothStreamingDeviceCapabilityConfig;
import com.amazon.avod.content.config.SmoothStreamingHeuristicConfig;
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.config.SmoothStreamingPlaybackPerformanceConfig;
import com.amazon.avod.content.dash.quality.heuristic.Heuristics;
import com.amazon.avod.content.downloading.ContentAccessorFactory;
import com.amazon.avod.content.downloading.DefaultContentQualityConfiguration;
import com.amazon.avod.content.event.ContentManagementEventBus;
import com.amazon.avod.content.performance.NoOpPerformanceMonitor;
import com.amazon.avod.content.performance.PerformanceMonitor;
import com.amazon.avod.content.performance.SmoothStreamingPerformanceMonitor;
import com.amazon.avod.content.readytowatch.ReadyToWatchFactory;
import com.amazon.avod.content.smoothstream.Mp4FragmentParser;
import com.amazon.avod.content.smoothstream.PlaybackSessionProtocolFactory;
import com.amazon.avod.content.smoothstream.StreamSelector;
import com.amazon.avod.content.smoothstream.manifest.ManifestParser;
import com.amazon.avod.content.smoothstream.manifest.acquisition.ManifestAcquirerFactory;
import com.amazon.avod.content.smoothstream.manifest.acquisition.ManifestAcquirerInterface;
import com.amazon.avod.content.smoothstream.manifest.acquisition.ManifestCapturerInterface;
import com.amazon.avod.content.smoothstream.manifest.acquisition.PsshFragmentAcquirer;
import com.amazon.avod.content.smoothstream.quality.QualityLevelClamperFactory;
import com.amazon.avod.content.smoothstream.quality.defaults.DefaultQualityConfiguration;
import com.amazon.avod.content.smoothstream.storage.FileBackedContentStore;
import com.amazon.avod.content.smoothstream.storage.SingleFragmentContentStore;
import com.amazon.avod.content.smoothstream.storage.SmoothStreamingContentStore;
import com.amazon.avod.content.smoothstream.storage.WriterScopedContentStore;
import com.amazon.avod.content.urlvending.AudioVideoUrls;
import com.amazon.avod.content.urlvending.ContentUrlSelectorFactory;
import com.amazon.avod.content.urlvending.ContentUrlSwitchingPolicyFactory;
import com.amazon.avod.media.downloadservice.DownloadService;
import com.amazon.avod.media.framework.MediaSystemSharedContext;
import com.amazon.avod.media.framework.libraries.PlaybackNativeLibrariesLoader;
import com.amazon.avod.media.framework.network.NetworkHistoryManager;
import com.amazon.avod.media.framework.platform.FileSystem;
import com.amazon.avod.media.framework.profiling.MediaProfiler;
import com.amazon.avod.media.framework.resources.SurgingBufferPool;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.media.playback.support.DeviceCapabilityDetector;
import com.amazon.avod.media.playback.support.RendererSchemeController;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.playback.LifecycleProfiler;
import com.amazon.avod.playback.PlaybackEventReporter;
import com.amazon.avod.playback.capability.DeviceCapability;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.playback.renderer.RendererSchemeType;
import com.amazon.avod.threading.ScheduledExecutorBuilder;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.io.File;
import java.util.concurrent.ScheduledExecutorService;

/** A factory for creating {@link ContentSession} objects. */
public abstract class ContentSessionFactoryBase implements ContentSessionFactory
{
    /**
     * The protected final fields are set once at construction and reused by every session this
     * factory builds, so any state they hold is shared between those sessions.
     */
    protected final MediaSystemSharedContext mSharedContext;
    protected final DownloadService mDownloadService;
    protected final FileSystem mFileSystem;
    protected final MediaProfiler mMediaProfiler;
    /**
     * Shared fragment and manifest store; each session never uses it directly but wraps it in its
     * own WriterScopedContentStore, optionally layered over a SingleFragmentContentStore for live
     * streams.
     */
    protected final SmoothStreamingContentStore mContentStore;
    protected final PlaybackNativeLibrariesLoader mLibraryLoader;
    protected final RendererSchemeController mRendererSchemeController;
    protected final NetworkHistoryManager mNetworkHistoryManager;
    protected final Mp4FragmentParser mMp4FragmentParser;
    protected final ManifestParser mManifestParser;
    protected final HeuristicsProvider mHeuristicsProvider;
    protected final SmoothStreamingPlaybackConfig mPlaybackConfig;
    protected final SmoothStreamingPlaybackPerformanceConfig mSmoothStreamingPerfConfig;
    protected final SmoothStreamingDeviceCapabilityConfig mDeviceCapsConfig;
    protected final DefaultQualityConfiguration mDefaultQualityConfig;
    protected final ContentUrlSelectorFactory mContentUrlSelectorFactory;
    /**
     * Not supplied by callers; the constructor derives it from the same quality and playback
     * configs it receives, and one instance serves all sessions.
     */
    protected final ReadyToWatchFactory mRtwFactory;
    /**
     * Not supplied by callers; the constructor looks it up from the shared context's device
     * configuration.
     */
    protected final SmoothStreamingHeuristicConfig mHeuristicsConfig;
    /**
     * Used in this class only to build each session's StreamSelector, separate from the
     * writer-scoped store the acquirers write to.
     */
    protected final FileBackedContentStore mFileBackedContentStore;
    protected final LiveStreamingPlaybackConfig mLiveStreamingPlaybackConfig;

    /**
     * Package private constructor used by other derived ContentSessionFactory implementations.
     */
    /* package */ ContentSessionFactoryBase(final NetworkHistoryManager networkHistoryManager,
                                            final MediaSystemSharedContext sharedContext,
                                            final DownloadService downloadService,
                                            final FileSystem fileSystem,
                                            final MediaProfiler mediaProfiler,
                                            final SmoothStreamingContentStore contentStore,
                                            final PlaybackNativeLibrariesLoader libraryLoader,
                                            final RendererSchemeController rendererSchemeController,
                                            final SmoothStreamingPlaybackConfig playbackConfig,
                                            final SmoothStreamingPlaybackPerformanceConfig smoothStreamingPerfConfig,
                                            final SmoothStreamingDeviceCapabilityConfig deviceCapsConfig,
                                            final DefaultContentQualityConfiguration defaultQualityConfig,
                                            final ContentUrlSelectorFactory contentUrlSelectorFactory,
                                            final Mp4FragmentParser mp4FragmentParser,
                                            final ManifestParser manifestParser,
                                            final HeuristicsProvider heuristicsProvider,
                                            final LiveStreamingPlaybackConfig liveStreamingPlaybackConfig,
                                            final FileBackedContentStore fileBackedContentStore)
    {
        // Assignment order matters only for mSharedContext, which must be set before the heuristic
        // config lookup below reads it.
        mSharedContext = sharedContext;
        mDownloadService = downloadService;
        mFileSystem = fileSystem;
        mMediaProfiler = mediaProfiler;
        mContentStore = contentStore;
        mLibraryLoader = libraryLoader;
        mRendererSchemeController = rendererSchemeController;
        mNetworkHistoryManager = networkHistoryManager;
        mMp4FragmentParser = mp4FragmentParser;
        mManifestParser = manifestParser;
        mHeuristicsProvider = heuristicsProvider;
        mPlaybackConfig = playbackConfig;
        mSmoothStreamingPerfConfig = smoothStreamingPerfConfig;
        mDeviceCapsConfig = deviceCapsConfig;
        mDefaultQualityConfig = defaultQualityConfig;
        mContentUrlSelectorFactory = contentUrlSelectorFactory;
        // Built here rather than injected, so a subclass that wants a different ready-to-watch
        // policy must change the quality or playback config it passes in.
        mRtwFactory = new ReadyToWatchFactory(defaultQualityConfig, playbackConfig);
        // Reads the device configuration through mSharedContext, so a null shared context fails
        // here with a NullPointerException during construction.
        mHeuristicsConfig = SmoothStreamingHeuristicConfig.getInstance(mSharedContext.getDeviceConfiguration());
        mFileBackedContentStore = fileBackedContentStore;
        mLiveStreamingPlaybackConfig = liveStreamingPlaybackConfig;
    }

    /**
     * Convenience constructor that fills every config argument with the process-wide INSTANCE or
     * getInstance() singletons, plus a new default quality configuration and URL selector factory.
     */
    public ContentSessionFactoryBase(final NetworkHistoryManager networkHistoryManager,
                                     final MediaSystemSharedContext sharedContext,
                                     final DownloadService downloadService,
                                     final FileSystem fileSystem,
                                     final MediaProfiler mediaProfiler,
                                     final SmoothStreamingContentStore contentStore,
                                     final PlaybackNativeLibrariesLoader libraryLoader,
                                     final RendererSchemeController rendererSchemeController,
                                     final Mp4FragmentParser mp4FragmentParser,
                                     final ManifestParser manifestParser,
                                     final HeuristicsProvider heuristicsProvider,
                                     final FileBackedContentStore fileBackedContentStore)
    {
        // Delegates to the package-private constructor so that field assignment and the derived
        // ready-to-watch and heuristic config setup happen in exactly one place.
        this(networkHistoryManager,
                sharedContext,
                downloadService,
                fileSystem,
                mediaProfiler,
                contentStore,
                libraryLoader,
                rendererSchemeController,
                SmoothStreamingPlaybackConfig.INSTANCE,
                SmoothStreamingPlaybackPerformanceConfig.INSTANCE,
                SmoothStreamingDeviceCapabilityConfig.INSTANCE,
                new DefaultContentQualityConfiguration(),
                new ContentUrlSelectorFactory(),
                mp4FragmentParser,
                manifestParser,
                heuristicsProvider,
                LiveStreamingPlaybackConfig.getInstance(),
                fileBackedContentStore);
    }

    /**
     * Does the actual assembly once heuristics and the session configuration are resolved;
     * heuristics may be null, and the accessor factory argument below allows for that.
     */
    private ContentSession newContentSession(final VideoSpecification videoSpecification,
                                             final File contentRoot,
                                             final ContentSessionType contentSessionType,
                                             final AudioVideoUrls availableContentUrls,
                                             final ContentSessionConfiguration contentSessionConfig,
                                             final DrmScheme drm,
                                             final RendererSchemeType rendererSchemeType,
                                             final LifecycleProfiler lifecycleProfiler,
                                             final Heuristics heuristics,
                                             final LiveWindowDuration liveWindowDuration,
                                             final String userId,
                                             final ContentManagementEventBus contentManagementEventBus,
                                             final PlaybackEventReporter playbackEventReporter,
                                             final ManifestCapturerInterface manifestCapturer)
    {
        // Logs the video specification at every session creation, which helps match a session to
        // the content it was built for.
        DLog.logf("newContentSession called for:%s", videoSpecification);

        final WriterScopedContentStore contentStoreWrapper;
        // The single-fragment layer is added only when both conditions hold; a VOD stream, or a
        // live stream with the config off, wraps the shared store directly.
        if (videoSpecification.isLiveStream() && mPlaybackConfig.deleteBaselineAfterDownloadingUpgradeInLiveStreaming()) {
            contentStoreWrapper = new WriterScopedContentStore(new SingleFragmentContentStore(mContentStore));
        } else {
            contentStoreWrapper = new WriterScopedContentStore(mContentStore);
        }

        // Goes through the overridable lookup so that subclasses or tests can supply a different
        // detector for the renderer and DRM pair.
        final DeviceCapabilityDetector rendererSchemeCapabilityDetector =
                getDeviceCapabilityDetector(rendererSchemeType, drm);

        // Fails fast with a NullPointerException carrying this message if no capability object is
        // available, instead of passing null into the accessor factory and performance monitor.
        final DeviceCapability deviceCaps = Preconditions.checkNotNull(rendererSchemeCapabilityDetector.getDeviceCapability(),
                "Loading native libraries timed out. Device capabilities object is null.");
        
        // Built from the file-backed store and the renderer's detector, so stream choice depends
        // on what the chosen renderer scheme reports it can play.
        StreamSelector streamSelector = new StreamSelector(mFileBackedContentStore, mPlaybackConfig, rendererSchemeCapabilityDetector);

        // The factory picks the acquirer variant from the live flag; it writes through the same
        // wrapped store as the fragment acquirers.
        final ManifestAcquirerInterface manifestAcquirer = ManifestAcquirerFactory.INSTANCE.getManifestAcquirer(
                mDownloadService, contentManagementEventBus, mMediaProfiler, contentStoreWrapper, mManifestParser, manifestCapturer,
                videoSpecification.isLiveStream());

        // Video and audio each get their own acquirer instance built from identical arguments, so
        // the two tracks never share acquirer state.
        final PsshFragmentAcquirer videoFragmentAcquirer = new PsshFragmentAcquirer(
                mDownloadService, contentManagementEventBus, mMediaProfiler, contentStoreWrapper, mMp4FragmentParser, drm);

        final PsshFragmentAcquirer audioFragmentAcquirer = new PsshFragmentAcquirer(
                mDownloadService, contentManagementEventBus, mMediaProfiler, contentStoreWrapper, mMp4FragmentParser, drm);

        // Receives the DRM scheme and the event reporter for this session together with the
        // factory-wide parsers and configs.
        final PlaybackSessionProtocolFactory sessionProtocolFactory =
                new PlaybackSessionProtocolFactory(mMp4FragmentParser, mPlaybackConfig, mLiveStreamingPlaybackConfig, mDefaultQualityConfig,
                        contentManagementEventBus, drm, playbackEventReporter, mSharedContext.getAppContext());

        // Receives the session configuration and device capabilities computed above, making it the
        // point where per-session settings meet the shared download service and executor.
        final ContentAccessorFactory contentAccessorFactory = new ContentAccessorFactory(
                contentManagementEventBus,
                mDefaultQualityConfig,
                mDownloadService,
                mSharedContext.getExecutorService(),
                mFileSystem,
                mMp4FragmentParser,
                contentStoreWrapper,
                mNetworkHistoryManager,
                deviceCaps,
                contentSessionConfig,
                mHeuristicsConfig,
                new SurgingBufferPool(2),
                heuristics != null ? heuristics.getHeuristicsPlaybackConfig() : null);

        // Clamping rules come from this session's configuration, so two sessions with different
        // heuristics can clamp quality differently.
        final QualityLevelClamperFactory qualityLevelClamperFactory = new QualityLevelClamperFactory(contentSessionConfig);

        final PerformanceMonitor performanceMonitor;

        // The playback config decides per stream type whether to monitor; when it declines, a
        // no-op monitor stands in so the session always receives a non-null monitor.
        if (mPlaybackConfig.shouldUseLegacyPerformanceMonitor(videoSpecification.isLiveStream())) {
            performanceMonitor =
                    new SmoothStreamingPerformanceMonitor(mSmoothStreamingPerfConfig, mDeviceCapsConfig, deviceCaps);
        } else {
            performanceMonitor = new NoOpPerformanceMonitor();
        }

        // Each call creates two new executors and looks up the app UID again, so every session
        // owns its own manifest-refresh and live-cache threads.
        final SmoothStreamingContentSession session = new SmoothStreamingContentSession(
                mNetworkHistoryManager,
                contentManagementEventBus,
                contentAccessorFactory,
                manifestAcquirer,
                videoFragmentAcquirer,
                audioFragmentAcquirer,
                sessionProtocolFactory,
                mRtwFactory,
                streamSelector,
                mMediaProfiler,
                contentStoreWrapper,
                qualityLevelClamperFactory,
                mLibraryLoader,
                mContentUrlSelectorFactory,
                new ContentUrlSwitchingPolicyFactory(),
                performanceMonitor,
                heuristics,
                mPlaybackConfig,
                mLiveStreamingPlaybackConfig,
                lifecycleProfiler,
                liveWindowDuration,
                createManifestAcquirerExecutor(),
                playbackEventReporter,
                manifestCapturer,
                getAppUid(),
                createLiveCacheExecutor());

        // The session is constructed with collaborators only; the content itself (spec, URLs, root
        // directory, DRM, user) is supplied here, so callers always get a session that has already
        // been initialized.
        session.initialize(
                videoSpecification,
                contentSessionType,
                availableContentUrls,
                contentRoot,
                drm,
                userId);
        return session;
    }

    /** Create a single-threaded {@link ScheduledExecutorService} for live caching */
    protected ScheduledExecutorService createLiveCacheExecutor() {
        // One thread named for live caching, traced at VERBOSE; subclasses may override this to
        // supply a different executor.
        return ScheduledExecutorBuilder.newBuilder("LiveCacheTicker")
                .withProfilerTraceLevel(Profiler.TraceLevel.VERBOSE)
                .withFixedThreadPoolSize(1)
                .build();
    }

    /** Create a {@link ScheduledExecutorService} for the manifest acquirer to use */
    protected ScheduledExecutorService createManifestAcquirerExecutor() {
        // Thread count comes from the playback config's manifest refresh setting and is fixed at
        // creation, so a config change affects only sessions created later.
        return ScheduledExecutorBuilder.newBuilderFor("ManifestAcquirer")
                .withFixedThreadPoolSize(mPlaybackConfig.getManifestRefreshThreads())
                .withProfilerTraceLevel(Profiler.TraceLevel.DEBUG)
                .build();
    }

    /** Look up the UID of this app, or -1 if it cannot be found */
    protected int getAppUid() {
        // Package name will be used to get app UID from PackageManager.
        String currentPackageName = mSharedContext.getAppContext().getPackageName();
        // Starts at -1 so that a failed lookup returns that value instead of throwing.
        int appUid = -1;

        // Package manager could throw NameNotFoundException
        try {
            // Flags of 0 request the basic ApplicationInfo without extra metadata; only the uid
            // field is read.
            ApplicationInfo info = mSharedContext.getAppContext().getPackageManager().getApplicationInfo(currentPackageName, 0);
            appUid = info.uid;
        } catch (final PackageManager.NameNotFoundException e) {
            // we will keep the value as -1
        }
        // Callers receive -1 when PackageManager does not know the package name.
        return appUid;
    }

    /**
     * Overridable hook; by default it asks the renderer scheme controller for the scheme matching
     * this renderer type and DRM pair and returns that scheme's capability detector.
     */
    protected DeviceCapabilityDetector getDeviceCapabilityDetector(final RendererSchemeType rendererSchemeType,
                                                                   final DrmScheme drm)
    {
        return mRendererSchemeController.getRendererScheme(rendererSchemeType, drm).getCapabilityDetector();
    }

    /**
     * Heuristics are chosen from the content type together with any playback settings override
     * carried on the URLs, and they feed into both the session configuration and the session
     * itself.
     */
    @Override
    public ContentSession newContentSession(final VideoSpecification videoSpecification,
                                            final File contentRoot,
                                            final ContentSessionType contentSessionType,
                                            final AudioVideoUrls availableContentUrls,
                                            final DrmScheme drm,
                                            final RendererSchemeType rendererSchemeType,
                                            final LifecycleProfiler lifecycleProfiler,
                                            final LiveWindowDuration liveWindowDuration,
                                            final String userId,
                                            final ContentManagementEventBus contentManagementEventBus,
                                            final PlaybackEventReporter playbackEventReporter,
                                            final ManifestCapturerInterface manifestCapturer)
    {
        final Heuristics heuristics =
                mHeuristicsProvider.get(videoSpecification.getContentType(), availableContentUrls.getPlaybackSettingsOverride());

        // The session configuration combines the factory's playback, heuristic and live configs
        // with the heuristics just chosen, so it is rebuilt for every session.
        final ContentSessionConfiguration
                contentSessionConfiguration = ContentSessionConfiguration.newBuilder().
                setFromConfig(
                        mPlaybackConfig,
                        mHeuristicsConfig,
                        heuristics,
                        mLiveStreamingPlaybackConfig
                ).build();

        // Passes the configuration and heuristics on to the private overload, which does all the
        // remaining construction and initialization.
        return newContentSession(videoSpecification,
                contentRoot,
                contentSessionType,
                availableContentUrls,
                contentSessionConfiguration,
                drm,
                rendererSchemeType,
                lifecycleProfiler,
                heuristics,
                liveWindowDuration,
                userId,
                contentManagementEventBus,
                playbackEventReporter,
                manifestCapturer);
    }

    /**
     * Single-file sessions are not supported by this factory; every call throws
     * UnsupportedOperationException.
     */
    @Override
    public ContentSession newSingleFileContentSession(final VideoSpecification videoSpecification,
                                                      final File contentRoot,
                                                      final ContentSessionType contentSessionType,
                                                      final AudioVideoUrls availableContentUrls,
                                                      final DrmScheme drm,
                                                      final RendererSchemeType type,
                                                      final LifecycleProfiler lifecycleProfiler,
                                                      final PlaybackEventReporter playbackEventReporter,
                                                      final ManifestCapturerInterface manifestCapturer)
    {
        throw new UnsupportedOperationException();
    }
}
