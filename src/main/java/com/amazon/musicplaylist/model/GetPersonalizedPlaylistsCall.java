package com.amazon.musicplaylist.model;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.CoralCall;
import com.amazon.hermes.RequestInterceptor;

import java.net.URL;

/**
 * Binds GetPersonalizedPlaylistsRequest to GetPersonalizedPlaylistsResponse for one call to an
 * endpoint.
 */
public class GetPersonalizedPlaylistsCall extends CoralCall<GetPersonalizedPlaylistsRequest, GetPersonalizedPlaylistsResponse> {

    /**
     *
     * @param endpoint The full endpoint URL where the service lives.
     * @param request The request
     * @param interceptor The request interceptor
     */
    public GetPersonalizedPlaylistsCall(final URL endpoint, final GetPersonalizedPlaylistsRequest request, final RequestInterceptor interceptor) {
        // Leaves verbose off by default.
        this(endpoint, request, interceptor, false);
    }

    /**
     *
     * @param endpoint The full endpoint URL where the service lives.
     * @param request The request
     * @param interceptor The request interceptor
     * @param verbose flag passed on to the base call
     */
    public GetPersonalizedPlaylistsCall(final URL endpoint, final GetPersonalizedPlaylistsRequest request, final RequestInterceptor interceptor, final boolean verbose) {
        super(endpoint, request, interceptor, verbose);
    }

    @Override
    public ApiInfo getApiInfo() {
        // A new ApiInfo on every call; it holds no state.
        return new GetPersonalizedPlaylistsApiInfo();
    }

    @Override
    public Class<GetPersonalizedPlaylistsResponse> getResponseType() {
        // Gives the base call the class to read the reply into.
        return GetPersonalizedPlaylistsResponse.class;
    }
}
