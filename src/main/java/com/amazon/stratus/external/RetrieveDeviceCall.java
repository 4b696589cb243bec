/*
 * Gives CoralCall what it needs to issue a retrieveDevice request. Arguments go to the superclass
 * unchanged, getApiInfo supplies the operation and service identity, and getResponseType names
 * RetrieveDeviceResponse as the class of the reply.
 */
package com.amazon.stratus.external;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.CoralCall;
import com.amazon.hermes.RequestInterceptor;
import com.amazon.stratus.RetrieveDeviceRequest;
import com.amazon.stratus.RetrieveDeviceResponse;

import java.net.URL;
import java.util.List;

/**
 * Call for the retrieveDevice API.
 */
public class RetrieveDeviceCall
    extends CoralCall<RetrieveDeviceRequest, RetrieveDeviceResponse>
{


    /**
     * Leaves isBinary false when the caller does not give it.
     */
    public RetrieveDeviceCall(URL baseURL, RetrieveDeviceRequest request, List<RequestInterceptor> interceptors) {
        this(baseURL, request, interceptors, false);
    }

    public RetrieveDeviceCall(URL baseURL, RetrieveDeviceRequest request, List<RequestInterceptor> interceptors, boolean isBinary) {
        super(baseURL, request, interceptors, isBinary);
    }

    /**
     * Returns the ApiInfo for this service.
     */
    @Override
    public ApiInfo getApiInfo() {
        return new com.amazon.stratus.external.RetrieveDeviceApiInfo();
    }

    /**
     * Returns the type of the expected response to this call.
     */
    @Override
    public Class<RetrieveDeviceResponse> getResponseType() {
        // Kept equal to the second type parameter of CoralCall.
        return RetrieveDeviceResponse.class;
    }

}
