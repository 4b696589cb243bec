/*
 * Binds a createQueue request to an endpoint and an interceptor as a typed call. It supplies the
 * base call with the operation descriptor and the response class for this operation.
 */
package com.amazon.musicplayqueueservice.model.client.external.nonvoiceenabled;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.CoralCall;
import com.amazon.hermes.RequestInterceptor;
import com.amazon.musicplayqueueservice.client.common.CreateQueueRequest;
import com.amazon.musicplayqueueservice.client.common.CreateQueueResponse;

import java.net.URL;

public class CreateQueueCall extends CoralCall<CreateQueueRequest, CreateQueueResponse> {

    /**
     * The three-argument form sets allowAnnotationTenants to false.
     */
    public CreateQueueCall(URL serviceEndpoint, CreateQueueRequest request, RequestInterceptor requestInterceptor) {
        this(serviceEndpoint, request, requestInterceptor, false);
    }

    public CreateQueueCall(URL serviceEndpoint, CreateQueueRequest request, RequestInterceptor requestInterceptor, boolean allowAnnotationTenants) {
        super(serviceEndpoint, request, requestInterceptor, allowAnnotationTenants);
    }

    /**
     * Returns a new descriptor on every call; the descriptor holds no state.
     */
    @Override
    public ApiInfo getApiInfo() { return new CreateQueueApiInfo(); }

    /**
     * Fixes the response type to CreateQueueResponse.
     */
    @Override
    public Class<CreateQueueResponse> getResponseType() { return CreateQueueResponse.class; }
}
