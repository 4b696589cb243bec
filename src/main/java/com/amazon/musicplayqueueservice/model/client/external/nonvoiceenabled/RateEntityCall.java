/*
 * Binds a rateEntity request to an endpoint and an interceptor as a typed call. It supplies the
 * base call with the operation descriptor and the response class for this operation.
 */
package com.amazon.musicplayqueueservice.model.client.external.nonvoiceenabled;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.CoralCall;
import com.amazon.hermes.RequestInterceptor;
import com.amazon.musicplayqueueservice.client.common.RateEntityRequest;
import com.amazon.musicplayqueueservice.client.common.RateEntityResponse;

import java.net.URL;

public class RateEntityCall extends CoralCall<RateEntityRequest, RateEntityResponse> {

    /**
     * The three-argument form sets allowAnnotationTenants to false.
     */
    public RateEntityCall(URL serviceEndpoint, RateEntityRequest request, RequestInterceptor requestInterceptor) {
        this(serviceEndpoint, request, requestInterceptor, false);
    }

    public RateEntityCall(URL serviceEndpoint, RateEntityRequest request, RequestInterceptor requestInterceptor, boolean allowAnnotationTenants) {
        super(serviceEndpoint, request, requestInterceptor, allowAnnotationTenants);
    }

    /**
     * Returns a new descriptor on every call; the descriptor holds no state.
     */
    @Override
    public ApiInfo getApiInfo() { return new RateEntityApiInfo(); }

    /**
     * Fixes the response type to RateEntityResponse.
     */
    @Override
    public Class<RateEntityResponse> getResponseType() { return RateEntityResponse.class; }
}
