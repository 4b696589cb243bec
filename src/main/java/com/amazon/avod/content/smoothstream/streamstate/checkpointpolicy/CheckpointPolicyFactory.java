package com.amazon.avod.content.smoothstream.streamstate.checkpointpolicy;

import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.content.smoothstream.quality.defaults.DefaultQualityConfiguration;
import com.amazon.avod.content.smoothstream.storage.SmoothStreamingContentStore;
import com.amazon.avod.content.downloading.ContentViewPersistence;
import com.google.common.base.Preconditions;

import java.util.concurrent.ExecutorService;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Picks how a stream's downloaded content is checkpointed: live streams keep their content view in the
 * session's {@link ContentViewPersistence} (refreshed with the manifest); downloads write stat files into
 * the content store so they can resume; streamed on-demand content is not checkpointed.
 */
public class CheckpointPolicyFactory {
    private final SmoothStreamingContentStore mContentStore;
    private final ExecutorService mExecutor;
    private final DefaultQualityConfiguration mQualityDefaults;

    /**
     * @param config the playback config; checkpointing takes no settings from it today.
     */
    public CheckpointPolicyFactory(@Nonnull final SmoothStreamingContentStore contentStore,
            @Nonnull final ExecutorService executor, @Nonnull final SmoothStreamingPlaybackConfig config,
            @Nonnull final DefaultQualityConfiguration qualityDefaults) {
        mContentStore = Preconditions.checkNotNull(contentStore, "contentStore");
        mExecutor = Preconditions.checkNotNull(executor, "executor");
        // Only null-checked, not kept: a missing config still fails fast here even though no
        // setting is read from it.
        Preconditions.checkNotNull(config, "config");
        mQualityDefaults = Preconditions.checkNotNull(qualityDefaults, "qualityDefaults");
    }

    @Nonnull
    public CheckpointPolicy newCheckpointPolicy(@Nonnull final ContentSessionContext context,
            @Nonnull final StreamIndex streamIndex, @Nullable final ContentViewPersistence localContentView) {
        // A live stream takes the persistence-backed policy only when a persistence was given. A
        // live session without one falls through to the download and no-op checks below.
        if (context.getSpecification().isLiveStream() && localContentView != null) {
            return new LiveRefreshCheckpointPolicy(localContentView);
        }
        if (context.isDownload()) {
            // initialize runs before the policy is returned, so a caller never gets a stat-file
            // policy not yet bound to this session and stream.
            final StatFileCheckpointPolicy policy = new StatFileCheckpointPolicy(mContentStore, mExecutor, mQualityDefaults);
            policy.initialize(context, streamIndex);
            return policy;
        }
        // Streamed on-demand content keeps no checkpoint. So does a live stream with no
        // persistence that is not a download.
        return new NoopCheckpointPolicy();
    }
}
