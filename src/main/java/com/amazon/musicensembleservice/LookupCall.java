/*
 * Coral call for the lookup API: it pairs a store-service LookupRequest with the LookupResponse
 * class used to decode the reply, and reports a fresh LookupApiInfo as its API metadata.
 */
package com.amazon.musicensembleservice;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.CoralCall;
import com.amazon.hermes.RequestInterceptor;
import com.amazon.music.storeservice.model.LookupRequest;
import com.amazon.music.storeservice.model.LookupResponse;

import java.net.URL;

public class LookupCall extends CoralCall<LookupRequest, LookupResponse> {
    public LookupCall(URL endpoint, LookupRequest request, RequestInterceptor interceptor) {
        // Defaults to a call that is not an event stream.
        this(endpoint, request, interceptor, false);
    }

    public LookupCall(URL endpoint, LookupRequest request, RequestInterceptor interceptor, boolean isEventStream) {
        super(endpoint, request, interceptor, isEventStream);
    }

    @Override
    public ApiInfo getApiInfo() {
        return new LookupApiInfo();
    }

    @Override
    public Class<LookupResponse> getResponseType() {
        return LookupResponse.class;
    }
}
