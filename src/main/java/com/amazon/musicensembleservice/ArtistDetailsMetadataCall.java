/*
 * Binds the artist-details-metadata request and response types to the CoralCall base, supplying
 * the response class and a new API description whenever the base asks for them. The shorter
 * constructor delegates with request logging switched off.
 */
package com.amazon.musicensembleservice;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.CoralCall;
import com.amazon.hermes.RequestInterceptor;

import java.net.URL;

public class ArtistDetailsMetadataCall extends CoralCall<ArtistDetailsMetadataRequest, ArtistDetailsMetadataResponse> {
    public ArtistDetailsMetadataCall(URL endpoint, ArtistDetailsMetadataRequest request, RequestInterceptor interceptor) {
        this(endpoint, request, interceptor, false);
    }

    public ArtistDetailsMetadataCall(URL endpoint, ArtistDetailsMetadataRequest request, RequestInterceptor interceptor, boolean requestLoggingEnabled) {
        super(endpoint, request, interceptor, requestLoggingEnabled);
    }

    public Class<ArtistDetailsMetadataResponse> getResponseType() {
        return ArtistDetailsMetadataResponse.class;
    }

    public ApiInfo getApiInfo() {
        return new ArtistDetailsMetadataApiInfo();
    }
}
