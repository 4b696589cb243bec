package com.amazon.avod.content.smoothstream.streamstate;

import com.amazon.avod.content.ContentSessionConfiguration;
import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.downloading.ContentViewPersistence;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.content.smoothstream.manifest.StreamType;
import com.amazon.avod.content.smoothstream.quality.defaults.DefaultQualityConfiguration;
import com.amazon.avod.content.smoothstream.storage.SmoothStreamingContentStore;
import com.amazon.avod.content.smoothstream.streamstate.checkpointpolicy.CheckpointPolicyFactory;
import com.amazon.avod.content.smoothstream.streamstate.retentionpolicy.RetentionPolicyFactory;
import com.amazon.avod.media.downloadservice.DownloadService;
import com.google.common.base.Preconditions;

import java.util.concurrent.ExecutorService;

/**
 * Provides methods to instantiate the various constructs required to represent the stream state
 * for the underlying smoothstreaming content.
 *
 */
public class StreamStateFactory {

    private final SmoothStreamingContentStore mContentStore;
    private final CheckpointPolicyFactory mCheckpointPolicyFactory;
    private final RetentionPolicyFactory mRetentionPolicyFactory;
    private final DefaultQualityConfiguration mQualityDefaults;
    private final SmoothStreamingPlaybackConfig mConfig;

    public StreamStateFactory(
            final DefaultQualityConfiguration qualityDefaults,
            final ExecutorService backgroundExecutor,
            final SmoothStreamingContentStore contentStore,
            final SmoothStreamingPlaybackConfig config,
            final ContentSessionConfiguration sessionConfig,
            final DownloadService downloadService) {
        // The download service is checked for null here, before the retention policy factory
        // stores it.
        this(contentStore,
                new CheckpointPolicyFactory(contentStore, backgroundExecutor, config, qualityDefaults),
                new RetentionPolicyFactory(sessionConfig,
                                Preconditions.checkNotNull(downloadService, "downloadService")),
                qualityDefaults, config);
    }

    /**
     * @param contentStore an instance of persistent cache
     * @param checkpointPolicyFactory generates DownloadCheckpoint policies
     * @param retentionPolicyFactory generates DownloadRetentionPolicies
     * @param qualityDefaults devices Default quality levels
     * @param config configuration parameters that controls the download behavior of smooth streams
     */
    StreamStateFactory(final SmoothStreamingContentStore contentStore,
            final CheckpointPolicyFactory checkpointPolicyFactory,
            final RetentionPolicyFactory retentionPolicyFactory,
            final DefaultQualityConfiguration qualityDefaults,
            final SmoothStreamingPlaybackConfig config) {
        mContentStore = contentStore;
        mCheckpointPolicyFactory = checkpointPolicyFactory;
        mRetentionPolicyFactory = retentionPolicyFactory;
        mQualityDefaults = qualityDefaults;
        mConfig = config;
    }

    /**
     * @param contentSessionContext Content-session specific data that is required to create a
     * a size estimator
     * @param streamIndex index for the stream being fetched
     * @param mainStreamState Look into {@link #newStreamState}
     * @return a size estimator that can used for determine sizing information about a {@link StreamIndex}
     */
    public ContentSizeEstimator newSizeEstimator(
            final ContentSessionContext contentSessionContext,
            final StreamIndex streamIndex,
            final StreamReaderState mainStreamState) {
        // The config value is a byte count and is passed on as ContentSizeEstimator's per-fragment
        // overhead in bytes.
        final int avgFragmentOverheadBits = mConfig.getFragmentOverheadBytes(streamIndex.getType());
        // Subtitle streams are estimated at bitrate 0, so their size comes only from per-chunk
        // overhead. Other streams take the default quality level's bitrate as a starting estimate.
        final int initialStreamBitrate =
                streamIndex.getType() == StreamType.SUBTITLES ? 0 : mQualityDefaults
                        .getDefaultQualityLevel(contentSessionContext, streamIndex).getBitrate();

        return new ContentSizeEstimator(
                mainStreamState,
                streamIndex.getStreamDurationInNanos(),
                initialStreamBitrate,
                streamIndex.getNumChunks(),
                avgFragmentOverheadBits,
                contentSessionContext.getSpecification().isLiveStream());
    }

    /**
     * @param contentSessionContext Context for a single content session.
     * @param streamIndex index used to determine the stream that will be downloaded, like Video
     * or Audio.
     * @param localContentView a persistent entity indicating the view of content cached in persistent store
     * @return a stream state to start holding state required by a smoothstream downloader
     */
    public StreamStateImpl newStreamState(final ContentSessionContext contentSessionContext,
            final StreamIndex streamIndex, final ContentViewPersistence localContentView) {
        final StreamStateImpl streamState = new StreamStateImpl(mContentStore, mConfig);
        // The state is initialized before it is returned, with a new retention policy and a new
        // checkpoint policy for each stream. The checkpoint policy is built from the persisted
        // content view so that cached content is taken into account.
        streamState.initialize(contentSessionContext, streamIndex,
                mRetentionPolicyFactory.newRetentionPolicy(contentSessionContext),
                mCheckpointPolicyFactory.newCheckpointPolicy(
                        contentSessionContext, streamIndex, localContentView));

        return streamState;
    }

}
