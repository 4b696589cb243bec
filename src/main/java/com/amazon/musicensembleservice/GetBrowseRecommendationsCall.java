package com.amazon.musicensembleservice;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.CoralCall;
import com.amazon.hermes.RequestInterceptor;
import com.amazon.music.storeservice.model.GetBrowseRecommendationsRequest;
import com.amazon.music.storeservice.model.GetBrowseRecommendationsResponse;

import java.net.URL;

/**
 * An implementation of GetBrowseRecommendations.
 */
public class GetBrowseRecommendationsCall extends CoralCall<GetBrowseRecommendationsRequest, GetBrowseRecommendationsResponse> {

    /**
     * Instantiates a new GetBrowseRecommendationsCall.
     *
     * @param endpoint the endpoint of the service to call
     * @param request the request to attach to the call
     * @param requestInterceptor the request interceptor to use
     */
    public GetBrowseRecommendationsCall(final URL endpoint,
                                                          final GetBrowseRecommendationsRequest request,
                                                          final RequestInterceptor requestInterceptor) {
        // Certificate errors are not ignored by default, so the endpoint's certificate is checked.
        this(endpoint, request, requestInterceptor, false);
    }

    /**
     * Instantiates a new GetBrowseRecommendationsCall.
     * 
     * @param endpoint the endpoint of the service to call
     * @param request the request to attach to the call
     * @param requestInterceptor the request interceptor to use
     * @param ignoreCertificateErrors whether to ignore certificate errors
     */
    public GetBrowseRecommendationsCall(final URL endpoint, final GetBrowseRecommendationsRequest request, final RequestInterceptor requestInterceptor, final boolean ignoreCertificateErrors) {
        // The request is sent to the given endpoint by the base class, which passes it through the
        // interceptor.
        super(endpoint, request, requestInterceptor, ignoreCertificateErrors);
    }

    /**
     * Gets the shared attributes for all GetBrowseRecommendationsCalls.
     *
     * @return the {@link GetBrowseRecommendationsApiInfo}
     */
    @Override
    public ApiInfo getApiInfo() {
        // A new ApiInfo is built on each call; it holds no state, so that costs only an
        // allocation.
        return new GetBrowseRecommendationsApiInfo();
    }

    /**
     * Gets the response type class.
     * 
     * @return the response type's class
     */
    @Override
    public Class<GetBrowseRecommendationsResponse> getResponseType() {
        // The base class uses this class to read the response body, so it must match the CoralCall
        // type parameter.
        return GetBrowseRecommendationsResponse.class;
    }
}
