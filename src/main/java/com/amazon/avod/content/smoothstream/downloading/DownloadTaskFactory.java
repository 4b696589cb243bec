/*
 * Builds the download task for a content session, taking one of two paths depending on whether the
 * session context returns heuristics. With heuristics, it creates one DASH fragment downloader and
 * task adapter for the video stream, for each selected audio stream and for an optional subtitle
 * stream. All of these share one download synchronizer. It then hands the adapters and an
 * index-to-downloader map to a CompositeHeuristicsCallbacks, which is itself returned as the task.
 * Without heuristics, it builds one audio task and one video task, each with its own bitrate
 * selector, inside a plain CompositeDownloadTask. Stream states, size estimators and download
 * trackers come from two sub-factories created once in the constructor and reused for every task
 * this instance builds.
 */
package com.amazon.avod.content.smoothstream.downloading;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentSessionConfiguration;
import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.classification.ClassifierType;
import com.amazon.avod.content.classification.ExponentialSmoothingClassifier;
import com.amazon.avod.content.config.ClusterModelConfig;
import com.amazon.avod.content.config.ClusterModelParserUtils;
import com.amazon.avod.content.config.LiveStreamingPlaybackConfig;
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.dash.quality.audioselection.AudioStreamAndQualityPair;
import com.amazon.avod.content.dash.quality.downloading.ConcurrentFragmentDownloaderDash;
import com.amazon.avod.content.dash.quality.downloading.downloadsynchronizer.BidirectionalAudioVideoSynchronizer;
import com.amazon.avod.content.dash.quality.downloading.downloadsynchronizer.DashAudioVideoDownloadSynchronizer;
import com.amazon.avod.content.dash.quality.downloading.downloadsynchronizer.DownloadSynchronizer;
import com.amazon.avod.content.dash.quality.heuristic.CompositeHeuristicsCallbacks;
import com.amazon.avod.content.dash.quality.heuristic.HeuristicsCallbacks;
import com.amazon.avod.content.dash.quality.heuristic.Heuristics;
import com.amazon.avod.content.dash.quality.heuristic.HeuristicsPlaybackConfig;
import com.amazon.avod.content.dash.quality.heuristic.MidstreamSwitchingController;
import com.amazon.avod.content.dash.quality.heuristic.StreamBehavior;
import com.amazon.avod.content.downloading.ContentViewPersistence;
import com.amazon.avod.content.downloading.DownloadEventsListener;
import com.amazon.avod.content.downloading.DownloadTask;
import com.amazon.avod.content.event.ContentManagementEventBus;
import com.amazon.avod.content.smoothstream.Mp4FragmentParser;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.content.smoothstream.quality.BitrateSelectorFactory;
import com.amazon.avod.content.smoothstream.quality.StreamingBitrateSelectionComponentSet;
import com.amazon.avod.content.smoothstream.quality.defaults.DefaultQualityConfiguration;
import com.amazon.avod.content.smoothstream.storage.SmoothStreamingContentStore;
import com.amazon.avod.content.smoothstream.streamstate.ContentSizeEstimator;
import com.amazon.avod.content.smoothstream.streamstate.StreamStateFactory;
import com.amazon.avod.content.smoothstream.streamstate.StreamStateImpl;
import com.amazon.avod.content.urlvending.ContentUrlSelector;
import com.amazon.avod.media.downloadservice.DownloadService;
import com.amazon.avod.media.framework.memory.GrowableBuffer;
import com.amazon.avod.media.framework.resources.SurgingResourcePool;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.Locale;
import java.util.concurrent.ExecutorService;

import javax.annotation.Nonnull;

public class DownloadTaskFactory {
    private final BitrateSelectorFactory mBitrateSelectorFactory;
    /**
     * Built in the constructor and shared by every downloader this factory creates, so download
     * handles keep counting across all sessions served by this instance.
     */
    private final DownloadTrackerFactory mDownloadTrackerFactory;
    private final StreamStateFactory mStreamStateFactory;
    private final SmoothStreamingPlaybackConfig mConfig;
    private final LiveStreamingPlaybackConfig mLiveConfig;
    /**
     * Session-wide fallback threshold in whole seconds, read once at construction;
     * getDownloadSynchronizer uses it only when the heuristics carry no playback config.
     */
    private final int mDashAudioVideoDownloadSynchronizationThresholdSeconds;
    private final boolean mIsBidirectionalAudioVideoSynchronizationEnabled;
    private final ContentManagementEventBus mEventBus;

    public DownloadTaskFactory(
            @Nonnull final BitrateSelectorFactory bitrateSelectorFactory,
            @Nonnull final DefaultQualityConfiguration defaultQualityConfiguration,
            @Nonnull final DownloadService downloadService,
            @Nonnull final ExecutorService executorService,
            @Nonnull final Mp4FragmentParser mp4FragmentParser,
            @Nonnull final SmoothStreamingContentStore contentStore,
            @Nonnull final SmoothStreamingPlaybackConfig config,
            @Nonnull final LiveStreamingPlaybackConfig liveConfig,
            @Nonnull final SurgingResourcePool<GrowableBuffer> bufferPool,
            @Nonnull final ContentSessionConfiguration contentSessionConfiguration,
            @Nonnull final ContentManagementEventBus eventBus) {
        // Both sub-factories are created here from the constructor's arguments, so every stream
        // state and tracker uses the same store, config, download service and buffer pool.
        mStreamStateFactory = new StreamStateFactory(defaultQualityConfiguration, executorService, contentStore, config, contentSessionConfiguration, downloadService);
        mDownloadTrackerFactory = new DownloadTrackerFactory(downloadService, mp4FragmentParser, config, contentStore, bufferPool);

        mBitrateSelectorFactory = bitrateSelectorFactory;
        mConfig = config;
        mLiveConfig = liveConfig;
        mEventBus = eventBus;
        // The threshold and the bidirectional flag are cached here, and getDownloadSynchronizer
        // reads these fields rather than querying the config again.
        mDashAudioVideoDownloadSynchronizationThresholdSeconds = mConfig.getDashAudioVideoDownloadSynchronizationThreshold().getTotalSeconds();
        mIsBidirectionalAudioVideoSynchronizationEnabled = mConfig.isBidirectionalAudioVideoSynchronizationEnabled();
    }

    /**
     * Return the downloadSynchronizer to use with current heuristics
     */
    private DownloadSynchronizer getDownloadSynchronizer(@Nonnull final Heuristics heuristics) {
        Preconditions.checkNotNull(heuristics, "heuristics");

        // A null heuristics playback config makes both choices below fall back to the cached
        // session-wide values; a non-null one overrides the threshold and the bidirectional flag
        // together, never just one of them.
        final HeuristicsPlaybackConfig heuristicsPlaybackConfig = heuristics.getHeuristicsPlaybackConfig();

        /*
         *  Allows us to configure various audio/video synchronization thresholds across different heuristics
         */
        final int audioVideoDownloadSynchronizationThresholdSeconds = heuristicsPlaybackConfig != null ?
                heuristicsPlaybackConfig.getAudioVideoDownloadSynchronizationThresholdSeconds()
                : mDashAudioVideoDownloadSynchronizationThresholdSeconds;

        final boolean isBidirectionalAudioVideoSynchronization = heuristicsPlaybackConfig != null ?
                heuristicsPlaybackConfig.isBidirectionalAudioVideoSynchronizationEnabled()
                : mIsBidirectionalAudioVideoSynchronizationEnabled;

        // Example: a heuristics config with bidirectional sync enabled and a 10-second threshold
        // yields BidirectionalAudioVideoSynchronizer(10); with it disabled the result is
        // DashAudioVideoDownloadSynchronizer(10).
        return (isBidirectionalAudioVideoSynchronization) ? new BidirectionalAudioVideoSynchronizer(audioVideoDownloadSynchronizationThresholdSeconds)
         : new DashAudioVideoDownloadSynchronizer(audioVideoDownloadSynchronizationThresholdSeconds);
    }

    /**
     * Returns the {@link MidstreamSwitchingController} for the content session if midstream switching is enabled
     * in the heuristics playback config and its classifier type is supported.
     * @param contentSessionContext - context of content session
     * @param bitrateSelectionComponentSet - {@link StreamingBitrateSelectionComponentSet} of the video stream
     * @param heuristics - {@link Heuristics} being used
     * @return the controller, or null if midstream switching is disabled or cannot be set up
     */
    private MidstreamSwitchingController getMidstreamSwitchingController(@Nonnull final ContentSessionContext contentSessionContext,
                                                                         @Nonnull final StreamingBitrateSelectionComponentSet bitrateSelectionComponentSet,
                                                                         @Nonnull final Heuristics heuristics) {
        // Both the null check and the enable flag must pass; otherwise the method skips the
        // cluster model entirely and returns null.
        if ((heuristics.getHeuristicsPlaybackConfig() != null) && (heuristics.getHeuristicsPlaybackConfig().isMidstreamSwitchingEnabled())) {
            final String clusterLabel;
            final String clusterVersion;
            try {
                final String settingsId = heuristics.getSettingsId();
                // The model version is parsed from the cluster label rather than from the settings
                // id, so it depends on the label parse succeeding first.
                clusterLabel = ClusterModelParserUtils.INSTANCE.parseClusterLabel(settingsId);
                clusterVersion = ClusterModelParserUtils.INSTANCE.parseClusterModelVersion(clusterLabel);
            } catch (final ArrayIndexOutOfBoundsException exp) {
                DLog.errorf("Invalid settings string %s Exception %s", heuristics.getSettingsId(), exp.getMessage());
                return null;
            }

            // The model is looked up by the version parsed above and maps strings to lists of
            // doubles, which are passed to the classifier as they are.
            final ImmutableMap<String, ImmutableList<Double>> customerClusterDataModel = ClusterModelConfig.getInstance().getClusterModel().get(clusterVersion);

            // Exponential smoothing is the only supported classifier; any other type is logged as
            // a warning and ends in the same null result as when switching is disabled.
            if (ClassifierType.EXPONENTIAL_SMOOTHING.equals(heuristics.getHeuristicsPlaybackConfig().getClassifierType())) {
                final ExponentialSmoothingClassifier classifier =
                        new ExponentialSmoothingClassifier(customerClusterDataModel,
                                heuristics.getHeuristicsPlaybackConfig().getWindowSize(),
                                heuristics.getHeuristicsPlaybackConfig().getAlpha(), clusterLabel, clusterVersion);

                // The controller is built around the video stream's bitrate component set, and
                // newDownloadTask passes this single instance to the video downloader and to every
                // audio downloader.
                return new MidstreamSwitchingController(contentSessionContext, bitrateSelectionComponentSet,
                        contentSessionContext.getClamperFactory(), classifier, clusterLabel);
            } else {
                DLog.warnf(String.format(Locale.US, "Classifier not supported %s", heuristics.getHeuristicsPlaybackConfig().getClassifierType()));
            }
        }
        return null;
    }

    /**
     * Builds the per-stream task for the heuristics path. The stream is first registered with the
     * heuristics by index and handle. Its state and size estimator are then created, and the
     * downloader is initialized with the heuristics in place of a bitrate selector.
     */
    private DownloadTaskAdapter newDashStreamSpecificDownloadTask(
            @Nonnull final ContentSessionContext contentSessionContext,
            @Nonnull final StreamIndex streamIndex,
            @Nonnull final DownloadEventsListener listener,
            @Nonnull final ConcurrentFragmentDownloader concurrentFragmentDownloader,
            @Nonnull final Heuristics heuristics,
            @Nonnull final ContentViewPersistence contentViewPersistence) throws ContentException {
        // Register this stream's index and handle with the heuristics
        heuristics.setStreamHandle(streamIndex.getIndex(), streamIndex.getStreamHandle());
        final StreamStateImpl streamState = mStreamStateFactory.newStreamState(contentSessionContext, streamIndex, contentViewPersistence);
        // The estimator is built from the stream state just created, so the state must exist
        // first.
        final ContentSizeEstimator contentSizeEstimator = mStreamStateFactory.newSizeEstimator(contentSessionContext, streamIndex, streamState);
        // The downloader gets the same stream state that the adapter wraps below, so the download
        // progress and the size estimate refer to one shared state.
        concurrentFragmentDownloader.initialize(contentSessionContext, streamIndex, streamState, null, listener, heuristics);
        return new DownloadTaskAdapter(contentSessionContext, streamIndex, contentSizeEstimator, streamState, concurrentFragmentDownloader);
    }

    /**
     * Smooth-streaming counterpart: nothing is registered with heuristics, and the downloader gets
     * a fresh bitrate selector for this stream with null heuristics.
     */
    private DownloadTask newStreamSpecificDownloadTask(
            @Nonnull final ContentSessionContext contentSessionContext,
            @Nonnull final StreamIndex streamIndex,
            @Nonnull final DownloadEventsListener listener,
            @Nonnull final ConcurrentFragmentDownloader concurrentFragmentDownloader,
            @Nonnull final ContentViewPersistence contentViewPersistence) {
        final StreamStateImpl streamState = mStreamStateFactory.newStreamState(contentSessionContext, streamIndex, contentViewPersistence);
        final ContentSizeEstimator contentSizeEstimator = mStreamStateFactory.newSizeEstimator(contentSessionContext, streamIndex, streamState);

        concurrentFragmentDownloader.initialize(contentSessionContext, streamIndex, streamState,
                mBitrateSelectorFactory.newBitrateSelector(contentSessionContext, streamIndex), listener, null);
        return new DownloadTaskAdapter(contentSessionContext, streamIndex, contentSizeEstimator, streamState, concurrentFragmentDownloader);
    }

    /**
     * Validates every argument, throwing NullPointerException on null, then takes the heuristics
     * path when the context returns non-null heuristics and the smooth-streaming path otherwise.
     */
    public CompositeDownloadTask newDownloadTask(
            @Nonnull final ContentSessionContext contentSessionContext,
            @Nonnull final ContentUrlSelector contentUrlSelector,
            @Nonnull final DownloadEventsListener listener,
            @Nonnull final ContentViewPersistence contentViewPersistence) throws ContentException {
        Preconditions.checkNotNull(contentSessionContext, "context");
        Preconditions.checkNotNull(contentUrlSelector, "contentUrlSelector");
        Preconditions.checkNotNull(listener, "listener");
        Preconditions.checkNotNull(contentViewPersistence, "contentViewPersistence");
        // Fetched before branching because both paths build a video task from it.
        final StreamIndex videoStreamIndex = contentSessionContext.getStreamSelections().getVideoStream();
        if (contentSessionContext.getHeuristics() != null) {
            final Heuristics heuristics = contentSessionContext.getHeuristics();
            final CompositeHeuristicsCallbacks callbacks = new CompositeHeuristicsCallbacks(heuristics);
            // Heuristics are initialized with the callbacks before any downloader exists; the
            // callbacks only receive their adapters and index map at the end of this branch.
            heuristics.initialize(callbacks, contentSessionContext);

            DLog.logf("HeuristicAlgorithm %s Version %f", heuristics.getAlgorithm(), heuristics.getVersionInfo());

            // One synchronizer instance is shared by the video, audio and subtitle downloaders
            // built below.
            final DownloadSynchronizer downloadSynchronizer = getDownloadSynchronizer(heuristics);

            // Created before the controller because the controller is built around this set, and
            // the same set is then given to the video downloader.
            final StreamingBitrateSelectionComponentSet videoBitrateSelectionComponentSet = mBitrateSelectorFactory.newBitrateSelectionComponentSet(contentSessionContext, videoStreamIndex, true);
            // May be null when switching is off or cannot be set up; the value is passed as is to
            // the video and audio downloaders.
            final MidstreamSwitchingController midstreamSwitchingController = getMidstreamSwitchingController(contentSessionContext, videoBitrateSelectionComponentSet, heuristics);
            // Only the video downloader receives the heuristics' own stream behavior; the audio
            // and subtitle downloaders use StreamBehavior.DEFAULT.
            final ConcurrentFragmentDownloaderDash videoFragmentDownloaderDash = new ConcurrentFragmentDownloaderDash(
                    mDownloadTrackerFactory,
                    contentUrlSelector,
                    mConfig,
                    videoBitrateSelectionComponentSet,
                    mEventBus,
                    heuristics.getStreamBehavior(),
                    downloadSynchronizer,
                    midstreamSwitchingController);

            // The video task is added first, so it leads the adapter list, followed by the audio
            // tasks in selection order and then any subtitle task.
            final ImmutableList.Builder<DownloadTaskAdapter> downloadTaskList = new ImmutableList.Builder<DownloadTaskAdapter>().add(
                    newDashStreamSpecificDownloadTask(
                            contentSessionContext,
                            videoStreamIndex,
                            listener,
                            videoFragmentDownloaderDash,
                            heuristics,
                            contentViewPersistence));

            // Maps each stream index to its downloader as a HeuristicsCallbacks; Guava's build
            // throws IllegalArgumentException if two streams share an index.
            final ImmutableMap.Builder<Integer, HeuristicsCallbacks> indexToDownloaderMap =
                ImmutableMap.<Integer, HeuristicsCallbacks>builder().put(videoStreamIndex.getIndex(), videoFragmentDownloaderDash);

            // One downloader and one task per selected audio stream; an empty selection leaves
            // only video plus any subtitles.
            for (final AudioStreamAndQualityPair audioStreamQualityPair : contentSessionContext.getStreamSelections().getAudioStreamAndQualityPairs()) {
                final StreamIndex audioStreamIndex = audioStreamQualityPair.getAudioStream();
                final ConcurrentFragmentDownloaderDash audioFragmentDownloaderDash =
                        new ConcurrentFragmentDownloaderDash(
                                mDownloadTrackerFactory,
                                contentUrlSelector,
                                mConfig,
                                mBitrateSelectorFactory.newBitrateSelectionComponentSet(contentSessionContext, audioStreamIndex, true),
                                mEventBus,
                                StreamBehavior.DEFAULT,
                                downloadSynchronizer,
                                midstreamSwitchingController);

                downloadTaskList.add(newDashStreamSpecificDownloadTask(
                        contentSessionContext,
                        audioStreamIndex,
                        listener,
                        audioFragmentDownloaderDash,
                        heuristics,
                        contentViewPersistence));

                indexToDownloaderMap.put(audioStreamIndex.getIndex(), audioFragmentDownloaderDash);
            }

            final StreamIndex subtitleStreamIndex = contentSessionContext.getStreamSelections().getSubtitleStream();
            // Subtitles are optional, and this downloader uses the constructor that takes no
            // midstream switching controller.
            if (subtitleStreamIndex != null) {
                final ConcurrentFragmentDownloaderDash subtitleFragmentDownloaderDash =
                        new ConcurrentFragmentDownloaderDash(
                                mDownloadTrackerFactory,
                                contentUrlSelector,
                                mConfig,
                                mBitrateSelectorFactory.newBitrateSelectionComponentSet(contentSessionContext, subtitleStreamIndex, true),
                                mEventBus,
                                StreamBehavior.DEFAULT,
                                downloadSynchronizer);

                downloadTaskList.add(newDashStreamSpecificDownloadTask(
                        contentSessionContext,
                        subtitleStreamIndex,
                        listener,
                        subtitleFragmentDownloaderDash,
                        heuristics,
                        contentViewPersistence));

                indexToDownloaderMap.put(subtitleStreamIndex.getIndex(), subtitleFragmentDownloaderDash);
            }

            // The adapters and the map are handed over only after every stream is built, and the
            // callbacks object itself serves as the returned composite task.
            callbacks.setDownloadTaskAdapters(downloadTaskList.build(), indexToDownloaderMap.build());
            return callbacks;
        } else {
            // This path uses a single audio stream and the video stream; other audio selections
            // and subtitles get no task here.
            final StreamIndex audioStreamIndex = contentSessionContext.getStreamSelections().getAudioStream();
            // Each stream gets its own downloader instance, while both share the tracker factory,
            // URL selector and config.
            final SmoothStreamingConcurrentFragmentDownloader audioFragmentDownloader =
                    new SmoothStreamingConcurrentFragmentDownloader(mDownloadTrackerFactory, contentUrlSelector, mConfig);
            final SmoothStreamingConcurrentFragmentDownloader videoFragmentDownloader =
                    new SmoothStreamingConcurrentFragmentDownloader(mDownloadTrackerFactory, contentUrlSelector, mConfig);

            // Audio is listed before video here, the reverse of the heuristics path, where video
            // comes first.
            final ImmutableList<DownloadTask> tasks = ImmutableList.of(
                    newStreamSpecificDownloadTask(contentSessionContext, audioStreamIndex, listener, audioFragmentDownloader, contentViewPersistence),
                    newStreamSpecificDownloadTask(contentSessionContext, videoStreamIndex, listener, videoFragmentDownloader, contentViewPersistence));

            final CompositeDownloadTask composite = new CompositeDownloadTask();
            composite.setDownloadTasks(tasks);
            return composite;
        }
    }
}
