/*
 * Implements the recommendation service by turning each of its three operations into a network
 * call. Every method reads the endpoint URL and request interceptor from the configuration at call
 * time, builds that operation's call object, applies the shared retry policy and runs the call
 * with the shared JSON mapper, returning the decoded response. A failed call surfaces as the
 * VolleyError it throws, which Recommendation and the pager iterator wrap into
 * RecommendationException.
 */
package com.amazon.music.recommendation;

import com.amazon.hermes.CoralCall;
import com.amazon.hermes.RequestInterceptor;
import com.amazon.music.storeservice.model.GetBrowseRecommendationsBySourceAsinsRequest;
import com.amazon.music.storeservice.model.GetBrowseRecommendationsBySourceAsinsResponse;
import com.amazon.music.storeservice.model.GetBrowseRecommendationsRequest;
import com.amazon.music.storeservice.model.GetBrowseRecommendationsResponse;
import com.amazon.music.storeservice.model.GetSimilarityRecommendationsRequest;
import com.amazon.music.storeservice.model.GetSimilarityRecommendationsResponse;
import com.amazon.musicensembleservice.GetBrowseRecommendationsBySourceAsinsCall;
import com.amazon.musicensembleservice.GetBrowseRecommendationsCall;
import com.amazon.musicensembleservice.GetSimilarityRecommendationsCall;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.URL;

public final class DefaultRecommendationService implements RecommendationService {
    /**
     * Shared by all instances; Mappers registers the request serializers and response
     * deserializers for all three operations on it before it is handed out.
     */
    private static final ObjectMapper MAPPER = Mappers.getMapper();

    private final Configuration configuration;

    /**
     * Volley retry settings are a 20000 ms initial timeout, one retry and a backoff multiplier of
     * 1.0, so the retry waits up to 20000 + 20000 * 1.0 = 40000 ms.
     */
    private RetryPolicy retryPolicy = new DefaultRetryPolicy(20000, 1, 1.0f);

    public DefaultRecommendationService(Configuration configuration) {
        this.configuration = configuration;
    }

    /**
     * Must run before execute so that the timeout and the retry count apply to the request being
     * sent.
     */
    private void setRetryPolicy(CoralCall call) {
        if(retryPolicy != null) {
            call.setRetryPolicy(retryPolicy);
        }
    }

    @Override
    public GetBrowseRecommendationsResponse getBrowseRecommendation(GetBrowseRecommendationsRequest request)
            throws VolleyError {
        // The URL and interceptor are read on every call rather than cached, so a configuration
        // that starts returning new values affects the next request.
        URL recommendationUrl = configuration.getRecommendationUrl();
        RequestInterceptor requestInterceptor = configuration.getRequestInterceptor();
        GetBrowseRecommendationsCall call = new GetBrowseRecommendationsCall(recommendationUrl, request,
                requestInterceptor);
        setRetryPolicy(call);
        return call.execute(MAPPER);
    }

    @Override
    public GetBrowseRecommendationsBySourceAsinsResponse getBrowseRecommendationsBySourceAsins(GetBrowseRecommendationsBySourceAsinsRequest request)
            throws VolleyError {
        URL recommendationUrl = configuration.getRecommendationUrl();
        RequestInterceptor requestInterceptor = configuration.getRequestInterceptor();
        GetBrowseRecommendationsBySourceAsinsCall call = new GetBrowseRecommendationsBySourceAsinsCall(recommendationUrl, request,
            requestInterceptor);
        setRetryPolicy(call);
        return call.execute(MAPPER);
    }

    @Override
    public GetSimilarityRecommendationsResponse getSimilarityRecommendation(GetSimilarityRecommendationsRequest request)
            throws VolleyError {
        URL recommendationUrl = configuration.getRecommendationUrl();
        RequestInterceptor requestInterceptor = configuration.getRequestInterceptor();
        GetSimilarityRecommendationsCall call = new GetSimilarityRecommendationsCall(recommendationUrl, request,
                requestInterceptor);
        setRetryPolicy(call);
        return call.execute(MAPPER);
    }
}
