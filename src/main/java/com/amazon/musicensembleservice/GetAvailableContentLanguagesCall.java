package com.amazon.musicensembleservice;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.CoralCall;
import com.amazon.hermes.RequestInterceptor;

import java.net.URL;

/**
 * An implementation of GetAvailableContentLanguages.
 */
public class GetAvailableContentLanguagesCall extends CoralCall<GetAvailableContentLanguagesRequest, GetAvailableContentLanguagesResponse> {

    /**
     * Instantiates a new GetAvailableContentLanguagesCall.
     *
     * @param endpoint the endpoint of the service to call
     * @param request the request to attach to the call
     * @param requestInterceptor the request interceptor to use
     */
    public GetAvailableContentLanguagesCall(final URL endpoint,
                                                          final GetAvailableContentLanguagesRequest request,
                                                          final RequestInterceptor requestInterceptor) {
        // Certificate errors are not ignored by default.
        this(endpoint, request, requestInterceptor, false);
    }

    /**
     * Instantiates a new GetAvailableContentLanguagesCall.
     * 
     * @param endpoint the endpoint of the service to call
     * @param request the request to attach to the call
     * @param requestInterceptor the request interceptor to use
     * @param ignoreCertificateErrors whether to ignore certificate errors
     */
    public GetAvailableContentLanguagesCall(final URL endpoint, final GetAvailableContentLanguagesRequest request, final RequestInterceptor requestInterceptor, final boolean ignoreCertificateErrors) {
        // The request is sent to the given endpoint by the base class, which passes it through the
        // interceptor.
        super(endpoint, request, requestInterceptor, ignoreCertificateErrors);
    }

    /**
     * Gets the shared attributes for all GetAvailableContentLanguagesCalls.
     *
     * @return the {@link GetAvailableContentLanguagesApiInfo}
     */
    @Override
    public ApiInfo getApiInfo() {
        // A new ApiInfo is built on each call; it holds no state, so that costs only an
        // allocation.
        return new GetAvailableContentLanguagesApiInfo();
    }

    /**
     * Gets the response type class.
     * 
     * @return the response type's class
     */
    @Override
    public Class<GetAvailableContentLanguagesResponse> getResponseType() {
        // The base class uses this class to read the response body into the typed response object.
        return GetAvailableContentLanguagesResponse.class;
    }
}
