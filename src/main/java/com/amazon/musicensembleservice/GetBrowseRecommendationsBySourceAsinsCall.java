package com.amazon.musicensembleservice;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.CoralCall;
import com.amazon.hermes.RequestInterceptor;
import com.amazon.music.storeservice.model.GetBrowseRecommendationsBySourceAsinsRequest;
import com.amazon.music.storeservice.model.GetBrowseRecommendationsBySourceAsinsResponse;

import java.net.URL;

/**
 * An implementation of GetBrowseRecommendationsBySourceAsins.
 */
public class GetBrowseRecommendationsBySourceAsinsCall extends CoralCall<GetBrowseRecommendationsBySourceAsinsRequest, GetBrowseRecommendationsBySourceAsinsResponse> {

    /**
     * Instantiates a new GetBrowseRecommendationsBySourceAsinsCall.
     *
     * @param endpoint the endpoint of the service to call
     * @param request the request to attach to the call
     * @param requestInterceptor the request interceptor to use
     */
    public GetBrowseRecommendationsBySourceAsinsCall(final URL endpoint,
                                                          final GetBrowseRecommendationsBySourceAsinsRequest request,
                                                          final RequestInterceptor requestInterceptor) {
        // Certificate errors are not ignored by default, so the endpoint's certificate is checked.
        this(endpoint, request, requestInterceptor, false);
    }

    /**
     * Instantiates a new GetBrowseRecommendationsBySourceAsinsCall.
     * 
     * @param endpoint the endpoint of the service to call
     * @param request the request to attach to the call
     * @param requestInterceptor the request interceptor to use
     * @param ignoreCertificateErrors whether to ignore certificate errors
     */
    public GetBrowseRecommendationsBySourceAsinsCall(final URL endpoint, final GetBrowseRecommendationsBySourceAsinsRequest request, final RequestInterceptor requestInterceptor, final boolean ignoreCertificateErrors) {
        // The request and response types come from the store service model package, not from this
        // package.
        super(endpoint, request, requestInterceptor, ignoreCertificateErrors);
    }

    /**
     * Gets the shared attributes for all GetBrowseRecommendationsBySourceAsinsCalls.
     *
     * @return the {@link GetBrowseRecommendationsBySourceAsinsApiInfo}
     */
    @Override
    public ApiInfo getApiInfo() {
        // A new ApiInfo is built on each call; it holds no state, so that costs only an
        // allocation.
        return new GetBrowseRecommendationsBySourceAsinsApiInfo();
    }

    /**
     * Gets the response type class.
     * 
     * @return the response type's class
     */
    @Override
    public Class<GetBrowseRecommendationsBySourceAsinsResponse> getResponseType() {
        // The base class uses this class to read the response body, so it must match the CoralCall
        // type parameter.
        return GetBrowseRecommendationsBySourceAsinsResponse.class;
    }
}
