/*
 * Binds one GetRecentUnfilteredTrackRequest to a service endpoint and supplies the CoralCall base
 * with the operation identity and the class that the reply is read into. The base constructor
 * receives the endpoint, request, interceptor and compression flag.
 */
package com.amazon.nimblymusicservice;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.CoralCall;
import com.amazon.hermes.RequestInterceptor;

import java.net.URL;

public class GetRecentUnfilteredTrackActivityCall
        extends CoralCall<GetRecentUnfilteredTrackRequest, GetRecentUnfilteredTrackResponse> {

    public GetRecentUnfilteredTrackActivityCall(
            final URL serviceEndpoint,
            final GetRecentUnfilteredTrackRequest request,
            final RequestInterceptor requestInterceptor) {
        // The three-argument form passes false for compressedGzip, so callers that omit the flag
        // get that setting.
        this(serviceEndpoint, request, requestInterceptor, false);
    }

    public GetRecentUnfilteredTrackActivityCall(
            final URL serviceEndpoint,
            final GetRecentUnfilteredTrackRequest request,
            final RequestInterceptor requestInterceptor,
            final boolean compressedGzip) {
        super(serviceEndpoint, request, requestInterceptor, compressedGzip);
    }

    /**
     * @see CoralCall#getApiInfo()
     */
    @Override
    public ApiInfo getApiInfo() {
        // A fresh api info object is returned each time; its operation name is what tells this
        // call apart from others built on the same base.
        return new GetRecentUnfilteredTrackActivityApiInfo();
    }

    /**
     * @see CoralCall#getResponseType()
     */
    @Override
    public Class<GetRecentUnfilteredTrackResponse> getResponseType() {
        // This class token must match the second type argument of CoralCall, since it names the
        // type the reply is turned into.
        return GetRecentUnfilteredTrackResponse.class;
    }

}
