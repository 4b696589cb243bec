/*
 * Binds an EvaluateSubscriptionCreationRequest to its response type as a CoralCall. It supplies
 * the operation descriptor and response class that the base class asks for, while the caller
 * provides the base URL, request and interceptor. The class keeps no fields of its own.
 */
package com.amazon.music.subscription.external;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.CoralCall;
import com.amazon.hermes.RequestInterceptor;
import com.amazon.music.subscription.EvaluateSubscriptionCreationRequest;
import com.amazon.music.subscription.EvaluateSubscriptionCreationResponse;

import java.net.URL;

public class EvaluateSubscriptionCreationCall extends CoralCall<EvaluateSubscriptionCreationRequest, EvaluateSubscriptionCreationResponse>{

    public EvaluateSubscriptionCreationCall(
        URL baseUrl,
        EvaluateSubscriptionCreationRequest request,
        RequestInterceptor requestInterceptor) {
        // Delegates with allowHttp set to false, so the flag is true only when a caller uses the
        // four-argument constructor.
        this(baseUrl, request, requestInterceptor, false);
    }

    public EvaluateSubscriptionCreationCall(URL baseUrl,
        EvaluateSubscriptionCreationRequest request,
        RequestInterceptor requestInterceptor, boolean allowHttp) {
        super(baseUrl, request, requestInterceptor, allowHttp);
    }

    @Override
    public ApiInfo getApiInfo() {
        return new EvaluateSubscriptionCreationApiInfo();
    }

    @Override
    public Class<EvaluateSubscriptionCreationResponse> getResponseType() {
        // Has to match the second type argument of CoralCall above.
        return EvaluateSubscriptionCreationResponse.class;
    }
}
