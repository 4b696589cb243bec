/*
 * Binds the isAccountValid operation to the generic CoralCall machinery. The constructors hand the
 * endpoint URL, request and interceptors to the superclass, getApiInfo names the operation and its
 * service, and getResponseType tells the superclass which class the reply is read into.
 */
package com.amazon.stratus.external;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.CoralCall;
import com.amazon.hermes.RequestInterceptor;
import com.amazon.stratus.IsAccountValidRequest;
import com.amazon.stratus.IsAccountValidResponse;

import java.net.URL;
import java.util.List;

/**
 * Call for the isAccountValid API.
 */
public class IsAccountValidCall
    extends CoralCall<IsAccountValidRequest, IsAccountValidResponse>
{


    /**
     * The three-argument form passes isBinary as false.
     */
    public IsAccountValidCall(URL baseURL, IsAccountValidRequest request, List<RequestInterceptor> interceptors) {
        this(baseURL, request, interceptors, false);
    }

    public IsAccountValidCall(URL baseURL, IsAccountValidRequest request, List<RequestInterceptor> interceptors, boolean isBinary) {
        super(baseURL, request, interceptors, isBinary);
    }

    /**
     * Returns the ApiInfo for this service.
     */
    @Override
    public ApiInfo getApiInfo() {
        // A new ApiInfo per call is harmless because the ApiInfo classes hold no fields.
        return new com.amazon.stratus.external.IsAccountValidApiInfo();
    }

    /**
     * Returns the type of the expected response to this call.
     */
    @Override
    public Class<IsAccountValidResponse> getResponseType() {
        return IsAccountValidResponse.class;
    }

}
