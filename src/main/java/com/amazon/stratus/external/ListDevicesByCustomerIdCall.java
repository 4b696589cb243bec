/*
 * Ties the listDevicesByCustomerId operation to CoralCall. The request type and the
 * ListDevicesByCustomerIdResponse type are fixed by the generic parameters, the constructors only
 * forward their arguments to the superclass, and the two overrides supply the operation's identity
 * and the class of the expected reply.
 */
package com.amazon.stratus.external;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.CoralCall;
import com.amazon.hermes.RequestInterceptor;
import com.amazon.stratus.ListDevicesByCustomerIdRequest;
import com.amazon.stratus.ListDevicesByCustomerIdResponse;

import java.net.URL;
import java.util.List;

/**
 * Call for the listDevicesByCustomerId API.
 */
public class ListDevicesByCustomerIdCall
    extends CoralCall<ListDevicesByCustomerIdRequest, ListDevicesByCustomerIdResponse>
{


    /**
     * Delegates to the four-argument constructor with isBinary set to false.
     */
    public ListDevicesByCustomerIdCall(URL baseURL, ListDevicesByCustomerIdRequest request, List<RequestInterceptor> interceptors) {
        this(baseURL, request, interceptors, false);
    }

    public ListDevicesByCustomerIdCall(URL baseURL, ListDevicesByCustomerIdRequest request, List<RequestInterceptor> interceptors, boolean isBinary) {
        super(baseURL, request, interceptors, isBinary);
    }

    /**
     * Returns the ApiInfo for this service.
     */
    @Override
    public ApiInfo getApiInfo() {
        return new com.amazon.stratus.external.ListDevicesByCustomerIdApiInfo();
    }

    /**
     * Returns the type of the expected response to this call.
     */
    @Override
    public Class<ListDevicesByCustomerIdResponse> getResponseType() {
        // Must match the second type parameter of CoralCall declared above.
        return ListDevicesByCustomerIdResponse.class;
    }

}
