package com.amazon.avod.playbackclient.presentation;

import com.amazon.avod.media.error.MediaErrorCode;
import com.amazon.avod.media.error.StandardErrorCode;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * Thrown when a PresentationCache fails to prepare a VideoPresentation.
 */
public class PrepareFailedException extends Exception {

    /**
     * Each value maps to exactly one MediaErrorCode, fixed at construction, which callers use for
     * reporting and metric names.
     */
    public enum Error {
        /**
         * The presentation could not be prepared because a required lock was not held.
         */
        LOCK_NOT_HELD(StandardErrorCode.PREPARE_FAILED_LOCK_NOT_HELD),
        /**
         * The presentation could not be prepared because the cache of prepared presentations
         * was full.
         */
        PRESENTATION_CACHE_FULL(StandardErrorCode.PREPARE_FAILED_CACHE_FULL),
        /**
         * An unhandled MediaException was thrown when preparing the presentation.
         */
        MEDIA_EXCEPTION(StandardErrorCode.MEDIA_EXCEPTION),
        /** Playback unavailable due to no data connection**/
        PLAYBACK_UNAVAILABLE_NO_DATA_CONNECTION(StandardErrorCode.DATA_CONNECTION_UNAVAILABLE);

        private final MediaErrorCode mErrorCode;

        Error(final MediaErrorCode errorCode) {
            // Null is rejected here so getErrorCode can promise a non-null result.
            mErrorCode = Preconditions.checkNotNull(errorCode, "errorCode");
        }

        /**
         * @return the {@link MediaErrorCode} corresponding to this {@link Error}.
         */
        @Nonnull
        public MediaErrorCode getErrorCode() {
            return mErrorCode;
        }
    }

    private final Error mError;

    public PrepareFailedException(final Error error) {
        // The error is mandatory, so getError and getErrorCode never return null.
        mError = Preconditions.checkNotNull(error, "error");
    }

    /**
     * @return the {@link Error}, indicating the reason preparing the presentation failed.
     */
    @Nonnull
    public Error getError() {
        return mError;
    }

    /**
     * @return {@link MediaErrorCode}, indicating the reason preparing the presentation failed.
     * See also {@link #getError()}.
     */
    @Nonnull
    public MediaErrorCode getErrorCode() {
        return mError.getErrorCode();
    }
}
