package com.amazon.avod.content.smoothstream.manifest.acquisition;

import android.net.Uri;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.PlayableContent;
import com.amazon.avod.content.event.ContentManagementEventBus;
import com.amazon.avod.content.event.RetriableContentEventError;
import com.amazon.avod.content.smoothstream.manifest.acquisition.events.NewContentDownloadedEvent;
import com.amazon.avod.content.urlvending.ContentUrl;
import com.amazon.avod.content.urlvending.ContentUrlSelector;
import com.amazon.avod.content.urlvending.DownloadType;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.downloadservice.BasicDownloadRequest;
import com.amazon.avod.media.downloadservice.BlockingDownloadAdapter;
import com.amazon.avod.media.downloadservice.DownloadCallback;
import com.amazon.avod.media.downloadservice.DownloadRequestPriority;
import com.amazon.avod.media.downloadservice.DownloadService;
import com.amazon.avod.media.downloadservice.DownloadStatistics;
import com.amazon.avod.media.downloadservice.PriorityTier;
import com.amazon.avod.media.downloadservice.SaveCallback;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.framework.retry.BackoffPolicySupportedRetriableCall;
import com.amazon.avod.media.framework.retry.ExceptionBasedRetryPolicy;
import com.amazon.avod.media.framework.retry.RetriableCall;
import com.amazon.avod.media.framework.retry.RetryListener;
import com.amazon.avod.media.framework.retry.RetryPolicy;
import com.amazon.avod.media.playback.ContentType;
import com.amazon.avod.threading.Tickers;
import com.amazon.avod.util.BackoffPolicy;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.base.Stopwatch;
import com.google.common.collect.ImmutableList;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Contains logic/plumbing to download an object using the CDD, and retry with
 * appropriate backoff in the event of failure.
 */
class RetryingObjectAcquirer<T> {
    /**
     * Blocks the calling thread until each request finishes, so every attempt inside acquireObject
     * is synchronous and the retry loop sees its result directly.
     */
    private final BlockingDownloadAdapter mDownloadAdapter;
    private final ContentManagementEventBus mContentEventBus;
    private final RetryPolicy<T> mRetryPolicy;
    private final Stopwatch mStopwatch;
    /**
     * Tracks the URL the latest attempt used; redirects and failure handling may replace it
     * mid-acquisition, and later attempts and failure reports read it from here.
     */
    private ContentUrl mCurrentContentUrl = null;

    /**
     * Builds an RetryingObjectAcquirer which will attempt to use <code>downloadService</code>
     * to retrieve object data from a {@link ContentUrl}. The download will automatically be
     * retried on {@link ContentException}s.
     *
     * @param downloadService the {@link DownloadService} to use.
     * @param contentEventBus the {@link ContentManagementEventBus} to broadcast downloads to.
     */
    public RetryingObjectAcquirer(final DownloadService downloadService,
            final ContentManagementEventBus contentEventBus) {
        // Only ContentException is retried by default; any other exception type ends the
        // acquisition on its first occurrence.
        this(new BlockingDownloadAdapter(downloadService), contentEventBus,
                new ExceptionBasedRetryPolicy(ImmutableList.<Class<? extends Throwable>>of(ContentException.class)),
                Stopwatch.createUnstarted(Tickers.androidTicker()));
    }

    /**
     * Lets the adapter, retry policy and stopwatch be supplied directly, so a test can control
     * timing and retry decisions.
     */
    RetryingObjectAcquirer(
            final BlockingDownloadAdapter downloadAdapter,
            final ContentManagementEventBus contentEventBus,
            final RetryPolicy<T> retryPolicy,
            final Stopwatch stopwatch) {

        mDownloadAdapter = Preconditions.checkNotNull(downloadAdapter, "downloadAdapter");
        mContentEventBus = Preconditions.checkNotNull(contentEventBus, "contentEventBus");
        mRetryPolicy = Preconditions.checkNotNull(retryPolicy, "retryPolicy");
        mStopwatch = Preconditions.checkNotNull(stopwatch, "stopwatch");
    }

    /**
     * Attempts to acquire an object, reading it locally if available or downloading it
     * from the current {@link ContentUrl} of the supplied {@link ContentUrlSelector}.
     * This method will automatically retry when exceptions allowed by the retry policy
     * are encountered.
     *
     * @param contentUrlSelector the {@link ContentUrlSelector} to use for URLs.
     * @param content the {@link PlayableContent} associated with this object; used for logging
     *                and supplied in posting events to the content bus.
     * @param sessionType the session type used for the overall streaming session; used for
     *                    logging and supplied in posting events to the content bus.
     * @param maxRetriesCount max number of retries that can be made during failure
     * @param delayBetweenRetries delay between the retry attempts during failure
     * @param retryPolicy backoff policy
     * @param retryingObjectAcquirerCallbacks the {@link RetryingObjectAcquirerCallbacks} containing
     *                                        the callback for deciding when the class should call
     *                                        {@link DownloadCallback#save} and for translating
     *                                        {@link Exception}s into {@link ContentException}s.
     * @param downloadRequestPriority The download priority of the request
     * @param disableCompression Compression is disabled if it is set to true; otherwise, it is enabled
     * @param shouldUncompressResponse true if response should be uncompressed
     * @param forceRefresh setting it to true ignores any existing local object and force downloads
     *                      the object from remote server
     * @param UUID unique identifier of the request
     * @param useResponseCache if true, use the cache
     * @return a T object with downloaded data.
     */
    public T acquireObject(final ContentUrlSelector contentUrlSelector,
        final PlayableContent content,
        final ContentSessionType sessionType,
        final int maxRetriesCount,
        final TimeSpan delayBetweenRetries,
        final BackoffPolicy retryPolicy,
        final RetryingObjectAcquirerCallbacks<T> retryingObjectAcquirerCallbacks,
        final DownloadRequestPriority downloadRequestPriority,
        final boolean disableCompression,
        final boolean shouldUncompressResponse,
        final boolean shouldRequestEncodedDashManifest,
        final boolean shouldRequestSegmentListManifest,
        final TimeSpan downloadTimeout,
        final boolean forceRefresh,
        final String UUID,
        final DownloadType downloadType,
        final ContentType contentType,
        final boolean useResponseCache,
        final boolean shouldAllowHttpRedirects,
        final boolean shouldPersistHttpRedirects) throws ContentException {

        // One acquisition at a time per instance, because mCurrentContentUrl and mStopwatch are
        // shared state that every attempt and listener callback reads and writes.
        synchronized (this) {
            Preconditions.checkNotNull(downloadType, "downloadType");
            // Snapshot taken before the first attempt; the first request and any failure it
            // reports use this URL.
            mCurrentContentUrl = contentUrlSelector.getCurrentContentUrl();
            // Started once per acquisition, not per attempt, so the elapsed time on each error
            // event counts from the first attempt; the finally block resets it so the next start
            // does not throw.
            mStopwatch.start();

            Callable<T> retriableCallable = new Callable<T>() {
                @Override
                public T call() throws ContentException {
                    // Set when a cached copy turned out unreadable, so the re-download also skips
                    // the response cache.
                    boolean localObjectInvalid = false;
                    if (retryingObjectAcquirerCallbacks.localObjectExists()) {
                        try {
                            // With forceRefresh a present local copy is neither read nor deleted;
                            // the download below overwrites it.
                            if (!forceRefresh) {
                                DLog.logf("Object for %s already downloaded; recycling!", content);
                                return retryingObjectAcquirerCallbacks.readLocalObject(null);
                            }
                        } catch (final ContentException ex) {
                            DLog.errorf("Reading cached object for %s failed - will attempt re-download", content);
                            // Reported as attempt 1 and not rethrown, so a corrupt local copy
                            // costs no retry; the same attempt falls through to a download.
                            mContentEventBus.postEvent(new RetriableContentEventError(
                                    content, sessionType, ex, 1));
                            retryingObjectAcquirerCallbacks.deleteLocalObject();
                            localObjectInvalid = true;
                        }
                    }
                    // The URL is decorated again on every attempt, because mCurrentContentUrl may
                    // have changed after a failure or redirect.
                    return downloadObject(content, sessionType, getDecoratedContentUrl(shouldRequestEncodedDashManifest,
                            shouldRequestSegmentListManifest), contentUrlSelector, retryingObjectAcquirerCallbacks,
                        downloadRequestPriority, disableCompression, shouldUncompressResponse, downloadTimeout, contentType,
                        !forceRefresh && !localObjectInvalid && useResponseCache,
                        shouldAllowHttpRedirects, shouldPersistHttpRedirects);
                }
            };

            final RetryListener<T> retryListener = new RetryListener<T>() {
                @Override
                public RetriableCall.RetryCode onRetry(final T retryResult, final Exception e, final int attemptNumber) {

                    // Converts the failure before reporting it, so the selector and the event bus
                    // always receive a ContentException with its download statistics.
                    ContentException contentException = retryingObjectAcquirerCallbacks.translateException(e, null);
                    // The selector's answer is what the listener returns, so the selector can stop
                    // retries or move to another URL; zero bytes are reported because a failed
                    // attempt saves nothing.
                    RetriableCall.RetryCode tRetryCode = contentUrlSelector.notifyDownloadFailure(
                        contentException, mCurrentContentUrl, attemptNumber, 0L /* bytesDownloadedSuccessfully */, true, UUID,
                        contentException.getDownloadStatistics(), downloadType);
                    mContentEventBus.postEvent(new RetriableContentEventError(
                        content, sessionType, contentException, mCurrentContentUrl, null,
                        attemptNumber, null,
                        mStopwatch.elapsed(TimeUnit.NANOSECONDS)));

                    // the selector may have switched to another URL after the failure
                    mCurrentContentUrl = contentUrlSelector.getCurrentContentUrl();
                    // Returned only after the error event is posted and the URL is refreshed, so
                    // the next attempt uses whatever URL the selector now points at.
                    return tRetryCode;
                }
            };

            RetriableCall<T> retriableCall =  new BackoffPolicySupportedRetriableCall<>(
                    retriableCallable, mRetryPolicy, maxRetriesCount, retryListener,
                    (int) delayBetweenRetries.getTotalMilliseconds(), retryPolicy);
            try {
                return retriableCall.call();
            } catch (final Exception exception) {
                // This should only ever trigger on an exception for which the RetryPolicy
                // forbade a retry to be made.
                throw retryingObjectAcquirerCallbacks.translateException(exception, null);
            } finally {
                // Runs on success and on failure, so a stopwatch left running cannot make the next
                // acquisition's start() throw.
                mStopwatch.reset();
            }
        }
    }

    /**
     * Decorates the current {@link ContentUrl} with the query parameters requested for the
     * download, using {@link #decorateCurrentContentUrl(ContentUrl, String, String)}.
     *
     * @return a possibly-decorated {@link ContentUrl} appropriate to supply to the download
     * endpoint.
     */
    private ContentUrl getDecoratedContentUrl(final boolean shouldRequestEncodedDashManifest,
                                              final boolean shouldRequestSegmentListManifest) {
        ContentUrl contentUrlToBeDecorated = mCurrentContentUrl;

        if (shouldRequestSegmentListManifest) {
            // The segment-list parameter is added first; the DASH check below then sees the
            // already decorated URL.
            contentUrlToBeDecorated = decorateCurrentContentUrl(mCurrentContentUrl, "manifestType", "segmentList");
        }

        // Hex encoding is requested only for DASH URLs; for any other URL the flag is ignored.
        if (shouldRequestEncodedDashManifest && ContentUrl.isDashUrl(contentUrlToBeDecorated)) {
            // Responses for manifest requests are not always encoded. The encoding query string parameter
            // allows for force a hex encoding of the response.
            contentUrlToBeDecorated = decorateCurrentContentUrl(contentUrlToBeDecorated, "encoding", "hex");
        }

        return contentUrlToBeDecorated;
    }

    /**
     * Decorates an existing {@link ContentUrl} with a query parameter. The new {@code contentUrl}
     * is returned with {@code queryKey}={@code queryValue} appended to the supplied URL.
     *
     * @param contentUrlToBeDecorated the {@link ContentUrl} to be annotated with attributes.
     * @param queryKey the query key parameter to append
     * @param queryValue the query value parameter to set
     * @return decorated {@link ContentUrl}
     */
    private ContentUrl decorateCurrentContentUrl(final ContentUrl contentUrlToBeDecorated,
        final String queryKey, final String queryValue) {

        final Uri updatedUrl = Uri.parse(contentUrlToBeDecorated.getUrl()).buildUpon()
                .appendQueryParameter(queryKey, queryValue).build();

        // The new ContentUrl is built from the original, so it takes on that URL's other
        // attributes and the original is not changed.
        return new ContentUrl(updatedUrl.toString(), contentUrlToBeDecorated);
    }

    /**
     * Interacts with the stream download service to fetch and save the supplied URL to a call-site
     * determined local location. When the download completes, a
     * {@link NewContentDownloadedEvent} associated with {@link PlayableContent content} will
     * be posted on {@link #mContentEventBus}.
     *
     * @return a {@link T} with the information downloaded.
     * @throws ContentException if the saving process fails. Note that this exception will have
     * been translated using {@link RetryingObjectAcquirerCallbacks#translateException}.
     */
    private T downloadObject(
        final PlayableContent content,
        final ContentSessionType sessionType,
        final ContentUrl decoratedContentUrl,
        final ContentUrlSelector contentUrlSelector,
        final RetryingObjectAcquirerCallbacks<T> callbacks,
        final DownloadRequestPriority requestPriority,
        final boolean disableCompression,
        final boolean shouldUncompressResponse,
        final TimeSpan downloadTimeout,
        final ContentType contentType,
        final boolean useResponseCache,
        final boolean shouldAllowHttpRedirects,
        final boolean shouldPersistHttpRedirects) throws ContentException {

        final DownloadCallback downCall = new DownloadCallback() {
            @Override
            public void save(final InputStream responseData, final int contentLength) throws MediaException {
                callbacks.save(responseData, contentLength);
            }

            @Override
            public void onDownloadRedirected(final Uri redirectUri) {
                // The tracked URL changes only if the selector accepts the redirect; otherwise
                // later reports keep naming the URL the request started on.
                if (contentUrlSelector.notifyDownloadRedirect(mCurrentContentUrl, redirectUri)) {
                    mCurrentContentUrl = contentUrlSelector.getCurrentContentUrl();
                }
            }
        };

        final BasicDownloadRequest request = new BasicDownloadRequest(
                callbacks.getObjectUrl(decoratedContentUrl),
                callbacks.getObjectHeaders(),
                downCall,
                mDownloadAdapter,
                downloadTimeout.getTotalNanoSeconds(),
                requestPriority,
                disableCompression,
                shouldUncompressResponse,
                useResponseCache,
                shouldAllowHttpRedirects,
                shouldPersistHttpRedirects);

        // Only PRIMARY-tier requests are cancelled when they time out; lower tiers are left
        // running.
        boolean cancelWhenTimeout = requestPriority.getTier() == PriorityTier.PRIMARY;
        final BlockingDownloadAdapter.BlockingDownloadResult downloadResult =
                mDownloadAdapter.submitRequestAndBlock(request, cancelWhenTimeout);
        if (downloadResult.isFailure()) {
            // Thrown before notifyDownloadSuccess and before the download event, so a failed
            // attempt is never reported as a success; the retry listener reports the failure
            // instead.
            throw callbacks.translateException(downloadResult.getException(), downloadResult.getStatistics());
        }

        final DownloadStatistics downloadStatistics = downloadResult.getStatistics();
        contentUrlSelector.notifyDownloadSuccess(downloadStatistics);

        mContentEventBus.postEvent(new NewContentDownloadedEvent(content, sessionType, decoratedContentUrl, downloadStatistics, contentType));
        // Stays null when no statistics or headers came back; readLocalObject has to accept null
        // here.
        Map<String, List<String>> httpHeaders = null;
        if (downloadStatistics != null && downloadStatistics.getUnformattedHeaders() != null) {
            httpHeaders = processInvalidHeaders(downloadStatistics.getUnformattedHeaders());
        }
        // The object is read back from local storage, where save wrote it during the download, not
        // from the response stream.
        return callbacks.readLocalObject(httpHeaders);
    }

    /**
     * It removes invalid HTTP Headers which has either null/empty key or has null value
     *
     * @param httpResponseHeaders - response headers map of the download
     * @return map with valid HTTP Response Headers
     */
    private Map<String, List<String>> processInvalidHeaders(final Map<String, List<String>> httpResponseHeaders) {
        // Builds a new map so the statistics' own headers are left unchanged; the value lists
        // themselves are shared, not copied.
        final Map<String, List<String>> listMap = new HashMap<>();
        for (final Map.Entry<String, List<String>> entry : httpResponseHeaders.entrySet()) {
            String headerKey = entry.getKey();

            // Drops entries whose key is null or empty or whose value is null; an empty value list
            // is kept.
            if (headerKey != null && !headerKey.isEmpty() && entry.getValue() != null) {
                listMap.put(headerKey, entry.getValue());
            }
        }

        return listMap;
    }

    /**
     * Interface for callbacks used when the acquirer class is trying to save a {@link T}
     * object.
     */
    public interface RetryingObjectAcquirerCallbacks<T> extends SaveCallback {
        /**
         * Get the URL of the managed object.
         * @param contentUrl content url to use for the URL for the request.
         * @return a {@link String} containing the request URL.
         */
        String getObjectUrl(final ContentUrl contentUrl);
        /**
         * Get the HTTP headers to provide for the request.
         * @return a {@link Map} containing the HTTP headers to provide for the request.
         */
        Map<String, String> getObjectHeaders();
        /**
         * Indicates whether or not the object already exists locally. This method may return
         * {@code false} even if downloaded data exists, in the event that the current acquisition
         * attempt bypasses any cache entry (due to e.g., {@code forceRefresh} semantics). However,
         * this method should indicate that no more downloads are necessary in the event that
         * the downloaded data is good enough for any requested use case by the current attempt.
         * @return {@code true} if no additional download is necessary to retrieve the object
         * locally, {@code false} otherwise.
         */
        boolean localObjectExists();
        /**
         * Attempts to read a local copy of the managed entity, either an existing one or one
         * that has just been downloaded.
         * @param responseHeaders A possibly-{@code null} {@link Map} of the response headers of the
         *                        download that produced the local copy.
         * @return a {@link T} containing the requested entity.
         */
        T readLocalObject(final Map<String, List<String>> responseHeaders) throws ContentException;
        /**
         * Cleans up any locally-downloaded object. Used when an exception is thrown while
         * reading back local object content.
         */
        void deleteLocalObject();
        /**
         * Supplies a method for converting from an {@link Exception} to a
         * {@link ContentException}. This allows clients of the acquirer class to specify
         * checked exceptions as thrown by their callbacks.
         * @param nativeException the {@link Exception} to translate.
         * @param downloadStatistics the {@link DownloadStatistics} associated with a possibly-failed download,
         *                           possibly {@code null}.
         * @return a {@link ContentException} logically equivalent to the supplied exception.
         */
        ContentException translateException(Exception nativeException, DownloadStatistics downloadStatistics);
    }
}
