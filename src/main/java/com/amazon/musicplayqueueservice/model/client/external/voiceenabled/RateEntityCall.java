/*
 * Binds the rateEntity request and response types to a CoralCall. Callers supply the endpoint URL,
 * the request and an interceptor. The class reports to the base type which API it calls and which
 * response class to expect.
 */
package com.amazon.musicplayqueueservice.model.client.external.voiceenabled;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.CoralCall;
import com.amazon.hermes.RequestInterceptor;
import com.amazon.musicplayqueueservice.client.common.RateEntityRequest;
import com.amazon.musicplayqueueservice.client.common.RateEntityResponse;

import java.net.URL;

/**
 * RateEntity call.
 */
public class RateEntityCall extends CoralCall<RateEntityRequest, RateEntityResponse> {
    /**
     * Forwards to the four-argument constructor with false, giving a non-streaming call.
     */
    public RateEntityCall(final URL url,
                           final RateEntityRequest request,
                           final RequestInterceptor requestInterceptor) {
        this(url, request, requestInterceptor, false);
    }

    public RateEntityCall(final URL url,
                           final RateEntityRequest request,
                           final RequestInterceptor requestInterceptor,
                           final boolean isStreamingResponse) {
        super(url, request, requestInterceptor, isStreamingResponse);
    }

    /**
     * Each call returns a newly built RateEntityApiInfo, so the API name is always "rateEntity".
     */
    @Override
    public ApiInfo getApiInfo() {
        return new RateEntityApiInfo();
    }

    /**
     * The generic return type allows only the response class named in the extends clause, so the
     * two are changed together.
     */
    @Override
    public Class<RateEntityResponse> getResponseType() {
        return RateEntityResponse.class;
    }
}
