/*
 * Typed CoralCall for the retrieveSubscriptions operation. It holds no fields and only supplies
 * the operation descriptor and response class, leaving request handling to the base class.
 */
package com.amazon.music.subscription.external;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.CoralCall;
import com.amazon.hermes.RequestInterceptor;
import com.amazon.music.subscription.RetrieveSubscriptionsRequest;
import com.amazon.music.subscription.RetrieveSubscriptionsResponse;

import java.net.URL;

public class RetrieveSubscriptionsCall extends CoralCall<RetrieveSubscriptionsRequest, RetrieveSubscriptionsResponse>{

    public RetrieveSubscriptionsCall(
        URL baseUrl,
        RetrieveSubscriptionsRequest request,
        RequestInterceptor requestInterceptor) {
        // The three-argument constructor passes allowHttp as false.
        this(baseUrl, request, requestInterceptor, false);
    }

    public RetrieveSubscriptionsCall(URL baseUrl,
        RetrieveSubscriptionsRequest request,
        RequestInterceptor requestInterceptor, boolean allowHttp) {
        super(baseUrl, request, requestInterceptor, allowHttp);
    }

    @Override
    public ApiInfo getApiInfo() {
        // A new RetrieveSubscriptionsApiInfo is created on each call; it carries no state.
        return new RetrieveSubscriptionsApiInfo();
    }

    @Override
    public Class<RetrieveSubscriptionsResponse> getResponseType() {
        // Matches the second type argument above.
        return RetrieveSubscriptionsResponse.class;
    }
}
