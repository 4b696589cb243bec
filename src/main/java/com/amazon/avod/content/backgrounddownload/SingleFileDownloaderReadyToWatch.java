package com.amazon.avod.content.backgrounddownload;

import com.amazon.avod.content.readytowatch.ReadyToWatch;
import com.amazon.avod.content.readytowatch.ReadyToWatchResult;
import com.amazon.avod.media.TimeSpan;
import com.google.common.base.Preconditions;

/**
 * An implementation of {@link ReadyToWatch} to determine whether content downloaded as a single file is ready to watch.
 */
class SingleFileDownloaderReadyToWatch implements ReadyToWatch {
    /**
     * Task whose playable download ratio decides readiness, read fresh on every query.
     */
    private final DownloadTask mDownloadTask;
    private final TimeSpan mContentDuration;
    private final int mDeltaPercentage;

    /**
     * Shared results: (0, 0) means playable now, (1, 1) means not yet playable.
     */
    private static final ReadyToWatchResult ALWAYS_READY_TO_WATCH = new ReadyToWatchResult(0L, 0L);
    private static final ReadyToWatchResult NOT_READY_TO_WATCH = new ReadyToWatchResult(1L, 1L);

    SingleFileDownloaderReadyToWatch(final DownloadTask downloadTask,
            final TimeSpan contentDuration,
            final int deltaPercentage)
    {
        mDownloadTask = Preconditions.checkNotNull(downloadTask, "downloadTask");
        mContentDuration = Preconditions.checkNotNull(contentDuration, "contentDuration");
        // Checked at construction, so an out-of-range delta throws IllegalStateException rather
        // than IllegalArgumentException.
        Preconditions.checkState(deltaPercentage >= 0 && deltaPercentage <= 100, "deltaPercentage must be between 0 and 100");
        mDeltaPercentage = deltaPercentage;
    }

    @Override
    public ReadyToWatchResult canStartWatchingFromTimeInNanos(final long startTimeInNanos) {
        return isReadyToWatchFromTimeInNanos(startTimeInNanos);
    }

    @Override
    public ReadyToWatchResult canResumeFromTimeInNanos(final long resumeTimeInNanos) {
        return isReadyToWatchFromTimeInNanos(resumeTimeInNanos);
    }

    private ReadyToWatchResult isReadyToWatchFromTimeInNanos(final long timeInNanos) {
        final long durationInNanos = mContentDuration.getTotalNanoSeconds();
        // Zero duration gives offset 0, so any partial download counts as ready; e.g. 30s into a
        // 120s title gives 0.25.
        final float currentOffset = durationInNanos == 0 ? durationInNanos : ((float) timeInNanos / durationInNanos);
        // Strict comparison: with 40% playable and delta 10 the bar is 0.36, so offset 0.35 is
        // ready and 0.36 is not.
        return (currentOffset < getDeltaAdjustedDownloadRatio()) ? ALWAYS_READY_TO_WATCH : NOT_READY_TO_WATCH;
    }

    /** Determines the downloaded file ratio required to start playback, based on the configured delta value. */
    private float getDeltaAdjustedDownloadRatio() {
        // A ratio of exactly 1.0 skips the delta reduction, so a finished file is ready from any
        // offset below its end.
        final float downloadedFileRatio = mDownloadTask.getPlayableDownloadRatio();

        // A completed download's ratio should always consider the entire movie to be downloaded, so it should be ignored
        return (downloadedFileRatio == 1.0f) ? downloadedFileRatio : downloadedFileRatio
        // Downloaded percentage * (100% - delta percentage)
                                                     * ((100  - mDeltaPercentage) / 100.0f);
    }
}
