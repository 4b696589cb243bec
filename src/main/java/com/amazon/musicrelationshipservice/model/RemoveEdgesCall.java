package com.amazon.musicrelationshipservice.model;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.CoralCall;
import com.amazon.hermes.RequestInterceptor;

import java.net.URL;

/**
 * The RemoveEdges call sends an EdgesRequest and parses the reply as EdgesResponse.
 */
public class RemoveEdgesCall extends CoralCall<EdgesRequest, EdgesResponse> {

    /**
     * Initializes a new call object
     * @param uri the service URI
     * @param content the request content
     * @param interceptor the request interceptor, or null if none is to be used
     */
    public RemoveEdgesCall(final URL uri, final EdgesRequest content, final RequestInterceptor interceptor) {
        // Defaults throwErrorOnStatusCode to false.
        this(uri, content, interceptor, false);
    }

    /**
     * Initializes a new call object
     *
     * @param uri         the service URI
     * @param content     the request content
     * @param interceptor the request interceptor, or null if none is to be used
     */
    public RemoveEdgesCall(final URL uri, final EdgesRequest content, final RequestInterceptor interceptor, final boolean throwErrorOnStatusCode) {
        // throwErrorOnStatusCode is passed unchanged to CoralCall, which decides what an error
        // status does.
        super(uri, content, interceptor, throwErrorOnStatusCode);
    }

    @Override
    public ApiInfo getApiInfo() {
        // Returns a new ApiInfo on each call; it holds no state.
        return new RemoveEdgesApiInfo();
    }

    @Override
    public Class<EdgesResponse> getResponseType() {
        return EdgesResponse.class;
    }
}
