/*
 * Binds a getNextTracks request to an endpoint and an interceptor as a typed call. It supplies the
 * base call with the operation descriptor and the response class for this operation.
 */
package com.amazon.musicplayqueueservice.model.client.external.nonvoiceenabled;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.CoralCall;
import com.amazon.hermes.RequestInterceptor;
import com.amazon.musicplayqueueservice.client.common.GetNextTracksRequest;
import com.amazon.musicplayqueueservice.client.common.GetNextTracksResponse;

import java.net.URL;

public class GetNextTracksCall extends CoralCall<GetNextTracksRequest, GetNextTracksResponse> {

    /**
     * The three-argument form sets allowAnnotationTenants to false.
     */
    public GetNextTracksCall(URL serviceEndpoint, GetNextTracksRequest request, RequestInterceptor requestInterceptor) {
        this(serviceEndpoint, request, requestInterceptor, false);
    }

    public GetNextTracksCall(URL serviceEndpoint, GetNextTracksRequest request, RequestInterceptor requestInterceptor, boolean allowAnnotationTenants) {
        super(serviceEndpoint, request, requestInterceptor, allowAnnotationTenants);
    }

    /**
     * Returns a new descriptor on every call; the descriptor holds no state.
     */
    @Override
    public ApiInfo getApiInfo() { return new GetNextTracksApiInfo(); }

    /**
     * Fixes the response type to GetNextTracksResponse.
     */
    @Override
    public Class<GetNextTracksResponse> getResponseType() { return GetNextTracksResponse.class; }
}
