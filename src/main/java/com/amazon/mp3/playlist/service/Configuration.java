/*
 * Immutable pair of the playlist service endpoint and the request interceptor that PlaylistService
 * reads on each call; both are kept as given, null included.
 */
package com.amazon.mp3.playlist.service;

import com.amazon.hermes.RequestInterceptor;

import java.net.URL;

public class Configuration {

    private final URL mEndpoint;
    private final RequestInterceptor mRequestInterceptor;

    public Configuration(RequestInterceptor requestInterceptor, URL endpoint)
    {
        mRequestInterceptor = requestInterceptor;
        mEndpoint = endpoint;
    }

    public URL getEndpoint()
    {
        return mEndpoint;
    }

    public RequestInterceptor getRequestInterceptor()
    {
        return mRequestInterceptor;
    }
}
