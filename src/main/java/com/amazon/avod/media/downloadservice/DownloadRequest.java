package com.amazon.avod.media.downloadservice;

import java.util.Map;

/**
 * Describes a download request submitted to {@link DownloadService}.
 */
public interface DownloadRequest {
    /**
     * @return The {@link DownloadCallback} the scheduler will call with the downloaded data.
     */
    DownloadCallback getDownloadCallback();

    /**
     * Returns the {@link DownloadRequestPriority} for the request that governs when the request will be enqueued once
     * it is submitted. This is usually the same as the priority returned by {@link #getPriority()}, however, when the
     * request is re-enqueued, may be a newer priority.
     */
    DownloadRequestPriority getEnqueuePriority();

    /**
     * @return The expected size of the download in bytes or less than zero if that information is not known.
     */
    long getExpectedDownloadSize();

    /**
     * @return The map of headers to include in request. May be empty.
     */
    Map<String, String> getHeaders();

    /**
     * @return The listener for download request events.
     */
    DownloadListener getListener();

    /**
     * @return The {@link DownloadRequestPriority} used to submit this request to a {@link DownloadService}.
     */
    DownloadRequestPriority getPriority();

    /**
     * Used for logging/debugging purposes to mark network traffic coming from the source of this request.
     *
     * @return The int tag for this request's network traffic.
     */
    int getStatsTag();

    /**
     * @return The timeout for the download, specified in nanoseconds, beyond which it should be canceled.
     */
    long getTimeoutInNanos();

    /**
     * @return A valid URL for accessing the content of the request.
     */
    String getUrl();

    /**
     * @param priority The new priority to indicate to {@link DownloadService} implementations to control when
     * this request will be enqueued if it is re-added to the scheduler.
     */
    void setEnqueuePriority(final DownloadRequestPriority priority);

    /**
     * @return True to allow redirects across protocols, else false if HTTP to HTTPS redirects should be disallowed.
     */
    boolean shouldAllowHttpRedirects();

    /**
     * @return True if compression is disabled.
     */
    boolean shouldDisableCompression();

    /**
     * @return True to persist successful HTTP->HTTPS downgrades and avoid trying HTTPS again in the same session.
     */
    boolean shouldPersistHttpRedirects();

    /**
     * @return True if the response data should be uncompressed before being made available to the callback.
     */
    boolean shouldUncompressResponse();

    /**
     * @return A value indicating whether this request may be served by an HTTP response cache if it has been
     * enabled.
     */
    boolean shouldUseHttpResponseCache();
}
