/*
 * Sends ad HTTP calls through the Bolt service client instead of HttpURLConnection. Both abstract
 * hooks from AdHttpClient go through getResponse. It builds a request with retry and
 * constant-backoff settings, runs it synchronously, and turns any response exception into
 * AdNetworkException. Pings discard the result, while requests return the UTF-8 decoded body.
 */
package com.amazon.avod.ads.http;

import com.amazon.avod.ads.api.AdNetworkException;
import com.amazon.avod.http.ServiceClient;
import com.amazon.avod.service.ResponseRetryPolicy;
import com.amazon.avod.util.DLog;
import com.amazon.bolthttp.HttpResponse;
import com.amazon.bolthttp.Request;
import com.amazon.bolthttp.RequestStrategy;
import com.amazon.bolthttp.Response;
import com.amazon.bolthttp.policy.impl.ConstantBackoffPolicy;

import java.net.URL;

/**
 * An implementation of the AdNetwork that uses the HttpClient class in bolt
 */
public class BoltHttpAdClient extends AdHttpClient {

    private final ServiceClient mServiceClient;

    /**
     * @param parameters configurable HTTP parameters to pass into request/send calls
     */
    public BoltHttpAdClient(final HttpParameters parameters) {
        // Requests built in this class set no Cookie header and never call setCookies, so the
        // store passed to the base class is not consulted on this path.
        this(parameters, new NoopCookieStore(), ServiceClient.getInstance());
    }

    BoltHttpAdClient(final HttpParameters parameters, final HttpCookieStore cookieStore, final ServiceClient serviceClient) {
        super(parameters, cookieStore);
        mServiceClient = serviceClient;
    }

    /**
     * The same maxTimeoutMs value is handed to both the retry policy and the constant backoff
     * policy, and the User-Agent comes from the shared HTTP parameters.
     */
    private <T> Request<T> getBoltRequest(final  URL url, final int maxRetries, final int maxTimeoutMs) {
        final RequestStrategy requestStrategy = RequestStrategy.builder()
                .setRetryPolicy(new ResponseRetryPolicy(maxRetries, maxTimeoutMs))
                .setBackoffPolicy(new ConstantBackoffPolicy(maxTimeoutMs)).build();
        return Request.<T>builder()
                .setUrl(url)
                .setRequestStrategy(requestStrategy)
                .setHeader("User-Agent", getHttpParameters().getUserAgent())
                .setResponseHandler(new HttpResponse.Handler<T>() {
                    // A null body yields null, so processHttpRequest can return null for a
                    // successful response with no body.
                    @Override
                    public T process(final HttpResponse<T> response) throws Exception {
                        // The body is decoded as UTF-8 text; processHttpRequest casts it to String.
                        return response.getBody() == null ? null
                                : (T) new String(response.getBody(), java.nio.charset.StandardCharsets.UTF_8);
                    }
                }).build();
    }


    private <T> Response<T> getResponse(final URL url, final int maxRetries, final int maxTimeoutMs) throws AdNetworkException {
        final Request<T> request = getBoltRequest(url, maxRetries, maxTimeoutMs);
        // Runs on the calling thread; retries are governed by the strategy attached in
        // getBoltRequest, so this method issues a single execute call.
        final Response<T> response = mServiceClient.executeSync(request);
        if (response.hasException()) {
            DLog.exceptionf(response.getException(), "Encountered exception while contacting http server");
            throw new AdNetworkException("Encountered exception while contacting http server", response.getException());
        }
        return response;
    }


    @Override
    protected void pingHttpServer(final URL url, final int maxRetries, final int maxTimeoutMs) throws AdNetworkException {
        getResponse(url, maxRetries, maxTimeoutMs);
    }

    @Override
    protected String processHttpRequest(final URL url, final int maxRetries, final int maxTimeoutMs) throws AdNetworkException {
        // The unchecked cast relies on the response handler above producing a String.
        return (String) getResponse(url, maxRetries, maxTimeoutMs).getValue();
    }

}
