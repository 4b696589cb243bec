package com.amazon.avod.content.event;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.PlayableContent;
import com.google.common.base.Preconditions;

/**
 * A manifest download error that can be retried.
 */
public class RetriableManifestDownloadErrorEvent extends ContentEventErrorBase {

    /**
     * The time stamp (in nanos) of the last successful manifest download.
     */
    private final long mLastSuccessfulManifestDownloadTimeNanos;

    /**
     * The number of times this error has been retried.
     */
    private final int mRetryCount;

    /**
     * The time spent attempting to recover after encountering the error.
     */
    private final long mElapsedNanos;


    /**
     * Constructor.
     *
     * @param content the content the error is related to
     * @param sessionType the session type associated with the error
     * @param error the {@link ContentException} the error wraps
     * @param retryCount The retry count for this error
     * @param elapsedNanos   Time spent trying to recover from this error.
     * @param lastSuccessfulManifestDownloadTimeNanos the time stamp (in nanos) of the last successful manifest download
     */
    public RetriableManifestDownloadErrorEvent(final PlayableContent content, final ContentSessionType sessionType,
                                               final ContentException error, final int retryCount, final long elapsedNanos,
                                               final long lastSuccessfulManifestDownloadTimeNanos) {
        // This constructor checks content, session type and error. The URL, URI and headers are
        // always null, because a manifest error has no fragment.
        super(Preconditions.checkNotNull(content, "content"),
                Preconditions.checkNotNull(sessionType, "sessionType"),
                Preconditions.checkNotNull(error, "error"),
                null,
                null,
                null);
        // The counts and timestamps are stored unchecked. A timestamp of 0 is not distinguished
        // from a real time.
        mRetryCount = retryCount;
        mElapsedNanos = elapsedNanos;
        mLastSuccessfulManifestDownloadTimeNanos = lastSuccessfulManifestDownloadTimeNanos;
    }

    /**
     * Get the time spent attempting to recover after encountering the error.
     */
    public long getElapsedNanos() {
        return mElapsedNanos;
    }

    /**
     * Get the last time stamp (in nanos) when the manifest was successfully downloaded.
     * @return the time stamp (in nanos) of the last successful manifest download
     */
    public long getLastSuccessfulManifestDownloadTimeNanos() {
        return mLastSuccessfulManifestDownloadTimeNanos;
    }

    /**
     * Get the retry count for this error.
     */
    public int getRetryCount() {
        return mRetryCount;
    }

    @Override
    public boolean isRetriable() {
        // Always retriable; any retry limit must come from the caller using getRetryCount.
        return true;
    }
}
