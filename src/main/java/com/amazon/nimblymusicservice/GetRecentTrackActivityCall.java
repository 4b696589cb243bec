/*
 * Ties the GetRecentTrackActivity request type to its response type and API description, so the
 * generic call base class can send the request and decode the reply. The three-argument
 * constructor passes false for disableRedirect, which leaves redirects enabled.
 */
package com.amazon.nimblymusicservice;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.CoralCall;
import com.amazon.hermes.RequestInterceptor;

import java.net.URL;

public class GetRecentTrackActivityCall extends
        CoralCall<GetRecentTrackActivityRequest, GetRecentTrackActivityResponse> {

    public GetRecentTrackActivityCall(final URL target,
            final GetRecentTrackActivityRequest shape,
            final RequestInterceptor requestInterceptor) {
        this(target, shape, requestInterceptor, false);
    }

    public GetRecentTrackActivityCall(final URL target,
            final GetRecentTrackActivityRequest shape,
            final RequestInterceptor requestInterceptor,
            final boolean disableRedirect) {
        super(target, shape, requestInterceptor, disableRedirect);
    }

    @Override
    public Class<GetRecentTrackActivityResponse> getResponseType() {
        return GetRecentTrackActivityResponse.class;
    }

    @Override
    public ApiInfo getApiInfo() {
        // A new ApiInfo object is built on every call; it carries no state of its own.
        final ApiInfo apiInfo = new GetRecentTrackActivityApiInfo();
        return apiInfo;
    }

}
