package com.amazon.avod.download;

import com.amazon.avod.download.Downloadable.DownloadableState;
import com.amazon.avod.media.error.MediaErrorCode;
import com.amazon.avod.userdownload.internal.PlaybackDownloadJob;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * An abstraction for a task that is to be executed by a download executor.
 */
public interface PlaybackDownloadExecutorTask {

    /**
     * Encapsulates execution result.
     */
    class Result {
        /**
         * Holds the state the job moves to after execute, which may be a failure state such as
         * ERRORED.
         */
        private final DownloadableState mNewState;
        private final Optional<MediaErrorCode> mErrorCode;

        /**
         * Both arguments are mandatory. A result without an error is expressed as
         * Optional.absent(), never as null.
         */
        public Result (@Nonnull final DownloadableState newState, @Nonnull final Optional<MediaErrorCode> errorCode) {
            mNewState = Preconditions.checkNotNull(newState, "newState");
            mErrorCode = Preconditions.checkNotNull(errorCode, "errorCode");
        }

        /**
         * @return whether and what error occurred
         */
        @Nonnull
        public Optional<MediaErrorCode> getErrorCode() {
            return mErrorCode;
        }

        /**
         * @return what is the new state of the downloadable job
         */
        @Nonnull
        public DownloadableState getNewState() {
            return mNewState;
        }
    } 

    /**
     *
     * @return the download job contained within this task
     */
    @Nonnull
    PlaybackDownloadJob getItem();

    /**
     * Requests cancelling the task.
     */
    void cancel();

    /**
     * Performs the download operation.
     *
     * @return operation result
     */
    @Nonnull
    Result execute();
}
