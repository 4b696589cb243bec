/*
 * Pairs a GetRecentActivity request with an endpoint and a request interceptor through CoralCall.
 * This class fills in only the API description and the GetRecentActivityResponse class that the
 * base class asks for.
 */
package com.amazon.nimblymusicservice;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.CoralCall;
import com.amazon.hermes.RequestInterceptor;

import java.net.URL;

/**
 * Encapsulates the logic for dispatching a GetRecentActivity service call.
 */
public class GetRecentActivityCall extends CoralCall<GetRecentActivityRequest, GetRecentActivityResponse> {

    public GetRecentActivityCall(URL endpoint, GetRecentActivityRequest request, RequestInterceptor interceptor) {
        // Delegates with enableMetrics set to false, so metrics stay off unless the four-argument
        // constructor is chosen.
        this(endpoint, request, interceptor, false);
    }

    public GetRecentActivityCall(URL endpoint, GetRecentActivityRequest request, RequestInterceptor interceptor, boolean enableMetrics) {
        super(endpoint, request, interceptor, enableMetrics);
    }

    @Override
    public ApiInfo getApiInfo() {
        // A new stateless ApiInfo is created on every call; any instance describes the same API.
        return new GetRecentActivityApiInfo();
    }

    @Override
    public Class<GetRecentActivityResponse> getResponseType() {
        return GetRecentActivityResponse.class;
    }
}
