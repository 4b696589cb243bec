package com.amazon.avod.content;

import com.amazon.avod.media.downloadservice.DownloadStatistics;
import com.amazon.avod.media.error.DrmErrorCode;
import com.amazon.avod.media.error.MediaErrorCode;
import com.amazon.avod.media.error.ServiceErrorCode;
import com.amazon.avod.media.error.StandardErrorCode;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.framework.error.MediaInternalErrorCode;

import java.net.URL;
import java.util.Locale;

/**
 * Adds request context to a media error: failover source, HTTP status, download statistics and
 * whether the failure came from pre-caching.
 */
public class ContentException extends MediaException {
    // To capture request failover URL
    private final String mFailoverSource;
    // To capture the request status code of the error.
    private final int mStatusCode;
    private final boolean mIsPreCache;
    private final DownloadStatistics mDownloadStatistics;

    /**
     * Construct a content exception with the specified error code and no message.
     *
     * @param contentError The error code associated to this exception.
     */
    public ContentException(final ContentError contentError) {
        // The cast picks the String overload over the Throwable one, which would otherwise be
        // ambiguous for a bare null.
        this(contentError, (String)null);
    }

    /**
     * Construct a content exception with the specified error code and message.
     *
     * @param contentError The error code corresponding to this exception.
     * @param message A message describing this exception.
     */
    public ContentException(final ContentError contentError, final String message) {
        this(contentError, message, null);
    }

    /**
     * Construct a content exception with a specified error code, message, and root cause throwable.
     *
     * @param contentError The error code corresponding to this exception.
     * @param message A message describing this exception.
     * @param throwable The root cause exception.
     */
    public ContentException(final ContentError contentError, final String message, final Throwable throwable) {
        this(contentError, message, throwable, null);
    }

    /**
     * Construct a content exception with the specified error code, message, throwable, and URL. The <code>url</code>
     * should be the URL for the content where the exception occurred.
     *
     * @param contentError The error code associated to this exception.
     * @param message A message describing this exception.
     * @param throwable The root cause exception.
     * @param url URL associated with content during when exception occurred.
     */
    public ContentException(final ContentError contentError, final String message, final Throwable throwable, final URL url) {
        // Minus one marks "no status code"; callers should test for it before treating the value
        // as an HTTP status.
        this(contentError, message, throwable, url, null, -1, null);
    }
    
    /**
     * Construct a content exception with the specified error code, message, throwable, URL, failover source,
     * status code and download statistics. The <code>url</code> should be the URL for the
     * content where the exception occurred.
     *
     * @param contentError The error code associated to this exception.
     * @param message A message describing this exception.
     * @param throwable The root cause exception.
     * @param url URL associated with content during when exception occurred.
     * @param failoverSource Source url of the failed request.
     * @param statusCode Http request status code.
     * @param downloadStatistics Statistics around the download.
     */
    public ContentException(final ContentError contentError, final String message,
            final Throwable throwable, final URL url, final String failoverSource,
            final int statusCode, final DownloadStatistics downloadStatistics) {
        this(contentError, message, throwable, url, failoverSource, statusCode, downloadStatistics, false);
    }

    /**
     * Key constructor which stores all ContentException fields.
     */
    public ContentException(final ContentError contentError, final String message,
            final Throwable throwable, final URL url, final String failoverSource,
            final int statusCode, final DownloadStatistics downloadStatistics,
            final boolean isPreCache) {
        // Every other constructor ends up here, so these four fields are the only state set beyond
        // what the superclass stores.
        super(contentError, message, throwable, url);

        mFailoverSource = failoverSource;
        mStatusCode = statusCode;
        mDownloadStatistics = downloadStatistics;
        mIsPreCache = isPreCache;
    }

    public ContentException(final ContentError contentError, final String message, final boolean isPreCache) {
        // Pre-cache failures carry no cause, URL, failover source or statistics; the status code
        // is set to minus one.
        this(contentError, message, null, null, null, -1, null, isPreCache);
    }

    /**
     * Construct a content exception with the specified error code and root cause throwable.
     *
     * @param contentError The error code corresponding to this exception.
     * @param throwable The root cause exception.
     */
    public ContentException(final ContentError contentError, final Throwable throwable) {
        this(contentError, null, throwable);
    }

    /**
     * Construct a content exception with a root cause throwable and URL.
     *
     * @param contentError The error code corresponding to this exception.
     * @param throwable The root cause exception.
     * @param url Associated URL of exception.
     */
    public ContentException(final ContentError contentError, final Throwable throwable, final URL url) {
        this(contentError, null, throwable, url);
    }

    public ContentException(final ContentError contentError, final boolean isPreCache) {
        // The String cast again resolves the overload ambiguity of a null literal.
        this(contentError, (String)null, null, null, null, -1, null, isPreCache);
    }

    /**
     * Construct a content exception for an unknown error with the specified message.
     *
     * @param message A message describing this exception.
     */
    public ContentException(final String message) {
        this(ContentError.UNKNOWN_ERROR, message);
    }

    /**
     * @return statistics around the download (might be null).
     */
    public DownloadStatistics getDownloadStatistics() {
        return mDownloadStatistics;
    }

    @Override
    public ContentError getErrorCode() {
        // The cast holds because every constructor passes a ContentError to the superclass.
        return (ContentError) super.getErrorCode();
    }

    /**
     * @return url of the original failed source that caused the failover.
     */
    public String getFailoverSource() {
        return mFailoverSource;
    }

    /**
     * @return status code from the request.
     */
    public int getStatusCode() {
       return mStatusCode;
    }

    public boolean isPreCache() {
        return mIsPreCache;
    }

    /**
     * @see MediaException#toString()
     */
    @Override
    public final String toString() {
        // The URL comes from the superclass and prints as null when none was given.
        return String.format(Locale.US, "%s | URL: %s", super.toString(), getUrl());
    }

    /**
     * High-level content error codes.
     */
    public enum ContentError implements MediaInternalErrorCode {

        /** LICENSE_MISSING indicates that the user should be prompted to redownload the offline license. */
        LICENSE_MISSING(DrmErrorCode.OFFLINE_LICENSE_MISSING),

        /** CDN_ERROR indicates an unspecified CDN error */
        CDN_ERROR(StandardErrorCode.CDN_ERROR),

        /**
         * Several internal codes share one external code, so the external code alone cannot tell
         * them apart; toReportableString keeps the exact name.
         */
        NETWORK_ERROR(StandardErrorCode.NETWORK_ERROR),

        SERVICE_ERROR(ServiceErrorCode.SERVICE_ERROR),
        MALFORMED_MANIFEST(ServiceErrorCode.SERVICE_ERROR),
        LIVE_STALE_MANIFEST(ServiceErrorCode.SERVICE_ERROR),
        LIVE_SLOW_MANIFEST(ServiceErrorCode.SERVICE_ERROR),

        DISK_ERROR(StandardErrorCode.DISK_IO_ERROR),
        OVERLAPPING_FRAGMENT(StandardErrorCode.OVERLAPPING_FRAGMENT),
        LOW_MEMORY_ERROR(StandardErrorCode.LOW_MEMORY_ERROR),
        MEMORY_ACCESS_ERROR(StandardErrorCode.MEMORY_ACCESS_ERROR),
        DISK_FULL(StandardErrorCode.DISK_FULL),
        FILE_MISSING(StandardErrorCode.FILE_MISSING),
        INVALID_CONTENT_LENGTH(ServiceErrorCode.URL_ERROR),

        /** DOWNLOAD_NOT_OWNED indicates that the user no longer owns this download. */
        DOWNLOAD_NOT_OWNED(ServiceErrorCode.DOWNLOAD_NOT_OWNED),

        STREAMING_NOT_OWNED(ServiceErrorCode.SERVICE_ERROR),
        NO_AVAILABLE_ONLINE_STREAMS(ServiceErrorCode.NO_AVAILABLE_ONLINE_STREAMS),
        NO_AVAILABLE_DOWNLOAD_RIGHTS(ServiceErrorCode.NO_AVAILABLE_DOWNLOAD_RIGHTS),
        INVALID_GEO_IP(ServiceErrorCode.INVALID_GEO_IP),
        TEMPORARILY_UNAVAILABLE(ServiceErrorCode.TEMPORARILY_UNAVAILABLE),
        SERVICE_CALL_LOAD_SHED(ServiceErrorCode.SERVICE_ERROR),
        DATA_CONNECTION_UNAVAILABLE_ERROR(StandardErrorCode.DATA_CONNECTION_UNAVAILABLE),
        /**
         * Constants with no argument map to CONTENT_ERROR through the no-argument constructor.
         */
        UNKNOWN_ERROR,
        SESSION_BEGIN_FAILED,
        CANNOT_GET_SAMPLE_ENCRYPTION_INFO(StandardErrorCode.SAMPLE_ERROR),
        SAMPLE_TOO_LARGE(StandardErrorCode.SAMPLE_ERROR),
        CANNOT_WRITE_ADAPTED_SAMPLE(StandardErrorCode.SAMPLE_ERROR),
        INVALID_BASE64_DATA(StandardErrorCode.DECRYPTION_FAILURE),
        UNKNOWN_AUDIO_TRACK(StandardErrorCode.MANIFEST_ERROR),
        ERROR_LOADING_NATIVE_LIBRARIES(StandardErrorCode.NATIVE_PLAYBACK_ERROR),
        FAILED_TO_PARSE_MANIFEST(StandardErrorCode.MANIFEST_ERROR),
        RETRY_STOP(ServiceErrorCode.SERVICE_ERROR),
        VIDEOSTREAM_BOUNDARY_NOT_IN_RANGE(StandardErrorCode.SAMPLE_ERROR),
        HTTP_PROXY_ERROR(ServiceErrorCode.HTTP_PROXY_ERROR),
        GAME_BLACKOUT(ServiceErrorCode.GAME_BLACKOUT),
        CANNOT_GET_PROTECTION_HEADER(ServiceErrorCode.SERVICE_ERROR),
        HEURISTICS_CANCELLATION(StandardErrorCode.CONTENT_ERROR),
        LOWER_TIER_CONCURRENCY_LIMIT(ServiceErrorCode.LOWER_TIER_CONCURRENCY_LIMIT),
        LOWER_TIER_PRIME_DEVICE_NOT_AUTHORIZED(ServiceErrorCode.LOWER_TIER_PRIME_DEVICE_NOT_AUTHORIZED),
        MISSING_PLAYBACK_ENVELOPE(ServiceErrorCode.MISSING_PLAYBACK_ENVELOPE),
        EXPIRED_PLAYBACK_ENVELOPE(ServiceErrorCode.EXPIRED_PLAYBACK_ENVELOPE),
        INVALID_PLAYBACK_ENVELOPE(ServiceErrorCode.INVALID_PLAYBACK_ENVELOPE);

        private final MediaErrorCode mExternalError;

        /**
         * Construct an internal content error code.
         */
        ContentError() {
            // Default external code for errors that have no more specific standard code.
            this(StandardErrorCode.CONTENT_ERROR);
        }

        /**
         * Construct an internal content error code.
         *
         * @param externalError A standardized {@code MediaErrorCode} that further qualifies this error.
         */
        ContentError(final MediaErrorCode externalError) {
            mExternalError = externalError;
        }

        @Override
        public MediaErrorCode getExternalCode() {
            return mExternalError;
        }

        @Override
        public String toReportableString() {
            // Built from name(), so renaming a constant changes the reported string.
            return String.format(Locale.US, "ContentError:%s", name());
        }
    }
}
