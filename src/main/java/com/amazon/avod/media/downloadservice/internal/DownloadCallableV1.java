/*
 * Runs one HTTP GET for a DownloadRequest on the calling thread and hands the response body to the
 * request's DownloadCallback. call checks connectivity, opens the connection through
 * ConnectionOpener, and rejects any status other than 200 or 206. It wraps the body in a metering
 * stream held in the shared mCancellableStream field, and copies the whole body into a pooled
 * buffer first unless the request disables compression. Any IOException or MediaException goes
 * through fail, which may ping a configured URL for diagnosis before rethrowing. ConnectionOpener
 * applies the user agent, timeouts, headers, encoding, cache settings, the optional device-type
 * query parameter and manual redirect following.
 */
package com.amazon.avod.media.downloadservice.internal;

import android.net.TrafficStats;
import android.net.Uri;
import android.net.http.HttpResponseCache;

import com.amazon.avod.connectivity.NetworkConnectionManager;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.downloadservice.DownloadCallback;
import com.amazon.avod.media.downloadservice.DownloadRequest;
import com.amazon.avod.media.downloadservice.DownloadStatistics;
import com.amazon.avod.media.downloadservice.exceptions.InvalidCDNResponseException;
import com.amazon.avod.media.downloadservice.exceptions.NetworkIOException;
import com.amazon.avod.media.downloadservice.exceptions.NetworkResponseException;
import com.amazon.avod.media.downloadservice.exceptions.NoDataConnectionException;
import com.amazon.avod.media.framework.MediaSystemSharedDependencies;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.framework.memory.GrowableBuffer;
import com.amazon.avod.media.framework.resources.SurgingBufferPool;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.DataUnit;
import com.google.common.base.Preconditions;
import com.google.common.base.Stopwatch;
import com.google.common.base.Ticker;
import com.google.common.io.ByteStreams;
import com.google.common.io.Closeables;
import com.google.common.net.HttpHeaders;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Downloads the requested content and hands it to the request's download callback.
 */
class DownloadCallableV1 extends DownloadCallable {
    /**
     * Opens both the download connection and the diagnostic ping connection in fail.
     */
    private final ConnectionOpener mConnectionOpener;
    /**
     * Used only to decide whether to log a response-cache hit; openConnection still receives the
     * cache flag when this is null.
     */
    @Nullable private final HttpResponseCache mHttpResponseCache;

    /**
     * @throws NullPointerException If any of the following parameters are null: {@code connectionOpener}.
     **/
    DownloadCallableV1(@Nonnull final ConnectionOpener connectionOpener,
            @Nonnull final NetworkConnectionManager networkInfoManager,
            @Nonnull final DownloadCompletedListener downloadCompletedListener,
            @Nonnull final DownloadRequest downloadRequest,
            @Nonnull final DownloadStatistics.DownloadStatisticsBuilder statisticsBuilder,
            @Nonnull final Ticker ticker,
            @Nonnull final SurgingBufferPool surgingBufferPool,
            final boolean socketTaggingEnabled,
            final boolean isHttpResponseCacheEnabled,
            @Nonnull final TimeSpan httpResponseCacheMaxAge,
            final boolean failOnContentLengthMismatch,
            final boolean shouldUseThrottledMeteringInputStream,
            @Nonnull final String pingUrl,
            final boolean shouldPingServerAfterDownloadFailure,
            @Nonnull final TimeSpan throttledMeteringInputStreamTimeThreshold,
            final boolean isCancelled) {
        // The superclass keeps the collaborators and flags that call and fail read through the
        // m-prefixed fields.
        super(networkInfoManager, downloadCompletedListener, downloadRequest, statisticsBuilder, ticker, surgingBufferPool,
                socketTaggingEnabled, isHttpResponseCacheEnabled, httpResponseCacheMaxAge, failOnContentLengthMismatch,
                shouldUseThrottledMeteringInputStream, pingUrl, shouldPingServerAfterDownloadFailure,
                throttledMeteringInputStreamTimeThreshold, isCancelled);
        mConnectionOpener = Preconditions.checkNotNull(connectionOpener, "connectionOpener");
        // getInstalled returns null when no HttpResponseCache has been installed for the process.
        mHttpResponseCache = HttpResponseCache.getInstalled();
    }

    @Nullable
    @Override
    public Void call() throws NetworkIOException, NetworkResponseException, MediaException, NoDataConnectionException,
            InvalidCDNResponseException {
        // Times connection plus headers first; it is restarted before save so the value reported
        // in finally covers the save phase.
        final Stopwatch stopwatch = Stopwatch.createStarted(mTicker);
        // Both start null so finally releases only what was actually acquired.
        GrowableBuffer growableBuffer = null;
        HttpURLConnection connection = null;

        try {
            // Don't execute a GET request if we don't have a data connection.
            if (!mNetworkConnectionManager.hasDataConnection()) {
                throw new NoDataConnectionException("Data connection unavailable");
            }

            final String url = mDownloadRequest.getUrl();

            final boolean disableCompression = mDownloadRequest.shouldDisableCompression();

            // The tag is per thread, which is why finally clears it on the same thread.
            if (mSocketTaggingEnabled) {
                TrafficStats.setThreadStatsTag(mDownloadRequest.getStatsTag());
            }

            // The final false marks this as the initial request, so a redirect callback fires only
            // after a manual hop; the cache is used only when both the global flag and the request
            // allow it.
            connection = mConnectionOpener.openConnection(url,
                    mDownloadRequest.getHeaders(),
                    disableCompression,
                    mIsHttpResponseCacheEnabled && mDownloadRequest.shouldUseHttpResponseCache(),
                    mHttpResponseCacheMaxAge,
                    mDownloadRequest.shouldAllowHttpRedirects(),
                    mDownloadRequest.shouldPersistHttpRedirects(),
                    mDownloadRequest.getDownloadCallback(),
                    false);

            DLog.logf("DownloadRequest downloading url: %s | headers: %s | expectedSizeKB: %d | timeoutMillis: %s",
                    url,
                    mDownloadRequest.getHeaders(),
                    DataUnit.BYTES.toKiloBytes(mDownloadRequest.getExpectedDownloadSize()),
                    TimeUnit.NANOSECONDS.toMillis(mDownloadRequest.getTimeoutInNanos()));

            final long expectedLength = mDownloadRequest.getExpectedDownloadSize();

            // Blocks until the status line arrives, sending the request if it has not been sent.
            final int responseCode = connection.getResponseCode();

            // Carried into NetworkResponseException so a failed response keeps this header value.
            final String sourceHeaderValue = connection.getHeaderField("x-amz-source");

            // stop() here freezes the header-arrival time; if a later step throws before the
            // restart, finally sees a stopped stopwatch and reports this same interval.
            mStatisticsBuilder.onHeadersReceived(stopwatch.stop().elapsed(TimeUnit.NANOSECONDS),
                    connection.getHeaderFields(),
                    mDownloadRequest.getUrl());

            //if the response code does not satisfy the requirements, we end the download request now
            //otherwise we continue to download
            if (responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_PARTIAL) {
                //throw response code exception
                //one scenario is when the response code is e.g. 404 or 400
                throw new NetworkResponseException(
                        String.format(Locale.US, "HttpGet failed for url: %s with response code %d and headers %s",
                                url, responseCode, connection.getHeaderFields()),
                        responseCode,
                        sourceHeaderValue);
            }

            // Checked after headers but before reading the body; the IOException goes to fail,
            // which skips the ping because the download is cancelled.
            if (mIsCancelled) {
                throw new IOException(String.format(Locale.US, "Stream for %s has been cancelled already.", url));
            }

            final InputStream in;
            // The body is inflated only when the server reports gzip and the request asks for it;
            // otherwise gzip bytes pass through unchanged.
            if ("gzip".equals(connection.getContentEncoding()) && mDownloadRequest.shouldUncompressResponse()) {
                DLog.warnf("DownloadRequest %s response is compressed with gzip.", url);

                in = new GZIPInputStream(connection.getInputStream(), GZIP_INPUT_STREAM_BUFFER_SIZE_BYTES);
            } else {
                in = connection.getInputStream();
            }

            // This is the header value, so for a gzip body it is the compressed size, not the size
            // read from the stream.
            long entityLength = getContentLengthLong(connection);

            // entityLength is -1 when the server sent no valid Content-Length; the throttled stream
            // is only used when the length is known.
            if (entityLength <= 0 || !mShouldUseThrottledMeteringInputStream) {
                // Used when the length is unknown (-1 or 0) or throttling is off; the plain
                // metering stream reports progress against entityLength.
                mCancellableStream = new CancellableMeteringInputStream(mDownloadRequest.getListener(), mDownloadRequest,
                        mStatisticsBuilder, in, entityLength);
            } else {
                // Throttled variant gets the time threshold converted to milliseconds.
                mCancellableStream = new CancellableThrottledMeteringInputStream(mDownloadRequest.getListener(), mDownloadRequest,
                        mStatisticsBuilder, in, entityLength, mThrottledMeteringInputStreamTimeThreshold.getTotalMilliseconds());
            }

            // Purely diagnostic: the platform marks responses served from its cache in this
            // header.
            if (mIsHttpResponseCacheEnabled && mHttpResponseCache != null && mDownloadRequest.shouldUseHttpResponseCache()) {
                final String httpResponseSource = connection.getHeaderField("X-Android-Response-Source");
                if (httpResponseSource != null && httpResponseSource.contains("CACHE")) {
                    DLog.warnf("DownloadRequest HttpResponseCache hit url: %s | expectedSizeKB: %d | X-Android-Response-Source: %s",
                            url,
                            DataUnit.BYTES.toKiloBytes(mDownloadRequest.getExpectedDownloadSize()),
                            httpResponseSource);
                }
            }

            // With compression allowed the header length may not match the decoded body, so the
            // body is drained into a pooled buffer and the real byte count replaces entityLength.
            if (!disableCompression) {
                growableBuffer = mSurgingBufferPool.requestResource();

                // readFully drains the current mCancellableStream into the buffer and returns how
                // many bytes it stored.
                final long actualBytesReceived = readFully(growableBuffer);

                // The network stream is done once its bytes are buffered, so it is closed before
                // being replaced.
                Closeables.closeQuietly(mCancellableStream);

                DLog.warnf("DownloadRequest %s not disabling compression, used double-buffering, entityLengthKB: %s",
                        url, DataUnit.BYTES.toKiloBytes(actualBytesReceived));

                // An empty body is treated as a failed download and goes through fail.
                if (actualBytesReceived == 0) {
                    throw new IOException("Failed to download compressed content.");
                }

                // ByteStreams.limit stops reads at the received count, since the pooled buffer can
                // be larger than the data; a buffer holding 300,000 bytes yields exactly 300,000.
                mCancellableStream = new CancellableMeteringInputStream(mDownloadRequest.getListener(), mDownloadRequest,
                        mStatisticsBuilder, ByteStreams.limit(new ByteArrayInputStream(growableBuffer.getBuffer()),
                        actualBytesReceived), actualBytesReceived);
                entityLength = actualBytesReceived;
            } else {
                // Without buffering the stream goes straight to save, so a positive Content-Length
                // is required.
                if (entityLength > 0) {
                    // Compared only when the check is enabled and a size was expected; expected
                    // 500000 with a header of 480000 throws InvalidCDNResponseException.
                    if (mFailOnContentLengthMismatch &&
                            expectedLength > 0 &&
                            entityLength != expectedLength) {
                        throw new InvalidCDNResponseException(
                                String.format(Locale.US, "Content length returned doesn't match the expected value. " +
                                        "entityLength: %s expectedDownloadSize: %s", entityLength, expectedLength));
                    }
                } else {
                    mCancellableStream = null;
                    throw new IOException("Invalid content length is returned in the header.");
                }
            }

            // Restarts timing so onConnectionClosed measures the save and close work.
            stopwatch.reset().start();

            // save consumes mCancellableStream, which is either the live network stream or the
            // in-memory copy.
            mDownloadRequest.getDownloadCallback().save(mCancellableStream, (int) entityLength);
        } catch (final IOException | MediaException e) {
            // fail always throws, so after a failure the return below is never reached and finally
            // still runs.
            fail(e);
        } finally {
            //ensure connections are terminated cleanly
            // record the time taken to close the stream
            if (stopwatch.isRunning()) {
                // The stopwatch may already be stopped when a failure happened between receiving
                // headers and the restart.
                stopwatch.stop();
            }
            mStatisticsBuilder.onConnectionClosed(stopwatch.elapsed(TimeUnit.NANOSECONDS));

            // Clearing the field leaves no closed stream behind for later users of
            // mCancellableStream.
            if (mCancellableStream != null) {
                Closeables.closeQuietly(mCancellableStream);
                mCancellableStream = null;
            }

            if (connection != null) {
                // disconnect runs even after errors so the underlying connection is released.
                connection.disconnect();
            }

            if (mSocketTaggingEnabled) {
                TrafficStats.clearThreadStatsTag();
            }

            if (growableBuffer != null) {
                // Returned to the pool only after the stream reading from it has been closed
                // above.
                mSurgingBufferPool.releaseResource(growableBuffer);
            }
        }

        return null;
    }

    /**
     * Always throws: a MediaException is rethrown as is, and any other exception is wrapped in
     * NetworkIOException.
     */
    private void fail(final Exception exception) throws NetworkIOException, MediaException {
        // The ping is skipped for cancelled downloads and runs only when enabled, to record
        // whether a known URL is reachable right after a failure.
        if (!mIsCancelled && mShouldPingServerAfterDownloadFailure) {
            HttpURLConnection pingConnection = null;
            final String url =  mDownloadRequest.getUrl();
            final String pingUrl = mPingUrl;
            try {
                // No headers, compression allowed, no cache, redirects followed automatically,
                // none persisted and no callback.
                pingConnection = mConnectionOpener.openConnection(pingUrl, Collections.<String,String>emptyMap(), false, false,
                        mHttpResponseCacheMaxAge, true, false, null, false);

                final int pingResponseCode = pingConnection.getResponseCode();
                DLog.warnf("Download/processing failed for url %s, executing HttpGet request for %s responseCode: %d",
                        url,
                        pingUrl,
                        pingResponseCode);

            } catch (final IOException e) {
                // Ping failures are only logged so the original download exception is what the
                // caller sees.
                DLog.warnf("Failed to execute HttpGet request for %s (added to diagnose download timeouts), ErrorMessage: %s",
                        pingUrl,
                        e.getMessage());
            } finally {
                if (pingConnection != null) {
                    pingConnection.disconnect();
                }
            }
        }

        if (!(exception instanceof MediaException)) {
            // A null message falls back to the class name, so a SocketTimeoutException without a
            // message becomes "SocketTimeoutException".
            String message = exception.getMessage();
            if (message == null) {
                message = exception.getClass().getSimpleName();
            }

            throw new NetworkIOException(message, exception);
        } else {
            throw (MediaException)exception;
        }
    }

    /**
     * Returns -1 when the header is absent, since parseLong(null) throws, or not numeric, for
     * example "abc"; a negative number such as "-5" is returned as is and call treats any value up
     * to 0 as unknown.
     */
    private static long getContentLengthLong(final HttpURLConnection connection) {
        final String lengthString = connection.getHeaderField("content-length");
        try {
            return Long.parseLong(lengthString);
        } catch (final Exception e) {
            return -1;
        }
    }

    /**
     * Holds connection settings shared by every request it opens; openConnection calls itself once
     * per manual redirect hop.
     */
    static class ConnectionOpener {
        private final String mUserAgent;
        private final int mConnectTimeoutMillis;
        private final int mReadTimeoutMillis;
        private boolean mIsEnabledDTIDInQueryParameter;
        private final MediaSystemSharedDependencies mMediaSystemSharedDependencies;
        private boolean mRequestGzipCompression;

        ConnectionOpener(@Nonnull final String userAgent,
                         final int connectTimeoutMillis,
                         final int readTimeoutMillis,
                         final boolean isEnabledDTIDInQueryParameter,
                         final boolean requestGzipCompression) {
            mUserAgent = Preconditions.checkNotNull(userAgent, "userAgent");
            mConnectTimeoutMillis = connectTimeoutMillis;
            mReadTimeoutMillis = readTimeoutMillis;
            mIsEnabledDTIDInQueryParameter = isEnabledDTIDInQueryParameter;
            // The shared dependencies supply the device identity used by the query parameter.
            mMediaSystemSharedDependencies = MediaSystemSharedDependencies.getInstance();
            mRequestGzipCompression = requestGzipCompression;
        }

        HttpURLConnection openConnection(final String startUrl,
                                         final Map<String, String> headers,
                                         final boolean disableCompression,
                                         final boolean useHttpResponseCache,
                                         final TimeSpan httpResponseCacheDiskUsageMaxAge,
                                         final boolean enableRedirects,
                                         final boolean persistRedirects,
                                         @Nullable final DownloadCallback downloadCallback,
                                         final boolean isProcessingRedirect) throws IOException {
            String nextUrl = startUrl;
            // Waits for shared initialization because the device identity is read from it; the
            // parameter is appended to any existing query, and each redirect hop appends it again
            // to the Location URL.
            if (mIsEnabledDTIDInQueryParameter) {
                mMediaSystemSharedDependencies.waitForInitializationUninterruptibly();
                nextUrl = Uri.parse(startUrl)
                    .buildUpon()
                    .appendQueryParameter("amznDtid", mMediaSystemSharedDependencies.getDeviceIdentity().getDeviceTypeId())
                    .build()
                    .toString();
            }
            // openConnection does not contact the server yet, so all request properties below must
            // be set before the response is requested.
            final HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(nextUrl).openConnection();
            httpURLConnection.setRequestProperty(HttpHeaders.USER_AGENT, mUserAgent);
            httpURLConnection.setConnectTimeout(mConnectTimeoutMillis);
            httpURLConnection.setReadTimeout(mReadTimeoutMillis);
            // Redirects are followed automatically only when they are not handled manually below
            httpURLConnection.setInstanceFollowRedirects(enableRedirects && !persistRedirects);

            for (final Map.Entry<String, String> header : headers.entrySet()) {
                httpURLConnection.setRequestProperty(header.getKey(), header.getValue());
            }

            // identity asks for an uncompressed body; with neither branch taken no Accept-Encoding
            // is set here and the platform default applies.
            if (disableCompression) {
                httpURLConnection.setRequestProperty(HttpHeaders.ACCEPT_ENCODING, "identity");
            } else if (mRequestGzipCompression) {
                httpURLConnection.setRequestProperty(HttpHeaders.ACCEPT_ENCODING, "gzip");
            }

            if (useHttpResponseCache) {
                httpURLConnection.setUseCaches(true);

                // max-age is given in seconds, so a one-hour TimeSpan sends "max-age=3600".
                httpURLConnection.addRequestProperty("Cache-Control", String.format("max-age=%s",
                        httpResponseCacheDiskUsageMaxAge.getTotalSeconds()));
            } else {
                httpURLConnection.setUseCaches(false);
            }

            if (persistRedirects) {
                // This sends the request now, which is why every property is set beforehand.
                final int responseCode = httpURLConnection.getResponseCode();
                // Follow the redirect manually by reopening the connection for the url in the Location field
                if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_MOVED_PERM) {
                    final String locationUrl = httpURLConnection.getHeaderField("Location");
                    // Each hop reapplies the same headers and settings and passes true so the
                    // final hop knows it came from a redirect.
                    return openConnection(locationUrl, headers, disableCompression, useHttpResponseCache,
                            httpResponseCacheDiskUsageMaxAge, enableRedirects, true, downloadCallback, true);
                } else if (isProcessingRedirect && downloadCallback != null) {
                    // The callback receives the URL of the final, non-redirect hop, and only when
                    // at least one redirect was followed.
                    downloadCallback.onDownloadRedirected(Uri.parse(startUrl));
                }
            }
            // Without persisted redirects the request is still unsent here; the caller's
            // getResponseCode triggers it.
            return httpURLConnection;
        }
    }
}
