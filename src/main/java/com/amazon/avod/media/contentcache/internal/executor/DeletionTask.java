package com.amazon.avod.media.contentcache.internal.executor;

import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.ContentStore;
import com.amazon.avod.content.PlayableContent;
import com.amazon.avod.download.Downloadable;
import com.amazon.avod.pmet.PlaybackPmetMetricReporter;
import com.amazon.avod.pmet.WhisperCacheMetrics;
import com.amazon.avod.util.DLog;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Stopwatch;

import java.util.concurrent.TimeUnit;

/**
 * Executes the deletion of a {@link Downloadable} taken from the {@link DownloadQueue}.
 */
class DeletionTask implements DownloadExecutorTask {
    private final ContentStore mContentStore;
    private final Downloadable mItem;
    private final PlaybackPmetMetricReporter mPlaybackPmetMetricReporter;
    private final Stopwatch mDeleteTimer;

    /**
     * Make a task that will delete a single download item from cache and report how long the deletion took.
     *
     * Note: You must also call execute for this task to initiate the deletion.
     *
     * @param contentStore The content store from which to acquire the content to be deleted.
     * @param itemToDelete The download item to delete.
     */
    public DeletionTask(final ContentStore contentStore, final Downloadable itemToDelete) {
        this(contentStore, itemToDelete, PlaybackPmetMetricReporter.getInstance());
    }

    public DeletionTask(final ContentStore contentStore, final Downloadable itemToDelete, final PlaybackPmetMetricReporter playbackPmetMetricReporter) {
        mContentStore = contentStore;
        mItem = itemToDelete;
        mPlaybackPmetMetricReporter = Preconditions.checkNotNull(playbackPmetMetricReporter, "playbackPmetMetricReporter");
        // The timer starts at construction, not in execute, so the reported DELETE duration
        // includes any time the task waits before running.
        mDeleteTimer = Stopwatch.createStarted();
    }

    /**
     * Deletion runs synchronously inside execute and cannot be interrupted, so cancel does
     * nothing.
     */
    @Override
    public void cancel() {
    }

    @Override
    public Result execute() {
        // LIVE_CACHE items skip releaseContent here but still report the timer and return DELETED.
        if (mItem.getSessionType() != ContentSessionType.LIVE_CACHE) {
            DLog.logf("DeletionTask: Releasing cached content for %s", mItem);
            // The encode id is passed only when audio/video URLs exist; otherwise null is passed.
            mContentStore.releaseContent(
                    mItem.getSessionType(),
                    null,
                    PlayableContent.newPlayableContent(mItem.getSpecification()),
                    mItem.getAudioVideoUrls() != null ? mItem.getAudioVideoUrls().getEncodeId() : null);
        }
        mPlaybackPmetMetricReporter.reportCacheOperationTimerMetric(WhisperCacheMetrics.CacheOperation.DELETE, mDeleteTimer.stop().elapsed(TimeUnit.MILLISECONDS));
        // The offline key id may be null on the item, hence fromNullable; zero size gained and no
        // session or duration.
        return new Result(Downloadable.DownloadableState.DELETED, null, Optional.<String>fromNullable(mItem.getOfflineKeyId()), null, 0L);
    }
}
