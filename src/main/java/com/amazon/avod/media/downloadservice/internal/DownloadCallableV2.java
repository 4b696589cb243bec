/*
 * Fetches one download request over OkHttp and streams the body into the request's download
 * callback. call() checks connectivity, gets a response through the nested OkHttpRequester,
 * accepts only 200 or 206, and wraps the body in a metering stream. The body is read either
 * directly, optionally through gzip decoding, or first into a pooled buffer. The finally block
 * records connection statistics and releases what was acquired: the stream, the response, the
 * socket tag and the pooled buffer. IOException and MediaException failures go through fail(),
 * which may send a diagnostic ping before rethrowing.
 */
package com.amazon.avod.media.downloadservice.internal;

import android.net.TrafficStats;
import android.net.Uri;

import com.amazon.avod.connectivity.NetworkConnectionManager;
import com.amazon.avod.media.TimeSpan;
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

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 *  Downloads a given piece of content over OkHttp and hands it to the request's download callback
 */
class DownloadCallableV2 extends DownloadCallable {

    /**
     * Performs HTTP requests using an OkHttpClient
     */
    static class OkHttpRequester {
        /**
         * One client is reused for every call; each call builds a fresh Request against it.
         */
        private final OkHttpClient mOkHttpClient;
        private final String mUserAgent;
        /**
         * When true, every requested URL, including the diagnostic ping, gets an amznDtid query
         * parameter holding the device type id.
         */
        private boolean mIsEnabledDTIDInQueryParameter;
        private final MediaSystemSharedDependencies mMediaSystemSharedDependencies;
        /**
         * Consulted only when the caller has not disabled compression; it decides whether gzip is
         * advertised.
         */
        private boolean mRequestGzipCompression;

        /**
         * Client and user agent are null-checked here, so a bad setup fails at construction rather
         * than mid-request. The shared dependencies instance is captured now but only waited on
         * when the DTID flag is set.
         */
        OkHttpRequester(final OkHttpClient okHttpClient, final String userAgent,
                        boolean isEnabledDtidInQueryParameter, boolean enabledGzipCompression) {
            mOkHttpClient = Preconditions.checkNotNull(okHttpClient, "okHttpClient");
            mUserAgent= Preconditions.checkNotNull(userAgent, "userAgent");
            this.mIsEnabledDTIDInQueryParameter = isEnabledDtidInQueryParameter;
            this.mMediaSystemSharedDependencies = MediaSystemSharedDependencies.getInstance();
            this.mRequestGzipCompression = enabledGzipCompression;
        }

        /**
         * Builds and synchronously executes a GET, returning a Response that the caller must
         * close. header() replaces earlier values, so a caller header named User-Agent overrides
         * the default, and the Accept-Encoding chosen below overrides a caller value. For example,
         * disableCompression false with gzip enabled sends gzip, while disableCompression true
         * sends identity whatever the gzip flag is.
         */
        Response getResponse(
                final String url,
                final Map<String, String> headers,
                final boolean disableCompression,
                final boolean useHttpResponseCache,
                final TimeSpan httpResponseCacheMaxAge) throws IOException {
            String tempUrl = url;
            if (mIsEnabledDTIDInQueryParameter) {
                // Blocks, ignoring interrupts, until the device identity is ready, since the
                // parameter value comes from it.
                mMediaSystemSharedDependencies.waitForInitializationUninterruptibly();
                Uri uri = Uri.parse(tempUrl);
                Uri.Builder builder = uri.buildUpon();
                // Existing query parameters are kept and the value is encoded, so a URL ending in
                // ?a=1 becomes ?a=1&amznDtid=<id>.
                builder.appendQueryParameter("amznDtid", mMediaSystemSharedDependencies.getDeviceIdentity().getDeviceTypeId());
                tempUrl = builder.build().toString();
            }
            // A malformed string raises MalformedURLException, an IOException, so callers handle
            // it like any network failure.
            final URL URL = new URL(tempUrl);
            final Request.Builder builder = new Request.Builder();
            builder.url(URL);
            builder.header("User-Agent", mUserAgent);
            for (final Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }

            if (disableCompression) {
                builder.header("Accept-Encoding", "identity");
            } else if (mRequestGzipCompression) {
                builder.header("Accept-Encoding", "gzip");
            }

            if (useHttpResponseCache) {
                // A cached response no older than the given age may be served; the age is passed
                // to OkHttp in minutes.
                builder.cacheControl(new CacheControl.Builder()
                        .maxAge(httpResponseCacheMaxAge.getTotalMinutes(), TimeUnit.MINUTES)
                        .build());
            } else {
                // Otherwise the cache is bypassed and the request always goes to the network.
                builder.cacheControl(CacheControl.FORCE_NETWORK);
            }

            // execute() blocks the calling thread and returns a Response even for error statuses,
            // so the status check is left to the caller.
            return mOkHttpClient.newCall(builder.build()).execute();
        }
    }

    private final OkHttpRequester mOkHttpRequester;

    /**
     * Every configuration flag is forwarded to DownloadCallable; only the requester is kept here.
     */
    DownloadCallableV2(
            final OkHttpRequester okHttpRequester,
            final NetworkConnectionManager networkConnectionManager,
            final DownloadCompletedListener downloadCompletedListener,
            final DownloadRequest downloadRequest,
            final DownloadStatistics.DownloadStatisticsBuilder statisticsBuilder,
            final Ticker stopwatchTicker,
            final SurgingBufferPool surgingBufferPool,
            final boolean socketTaggingEnabled,
            final boolean httpResponseCacheEnabled,
            final TimeSpan httpResponseCacheMaxAge,
            final boolean failOnContentLengthMismatch,
            final boolean shouldPingServerAfterDownloadFailure,
            final String pingUrl,
            final boolean enableThrottledMeteringInputStream,
            final TimeSpan throttledMeteringInputStreamTimeThreshold,
            final boolean enableDtidInQueryParameter) {
        super(networkConnectionManager, downloadCompletedListener, downloadRequest, statisticsBuilder,
                stopwatchTicker, surgingBufferPool, socketTaggingEnabled,
                httpResponseCacheEnabled, httpResponseCacheMaxAge, failOnContentLengthMismatch,
                shouldPingServerAfterDownloadFailure, pingUrl, enableThrottledMeteringInputStream,
                throttledMeteringInputStreamTimeThreshold, enableDtidInQueryParameter);
        mOkHttpRequester = Preconditions.checkNotNull(okHttpRequester, "okHttpRequester");
    }

    /**
     * Downloads the content, passes it to the download callback, and closes any streams.
     *
     * @return null
     * @throws NetworkIOException If an IOException occurred downloading the content.
     * @throws NetworkResponseException If the HTTP response is not 200-OK or 206-partial content.
     * @throws MediaException If an unexpected error occurred.
     * @throws NoDataConnectionException If there is an issue with the data connection.
     * @throws InvalidCDNResponseException If there is an issue with the server response.
     */
    @Override
    public Void call()
        throws NetworkIOException, NetworkResponseException, MediaException,
            NoDataConnectionException, InvalidCDNResponseException {
        // Started before the connectivity check and request setup, so the first stop measures time
        // to headers from the very start of the call.
        final Stopwatch stopwatch = Stopwatch.createStarted(mTicker);
        Response response = null;
        GrowableBuffer growableBuffer = null;

        try {
            // Ensure that we still have a data connection.
            if (!mNetworkConnectionManager.hasDataConnection()) {
                throw new NoDataConnectionException("Data connection unavailable");
            }
            final String url = mDownloadRequest.getUrl();
            final boolean disableCompression = mDownloadRequest.shouldDisableCompression();

            if (mSocketTaggingEnabled) {
                // Tags this thread's socket traffic with the request's stats tag; the tag stays on
                // the thread until the finally block clears it.
                TrafficStats.setThreadStatsTag(mDownloadRequest.getStatsTag());
            }
            DLog.logf("DownloadRequestV2 downloading url: %s | headers: %s | expectedSizeKB: %d | timeoutMillis: %s",
                    url,
                    mDownloadRequest.getHeaders(),
                    DataUnit.BYTES.toKiloBytes(mDownloadRequest.getExpectedDownloadSize()),
                    TimeUnit.NANOSECONDS.toMillis(mDownloadRequest.getTimeoutInNanos()));

            // The response cache is used only when both the component flag and the request allow
            // it.
            response = mOkHttpRequester.getResponse(
                    url,
                    mDownloadRequest.getHeaders(),
                    disableCompression,
                    mIsHttpResponseCacheEnabled && mDownloadRequest.shouldUseHttpResponseCache(),
                    mHttpResponseCacheMaxAge);

            if (mDownloadRequest.shouldPersistHttpRedirects()) {
                // Inspected before the status check, so a redirect is reported even if the final
                // response is then rejected.
                checkAndNotifyRedirect(response);
            }
            final long expectedDownloadSize = mDownloadRequest.getExpectedDownloadSize();
            final int responseCode = response.code();
            final String serverHitHeader = response.header("x-amz-source");

            // Measures TTFB in nanos
            mStatisticsBuilder.onHeadersReceived(stopwatch.stop().elapsed(TimeUnit.NANOSECONDS),
                    response.headers().toMultimap(), mDownloadRequest.getUrl());
            // Only 200 and 206 pass; any other code becomes a NetworkResponseException carrying
            // the x-amz-source header value, which may be null.
            if (responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_PARTIAL) {
                final String message = String.format(
                        Locale.US,
                        "DownloadCallableV2 HttpGet failed for url: %s with response code %d and headers %s",
                        url, responseCode, response.headers());
                throw new NetworkResponseException(message, responseCode, serverHitHeader);
            }

            // Checked after headers arrive, so a cancellation during the request stops before any
            // body is read. fail() then skips the ping because the request is cancelled.
            if (mIsCancelled) {
                throw new IOException(String.format(Locale.US,
                        "DownloadCallableV2 Stream for %s has been cancelled already.",
                        url));
            }

            final InputStream entityInputStream;
            final ResponseBody responseBody = response.body();
            // If the response is gzip-compressed and should be uncompressed, read it through a GZIPInputStream.
            if ("gzip".equals(response.header("Content-Encoding"))
                    && mDownloadRequest.shouldUncompressResponse()) {
                DLog.warnf("DownloadRequestV2 %s response is compressed with gzip.", url);
                // Decoding happens only when the server actually sent gzip and the request asks
                // for uncompressed data; otherwise the bytes pass through as received.
                entityInputStream = new GZIPInputStream(responseBody.byteStream(),
                        GZIP_INPUT_STREAM_BUFFER_SIZE_BYTES);
            } else {
                entityInputStream = responseBody.byteStream();
            }
            // OkHttp reports -1 when the length is unknown, such as a chunked body. With gzip
            // decoding this is the compressed size, not the decoded one.
            long entityLength = responseBody.contentLength();
            // The throttled variant needs a known positive length; a length of zero or -1 falls
            // back to the plain metering stream.
            if (entityLength > 0 && mShouldUseThrottledMeteringInputStream) {
                mCancellableStream = new CancellableThrottledMeteringInputStream(
                        mDownloadRequest.getListener(),
                        mDownloadRequest,
                        mStatisticsBuilder,
                        entityInputStream,
                        entityLength,
                        mThrottledMeteringInputStreamTimeThreshold.getTotalMilliseconds());
            } else {
                mCancellableStream = new CancellableMeteringInputStream(
                        mDownloadRequest.getListener(),
                        mDownloadRequest,
                        mStatisticsBuilder,
                        entityInputStream,
                        entityLength);
            }

            // Logged only when the cache was allowed and OkHttp actually served a cached response.
            if (mIsHttpResponseCacheEnabled && mDownloadRequest.shouldUseHttpResponseCache()
                    && response.cacheResponse() != null) {
                DLog.warnf("DownloadRequestV2 OkHttpCache hit url: %s | expectedSizeKB: %d", url,
                        DataUnit.BYTES.toKiloBytes(mDownloadRequest.getExpectedDownloadSize()));
            }

            // With compression disabled, the network stream goes straight to the callback, so its
            // declared length must be usable.
            if (disableCompression) {
                if (entityLength <= 0) {
                    // Cleared before throwing, leaving the body to be released when the finally
                    // block closes the response.
                    mCancellableStream = null;
                    throw new IOException("DownloadCallableV2 Invalid content length is returned.");
                } else if (mFailOnContentLengthMismatch && expectedDownloadSize > 0
                        && entityLength != expectedDownloadSize) {
                    // A mismatch fails only when the flag is on and the request gave a positive
                    // expected size; for example, expected 1000 with entityLength 998 throws here.
                    throw new InvalidCDNResponseException(String.format(Locale.US,
                            "DownloadCallableV2 Content length returned doesn't match the expected value. entityLength: %s expectedDownloadSize: %s",
                            entityLength, expectedDownloadSize));
                }
            } else {
                // The entity is read fully into a double-buffer from the SurgingBufferPool, and a
                // ByteArrayInputStream over that buffer is passed on instead of the network stream.
                growableBuffer = mSurgingBufferPool.requestResource();

                // The count actually read replaces the header value, which may be -1 or the
                // compressed size when the body was decoded.
                entityLength = readFully(growableBuffer);
                // The network stream is no longer needed once the body sits in the pooled buffer.
                Closeables.closeQuietly(mCancellableStream);

                DLog.warnf("DownloadRequestV2 %s not disabling compression, used double-buffering, entityLengthKB: %s",
                        url, DataUnit.BYTES.toKiloBytes(entityLength));
                // An empty read is treated as a failed download rather than passed to the callback
                // as zero bytes.
                if (entityLength == 0) {
                    throw new IOException("DownloadCallableV2 Failed to download compressed content.");
                }

                final ByteArrayInputStream byteArrayInputStream =
                        new ByteArrayInputStream(growableBuffer.getBuffer());
                // Limit the stream to the number of bytes actually read into the buffer.
                mCancellableStream = new CancellableMeteringInputStream(
                        mDownloadRequest.getListener(),
                        mDownloadRequest,
                        mStatisticsBuilder,
                        ByteStreams.limit(byteArrayInputStream, entityLength),
                        entityLength);
            }

            // Reset / Restart the stopwatch so it causes only the callback be timed
            stopwatch.reset().start();
            // The int cast assumes the length fits in an int. The length passed is positive when
            // compression is disabled and non-zero otherwise, since the zero cases threw above.
            mDownloadRequest.getDownloadCallback().save(mCancellableStream, (int) entityLength);

        } catch (final IOException | MediaException ex) {
            // fail() always throws, so after a failure the method never reaches its return.
            fail(ex);

        } finally {
            // Depending on where execution stopped, the elapsed time covers the request up to the
            // failure or, after the reset, only the callback.
            if (stopwatch.isRunning()) {
                stopwatch.stop();
            }

            // Measures total connection lifetime in nanos
            mStatisticsBuilder.onConnectionClosed(stopwatch.elapsed(TimeUnit.NANOSECONDS));

            // Close the Stream
            if (null != mCancellableStream) {
                // closeQuietly swallows close errors, so the remaining cleanup still runs.
                Closeables.closeQuietly(mCancellableStream);
                // Cleared so this shared field never points at a closed stream.
                mCancellableStream = null;
            }

            // Close the response
            if (null != response) {
                // Closing the response releases its body and connection back to OkHttp.
                response.close();
            }
            if (mSocketTaggingEnabled) {
                TrafficStats.clearThreadStatsTag();
            }

            if (null != growableBuffer) {
                // The buffer goes back to the pool only after the stream that reads from it has
                // been closed.
                mSurgingBufferPool.releaseResource(growableBuffer);
            }
        }

        return null;
    }

    /**
     * Always throws. MediaException subtypes pass through unchanged; anything else is wrapped in a
     * NetworkIOException. When the exception has no message, its simple class name is used, so a
     * bare SocketTimeoutException yields "SocketTimeoutException".
     */
    private void fail(final Exception e) throws NetworkIOException, MediaException {
        // Ping the server to help diagnose the failure
        if (!mIsCancelled && mShouldPingServerAfterDownloadFailure) {
            final String rootUrl = mDownloadRequest.getUrl();
            final String url = mPingUrl;
            // The ping sends no extra headers, bypasses the cache, and is closed by
            // try-with-resources. Its own failure is only logged, so the original exception is
            // still the one thrown.
            try(final Response ignored = mOkHttpRequester.getResponse(url, Collections.emptyMap(), false, false, mHttpResponseCacheMaxAge)) {
                DLog.warnf(
                        "DownloadCallableV2 Download/processing failed for url %s, executing HttpGet request for %s responseCode: %d",
                        rootUrl, url, ignored.code());
            } catch (IOException exception) {
                DLog.warnf(
                        "DownloadCallableV2 Failed to execute HttpGet request for %s (added to diagnose download timeouts), ErrorMessage: %s",
                        url, exception.getMessage());
            }
        }

        // explicitly wrap the exception as a subtype of the expected NetworkIOException
        if (e instanceof MediaException) {
            throw (MediaException) e;
        } else {
            String errorMessage = e.getMessage();
            if (errorMessage == null) {
                errorMessage = e.getClass().getSimpleName();
            }
            throw new NetworkIOException(errorMessage, e);
        }
    }

    private void checkAndNotifyRedirect(Response response) {
        // see if we got redirected
        Response priorResponse = response.priorResponse();
        // Only the response immediately before the final one is examined, and only for 301 or 302;
        // any other redirect code, or an earlier hop in a chain, is not reported.
        if (priorResponse != null && (priorResponse.code() == 302 || priorResponse.code() == 301)) {
            String newURL = priorResponse.header("Location");
            // The Location value is parsed as given, without resolving a relative value against
            // the request URL.
            mDownloadRequest.getDownloadCallback().onDownloadRedirected(Uri.parse(newURL));
        }
    }
}
