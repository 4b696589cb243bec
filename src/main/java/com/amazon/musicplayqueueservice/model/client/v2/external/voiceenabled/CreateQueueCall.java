/*
 * Binds the createQueue request and response types to a CoralCall, so the base class gets the API
 * descriptor and the class to read the reply into. Build one per request from a base URL, the
 * request and an interceptor.
 */
package com.amazon.musicplayqueueservice.model.client.v2.external.voiceenabled;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.CoralCall;
import com.amazon.hermes.RequestInterceptor;
import com.amazon.musicplayqueueservice.client.v2.queue.AbstractCreateQueueRequest;
import com.amazon.musicplayqueueservice.client.v2.queue.CreateQueueResponse;

import java.net.URL;

@SuppressWarnings("serial")
public class CreateQueueCall extends CoralCall<AbstractCreateQueueRequest, CreateQueueResponse> {
    public CreateQueueCall(final URL baseURL, final AbstractCreateQueueRequest params, final RequestInterceptor requestInterceptor) {
        // The three-argument form always passes returnRawMessage as false; use the four-argument
        // constructor to set it.
        this(baseURL, params, requestInterceptor, false);
    }

    public CreateQueueCall(final URL baseURL,
                               final AbstractCreateQueueRequest params,
                               final RequestInterceptor requestInterceptor,
                               final boolean returnRawMessage) {
        super(baseURL, params, requestInterceptor, returnRawMessage);
    }

    @Override
    public ApiInfo getApiInfo() {
        return new CreateQueueApiInfo();
    }

    @Override
    public Class<CreateQueueResponse> getResponseType() {
        // The reply is read as the concrete CreateQueueResponse, while the request side accepts
        // any subclass of AbstractCreateQueueRequest.
        return CreateQueueResponse.class;
    }
}
