/*
 * Ties the getNextTracks request and response types to a CoralCall, which gets its API descriptor
 * and reply class from the two overrides here. Build one per request from a base URL, the request
 * and an interceptor.
 */
package com.amazon.musicplayqueueservice.model.client.v2.external.voiceenabled;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.CoralCall;
import com.amazon.hermes.RequestInterceptor;
import com.amazon.musicplayqueueservice.client.v2.track.AbstractGetNextTracksRequest;
import com.amazon.musicplayqueueservice.client.v2.track.GetNextTracksResponse;

import java.net.URL;

@SuppressWarnings("serial")
public class GetNextTracksCall extends CoralCall<AbstractGetNextTracksRequest, GetNextTracksResponse> {
    public GetNextTracksCall(final URL baseURL, final AbstractGetNextTracksRequest params, final RequestInterceptor requestInterceptor) {
        // Delegates with returnRawMessage false; callers who need the other setting use the
        // four-argument constructor.
        this(baseURL, params, requestInterceptor, false);
    }

    public GetNextTracksCall(final URL baseURL,
                           final AbstractGetNextTracksRequest params,
                           final RequestInterceptor requestInterceptor,
                           final boolean returnRawMessage) {
        super(baseURL, params, requestInterceptor, returnRawMessage);
    }

    @Override
    public ApiInfo getApiInfo() {
        return new GetNextTracksApiInfo();
    }

    @Override
    public Class<GetNextTracksResponse> getResponseType() {
        // The reply type is fixed, while the request may be any subclass of
        // AbstractGetNextTracksRequest.
        return GetNextTracksResponse.class;
    }
}
