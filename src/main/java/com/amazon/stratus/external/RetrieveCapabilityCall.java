/*
 * Describes a retrieveCapability call for CoralCall. The base URL, request and interceptor list
 * travel unchanged to the superclass, while getApiInfo and getResponseType report which operation
 * to invoke and what type its reply becomes. None of the methods keep any state of their own.
 */
package com.amazon.stratus.external;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.CoralCall;
import com.amazon.hermes.RequestInterceptor;
import com.amazon.stratus.RetrieveCapabilityRequest;
import com.amazon.stratus.RetrieveCapabilityResponse;

import java.net.URL;
import java.util.List;

/**
 * Call for the retrieveCapability API.
 */
public class RetrieveCapabilityCall
    extends CoralCall<RetrieveCapabilityRequest, RetrieveCapabilityResponse>
{


    /**
     * Calling without isBinary is the same as passing false.
     */
    public RetrieveCapabilityCall(URL baseURL, RetrieveCapabilityRequest request, List<RequestInterceptor> interceptors) {
        this(baseURL, request, interceptors, false);
    }

    public RetrieveCapabilityCall(URL baseURL, RetrieveCapabilityRequest request, List<RequestInterceptor> interceptors, boolean isBinary) {
        super(baseURL, request, interceptors, isBinary);
    }

    /**
     * Returns the ApiInfo for this service.
     */
    @Override
    public ApiInfo getApiInfo() {
        return new com.amazon.stratus.external.RetrieveCapabilityApiInfo();
    }

    /**
     * Returns the type of the expected response to this call.
     */
    @Override
    public Class<RetrieveCapabilityResponse> getResponseType() {
        // Returns the same class as the response type parameter, so the two stay in step.
        return RetrieveCapabilityResponse.class;
    }

}
