/*
 * Ties the live-streaming-URLs request and response model classes to a CoralCall for a given base
 * URL and request interceptor, reporting its operation through getApiInfo and its response class
 * through getResponseType.
 */
package com.amazon.amazonmusicaudiolocatorservice.model.external;

import com.amazon.amazonmusicaudiolocatorservice.model.getlivestreamingurls.GetLiveStreamingURLsRequest;
import com.amazon.amazonmusicaudiolocatorservice.model.getlivestreamingurls.GetLiveStreamingURLsResponse;
import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.CoralCall;
import com.amazon.hermes.RequestInterceptor;

import java.net.URL;

public class GetLiveStreamingURLsCall extends CoralCall<GetLiveStreamingURLsRequest, GetLiveStreamingURLsResponse> {

    /**
     * The three-argument form passes false for disableCoralValidations, so validations stay
     * enabled; only the four-argument constructor can switch them off.
     */
    public GetLiveStreamingURLsCall(final URL baseUrl, final GetLiveStreamingURLsRequest request,
            final RequestInterceptor requestInterceptor) {
        this(baseUrl, request, requestInterceptor, false);
    }

    public GetLiveStreamingURLsCall(final URL baseUrl, final GetLiveStreamingURLsRequest request,
            final RequestInterceptor requestInterceptor, final boolean disableCoralValidations) {
        super(baseUrl, request, requestInterceptor, disableCoralValidations);
    }

    @Override
    public ApiInfo getApiInfo() {
        // Returns a fresh descriptor on each call; it holds no state.
        return new GetLiveStreamingURLsApiInfo();
    }

    @Override
    public Class<GetLiveStreamingURLsResponse> getResponseType() {
        return GetLiveStreamingURLsResponse.class;
    }
}
