/*
 * Implements the recent activity service over HTTP. Each method resolves the base URL from the
 * configured marketplace and environment, builds the matching call with the configuration's
 * request interceptor, applies the shared retry policy and executes it with the registered Jackson
 * mapper, returning the response directly. Transport and service failures reach the caller as
 * VolleyError. The fields are set only in the constructor, so one instance serves all three
 * request types.
 */
package com.amazon.music.recents;

import com.amazon.hermes.CoralCall;
import com.amazon.hermes.RequestInterceptor;
import com.amazon.nimblymusicservice.GetRecentActivityCall;
import com.amazon.nimblymusicservice.GetRecentActivityRequest;
import com.amazon.nimblymusicservice.GetRecentActivityResponse;
import com.amazon.nimblymusicservice.GetRecentTrackActivityCall;
import com.amazon.nimblymusicservice.GetRecentTrackActivityRequest;
import com.amazon.nimblymusicservice.GetRecentTrackActivityResponse;
import com.amazon.nimblymusicservice.GetRecentUnfilteredTrackActivityCall;
import com.amazon.nimblymusicservice.GetRecentUnfilteredTrackRequest;
import com.amazon.nimblymusicservice.GetRecentUnfilteredTrackResponse;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.URL;

public class HttpRecentActivityService implements RecentActivityService {
    /**
     * Shared mapper that already has the serializers and deserializers for these request and
     * response types registered.
     */
    private static final ObjectMapper MAPPER = Mappers.getMapper();
    private final Configuration configuration;
    private final ServiceEnvironment environment;
    private RetryPolicy mRetryPolicy;

    public HttpRecentActivityService(Configuration configuration, ServiceEnvironment environment) {
        this.configuration = configuration;
        this.environment = environment;
        // Initial timeout of 20000 ms, one retry, backoff multiplier 1: the timeout grows by
        // itself times the multiplier, so the single retry waits up to 40000 ms.
        mRetryPolicy = new DefaultRetryPolicy(20000, 1, 1f);
    }

    private void setRetryPolicy(CoralCall coralCall) {
        if (mRetryPolicy != null) {
            coralCall.setRetryPolicy(mRetryPolicy);
        }
    }

    @Override
    public GetRecentActivityResponse getRecentActivity(GetRecentActivityRequest request) throws VolleyError {
        // The URL is rebuilt on every call; a marketplace with no URL throws
        // IllegalArgumentException and a malformed URL a RuntimeException, both unchecked rather
        // than VolleyError.
        final URL url = RecentServiceUrls.create(configuration, environment);
        final RequestInterceptor requestInterceptor = configuration.getRequestInterceptor();
        final GetRecentActivityCall call = new GetRecentActivityCall(url, request, requestInterceptor);
        setRetryPolicy(call);
        return call.execute(MAPPER);
    }

    @Override
    public GetRecentTrackActivityResponse getRecentTrackActivity(GetRecentTrackActivityRequest request)
            throws VolleyError {
        final URL url = RecentServiceUrls.create(configuration, environment);
        final RequestInterceptor requestInterceptor = configuration.getRequestInterceptor();
        final GetRecentTrackActivityCall call = new GetRecentTrackActivityCall(url, request, requestInterceptor);
        setRetryPolicy(call);
        return call.execute(MAPPER);

    }

    @Override
    public GetRecentUnfilteredTrackResponse getRecentUnfilteredTrackActivity(GetRecentUnfilteredTrackRequest request)
            throws VolleyError {
        final URL url = RecentServiceUrls.create(configuration, environment);
        final RequestInterceptor requestInterceptor = configuration.getRequestInterceptor();
        final GetRecentUnfilteredTrackActivityCall call = new GetRecentUnfilteredTrackActivityCall(url, request,
                requestInterceptor);
        setRetryPolicy(call);
        return call.execute(MAPPER);
    }
}
