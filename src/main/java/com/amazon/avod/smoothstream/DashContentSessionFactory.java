/*
 * Builds playback sessions for DASH content stored in a single file. The constructor gives the
 * base class a DASH fragment parser, a DASH manifest parser and a playback heuristics provider,
 * all built on the native library loader. newSingleFileContentSession checks device capabilities
 * and creates a fresh event bus and a writer-scoped store over the single-file store. It then
 * wires manifest and PSSH acquirers, a protocol factory, an accessor factory, a quality clamper
 * and a performance monitor into a SmoothStreamingContentSession. The session is initialized
 * before it is returned.
 */
package com.amazon.avod.smoothstream;

import com.amazon.avod.content.ContentSession;
import com.amazon.avod.content.ContentSessionConfiguration;
import com.amazon.avod.content.ContentSessionFactoryBase;
import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.SmoothStreamingContentSession;
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.dash.quality.heuristic.Heuristics;
import com.amazon.avod.content.downloading.ContentAccessorFactory;
import com.amazon.avod.content.event.ContentManagementEventBus;
import com.amazon.avod.content.performance.NoOpPerformanceMonitor;
import com.amazon.avod.content.performance.PerformanceMonitor;
import com.amazon.avod.content.performance.SmoothStreamingPerformanceMonitor;
import com.amazon.avod.content.smoothstream.PlaybackSessionProtocolFactory;
import com.amazon.avod.content.smoothstream.StreamSelector;
import com.amazon.avod.content.smoothstream.manifest.acquisition.ManifestAcquirerFactory;
import com.amazon.avod.content.smoothstream.manifest.acquisition.ManifestAcquirerInterface;
import com.amazon.avod.content.smoothstream.manifest.acquisition.ManifestCapturerInterface;
import com.amazon.avod.content.smoothstream.manifest.acquisition.PsshFragmentAcquirer;
import com.amazon.avod.content.smoothstream.quality.QualityLevelClamperFactory;
import com.amazon.avod.content.smoothstream.storage.FileBackedContentStore;
import com.amazon.avod.content.smoothstream.storage.LegacyDownloadCompatibleContentStore;
import com.amazon.avod.content.smoothstream.storage.SmoothStreamingContentStore;
import com.amazon.avod.content.smoothstream.storage.WriterScopedContentStore;
import com.amazon.avod.content.smoothstream.storage.singlefile.SingleFileContentStore;
import com.amazon.avod.content.urlvending.AudioVideoUrls;
import com.amazon.avod.content.urlvending.ContentUrlSwitchingPolicyFactory;
import com.amazon.avod.dash.DashHeuristicsProvider;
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
import com.amazon.avod.playback.LifecycleProfiler;
import com.amazon.avod.playback.PlaybackEventReporter;
import com.amazon.avod.playback.capability.DeviceCapability;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.playback.renderer.RendererSchemeType;
import com.amazon.avod.smoothstream.dash.CVBRSupportedFragmentParser;
import com.amazon.avod.smoothstream.dash.DashManifestParser;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.io.File;
import java.util.Collections;

import javax.annotation.Nonnull;
import javax.inject.Inject;

/**
 * Factory for @ContentSession objects suitable for streaming DASH content.
 */
public class DashContentSessionFactory extends ContentSessionFactoryBase {
    /**
     * Backing store for session content; each new session wraps it in a
     * legacy-download-compatible, writer-scoped store, while the stream selector reads from the
     * base class's file-backed store instead.
     */
    private final SingleFileContentStore mSingleFileContentStore;

    /**
     * Called by the dependency injector; all arguments but the last go to the base class, and the
     * single-file store is kept here.
     */
    @Inject
    public DashContentSessionFactory(@Nonnull final NetworkHistoryManager networkHistoryManager,
                                     @Nonnull final MediaSystemSharedContext sharedContext,
                                     @Nonnull final DownloadService downloadService,
                                     @Nonnull final FileSystem fileSystem,
                                     @Nonnull final MediaProfiler mediaProfiler,
                                     @Nonnull final SmoothStreamingContentStore contentStore,
                                     @Nonnull final PlaybackNativeLibrariesLoader nativeLibrariesLoader,
                                     @Nonnull final RendererSchemeController rendererSchemeController,
                                     @Nonnull final FileBackedContentStore fileBackedContentStore,
                                     @Nonnull final SingleFileContentStore singleFileContentStore) {
        // The fragment parser is also configured from the smooth streaming playback config
        // singleton.
        super(networkHistoryManager, sharedContext, downloadService, fileSystem,
                mediaProfiler, contentStore, nativeLibrariesLoader,
                rendererSchemeController, new CVBRSupportedFragmentParser(nativeLibrariesLoader, SmoothStreamingPlaybackConfig.INSTANCE),
                new DashManifestParser(nativeLibrariesLoader),
                new DashHeuristicsProvider(nativeLibrariesLoader), fileBackedContentStore);

        mSingleFileContentStore = singleFileContentStore;
    }

    @Override
    public ContentSession newSingleFileContentSession(
            @Nonnull final VideoSpecification videoSpecification,
            @Nonnull final File contentPathName,
            @Nonnull final ContentSessionType contentSessionType,
            @Nonnull AudioVideoUrls urls,
            @Nonnull final DrmScheme drmScheme,
            @Nonnull final RendererSchemeType rendererSchemeType,
            @Nonnull final LifecycleProfiler lifecycleProfiler,
            @Nonnull final PlaybackEventReporter playbackEventReporter,
            @Nonnull ManifestCapturerInterface manifestCapturerInterface) {
        // initialize device capabilities checker
        DeviceCapabilityDetector deviceCapabilityDetector = getDeviceCapabilityDetector(rendererSchemeType, drmScheme);
        // Fails fast with a NullPointerException carrying this message when the detector has no
        // capability object, before the event bus or any session part is created.
        DeviceCapability deviceCapabilities = Preconditions.checkNotNull(
                deviceCapabilityDetector.getDeviceCapability(),
                "Loading native libraries timed out. Device capabilities object is null.");

        DLog.logf("newContentSession called for:%s", videoSpecification);
        // Stream selection reads the file-backed store from the base class, not the single-file
        // store this session writes through.
        StreamSelector streamSelector = new StreamSelector(
                mFileBackedContentStore, mPlaybackConfig, deviceCapabilityDetector);

        // Heuristics are chosen by content type with no extra parameters; the result may be null,
        // which the accessor factory setup below allows for.
        Heuristics heuristics = mHeuristicsProvider.get(videoSpecification.getContentType(), Collections.emptyMap());

        // One configuration object, combining playback, heuristics and live streaming settings
        // with the chosen heuristics, is shared by the accessor factory and the quality clamper
        // factory.
        final ContentSessionConfiguration contentSessionConfiguration = ContentSessionConfiguration.newBuilder()
                .setFromConfig(mPlaybackConfig, mHeuristicsConfig, heuristics, mLiveStreamingPlaybackConfig)
                .build();

        // A new bus per call; the acquirers, protocol factory, accessor factory and session all
        // receive this same instance, so their events stay within this session.
        ContentManagementEventBus eventBus = new ContentManagementEventBus();
        // Shared by the manifest acquirer, both PSSH acquirers, the accessor factory and the
        // session, so all of them read and write the single-file store through one wrapper.
        WriterScopedContentStore writerScopedContentStore = new WriterScopedContentStore(
                new LegacyDownloadCompatibleContentStore(mSingleFileContentStore));
        // The factory picks the acquirer using whether the stream is live.
        ManifestAcquirerInterface manifestAcquirer = ManifestAcquirerFactory.INSTANCE.getManifestAcquirer(
                mDownloadService, eventBus, mMediaProfiler,
                writerScopedContentStore, mManifestParser, manifestCapturerInterface, videoSpecification.isLiveStream());
        PsshFragmentAcquirer psshFragmentAcquirer = new PsshFragmentAcquirer(
                mDownloadService, eventBus, mMediaProfiler,
                writerScopedContentStore, mMp4FragmentParser, drmScheme);
        // A second, separate acquirer built with the same arguments; the session receives it right
        // after the first one.
        PsshFragmentAcquirer psshFragmentAcquirerForCallback = new PsshFragmentAcquirer(
                mDownloadService, eventBus, mMediaProfiler,
                writerScopedContentStore, mMp4FragmentParser, drmScheme);
        // The protocol factory takes the application context from the shared context, along with
        // the same bus and DRM scheme.
        PlaybackSessionProtocolFactory playbackSessionProtocolFactory = new PlaybackSessionProtocolFactory(
                mMp4FragmentParser, mPlaybackConfig, mLiveStreamingPlaybackConfig, mDefaultQualityConfig, eventBus,
                drmScheme, playbackEventReporter, mSharedContext.getAppContext());

        // When heuristics is null, the accessor factory gets a null heuristics playback config
        // rather than failing; the buffer pool is new for each session.
        ContentAccessorFactory contentAccessorFactory =
                new ContentAccessorFactory(eventBus, mDefaultQualityConfig,
                        mDownloadService, mSharedContext.getExecutorService(), mFileSystem,
                        mMp4FragmentParser, writerScopedContentStore,
                        mNetworkHistoryManager, deviceCapabilities,
                        contentSessionConfiguration, mHeuristicsConfig,
                        new SurgingBufferPool(2), heuristics != null ?
                            heuristics.getHeuristicsPlaybackConfig() : null);

        QualityLevelClamperFactory qualityLevelClamperFactory =
                new QualityLevelClamperFactory(contentSessionConfiguration);

        final PerformanceMonitor performanceMonitor;
        // Whether the legacy monitor is used is decided by the playback config, separately for
        // live and non-live streams.
        if (mPlaybackConfig.shouldUseLegacyPerformanceMonitor(videoSpecification.isLiveStream())) {
            performanceMonitor = new SmoothStreamingPerformanceMonitor(mSmoothStreamingPerfConfig, mDeviceCapsConfig, deviceCapabilities);
        } else {
            // Otherwise a no-op monitor is used, so the session always gets a non-null monitor.
            performanceMonitor = new NoOpPerformanceMonitor();
        }

        // The manifest-acquirer and live-cache executors and the app uid are obtained from
        // base-class methods at this point, once per call.
        SmoothStreamingContentSession contentSession = new SmoothStreamingContentSession(
                mNetworkHistoryManager, eventBus, contentAccessorFactory,
                manifestAcquirer, psshFragmentAcquirer, psshFragmentAcquirerForCallback, playbackSessionProtocolFactory,
                mRtwFactory, streamSelector, mMediaProfiler, writerScopedContentStore,
                qualityLevelClamperFactory, mLibraryLoader, mContentUrlSelectorFactory,
                new ContentUrlSwitchingPolicyFactory(), performanceMonitor, heuristics,
                mPlaybackConfig, mLiveStreamingPlaybackConfig, lifecycleProfiler, null, createManifestAcquirerExecutor(),
                playbackEventReporter, manifestCapturerInterface, getAppUid(), createLiveCacheExecutor());

        // Initialization uses PROGRESSIVE_PLAYBACK as the session type and the same URLs, content
        // path and DRM scheme the caller gave.
        contentSession.initialize(videoSpecification, ContentSessionType.PROGRESSIVE_PLAYBACK, urls, contentPathName, drmScheme, null);

        // The caller receives an already initialized session.
        return contentSession;
    }
}
