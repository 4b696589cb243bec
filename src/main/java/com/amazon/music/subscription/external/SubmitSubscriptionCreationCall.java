/*
 * Types a CoralCall to SubmitSubscriptionCreationRequest and its response, supplying the operation
 * descriptor and response class. It has the same shape as the other Call classes here, differing
 * only in its types and descriptor.
 */
package com.amazon.music.subscription.external;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.CoralCall;
import com.amazon.hermes.RequestInterceptor;
import com.amazon.music.subscription.SubmitSubscriptionCreationRequest;
import com.amazon.music.subscription.SubmitSubscriptionCreationResponse;

import java.net.URL;

public class SubmitSubscriptionCreationCall extends CoralCall<SubmitSubscriptionCreationRequest, SubmitSubscriptionCreationResponse>{

    public SubmitSubscriptionCreationCall(
        URL baseUrl,
        SubmitSubscriptionCreationRequest request,
        RequestInterceptor requestInterceptor) {
        // Defaults allowHttp to false; a caller can pass true only through the four-argument
        // constructor.
        this(baseUrl, request, requestInterceptor, false);
    }

    public SubmitSubscriptionCreationCall(URL baseUrl,
        SubmitSubscriptionCreationRequest request,
        RequestInterceptor requestInterceptor, boolean allowHttp) {
        super(baseUrl, request, requestInterceptor, allowHttp);
    }

    @Override
    public ApiInfo getApiInfo() {
        // Built anew on each call from the stateless SubmitSubscriptionCreationApiInfo.
        return new SubmitSubscriptionCreationApiInfo();
    }

    @Override
    public Class<SubmitSubscriptionCreationResponse> getResponseType() {
        return SubmitSubscriptionCreationResponse.class;
    }
}
