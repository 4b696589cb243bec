package com.amazon.avod.media.contentcache.internal.executor;

import com.amazon.avod.content.ContentSession;
import com.amazon.avod.download.Downloadable;
import com.amazon.avod.media.TimeSpan;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

/**
 * A task to be executed by a {@link DownloadExecutor}.
 *
 * This must provide methods for executing ({@link #execute()}) and cancellation ({@link #cancel()}).
 */
interface DownloadExecutorTask {
    /**
     * The {@link Result} value that contains the result of executing the task.
     */
    public static class Result {
        private final Downloadable.DownloadableState mNewState;
        private final ContentSession mSessionData;
        private final Optional<String> mOfflineKeyId;
        private final TimeSpan mDurationCached;
        private final long mSizeGainedInKiloBytes;

        /**
         * Brand new result
         */
        public Result(final Downloadable.DownloadableState newState, final ContentSession sessionData,
                final Optional<String> offlineKeyId, final TimeSpan durationCached, final long sizeGainedInKiloBytes) {
            mNewState = Preconditions.checkNotNull(newState, "newState");
            mSessionData = sessionData;
            // offlineKeyId must be non-null; use Optional.absent() for no key. Session data and
            // duration may be null, as DeletionTask passes.
            mOfflineKeyId = Preconditions.checkNotNull(offlineKeyId, "offlineKeyId");
            mDurationCached = durationCached;
            mSizeGainedInKiloBytes = sizeGainedInKiloBytes;
        }

        public TimeSpan getDurationCached() {
            return mDurationCached;
        }

        public Downloadable.DownloadableState getNewState() {
            return mNewState;
        }

        /**
         * {@link Optional} with offline key associated with cached content of the download item.
         */
        public Optional<String> getOfflineKeyId() {
            return mOfflineKeyId;
        }

        public ContentSession getSessionData() {
            return mSessionData;
        }

        public long getSizeGainedInKiloBytes() {
            return mSizeGainedInKiloBytes;
        }

        /**
         * Update the offline key id.
         */
        public Result updateOfflineKeyId(final Optional<String> offlineKeyId) {
            // Returns a new Result with every other field copied; this instance is not modified.
            Preconditions.checkNotNull(offlineKeyId, "offlineKeyId");
            return new Result(this.getNewState(),
                    this.getSessionData(),
                    offlineKeyId,
                    this.getDurationCached(),
                    this.getSizeGainedInKiloBytes());
        }
    }

    void cancel();

    Result execute();
}
