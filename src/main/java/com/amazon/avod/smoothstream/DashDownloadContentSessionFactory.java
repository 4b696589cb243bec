/*
 * Builds background-download sessions for DASH content stored in a single file. The constructor
 * gives the base class the same DASH fragment and manifest parsers as the playback factory, but a
 * background-download heuristics provider. newSingleFileContentSession wires a fresh event bus, a
 * writer-scoped store over the single-file store, a manifest acquirer, one PSSH acquirer, a stream
 * selector and a quality clamper into a BackgroundDownloadContentSession, then initializes it.
 * Unlike playback, it builds no accessor factory, protocol factory, performance monitor or
 * heuristics object.
 */
package com.amazon.avod.smoothstream;

import com.amazon.avod.content.ContentSession;
import com.amazon.avod.content.ContentSessionConfiguration;
import com.amazon.avod.content.ContentSessionFactoryBase;
import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.SmoothStreamingContentSessionEventTranslator;
import com.amazon.avod.content.backgrounddownload.BackgroundDownloadContentSession;
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.event.ContentManagementEventBus;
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
import com.amazon.avod.dash.DashBackgroundDownloadHeuristicsProvider;
import com.amazon.avod.media.downloadservice.DownloadService;
import com.amazon.avod.media.framework.MediaSystemSharedContext;
import com.amazon.avod.media.framework.libraries.PlaybackNativeLibrariesLoader;
import com.amazon.avod.media.framework.network.NetworkHistoryManager;
import com.amazon.avod.media.framework.platform.FileSystem;
import com.amazon.avod.media.framework.profiling.MediaProfiler;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.media.playback.internal.config.MediaQualityConfig;
import com.amazon.avod.media.playback.support.DeviceCapabilityDetector;
import com.amazon.avod.media.playback.support.RendererSchemeController;
import com.amazon.avod.playback.LifecycleProfiler;
import com.amazon.avod.playback.PlaybackEventReporter;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.playback.renderer.RendererSchemeType;
import com.amazon.avod.smoothstream.dash.CVBRSupportedFragmentParser;
import com.amazon.avod.smoothstream.dash.DashManifestParser;
import com.amazon.avod.util.DLog;

import java.io.File;

import javax.annotation.Nonnull;
import javax.inject.Inject;

/**
 * Factory for @ContentSession objects suitable for downloading DASH content in the background.
 */
public class DashDownloadContentSessionFactory extends ContentSessionFactoryBase {
    /**
     * Backing store for downloaded content; each session writes through a
     * legacy-download-compatible, writer-scoped wrapper around it.
     */
    private final SingleFileContentStore mSingleFileContentStore;

    /**
     * Injected constructor; the single-file store is kept here and all other arguments go to the
     * base class.
     */
    @Inject
    public DashDownloadContentSessionFactory(@Nonnull final NetworkHistoryManager networkHistoryManager,
                                             @Nonnull final MediaSystemSharedContext sharedContext,
                                             @Nonnull final DownloadService downloadService,
                                             @Nonnull final FileSystem fileSystem,
                                             @Nonnull final MediaProfiler mediaProfiler,
                                             @Nonnull final SmoothStreamingContentStore contentStore,
                                             @Nonnull final PlaybackNativeLibrariesLoader nativeLibrariesLoader,
                                             @Nonnull final RendererSchemeController rendererSchemeController,
                                             @Nonnull final FileBackedContentStore fileBackedContentStore,
                                             @Nonnull final SingleFileContentStore singleFileContentStore) {
        // The heuristics provider here is the background-download variant; the parsers match those
        // used for playback.
        super(networkHistoryManager, sharedContext, downloadService, fileSystem,
                mediaProfiler, contentStore, nativeLibrariesLoader,
                rendererSchemeController, new CVBRSupportedFragmentParser(nativeLibrariesLoader, SmoothStreamingPlaybackConfig.INSTANCE),
                new DashManifestParser(nativeLibrariesLoader),
                new DashBackgroundDownloadHeuristicsProvider(nativeLibrariesLoader), fileBackedContentStore);

        // Held for the lifetime of this factory and reused by every session it creates.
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
        final DeviceCapabilityDetector deviceCapabilityDetector = getDeviceCapabilityDetector(rendererSchemeType, drmScheme);

        // Heuristics are passed as null, so the configuration comes only from the playback,
        // heuristics and live streaming configs; the clamper factory below is built from it.
        final ContentSessionConfiguration contentSessionConfiguration = ContentSessionConfiguration.newBuilder()
                .setFromConfig(mPlaybackConfig, mHeuristicsConfig, null, mLiveStreamingPlaybackConfig)
                .build();

        // Logs the specification before any session part is created.
        DLog.logf("newContentSession called for:%s", videoSpecification);
        // The detector is used only for stream selection here; unlike playback, no capability
        // object is fetched or null-checked.
        StreamSelector streamSelector = new StreamSelector(
                mFileBackedContentStore, mPlaybackConfig, deviceCapabilityDetector);

        // A new bus per call, shared by both acquirers, the event translator and the session.
        ContentManagementEventBus eventBus = new ContentManagementEventBus();
        // One wrapper shared by the manifest acquirer, the PSSH acquirer and the session, so their
        // writes to the single-file store go through it.
        WriterScopedContentStore writerScopedContentStore = new WriterScopedContentStore(
                new LegacyDownloadCompatibleContentStore(mSingleFileContentStore));
        // The acquirer variant depends on whether the specification is a live stream.
        ManifestAcquirerInterface manifestAcquirer = ManifestAcquirerFactory.INSTANCE.getManifestAcquirer(
                mDownloadService, eventBus, mMediaProfiler,
                writerScopedContentStore, mManifestParser, manifestCapturerInterface, videoSpecification.isLiveStream());
        // Only one PSSH acquirer is built for downloads.
        PsshFragmentAcquirer psshFragmentAcquirer = new PsshFragmentAcquirer(
                mDownloadService, eventBus, mMediaProfiler,
                writerScopedContentStore, mMp4FragmentParser, drmScheme);
        // Clamps quality levels according to the configuration built above without heuristics.
        QualityLevelClamperFactory qualityLevelClamperFactory =
                new QualityLevelClamperFactory(contentSessionConfiguration);

        // Besides the shared bus and store, the session gets the download service directly, the
        // media quality config singleton, and a translator that wraps the same bus.
        BackgroundDownloadContentSession contentSession = new BackgroundDownloadContentSession(
                mNetworkHistoryManager, eventBus,
                manifestAcquirer, psshFragmentAcquirer, streamSelector,
                writerScopedContentStore, qualityLevelClamperFactory, mLibraryLoader,
                mContentUrlSelectorFactory, new ContentUrlSwitchingPolicyFactory(), mPlaybackConfig, lifecycleProfiler, mDownloadService, MediaQualityConfig.INSTANCE,
                new SmoothStreamingContentSessionEventTranslator(eventBus), getAppUid(), playbackEventReporter, manifestCapturerInterface);

        // Initialization takes no session type, unlike the playback session, and uses the caller's
        // URLs, content path and DRM scheme.
        contentSession.initialize(videoSpecification, urls, contentPathName, drmScheme);
        // The caller receives an initialized download session.
        return contentSession;
    }
}
