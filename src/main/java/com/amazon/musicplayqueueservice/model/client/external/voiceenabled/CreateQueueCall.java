/*
 * Binds the createQueue request and response types to a CoralCall. Callers supply the endpoint
 * URL, the request and an interceptor. The class itself supplies the API description and the
 * response class that the base type asks for through its overrides.
 */
package com.amazon.musicplayqueueservice.model.client.external.voiceenabled;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.CoralCall;
import com.amazon.hermes.RequestInterceptor;
import com.amazon.musicplayqueueservice.client.common.CreateQueueRequest;
import com.amazon.musicplayqueueservice.client.common.CreateQueueResponse;

import java.net.URL;

/**
 * CreateQueue call.
 */
public class CreateQueueCall extends CoralCall<CreateQueueRequest, CreateQueueResponse> {
    /**
     * Passes false as the streaming flag to the four-argument constructor, so a caller who leaves
     * it out gets a non-streaming call.
     */
    public CreateQueueCall(final URL url,
                           final CreateQueueRequest request,
                           final RequestInterceptor requestInterceptor) {
        this(url, request, requestInterceptor, false);
    }

    public CreateQueueCall(final URL url,
                           final CreateQueueRequest request,
                           final RequestInterceptor requestInterceptor,
                           final boolean isStreamingResponse) {
        super(url, request, requestInterceptor, isStreamingResponse);
    }

    /**
     * Builds a new CreateQueueApiInfo on each call, so the reported API name is always
     * "createQueue".
     */
    @Override
    public ApiInfo getApiInfo() {
        return new CreateQueueApiInfo();
    }

    /**
     * The return type is tied to CoralCall's second type argument, so the response type here and
     * in the extends clause must change together.
     */
    @Override
    public Class<CreateQueueResponse> getResponseType() {
        return CreateQueueResponse.class;
    }
}
