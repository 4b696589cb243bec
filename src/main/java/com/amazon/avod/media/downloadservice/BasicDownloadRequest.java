/*
 * Holds the settings of one download for a DownloadService, exposed through the DownloadRequest
 * interface. The enqueue priority is the only value that can change after construction. The two
 * shorter constructors fill in defaults and pass down to the eleven-argument constructor, which is
 * the only one that assigns fields. A caller that re-submits a request can set a newer enqueue
 * priority, while getPriority keeps returning the priority given at construction.
 */
package com.amazon.avod.media.downloadservice;

import com.google.common.base.Preconditions;

import java.util.Collections;
import java.util.Map;

/**
 * A generic implementation of {@link DownloadRequest}
 */
public class BasicDownloadRequest implements DownloadRequest {
    /**
     * Null until setEnqueuePriority is called, and getEnqueuePriority prefers it over mPriority
     * from then on. It is not final because it is the one field that changes after construction.
     */
    private DownloadRequestPriority mEnqueuePriority;
    private final String mDownloadUrl;
    /**
     * Stored as passed and not copied, so later changes to the caller's map show through
     * getHeaders.
     */
    private final Map<String, String> mHeaders;
    private final DownloadCallback mDownloadCallback;
    private final DownloadListener mDownloadListener;
    private final long mTimeoutInNanos;
    private final DownloadRequestPriority mPriority;
    private final boolean mShouldDisableCompression;
    private final boolean mShouldUncompressResponse;
    private final boolean mShouldUseHttpResponseCache;
    private final boolean mShouldAllowHttpRedirects;
    private final boolean mShouldPersistHttpRedirects;

    /**
     * @param downloadUrl
     *            The URL which will be downloaded.
     * @param saveCallback
     *            The {@link SaveCallback} called as data becomes available.
     * @param downloadListener
     *            The {@link DownloadListener} to notify on various conditions while processing.
     * @param timeoutInNanos
     *            The total length of time allowed to complete this download.
     * @param priority
     *            State information used to prioritize this download request against other current requests.
     */
    public BasicDownloadRequest(final String downloadUrl,
                                final SaveCallback saveCallback,
                                final DownloadListener downloadListener,
                                final long timeoutInNanos,
                                final DownloadRequestPriority priority) {
        // Defaults here are compression disabled (true) and the HTTP response cache not used
        // (false).
        this(downloadUrl,
             saveCallback,
             downloadListener,
             timeoutInNanos,
             priority,
             true,
             false);
    }

    public BasicDownloadRequest(final String downloadUrl,
                                final SaveCallback saveCallback,
                                final DownloadListener downloadListener,
                                final long timeoutInNanos,
                                final DownloadRequestPriority priority,
                                final boolean shouldDisableCompression,
                                final boolean shouldUseHttpResponseCache) {
        // Fills the remaining defaults: no extra headers (an immutable empty map), the response
        // uncompressed, redirects allowed and not persisted. The bound method reference adapts the
        // SaveCallback into a DownloadCallback. Java evaluates its receiver at this point, so a
        // null saveCallback throws NullPointerException here rather than when data arrives.
        this(downloadUrl,
             Collections.emptyMap(),
             saveCallback::save,
             downloadListener,
             timeoutInNanos,
             priority,
             shouldDisableCompression,
             true,
             shouldUseHttpResponseCache,
             true,
             false);
    }

    /**
     * No argument is checked for null; every value is stored exactly as given.
     */
    public BasicDownloadRequest(final String downloadUrl,
                                final Map<String, String> headers,
                                final DownloadCallback downloadCallback,
                                final DownloadListener downloadListener,
                                final long timeoutInNanos,
                                final DownloadRequestPriority priority,
                                final boolean shouldDisableCompression,
                                final boolean shouldUncompressResponse,
                                final boolean shouldUseHttpResponseCache,
                                final boolean shouldAllowHttpRedirects,
                                final boolean shouldPersistHttpRedirects) {
        this.mDownloadUrl = downloadUrl;
        this.mHeaders = headers;
        this.mDownloadCallback = downloadCallback;
        this.mDownloadListener = downloadListener;
        this.mTimeoutInNanos = timeoutInNanos;
        this.mPriority = priority;
        this.mShouldDisableCompression = shouldDisableCompression;
        this.mShouldUncompressResponse = shouldUncompressResponse;
        this.mShouldUseHttpResponseCache = shouldUseHttpResponseCache;
        this.mShouldAllowHttpRedirects = shouldAllowHttpRedirects;
        this.mShouldPersistHttpRedirects = shouldPersistHttpRedirects;
    }

    @Override
    public DownloadCallback getDownloadCallback() {
        return this.mDownloadCallback;
    }

    @Override
    public DownloadRequestPriority getEnqueuePriority() {
        // Example: a request built with priority P returns P here; after setEnqueuePriority(Q) it
        // returns Q, while getPriority still returns P.
        if (mEnqueuePriority != null) {
            return mEnqueuePriority;
        }

        return mPriority;
    }

    @Override
    public long getExpectedDownloadSize() {
        // A negative value means the size is unknown under the DownloadRequest contract. Every
        // instance reports an unknown size, even when its priority carries an approximate size.
        return -1;
    }

    @Override
    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    @Override
    public DownloadListener getListener() {
        return this.mDownloadListener;
    }

    @Override
    public DownloadRequestPriority getPriority() {
        return this.mPriority;
    }

    @Override
    public int getStatsTag() {
        // The same fixed tag is returned for every instance, so this value cannot tell one
        // request's traffic from another's.
        return 268435456;
    }

    @Override
    public long getTimeoutInNanos() {
        return this.mTimeoutInNanos;
    }

    @Override
    public String getUrl() {
        return mDownloadUrl;
    }

    @Override
    public void setEnqueuePriority(final DownloadRequestPriority enqueuePriority) {
        // Guava's checkNotNull throws NullPointerException on null. Once set, the enqueue priority
        // can be replaced but never cleared back to falling through to mPriority.
        this.mEnqueuePriority = Preconditions.checkNotNull(enqueuePriority, "enqueuePriority");
    }

    @Override
    public boolean shouldAllowHttpRedirects() {
        return mShouldAllowHttpRedirects;
    }

    @Override
    public boolean shouldDisableCompression() {
        return this.mShouldDisableCompression;
    }

    @Override
    public boolean shouldPersistHttpRedirects() {
        return mShouldPersistHttpRedirects;
    }

    @Override
    public boolean shouldUncompressResponse() {
        return mShouldUncompressResponse;
    }

    @Override
    public boolean shouldUseHttpResponseCache() {
        return this.mShouldUseHttpResponseCache;
    }
}
