/*
 * Runs one request over the network: it takes the Wi-Fi lock, gets request and network strategies
 * from a passed-in StrategyHelper or a new one, applies the request-level retry check and backoff
 * once, then loops network attempts until one yields a response or the network retry policy gives
 * up. Each attempt waits for connectivity, builds an OkHttp client with per-attempt timeouts,
 * sends the call and copies code, headers and body into an HttpResponse; an IOException is
 * recorded on the network context and returns null so the loop tries again. Success dispatches
 * ProcessResponse with the same helper, and every abort dispatches InvokeCallback.onFailure, each
 * carrying statistics built from the one builder shared by all attempts.
 */
package com.amazon.bolthttp.internal.command;

import com.amazon.avod.media.downloadservice.DownloadStatistics;
import com.amazon.bolthttp.AivUnknownHostException;
import com.amazon.bolthttp.BoltException;
import com.amazon.bolthttp.CancelledException;
import com.amazon.bolthttp.EventListener;
import com.amazon.bolthttp.HttpInterceptor;
import com.amazon.bolthttp.HttpResponse;
import com.amazon.bolthttp.NetworkStrategy;
import com.amazon.bolthttp.Request;
import com.amazon.bolthttp.RequestStrategy;
import com.amazon.bolthttp.internal.Affinity;
import com.amazon.bolthttp.internal.Command;
import com.amazon.bolthttp.internal.Logger;
import com.amazon.bolthttp.internal.NetworkSharedState;
import com.amazon.bolthttp.internal.net.WifiLockHolder;
import com.amazon.bolthttp.internal.util.StrategyHelper;
import com.amazon.bolthttp.internal.util.TimeUtils;
import com.amazon.bolthttp.policy.NetworkContext;
import com.amazon.bolthttp.policy.RequestContext;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.http.HttpMethod;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Fetches a {@link Request} from the server, retrying as the request and network
 * strategies allow, and dispatches the outcome.
 *
 * @param <T> the response type
 */
final class FetchFromServer<T> extends Command<Affinity.NetworkAffinity, NetworkSharedState> {
    private final Request<T> mRequest;
    /**
     * One builder per command, fed by every attempt, so connection times and bytes from failed
     * attempts are counted along with the successful one.
     */
    private final DownloadStatistics.DownloadStatisticsBuilder mDownloadStatisticsBuilder;
    /**
     * This and the next three fields stay null until initializeStrategyAndContext runs at the
     * start of execute; every other method relies on them being set.
     */
    private RequestStrategy mRequestStrategy;
    private RequestContext mRequestContext;
    private NetworkStrategy mNetworkStrategy;
    private NetworkContext mNetworkContext;
    private Logger mLogger;
    /**
     * Either handed in by the dispatcher, so request-level state carries over, or null and then
     * created in initializeStrategyAndContext.
     */
    private StrategyHelper<T> mStrategyHelper;

    /**
     * Construct a new FetchFromServer command. It needs a request and optionally a strategy that it's meant
     * to start fetching from. If the strategy is null, a new one is created on execution.
     * @param request The request that needs to be fetched.
     * @param strategyHelper The strategy to use for the fetch, or null.
     */
    FetchFromServer(final Request<T> request,
                    final StrategyHelper<T> strategyHelper) {
        super(Affinity.NetworkAffinity.class);
        mRequest = Preconditions.checkNotNull(request, "request");
        mStrategyHelper = strategyHelper;
        mDownloadStatisticsBuilder = new DownloadStatistics.DownloadStatisticsBuilder();
}

    /**
     * Executes an attempt to contact the server specified in the request.
     *
     * @return null if the attempt failed and should be retried, otherwise a {@link HttpResponse}
     * @throws CancelledException if the request is cancelled
     * @throws InterruptedException if we are interrupted while waiting for connectivity
     */
    private HttpResponse<T> executeAttempt() throws CancelledException, InterruptedException {
        // Wall-clock start is used for event durations and for the OkHttp event listener factory;
        // the nano value below only feeds the statistics builder.
        final long start = TimeUtils.getTimeMillis();
        final long startNano = System.nanoTime();
        // Stays 0 unless the response was fully processed; the finally block uses that to decide
        // how to measure the close time.
        long fetchDuration = 0;
        Response response = null;
        try {
            // A connectivity timeout surfaces as an IOException and counts as a failed attempt; an
            // interrupt propagates to execute instead.
            waitForNetwork();

            response = executeCall(start);
            final HttpResponse<T> httpResponse = processResponse(response);
            final String msg =
                "FetchFromServer: (%sms, #%s) Completed %s";
            mLogger.log(Logger.Type.INFO, msg,
                        mNetworkContext.getTotalElapsedTime(), mNetworkContext.getAttemptCount(), mRequest);
            // Taken after processResponse has already read the whole body, so it covers
            // connectivity wait, the call and the body download.
            fetchDuration = System.nanoTime() - startNano;

            mDownloadStatisticsBuilder.onHeadersReceived(fetchDuration, response.headers().toMultimap(),
                    mRequest.getUrl().toString());
            final byte[] body = httpResponse.getBody();
            // Body length, header byte count and status message length are each added as processed
            // bytes, e.g. a 1000-byte body with 200 bytes of headers and "OK" adds 1202.
            mDownloadStatisticsBuilder.onBytesProcessed(body != null ? body.length : 0L);
            mDownloadStatisticsBuilder.onBytesProcessed(response.headers().byteCount());
            mDownloadStatisticsBuilder.onBytesProcessed(response.message().length());

            reportNetworkEvent(
                    EventListener.NetworkEvent.State.SUCCESS,
                    mNetworkContext.getAttemptCount(),
                    TimeUtils.getTimeMillis() - start,
                    null);

            return httpResponse;
        } catch (final IOException e) {
            // An unknown-host failure is wrapped with the request URL so the reported error names
            // the host that failed; any other IOException passes through unchanged.
            final IOException ioe =
                    e instanceof UnknownHostException
                            ? new AivUnknownHostException((UnknownHostException)e, mRequest.getUrl())
                            : e;

            // Recording the failure here is what the network retry policy sees on its next
            // shouldRetry and getReturnedException calls in the execute loop.
            mNetworkContext.onAttemptFailure(ioe);
            final String msg =
                "FetchFromServer: (%sms, #%s) Caught exception %s for %s";

            mLogger.log(Logger.Type.WARN, msg,
                        mNetworkContext.getTotalElapsedTime(), mNetworkContext.getAttemptCount(),
                        ioe, mRequest.toSimpleString());

            reportNetworkEvent(
                    EventListener.NetworkEvent.State.FAILURE,
                    mNetworkContext.getAttemptCount(),
                    TimeUtils.getTimeMillis() - start,
                    ioe);

            // Null tells the execute loop to start another network attempt.
            return null;
        } finally {
            // On failure fetchDuration is still 0, so the time up to this point is used instead.
            final long connectionCloseTime = fetchDuration!=0 ? fetchDuration :System.nanoTime() - startNano;
            mDownloadStatisticsBuilder.onConnectionClosed(connectionCloseTime);
            // Closing releases the connection in every path; the body bytes were already copied
            // out by processResponse.
            if (response != null) {
                response.close();
            }

            if (mRequest.getHttpLogger() != null) {
                mRequest.getHttpLogger().flush(mRequest);
            }
        }
    }

    private Response executeCall(final long start) throws IOException {
        // The interceptor may change URL and headers through params before the call is built, so
        // the builder below reads only from params, not from the request.
        final HttpInterceptor.Params params = new HttpInterceptor.Params(mRequest.getUrl(), mRequest.getHeaders());
        final HttpInterceptor interceptor = mRequest.getHttpInterceptor();
        if (interceptor != null) {
            interceptor.beforeExecute(params, mNetworkContext);
        }

        final OkHttpClient client = newHttpClient(start);
        final okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        builder.url(params.getUrl());

        // OkHttp's request builder rejects a missing body for methods such as POST and any body
        // for methods such as GET, so these two flags pick a body that the builder accepts.
        final boolean emptyBodyForRequireBodyMethod =
                HttpMethod.requiresRequestBody(mRequest.getMethod().name()) && mRequest.getBody() == null;

        final boolean dropBody =
                !HttpMethod.permitsRequestBody(mRequest.getMethod().name()) && mRequest.getBody() != null;

        if (emptyBodyForRequireBodyMethod) {
            // A POST with no body is sent with an empty zero-byte body.
            builder.method(mRequest.getMethod().name(), RequestBody.create(null, new byte[0]));

        } else if (dropBody) {
            final String msg = "FetchFromServer: (%sms, #%s) "
                    + "Request contains body which is being dropped due to incompatible method (%s) for %s";

            mLogger.log(Logger.Type.WARN, msg,
                    mNetworkContext.getTotalElapsedTime(), mNetworkContext.getAttemptCount(), mRequest.getMethod().name(), mRequest);

            // A GET carrying a body is sent without it, after the warning above.
            builder.method(mRequest.getMethod().name(), null);

        } else if (mRequest.getBody() == null) {
            builder.method(mRequest.getMethod().name(), null);

        } else {
            builder.method(mRequest.getMethod().name(),
                    mRequest.getBody().toRequestBody());
        }

        final Headers okHttpHeaders = params.getHeaders();
        for (int i = 0; i < okHttpHeaders.size(); ++i) {
            // header() replaces any earlier value under the same name, so each header name ends up
            // with only its last value from params.
            builder.header(okHttpHeaders.name(i), okHttpHeaders.value(i));
        }

        // Blocks on this thread until headers arrive or the call fails.
        return client.newCall(builder.build()).execute();
    }

    /**
     * If command was dispatched with a strategy, reuse that strategy. If not Initialize Strategy and context
     */
    private void initializeStrategyAndContext() {
        // Only a command dispatched without a helper builds one; a reused helper keeps its request
        // context and attempt count.
        if (mStrategyHelper == null) {
            mStrategyHelper = new StrategyHelper<T>(mRequest, getSharedState().getConfig());
            mStrategyHelper.initializeRequestContextAndPolicies();
        }

        mRequestContext = mStrategyHelper.getRequestContext();
        mRequestStrategy = mStrategyHelper.getRequestStrategy();

        // Called on every execution, also with a reused helper, so each dispatch takes its network
        // context from this call.
        mNetworkContext = mStrategyHelper.initializeNetworkContextAndPolicies();
        mNetworkStrategy = mStrategyHelper.getNetworkStrategy();
    }

    private OkHttpClient newHttpClient(final long start) {
        final OkHttpClient.Builder builder = getSharedState().newOkHttpClientBuilder();

        // A value of -1 leaves the shared builder's timeout untouched; values above
        // Integer.MAX_VALUE throw, and execute does not catch that exception.
        final long connectTimeout = mNetworkStrategy.getTimeoutPolicy().getConnectTimeoutMillis(mNetworkContext);
        if (connectTimeout != -1) {
            if (connectTimeout > Integer.MAX_VALUE) {
                throw new IllegalStateException("Connect timeout too large: " + connectTimeout);
            }
            builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        }

        final long readTimeout = mNetworkStrategy.getTimeoutPolicy().getReadTimeoutMillis(mNetworkContext);
        if (readTimeout != -1) {
            if (readTimeout > Integer.MAX_VALUE) {
                throw new IllegalStateException("Read timeout too large: " + readTimeout);
            }
            builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
        }

        if (mRequest.getHttpLogger() != null) {
            // Logs full bodies through the request's logger, which executeAttempt flushes after
            // each attempt.
            final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(mRequest.getHttpLogger());
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(loggingInterceptor);
        }

        // The listener gets the same wall-clock start as the attempt so its timings line up with
        // the reported event durations.
        builder.eventListenerFactory(new NetworkEventListener.Factory(mRequest, start));
        return builder.build();
    }

    private HttpResponse<T> processResponse(final Response response) throws CancelledException, IOException {
        Preconditions.checkNotNull(response, "response");
        final HttpResponse.Builder<T> builder = HttpResponse.builder();
        builder.setRequest(mRequest);

        // Cancellation is checked after headers arrive but before the body is read, and the
        // exception is handled by execute as a cancelled request.
        if (mRequest.isCancelled()) {
            throw new CancelledException("Request cancelled");
        }

        builder.setResponseCode(response.code());
        builder.setResponseMessage(response.message());

        final Map<String, List<String>> headerMap = response.headers().toMultimap();
        for (final Map.Entry<String, List<String>> e : headerMap.entrySet()) {
            // Skip entries without a header name
            if (e.getKey() == null) {
                continue;
            }

            for (final String value : e.getValue()) {
                builder.addHeader(e.getKey(), value);
            }
        }

        // Reads the entire body into memory, which must happen before the response is closed in
        // executeAttempt.
        builder.setBody(response.body().bytes());

        return builder.build();
    }

    private void reportNetworkEvent(
            final EventListener.NetworkEvent.State state,
            final int attemptNumber,
            final long durationMs,
            final Exception exception) {
        // Skips building the event when nobody listens.
        if (mRequest.getEventListeners().isEmpty()) {
            return;
        }

        final EventListener.NetworkEvent networkEvent =
                new EventListener.NetworkEvent(state, attemptNumber, durationMs, exception);
        for (final EventListener listener : mRequest.getEventListeners()) {
            listener.onNetworkEvent(networkEvent, mRequest);
        }
    }

    private void reportStartFetchEvent() {
        // Fires once per command, after the request backoff, not once per network attempt.
        for (final EventListener listener : mRequest.getEventListeners()) {
            listener.onExecutionStart(mRequest);
        }
    }

    /**
     * Waits for connectivity, respecting the connectivity timeout
     */
    private void waitForNetwork() throws IOException, InterruptedException {
        // Blocks for at most the connectivity timeout chosen by the network policy for the current
        // context.
        getSharedState()
                .getConnectivityChecker()
                .waitUntilConnected(mNetworkStrategy.getTimeoutPolicy().getConnectivityTimeoutMillis(mNetworkContext));
    }

    @Override
    protected void execute() {
        // Cached because the helper methods log through mLogger rather than calling getLogger.
        mLogger = getLogger();
        final WifiLockHolder wifiLockHolder = getSharedState().getWifiLockHolder();
        // Acquiring inside the try means the finally releases the lock on every exit, including
        // the early returns and uncaught runtime exceptions.
        try {
            wifiLockHolder.acquireLock();
            initializeStrategyAndContext();
            // check if the request retry policy allows a first attempt at all
            if (mRequestContext.getAttemptCount() == 0 && !mRequestStrategy.getRetryPolicy().shouldRetry(mRequestContext)) {
                final Exception exception = mRequestStrategy.getRetryPolicy().getReturnedException(mRequestContext);
                mLogger.log(Logger.Type.WARN, "FetchFromServer: (%sms, #%s) Aborting request due to %s for %s",
                        mNetworkContext.getTotalElapsedTime(),
                        mNetworkContext.getAttemptCount(),
                        exception,
                        mRequest);
                // A request-level refusal is reported under the RESPONSE_HANDLER component, unlike
                // the network abort below.
                dispatch(InvokeCallback.<T>onFailure(mRequest, BoltException.Component.RESPONSE_HANDLER, exception, mDownloadStatisticsBuilder.build()));
                return;
            }
            // back off before the next request attempt
            TimeUtils.sleep(mRequestStrategy.getBackoffPolicy().getBackoffMillis(mRequestContext));

            // now we can potentially start our next attempt
            mRequestContext.onStartNextAttempt();

            reportStartFetchEvent();

            HttpResponse<T> response;
            while (true) {
                // Checked before every attempt, including the first, so a policy allowing zero
                // network attempts fails without any call.
                if (!mNetworkStrategy.getRetryPolicy().shouldRetry(mNetworkContext)) {
                    final Exception exception = mNetworkStrategy.getRetryPolicy().getReturnedException(mNetworkContext);
                    // A policy that stops retrying must supply the exception to report; a null is
                    // treated as a programming error.
                    Preconditions.checkNotNull(exception, "RetryPolicy.getReturnedException() == null");
                    mLogger.log(Logger.Type.WARN, "FetchFromServer: (%sms, #%s) Aborting network retry due to %s for %s",
                            mNetworkContext.getTotalElapsedTime(),
                            mNetworkContext.getAttemptCount(),
                            exception,
                            mRequest);
                    dispatch(InvokeCallback.<T>onFailure(mRequest, BoltException.Component.NETWORK, exception, mDownloadStatisticsBuilder.build()));
                    return;
                }

                // Backoff comes before each attempt, so with a policy returning 500 ms the first
                // attempt is also delayed 500 ms.
                TimeUtils.sleep(mNetworkStrategy.getBackoffPolicy().getBackoffMillis(mNetworkContext));
                mNetworkContext.onStartNextAttempt();
                response = executeAttempt();
                if (response != null) {
                    break;
                }
                // executeAttempt returns a non-null response if it succeeded,
                // otherwise we continue the loop with the next network attempt
            }

            // Passing the helper along lets later steps redispatch FetchFromServer with the same
            // request context instead of starting over.
            dispatch(new ProcessResponse<>(mRequest, mStrategyHelper, response, mDownloadStatisticsBuilder.build()));
        } catch (final CancelledException e) {
            mLogger.log(Logger.Type.INFO, "FetchFromServer: (%sms, #%s) Aborting network request because it was cancelled: %s",
                        mNetworkContext.getTotalElapsedTime(), mNetworkContext.getAttemptCount(), mRequest);
            dispatch(InvokeCallback.<T>onFailure(mRequest, BoltException.Component.RESPONSE_HANDLER, e, mDownloadStatisticsBuilder.build()));
        } catch (final InterruptedException e) {
            mLogger.log(Logger.Type.WARN, "FetchFromServer: (%sms, #%s) Aborting network attempt due to %s for %s",
                    mNetworkContext.getTotalElapsedTime(), mNetworkContext.getAttemptCount(), e, mRequest);
            dispatch(InvokeCallback.<T>onFailure(mRequest, BoltException.Component.NETWORK, e, mDownloadStatisticsBuilder.build()));
        } finally {
            wifiLockHolder.releaseLock();
        }
    }

    @Override
    public String getTraceName() {
        // The URL path is used rather than the full URL, so query strings stay out of trace names.
        return String.format("%s:%s", this.getClass().getSimpleName(), mRequest.getUrl().getPath());
    }

    @Override
    public String toString() {
        // Uses the request's short form, unlike the completion log in executeAttempt which prints
        // the full request.
        return String.format("Command[class=%s, %s]",
                getClass().getSimpleName(), mRequest.toSimpleString());
    }
}
