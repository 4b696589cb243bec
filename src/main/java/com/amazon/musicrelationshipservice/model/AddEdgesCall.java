package com.amazon.musicrelationshipservice.model;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.CoralCall;
import com.amazon.hermes.RequestInterceptor;

import java.net.URL;

/**
 * Call for the AddEdges API.
 */
public class AddEdgesCall extends CoralCall<EdgesRequest, EdgesResponse> {

    /**
     * Constructor for AddEdgesCall
     *
     * @param endpoint Service endpoint URL
     * @param edgesRequest The input Coral Payload
     * @param interceptor optional {@link RequestInterceptor} for extra headers
     */
    public AddEdgesCall(URL endpoint, EdgesRequest edgesRequest, RequestInterceptor interceptor) {
        // Delegates with disableHttps set to false, so this constructor always keeps the default
        // scheme handling in CoralCall.
        this(endpoint, edgesRequest, interceptor, false);
    }

    /**
     * Constructor for AddEdgesCall
     *
     * @param endpoint Service endpoint URL
     * @param edgesRequest The input Coral Payload
     * @param interceptor optional {@link RequestInterceptor} for extra headers
     * @param disableHttps flag passed on to {@link CoralCall}
     */
    public AddEdgesCall(URL endpoint, EdgesRequest edgesRequest, RequestInterceptor interceptor, boolean disableHttps) {
        super(endpoint, edgesRequest, interceptor, disableHttps);
    }

    @Override
    public ApiInfo getApiInfo() {
        // A new ApiInfo is built on every call; it holds no state, so instances are
        // interchangeable.
        return new AddEdgesApiInfo();
    }

    @Override
    public Class<EdgesResponse> getResponseType() {
        // The response body is bound to EdgesResponse, which must match the type used by the
        // registered deserializers.
        return EdgesResponse.class;
    }
}
