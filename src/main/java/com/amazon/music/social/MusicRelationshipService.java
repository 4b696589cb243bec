/*
 * Performs the two edge operations as remote calls. Each method resolves the endpoint URL from the
 * configured marketplace and the environment, and wraps the request and the configuration's
 * interceptor in a call object. It then applies the retry policy and executes the call with the
 * shared mapper, returning the parsed response. Both methods follow the same sequence and differ
 * only in the call class. Transport failures reach the caller as VolleyError.
 */
package com.amazon.music.social;

import com.amazon.hermes.CoralCall;
import com.amazon.hermes.RequestInterceptor;
import com.amazon.musicrelationshipservice.model.AddEdgesCall;
import com.amazon.musicrelationshipservice.model.EdgesRequest;
import com.amazon.musicrelationshipservice.model.EdgesResponse;
import com.amazon.musicrelationshipservice.model.RemoveEdgesCall;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.URL;

public class MusicRelationshipService implements SocialService {

    private static final ObjectMapper MAPPER = Mappers.getMapper();

    private final Configuration configuration;
    private final ServiceEnvironment environment;

    private RetryPolicy mRetryPolicy;

    public MusicRelationshipService(final Configuration configuration,
                                    final ServiceEnvironment environment) {

        this.configuration = configuration;
        this.environment = environment;

        // Volley's DefaultRetryPolicy takes the initial timeout in milliseconds, the maximum
        // retries and the backoff multiplier. Here that is 20000 ms and one retry, and the 1.0
        // multiplier grows the timeout to 40000 ms for that retry.
        mRetryPolicy = new DefaultRetryPolicy(
                20000,
                1,
                1.0f
        );
    }

    private void setRetryPolicy(final CoralCall coralCall) {
        // When the field is null the call's retry policy is left untouched; the constructor sets
        // the field, so calls made here receive it.
        if (mRetryPolicy != null) {
            coralCall.setRetryPolicy(mRetryPolicy);
        }
    }

    @Override
    public EdgesResponse addEdges(final EdgesRequest edgesRequest) throws VolleyError {
        // Throws IllegalArgumentException rather than VolleyError when the marketplace has no URL
        // in this environment.
        URL url = SocialUrls.create(this.configuration, this.environment);
        RequestInterceptor requestInterceptor = this.configuration.getRequestInterceptor();

        AddEdgesCall addEdgesCall = new AddEdgesCall(url, edgesRequest, requestInterceptor);

        setRetryPolicy(addEdgesCall);

        return addEdgesCall.execute(MAPPER);
    }

    @Override
    public EdgesResponse removeEdges(final EdgesRequest edgesRequest) throws VolleyError {
        URL url = SocialUrls.create(this.configuration, this.environment);
        RequestInterceptor requestInterceptor = this.configuration.getRequestInterceptor();

        RemoveEdgesCall removeEdgesCall = new RemoveEdgesCall(url, edgesRequest, requestInterceptor);

        setRetryPolicy(removeEdgesCall);

        return removeEdgesCall.execute(MAPPER);
    }

}
