/*
 * Wraps a retrieveCustomerHome request for execution by CoralCall. The constructors pass their
 * arguments straight to the superclass, getApiInfo names the operation within the
 * StratusServiceExternal service, and getResponseType gives RetrieveCustomerHomeResponse as the
 * type into which the reply is read.
 */
package com.amazon.stratus.external;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.CoralCall;
import com.amazon.hermes.RequestInterceptor;
import com.amazon.stratus.RetrieveCustomerHomeRequest;
import com.amazon.stratus.RetrieveCustomerHomeResponse;

import java.net.URL;
import java.util.List;

/**
 * Call for the retrieveCustomerHome API.
 */
public class RetrieveCustomerHomeCall
    extends CoralCall<RetrieveCustomerHomeRequest, RetrieveCustomerHomeResponse>
{


    /**
     * This shorter constructor sets isBinary to false.
     */
    public RetrieveCustomerHomeCall(URL baseURL, RetrieveCustomerHomeRequest request, List<RequestInterceptor> interceptors) {
        this(baseURL, request, interceptors, false);
    }

    public RetrieveCustomerHomeCall(URL baseURL, RetrieveCustomerHomeRequest request, List<RequestInterceptor> interceptors, boolean isBinary) {
        super(baseURL, request, interceptors, isBinary);
    }

    /**
     * Returns the ApiInfo for this service.
     */
    @Override
    public ApiInfo getApiInfo() {
        return new com.amazon.stratus.external.RetrieveCustomerHomeApiInfo();
    }

    /**
     * Returns the type of the expected response to this call.
     */
    @Override
    public Class<RetrieveCustomerHomeResponse> getResponseType() {
        // Matches the response type parameter of the superclass.
        return RetrieveCustomerHomeResponse.class;
    }

}
