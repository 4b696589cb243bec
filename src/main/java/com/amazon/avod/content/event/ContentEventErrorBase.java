/*
 * Base for error events. It adds to the common event fields the ContentException that caused the
 * error, the URL and streaming URI involved, and the raw response headers. Subclasses decide
 * whether an error is retriable, and the error code is always read from the stored exception.
 */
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
 * Significant error during the download of content.
 */
public abstract class ContentEventErrorBase extends ContentEventBase {

    private final ContentException mContentException;
    private final ContentUrl mCurrentUrl;
    private final SmoothStreamingURI mSmoothStreamingUri;
    /**
     * Header names mapped to lists of values, kept as the same map the caller passed in.
     */
    private final Map<String, List<String>> mUnformattedHeaders;

    protected ContentEventErrorBase(final PlayableContent content,
                                    final ContentSessionType sessionType,
                                    final ContentException contentException,
                                    final ContentUrl currentContentUrl,
                                    final SmoothStreamingURI smoothStreamingUri,
                                    final Map<String, List<String>> unformattedHeaders) {
        super(content, sessionType);

        // Only the exception is required. URL, URI and headers may be null, as in the fatal event
        // from DownloadContentAccessor, which passes null for both URL and URI.
        mContentException = Preconditions.checkNotNull(contentException);
        mCurrentUrl = currentContentUrl;
        mSmoothStreamingUri = smoothStreamingUri;
        mUnformattedHeaders = unformattedHeaders;
    }

    public ContentException.ContentError getErrorCode() {
        return mContentException.getErrorCode();
    }

    public ContentException getException() {
        return mContentException;
    }

    public SmoothStreamingURI getSmoothStreamingUri() {
        return mSmoothStreamingUri;
    }

    public Map<String, List<String>> getUnformattedHeaders() {
        return mUnformattedHeaders;
    }

    public ContentUrl getUrl() {
        return mCurrentUrl;
    }

    /**
     * Whether the error can be retried.
     */
    public abstract boolean isRetriable();
}
