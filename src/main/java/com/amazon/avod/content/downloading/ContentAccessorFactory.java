/*
 * Builds the ContentAccessor for a session, choosing its class from the session type. The
 * constructor creates one DownloadTaskFactory up front, and newContentAccessor hands that same
 * factory, the event bus, the download service and, where needed, the file system to every
 * accessor it returns. Streaming accessors also get an availability controller chosen per session,
 * while download and cache accessors get the playback config singleton instead. The public
 * constructor fills in the config singletons and builds a BitrateSelectorFactory, then delegates
 * to the package-private constructor.
 */
package com.amazon.avod.content.downloading;

import com.amazon.avod.content.ContentSessionConfiguration;
import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.config.LiveStreamingPlaybackConfig;
import com.amazon.avod.content.config.SmoothStreamingHeuristicConfig;
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.dash.quality.heuristic.HeuristicsPlaybackConfig;
import com.amazon.avod.content.downloading.caching.CacheContentAccessor;
import com.amazon.avod.content.downloading.progressive.DownloadContentAccessor;
import com.amazon.avod.content.downloading.streaming.StreamingContentAccessor;
import com.amazon.avod.content.event.ContentManagementEventBus;
import com.amazon.avod.content.smoothstream.Mp4FragmentParser;
import com.amazon.avod.content.smoothstream.downloading.DownloadTaskFactory;
import com.amazon.avod.content.smoothstream.quality.BitrateSelectorFactory;
import com.amazon.avod.content.smoothstream.quality.defaults.DefaultQualityConfiguration;
import com.amazon.avod.content.smoothstream.storage.SmoothStreamingContentStore;
import com.amazon.avod.content.urlvending.ContentUrlSelector;
import com.amazon.avod.media.downloadservice.DownloadService;
import com.amazon.avod.media.framework.memory.GrowableBuffer;
import com.amazon.avod.media.framework.network.NetworkHistoryManager;
import com.amazon.avod.media.framework.platform.FileSystem;
import com.amazon.avod.media.framework.resources.SurgingResourcePool;
import com.amazon.avod.media.playback.internal.config.MediaQualityConfig;
import com.amazon.avod.playback.capability.DeviceCapability;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;

import java.util.concurrent.ExecutorService;

import javax.annotation.Nonnull;

/**
 * constructs {@link ContentAccessor} instances, wiring together other dependencies such as the
 * {@link DownloadTaskFactory} and the {@link ContentManagementEventBus}; These services are long-lived
 * and persist between multiple {@link ContentAccessor} instances.
 */
public class ContentAccessorFactory {
    /**
     * The same bus goes to the task factory, to every accessor and to the heuristics-driven
     * availability controller, so all of them post to one place.
     */
    private final ContentManagementEventBus mEventDispatcher;
    /**
     * Only the download and cache accessors receive the file system; streaming accessors are built
     * without it.
     */
    private final FileSystem mFileSystem;
    private final DownloadService mDownloadService;
    /**
     * Read on each newContentAccessor call to decide whether heuristics download controls apply,
     * and also passed once into the task factory.
     */
    private final ContentSessionConfiguration mSessionConfiguration;
    /**
     * Built once in the constructor and reused by every accessor this factory creates.
     */
    private final DownloadTaskFactory mDownloadTaskFactory;

    /**
     * Takes the config objects and the bitrate selector factory as arguments, so callers such as
     * tests can supply their own instead of the singletons.
     */
    @VisibleForTesting
    ContentAccessorFactory(
            @Nonnull final ContentManagementEventBus eventBus,
            @Nonnull final DefaultQualityConfiguration defaultQualityConfiguration,
            @Nonnull final DownloadService downloadService,
            @Nonnull final ExecutorService executorService,
            @Nonnull final FileSystem fileSystem,
            @Nonnull final Mp4FragmentParser fragmentParser,
            @Nonnull final SmoothStreamingContentStore contentStore,
            @Nonnull final NetworkHistoryManager networkHistoryManager,
            @Nonnull final DeviceCapability deviceCapability,
            @Nonnull final ContentSessionConfiguration sessionConfiguration,
            @Nonnull final SmoothStreamingHeuristicConfig heuristicsSystemConfig,
            @Nonnull final SurgingResourcePool<GrowableBuffer> bufferPool,
            @Nonnull final SmoothStreamingPlaybackConfig smoothStreamingPlaybackConfig,
            @Nonnull final MediaQualityConfig mediaQualityConfig,
            @Nonnull final LiveStreamingPlaybackConfig liveStreamingPlaybackConfig,
            @Nonnull final BitrateSelectorFactory bitrateSelectorFactory) {

        // Only these four, plus the task factory, are kept as fields; a null here throws
        // NullPointerException with the argument's label before anything is built.
        mEventDispatcher = Preconditions.checkNotNull(eventBus, "eventBus");
        mFileSystem = Preconditions.checkNotNull(fileSystem, "fileSystem");
        mDownloadService = Preconditions.checkNotNull(downloadService, "downloadService");
        mSessionConfiguration = Preconditions.checkNotNull(sessionConfiguration, "sessionConfiguration");

        // The remaining arguments are checked but not stored; some messages use a shorter label
        // than the parameter name, for example executorService is reported as "executor".
        Preconditions.checkNotNull(defaultQualityConfiguration, "defaultConfiguration");
        Preconditions.checkNotNull(executorService, "executor");
        Preconditions.checkNotNull(fragmentParser, "parser");
        Preconditions.checkNotNull(contentStore, "contentStore");
        Preconditions.checkNotNull(networkHistoryManager, "networkHistoryManager");
        Preconditions.checkNotNull(deviceCapability, "deviceCapability");
        Preconditions.checkNotNull(heuristicsSystemConfig, "heuristicConfig");
        Preconditions.checkNotNull(bufferPool, "bufferPool");
        Preconditions.checkNotNull(smoothStreamingPlaybackConfig, "smoothStreamingPlaybackConfig");
        Preconditions.checkNotNull(mediaQualityConfig, "mediaQualityConfig");
        Preconditions.checkNotNull(liveStreamingPlaybackConfig, "liveStreamingPlaybackConfig");
        Preconditions.checkNotNull(bitrateSelectorFactory, "bitrateSelectorFactory");

        // Given this factory's event bus and session configuration, so download tasks share them
        // with the accessors built below.
        mDownloadTaskFactory = new DownloadTaskFactory(
            bitrateSelectorFactory, defaultQualityConfiguration, downloadService, executorService, fragmentParser,
            contentStore, smoothStreamingPlaybackConfig, liveStreamingPlaybackConfig, bufferPool, sessionConfiguration, mEventDispatcher);
    }

    /**
     * Create a ContentAccessorFactory with all the necessary dependencies
     * @param eventBus for communication between components
     * @param defaultQualityConfiguration for defaults on the quality configs
     * @param downloadService for performing downloads
     * @param executorService for async work
     * @param fileSystem for file access
     * @param fragmentParser for parsing fragments
     * @param contentStore the content store
     * @param networkHistoryManager to keep track of the networks
     * @param deviceCapability for figuring out deviceCapabilities
     * @param sessionConfiguration the session configuration
     * @param heuristicConfig for heuristics
     * @param bufferPool to share buffers
     * @param heuristicsPlaybackConfig to create heuristic config
     */
    public ContentAccessorFactory(@Nonnull final ContentManagementEventBus eventBus,
                                  @Nonnull final DefaultQualityConfiguration defaultQualityConfiguration,
                                  @Nonnull final DownloadService downloadService,
                                  @Nonnull final ExecutorService executorService,
                                  @Nonnull final FileSystem fileSystem,
                                  @Nonnull final Mp4FragmentParser fragmentParser,
                                  @Nonnull final SmoothStreamingContentStore contentStore,
                                  @Nonnull final NetworkHistoryManager networkHistoryManager,
                                  @Nonnull final DeviceCapability deviceCapability,
                                  @Nonnull final ContentSessionConfiguration sessionConfiguration,
                                  @Nonnull final SmoothStreamingHeuristicConfig heuristicConfig,
                                  @Nonnull final SurgingResourcePool<GrowableBuffer> bufferPool,
                                  @Nonnull final HeuristicsPlaybackConfig heuristicsPlaybackConfig)
    {
        // SmoothStreamingPlaybackConfig.INSTANCE and MediaQualityConfig.INSTANCE go both to the
        // delegated constructor and into the BitrateSelectorFactory, so the selector and the task
        // factory read the same config objects; heuristicsPlaybackConfig is used only by that
        // selector factory.
        this(eventBus,
             defaultQualityConfiguration,
             downloadService,
             executorService,
             fileSystem,
             fragmentParser,
             contentStore,
             networkHistoryManager,
             deviceCapability,
             sessionConfiguration,
             heuristicConfig,
             bufferPool,
             SmoothStreamingPlaybackConfig.INSTANCE,
             MediaQualityConfig.INSTANCE,
             LiveStreamingPlaybackConfig.getInstance(),
             new BitrateSelectorFactory(defaultQualityConfiguration,
                                        sessionConfiguration,
                                        heuristicConfig,
                                        SmoothStreamingPlaybackConfig.INSTANCE,
                                        networkHistoryManager,
                                        MediaQualityConfig.INSTANCE,
                                        contentStore,
                                        deviceCapability,
                                        heuristicsPlaybackConfig));
    }

    /**
     * Called once per streaming accessor, so each streaming session gets its own controller
     * instance.
     */
    private DownloadAvailabilityController getDownloadAvailabilityController(@Nonnull final ContentSessionContext contentSessionContext) {
        // All three conditions must hold: the config flag is on, the session has heuristics, and
        // those heuristics carry a playback config; heuristics is null-checked before its config
        // is read.
        if (mSessionConfiguration.isHeuristicsDownloadControlsEnabled()
                && contentSessionContext.getHeuristics() != null
                && contentSessionContext.getHeuristics().getHeuristicsPlaybackConfig() != null) {
            // This controller is built from the session's heuristics and context and posts to the
            // shared event bus.
            return new StreamingContentSessionDownloadAvailabilityController(contentSessionContext.getHeuristics(), contentSessionContext, mEventDispatcher);
        } else {
            // Used when the flag is off or the session lacks heuristics or a heuristics playback
            // config.
            return new DefaultDownloadAvailabilityController();
        }
    }

    /**
     * Creates a new {@link ContentAccessor}
     * @param contentSessionContext context object to specify session parameters
     * @param contentUrlSelector selector for the content urls of the session
     */
    public ContentAccessor newContentAccessor(@Nonnull final ContentSessionContext contentSessionContext,
                                              @Nonnull final ContentUrlSelector contentUrlSelector) {
        // Switches on getSessionType, while ContentAccessorBase.start checks
        // getEffectiveSessionType to decide whether to notify the availability controller and
        // block secondary downloads.
        switch (contentSessionContext.getSessionType()) {
        case STREAMING_CONTINUOUS:
        case STREAMING:
        case LIVE_CACHE:
            // The three streaming-like session types share this accessor, and only this branch
            // builds an availability controller.
            return new StreamingContentAccessor(
                getDownloadAvailabilityController(contentSessionContext),
                mEventDispatcher,
                mDownloadTaskFactory,
                mDownloadService,
                contentUrlSelector);
        case PROGRESSIVE_PLAYBACK:
        case DOWNLOAD:
            // Progressive playback and download share one accessor that gets the file system and
            // the playback config singleton rather than an availability controller.
            return new DownloadContentAccessor(
                mEventDispatcher,
                mDownloadTaskFactory,
                mFileSystem,
                SmoothStreamingPlaybackConfig.INSTANCE,
                mDownloadService,
                contentUrlSelector);
        case CONTENT_CACHE:
            // Receives the same dependencies as the download accessor, but the config comes before
            // the file system in the argument order.
            return new CacheContentAccessor(
                mEventDispatcher,
                mDownloadTaskFactory,
                SmoothStreamingPlaybackConfig.INSTANCE,
                mFileSystem,
                mDownloadService,
                contentUrlSelector);
        default:
            // Any session type not listed above throws here; a null session type throws
            // NullPointerException from the enum switch before reaching this case.
            throw new IllegalArgumentException("Unrecognized sessionType");
        }

    }
}
