/*
 * Pairs the transferQueue request and response types with a CoralCall. Callers give the endpoint
 * URL, the request and an interceptor. The overrides hand the base type the API description and
 * the response class it asks for.
 */
package com.amazon.musicplayqueueservice.model.client.external.voiceenabled;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.CoralCall;
import com.amazon.hermes.RequestInterceptor;
import com.amazon.musicplayqueueservice.client.common.TransferQueueRequest;
import com.amazon.musicplayqueueservice.client.common.TransferQueueResponse;

import java.net.URL;

/**
 * TransferQueue call.
 */
public class TransferQueueCall extends CoralCall<TransferQueueRequest, TransferQueueResponse> {
    /**
     * Supplies false for the streaming flag, so callers using this form get a non-streaming call.
     */
    public TransferQueueCall(final URL url,
                           final TransferQueueRequest request,
                           final RequestInterceptor requestInterceptor) {
        this(url, request, requestInterceptor, false);
    }

    public TransferQueueCall(final URL url,
                           final TransferQueueRequest request,
                           final RequestInterceptor requestInterceptor,
                           final boolean isStreamingResponse) {
        super(url, request, requestInterceptor, isStreamingResponse);
    }

    /**
     * Returns a new TransferQueueApiInfo on each call, so the API name reported is always
     * "transferQueue".
     */
    @Override
    public ApiInfo getApiInfo() {
        return new TransferQueueApiInfo();
    }

    /**
     * Tied by the generic return type to CoralCall's response type argument, so changing one means
     * changing the other.
     */
    @Override
    public Class<TransferQueueResponse> getResponseType() {
        return TransferQueueResponse.class;
    }
}
