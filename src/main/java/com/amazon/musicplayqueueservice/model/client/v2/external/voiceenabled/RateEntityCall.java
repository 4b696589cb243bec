/*
 * Ties RateEntityRequest and RateEntityResponse to a CoralCall, which reads its API descriptor and
 * reply class from the overrides below. Build one per request from a base URL, the request and an
 * interceptor.
 */
package com.amazon.musicplayqueueservice.model.client.v2.external.voiceenabled;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.CoralCall;
import com.amazon.hermes.RequestInterceptor;
import com.amazon.musicplayqueueservice.client.v2.RateEntityRequest;
import com.amazon.musicplayqueueservice.client.v2.RateEntityResponse;

import java.net.URL;

@SuppressWarnings("serial")
public class RateEntityCall extends CoralCall<RateEntityRequest, RateEntityResponse> {
    public RateEntityCall(final URL baseURL, final RateEntityRequest params, final RequestInterceptor requestInterceptor) {
        // Defaults returnRawMessage to false; the four-argument constructor lets the caller
        // choose.
        this(baseURL, params, requestInterceptor, false);
    }

    public RateEntityCall(final URL baseURL,
                           final RateEntityRequest params,
                           final RequestInterceptor requestInterceptor,
                           final boolean returnRawMessage) {
        super(baseURL, params, requestInterceptor, returnRawMessage);
    }

    @Override
    public ApiInfo getApiInfo() {
        return new RateEntityApiInfo();
    }

    @Override
    public Class<RateEntityResponse> getResponseType() {
        // Unlike the other calls here, both request and response are concrete types.
        return RateEntityResponse.class;
    }
}
