package com.amazon.avod.content.event;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.PlayableContent;
import com.amazon.avod.content.smoothstream.SmoothStreamingURI;
import com.amazon.avod.content.urlvending.ContentUrl;
import com.google.common.base.Preconditions;

import java.util.List;
import java.util.Map;

/**
 * A retriable content error.
 */
public class RetriableContentEventError extends ContentEventErrorBase {

    /**
     * The number of times this error has been retried.
     */
    private final int mRetryCount;

    /**
     * The time spent attempting to recover after encountering the error.
     */
    private final long mElapsedNanos;

    /**
     * Constructor without URL information.
     * @param content the content the error is related to
     * @param sessionType the session type associated with the error
     * @param error the {@link ContentException} the error wraps
     * @param retryCount The retry count for this error
     */
    public RetriableContentEventError(final PlayableContent content, final ContentSessionType sessionType,
                                      final ContentException error, final int retryCount) {
        // Validates up front so that a null fails with the argument name. The ContentUrl cast
        // picks the seven-argument overload, since null alone would be ambiguous.
        this(Preconditions.checkNotNull(content, "content"),
                Preconditions.checkNotNull(sessionType, "sessionType"),
                Preconditions.checkNotNull(error, "error"),
                (ContentUrl) null,
                null,
                retryCount,
                null);
    }

    /**
     * Constructor with an elapsed time of zero.
     *
     * @param content the content the error is related to
     * @param sessionType the session type associated with the error
     * @param error the {@link ContentException} the error wraps
     * @param contentUrl URL information for this error
     * @param smoothStreamingURI the {@link SmoothStreamingURI} for this error
     * @param retryCount The retry count for this error
     * @param headers the HTTP headers for this event
     */
    public RetriableContentEventError(final PlayableContent content, final ContentSessionType sessionType,
            final ContentException error, final ContentUrl contentUrl,
            final SmoothStreamingURI smoothStreamingURI, final int retryCount,
            Map<String, List<String>> headers) {
        // An elapsed time of 0 means no recovery time was measured, not that recovery was instant.
        this(Preconditions.checkNotNull(content, "content"),
                Preconditions.checkNotNull(sessionType, "sessionType"),
                Preconditions.checkNotNull(error, "error"),
                contentUrl,
                smoothStreamingURI,
                retryCount,
                headers,
                0);
    }

    /**
     * Constructor.
     *
     * @param content the content the error is related to
     * @param sessionType the session type associated with the error
     * @param error the {@link ContentException} the error wraps
     * @param contentUrl URL information for this error
     * @param smoothStreamingURI the {@link SmoothStreamingURI} for this error
     * @param retryCount The retry count for this error
     * @param headers the HTTP headers for this event
     * @param elapsedNanos   Time spent trying to recover from this error.
     */
    public RetriableContentEventError(final PlayableContent content, final ContentSessionType sessionType,
            final ContentException error, final ContentUrl contentUrl,
            final SmoothStreamingURI smoothStreamingURI, final int retryCount,
            Map<String, List<String>> headers, final long elapsedNanos) {
        // The full constructor does no null checks itself. Callers of this overload rely on the
        // base class for any validation.
        super(content, sessionType, error, contentUrl, smoothStreamingURI, headers);
        // Neither count nor elapsed time is range-checked, so negative values are stored as given.
        mRetryCount = retryCount;
        mElapsedNanos = elapsedNanos;
    }

    /**
     * Get the time spent attempting to recover after encountering the error.
     */
    public long getElapsedNanos() {
        return mElapsedNanos;
    }

    /**
     * Get the retry count for this error.
     */
    public int getRetryCount() {
        return mRetryCount;
    }

    @Override
    public boolean isRetriable() {
        // Always retriable, regardless of session type or retry count, unlike
        // FatalContentEventError.
        return true;
    }
}
