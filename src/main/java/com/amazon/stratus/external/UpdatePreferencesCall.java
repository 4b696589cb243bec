/*
 * Sets up an updatePreferences request for CoralCall, accepting one interceptor or a list, and an
 * optional binary flag. All four constructors end in a superclass constructor. getApiInfo names
 * the operation, and getResponseType names UpdatePreferencesResponse, whose only content is a map
 * of string preferences.
 */
package com.amazon.stratus.external;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.CoralCall;
import com.amazon.hermes.RequestInterceptor;
import com.amazon.stratus.UpdatePreferencesRequest;
import com.amazon.stratus.UpdatePreferencesResponse;

import java.net.URL;
import java.util.List;

/**
 * Call for the updatePreferences API.
 */
public class UpdatePreferencesCall
    extends CoralCall<UpdatePreferencesRequest, UpdatePreferencesResponse>
{


    /**
     * Single-interceptor form; isBinary defaults to false.
     */
    public UpdatePreferencesCall(URL baseURL, UpdatePreferencesRequest request, RequestInterceptor interceptor) {
        this(baseURL, request, interceptor, false);
    }

    /**
     * Hands the lone interceptor to the superclass constructor that takes one interceptor.
     */
    public UpdatePreferencesCall(URL baseURL, UpdatePreferencesRequest request, RequestInterceptor interceptor, boolean isBinary) {
        super(baseURL, request, interceptor, isBinary);
    }

    /**
     * List form; forwards to the constructor below with isBinary false.
     */
    public UpdatePreferencesCall(URL baseURL, UpdatePreferencesRequest request, List<RequestInterceptor> interceptors) {
        this(baseURL, request, interceptors, false);
    }

    public UpdatePreferencesCall(URL baseURL, UpdatePreferencesRequest request, List<RequestInterceptor> interceptors, boolean isBinary) {
        super(baseURL, request, interceptors, isBinary);
    }

    /**
     * Returns the ApiInfo for this service.
     */
    @Override
    public ApiInfo getApiInfo() {
        return new com.amazon.stratus.external.UpdatePreferencesApiInfo();
    }

    /**
     * Returns the type of the expected response to this call.
     */
    @Override
    public Class<UpdatePreferencesResponse> getResponseType() {
        // Kept equal to the response type parameter declared on the class.
        return UpdatePreferencesResponse.class;
    }

}
