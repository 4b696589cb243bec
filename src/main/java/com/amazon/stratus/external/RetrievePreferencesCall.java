/*
 * Sets up a retrievePreferences request for CoralCall. Unlike most calls here, it can be built
 * with a single interceptor or with a list, each with or without an explicit isBinary flag, and
 * every form ends in a superclass constructor. getApiInfo names the operation, and getResponseType
 * names RetrievePreferencesResponse as the reply class.
 */
package com.amazon.stratus.external;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.CoralCall;
import com.amazon.hermes.RequestInterceptor;
import com.amazon.stratus.RetrievePreferencesRequest;
import com.amazon.stratus.RetrievePreferencesResponse;

import java.net.URL;
import java.util.List;

/**
 * Call for the retrievePreferences API.
 */
public class RetrievePreferencesCall
    extends CoralCall<RetrievePreferencesRequest, RetrievePreferencesResponse>
{


    /**
     * Single-interceptor form; forwards to the next constructor with isBinary false.
     */
    public RetrievePreferencesCall(URL baseURL, RetrievePreferencesRequest request, RequestInterceptor interceptor) {
        this(baseURL, request, interceptor, false);
    }

    /**
     * Passes the single interceptor to the matching superclass constructor as it is.
     */
    public RetrievePreferencesCall(URL baseURL, RetrievePreferencesRequest request, RequestInterceptor interceptor, boolean isBinary) {
        super(baseURL, request, interceptor, isBinary);
    }

    /**
     * List form; isBinary defaults to false.
     */
    public RetrievePreferencesCall(URL baseURL, RetrievePreferencesRequest request, List<RequestInterceptor> interceptors) {
        this(baseURL, request, interceptors, false);
    }

    public RetrievePreferencesCall(URL baseURL, RetrievePreferencesRequest request, List<RequestInterceptor> interceptors, boolean isBinary) {
        super(baseURL, request, interceptors, isBinary);
    }

    /**
     * Returns the ApiInfo for this service.
     */
    @Override
    public ApiInfo getApiInfo() {
        return new com.amazon.stratus.external.RetrievePreferencesApiInfo();
    }

    /**
     * Returns the type of the expected response to this call.
     */
    @Override
    public Class<RetrievePreferencesResponse> getResponseType() {
        // Kept equal to the response type parameter declared on the class.
        return RetrievePreferencesResponse.class;
    }

}
