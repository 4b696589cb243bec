package com.amazon.mp3.cloudqueue;

import com.amazon.hermes.UnhandledError;
import com.amazon.mp3.cloudqueue.model.ResponseStatus;
import com.amazon.musicplayqueueservice.client.common.NoCleanLanguageVersionException;
import com.android.volley.NetworkError;
import com.android.volley.TimeoutError;

/**
 * CloudQueueNoNextException is thrown if getting the next track id is unsuccessful for some
 * reason.
 */
public final class CloudQueueNoNextException extends Exception {

    /**
     * Why no next track was available; callers switch on it to decide whether to retry or stop.
     */
    private Reason mReason;

    /*
     * A list of reasons for triggering the exception.
     */
    public enum Reason {
        DEVICE_OFFLINE,

        CONCURRENT_STREAM_LIMIT,

        THROTTLING_LIMIT_REACHED,

        UNKNOWN_FAILURE,
        QUEUE_TERMINATED,
        PROCESSING_ERROR,

        // General Networking
        NETWORK_ERROR,

        // Explicit Language Function Filtering Infeasible
        CLEAN_CONTENT_UNAVAILABLE,

        REACH_END_OF_QUEUE,

        INVALID_STATION_SEED
    }

    /**
     * Creates the exception with the given reason.
     *
     * @param reason The reason for the failure
     */
    CloudQueueNoNextException(final Reason reason) {
        mReason = reason;
    }

    /**
     * Creates the exception with the reason of the same name as the given status.
     *
     * @param status Status values as enumerated in the {@link ResponseStatus} definition
     */
    CloudQueueNoNextException(final ResponseStatus status) {
        // The status name must match a Reason constant; Enum.valueOf throws
        // IllegalArgumentException for any other name.
        this.mReason = Reason.valueOf(status.name());
    }

    /**
     * Derives the exception Reason from the type of the given exception.
     *
     * @param exception The error that caused the failure
     */
    CloudQueueNoNextException(final Exception exception) {
        // Network failures and timeouts map to NETWORK_ERROR; every type not listed ends up as
        // PROCESSING_ERROR.
        if (exception instanceof NetworkError || exception instanceof TimeoutError) {
            this.mReason = Reason.NETWORK_ERROR;
        } else if (exception instanceof NoCleanLanguageVersionException) {
            this.mReason = Reason.CLEAN_CONTENT_UNAVAILABLE;
        } else if (exception instanceof UnhandledError) {
            this.mReason = Reason.PROCESSING_ERROR;
        } else {
            this.mReason = Reason.PROCESSING_ERROR;
        }
    }

    public Reason getReason() {
        return mReason;
    }
}
