/*
 * Ties the on-demand-streaming-URLs request and response model classes to a CoralCall for a given
 * base URL and request interceptor, reporting its operation through getApiInfo and its response
 * class through getResponseType.
 */
package com.amazon.amazonmusicaudiolocatorservice.model.external;

import com.amazon.amazonmusicaudiolocatorservice.model.getondemandstreamingurls.GetOnDemandStreamingURLsRequest;
import com.amazon.amazonmusicaudiolocatorservice.model.getondemandstreamingurls.GetOnDemandStreamingURLsResponse;
import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.CoralCall;
import com.amazon.hermes.RequestInterceptor;

import java.net.URL;

public class GetOnDemandStreamingURLsCall
        extends CoralCall<GetOnDemandStreamingURLsRequest, GetOnDemandStreamingURLsResponse> {

    /**
     * The three-argument form passes false for disableCoralValidations, so validations stay
     * enabled; only the four-argument constructor can switch them off.
     */
    public GetOnDemandStreamingURLsCall(final URL baseUrl, final GetOnDemandStreamingURLsRequest request,
            final RequestInterceptor requestInterceptor) {
        this(baseUrl, request, requestInterceptor, false);
    }

    public GetOnDemandStreamingURLsCall(final URL baseUrl, final GetOnDemandStreamingURLsRequest request,
            final RequestInterceptor requestInterceptor, final boolean disableCoralValidations) {
        super(baseUrl, request, requestInterceptor, disableCoralValidations);
    }

    @Override
    public ApiInfo getApiInfo() {
        // Returns a new descriptor per call; it holds no state, so which instance is returned does
        // not matter.
        return new GetOnDemandStreamingURLsApiInfo();
    }

    @Override
    public Class<GetOnDemandStreamingURLsResponse> getResponseType() {
        return GetOnDemandStreamingURLsResponse.class;
    }
}
