package com.amazon.musicplaylist.model;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.CoralCall;
import com.amazon.hermes.RequestInterceptor;

import java.net.URL;

/**
 * Binds GetPlaylistsByIdV2Request to GetPlaylistsByIdV2Response for one call to an endpoint.
 */
public class GetPlaylistsByIdV2Call extends CoralCall<GetPlaylistsByIdV2Request, GetPlaylistsByIdV2Response> {

    /**
     *
     * @param endpoint The full endpoint URL where the service lives.
     * @param request The request
     * @param interceptor The request interceptor
     */
    public GetPlaylistsByIdV2Call(final URL endpoint, final GetPlaylistsByIdV2Request request, final RequestInterceptor interceptor) {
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
    public GetPlaylistsByIdV2Call(final URL endpoint, final GetPlaylistsByIdV2Request request, final RequestInterceptor interceptor, final boolean verbose) {
        super(endpoint, request, interceptor, verbose);
    }

    @Override
    public ApiInfo getApiInfo() {
        // A new, stateless ApiInfo on every call.
        return new GetPlaylistsByIdV2ApiInfo();
    }

    @Override
    public Class<GetPlaylistsByIdV2Response> getResponseType() {
        // Gives the base call the class to read the reply into.
        return GetPlaylistsByIdV2Response.class;
    }
}
