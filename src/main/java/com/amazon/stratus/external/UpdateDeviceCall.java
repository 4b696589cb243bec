/*
 * Configures an updateDevice request for CoralCall. The constructors forward the URL, request,
 * interceptors and binary flag to the superclass, and the overrides name the operation and its
 * service and give UpdateDeviceResponse as the reply type.
 */
package com.amazon.stratus.external;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.CoralCall;
import com.amazon.hermes.RequestInterceptor;
import com.amazon.stratus.UpdateDeviceRequest;
import com.amazon.stratus.UpdateDeviceResponse;

import java.net.URL;
import java.util.List;

/**
 * Call for the updateDevice API.
 */
public class UpdateDeviceCall
    extends CoralCall<UpdateDeviceRequest, UpdateDeviceResponse>
{


    /**
     * Forwards with isBinary false.
     */
    public UpdateDeviceCall(URL baseURL, UpdateDeviceRequest request, List<RequestInterceptor> interceptors) {
        this(baseURL, request, interceptors, false);
    }

    public UpdateDeviceCall(URL baseURL, UpdateDeviceRequest request, List<RequestInterceptor> interceptors, boolean isBinary) {
        super(baseURL, request, interceptors, isBinary);
    }

    /**
     * Returns the ApiInfo for this service.
     */
    @Override
    public ApiInfo getApiInfo() {
        return new com.amazon.stratus.external.UpdateDeviceApiInfo();
    }

    /**
     * Returns the type of the expected response to this call.
     */
    @Override
    public Class<UpdateDeviceResponse> getResponseType() {
        // Matches the second type parameter of the superclass.
        return UpdateDeviceResponse.class;
    }

}
